/*
 * Lets the user save a URL to disk through the engine's download manager: a save-mode file picker
 * chooses the target, a browser-persist object fetches the data, and the download manager and its
 * window track progress. The download manager service is fetched once for the class. Each
 * instance's constructor queues a task on the XPCOM thread that sets up the picker, IO service,
 * component manager, content window and download manager UI. addDownload and
 * showDownloadManagerWindow also run as XPCOM tasks and read those fields, so they depend on that
 * setup task having run first.
 */
package com.teamdev.jxbrowser.impl;

import com.teamdev.jxbrowser.DownloadManager;
import com.teamdev.jxbrowser.WebBrowser;
import com.teamdev.jxbrowser.mozilla.MozillaWebBrowser;
import com.teamdev.xpcom.Xpcom;

import java.net.URL;

import org.mozilla.interfaces.nsIComponentManager;
import org.mozilla.interfaces.nsIDOMWindow;
import org.mozilla.interfaces.nsIDownload;
import org.mozilla.interfaces.nsIDownloadManager;
import org.mozilla.interfaces.nsIDownloadManagerUI;
import org.mozilla.interfaces.nsIFilePicker;
import org.mozilla.interfaces.nsIIOService;
import org.mozilla.interfaces.nsIInterfaceRequestor;
import org.mozilla.interfaces.nsILocalFile;
import org.mozilla.interfaces.nsIServiceManager;
import org.mozilla.interfaces.nsIURI;
import org.mozilla.interfaces.nsIWebBrowserPersist;
import org.mozilla.interfaces.nsIWebProgressListener;
import org.mozilla.xpcom.Mozilla;

public final class NativeDownloadManager implements DownloadManager {
  private static nsIDownloadManager downloadManager;
  private static nsIDownloadManagerUI downloadManagerUI;
  /**
   * Static, so shared by all instances: it holds the last download started by any of them, and the
   * download window opens on that entry.
   */
  private static nsIDownload currentDownload;
  private nsIFilePicker filePicker;
  private nsIIOService ioService;
  private nsIComponentManager componentManager;
  private nsIDOMWindow window;
  nsIInterfaceRequestor requestor;

  static {
    nsIServiceManager serviceManager;
    serviceManager = Mozilla.getInstance().getServiceManager();
    downloadManager = (nsIDownloadManager) serviceManager.getServiceByContractID(
            "@mozilla.org/download-manager;1", "{88a2df08-47f7-4268-bb16-81bab231f1bf}");
  }

  public NativeDownloadManager(final WebBrowser webBrowser) {
    Xpcom.invokeLater(new Runnable() {
      public final void run() {
        nsIServiceManager serviceManager = Mozilla.getInstance().getServiceManager();
        componentManager = Mozilla.getInstance().getComponentManager();

        // The cast requires the WebBrowser to also be a MozillaWebBrowser; its content window
        // parents the file picker and later supplies the interface requestor for the download
        // window.
        MozillaWebBrowser browser = (MozillaWebBrowser) webBrowser;
        window = browser.getWebBrowser().getContentDOMWindow();

        filePicker = (nsIFilePicker) componentManager.createInstanceByContractID(
                "@mozilla.org/filepicker;1", null,
                "{d24ef0aa-d555-4117-84af-9cbbb7406909}"
        );
        filePicker.init(window, "Save file as...", nsIFilePicker.modeSave);
        ioService = (nsIIOService) serviceManager.getServiceByContractID(
                "@mozilla.org/network/io-service;1", nsIIOService.NS_IIOSERVICE_IID
        );
        downloadManagerUI = (nsIDownloadManagerUI) serviceManager.getServiceByContractID(
                "@mozilla.org/download-manager-ui;1", "{ca7663d5-69e3-4c4a-b754-f462bd36b05f}"
        );

      }
    });
  }

  public final void addDownload(final URL url) {
    Xpcom.invokeLater(new Runnable() {
      public final void run() {
        nsIURI uri = ioService.newURI(url.toString(), null, null);

        String path = url.getPath();
        // Offers the last path segment as the default name, e.g. /files/a.zip gives a.zip; a path
        // ending in a slash offers an empty name, and a path with no slash is offered whole.
        filePicker.setDefaultString(path.substring(path.lastIndexOf('/') + 1));
        short result = filePicker.show();
        // Any other picker result, such as cancel, ends the task without creating a download.
        if (nsIFilePicker.returnOK == result || nsIFilePicker.returnReplace == result) {
          nsILocalFile file = filePicker.getFile();
          nsIWebBrowserPersist persist;
          persist = (nsIWebBrowserPersist) componentManager.createInstanceByContractID(
                  "@mozilla.org/embedding/browser/nsWebBrowserPersist;1", null,
                  nsIWebBrowserPersist.NS_IWEBBROWSERPERSIST_IID
          );
          persist.setPersistFlags(persist.getPersistFlags() | 0x4000L);

          nsILocalFile nativeFile = (nsILocalFile) componentManager.createInstanceByContractID(
                  "@mozilla.org/file/local;1", null, nsILocalFile.NS_ILOCALFILE_IID
          );
          // The temporary file sits next to the chosen target with .tmp appended, e.g.
          // /home/u/a.zip becomes /home/u/a.zip.tmp.
          nativeFile.initWithNativePath(file.getPath() + ".tmp");
          // The start time is converted from milliseconds to microseconds by the factor 1000, e.g.
          // 1500 ms becomes 1500000.
          currentDownload = downloadManager.addDownload(
                  (short) 0, uri, ioService.newFileURI(file),
                  null, null, System.currentTimeMillis() * 1000L, nativeFile, persist
          );
          // Opens the download window on the new download when it is hidden; otherwise it only
          // asks for the user's attention.
          if (!downloadManagerUI.getVisible()) {
            requestor = (nsIInterfaceRequestor) window.queryInterface(nsIInterfaceRequestor.NS_IINTERFACEREQUESTOR_IID);
            downloadManagerUI.show(requestor, currentDownload.getId(), (short) 1);
          } else {
            downloadManagerUI.getAttention();
          }
          // The download becomes the persist object's progress listener before saveURI starts, so
          // it receives progress from the start of the transfer.
          persist.setProgressListener((nsIWebProgressListener) currentDownload.queryInterface(nsIWebProgressListener.NS_IWEBPROGRESSLISTENER_IID));
          persist.saveURI(
                  currentDownload.getSource(), null, null,
                  null, null, currentDownload.getTarget()
          );
        }
      }
    });
  }

  public final void showDownloadManagerWindow() {
    Xpcom.invokeLater(new Runnable() {
      public final void run() {
        if (!downloadManagerUI.getVisible()) {
          // With no download started yet, the window opens with id -1 and reason 0 instead of a
          // download's id.
          if (null != currentDownload) {
            downloadManagerUI.show((nsIInterfaceRequestor) window.queryInterface(nsIInterfaceRequestor.NS_IINTERFACEREQUESTOR_IID),
                    currentDownload.getId(),
                    (short) 1
            );
          } else {
            downloadManagerUI.show((nsIInterfaceRequestor) window.queryInterface(nsIInterfaceRequestor.NS_IINTERFACEREQUESTOR_IID),
                    -1L, (short) 0);
          }
        } else {
          downloadManagerUI.getAttention();
        }
      }
    });
  }
}
