package com.teamdev.jxbrowser.mozilla;

import com.teamdev.jxbrowser.events.BrowserEventsThread;
import com.teamdev.jxbrowser.gecko.download.DownloadHandler;
import com.teamdev.jxbrowser.gecko.download.DownloadTransaction;

/**
 * Hands the engine's download questions to the download handler set on a Mozilla browser. The
 * questions are answered at once; the end of a download is reported on the browser's events
 * thread, like its other events.
 */
class MozillaDownloadHandlerBridge {

  private final MozillaBrowser browser;
  private final BrowserEventsThread eventsThread;
  private DownloadHandler downloadHandler;

  MozillaDownloadHandlerBridge(MozillaBrowser browser, BrowserEventsThread eventsThread) {
    this.browser = browser;
    this.eventsThread = eventsThread;
    this.downloadHandler = browser.getPeer().getDownloadHandler();
  }

  DownloadHandler getDownloadHandler() {
    return downloadHandler;
  }

  void setDownloadHandler(final DownloadHandler handler) {
    this.downloadHandler = handler;
    browser.getPeer().setDownloadHandler(handler == null ? null : new DownloadHandler() {
      public boolean allowDownloadTransaction(DownloadTransaction transaction) {
        return handler.allowDownloadTransaction(transaction);
      }

      public String getDownloadsDirPath(DownloadTransaction transaction) {
        return handler.getDownloadsDirPath(transaction);
      }

      public String getDestinationFileName(DownloadTransaction transaction) {
        return handler.getDestinationFileName(transaction);
      }

      public void downloadFinished(final DownloadTransaction transaction) {
        eventsThread.invokeLater(new Runnable() {
          public void run() {
            handler.downloadFinished(transaction);
          }
        });
      }
    });
  }
}
