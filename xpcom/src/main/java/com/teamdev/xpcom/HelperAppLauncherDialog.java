/*
 * Handles downloads that Mozilla passes to a helper-app dialog by asking the user where to save
 * them. show derives a file name from the source URL, lets the user pick a target through
 * pickSaveFile, registers the transfer with the download manager, brings up the download manager
 * window and starts a web browser persist that saves the source to the target, with the download
 * receiving its progress. promptForSaveToFile only returns the picked file, or null. Both entry
 * points store their window context in owner before calling pickSaveFile, which needs it to find
 * the parent window for the picker.
 */
package com.teamdev.xpcom;

import java.net.MalformedURLException;
import java.net.URL;

import org.mozilla.interfaces.nsIComponentManager;
import org.mozilla.interfaces.nsIDOMWindow;
import org.mozilla.interfaces.nsIDownload;
import org.mozilla.interfaces.nsIDownloadManager;
import org.mozilla.interfaces.nsIDownloadManagerUI;
import org.mozilla.interfaces.nsIFilePicker;
import org.mozilla.interfaces.nsIHelperAppLauncher;
import org.mozilla.interfaces.nsIHelperAppLauncherDialog;
import org.mozilla.interfaces.nsIIOService;
import org.mozilla.interfaces.nsIInterfaceRequestor;
import org.mozilla.interfaces.nsILocalFile;
import org.mozilla.interfaces.nsIServiceManager;
import org.mozilla.interfaces.nsISupports;
import org.mozilla.interfaces.nsIURI;
import org.mozilla.interfaces.nsIWebBrowserPersist;
import org.mozilla.interfaces.nsIWebProgressListener;
import org.mozilla.xpcom.IXPCOMError;
import org.mozilla.xpcom.Mozilla;

public class HelperAppLauncherDialog implements nsIHelperAppLauncherDialog {
    /**
     * Shared by all instances and overwritten by each successful show, so it refers only to the
     * most recently started download.
     */
    private static nsIDownload currentDownload;
    final nsIComponentManager componentManager =
            Mozilla.getInstance().getComponentManager();
    /**
     * Has no initializer of its own; it is assigned inside the downloadManager initializer below,
     * which runs at class load, and DownloadContext relies on that assignment.
     */
    private static nsIServiceManager serviceManager;
    private static nsIDownloadManager downloadManager =
            (nsIDownloadManager) (serviceManager = Mozilla.getInstance()
                    .getServiceManager()).getServiceByContractID(
                    "@mozilla.org/download-manager;1",
                    "{88a2df08-47f7-4268-bb16-81bab231f1bf}");
    /**
     * Window context from the last call to show or promptForSaveToFile; pickSaveFile queries it
     * for an interface requestor, so it must be set before a picker is shown.
     */
    private nsISupports owner;

    /**
     * Groups, for a single show call, the requestor of the download's window, the download manager
     * UI service and the IO service used to build the target file URI.
     */
    private final class DownloadContext {
        final nsIDownloadManagerUI downloadManagerUI =
                (nsIDownloadManagerUI) serviceManager.getServiceByContractID(
                        "@mozilla.org/download-manager-ui;1",
                        "{ca7663d5-69e3-4c4a-b754-f462bd36b05f}");
        nsIInterfaceRequestor requestor;
        nsIIOService ioService;

        public DownloadContext(nsIInterfaceRequestor requestor) {
            this.requestor = requestor;
            requestor.getInterface(nsIDOMWindow.NS_IDOMWINDOW_IID);
            ioService =
                    (nsIIOService) Mozilla.getInstance().getServiceManager().
                            getServiceByContractID(
                                    "@mozilla.org/network/io-service;1",
                                    nsIIOService.NS_IIOSERVICE_IID);
        }
    }

    public HelperAppLauncherDialog() {
    }

    public nsILocalFile promptForSaveToFile(nsIHelperAppLauncher aLauncher,
                                            nsISupports aWindowContext, String aDefaultFile, String aSuggestedFileExtension, boolean forcePrompt) {
        this.owner = aWindowContext;

        return pickSaveFile(aDefaultFile);
    }

    public void show(nsIHelperAppLauncher aLauncher, nsISupports aContext, long aReason) {
        this.owner = aContext;
        nsIInterfaceRequestor aContext1 =
                (nsIInterfaceRequestor) this.owner.queryInterface(
                        nsIInterfaceRequestor.NS_IINTERFACEREQUESTOR_IID);
        DownloadContext context = new DownloadContext(aContext1);

        // Fallback name, kept when the source spec is not a valid URL.
        String fileName = "file";

        try {
            // URL.getPath() returns the path without any query, for example "/a/b.zip", and only
            // the part after the last slash is kept. Names
            // longer than 100 characters are replaced by the suggested name or "filetodownload".
            fileName = new URL(aLauncher.getSource().
                    getSpec()).getPath();
            // For the path "/a/b.zip", lastIndexOf returns 2 and substring(3) leaves "b.zip"; a
            // path ending in a slash leaves an empty name.
            fileName = fileName.substring(fileName.lastIndexOf('/') + 1);
            if (fileName.length() > 100) {
                fileName = "filetodownload";
                // The suggested name is considered only when the URL-derived name exceeds 100
                // characters; otherwise it is ignored.
                if (null != aLauncher.getSuggestedFileName()) {
                    fileName = aLauncher.getSuggestedFileName();
                }
            }
        } catch (MalformedURLException e) {
            // Only the URL constructor can throw here, so after a malformed spec fileName is still
            // "file" and the dialog proceeds with that name.
            e.printStackTrace();
        }
        nsIURI source = aLauncher.getSource();

        // Null means the user cancelled: nothing is downloaded and the launcher is cancelled.
        nsILocalFile file = pickSaveFile(fileName);
        if (file != null) {
            nsIWebBrowserPersist persist = (nsIWebBrowserPersist)
                    componentManager.createInstanceByContractID(
                            "@mozilla.org/embedding/browser/nsWebBrowserPersist;1",
                            null,
                            nsIWebBrowserPersist.NS_IWEBBROWSERPERSIST_IID);

            // 0x4000: let the persist apply content conversion automatically
            persist.setPersistFlags(
                    persist.getPersistFlags()
                    | 0x4000L);

            // the download is first written next to the target file with a ".tmp" suffix
            nsILocalFile tmpFile = (nsILocalFile) componentManager.
                    createInstanceByContractID(
                            "@mozilla.org/file/local;1",
                            null, nsILocalFile.NS_ILOCALFILE_IID);
            tmpFile.initWithNativePath(file.getPath() + ".tmp");

            // The target is the file URI of the chosen file, and the start time is in
            // microseconds.
            currentDownload = downloadManager.addDownload(
                    (short) 0, source,
                    context.ioService.newFileURI(file), null, null,
                    System.currentTimeMillis() * 1000L, tmpFile, persist);

            // A hidden download manager window is opened for the new download's id; an already
            // visible one is only asked to get the user's attention.
            if (!context.downloadManagerUI.getVisible()) {
                context.downloadManagerUI.show(context.
                        requestor, currentDownload.getId(),
                        (short) 1);
            } else {
                context.downloadManagerUI.getAttention();
            }
            // the download tracks the progress of the persist
            persist.setProgressListener((nsIWebProgressListener) currentDownload.
                    queryInterface(nsIWebProgressListener.NS_IWEBPROGRESSLISTENER_IID));

            // finally, start the download
            persist.saveURI(currentDownload.getSource(), null, null, null, null,
                    currentDownload.getTarget());
        } else {
            // Reached when the picker returned no file, so the launcher is told the transfer was
            // aborted.
            aLauncher.cancel(IXPCOMError.NS_ERROR_ABORT);
        }
    }

    /**
     * Opens a save-mode file picker parented to the DOM window of owner, prefilled with the given
     * name, and returns the chosen file for the accept or replace codes and null for any other
     * result code.
     */
    private nsILocalFile pickSaveFile(String defaultFileName) {
        nsIFilePicker picker = (nsIFilePicker)
                componentManager.createInstanceByContractID(
                        "@mozilla.org/filepicker;1", null,
                        "{d24ef0aa-d555-4117-84af-9cbbb7406909}");

        // This local shadows the owner field; it is the field's value viewed as an interface
        // requestor.
        nsIInterfaceRequestor owner = (nsIInterfaceRequestor) this.owner.
                queryInterface(nsIInterfaceRequestor.NS_IINTERFACEREQUESTOR_IID);
        // mode 1: save dialog
        picker.init((nsIDOMWindow) owner.
                getInterface(nsIDOMWindow.NS_IDOMWINDOW_IID),
                "Save file as...", (short) 1);
        picker.setDefaultString(defaultFileName);
        short rc = picker.show();
        // 0: OK, 2: replace existing file
        if (0 ==
                rc
                || 2 ==
                rc) {
            return picker.getFile();
        }
        return null;
    }

    /**
     * Delegates to Mozilla.queryInterface so XPCOM can obtain this object under the interfaces it
     * implements.
     */
    public nsISupports queryInterface(String iid) {
        return Mozilla.queryInterface(this, iid);
    }
}
