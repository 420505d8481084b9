package com.teamdev.jxbrowser.impl;

import com.teamdev.jxbrowser.event.RequestListener;
import com.teamdev.jxbrowser.impl.progress.RequestNotifier;
import com.teamdev.xpcom.XPCOMManager;

import java.io.File;

import org.mozilla.interfaces.nsIComponentManager;
import org.mozilla.interfaces.nsIDOMDocument;
import org.mozilla.interfaces.nsIDOMWindow;
import org.mozilla.interfaces.nsIIOService;
import org.mozilla.interfaces.nsILocalFile;
import org.mozilla.interfaces.nsIURI;
import org.mozilla.interfaces.nsIWebBrowser;
import org.mozilla.interfaces.nsIWebBrowserPersist;
import org.mozilla.interfaces.nsIWebProgressListener;
import org.mozilla.xpcom.Mozilla;

/**
 * Pairs a ChromeWindowHolder with its own RequestNotifier. progressListener relays Mozilla
 * progress events for a save into that dispatcher.
 */
public class BrowserSaver {

    final ChromeWindowHolder browser;
    final RequestNotifier events;
    final nsIWebProgressListener progressListener =
            new EventDispatchRelay(this);


    public BrowserSaver(ChromeWindowHolder browserCore, RequestListener requestListener) {
        browser = browserCore;
        events = new RequestNotifier(browserCore);
        // A null listener is accepted. Events still go to the dispatcher but reach no listener
        // passed here.
        if (requestListener != null) {
            events.addListener(requestListener);
        }
    }

    /**
     * UriSaver saves web content by specified URI to specified file.
     */
    final static class UriSaver implements Runnable {

        private final String filePath;
        private final String url;
        private nsIWebProgressListener progressListener;

        /**
         * Creates a new instance.
         *
         * @param url url to saver
         * @param filePath absolute path to save file in the format URI of the downloaded file
         * @param progressListener progress listener
         */
        UriSaver(String url, String filePath, nsIWebProgressListener progressListener) {
            this.filePath = filePath;
            this.url = url;
            this.progressListener = progressListener;
        }

        /**
         * Runs saver
         */
        public void run() {
            // A new persist object is created on each run, so repeated saves share no persist
            // state.
            XPCOMManager xpcomMgr = XPCOMManager.getInstance();

            nsIIOService ioService = xpcomMgr.getService("@mozilla.org/network/io-service;1", nsIIOService.class);

            // Create an instance of nsIWebBrowserPersist. Components.classes["@mozilla.org/embedding/browser/nsWebBrowserPersist;1"]
            nsIWebBrowserPersist persist = (nsIWebBrowserPersist) xpcomMgr.newComponent(
                    "@mozilla.org/embedding/browser/nsWebBrowserPersist;1", nsIWebBrowserPersist.class);

            // Set the listener.
            persist.setProgressListener(progressListener);
            // Create nsIURI uri from the given string.
            nsIURI uri = ioService.newURI(url, null, null);
            // Create the target local file from the given path.
            nsILocalFile localFile = Mozilla.getInstance().newLocalFile(filePath, true);

            // Progress and completion of the save are reported through progressListener.
            persist.saveURI(uri, null, null, null, null, localFile);
        }
    }

    /**
     * DocumentSaver saves document content.
     */
    final static class DocumentSaver implements Runnable {

        private final String filePath;
        private final nsIWebProgressListener progressListener;
        private final ChromeWindowHolder browser;

        /**
         * Creates a new instance
         *
         * @param absolutePath absolute path to save file in the format URI of the downloaded file
         * @param progressListener progress listener
         * @param browserCore browser owner
         */
        DocumentSaver(String absolutePath, nsIWebProgressListener progressListener, ChromeWindowHolder browserCore) {
            this.filePath = absolutePath;
            this.progressListener = progressListener;
            this.browser = browserCore;
        }

        /**
         * Runs saver
         */
        public void run() {
            // Holds the ChromeWindowHolder monitor for the whole setup. Other code that synchronizes on
            // the same core is excluded meanwhile.
            synchronized (browser) {

                nsIWebBrowser webBrowser = browser.getWebBrowser();

                // get DOMWindow and document
                nsIDOMWindow domWindow = webBrowser.getContentDOMWindow();
                nsIWebBrowserPersist persist = (nsIWebBrowserPersist) webBrowser.queryInterface(nsIWebBrowserPersist.NS_IWEBBROWSERPERSIST_IID);
                nsIDOMDocument document = domWindow.getDocument();

                // get file dataFile
                nsIComponentManager componentManager = Mozilla.getInstance().getComponentManager();
                nsILocalFile dataFile = (nsILocalFile) componentManager.createInstanceByContractID(
                        "@mozilla.org/file/local;1", null, nsILocalFile.NS_ILOCALFILE_IID);
                // An existing file at the target path is deleted before saving.
                File outFile = new File(filePath);
                if (outFile.exists()) {
                    outFile.delete();
                }
                dataFile.initWithPath(outFile.getAbsolutePath());

                // get folder for files dataFile
                nsILocalFile filesFolder = (nsILocalFile) Mozilla.getInstance().getComponentManager().createInstanceByContractID(
                        "@mozilla.org/file/local;1", null, nsILocalFile.NS_ILOCALFILE_IID);
                File pageFile = new File(filePath);
                // The resource folder sits in the same directory, named after the full file name
                // plus "_files"; for example, /tmp/page.html gives /tmp/page.html_files.
                File outFolder = new File(pageFile.getParentFile().getAbsolutePath() + File.separator + pageFile.getName() + "_" + "files");
                if (outFolder.exists()) {
                    deleteRecursively(outFolder);
                }
                filesFolder.initWithPath(outFolder.getAbsolutePath());

                // Save the page
                persist.setProgressListener(progressListener);

                // Save document with custom sttributes
                persist.saveDocument(document, dataFile, filesFolder, "text/html", 4L,
                        0L /* no wrapping */);
            }
        }

        private static void deleteRecursively(File file) {
            // a linked folder is removed as a link: what it points to is not the save's
            File[] children = java.nio.file.Files.isSymbolicLink(file.toPath()) ? null : file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteRecursively(child);
                }
            }
            file.delete();
        }
    }

}
