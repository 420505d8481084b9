package com.teamdev.jxbrowser.chromium;

import com.teamdev.jxbrowser.chromium.events.DisposeListener;
import com.teamdev.jxbrowser.chromium.events.FinishLoadingEvent;
import com.teamdev.jxbrowser.chromium.events.LoadAdapter;
import com.teamdev.jxbrowser.chromium.events.LoadListener;
import com.teamdev.jxbrowser.chromium.events.RenderListener;
import com.teamdev.jxbrowser.chromium.events.ScriptContextListener;
import com.teamdev.jxbrowser.chromium.events.TitleListener;
import com.teamdev.jxbrowser.chromium.events.ZoomListener;
import com.teamdev.jxbrowser.chromium.internal.JSMutableValue;
import com.teamdev.jxbrowser.chromium.internal.WebView;
import com.teamdev.jxbrowser.chromium.internal.WebViewManager;
import com.teamdev.jxbrowser.chromium.internal.ipc.LatchUtil;
import com.teamdev.jxbrowser.chromium.internal.ipc.events.ChannelListener;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.Message;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.MessageType;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.OnDidCreateScriptContextMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.OnDidRemoveScriptContextMessage;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import javax.swing.JComponent;

/**
 * The browser: loads pages, runs their scripts and tells its listeners and handlers what the
 * page does. Each browser runs on a web view of the browser manager (its channel to the Chromium
 * engine and its Swing component); show it in a window through a
 * {@link com.teamdev.jxbrowser.chromium.swing.BrowserView}.
 */
public class Browser {
    private final WebView webView;
    /** The script context of each frame's page, by the context's frame id (-1 the main frame). */
    private final Map<Long, JSContext> scriptContexts = new ConcurrentHashMap<Long, JSContext>();
    /**
     * Who hears the page ask to move, resize or raise its window (the JavaFX popup stage). The
     * engine of this line sends no such request, so they are kept and not called yet.
     */
    private final List<BoundsListener> boundsListeners = new CopyOnWriteArrayList<BoundsListener>();
    private final List<FocusListener> focusListeners = new CopyOnWriteArrayList<FocusListener>();

    /**
     * Creates a browser with the default parameters and waits until its blank start page has
     * loaded.
     */
    public Browser() {
        this(CreateParams.createDefault());
    }

    Browser(CreateParams createParams) {
        this(WebViewManager.INSTANCE.create(createParams));
        final CountDownLatch latch = new CountDownLatch(1);
        LoadAdapter loadListener = new MainFrameLoadListener(latch);
        addLoadListener(loadListener);
        loadURL("about:blank");
        try {
            // Waits through LatchUtil with a limit of 30. The finally block removes the listener
            // whether the wait succeeds or throws.
            LatchUtil.await(30, latch);
        } finally {
            removeLoadListener(loadListener);
        }
    }

    /**
     * Makes the browser of a web view the browser manager has made.
     */
    public Browser(WebView webView) {
        this.webView = webView;
        webView.setBrowser(this);
        webView.getChannel().addChannelListener(new ScriptContextWatcher());
    }

    /**
     * Makes the script context of each new page of a frame over the browser's render channel,
     * where the page's calls to Java objects arrive, and disposes a context the engine has
     * removed. It runs on the channel's reader before a later reply is read, so a script
     * context listener that reads the page's window finds the context made.
     */
    private final class ScriptContextWatcher implements ChannelListener {
        public void onMessageReceived(Message message) {
            if (message.getType() == MessageType.OnDidCreateScriptContext) {
                OnDidCreateScriptContextMessage created = (OnDidCreateScriptContextMessage) message;
                JSContext context = new JSContext(webView.getRenderChannel(), created.frameId,
                        created.worldId, created.contextId, created.isMainFrame);
                scriptContexts.put(context.getFrameId(), context);
            } else if (message.getType() == MessageType.OnDidRemoveScriptContext) {
                UUID contextId = ((OnDidRemoveScriptContextMessage) message).contextId;
                for (JSContext context : scriptContexts.values()) {
                    if (context.getContextId().equals(contextId)) {
                        scriptContexts.remove(context.getFrameId(), context);
                        context.dispose();
                    }
                }
            }
        }
    }

    /**
     * An object result becomes a script object of the frame's context, whose properties can be
     * read and set.
     */
    private JSValue scriptObject(long frameId, JSValue value) {
        JSContext context = scriptContexts.get(frameId);
        UUID objectId = value instanceof JSMutableValue ? ((JSMutableValue) value).getObjectId() : null;
        if (objectId == null || context == null) {
            return value;
        }
        return new JSObject(objectId, context);
    }

    /**
     * Releases the waiting thread once the main frame finishes loading; subframe completions are
     * ignored.
     */
    private static final class MainFrameLoadListener extends LoadAdapter {
        private CountDownLatch latch;

        MainFrameLoadListener(CountDownLatch latch) {
            this.latch = latch;
        }

        /**
         * Counts down only for the main frame, so nested frames never end the wait early.
         */
        public final void onFinishLoadingFrame(FinishLoadingEvent event) {
            if (event.isMainFrame()) {
                this.latch.countDown();
            }
        }
    }

    /**
     * The Swing component that shows this browser's page.
     */
    public JComponent getComponent() {
        return webView.getComponent();
    }

    public void loadURL(String url) {
        webView.loadURL(url);
    }

    public void loadURL(int frameId, String url) {
        webView.loadURL(frameId, url);
    }

    public void loadHTML(String html) {
        webView.loadHTML(html);
    }

    public void loadHTML(int frameId, String html) {
        webView.loadHTML(frameId, html);
    }

    public void loadHTML(LoadHTMLParams loadHTMLParams) {
        webView.loadHTML(loadHTMLParams);
    }

    public void loadHTML(int frameId, LoadHTMLParams loadHTMLParams) {
        webView.loadHTML(frameId, loadHTMLParams);
    }

    public void loadData(LoadDataParams loadDataParams) {
        webView.loadData(loadDataParams);
    }

    public void loadData(int frameId, LoadDataParams loadDataParams) {
        webView.loadData(frameId, loadDataParams);
    }

    public String getHTML() {
        return webView.getHTML();
    }

    public String getHTML(int frameId) {
        return webView.getHTML(frameId);
    }

    public String getURL() {
        return webView.getURL();
    }

    public boolean isLoading() {
        return webView.isLoading();
    }

    public void stop() {
        webView.stop();
    }

    public void goBack() {
        webView.goBack();
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public void goForward() {
        webView.goForward();
    }

    public boolean canGoForward() {
        return webView.canGoForward();
    }

    public void reload() {
        webView.reload();
    }

    public void reloadIgnoringCache() {
        webView.reloadIgnoringCache();
    }

    public void reload(boolean checkForRepost) {
        webView.reload(checkForRepost);
    }

    public void reloadIgnoringCache(boolean checkForRepost) {
        webView.reloadIgnoringCache(checkForRepost);
    }

    public String getTitle() {
        return webView.getTitle();
    }

    public void setZoomLevel(double zoomLevel) {
        webView.setZoomLevel(zoomLevel);
    }

    public double getZoomLevel() {
        return webView.getZoomLevel();
    }

    public void zoomIn() {
        webView.zoomIn();
    }

    public void zoomOut() {
        webView.zoomOut();
    }

    public void zoomReset() {
        webView.zoomReset();
    }

    public void executeJavaScript(String javaScript) {
        webView.executeJavaScript(javaScript);
    }

    public JSValue executeJavaScriptAndReturnValue(String javaScript) {
        return scriptObject(WebView.MAIN_FRAME_ID, webView.executeJavaScriptAndReturnValue(javaScript));
    }

    public void executeJavaScript(long frameId, String javaScript) {
        webView.executeJavaScript(frameId, javaScript);
    }

    public JSValue executeJavaScriptAndReturnValue(long frameId, String javaScript) {
        return scriptObject(frameId, webView.executeJavaScriptAndReturnValue(frameId, javaScript));
    }

    public void dispose() {
        webView.dispose();
    }

    public boolean isDisposed() {
        return webView.isDisposed();
    }

    public void addDisposeListener(DisposeListener listener) {
        webView.addDisposeListener(listener);
    }

    public void removeDisposeListener(DisposeListener listener) {
        webView.removeDisposeListener(listener);
    }

    public List<DisposeListener> getDisposeListeners() {
        return webView.getDisposeListeners();
    }

    public void addTitleListener(TitleListener listener) {
        webView.addTitleListener(listener);
    }

    public void removeTitleListener(TitleListener listener) {
        webView.removeTitleListener(listener);
    }

    public List<TitleListener> getTitleListeners() {
        return webView.getTitleListeners();
    }

    public void addZoomListener(ZoomListener listener) {
        webView.addZoomListener(listener);
    }

    public void removeZoomListener(ZoomListener listener) {
        webView.removeZoomListener(listener);
    }

    public List<ZoomListener> getZoomListeners() {
        return webView.getZoomListeners();
    }

    public void addLoadListener(LoadListener listener) {
        webView.addLoadListener(listener);
    }

    public void removeLoadListener(LoadListener listener) {
        webView.removeLoadListener(listener);
    }

    public List<LoadListener> getLoadListeners() {
        return webView.getLoadListeners();
    }

    public void addRenderListener(RenderListener listener) {
        webView.addRenderListener(listener);
    }

    public void removeRenderListener(RenderListener listener) {
        webView.removeRenderListener(listener);
    }

    public List<RenderListener> getRenderListeners() {
        return webView.getRenderListeners();
    }

    public void addBoundsListener(BoundsListener listener) {
        boundsListeners.add(listener);
    }

    public void addFocusListener(FocusListener listener) {
        focusListeners.add(listener);
    }

    /**
     * The listener hears of each script context the page's frames make: a new page's window
     * object is made with it, so what a page needs on its window is set there.
     */
    public void addScriptContextListener(ScriptContextListener listener) {
        webView.addScriptContextListener(listener);
    }

    public void setPopupHandler(PopupHandler popupHandler) {
        webView.setPopupHandler(popupHandler);
    }

    public PopupHandler getPopupHandler() {
        return webView.getPopupHandler();
    }

    public void setContextMenuHandler(ContextMenuHandler contextMenuHandler) {
        webView.setContextMenuHandler(contextMenuHandler);
    }

    public ContextMenuHandler getContextMenuHandler() {
        return webView.getContextMenuHandler();
    }

    public void setDownloadHandler(DownloadHandler downloadHandler) {
        webView.setDownloadHandler(downloadHandler);
    }

    public DownloadHandler getDownloadHandler() {
        return webView.getDownloadHandler();
    }

    public void setDialogHandler(DialogHandler dialogHandler) {
        webView.setDialogHandler(dialogHandler);
    }

    public DialogHandler getDialogHandler() {
        return webView.getDialogHandler();
    }

    public CacheStorage getCacheStorage() {
        return webView.getCacheStorage();
    }

    public CookieStorage getCookieStorage() {
        return webView.getCookieStorage();
    }

    public void registerFunction(String name, BrowserFunction function) {
        webView.registerFunction(name, function);
    }
}
