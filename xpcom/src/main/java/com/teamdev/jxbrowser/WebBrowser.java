package com.teamdev.jxbrowser;

import com.teamdev.jxbrowser.event.ContextMenuListener;
import com.teamdev.jxbrowser.event.HistoryChangeListener;
import com.teamdev.jxbrowser.event.RequestListener;
import com.teamdev.jxbrowser.event.StatusChangeListener;
import com.teamdev.jxbrowser.event.TitleChangeListener;
import com.teamdev.jxbrowser.printing.WebBrowserPrinting;
import com.teamdev.jxbrowser.ssl.BadCertificateHandler;
import com.teamdev.xpcom.AsyncHandlerFactory;

import java.awt.Component;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;

import org.w3c.dom.Document;

/**
 * <p>WebBrowser is a central class of
 * the browser component, which is
 * based on <a href="www.mozilla.org">Mozilla</a> engine.</p>
 *
 * <p>The WebBrowser Component renders html content in internal panel. Like all awt/swing
 * components, the browser component should be added to swing application container
 * (frame, dialog or worker panel). To create an instance of the WebBrowser class
 * please call the WebBrowserFactory.createBrowser() method.</p>
 *
 * <p>The following example shows how to use
 * the WebBrowser Component class in a swing desktop application.</p>
 * 
 * <pre>
 * public class Example1 {
 * 
 *     public Example1() {
 * 
 *         WebBrowser mBrowser = WebBrowserFactory.getInstance().createBrowser();
 * 
 *         JFrame frame = new JFrame("Example 1");
 *         frame.add(mBrowser.getComponent(), BorderLayout.CENTER);
 *         frame.setSize(900, 600);
 *         frame.setLocationRelativeTo(null);
 *         frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
 *         frame.setVisible(true);
 *     }
 * 
 *     public static void main(String[] args) {
 *         new Example1();
 *     }
 * }
 * </pre>
 *
 * <p><b>WARNING</b>: This class is part of public API and it's not recommended to extend it!</p>
 */
public interface WebBrowser {

    /**
     * Navigates browser to specified URL location.
     * @param uri URL which must be opened in browser
     */
    void navigate(String uri);

    /**
     * Navigates browser to specified URL location. referer http header field
     * WARNING: referer field isn't supported yet!
     * @param uri URL which must be opened in browser
     * @param referer URL or null
     */
    void navigate(String uri, String referer);

    /**
     * Sets string as html page content.
     * @param content The html content to be shown.
     * @param targetContentType In this version of the application only text/html and
     * text/plain contents are supported.
     */
    public void setContent(String content, String targetContentType);

    /**
     * Sets string as html page content.
     * Relative URLs in the content will be relative to baseURI.
     * @param content The html content to be shown.
     * @param targetContentType In this version of the application only text/html and
     * text/plain contents are supported.
     * @param baseURI The base URI to use while resolving relative URIs from content.
     */
    public void setContent(String content, String targetContentType, String baseURI);

    /**
     * Sets string as html page content with the context document. Allows access to the parent's
     * window object (can be used for javascript's variables and functions sharing).
     * Relative URLs in the content will be relative to baseURI.
     * @param content The html content to be shown.
     * @param targetContentType In this version of the application only text/html and
     * text/plain contents are supported.
     * @param baseURI The base URI to use while resolving relative URIs from content.
     */
    public void setContentWithContext(String content, String targetContentType, String baseURI);

    /**
     * @return the current location (URI) of the browser.
     */
    String getLocationURL();

    /**
     * @return a title of a loaded page
     */
    String getTitle();

    /**
     * Displays the next item in the history list if there is one.
     */
    void goForward();

    /**
     * Displays the previous item in the history list if there is one.
     */
    void goBack();

    /**
     * Returns a value which indicates if the browser has a previous item in the history list.
     * @return true if a previous item exists in the history list
     */
    boolean getCanGoBack();

    /**
     * Returns a value which indicates if the browser has a next item in the history list.
     * @return true if a next item exists in the history list
     */
    boolean getCanGoForward();

    /**
     * Stops any pending navigation of the browser
     */
    void stop();

    /**
     * Reloads a page.
     */
    void refresh();

    /**
     * Find specified text on the content of the current page.
     * @param text The text to search.
     * @return true if the specified text was found.
     */
    boolean findString(final String text);

    /**
     * Adds the specified request listener to receive browser request events from this browser.
     * @param listener the request listener
     */
    void addRequestListener(final RequestListener listener);

    /**
     * Removes the specified request listener so that it no longer receives browser request
     * events from this browser.
     * @param listener the request listener
     */
    void removeRequestListener(final RequestListener listener);

    /**
     * Adds the specified status change listener to receive status change events
     * @param listener the status change listener
     */
    void addStatusChangeListener(final StatusChangeListener listener);

    /**
     * Removes the specified status change listener so that it no longer
     * receives status change events
     * @param listener the status change listener
     */
    void removeStatusChangeListener(final StatusChangeListener listener);

    /**
     * Adds the specified title change listener to receive title change events
     * @param listener the title change listener
     */
    void addTitleChangeListener(final TitleChangeListener listener);

    /**
     * Removes the specified title change listener so that it no longer
     * receives title change events
     * @param listener the title change listener
     */
    void removeTitleChangeListener(final TitleChangeListener listener);

    /**
     * Adds the specified context menu listener to receive context menu events from the browser
     * @param listener the context menu listener
     */
    void addContextMenuListener(final ContextMenuListener listener);

    /**
     * Removes the specified context menu listener so that
     * it no longer receives context menu events from the browser
     * @param listener the context menu listener
     */
    void removeContextMenuListener(final ContextMenuListener listener);

    /**
     * Adds the specified history change listener to receive history events from this browser.
     * @param listener the history change listener
     */
    void addHistoryChangeListener(final HistoryChangeListener listener);

    /**
     * Removes the specified history change listener so that it no longer receives
     * history change events from this browser.
     * @param listener the history change listener
     */
    void removeHistoryChangeListener(final HistoryChangeListener listener);

    /**
     * Returns the Component associated with the component. It can be used
     * to embed the component into GUI.
     * @return swing component.
     */
    Component getComponent();

    /**
     * Sets up the browser creator for a new windows creation.
     * @param windowCreator the new window creator.
     */
    void setWindowCreator(WindowCreator windowCreator);


    /**
     * Returns a Document associated with the HTML page that is currently
     * loaded in the browser.
     *
     * @return instance of loaded document or null if document isn't loaded.
     */
    Document getDocument();
    
    /**
     * Returns "navigate history" object
     *
     * @return instance of WebBrowserHistory
     */
    WebBrowserHistory getHistory();

    /**
     *  Disposes browser. The browser cannot be used anymore after disposing.
     */
    void dispose();
    
    /**
     * @return true if browser was disposed.
     */
    boolean isDisposed();

    /**
     * Activates browser and passes focus on it.
     */
    void activate();

    /**
     * Makes the current highlighted element deactivated.
     */
    void deactivate();

    /**
     * Evaluate JavaScript statement.
     * The access to global JavaScript variables is possible. Just put
     * in front top. For example: top.myVariable.
     * For object retrieving only their string representation is returned.
     * @param script java script statement to evaluate.
     * @return The string representation of evaluation result.
     */
    String evaluateScript(String script);

    /**
     * Sets the specified AsyncHandlerFactory to use for all network requests.
     * @param handlerFactory The handler factory;
     */
    void setAsyncHandler(AsyncHandlerFactory handlerFactory);

    /**
     * @return The AsyncHandlerFactory used for the network requests.
     */
    AsyncHandlerFactory getAsyncHandler();

    /**
     * Saves the specified URL to a file. The current settings are used (Authentication,
     * Cache etc.)
     * @param url The URL to save.
     * @param filePath The file path where to save content.
     * @param listener The listener which be notified in different
     * states of transfering process.
     */
    void saveURLtoFile(URL url, File filePath, RequestListener listener);

    /**
     * Saves current document to a file.
     * @param filePath The file path where to save content.
     * @param listener The listener which be notified in different
     * states of transfering process.
     */
    void saveCurrentDocument(File filePath, RequestListener listener);

    /**
     * Shows Open file dialog.
     * When user choose a file,
     * then browser will navigate to the selected file.
     *
     */
    void showOpenFileDialog();

    /**
     * Shows Save file dialog.
     * You should navigate to required document first
     * and call showSaveFileDialog() method then.
     *
     */
    void showSaveFileDialog();

    /**
     * Add new handler for specified mime type, in this case ignored standard Firefox mechanism for
     * content handling
     * @param   handler {@link com.teamdev.jxbrowser.ContentHandler}
     */
    void addContentHandler(ContentHandler handler);

    /**
     * Disables bad certificates handling. In this case any certificate is considered as valid
     */
    void resetBadCertificateHandler(BadCertificateHandler handler);

    /**
     * Returns an instance of clipboard support interface.
     */
    ClipboardSupport getClipboardSupport();
    
    /**
     * Returns an instance of printing support interface.
     */
    WebBrowserPrinting getPrinting();   
    
    /**
     * Sets focus at the first element
     */
    void setFocusAtFirstElement();
    
    /**
     * Sets native Firefox attributes
     * @param attributes BrowserAttributes object
     */
    void setAttributes(BrowserAttributes attributes);    
    
    /**
     * Returns native Firefox attributes
     * @return BrowserAttributes object with settings
     */
    BrowserAttributes getAttributes();

    /**
     * Controls display style (viewSource) of loaded document
     * @param displayAsSource true for document loads in a view source window
     */
    void displayAsSource(final boolean displayAsSource);

    /**
     * Allows obtaining a content of document at specified URL. Note that
     * a string will contain is binary data in case of binary content types like images
     * @param uri URL of web-page
     * @return Representation of the response body in a string format
     */
    String getDocumentContent(String uri);

    /**
     * Scrolls to previous page.
     */
    void pageUp();

    /**
     * Scrolls to next page.
     */
    void pageDown();

    /**
     *
     * @return an image representation of the document
     */
    BufferedImage toImage();

}
