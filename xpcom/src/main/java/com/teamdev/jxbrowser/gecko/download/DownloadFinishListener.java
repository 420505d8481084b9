/*
 * Reports a finished save to a DownloadHandler. It is built with the handler, the original
 * transaction, the target directory and chosen name, and the download manager it listens on. On
 * each stop event it checks that the download's target file is its own. It then notifies the
 * handler and removes itself from that same manager.
 */
package com.teamdev.jxbrowser.gecko.download;

import com.teamdev.xpcom.util.FlagUtil;

import java.io.File;

import org.mozilla.interfaces.nsIDownload;
import org.mozilla.interfaces.nsIDownloadManager;
import org.mozilla.interfaces.nsIRequest;
import org.mozilla.interfaces.nsIWebProgress;
import org.mozilla.interfaces.nsIWebProgressListener;

class DownloadFinishListener extends DownloadLauncher.DownloadProgressAdapter {
    final DownloadHandler handler;
    final DownloadTransaction transaction;
    final File file;
    final String fileName;
    final nsIDownloadManager downloadManager;

    DownloadFinishListener(DownloadLauncher launcher, DownloadHandler handler, DownloadTransaction transaction, File file, String fileName, nsIDownloadManager downloadManager) {
      // DownloadProgressAdapter is an inner class of DownloadLauncher, so its constructor needs
      // the enclosing launcher instance passed in this qualified form.
      launcher.super();
      this.handler = handler;
      this.transaction = transaction;
      this.file = file;
      this.fileName = fileName;
      this.downloadManager = downloadManager;
    }

    @Override
    public void onStateChange(nsIWebProgress webProgress, nsIRequest request,
        long flags, long status, nsIDownload download) {
      // Only a stop of this download with a success status counts as finished. The handler gets
      // the absolute directory path and the chosen name.
      if (FlagUtil.includesFlags(flags, nsIWebProgressListener.STATE_STOP)
          && isThisDownload(download)) {

        if (status == 0) {
          DownloadTransaction uiTransaction =
              new DownloadTransaction(transaction.getURL(),
                  file.getAbsolutePath(),
                  fileName, transaction.getMimeType());
          handler.downloadFinished(uiTransaction);
        }

        // This runs on every stop of this download, failed ones included, so the listener never
        // outlives its download.
        downloadManager.removeListener(this);
      }
    }

    private boolean isThisDownload(nsIDownload download) {
      // The paths are compared as plain strings, so the target path must match exactly; for
      // example, directory /tmp/d and name a.zip give /tmp/d/a.zip. A null target never matches.
      return download.getTargetFile() != null
          && new File(file, fileName).getAbsolutePath().equals(download.getTargetFile().getPath());
    }
  }
