package com.teamdev.jxbrowser.impl.download;

import com.jniwrapper.PlatformContext;
import com.teamdev.jxbrowser.Download;
import com.teamdev.jxbrowser.DownloadManager;
import com.teamdev.xpcom.ProxyManager;
import com.teamdev.xpcom.XPCOMManager;
import com.teamdev.xpcom.Xpcom;
import com.teamdev.xpcom.util.FileConverter;
import com.teamdev.xpcom.util.FilePicker;
import com.teamdev.xpcom.util.UriFactory;

import java.io.File;
import java.net.URI;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.HashSet;
import java.util.Set;

import org.mozilla.interfaces.nsIDOMWindow;
import org.mozilla.interfaces.nsIDownload;
import org.mozilla.interfaces.nsIDownloadManager;
import org.mozilla.interfaces.nsIDownloadManagerUI;
import org.mozilla.interfaces.nsIInterfaceRequestor;
import org.mozilla.interfaces.nsILocalFile;
import org.mozilla.interfaces.nsISimpleEnumerator;
import org.mozilla.interfaces.nsISupports;
import org.mozilla.interfaces.nsIWebBrowser;
import org.mozilla.interfaces.nsIWebBrowserPersist;

/**
 * Download manager backed by the Mozilla download manager service. Work that touches XPCOM either
 * is queued on the XPCOM thread or goes through ProxyManager proxies.
 */
public class DownloadManagerImpl implements DownloadManager {

  /**
   * Parent window of this download manager.
   */
  private final nsIDOMWindow window;

  /**
   * Creates download manager object.
   *
   * @param browser the parent browser.
   * <p>Note: this constructor must not be called in the XPCOM 
   * dispatch thread.</p>
   */
  public DownloadManagerImpl(nsIWebBrowser browser) {
    // The thread is checked only when assertions are enabled; otherwise a call from the wrong
    // thread goes unnoticed here.
    assert !Xpcom.isEventDispatchThread();
    this.window = browser.getContentDOMWindow();
  }

  /**
   * Creates download manager object.
   *
   * @param window the parent window.
   * <p>Note: this constructor should be called in the XPCOM 
   * dispatch thread.</p>
   */
  public DownloadManagerImpl(nsIDOMWindow window) {
    assert Xpcom.isEventDispatchThread();
    this.window = window;
  }

  /**
   * {@inheritDoc}
   */
  public Download addDownload(URI url, File destination, File tempFile) {
    // get the download manager
    nsIDownloadManager mozillaDownloadManager = 
      DownloadServices.getInstance().getDownloadManager(true);
    final DownloadHelper prg = new DownloadHelper();
    // create a persister
    final nsIWebBrowserPersist persist = (nsIWebBrowserPersist)
      XPCOMManager.getInstance().newComponent("@mozilla.org/embedding/browser/nsWebBrowserPersist;1",
                                                 nsIWebBrowserPersist.class);
    // register the download with the download manager
    UriFactory factory = UriFactory.getInstance();
    // A null tempFile stays null and is passed to Mozilla as no temporary file.
    nsILocalFile tempMozilla = null;
    if (null != tempFile) {
      tempMozilla = FileConverter.toLocalFile(tempFile);
    }
    // Registers the download with the persister before the transfer starts. The display name is
    // the URI path, for example "/files/a.zip" for a URI ending in "/files/a.zip".
    final nsIDownload download = 
      mozillaDownloadManager.addDownload((short) 0, 
                                            factory.newUri(url.toString(), 
                                                            Charset.forName("UTF-8"), 
                                                            null), 
                                            factory.newFileUri(FileConverter.toLocalFile(destination)), 
                                            url.getPath(), null, System.currentTimeMillis() * 1000L, 
                                            tempMozilla, persist);
    // start the download later on the XPCOM thread
    Xpcom.invokeLater(new Runnable() {
            /**
             * Own persister for the download.
             */
            private nsIWebBrowserPersist persister = null;
      
            /**
             * Own download.
             */
            private nsIDownload nativeDownload = null;
      
            /**
             * Init field with parameters.
             */
            {
              this.persister = persist;
              this.nativeDownload = download;
            }
      
            // The listener is attached before saveURI, so progress from the very start of the
            // transfer reaches the download.
            public final void run() {
              // set the listener for the download. This will
              // notify the download manager of the download as it progresses
              // and finishes
              persister.setProgressListener(nativeDownload);
              // add the persist flag 0x0020 to the current ones
              long persistFlags = persister.getPersistFlags();
              persistFlags |= 0x0020L;
              persister.setPersistFlags(persistFlags);
              // start the download
              persister.saveURI(nativeDownload.getSource(), null, null, null, null, 
                                   nativeDownload.getTarget()); 
            }
          });
    // get mozilla download
    ProxyManager proxyManager = ProxyManager.getInstance();
    // The download is only queued at this point, so the returned Download may report no progress
    // yet.
    nsIDownload mozillaDwn = (nsIDownload) proxyManager.proxyForObject(download, 
                                                                          nsIDownload.class, 
                                                                          true);
    // create download
    return new DownloadImpl(mozillaDwn);
  }

  /**
   * {@inheritDoc}
   */
  public void addDownload(final URL url, final String title) {
    // The file picker and the download start both run on the XPCOM thread. This method returns at
    // once, without waiting for the user's choice.
    Xpcom.invokeLater(new Runnable() {
        public final void run() {
          FilePicker picker = new FilePicker();
          nsILocalFile dest = picker.showPicker(window, title);
          // A cancelled picker returns null, and no download is added.
          if (null != dest) {
            File resultFile = FileConverter.toFile(dest);
            try {
              // create temp file 
              File temp = File.createTempFile(resultFile.getName(), ".tmp");
              addDownload(url.toURI(), resultFile, temp);
            } catch (Exception e) {
              // Failures are rethrown on the XPCOM thread and never reach the caller of
              // addDownload.
              throw new RuntimeException(e);
            }
          }
        }
      });
  }

  /**
   * {@inheritDoc}
   */
  public void addDownload(final URL url) {
    // url.getFile() is the path plus the query, for example "/a.zip?x=1", and is used as the
    // picker title.
    addDownload(url, url.getFile());
  }

  /**
   * {@inheritDoc}
   */
  public Set getActiveDownloads() {
    // On the XPCOM thread the native objects are used directly; on any other thread, calls go
    // through proxies.
    boolean useProxy = !Xpcom.isEventDispatchThread();
    nsIDownloadManager mozillaDownloadManager = DownloadServices.getInstance().getDownloadManager(useProxy);
    nsISimpleEnumerator mozillaEnumerator = mozillaDownloadManager.getActiveDownloads();
    ProxyManager proxyManager = ProxyManager.getInstance();
    mozillaEnumerator = (nsISimpleEnumerator) proxyManager.proxyForObject(mozillaEnumerator, 
                                                                             nsISimpleEnumerator.class, 
                                                                             useProxy);
    // Each call builds new DownloadImpl wrappers, and DownloadImpl has no equals of its own. Sets
    // from separate calls therefore never share equal elements.
    Set downloads = new HashSet();
    while (mozillaEnumerator.hasMoreElements()) {
      nsISupports elem = mozillaEnumerator.getNext();
      nsIDownload mozillaDwn = (nsIDownload) proxyManager.proxyForObject(elem, 
                                                                            nsIDownload.class, 
                                                                            true);
      Download dwn = new DownloadImpl(mozillaDwn);
      downloads.add(dwn);
    }

    return downloads;
  }

  /**
   * {@inheritDoc}
   */
  public void showDownloadManagerWindow() {
    Xpcom.invokeLater(new Runnable() {
        public final void run() {
          new WindowLauncher();

          // Show the download window
          DownloadWindow downloadWindow = null;
          // The Mac window always opens the manager UI without a selected download. The default
          // window focuses the first active download instead, or brings an already visible window
          // to the front.
          if (PlatformContext.isMacOS()) {
            downloadWindow = new MacDownloadWindow(window);
          } else {
            downloadWindow = new DefaultDownloadWindow(window);
          }
          downloadWindow.show();
        }
      });
  }

  /**
   * {@inheritDoc}
   */
  public void pauseDownload(final Download download) {
    Xpcom.invokeLater(new Runnable() {
        public final void run() {
          // Only DownloadImpl instances are accepted. Any other Download fails with
          // ClassCastException on the XPCOM thread, not in the caller.
          DownloadImpl mozillaDownload = (DownloadImpl) download;
          nsIDownloadManager downloadManager = DownloadServices.getInstance().getDownloadManager(false);
          downloadManager.pauseDownload(mozillaDownload.getNativeDownload().getId());
        }
      });
  }

  /**
   * {@inheritDoc}
   */
  public void resumeDownload(final Download download) {
    Xpcom.invokeLater(new Runnable() {
        public final void run() {
          // A download that is not resumable is skipped without any notice to the caller.
          if (download.isResumable()) {
           final DownloadImpl mozillaDownload = (DownloadImpl) download;
            nsIDownloadManager downloadManager = DownloadServices.getInstance().getDownloadManager(false);
            downloadManager.resumeDownload(mozillaDownload.getNativeDownload().getId());
          }
        }
      });
  }

  /**
   * The Mac-specific download window.
   */
  private static final class MacDownloadWindow implements DownloadWindow {

    /**
     * The current parent window.
     */
    private final nsIDOMWindow window;

    /**
     * Creates download window according to specified window.
     *
     * @param window the parent window.
     */
    MacDownloadWindow(nsIDOMWindow window) {
      this.window = window;
    }

    /**
     * {@inheritDoc}
     */
    public final void show() {
      XPCOMManager xpcomManager = XPCOMManager.getInstance();  
      DownloadServices services = DownloadServices.getInstance();
      nsIDownloadManagerUI downloadManagerUI = services.getDownloadManagerUi(true);
      nsIInterfaceRequestor interfaceRequestor = xpcomManager.queryInterface(window, 
                                                                                                        nsIInterfaceRequestor.class);
      downloadManagerUI.show(interfaceRequestor, -1, (short) 0);
    }
  }

  /**
   * The general download window.
   */
  private static final class DefaultDownloadWindow implements DownloadWindow {
    /**
     * The current parent window.
     */
    private final nsIDOMWindow window;

    /**
     * Creates download window according to specified window.
     *
     * @param window the parent window.
     */
    DefaultDownloadWindow(nsIDOMWindow window) {
      this.window = window;
    }

    /**
     * {@inheritDoc}
     */
    public final void show() {
      XPCOMManager xpcomManager = XPCOMManager.getInstance();
      DownloadServices services = DownloadServices.getInstance();
      nsIDownloadManagerUI downloadManagerUI = services.getDownloadManagerUi(true);
      nsIDownloadManager mozillaDownloadManager = services.getDownloadManager(false);
      // An already visible window is only asked for attention rather than opened again.
      if (!downloadManagerUI.getVisible()) {
        nsIInterfaceRequestor interfaceRequestor = xpcomManager.queryInterface(window, 
                                                                                                          nsIInterfaceRequestor.class);
        // display download manager
        if (mozillaDownloadManager.getActiveDownloadCount() <= 0) {
          downloadManagerUI.show(interfaceRequestor, -1, (short) 0);
        } else {
          // Show the window for the first active download
          nsISimpleEnumerator activeDownloadsEnum = mozillaDownloadManager.getActiveDownloads();

          // The object retrieved from the nsISimpleEnumerator is only an nsISupports
          // "wrapper". The wrapper is able to be automatically converted into
          // interfaces that extend nsISupports (as long as the underlying object
          // support the extension interface)
          nsISupports supports = activeDownloadsEnum.getNext();
          nsIDownload download = xpcomManager.queryInterface(supports, nsIDownload.class);

          // The count check above ensures the enumerator is not empty when getNext is called.
          downloadManagerUI.show(interfaceRequestor, download.getId(), (short) 1);
        }
      } else {
        downloadManagerUI.getAttention();
      }
    }
  }

  /**
   * This interface describes the behaviour of downloads window.
   */
  private interface DownloadWindow {

    /**
     * Shows the window.
     */
    void show();
  }

  /**
   * Special class used to store references to Download services.
   */
  private static class DownloadServices {
    /**
     * An instance of this class.
     */
    private static volatile DownloadServices instance;

    /**
     * The XPCOM download manager.
     */
    private nsIDownloadManager downloadManager;

    /**
     * The XPCOM download manager UI.
     */
    private nsIDownloadManagerUI downloadManagerUi;

    /**
     * The xpcom proxy manager.
     */
    private final ProxyManager proxyManager = ProxyManager.getInstance();

    /**
     * Creates an instance of this class and
     * stores all references to XPCOM services.
     */
    private DownloadServices() {
      XPCOMManager xpcomManager = XPCOMManager.getInstance();
      downloadManager = xpcomManager.getService("@mozilla.org/download-manager;1", 
                                                                        nsIDownloadManager.class);
      downloadManagerUi = xpcomManager.getService("@mozilla.org/download-manager-ui;1", 
                                                                            nsIDownloadManagerUI.class);
    }

    /**
     * Returns instance of this class. The instance is
     * created on the XPCOM thread.
     * @return an instance of this class.
     */
    public static DownloadServices getInstance() {
      // The instance is created once, inside invokeAndWait, so the XPCOM services are obtained on
      // the XPCOM thread. The second null check stops a waiting thread from creating a second
      // instance.
      if (null == instance) {
        synchronized (DownloadServices.class) {
          if (null == instance) {
            Xpcom.invokeAndWait(new Runnable() {

              public final void run() {
                instance = new DownloadServices();
              }
            });
          }
        }
      }
      return instance;
    }

    /**
     * Returns an instance of download manager.
     *
     * @param invokeLater the flag passed to the proxy manager
     *                    when a proxy is created.
     * @return an instance of download manager.
     */
    public final nsIDownloadManager getDownloadManager(boolean invokeLater) {
      // Off the XPCOM thread a proxy is returned. On it, the native service is returned and
      // invokeLater has no effect.
      if (!Xpcom.isEventDispatchThread()) {
        return (nsIDownloadManager) proxyManager.proxyForObject(downloadManager, 
                                                                   nsIDownloadManager.class, 
                                                                   invokeLater);
      }
      return downloadManager;
    }

    /**
     * Returns an instance of download manager UI.
     *
     * @param invokeLater not used; the proxy is always created with <code>true</code>.
     * @return an instance of download manager UI.
     */
    public final nsIDownloadManagerUI getDownloadManagerUi(boolean invokeLater) {
      // Off the XPCOM thread the proxy is always created with true, whatever the argument.
      if (!Xpcom.isEventDispatchThread()) {
        return (nsIDownloadManagerUI) proxyManager.proxyForObject(downloadManagerUi, 
                                                                     nsIDownloadManagerUI.class, 
                                                                     true);
      }
      return downloadManagerUi;
    }
  }

  /**
   * Empty inner class instantiated before the download window is shown.
   */
  private final class WindowLauncher {
    private WindowLauncher() {
    }
  }
}
