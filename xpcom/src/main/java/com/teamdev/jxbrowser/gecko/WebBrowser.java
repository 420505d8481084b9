package com.teamdev.jxbrowser.gecko;

import com.teamdev.jxbrowser.gecko.download.DownloadHandler;
import com.teamdev.jxbrowser.gecko.events.ContextMenuListener;
import com.teamdev.jxbrowser.gecko.events.DisposeListener;
import com.teamdev.jxbrowser.gecko.events.HistoryChangeListener;
import com.teamdev.jxbrowser.gecko.events.RequestListener;
import com.teamdev.jxbrowser.gecko.events.StatusChangeListener;
import com.teamdev.jxbrowser.gecko.events.TitleChangeListener;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import org.mozilla.interfaces.nsIWebBrowser;
import org.w3c.dom.Document;

/**
 * Provides the possibility of using the browser.
 * Allows to load URLs, navigate through history, register listeners of events,
 * activate and deactivate the browser, get the document model,
 * evaluate scripts, find text in the page, display the page content as source,
 * take screenshots and save the page to the specified file.
 *
 */
public interface WebBrowser {
    /**
     * Loads the page with the specified URL.
     * @param url the address of the page to display
     */
    public void navigate(String url);

    /**
     * Loads the page with the specified URL.
     * @param url the address of the page to display
     * @param referrer the URL of the referrer page
     */
    public void navigate(String url, String referrer);

    /**
     * Loads the page with the specified URL.
     * @param url the address of the page to load
     * @param referrer the URL of the referrer page
     * @param flags load options, see org.mozilla.interfaces.nsIWebNavigation,
     * for a list of valid values
     */
    public void navigate(String url, String referrer, long flags);

    /**
     * Sets the content to WebBrowser.
     * @param content the content in the HTML format
     */
    public void setContent(String content);

    /**
     * Sets the content to WebBrowser.
     * @param content the content in HTML format
     * @param url information about URI
     */
    public void setContent(String content, String url);

    /**
     * Sets the content to WebBrowser.
     * @param content the content in HTML format.
     * @param url information about URI
     * @param charset name of the character encoding
     */
    public void setContent(String content, String url, String charset);

    /**
     * Sets the content to WebBrowser.
     * @param content the content in HTML format
     * @param url information about URI
     * @param charset name of the character encoding
     */
    public void setContentWithContext(String content, String url, String charset);

    /**
     * Returns current URL.
     * @return the current URL
     */
    public String getLocationURL();

    /**
     * Returns title of the HTML document.
     * @return the HTML title
     */
    public String getTitle();

    /**
     * Loads the next page in the history of visited pages.
     */
    public void goForward();

    /**
     * Loads the previous page in the history of visited pages.
     */
    public void goBack();

    /**
     * Stops the current load operation.
     */
    public void stop();

    /**
     * Reloads the current page.
     */
    public void refresh();

    /**
     * Searches for specified string on current page.
     * @param text the string to search
     * @param searchParams a set of parameters for search
     * @return true if string found
     */
    public boolean findNext(String text, SearchParams searchParams);

    /**
     * Registers a listener for the requests made while loading the document.
     * @param listener a listener to register
     */
    public void addRequestListener(RequestListener listener);

    /**
     * Deletes the specific RequestListener.
     * @param listener the specific RequestListener to delete
     */
    public void removeRequestListener(RequestListener listener);

    /**
     * Returns all RequestListeners.
     * @return all RequestListeners
     */
    public List<RequestListener> getRequestListeners();

    /**
     * Register a listener to update the current status of the webpage.
     * @param listener a listener to register
     */
    public void addStatusChangeListener(StatusChangeListener listener);

    /**
     * Deletes the specific StatusChangeListener.
     * @param listener the specific StatusChangeListener to delete
     */
    public void removeStatusChangeListener(StatusChangeListener listener);

    /**
     * Returns all StatusChangeListener.
     * @return all StatusChangeListeners
     */
    public List<StatusChangeListener> getStatusChangeListeners();

    /**
     * Register a listener that updates the title of the webpage.
     * @param listener a listener to register
     */
    public void addTitleChangeListener(TitleChangeListener listener);

    /**
     * Deletes the specific TitleChangeListener.
     * @param listener the specific TitleChangeListener to delete
     */
    public void removeTitleChangeListener(TitleChangeListener listener);

    /**
     * Returns all TitleChangeListeners.
     * @return all TitleChangeListeners
     */
    public List<TitleChangeListener> getTitleChangeListeners();

    /**
     * Register a listener that updates the context menu within the browser.
     * @param listener a listener to register
     */
    public void addContextMenuListener(ContextMenuListener listener);

    /**
     *Returns all context menu listeners.
     * @return all context menu listeners
     */
    public List<ContextMenuListener> getContextMenuListeners();

    /**
     * Deletes the specific ContextMenuListener.
     * @param listener the specific ContextMenuListener to delete
     */
    public void removeContextMenuListener(ContextMenuListener listener);

    /**
     * Register a listener that updates the history of the browser.
     * @param listener a listener to register
     */
    public void addHistoryChangeListener(HistoryChangeListener listener);

    /**
     * Deletes the specific HistoryChangeListener.
     * @param listener the specific HistoryChangeListener to delete
     */
    public void removeHistoryChangeListener(HistoryChangeListener listener);

    /**
     * Returns all HistoryChangeListeners.
     * @return all HistoryChangeListeners
     */
    public List<HistoryChangeListener> getHistoryChangeListeners();

    /**
     * Returns the AWT Component of the WebBrowser.
     * @return the AWT Component of the WebBrowser
     */
    public Component getComponent();

    /**
     * Sets the WindowCreator.
     * @param windowCreator the window creator
     */
    public void setWindowCreator(WindowCreator windowCreator);

    /**
     * Returns the object that is the root of the document model, describing contents of the page.
     * @return the root of the document model
     */
    public Document getDocument();

    /**
     * Disposes the instance of WebBrowser.
     */
    public void dispose();

    /**
     * Checks whether WebBrowser is disposed.
     * @return true if disposed, otherwise false
     */
    public boolean isDisposed();

    /**
     * Activates the browser.
     */
    public void activate();

    /**
     * Deactivates the browser.
     */
    public void deactivate();

    /**
     * Executes JavaScript code in the current page and returns the result.
     * @param code the JS code to execute
     * @return the result of JS code execution
     */
    public String evaluateScript(String code);

    /**
     * Returns BrowserClipboard which allows to implement
     * various copy/paste operations in the browser.
     * @return the BrowserClipboard instance.
     */
    public BrowserClipboard getClipboardSupport();

    /**
     * Sets the focus to the first element.
     */
    public void setFocusAtFirstElement();

    /**
     * Sets the browser preferences.
     * See BrowserPreferences.
     * @param preferences new browser preferences
     * @see BrowserPreferences
     */
    public void setPreferences(BrowserPreferences preferences);

    /**
     * Returns browser preferences.
     * See BrowserPreferences.
     * @return current preferences for this browser
     */
    public BrowserPreferences getPreferences();

    /**
     * Toggles whether to display as source or not.
     * @param value if "true" then displays content as source
     */
    public void displayAsSource(boolean value);

    /**
     * Returns document content with specified mime type.
     * @param mimeType the mime type of content to return
     * @return the document content
     */
    public String getDocumentContent(String mimeType);

    /**
     * Returns the screenshot image of the full size of rendered Web page.
     * The bigger the size of page, the greater the memory used for the image.
     * @return the screenshot in BufferedImage
     */
    public BufferedImage toImage();

    /**
     * Returns screenshot image of specified size of rendered web page.
     * The bigger the size of page, the greater the memory used for the image.
     * @param size the dimension of screenshot image of rendered web page
     * @return the screenshot in BufferedImage
     */
    public BufferedImage toImage(Dimension size);

    /**
     * Adds the DisposeListener.
     * @param listener a listener to add to get notifications of disposing Browser instance
     */
    public void addDisposeListener(DisposeListener listener);

    /**
     * Removes the DisposeListener.
     * @param listener a DisposeListener to remove
     */
    public void removeDisposeListener(DisposeListener listener);

    /**
     * Returns lists of DisposeListeners
     * @return all added DisposeListeners
     */
    public List<DisposeListener> getDisposeListeners();

    /**
     * Returns the nsIWebBrowser.
     * nsIWebBrowser is the interface that allows
     * access to Gecko's browsing functionality.
     * @return the nsIWebBrowser instance
     * @see nsIWebBrowser
     */
    public org.mozilla.interfaces.nsIWebBrowser getNsIWebBrowser();

    /**
     * Saves the currently loaded web page as local HTML file.
     * @param aFile where to save file.
     * @param aDataPath the data path
     */
    public void saveWebPage(File aFile, String aDataPath);

    /**
     * Returns the DownloadHandler.
     * @return the DownloadHandler
     */
    public DownloadHandler getDownloadHandler();

    /**
     * Sets the new DownloadHandler.
     * @param handler the new download handler
     */
    public void setDownloadHandler(DownloadHandler handler);
}
