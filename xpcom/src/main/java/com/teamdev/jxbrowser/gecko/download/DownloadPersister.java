package com.teamdev.jxbrowser.gecko.download;

import com.teamdev.jxbrowser.gecko.WebBrowser;
import com.teamdev.jxbrowser.gecko.events.RequestListener;
import com.teamdev.jxbrowser.gecko.events.impl.RequestListenersSupport;
import com.teamdev.jxbrowser.impl.progress.WebProgressAdapter;
import com.teamdev.xpcom.Xpcom;
import com.teamdev.xpcom.XPCOMManager;
import com.teamdev.xpcom.util.FlagUtil;

import java.io.File;
import java.io.IOException;

import org.mozilla.interfaces.nsIDOMDocument;
import org.mozilla.interfaces.nsILocalFile;
import org.mozilla.interfaces.nsIRequest;
import org.mozilla.interfaces.nsIWebBrowser;
import org.mozilla.interfaces.nsIWebBrowserPersist;
import org.mozilla.interfaces.nsIWebProgress;
import org.mozilla.interfaces.nsIWebProgressListener;
import org.mozilla.xpcom.Mozilla;

/**
 * This class provides an ability to save the web page of a browser to a local HTML file, along
 * with the page resources, stored in a separate local directory.
 * <p/>
 * The class uses the <code>nsIWebBrowserPersist</code> interface of the browser to do all of the
 * job. The only thing that the {@link DownloadPersister} adds is the communication between an
 * internal mechanics and the outside world: the developer can register custom callbacks, tracking
 * the state of the underlying operation. {@link RequestListener}.
 *
 */
public class DownloadPersister {

  /**
   * Both are captured once in the constructor. saveDocument writes the document present at
   * construction, not one loaded later.
   */
  private nsIWebBrowserPersist persister;
  private nsIDOMDocument document;

  private final RequestListenersSupport listeners;

  /**
   * Creates the DownloadPersister instance using the specified browser's content document as a
   * document to be stored
   *
   * @param browser the WebBrowser whose content document this persister should grab
   */
  public DownloadPersister(final WebBrowser browser) {

    listeners = new RequestListenersSupport(browser);
    Xpcom.invokeAndWait(new Runnable() {
      public void run() {
        XPCOMManager manager = XPCOMManager.getInstance();

        nsIWebBrowser nsBrowser = browser.getNsIWebBrowser();
        persister = manager
            .queryInterface(nsBrowser, nsIWebBrowserPersist.class);
        document = nsBrowser.getContentDOMWindow().getDocument();
      }
    });
  }

  /**
   * Saves the document associated with the given browser, into the local filesystem at the
   * supplied location.
   * Note that all the transaction information details will be retrieved from the supplied listener
   * exclusively.
   *
   * @param htmlFile the local file to store the resource in
   * @param resourcesDir the local directory to save all the referenced resources in
   * @param listener the RequestListener instance, that will process the events of the ongoing
   * transaction for the given document.
   */
  public void saveDocument(final File htmlFile, final File resourcesDir,
      RequestListener listener) {
    // Added on the calling thread and not removed when the save ends. Each call adds another
    // listener, which also hears later saves.
    listeners.addRequestListener(listener);
    Xpcom.invokeLater(new Runnable() {
      public void run() {
        final Mozilla mozilla = Mozilla.getInstance();

        try {
          // Canonical paths resolve relative parts. An IOException here is rethrown as
          // IllegalStateException on the Mozilla thread, not to the caller.
          nsILocalFile outFile = mozilla.newLocalFile(htmlFile.getCanonicalPath(), true);
          nsILocalFile outFolder = mozilla.newLocalFile(resourcesDir.getCanonicalPath(), true);

          WebProgressAdapter listener = new WebProgressAdapter() {

            @Override
            public void onProgressChange(nsIWebProgress progress, nsIRequest request,
                int curSelfProgress, int maxSelfProgress,
                int curTotalProgress, int maxTotalProgress) {
              listeners
                  .fireProgressChange(progress, request, curSelfProgress, maxSelfProgress,
                      curTotalProgress, maxTotalProgress);
            }

            @Override
            public void onStateChange(nsIWebProgress progress, nsIRequest request,
                long stateFlags, long status) {
              // On stop the persist listener is detached after the stop event is forwarded.
              // All other state changes are forwarded as well.
              if (FlagUtil.includesFlags(stateFlags, nsIWebProgressListener.STATE_STOP)) {
                listeners.fireStateChange(progress, request, stateFlags, status);
                persister.setProgressListener(null);
              } else {
                listeners.fireStateChange(progress, request, stateFlags, status);
              }
            }
          };

          persister.setProgressListener(listener);
          // Only starts the save. Progress and state arrive later through the adapter above.
          persister.saveDocument(document, outFile, outFolder, "text/html",
              nsIWebBrowserPersist.ENCODE_FLAGS_RAW, 0);

        } catch (IOException ex) {
          throw new IllegalStateException(ex);
        }
      }
    });
  }
}
