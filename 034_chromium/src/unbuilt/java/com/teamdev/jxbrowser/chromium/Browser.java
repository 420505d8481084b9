package com.teamdev.jxbrowser.chromium;

import com.teamdev.jxbrowser.chromium.events.DisposeListener;
import com.teamdev.jxbrowser.chromium.events.LoadListener;
import com.teamdev.jxbrowser.chromium.events.RenderListener;
import com.teamdev.jxbrowser.chromium.events.TitleListener;
import com.teamdev.jxbrowser.chromium.events.ZoomListener;

import java.util.List;

import javax.swing.JComponent;

/**
 * Represents web browser component object.
 */
public interface Browser {
    /**
     * Returns <code>JComponent</code> on this <code>Browser</code> instance.
     * In this <code>JComponent</code> <code>Browser</code> HTML content will be rendered.
     *
     * @return <code>JComponent</code> on this <code>Browser</code> instance
     */
    JComponent getComponent();

    /**
     * Loads URL to the main frame.
     *
     * @param url URL to be loaded to the main frame
     */
    void loadURL(String url);

    /**
     * Loads URL to the specified frame.
     *
     * @param frameId specifies the frame which should load URL
     * @param url URL to be loaded
     */
    void loadURL(int frameId, String url);

    /**
     * Loads HTML text to the main frame.
     * In order to choose text encoding use
     * {@link #loadHTML(LoadHTMLParams)} method.
     *
     * @param html HTML text to be loaded to the main frame
     */
    void loadHTML(String html);

    /**
     * Loads HTML text to the specified frame.
     * In order to choose text encoding
     * use {@link #loadHTML(int, LoadHTMLParams)} method.
     *
     * @param frameId specifies the frame which should load HTML text
     * @param html HTML text to be loaded
     */
    void loadHTML(int frameId, String html);

    /**
     * Loads HTML text with certain text encoding
     * to the main frame.
     *
     * @param loadHTMLParams if this parameter equals to null
     * then page content will be loaded with default text encoding.
     */
    void loadHTML(LoadHTMLParams loadHTMLParams);

    /**
     * Loads HTML text with certain text encoding
     * to the specified frame.
     *
     * @param frameId specifies the frame which should load HTML text
     * @param loadHTMLParams if this parameter equals to null
     * then page content will be loaded with default text encoding.
     */
    void loadHTML(int frameId, LoadHTMLParams loadHTMLParams);

    /**
     * Asynchronously loads data to the main frame.
     *
     * @param loadDataParams <code>LoadDataParams</code>,
     *                       holding data to load, MIME-type, character encoding and URL
     */
    void loadData(LoadDataParams loadDataParams);

    /**
     * Asynchronously loads data to the specified frame.
     *
     * @param frameId specifies the frame which should load data
     * @param loadDataParams <code>LoadDataParams</code>,
     *                       holding data to load, MIME-type, character encoding and URL
     */
    void loadData(int frameId, LoadDataParams loadDataParams);

    /**
     * @return HTML content of the currently loaded
     * main frame.
     */
    String getHTML();

    /**
     * @return HTML content of the specified frame.
     */
    String getHTML(int frameId);

    /**
     * @return main frame URL.
     */
    String getURL();

    /**
     * Returns whether this {@code Browser} is loading content.
     *
     * @return {@code true} if main frame is loading content;
     *         {@code false} otherwise
     */
    boolean isLoading();

    /**
     * Cancels the loading of currently loading
     * document. If no document is currently
     * present nothing will be performed.
     */
    void stop();

    /**
     * Navigates to last page, accessible by history of main frame.
     */
    void goBack();

    /**
     * @return boolean value, signifying is it possible to go
     * backward in the main frame history.
     */
    boolean canGoBack();

    /**
     * Navigates to next page, accessible by history of main frame.
     */
    void goForward();

    /**
     *
     * @return boolean value, signifying is it possible to go
     * forward in the main frame history.
     */
    boolean canGoForward();

    /**
     * Reloads current document (from server or from cache).
     */
    void reload();

    /**
     * Reloads the current document without using cache.
     */
    void reloadIgnoringCache();

    /**
     * Reloads current document (from server or from cache).
     *
     * @param checkForRepost specifies whether you want
     *        to check server before loading current document again.
     */
    void reload(boolean checkForRepost);

    /**
     * Reloads the current document without using cache.
     *
     * @param checkForRepost specifies whether you want
     *        to check server before loading current document again.
     */
    void reloadIgnoringCache(boolean checkForRepost);

    /**
     * @return main frame title.
     */
    String getTitle();

    /**
     * Sets the zoom level in this browser.
     * If you set level to 0 this resets to the default level.
     * If you set the level above or below 0,
     * the page size increases or decreases correspondingly.
     *
     * @param zoomLevel the new zoom level
     */
    void setZoomLevel(double zoomLevel);

    /**
     * Gets the zoom level in this browser.
     *
     * @return zoom level.
     */
    double getZoomLevel();

    /**
     * Increases the page size.
     */
    void zoomIn();

    /**
     * Decreases the page size.
     */
    void zoomOut();

    /**
     * Reset the zoom (set level to 0).
     */
    void zoomReset();

    /**
     * Executes specified JavaScript in the main frame.
     * If in the specified JavaScript is defined variable, Object or method
     * they will be available only in the context of the specified JavaScript.
     * Don't use this method to define <b>global</b> variables or
     * methods because they will be inaccessible.
     *
     * @param javaScript contains a JavaScript code to execute.
     */
    void executeJavaScript(String javaScript);

    /**
     * Executes specified JavaScript in the main frame and
     * returns execution result.
     * You can call this method to define some <b>global</b>
     * variables or methods in the main frame.
     *
     * @param javaScript contained JavaScript code to execute.
     *
     * @return execution result as {@link com.teamdev.jxbrowser.chromium.JSValue}.
     */
    JSValue executeJavaScriptAndReturnValue(String javaScript);

    /**
     * Executes specified JavaScript within the specified frame.
     * If in the specified JavaScript is defined variable, Object or method
     * they will be available only in the context of the specified JavaScript.
     * Don't use this method to define <b>global</b> variables or
     * methods because they will be inaccessible.
     *
     * @param frameId specifies the frame in which should be executed JavaScript
     * @param javaScript contained JavaScript code to execute.
     */
    void executeJavaScript(long frameId, String javaScript);

    /**
     * Executes specified JavaScript in the specified frame and
     * returns execution result.
     * You can call this method to define some <b>global</b>
     * variables or methods in the specified frame.
     *
     * @param frameId specifies the frame in which should be executed JavaScript
     * @param javaScript contained JavaScript code to execute.
     *
     * @return execution result as {@link com.teamdev.jxbrowser.chromium.JSValue}.
     */
    JSValue executeJavaScriptAndReturnValue(long frameId, String javaScript);

    /**
     * Disposes browser instance and all related resources.
     * Browser component can't be restored after it was disposed.
     */
    void dispose();

    /**
     * @return boolean value, signifying whether this component is disposed or not.
     */
    boolean isDisposed();

    /**
     * Registers a new {@code DisposeListener} to listen events.
     * This method has no effect if the same listener is already
     * registered on the current browser instance.
     *
     * @param listener listener to register
     */
    void addDisposeListener(DisposeListener listener);

    /**
     * Removes {@code DisposeListener} from the listener list.
     * This method has no effect if the specified
     * listener is not registered on the browser.
     *
     * @param listener listener to remove
     */
    void removeDisposeListener(DisposeListener listener);

    /**
     * @return a copy of the array of registered dispose listeners.
     */
    List<DisposeListener> getDisposeListeners();

    /**
     * Registers a new {@code TitleListener} to listen events.
     * This method has no effect if the same listener is
     * already registered on the current browser instance.
     *
     * @param listener listener to register
     */
    void addTitleListener(TitleListener listener);

    /**
     * Removes {@code TitleListener} from the listener list.
     * This method has no effect if the specified
     * listener is not registered on the browser.
     *
     * @param listener listener to remove
     */
    void removeTitleListener(TitleListener listener);

    /**
     * @return a copy of the array of registered title listeners.
     */
    List<TitleListener> getTitleListeners();

    /**
     * Registers a new {@code ZoomListener} to listen zoom level changes.
     * This method has no effect if the same listener is already
     * registered on the current browser instance.
     *
     * @param listener listener to register
     */
    void addZoomListener(ZoomListener listener);

    /**
     * Removes {@code ZoomListener} from the listener list.
     * This method has no effect if the specified
     * listener is not registered on the browser.
     * 
     * @param listener listener to remove
     */
    void removeZoomListener(ZoomListener listener);

    /**
     * @return a copy of the array of registered zoom listeners.
     */
    List<ZoomListener> getZoomListeners();

    /**
     * Registers a new {@code LoadListener} to listen load events.
     * This method has no effect if the same listener is already
     * registered on the current browser instance.
     *
     * @param listener listener to register
     */
    void addLoadListener(LoadListener listener);

    /**
     * Removes {@code LoadListener} from the listener list.
     * This method has no effect if the specified
     * listener is not registered on the browser.
     *
     * @param listener listener to remove
     */
    void removeLoadListener(LoadListener listener);

    /**
     * @return a copy of the array of registered load listeners.
     */
    List<LoadListener> getLoadListeners();

    /**
     * Registers a new {@code RenderListener} to listen render-events.
     * This method has no effect if the same listener is already
     * registered on the current browser instance.
     *
     * @param listener listener to register
     */
    void addRenderListener(RenderListener listener);

    /**
     * Removes {@code RenderListener} from the listener list.
     * This method has no effect if the specified
     * listener is not registered on the browser.
     *
     * @param listener listener to remove
     */
    void removeRenderListener(RenderListener listener);

    /**
     * @return a copy of the array of registered render listeners.
     */
    List<RenderListener> getRenderListeners();

    /**
     * Sets a popup handler object to handle popups.
     *
     * @param popupHandler a popup handler instance
     *
     * @see PopupHandler
     */
    void setPopupHandler(PopupHandler popupHandler);

    /**
     * @return Returns this browser's popup handler.
     */
    PopupHandler getPopupHandler();

    /**
     * Sets a context menu handler object to provide custom context menus.
     *
     * @param contextMenuHandler a context menu handler instance
     *
     * @see com.teamdev.jxbrowser.chromium.ContextMenuHandler
     */
    void setContextMenuHandler(ContextMenuHandler contextMenuHandler);

    /**
     * @return Returns this browser's context menu handler.
     */
    ContextMenuHandler getContextMenuHandler();

    /**
     * Sets a download handler object to give control over download process.
     *
     * @param downloadHandler a download handler instance
     *
     * @see com.teamdev.jxbrowser.chromium.DownloadHandler
     */
    void setDownloadHandler(DownloadHandler downloadHandler);

    /**
     * @return Returns this browser's download handler.
     */
    DownloadHandler getDownloadHandler();

    /**
     * Sets a dialog handler object to give control over dialogs(alert, confirmation, prompt and auth).
     *
     * @param dialogHandler a dialog handler instance
     */
    void setDialogHandler(DialogHandler dialogHandler);

    /**
     * @return Returns this browser's dialog handler.
     */
    DialogHandler getDialogHandler();

    /**
     * Makes a Java function callable from the page's scripts under the given name.
     */
    void registerFunction(String name, BrowserFunction function);
}
