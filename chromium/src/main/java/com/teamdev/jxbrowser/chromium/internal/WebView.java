/*
 * Drives a browser engine from a Swing component. Calls that need an answer post a message and
 * block for the reply of the same type; the rest send one-way. A single channel listener, added in
 * the constructor, sorts incoming messages by type. Request messages (popup, window creation,
 * downloads, dialogs, script context) are answered by sending the message or a response back so
 * the engine can go on. Popups use two messages in a row, linked by the popupContainer field. The
 * widget view is added to or removed from this component on the event dispatch thread whenever the
 * engine's render view appears, goes away, or the view is disposed.
 */
package com.teamdev.jxbrowser.chromium.internal;

import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.BrowserException;
import com.teamdev.jxbrowser.chromium.BrowserFunction;
import com.teamdev.jxbrowser.chromium.BrowserView;
import com.teamdev.jxbrowser.chromium.CacheStorage;
import com.teamdev.jxbrowser.chromium.ContextMenuHandler;
import com.teamdev.jxbrowser.chromium.ContextMenuParams;
import com.teamdev.jxbrowser.chromium.CookieStorage;
import com.teamdev.jxbrowser.chromium.DefaultDownloadHandler;
import com.teamdev.jxbrowser.chromium.DefaultPopupHandler;
import com.teamdev.jxbrowser.chromium.DialogHandler;
import com.teamdev.jxbrowser.chromium.DownloadHandler;
import com.teamdev.jxbrowser.chromium.JSValue;
import com.teamdev.jxbrowser.chromium.KeyFilter;
import com.teamdev.jxbrowser.chromium.LoadDataParams;
import com.teamdev.jxbrowser.chromium.LoadHTMLParams;
import com.teamdev.jxbrowser.chromium.LoadHandler;
import com.teamdev.jxbrowser.chromium.MediaType;
import com.teamdev.jxbrowser.chromium.PopupContainer;
import com.teamdev.jxbrowser.chromium.PopupHandler;
import com.teamdev.jxbrowser.chromium.PopupParams;
import com.teamdev.jxbrowser.chromium.dom.DOMDocument;
import com.teamdev.jxbrowser.chromium.dom.DOMNodeAtPoint;
import com.teamdev.jxbrowser.chromium.events.ConsoleEvent;
import com.teamdev.jxbrowser.chromium.events.ConsoleListener;
import com.teamdev.jxbrowser.chromium.events.DisposeEvent;
import com.teamdev.jxbrowser.chromium.events.DisposeListener;
import com.teamdev.jxbrowser.chromium.events.FailLoadingEvent;
import com.teamdev.jxbrowser.chromium.events.FinishLoadingEvent;
import com.teamdev.jxbrowser.chromium.events.FrameLoadEvent;
import com.teamdev.jxbrowser.chromium.events.LoadEvent;
import com.teamdev.jxbrowser.chromium.events.LoadListener;
import com.teamdev.jxbrowser.chromium.events.RenderEvent;
import com.teamdev.jxbrowser.chromium.events.RenderListener;
import com.teamdev.jxbrowser.chromium.events.ScriptContextEvent;
import com.teamdev.jxbrowser.chromium.events.ScriptContextListener;
import com.teamdev.jxbrowser.chromium.events.StartLoadingEvent;
import com.teamdev.jxbrowser.chromium.events.TitleEvent;
import com.teamdev.jxbrowser.chromium.events.TitleListener;
import com.teamdev.jxbrowser.chromium.events.ZoomEvent;
import com.teamdev.jxbrowser.chromium.events.ZoomListener;
import com.teamdev.jxbrowser.chromium.internal.ipc.Channel;
import com.teamdev.jxbrowser.chromium.internal.ipc.ChannelType;
import com.teamdev.jxbrowser.chromium.internal.ipc.IPC;
import com.teamdev.jxbrowser.chromium.internal.ipc.IPCException;
import com.teamdev.jxbrowser.chromium.internal.ipc.LatchUtil;
import com.teamdev.jxbrowser.chromium.internal.ipc.events.ChannelListener;
import com.teamdev.jxbrowser.chromium.internal.ipc.events.IPCAdapter;
import com.teamdev.jxbrowser.chromium.internal.ipc.events.IPCListener;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.CanGoBackMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.CanGoForwardMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.DisposeBrowserMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.ExecuteJavaScriptMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.GetHTMLMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.GetTitleMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.GetURLMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.GetZoomLevelMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.GoBackMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.GoForwardMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.IsLoadingMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.LoadDataMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.LoadURLMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.Message;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.MessageType;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.MessageUIDGenerator;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.OnAddNewContentsMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.OnBeforeDownloadMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.OnConsoleMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.OnDidFailLoadMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.OnDidFailProvisionalLoadMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.OnDidFinishLoadMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.OnDidStartProvisionalLoadForFrameMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.OnDocumentAvailableInMainFrameMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.OnDocumentLoadedInFrameMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.OnDownloadUpdatedMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.OnRenderViewCreatedMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.OnRenderViewGoneMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.OnRunAuthDialogMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.OnRunFileChooserMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.OnRunJavaScriptDialogMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.OnShouldCreateWebContentsMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.OnShowContextMenuMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.OnShowPopupWidgetMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.OnTakeFocusMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.OnTitleChangeMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.OnTooltipChangeMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.OnWindowCloseMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.OnZoomChangedMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.PageZoom;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.ReloadIgnoringCacheMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.ReloadMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.SetZoomLevelMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.SetZoomMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.StopMessage;
import com.teamdev.jxbrowser.chromium.swing.DefaultDialogHandler;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * Swing component that is a browser's view and carries out its commands: they go out as messages
 * on the widget's channel, and incoming channel messages become listener events (with the
 * browser as their source), handler calls or replies.
 */
public class WebView extends JComponent implements BrowserView {
    // One-time library initialization when the class is loaded.
    static {
        LibraryInitializer.getInstance().initialize();
    }

    /**
     * Frame id that addresses the main frame. The long overloads take it too.
     */
    public static final int MAIN_FRAME_ID = -1;

    /**
     * Last size asked for through updateSize; it starts at 0x0 and lets a repeated request for the
     * same size return at once without waiting on the engine.
     */
    private final Dimension size;

    /**
     * Holds the widget whose channel and IPC carry every message of this view; it is also the
     * child component that attachWidget and detachWidget add and remove.
     */
    private final WidgetView widgetView;
    private final CookieStorage cookieStorage;
    private final CacheStorage cacheStorage;
    /**
     * Listener and handler calls are handed to this queue instead of running inside the channel
     * listener; dispose shuts it down after the dispose event is queued.
     */
    private final ChromiumEventQueue eventQueue;
    /**
     * Added to the widget's IPC in the constructor and removed again in dispose, so a disposed
     * view no longer reacts to channel removals.
     */
    private final IPCListener ipcListener;
    /**
     * Only this list is guarded by its own monitor in add, remove and get; the getters of every
     * list return a copy, so a listener may add or remove listeners while an event is being
     * dispatched.
     */
    private final List<LoadListener> loadListeners;
    private final List<ZoomListener> zoomListeners;
    private final List<TitleListener> titleListeners;
    private final List<RenderListener> renderListeners;
    private final List<ConsoleListener> consoleListeners;
    private final List<ScriptContextListener> scriptContextListeners;
    private final List<DisposeListener> disposeListeners;
    private final DialogHandlerDelegate dialogHandlerDelegate;
    private final DownloadHandlerDelegate downloadHandlerDelegate;
    /**
     * Maps a name to the Java function registered under it; registering a name again replaces the
     * earlier function.
     */
    private final Map<String, BrowserFunction> browserFunctions;

    private LoadHandler loadHandler;
    private PopupHandler popupHandler;
    /**
     * Set by the popup handler when the engine asks whether to create a window, then used and
     * cleared by the OnAddNewContents message that follows; it holds at most one pending popup at
     * a time.
     */
    private PopupContainer popupContainer;
    private ContextMenuHandler contextMenuHandler;
    /**
     * Set once through setBrowser; later calls keep the first value.
     */
    private Browser browser;

    /**
     * A non-null parent marks a popup view, which is attached at once; a top-level view stays
     * empty until the engine reports OnRenderViewCreated.
     */
    public WebView(WidgetView widgetView, final WebView parent) {
        this.widgetView = widgetView;
        this.size = new Dimension();

        browserFunctions = new HashMap<String, BrowserFunction>();
        // Both storages work over the same widget channel; only the cache storage is also given
        // the event queue.
        cookieStorage = new ChannelCookieStorage(widgetView.getWidget().getChannel());

        eventQueue = new ChromiumEventQueue();
        cacheStorage = new ChannelCacheStorage(widgetView.getWidget().getChannel(), eventQueue);
        ipcListener = new DetachingIPCListener();

        titleListeners = new ArrayList<TitleListener>();
        loadListeners = new ArrayList<LoadListener>();
        renderListeners = new ArrayList<RenderListener>();
        zoomListeners = new ArrayList<ZoomListener>();
        disposeListeners = new ArrayList<DisposeListener>();
        consoleListeners = new ArrayList<ConsoleListener>();
        scriptContextListeners = new ArrayList<ScriptContextListener>();

        dialogHandlerDelegate = new DialogHandlerDelegate();
        downloadHandlerDelegate = new DownloadHandlerDelegate();

        setLayout(new BorderLayout());
        // The IPC listener detaches the widget if this view's channel is removed by the engine
        // instead of through dispose.
        this.widgetView.getWidget().getIPC().addIPCListener(ipcListener);
        // Each message is matched on its type, one branch per type; a type with no branch here is
        // ignored.
        this.widgetView.getWidget().getChannel().addChannelListener(new ChannelListener() {
            public final void onMessageReceived(Message message) {
              MessageType type = message.getType();
              if (type == MessageType.OnShowPopupWidget) {
                final OnShowPopupWidgetMessage onShowPopupWidgetMessage = (OnShowPopupWidgetMessage)message;
                final int channelId = onShowPopupWidgetMessage.getChannelId();
                final Rectangle popupBounds = onShowPopupWidgetMessage.getPopupBounds();
                // The popup widget, such as a select drop-down, is built from the channel id and
                // screen bounds the engine sent.
                final PopupWidget popup = new PopupWidget(WebView.this.widgetView, channelId, popupBounds);
                // Any wheel movement over the view closes the popup; the listener removes itself
                // first, so it fires once.
                WebView.this.widgetView.addMouseWheelListener(new MouseWheelListener() {
                    public final void mouseWheelMoved(MouseWheelEvent event) {
                        WebView.this.widgetView.removeMouseWheelListener(this);
                        popup.dispose();
                    }
                });
                // The message goes back in finally, so the engine gets its reply even when showing
                // the popup throws.
                try {
                  popup.show();
                } finally {
                  sendMessage(onShowPopupWidgetMessage);
                }
              } else if (type ==  MessageType.OnRenderViewCreated) {
                // The widget is attached before the render listeners hear about the new render
                // view.
                attachWidget();
                eventQueue.onRenderCreated(getRenderListeners(), new RenderEvent(getBrowser()));
              } else if (type ==  MessageType.OnRenderViewGone) {
                OnRenderViewGoneMessage onRenderViewGoneMessage = (OnRenderViewGoneMessage)message;
                // After a render crash or exit the widget is removed, and the listeners get the
                // error code with the termination status converted to its enum.
                detachWidget();
                RenderEvent event = new RenderEvent(getBrowser(), onRenderViewGoneMessage.getErrorCode(), TerminationStatus.valueOf(onRenderViewGoneMessage.getTerminationStatus()));
                eventQueue.onRenderGone(getRenderListeners(), event);
              } else if (type ==  MessageType.OnTakeFocus) {
                OnTakeFocusMessage onTakeFocusMessage = (OnTakeFocusMessage)message;
                // The engine hands focus back when tabbing leaves the page; reverse means
                // backwards (shift+tab), so focus moves to the previous Swing component. Otherwise
                // it moves to the next one. Both run through invokeLater because the focus manager
                // belongs to the event dispatch thread.
                if (onTakeFocusMessage.isReverse()) {                
                  SwingUtilities.invokeLater(new Runnable() {
                     public final void run() {
                       KeyboardFocusManager.getCurrentKeyboardFocusManager().focusPreviousComponent();
                     }                
                  });
                } else {
                  SwingUtilities.invokeLater(new Runnable() {
                    public final void run() {
                      KeyboardFocusManager.getCurrentKeyboardFocusManager().focusNextComponent();
                    }     
                  });
                }
               } else if (type ==  MessageType.OnDidStartProvisionalLoadForFrame) {
                OnDidStartProvisionalLoadForFrameMessage onDidStartProvisionalLoadForFrameMessage = (OnDidStartProvisionalLoadForFrameMessage)message;
                // Start events carry both frame ids, whether this is the main frame, the URL and
                // whether an error page is loading.
                StartLoadingEvent event = new StartLoadingEvent(getBrowser(),
                                                                onDidStartProvisionalLoadForFrameMessage.getFrameId(), 
                                                                onDidStartProvisionalLoadForFrameMessage.getParentFrameId(), 
                                                                onDidStartProvisionalLoadForFrameMessage.isMainFrame(),
                                                                onDidStartProvisionalLoadForFrameMessage.getValidatedURL(),
                                                                onDidStartProvisionalLoadForFrameMessage.isErrorPage());
                eventQueue.onStartLoadingFrame(getLoadListeners(), event );

              } else if (type ==  MessageType.OnDidFinishLoad) {
                OnDidFinishLoadMessage onDidFinishLoadMessage = (OnDidFinishLoadMessage)message;
                FinishLoadingEvent event = new FinishLoadingEvent(getBrowser(), 
                                                                  onDidFinishLoadMessage.getFrameId(), 
                                                                  onDidFinishLoadMessage.isMainFrame(), 
                                                                  onDidFinishLoadMessage.getValidatedURL());
                eventQueue.onFinishLoadingFrame(getLoadListeners(), event);
              } else if (type == MessageType.OnDidFailProvisionalLoad) {
                // Provisional failures, before the load commits, and later failures both become a
                // FailLoadingEvent on the same listener method, so listeners cannot tell them
                // apart by event type.
                OnDidFailProvisionalLoadMessage onDidFailProvisionalLoadMessage = (OnDidFailProvisionalLoadMessage)message;
                FailLoadingEvent event = new FailLoadingEvent(getBrowser(), 
                                                              onDidFailProvisionalLoadMessage.getFrameId(),
                                                              onDidFailProvisionalLoadMessage.isMainFrame(),
                                                              onDidFailProvisionalLoadMessage.getValidatedURL(),
                                                              onDidFailProvisionalLoadMessage.getErrorCode(),
                                                              onDidFailProvisionalLoadMessage.getErrorDescription());
                eventQueue.onFailLoadingFrame(getLoadListeners(), event);
              } else if (type == MessageType.OnDidFailLoad) {
                OnDidFailLoadMessage onDidFailLoadMessage = (OnDidFailLoadMessage)message;
                FailLoadingEvent event = new FailLoadingEvent(getBrowser(),
                                                              onDidFailLoadMessage.getFrameId(), 
                                                              onDidFailLoadMessage.isMainFrame(),
                                                              onDidFailLoadMessage.getValidatedURL(),
                                                              onDidFailLoadMessage.getErrorCode(),
                                                              onDidFailLoadMessage.getErrorDescription());
                eventQueue.onFailLoadingFrame(getLoadListeners(), event);
              } else if (type == MessageType.OnDocumentAvailableInMainFrame) { 
                // Main-frame document availability goes out as a plain LoadEvent with no frame id;
                // documents in other frames use the next branch and carry the frame id.
                eventQueue.onDocumentLoadedInMainFrame(getLoadListeners(), new LoadEvent(getBrowser()));
              } else if (type == MessageType.OnDocumentLoadedInFrame) {
                OnDocumentLoadedInFrameMessage onDocumentLoadedInFrameMessage = (OnDocumentLoadedInFrameMessage)message;
                eventQueue.onDocumentLoadedInFrame(getLoadListeners(), new FrameLoadEvent(getBrowser(), onDocumentLoadedInFrameMessage.getFrameId()));
              } else if (type == MessageType.OnTitleChange) {
                OnTitleChangeMessage onTitleChangeMessage = (OnTitleChangeMessage)message;
                eventQueue.onTitleChange(getTitleListeners(), new TitleEvent(getBrowser(), onTitleChangeMessage.getTitle()));
              } else if (type == MessageType.OnTooltipChange) {
                OnTooltipChangeMessage onTooltipChangeMessage = (OnTooltipChangeMessage)message;
                // Copied into a final local so the deferred Runnable can read it.
                final String tooltipText = onTooltipChangeMessage.getTooltipText();
                SwingUtilities.invokeLater(new Runnable() {
                    public final void run() {
                      // Null and empty text both call setToolTipText(null), which in Swing turns
                      // the tooltip off instead of showing an empty one.
                      if (tooltipText != null && tooltipText.length() > 0) {
                        WebView.this.widgetView.setToolTipText(tooltipText);
                      } else {
                        WebView.this.widgetView.setToolTipText(null);
                      }
                    }                   
                });
              } else if (type == MessageType.OnShouldCreateWebContents) {
                // The handler runs right here on the listener's thread, not through the event
                // queue, because its answer must go back in the reply. With no popup handler the
                // message returns unchanged, so its create flag stays as the engine sent it. With
                // a handler the window is created only when the handler returns a container. For
                // example, a null container gives setShouldCreate(false).
                OnShouldCreateWebContentsMessage onShouldCreateWebContentsMessage = (OnShouldCreateWebContentsMessage)message;
                final String frameName = onShouldCreateWebContentsMessage.getFrameName();
                final String targetURL = onShouldCreateWebContentsMessage.getTargetURL();                                
                if (popupHandler != null) {
                  PopupParams popupParams = new PopupParams(getBrowser(), frameName, targetURL);
                  popupContainer = popupHandler.handlePopup(popupParams);
                  onShouldCreateWebContentsMessage.setShouldCreate(popupContainer != null);
                }
                sendMessage(onShouldCreateWebContentsMessage);
              } else if (type == MessageType.OnAddNewContents) {
                // Sent for a window the engine created after the previous branch allowed it.
                OnAddNewContentsMessage onAddNewContentsMessage = (OnAddNewContentsMessage)message;
                try {
                  int channelId = onAddNewContentsMessage.getChannelId();
                  IPC ipc = WebView.this.widgetView.getWidget().getIPC();
                  // The new browser channel may not be registered yet, so the code waits for it
                  // before looking it up; a null channel ends the branch early, while finally
                  // still sends the reply.
                  if (!ipc.hasChannel(channelId, ChannelType.Browser)) {
                    ipc.waitChannel(channelId, ChannelType.Browser);
                  }
                  final Channel channel = ipc.getChannel(channelId, ChannelType.Browser);
                  if (channel == null) {
                    return;
                  }           
                  // With this view as parent the new view attaches its widget at once.
                  final WebView popupWebView = WebViewManager.INSTANCE.create(channel, WebView.this);
                  Rectangle initialBounds = onAddNewContentsMessage.getInitialBounds();
                  // Without a stored container the new view is created but placed nowhere. The
                  // container is cleared after use so it cannot be reused for a later window.
                  if (popupContainer != null) {
                    popupContainer.insertBrowser(popupWebView.getBrowser(), initialBounds);
                    popupContainer = null;
                  }
                } finally {
                  sendMessage(onAddNewContentsMessage);
                }
              } else if (type == MessageType.OnShowContextMenu) {
                OnShowContextMenuMessage onShowContextMenuMessage = (OnShowContextMenuMessage)message;
                // Nothing is sent back for a context menu, and with no handler the request is
                // dropped. The parameters are built here on the listener's thread, while the
                // handler runs later on the event queue.
                if (contextMenuHandler != null) {
                    MediaType mediaType = MediaType.valueOf(onShowContextMenuMessage.getMediaType());
                    final ContextMenuParams contextMenuParams =
                            new ContextMenuParams(getBrowser(),
                                    mediaType, onShowContextMenuMessage.getX(), onShowContextMenuMessage.getY(),
                                    onShowContextMenuMessage.getLinkURL(),
                                    onShowContextMenuMessage.getLinkText(),
                                    onShowContextMenuMessage.getSrcURL(),
                                    onShowContextMenuMessage.isImageBlocked(),
                                    onShowContextMenuMessage.getPageURL(),
                                    onShowContextMenuMessage.getFrameURL(),
                                    onShowContextMenuMessage.getFrameId(),
                                    onShowContextMenuMessage.getSelectionText(),
                                    onShowContextMenuMessage.getMisspelledWord(),
                                    onShowContextMenuMessage.getFrameCharset());
                    eventQueue.invokeLater(new Runnable() {
                        public final void run() {
                            contextMenuHandler.showContextMenu(contextMenuParams);
                        }
                    });
                }
              } else if (type == MessageType.OnZoomChanged) {
                OnZoomChangedMessage onZoomChangedMessage = (OnZoomChangedMessage)message;
                eventQueue.onZoomChanged(getZoomListeners(), new ZoomEvent(getBrowser(), onZoomChangedMessage.getZoomLevel(), onZoomChangedMessage.isRemember(), onZoomChangedMessage.getURL()));
              } else if (type == MessageType.OnBeforeDownload) {
                OnBeforeDownloadMessage onBeforeDownloadMessage = (OnBeforeDownloadMessage)message;
                // The delegate decides on the download with its handler and returns the message
                // the engine is waiting for.
                Message response = downloadHandlerDelegate.handle(getBrowser(), onBeforeDownloadMessage);
                sendMessage(response);
              } else if (type == MessageType.OnDownloadUpdated) {
                OnDownloadUpdatedMessage onDownloadUpdatedMessage = (OnDownloadUpdatedMessage)message;
                // Progress updates need no reply.
                downloadHandlerDelegate.handle(onDownloadUpdatedMessage);
              } else if (type == MessageType.OnRunJavaScriptDialog) {
                OnRunJavaScriptDialogMessage onRunJavaScriptDialogMessage = (OnRunJavaScriptDialogMessage)message;
                // Dialog replies come through the callback, which sends whatever message the
                // delegate gives it; the reply can arrive later, after the user has answered the
                // dialog.
                dialogHandlerDelegate.handle(getBrowser(), eventQueue, onRunJavaScriptDialogMessage, new Callback() {
                    public final void invoke(Object object) {                    
                      sendMessage((Message)object);
                    }
                });
              } else if (type == MessageType.OnRunAuthDialog) {
                OnRunAuthDialogMessage onRunAuthDialogMessage = (OnRunAuthDialogMessage)message;         
                dialogHandlerDelegate.handle(getBrowser(), eventQueue, onRunAuthDialogMessage, new Callback() {
                    public final void invoke(Object object) {                    
                      sendMessage((Message)object);
                    }
                });
              } else if (type == MessageType.OnWindowClose) {
                // Closing by script is deferred to the event queue, because dispose blocks until
                // the engine removes the channel.
                eventQueue.invokeLater(new Runnable() {
                    public final void run() {
                        WebView.this.dispose();
                    }
                });
              } else if (type == MessageType.OnRunFileChooser) {
                OnRunFileChooserMessage onRunFileChooserMessage = (OnRunFileChooserMessage)message;      
                dialogHandlerDelegate.handle(getBrowser(), eventQueue, onRunFileChooserMessage, new Callback() {
                    public final void invoke(Object object) {                    
                      sendMessage((Message)object);
                    }
                });
              } else if (type == MessageType.OnConsoleMessage) {
                OnConsoleMessage onConsoleMessage = (OnConsoleMessage)message;
                // The console level is converted to the event's enum by name, along with line
                // number, text and source id.
                eventQueue.onConsoleMessage(getConsoleListeners(), new ConsoleEvent(getBrowser(), ConsoleEvent.Level.valueOf(onConsoleMessage.getLevel()), onConsoleMessage.getLineNumber(), onConsoleMessage.getMessage(), onConsoleMessage.getSourceId()));
              } else if (type == MessageType.OnDidCreateScriptContext) {
                final ScriptContextEvent event = new ScriptContextEvent(getBrowser());
                // Each listener gets its own task on the event queue, and the message's echo,
                // below, is queued after all of them.
                for (final ScriptContextListener listener : getScriptContextListeners()) {
                    eventQueue.invokeLater(new Runnable() {
                        public final void run() {
                            listener.onScriptContextCreated(event);
                        }
                    });
                }
                // The engine runs the page's scripts once the listeners have set up the new
                // context, so it waits for the message to come back after them.
                final Message created = message;
                eventQueue.invokeLater(new Runnable() {
                    public final void run() {
                        sendMessage(created);
                    }
                });
              }
            }                            
        });

        // Popup views do not wait for OnRenderViewCreated to show their widget.
        if (parent != null) attachWidget();
    }

    /**
     * Channels of every view share one IPC, so a removed channel matches this view only when both
     * its id and its type equal the widget channel's; a channel with the same id but another type
     * is ignored.
     */
    private final class DetachingIPCListener extends IPCAdapter {
        /**
         * Always the enclosing view, captured at construction.
         */
        private WebView webView;

        private DetachingIPCListener() {
            this.webView = WebView.this;
        }

        @Override
        public final void onChannelRemoved(Channel channel) {
            Channel widgetChannel = webView.widgetView.getWidget().getChannel();
            boolean similarChannelId = channel.getChannelId() == widgetChannel.getChannelId();
            boolean similarChannelType = channel.getType() == widgetChannel.getType();
            if (similarChannelId && similarChannelType) {
                webView.detachWidget();
            }
        }
    }

    /**
     * The browser object of this view: the one made over it, or for a view made without one (a
     * popup's) a browser made over it on first use.
     */
    public synchronized Browser getBrowser() {
        // A view made without a browser, such as a popup's, gets one here on first call; the
        // returned value is read from the field, so it is non-null only if that new browser
        // registers itself through setBrowser.
        if (browser == null) {
            new Browser(this);
        }
        return browser;
    }

    /**
     * Called by the browser made over this view. A view keeps the first browser it gets.
     */
    public synchronized void setBrowser(Browser browser) {
        // Ignoring later calls keeps the view paired with one browser for its whole life.
        if (this.browser == null) {
            this.browser = browser;
        }
    }

    public Channel getChannel() {
        return widgetView.getWidget().getChannel();
    }

    /**
     * The render channel of this view's browser, which carries the page's script objects and
     * its calls to Java objects; null while the engine has none.
     */
    public Channel getRenderChannel() {
        // The IPC finds the render channel paired with this view's browser channel.
        return widgetView.getWidget().getIPC().findRenderChannel(getChannel());
    }    

    /**
     * The dialog handler is given this view; the context menu handler is not set here, so context
     * menus stay unhandled until one is set.
     */
    public void initializeDefaultHandlers() {
        setDialogHandler(new DefaultDialogHandler(this));
        setDownloadHandler(new DefaultDownloadHandler());
        setPopupHandler(new DefaultPopupHandler());                
    }

    public void addTitleListener(TitleListener listener) {
        // Duplicates, judged by equals, are ignored; the same holds for each add method below.
        if (!titleListeners.contains(listener))
            titleListeners.add(listener);
    }

    public void removeTitleListener(TitleListener listener) {
        titleListeners.remove(listener);
    }

    public List<TitleListener> getTitleListeners() {
        return new ArrayList<TitleListener>(titleListeners);
    }

    public void addZoomListener(ZoomListener listener) {
        if (!zoomListeners.contains(listener))
            zoomListeners.add(listener);
    }

    public void removeZoomListener(ZoomListener listener) {
        zoomListeners.remove(listener);
    }

    public List<ZoomListener> getZoomListeners() {
        return new ArrayList<ZoomListener>(zoomListeners);
    }

    public void addLoadListener(LoadListener listener) {
        // The load listener list is locked for add, remove and copy, so a snapshot is never taken
        // in the middle of a change.
        synchronized (loadListeners) {
            if (!loadListeners.contains(listener))
                loadListeners.add(listener);
        }
    }

    public void removeLoadListener(LoadListener listener) {
        synchronized (loadListeners) {
            loadListeners.remove(listener);
        }
    }

    public List<LoadListener> getLoadListeners() {
        synchronized (loadListeners) {
            return new ArrayList<LoadListener>(loadListeners);
        }
    }

    public void addRenderListener(RenderListener listener) {
        if (!renderListeners.contains(listener))
            renderListeners.add(listener);
    }

    public void removeRenderListener(RenderListener listener) {
        renderListeners.remove(listener);
    }

    public List<RenderListener> getRenderListeners() {
        return new ArrayList<RenderListener>(renderListeners);
    }

    public void addConsoleListener(ConsoleListener listener) {
        if (!consoleListeners.contains(listener))
            consoleListeners.add(listener);
    }

    public void removeConsoleListener(ConsoleListener listener) {
        consoleListeners.remove(listener);
    }

    public List<ConsoleListener> getConsoleListeners() {
        return new ArrayList<ConsoleListener>(consoleListeners);
    }

    public void addScriptContextListener(ScriptContextListener listener) {
        if (!scriptContextListeners.contains(listener))
            scriptContextListeners.add(listener);
    }

    public List<ScriptContextListener> getScriptContextListeners() {
        return new ArrayList<ScriptContextListener>(scriptContextListeners);
    }

    /**
     * Null restores the default: the engine's own create flag is passed back unchanged.
     */
    public void setPopupHandler(PopupHandler popupHandler) {
        this.popupHandler = popupHandler;
    }

    public PopupHandler getPopupHandler() {
        return popupHandler;
    }

    public void setContextMenuHandler(ContextMenuHandler contextMenuHandler) {
        this.contextMenuHandler = contextMenuHandler;
    }

    public ContextMenuHandler getContextMenuHandler() {
        return contextMenuHandler;
    }

    /**
     * The delegate keeps the handler and uses it for OnBeforeDownload and OnDownloadUpdated
     * messages.
     */
    public void setDownloadHandler(DownloadHandler downloadHandler) {
        downloadHandlerDelegate.setDownloadHandler(downloadHandler);
    }

    public DownloadHandler getDownloadHandler() {
        return downloadHandlerDelegate.getDownloadHandler();
    }

    public void setDialogHandler(DialogHandler dialogHandler) {
        dialogHandlerDelegate.setDialogHandler(dialogHandler);
    }

    public DialogHandler getDialogHandler() {
        return dialogHandlerDelegate.getDialogHandler();
    }

    public CookieStorage getCookieStorage() {
        return this.cookieStorage;
    }

    public CacheStorage getCacheStorage() {
        return this.cacheStorage;
    }

    public void setLoadHandler(LoadHandler loadHandler) {
        this.loadHandler = loadHandler;
    }

    public LoadHandler getLoadHandler() {
        return loadHandler;
    }

    public JComponent getComponent() {
        return this;
    }

    /**
     * Returns the image currently held by the widget view's memory image.
     */
    public Image getImage() {
        return this.widgetView.getMemoryImage().getImage();
    }

    /**
     * Blocks until the engine has repainted the whole view at the new size. Sizes of zero or below
     * are rejected, and an unchanged size returns at once.
     */
    public void updateSize(int width, int height) {
        if (width <= 0) throw new IllegalArgumentException("The width parameter cannot be <= 0.");
        if (height <= 0) throw new IllegalArgumentException("The height parameter cannot be <= 0.");
        if (this.size.width == width && this.size.height == height)
            return;
        // Recorded before the engine confirms, so a second call with the same size does not wait
        // again.
        this.size.setSize(width, height);
        final CountDownLatch latch = new CountDownLatch(1);
        final Dimension expectedSize = new Dimension(width, height);
        final MemoryImage memoryImage = this.widgetView.getMemoryImage();
        final MemoryImageListener memoryImageListener = new MemoryImageListener() {
            public final void onUpdated(Rectangle rectangle) {
                // Only an update covering the full new size releases the wait. For updateSize(800,
                // 600), a 100x50 partial repaint is ignored and an 800x600 update counts the latch
                // down.
                if (rectangle.getSize().equals(expectedSize)) {
                    latch.countDown();
                }
            }
        };
        // The listener is added before setBounds so the first full-size update cannot be missed,
        // and finally removes it even when the wait fails.
        memoryImage.addMemoryImageListener(memoryImageListener);
        this.widgetView.getWidget().setBounds(new Rectangle(width, height));
        try {
            LatchUtil.await(latch, new BrowserException("Failed to update view bounds."));
        } finally {
            memoryImage.removeMemoryImageListener(memoryImageListener);
        }
    }

    public void setKeyFilter(KeyFilter keyFilter) {
        widgetView.setKeyFilter(keyFilter);
    }

    public BrowserView getView() {
        return this;
    }

    public DOMDocument getDocument() {
        return getDocument(MAIN_FRAME_ID);
    }

    /**
     * The DOM comes from the render process the manager keeps for this view; without one the
     * result is null, as it is in getNodeAtPoint.
     */
    public DOMDocument getDocument(int frameId) {
        RenderProcess process = WebViewManager.INSTANCE.getRenderProcess(this);
        return process != null ? process.getDocument(frameId) : null;
    }

    public DOMNodeAtPoint getNodeAtPoint(int x, int y) {
        RenderProcess process = WebViewManager.INSTANCE.getRenderProcess(this);
        return process != null ? process.getNodeAtPoint(x, y) : null;
    }

    public DOMNodeAtPoint getNodeAtPoint(Point point) {
        // A null point is rejected before its coordinates are read.
        if (point == null) throw new IllegalArgumentException("The point parameter cannot be null.");
        return getNodeAtPoint(point.x, point.y);
    }

    /**
     * Asks the engine to close the browser and waits until it removes this view's browser channel.
     * It then stops the IPC listener, queues the dispose event, shuts down the event queue and
     * unregisters the view from the manager. On an already disposed view only the widget is
     * detached.
     */
    public void dispose() {
        Widget widget = widgetView.getWidget();
        final Channel widgetChannel = widget.getChannel();
        if (!isDisposed()) {
            final CountDownLatch latch = new CountDownLatch(1);
            final IPCAdapter removalListener = new IPCAdapter() {
                @Override
                public final void onChannelRemoved(Channel channel) {
                    boolean isBrowserChannelType = channel.getType() == ChannelType.Browser;
                    boolean equalsChannelId = channel.getChannelId() == widgetChannel.getChannelId();
                    if (equalsChannelId && isBrowserChannelType) {
                      latch.countDown();
                    }
                }
            };
            IPC ipc = widget.getIPC();
            // Registered before the dispose message goes out, so a removal that comes quickly is
            // still seen; it is removed in finally even if the wait fails.
            ipc.addIPCListener(removalListener);
            try {
                widgetChannel.send(new DisposeBrowserMessage(MessageUIDGenerator.generate()));
                LatchUtil.await(latch, new IPCException("Failed to execute WebView dispose post message."));
            } finally {
                ipc.removeIPCListener(removalListener);
            }         
            widgetView.getWidget().getIPC().removeIPCListener(ipcListener);
            // The dispose event is queued before the queue itself is disposed on the next line.
            eventQueue.onDisposed(getDisposeListeners(), new DisposeEvent(getBrowser()));
            eventQueue.dispose();
            WebViewManager.INSTANCE.removeWebView(this);                      
        }
        detachWidget();
    }

    public boolean isDisposed() {
        // A view counts as disposed as soon as its widget channel is closed.
        return widgetView.getWidget().getChannel().isClosed();
    }

    public void addDisposeListener(DisposeListener listener) {
        if (!disposeListeners.contains(listener)) {
            disposeListeners.add(listener);
        }
    }

    public void removeDisposeListener(DisposeListener listener) {
        disposeListeners.remove(listener);
    }

    public List<DisposeListener> getDisposeListeners() {
        return new ArrayList<DisposeListener>(disposeListeners);
    }

    public void loadURL(String url) {
        loadURL(MAIN_FRAME_ID, url);
    }

    public void loadURL(int frameId, String url) {
        // Only null is rejected; any other string, even an empty one, goes to the engine as is.
        if (url == null) throw new IllegalArgumentException("The url parameter cannot be null.");
        sendMessage(new LoadURLMessage(MessageUIDGenerator.generate(), url, frameId));
    }

    public void loadURL(LoadURLParams params) {
        if (params == null) throw new IllegalArgumentException("The params parameter cannot be null.");
        // Without post data this is a plain main-frame load. With it, the request carries a
        // form-urlencoded Content-Type header and the body as bytes of String.getBytes(), which
        // uses the platform's default charset.
        String postData = params.getBrowserInitiatedPostData();
        if (postData == null) {
            loadURL(params.getURL());
        } else {
            sendMessage(new LoadURLMessage(MessageUIDGenerator.generate(), params.getURL(), MAIN_FRAME_ID, "Content-Type: application/x-www-form-urlencoded\n", postData.getBytes()));
        }
    }

    public void loadHTML(String html) {
        loadHTML(MAIN_FRAME_ID, html);
    }

    public void loadHTML(int frameId, String html) {
        // Null and empty HTML are both rejected; the text is then loaded as UTF-8 with no base
        // URL.
        if ((html == null) || (html.isEmpty())) throw new IllegalArgumentException("The html parameter cannot be null or empty.");
        loadHTML(frameId, new LoadHTMLParams(html, "UTF-8", null));
    }

    public void loadHTML(LoadHTMLParams params) {
        loadHTML(MAIN_FRAME_ID, params);        
    }

    public void loadHTML(int frameId, LoadHTMLParams params) {
        if (params == null) throw new IllegalArgumentException("The params parameter cannot be null.");
        // HTML loads are data loads with the MIME type text/html, using the encoding and base URL
        // given in the params.
        loadData(frameId, new LoadDataParams(params.getHTML(), "text/html", params.getTextEncoding(), params.getBaseURL()));
    }

    public void loadData(LoadDataParams params) {
        loadData(MAIN_FRAME_ID, params);
    }

    public void loadData(int frameId, LoadDataParams params) {
        if (params == null) throw new IllegalArgumentException("The params parameter cannot be null.");
        // Data, MIME type, encoding and base URL go to the engine as given, with no checks beyond
        // the null params.
        sendMessage(new LoadDataMessage(MessageUIDGenerator.generate(), params.getData(), params.getMimeType(), params.getTextEncoding(), params.getBaseURL(), frameId));
    }

    public String getHTML() {
        return getHTML(MAIN_FRAME_ID);
    }

    public String getHTML(int frameId) {
        // Blocks for the engine's reply, which carries the frame's HTML; the request goes out with
        // its HTML slot null.
        GetHTMLMessage message = postMessage(new GetHTMLMessage(MessageUIDGenerator.generate(), frameId, null));
        return message.getHTML();
    }

    public String getURL() {
        GetURLMessage message = postMessage(new GetURLMessage(MessageUIDGenerator.generate()));
        return message.getURL();
    }

    public void executeJavaScript(String javaScript) {
        executeJavaScript(MAIN_FRAME_ID, javaScript);
    }

    public JSValue executeJavaScriptAndReturnValue(String javaScript) {
        return executeJavaScriptAndReturnValue(MAIN_FRAME_ID, javaScript);
    }

    /**
     * Frame ids are long here, and the int MAIN_FRAME_ID widens to it. The script is sent without
     * waiting, so errors and results are not returned.
     */
    public void executeJavaScript(long frameId, String javaScript) {
        if (javaScript == null) throw new IllegalArgumentException("The javaScript parameter cannot be null.");
        sendMessage(new ExecuteJavaScriptMessage(MessageUIDGenerator.generate(), frameId, javaScript));
    }

    public JSValue executeJavaScriptAndReturnValue(long frameId, String javaScript) {
        if (javaScript == null) throw new IllegalArgumentException("The javaScript parameter cannot be null.");
        // The true flag asks the engine for the script's result, and the reply is turned into a
        // JSValue by JSValueParser.
        ExecuteJavaScriptMessage message = postMessage(
                new ExecuteJavaScriptMessage(MessageUIDGenerator.generate(), frameId, javaScript, true)
        );
        return JSValueParser.create(message);
    }

    public void registerFunction(String name, BrowserFunction function) {
        browserFunctions.put(name, function);
    }

    public void unregisterFunction(String name) {
        browserFunctions.remove(name);
    }

    public List<String> getBrowserFunctionNames() {
        return new ArrayList<String>(browserFunctions.keySet());
    }

    public BrowserFunction getBrowserFunction(String name) {
        return browserFunctions.get(name);
    }

    public String getTitle() {
        GetTitleMessage message = postMessage(new GetTitleMessage(MessageUIDGenerator.generate()));
        return message.getTitle();
    }

    public void setZoomLevel(double zoomLevel) {
        // Sets an absolute zoom level; zoomIn, zoomOut and zoomReset instead send a PageZoom step
        // value.
        sendMessage(new SetZoomLevelMessage(MessageUIDGenerator.generate(), zoomLevel));
    }

    public double getZoomLevel() {
        GetZoomLevelMessage message = postMessage(new GetZoomLevelMessage(MessageUIDGenerator.generate()));
        return message.getZoomLevel();
    }

    public void zoomIn() {
        sendMessage(new SetZoomMessage(MessageUIDGenerator.generate(), PageZoom.PAGE_ZOOM_IN.getValue()));
    }

    public void zoomOut() {
        sendMessage(new SetZoomMessage(MessageUIDGenerator.generate(), PageZoom.PAGE_ZOOM_OUT.getValue()));
    }

    public void zoomReset() {
        sendMessage(new SetZoomMessage(MessageUIDGenerator.generate(), PageZoom.PAGE_ZOOM_RESET.getValue()));
    }

    public boolean isLoading() {
        // Blocks for the reply and returns its flag; canGoBack and canGoForward below work the
        // same way.
        IsLoadingMessage message = postMessage(new IsLoadingMessage(MessageUIDGenerator.generate()));
        return message.isLoading();
    }

    public void stop() {
        sendMessage(new StopMessage(MessageUIDGenerator.generate()));
    }

    public void goBack() {
        sendMessage(new GoBackMessage(MessageUIDGenerator.generate()));
    }

    public boolean canGoBack() {
        CanGoBackMessage message = postMessage(new CanGoBackMessage(MessageUIDGenerator.generate()));
        return message.canGoBack();
    }

    public void goForward() {
        sendMessage(new GoForwardMessage(MessageUIDGenerator.generate()));
    }

    public boolean canGoForward() {
        CanGoForwardMessage message = postMessage(new CanGoForwardMessage(MessageUIDGenerator.generate()));
        return message.canGoForward();
    }

    public void reload() {
        // The no-argument reloads pass false, so reposts are not checked.
        reload(false);
    }

    public void reloadIgnoringCache() {
        reloadIgnoringCache(false);
    }

    public void reload(boolean checkForReposts) {
        sendMessage(new ReloadMessage(MessageUIDGenerator.generate(), checkForReposts));
    }

    public void reloadIgnoringCache(boolean checkForReposts) {
        sendMessage(new ReloadIgnoringCacheMessage(MessageUIDGenerator.generate(), checkForReposts));
    }

    /**
     * One-way send, used where no result is read.
     */
    private void sendMessage(Message message) {
        widgetView.getWidget().getChannel().send(message);
    }

    private <T extends Message> T postMessage(T message) {
        // Blocks for the engine's reply of the same message type and returns it.
        return widgetView.getWidget().getChannel().post(message);
    }

    /**
     * Swing's component tree may only change on the event dispatch thread, so the change is
     * deferred there. validate lays out the added widget and repaint shows it.
     */
    private void attachWidget() {
        SwingUtilities.invokeLater(new Runnable() {
            public final void run() {
                WebView.this.add(widgetView, BorderLayout.CENTER);
                WebView.this.validate();
                WebView.this.repaint();
            }
        });
    }

    /**
     * Deferred to the event dispatch thread like attachWidget. Removing a widget that is not a
     * child leaves the component unchanged, so detaching twice does no harm.
     */
    private void detachWidget() {
        SwingUtilities.invokeLater(new Runnable() {
            public final void run() {
              WebView.this.remove(widgetView);
              WebView.this.validate();
              WebView.this.repaint();
            }
        });
    }
}
