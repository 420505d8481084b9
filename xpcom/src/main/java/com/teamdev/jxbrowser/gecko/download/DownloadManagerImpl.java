package com.teamdev.jxbrowser.gecko.download;

import com.jniwrapper.PlatformContext;
import com.teamdev.xpcom.ProxyManager;
import com.teamdev.xpcom.Xpcom;
import com.teamdev.xpcom.XPCOMManager;
import com.teamdev.xpcom.util.FileConverter;
import com.teamdev.xpcom.util.FilePicker;
import com.teamdev.xpcom.util.UriFactory;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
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
import org.mozilla.interfaces.nsIURI;
import org.mozilla.interfaces.nsIWebBrowser;
import org.mozilla.interfaces.nsIWebBrowserPersist;

/**
 * This is a mozilla-specific implementation of the DownloadManager interface, based on the
 * Mozilla download manager service.
 * <p/>
 * The calls dealing with the internal components are made in the Mozilla thread, through the
 * {@code Xpcom.invokeLater} and {@code Xpcom.invokeAndWait} methods.
 */
public class DownloadManagerImpl implements DownloadManager {

  /**
   * Parent window for the save-file dialog and the downloads window. It is fixed at construction.
   */
  private final nsIDOMWindow browserWindow;

  /**
   * Creates a DownloadManagerImpl instance, using the content window of the supplied
   * {@code nsIWebBrowser} as a parent.
   *
   * @param browser the nsIWebBrowser to be associated with, must not be {@code null}
   */
  public DownloadManagerImpl(nsIWebBrowser browser) {
    this(browser.getContentDOMWindow());
  }

  /**
   * Creates a DownloadManagerImpl instance, using the supplied DOMWindow as a parent
   *
   * @param browserWindow the DOMWindow to be associated with, must not be {@code null}
   */
  public DownloadManagerImpl(nsIDOMWindow browserWindow) {
    this.browserWindow = browserWindow;
  }

  /**
   * Downloads a remote resource and saves it in the persistent storage. Information about
   * operation may be retrieved by the DownloadItem instance. Also it provides
   * access to the internal platform-dependent representation of the object.
   *
   * @param downloadUrl    the url representing remote resource to be downloaded and saved
   * @param saveLocation   file to save the downloaded resource to
   * @param tempSaveFolder location for saving the temporary files
   * @return the DownloadItem instance containing the information specifying the associated
   * download transaction
   */
  public DownloadItem addDownload(nsIURI downloadUrl, File saveLocation, File tempSaveFolder) {
    // The service and the persist proxy are obtained on the calling thread. Only the persist setup
    // and saveURI run later on the Mozilla thread.
    final nsIDownloadManager manager = DownloadServices.getInstance().getDownloadManager();
    final nsIWebBrowserPersist persist = ((nsIWebBrowserPersist) ProxyManager.getInstance()
        .createComponetProxy("@mozilla.org/embedding/browser/nsWebBrowserPersist;1",
            nsIWebBrowserPersist.class, true));

    UriFactory uriFactory = UriFactory.getInstance();
    // With no temp folder, null is passed on to the download manager.
    nsILocalFile officalTempSaveFolder = null;
    if (null != tempSaveFolder) {
      officalTempSaveFolder = FileConverter.toLocalFile(tempSaveFolder);
    }
    // Registers the download before any data is saved. The display name is the path part of the
    // URL, and the start time comes from System.currentTimeMillis(), converted to microseconds.
    final nsIDownload download = manager
        .addDownload(nsIDownloadManager.DOWNLOAD_TYPE_DOWNLOAD, downloadUrl,
            uriFactory.newFileUri(FileConverter.toLocalFile(saveLocation)), downloadUrl.getPath(), null,
            System.currentTimeMillis() * 1000L, officalTempSaveFolder, persist);
    // The download is set as progress listener before saveURI, so it receives every state change
    // of the transfer, including the first.
    Xpcom.invokeLater(new Runnable() {
      public void run() {
        persist.setProgressListener(download);

        // adds the extra persist flags to the current ones
        long flags = persist.getPersistFlags() | 0x0020L;
        // The extra flags are ORed in, so flags already set on the persist object are kept.
        persist.setPersistFlags(flags);

        persist.saveURI(download.getSource(), null, null, null, null,
            download.getTarget());
      }
    });

    // Always proxied (flag true), unlike getActiveDownloads, which proxies only off the Mozilla
    // thread. The transfer may not have begun when this returns.
    nsIDownload proxyDownload = ((nsIDownload) ProxyManager.getInstance()
        .proxyForObject(download, nsIDownload.class, true));

    return new DownloadItem(proxyDownload);
  }

  /**
   * Downloads a remote resource asynchronously. Nothing is downloaded if no target file is
   * obtained for the supplied file name.
   *
   * @param downloadUrl the url representing remote resource to be downloaded and saved
   * @param saveFileName the file name suggested for the downloaded resource
   */
  public void addDownload(URL downloadUrl, String saveFileName) {
    final String fileName = saveFileName;
    final URL url = downloadUrl;

    // The dialog and the download both run later on the Mozilla thread. This method returns at
    // once, before a file is picked.
    Xpcom.invokeLater(new Runnable() {
      public void run() {
        final nsILocalFile selectedFile = new FilePicker().showPicker(browserWindow, fileName);

        // With no file chosen, nothing is downloaded and no temp file is created.
        if (null != selectedFile) {
          final File chosenFile = FileConverter.toFile(selectedFile);
          try {
            // The prefix is the chosen name. For report.pdf this gives something like
            // report.pdf123.tmp in the system temp directory. Names shorter than three characters
            // make createTempFile throw.
            final File tempFile = File.createTempFile(chosenFile.getName(), ".tmp");
            addDownload(UriFactory.getInstance().newUri(url.toURI().toString(), StandardCharsets.UTF_8, null), chosenFile,
                tempFile);
          } catch (Exception ex) {
            // Any failure, such as a bad URI or a too-short name, surfaces on the Mozilla thread,
            // not to the caller of addDownload.
            throw new RuntimeException(ex);
          }
        }
      }
    });
  }

  public void addDownloadFromUrl(URL downloadUrl) {
    addDownload(downloadUrl, downloadUrl.getFile());
  }

  /**
   * Returns the active downloads.
   *
   * @return the Set of DownloadItems, representing the active transactions
   */
  public Set<DownloadItem> getActiveDownloads() {
    // Checked before invokeAndWait, because inside the runnable the current thread is always the
    // Mozilla thread.
    final boolean useProxy = !Xpcom.isEventDispatchThread();

    // Filled inside invokeAndWait, which blocks until the loop ends, so the set is complete when
    // returned.
    final Set<DownloadItem> result = new HashSet<DownloadItem>();

    Xpcom.invokeAndWait(new Runnable() {
      public void run() {
        nsIDownloadManager downloadManager = DownloadServices.getInstance().getDownloadManager();
        nsISimpleEnumerator activeDownloads = downloadManager.getActiveDownloads();

        ProxyManager proxyObjectManager = ProxyManager.getInstance();

        while (activeDownloads.hasMoreElements()) {
          nsISupports support = activeDownloads.getNext();
          nsIDownload download = ((nsIDownload) proxyObjectManager
              .proxyForObject(support, nsIDownload.class, useProxy));
          result.add(new DownloadItem(download));
        }
      }
    });

    return result;
  }

  /**
   * Displays the Download progress window with current active downloads.
   */
  public void showDownloadWindow() {
    // The platform-specific action is chosen anew on each call.
    Xpcom.invokeLater(new Runnable() {
      public void run() {
        DownloadWindowAction action = new DownloadWindowActionFactory().createAction();

        action.show();
      }
    });
  }

  /**
   * Pauses active download.
   *
   * @param downloadItem download item to pause
   */
  @Override
  public void pauseDownload(final DownloadItem downloadItem) {
    Xpcom.invokeLater(new Runnable() {
      public void run() {
        nsIDownloadManager downloadManager = DownloadServices.getInstance().getDownloadManager();
        // Pauses by download id, without checking the download's state first.
        downloadManager.pauseDownload(downloadItem.getNsIDownload().getId());
      }
    });
  }

  /**
   * Resumes paused downloads.
   *
   * @param downloadItem download item to resume
   */
  @Override
  public void resumeDownload(final DownloadItem downloadItem) {
    Xpcom.invokeLater(new Runnable() {
      public void run() {
        // A non-resumable download is ignored without notice.
        if (downloadItem.isResumable()) {
          nsIDownloadManager downloadManager = DownloadServices.getInstance().getDownloadManager();
          downloadManager.resumeDownload(downloadItem.getNsIDownload().getId());
        }
      }
    });
  }

  /**
   * Shows the downloads window, or draws attention to it if it is already visible.
   */
  private static class DefaultDownloadWindowAction implements DownloadWindowAction {

    private final nsIDOMWindow window;

    DefaultDownloadWindowAction(nsIDOMWindow window) {
      this.window = window;
    }

    public void show() {
      DownloadServices downloadServices = DownloadServices.getInstance();
      nsIDownloadManagerUI downloadManagerUI = downloadServices.getDownloadManagerUi();
      nsIDownloadManager downloadManager = downloadServices.getDownloadManager();

      // An already visible window only asks for attention. Otherwise the window is opened.
      if (!downloadManagerUI.getVisible()) {
        XPCOMManager manager = XPCOMManager.getInstance();
        nsIInterfaceRequestor interfaceRequestor = manager.queryInterface(window, nsIInterfaceRequestor.class);

        // With active downloads, the window opens on the first one the enumerator returns, as a
        // new download. With none, it opens with id -1 as user-initiated.
        if (downloadManager.getActiveDownloadCount() > 0) {
          long downloadID = manager
              .queryInterface(downloadManager.getActiveDownloads().getNext(), nsIDownload.class)
              .getId();
          downloadManagerUI.show(interfaceRequestor, downloadID, nsIDownloadManagerUI.REASON_NEW_DOWNLOAD);
        } else {
          downloadManagerUI.show(interfaceRequestor, -1, nsIDownloadManagerUI.REASON_USER_INITIATED);
        }
      } else {
        downloadManagerUI.getAttention();
      }
    }
  }

  /**
   * Shows the downloads window on Mac OS.
   */
  private static class MacDownloadWindowAction implements DownloadWindowAction {

    private final nsIDOMWindow window;

    MacDownloadWindowAction(nsIDOMWindow window) {
      this.window = window;
    }

    public void show() {
      DownloadServices downloadServices = DownloadServices.getInstance();
      nsIDownloadManagerUI downloadManagerUI = downloadServices.getDownloadManagerUi();
      XPCOMManager manager = XPCOMManager.getInstance();
      nsIInterfaceRequestor interfaceRequestor = manager.queryInterface(window, nsIInterfaceRequestor.class);
      // Always opens with id -1 and reason 0, without checking visibility or active downloads.
      downloadManagerUI.show(interfaceRequestor, -1, (short) 0);
    }
  }

  /**
   * The downloads operation-specific Strategy. Its implementations are used by the
   * {@link DownloadWindowActionFactory} and by the {@code showDownloadWindow} method.
   */
  private interface DownloadWindowAction {
    public void show();
  }


  /**
   * Chooses the action to be performed when showing the downloads window, depending on the
   * current platform.
   * {@link MacDownloadWindowAction}
   */
  private class DownloadWindowActionFactory {

    DownloadWindowAction createAction() {
      return PlatformContext.isMacOS() ? new MacDownloadWindowAction(browserWindow) :
          new DefaultDownloadWindowAction(browserWindow);
    }
  }

  private static class DownloadServices {
    private static final String DOWNLOAD_MANAGER_CONTRACT = "@mozilla.org/download-manager;1";
    private static final String DOWNLOAD_MANAGER_UI_CONTRACT = "@mozilla.org/download-manager-ui;1";

    private static volatile DownloadServices instance;

    /**
     * Double-checked lazy creation. The services are fetched on the Mozilla thread through
     * invokeAndWait, so the first caller blocks until that is done.
     */
    public static DownloadServices getInstance() {
      if (null == instance) {
        synchronized (DownloadServices.class) {
          if (null == instance) {
            Xpcom.invokeAndWait(new Runnable() {
              public void run() {
                instance = new DownloadServices();
              }
            });
          }
        }
      }
      return instance;
    }

    private nsIDownloadManager downloadManager;
    private nsIDownloadManagerUI downloadManagerUi;

    /**
     * Both services are looked up once and reused by every manager instance.
     */
    private DownloadServices() {
      XPCOMManager xpcomManager = XPCOMManager.getInstance();
      downloadManager = xpcomManager
          .getService(DOWNLOAD_MANAGER_CONTRACT, nsIDownloadManager.class);
      downloadManagerUi = xpcomManager
          .getService(DOWNLOAD_MANAGER_UI_CONTRACT, nsIDownloadManagerUI.class);
    }

    public nsIDownloadManager getDownloadManager() {
      return downloadManager;
    }

    public nsIDownloadManagerUI getDownloadManagerUi() {
      return downloadManagerUi;
    }
  }
}
