/*
 * WebView is a Swing component that implements Browser by sending API calls as messages over its
 * widget's IPC channel, and by turning the messages that arrive on that channel into listener
 * events, handler calls and Swing changes. Calls use one of two helpers: sendMessage sends a
 * request and waits for no reply, while postMessage returns the reply message, from which getters
 * read their value. A channel listener registered in the constructor sorts incoming messages by
 * type, and most branches pass their event to a ChromiumEventQueue rather than calling listeners
 * directly. The widget view is added to this component when a render view is created and removed
 * when the render view goes away, when its channel is removed or on dispose. Disposing sends a
 * dispose message, then blocks until the shared IPC process reports that the channel was removed.
 */
package com.teamdev.jxbrowser.chromium.internal;

import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.BrowserPreferences;
import com.teamdev.jxbrowser.chromium.ContextMenuHandler;
import com.teamdev.jxbrowser.chromium.ContextMenuParams;
import com.teamdev.jxbrowser.chromium.DialogHandler;
import com.teamdev.jxbrowser.chromium.DownloadHandler;
import com.teamdev.jxbrowser.chromium.JSValue;
import com.teamdev.jxbrowser.chromium.LoadDataParams;
import com.teamdev.jxbrowser.chromium.LoadHTMLParams;
import com.teamdev.jxbrowser.chromium.MediaType;
import com.teamdev.jxbrowser.chromium.PopupContainer;
import com.teamdev.jxbrowser.chromium.PopupHandler;
import com.teamdev.jxbrowser.chromium.PopupParams;
import com.teamdev.jxbrowser.chromium.events.DisposeEvent;
import com.teamdev.jxbrowser.chromium.events.DisposeListener;
import com.teamdev.jxbrowser.chromium.events.FailLoadingEvent;
import com.teamdev.jxbrowser.chromium.events.FinishLoadingEvent;
import com.teamdev.jxbrowser.chromium.events.FrameLoadEvent;
import com.teamdev.jxbrowser.chromium.events.LoadEvent;
import com.teamdev.jxbrowser.chromium.events.LoadListener;
import com.teamdev.jxbrowser.chromium.events.RenderEvent;
import com.teamdev.jxbrowser.chromium.events.RenderListener;
import com.teamdev.jxbrowser.chromium.events.StartLoadingEvent;
import com.teamdev.jxbrowser.chromium.events.TitleEvent;
import com.teamdev.jxbrowser.chromium.events.TitleListener;
import com.teamdev.jxbrowser.chromium.events.ZoomEvent;
import com.teamdev.jxbrowser.chromium.events.ZoomListener;
import com.teamdev.jxbrowser.chromium.internal.ipc.Channel;
import com.teamdev.jxbrowser.chromium.internal.ipc.events.ChannelListener;
import com.teamdev.jxbrowser.chromium.internal.ipc.IPC;
import com.teamdev.jxbrowser.chromium.internal.ipc.events.IPCAdapter;
import com.teamdev.jxbrowser.chromium.internal.ipc.IPCManager;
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

import java.awt.BorderLayout;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * Chromium browser view.
 */
public class WebView extends JComponent implements Browser {
    static {
        // One-time static initialization.
        Initializer.getInstance().initialize();
    }

    /**
     * Value -1 that every overload without a frame argument passes on as the frame ID of its
     * message.
     */
    public static final int MAIN_FRAME_ID = -1;
    /**
     * Supplies the Widget whose Channel carries every outgoing and incoming message, and is the
     * child added to and removed from the center of this component.
     */
    private final WidgetView widgetView;
    /**
     * Delivers listener events, context menu calls, dialog work and the window-close dispose. It
     * is disposed at the end of the first successful dispose().
     */
    private final ChromiumEventQueue eventQueue;
    /**
     * The only listener list that is locked on itself in its add, remove and get methods; the
     * event queue receives a copy taken under that lock.
     */
    private final List<LoadListener> loadListeners;
    /**
     * Like the other listener lists, it rejects a listener that is already present (by equals),
     * and its getter returns a copy so events iterate over a snapshot.
     */
    private final List<ZoomListener> zoomListeners;
    private final List<TitleListener> titleListeners;
    private final List<RenderListener> renderListeners;
    private final List<DisposeListener> disposeListeners;
    /**
     * Holds the dialog handler and builds the reply messages for JavaScript and auth dialogs,
     * handing them back through a callback.
     */
    private final DialogHandlerDelegate dialogHandlerDelegate;
    /**
     * Holds the download handler. For OnBeforeDownload it returns the reply message to send; for
     * OnDownloadUpdated its result is not used.
     */
    private final DownloadHandlerDelegate downloadHandlerDelegate;
    /**
     * Asked by OnShouldCreateWebContents for a popup container. While it is null, that message is
     * sent back unchanged.
     */
    private PopupHandler popupHandler;
    /**
     * Only stored and returned here; no message in this class reads it.
     */
    private BrowserPreferences preferences;
    /**
     * Passes state between two messages: set from the popup handler's answer to
     * OnShouldCreateWebContents, used and then cleared by the next OnAddNewContents.
     */
    private PopupContainer popupContainer;
    /**
     * While this is null, OnShowContextMenu messages are dropped without any reply.
     */
    private ContextMenuHandler contextMenuHandler;

    /**
     * Creates new {@link com.teamdev.jxbrowser.chromium.internal.WebView}
     * with the specified component on which the browser will be rendered.
     *
     * @param widgetView The component on which the browser will be rendered.
     */
    public WebView(WidgetView widgetView) {
        // No parent, so the widget stays detached until the channel reports OnRenderViewCreated.
        this(widgetView, null);
    }

    /**
     * Creates new {@link com.teamdev.jxbrowser.chromium.internal.WebView}
     * with the specified component on which the browser will be rendered.
     *
     * @param widgetView     The component on which the browser will be rendered.
     * @param parentWebView  The parent web view of the web view to be created.
     */
    public WebView(WidgetView widgetView, WebView parentWebView) {
        this.widgetView = widgetView;
        eventQueue = new ChromiumEventQueue();
        titleListeners = new ArrayList<TitleListener>();
        loadListeners = new ArrayList<LoadListener>();
        renderListeners = new ArrayList<RenderListener>();
        zoomListeners = new ArrayList<ZoomListener>();
        disposeListeners = new ArrayList<DisposeListener>();
        dialogHandlerDelegate = new DialogHandlerDelegate();
        downloadHandlerDelegate = new DownloadHandlerDelegate();
        // BorderLayout lets the widget view fill the whole component once attachWidget adds it at
        // CENTER.
        setLayout(new BorderLayout());

        // Detaches the widget when the shared IPC process reports that this view's channel was
        // removed, matching by channel ID; the listener then removes itself from that process.
        final IPC ipc = IPCManager.INSTANCE.defaultProcess();
        IPCAdapter ipcAdapter = new IPCAdapter() {
            @Override
            public void onChannelRemoved(Channel channel) {
                if (channel.getChannelId() == WebView.this.widgetView.getWidget().getChannel().getChannelId()) {
                    detachWidget();
                    ipc.removeIPCListener(this);
                }
            }
        };
        ipc.addIPCListener(ipcAdapter);
        // Sorts each incoming message by type in one if/else chain; a type not listed here is
        // ignored. Replies are sent on the same channel with sendMessage, and Swing changes are
        // deferred with SwingUtilities.invokeLater.
        widgetView.getWidget().getChannel().addChannelListener(new ChannelListener() {
            public void onMessageReceived(Message message) {
                MessageType type = message.getType();
                if (type == MessageType.OnShowPopupWidget) {
                    OnShowPopupWidgetMessage popupMessage = (OnShowPopupWidgetMessage) message;
                    // Gets the channel id and the bounds of the popup.
                    int channelID = popupMessage.getChannelId();
                    Rectangle bounds = popupMessage.getPopupBounds();
                    // Creates the popup widget with the specified id and bounds.
                    final PopupWidget popupWidget = new PopupWidget(widgetView, channelID, bounds);
                    // One-shot listener: the first wheel event over the widget view removes the
                    // listener and disposes the popup, so scrolling closes the popup.
                    widgetView.addMouseWheelListener(new MouseWheelListener() {
                        public void mouseWheelMoved(MouseWheelEvent e) {
                            widgetView.removeMouseWheelListener(this);
                            popupWidget.dispose();
                        }
                    });
                    // The finally block sends the reply even if show throws, so the side that sent
                    // OnShowPopupWidget always gets its answer.
                    try {
                        // Shows the popup widget.
                        popupWidget.show();
                    } finally {
                        // Sends reply to the OnShowPopupWidget message.
                        sendMessage(popupMessage);
                    }
                } else if (type == MessageType.OnRenderViewCreated) {
                    // The widget is attached before render listeners are told, so a listener sees
                    // a view that is already queued for display.
                    attachWidget();
                    eventQueue.onRenderCreated(getRenderListeners(), new RenderEvent(WebView.this));
                } else if (type == MessageType.OnRenderViewGone) {
                    OnRenderViewGoneMessage renderGoneMessage = (OnRenderViewGoneMessage) message;
                    // Detaches the widget view until a new render view is created.
                    detachWidget();
                    // The event carries the error code and a TerminationStatus converted with
                    // valueOf from the status in the message.
                    RenderEvent event = new RenderEvent(
                            WebView.this,
                            renderGoneMessage.getErrorCode(),
                            TerminationStatus.valueOf(renderGoneMessage.getTerminationStatus()));
                    eventQueue.onRenderGone(getRenderListeners(), event);
                } else if (type == MessageType.OnTakeFocus) {
                    OnTakeFocusMessage takeFocusMessage = (OnTakeFocusMessage) message;
                    // Reverse focus traversal moves to the previous component, otherwise to the
                    // next; both run later on the Swing event thread through the current
                    // KeyboardFocusManager.
                    if (takeFocusMessage.isReverse()) {
                        // Moves focus to the previous component.
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                KeyboardFocusManager kfm = KeyboardFocusManager.getCurrentKeyboardFocusManager();
                                kfm.focusPreviousComponent();
                            }
                        });

                    } else {
                        // Moves focus to the next component.
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                KeyboardFocusManager kfm = KeyboardFocusManager.getCurrentKeyboardFocusManager();
                                kfm.focusNextComponent();
                            }
                        });
                    }
                } else if (type == MessageType.OnDidStartProvisionalLoadForFrame) {
                    // Carries frame and parent frame IDs, the main-frame flag, the validated URL
                    // and the error-page flag into the start event.
                    OnDidStartProvisionalLoadForFrameMessage startMessage =
                            (OnDidStartProvisionalLoadForFrameMessage) message;
                    StartLoadingEvent event = new StartLoadingEvent(WebView.this,
                            startMessage.getFrameId(),
                            startMessage.getParentFrameId(),
                            startMessage.isMainFrame(),
                            startMessage.getValidatedURL(),
                            startMessage.isErrorPage());
                    eventQueue.onStartLoadingFrame(getLoadListeners(), event);
                } else if (type == MessageType.OnDidFinishLoad) {
                    OnDidFinishLoadMessage finishMessage = (OnDidFinishLoadMessage) message;
                    FinishLoadingEvent event = new FinishLoadingEvent(WebView.this,
                            finishMessage.getFrameId(),
                            finishMessage.isMainFrame(),
                            finishMessage.getValidatedURL());
                    eventQueue.onFinishLoadingFrame(getLoadListeners(), event);
                } else if (type == MessageType.OnDidFailProvisionalLoad) {
                    OnDidFailProvisionalLoadMessage failMessage =
                            (OnDidFailProvisionalLoadMessage) message;
                    // A provisional load failure and an ordinary load failure build the same
                    // FailLoadingEvent and use the same queue call, so a listener cannot tell them
                    // apart.
                    FailLoadingEvent event = new FailLoadingEvent(WebView.this,
                            failMessage.getFrameId(),
                            failMessage.isMainFrame(),
                            failMessage.getValidatedURL(),
                            failMessage.getErrorCode(),
                            failMessage.getErrorDescription());
                    eventQueue.onFailLoadingFrame(getLoadListeners(), event);
                } else if (type == MessageType.OnDidFailLoad) {
                    OnDidFailLoadMessage failMessage = (OnDidFailLoadMessage) message;
                    FailLoadingEvent event = new FailLoadingEvent(WebView.this,
                            failMessage.getFrameId(),
                            failMessage.isMainFrame(),
                            failMessage.getValidatedURL(),
                            failMessage.getErrorCode(),
                            failMessage.getErrorDescription());
                    eventQueue.onFailLoadingFrame(getLoadListeners(), event);
                } else if (type == MessageType.OnDocumentAvailableInMainFrame) {
                    // Only a plain LoadEvent with no frame ID is sent here. Per-frame completion
                    // comes from OnDocumentLoadedInFrame below.
                    eventQueue.onDocumentLoadedInMainFrame(getLoadListeners(), new LoadEvent(WebView.this));
                } else if (type == MessageType.OnDocumentLoadedInFrame) {
                    OnDocumentLoadedInFrameMessage loadedMessage =
                            (OnDocumentLoadedInFrameMessage) message;
                    eventQueue.onDocumentLoadedInFrame(getLoadListeners(), new FrameLoadEvent(WebView.this, loadedMessage.getFrameId()));
                } else if (type == MessageType.OnTitleChange) {
                    OnTitleChangeMessage titleMessage = (OnTitleChangeMessage) message;
                    eventQueue.onTitleChange(getTitleListeners(), new TitleEvent(WebView.this, titleMessage.getTitle()));
                } else if (type == MessageType.OnTooltipChange) {
                    OnTooltipChangeMessage tooltipMessage = (OnTooltipChangeMessage) message;
                    // Null and empty text both clear the tooltip: "" fails the length check and
                    // sets null, while "Open link" is set as it is.
                    final String tooltipText = tooltipMessage.getTooltipText();
                    Runnable runnable = new Runnable() {
                        public void run() {
                            if (tooltipText != null && tooltipText.length() > 0) {
                                widgetView.setToolTipText(tooltipText);
                            } else {
                                widgetView.setToolTipText(null);
                            }
                        }
                    };
                    SwingUtilities.invokeLater(runnable);
                } else if (type == MessageType.OnShouldCreateWebContents) {
                    // The decision travels back in the same message object: the shouldCreate flag
                    // is set to whether the handler returned a container, and the message is sent
                    // as the reply.
                    OnShouldCreateWebContentsMessage createMessage = (OnShouldCreateWebContentsMessage) message;
                    String frameName = createMessage.getFrameName();
                    String url = createMessage.getTargetURL();
                    if (popupHandler != null) {
                        PopupParams params = new PopupParams(WebView.this, frameName, url);
                        // Calls the handler.
                        popupContainer = popupHandler.handlePopup(params);
                        // Indicates whether the popup container will accept the new web contents or not.
                        createMessage.setShouldCreate(popupContainer != null);
                    }
                    // Sent whether or not a handler is set; without a handler the flag keeps
                    // whatever value the message arrived with.
                    sendMessage(createMessage);
                } else if (type == MessageType.OnAddNewContents) {
                    OnAddNewContentsMessage addMessage = (OnAddNewContentsMessage) message;
                    int channelID = addMessage.getChannelId();
                    IPC ipc = IPCManager.INSTANCE.defaultProcess();
                    // The new contents' channel may not be registered yet, so waitChannel is
                    // called before getChannel. A null channel afterwards skips the whole branch.
                    if (!ipc.hasChannel(channelID)) {
                        ipc.waitChannel(channelID);
                    }
                    Channel channel = ipc.getChannel(channelID);
                    if (channel != null) {
                        Widget widget = new Widget(channel);
                        WidgetView widgetView = new WidgetView(widget);
                        // Passing this view as parent makes the new view attach its widget at once
                        // instead of waiting for OnRenderViewCreated.
                        WebView webView = new WebView(widgetView, WebView.this);
                        Rectangle bounds = addMessage.getInitialBounds();
                        // The view is only inserted if a container was saved earlier; the field is
                        // then cleared so each container receives one browser. Without a
                        // container, the view is built but never shown.
                        if (popupContainer != null) {
                            popupContainer.insertBrowser(webView, bounds);
                            popupContainer = null;
                        }
                    }
                } else if (type == MessageType.OnShowContextMenu) {
                    final OnShowContextMenuMessage menuMessage = (OnShowContextMenuMessage) message;
                    if (contextMenuHandler != null) {
                        // The media type is converted with MediaType.valueOf before the parameters
                        // are built; all other values are copied from the message.
                        MediaType mediaType = MediaType.valueOf(menuMessage.getMediaType());
                        final ContextMenuParams params = new ContextMenuParams(
                                WebView.this,
                                mediaType, menuMessage.getX(),
                                menuMessage.getY(),
                                menuMessage.getLinkURL(),
                                menuMessage.getLinkText(),
                                menuMessage.getSrcURL(),
                                menuMessage.isImageBlocked(),
                                menuMessage.getPageURL(),
                                menuMessage.getFrameURL(),
                                menuMessage.getFrameId(),
                                menuMessage.getSelectionText(),
                                menuMessage.getMisspelledWord(),
                                menuMessage.getFrameCharset());

						// The handler runs later through the event queue, not inside this
						// listener; params is final so the runnable can capture it.
						eventQueue.invokeLater(new Runnable() {
                            public void run() {
                                contextMenuHandler.showContextMenu(params);
                            }
                        });
                    }
                } else if (type == MessageType.OnZoomChanged) {
                    OnZoomChangedMessage zoomMessage = (OnZoomChangedMessage) message;
                    // The event carries the new level, the remember flag and the URL from the
                    // message.
                    eventQueue.onZoomChanged(getZoomListeners(), new ZoomEvent(WebView.this, zoomMessage.getZoomLevel(), zoomMessage.isRemember(), zoomMessage.getURL()));
                } else if (type == MessageType.OnBeforeDownload) {
                    OnBeforeDownloadMessage downloadMessage = (OnBeforeDownloadMessage) message;
                    // Sends the result of the download processing.
                    sendMessage(downloadHandlerDelegate.handle(downloadMessage));
                } else if (type == MessageType.OnDownloadUpdated) {
                    OnDownloadUpdatedMessage updateMessage = (OnDownloadUpdatedMessage) message;
                    // Progress updates get no reply; only the delegate handles them.
                    downloadHandlerDelegate.handle(updateMessage);
                } else if (type == MessageType.OnRunJavaScriptDialog) {
                    OnRunJavaScriptDialogMessage dialogMessage = (OnRunJavaScriptDialogMessage) message;
					// The delegate receives the event queue to schedule the dialog, and returns
					// its reply through the callback. Whatever message it hands over is sent back
					// on the channel.
					dialogHandlerDelegate.handle(eventQueue, dialogMessage, new Callback() {
                        public void invoke(Object result) {
                            sendMessage((Message) result);
                        }
                    });
                } else if (type == MessageType.OnRunAuthDialog) {
                    OnRunAuthDialogMessage authMessage = (OnRunAuthDialogMessage) message;
					// Auth dialogs follow the same path as JavaScript dialogs, with the reply sent
					// through the callback.
					dialogHandlerDelegate.handle(eventQueue, authMessage, new Callback() {
                        public void invoke(Object result) {
                            sendMessage((Message) result);
                        }
                    });
                } else if (type == MessageType.OnWindowClose) {
                    // dispose blocks on a latch, so it is queued on the event queue instead of
                    // running inside the channel listener.
                    eventQueue.invokeLater(new Runnable() {
                        public void run() {
                            dispose();
                        }
                    });
                }
            }
        });
        // Only views created with a parent attach here; a top-level view waits for
        // OnRenderViewCreated.
        if (parentWebView != null) {
            // Display the new web view of the popup browser.
            attachWidget();
        }
    }

    /**
     * Adds a new {@link com.teamdev.jxbrowser.chromium.events.TitleListener}.
     *
     * @param listener A new listener to add.
     */
    public void addTitleListener(TitleListener listener) {
        // contains uses equals, so adding the same listener twice keeps one entry.
        if (!titleListeners.contains(listener)) {
            titleListeners.add(listener);
        }
    }

    /**
     * Removes a specified listener of change title events.
     *
     * @param listener A listener to remove.
     */
    public void removeTitleListener(TitleListener listener) {
        titleListeners.remove(listener);
    }

    /**
     * Gets all added title listeners.
     *
     * @return All added title listeners.
     */
    public List<TitleListener> getTitleListeners() {
        // Returns a copy, so a listener that adds or removes listeners while being notified does
        // not change the list being iterated.
        return new ArrayList<TitleListener>(titleListeners);
    }

    /**
     * Adds a new {@link com.teamdev.jxbrowser.chromium.events.ZoomListener}.
     *
     * @param listener A new listener to add.
     */
    public void addZoomListener(ZoomListener listener) {
        if (!zoomListeners.contains(listener)) {
            zoomListeners.add(listener);
        }
    }

    /**
     * Removes a specified listener of zoom events.
     *
     * @param listener A listener to remove.
     */
    public void removeZoomListener(ZoomListener listener) {
        zoomListeners.remove(listener);
    }

    /**
     * Gets all added zoom listeners.
     *
     * @return All added zoom listeners.
     */
    public List<ZoomListener> getZoomListeners() {
        return new ArrayList<ZoomListener>(zoomListeners);
    }

    /**
     * Adds a new {@link com.teamdev.jxbrowser.chromium.events.LoadListener}.
     *
     * @param listener A new listener to add.
     */
    public void addLoadListener(LoadListener listener) {
        // Add, remove and copy all lock the list itself, so a copy taken by getLoadListeners never
        // sees a half-done change.
        synchronized (loadListeners) {
            if (!loadListeners.contains(listener)) {
                loadListeners.add(listener);
            }
        }
    }

    /**
     * Removes a specified listener of change load events.
     *
     * @param listener A listener to remove.
     */
    public void removeLoadListener(LoadListener listener) {
        synchronized (loadListeners) {
            loadListeners.remove(listener);
        }
    }

    /**
     * Gets all added load listeners.
     *
     * @return All added load listeners.
     */
    public List<LoadListener> getLoadListeners() {
        synchronized (loadListeners) {
            return new ArrayList<LoadListener>(loadListeners);
        }
    }

    /**
     * Adds a new {@link com.teamdev.jxbrowser.chromium.events.RenderListener}.
     *
     * @param listener A new listener to add.
     */
    public void addRenderListener(RenderListener listener) {
        if (!renderListeners.contains(listener)) {
            renderListeners.add(listener);
        }
    }

    /**
     * Removes a specified listener of render events.
     *
     * @param listener A listener to remove.
     */
    public void removeRenderListener(RenderListener listener) {
        renderListeners.remove(listener);
    }

    /**
     * Gets all added render listeners.
     *
     * @return All added render listeners.
     */
    public List<RenderListener> getRenderListeners() {
        return new ArrayList<RenderListener>(renderListeners);
    }

    /**
     * Sets the handler to process requests to open new tabs, popup windows or dialogs.
     *
     * @param handler The handler to process requests to open new tabs, popup windows or dialogs.
     */
    public void setPopupHandler(PopupHandler handler) {
        this.popupHandler = handler;
    }

    /**
     * Gets the handler to process requests to open new tabs, popup windows or dialogs.
     *
     * @return The handler to process requests to open new tabs, popup windows or dialogs.
     */
    public PopupHandler getPopupHandler() {
        return popupHandler;
    }

    /**
     * Sets the handler to show context menu.
     *
     * @param handler The handler to show context menu.
     */
    public void setContextMenuHandler(ContextMenuHandler handler) {
        this.contextMenuHandler = handler;
    }

    /**
     * Gets the handler to show context menu.
     *
     * @return The handler to show context menu.
     */
    public ContextMenuHandler getContextMenuHandler() {
        return contextMenuHandler;
    }

    /**
     * Sets the handler to process downloads.
     *
     * @param handler The handler to process downloads.
     */
    public void setDownloadHandler(DownloadHandler handler) {
        // Stored in the delegate, which reads it when a download message arrives.
        downloadHandlerDelegate.setDownloadHandler(handler);
    }

    /**
     * Gets the handler to process downloads.
     *
     * @return The handler to process downloads.
     */
    public DownloadHandler getDownloadHandler() {
        return downloadHandlerDelegate.getDownloadHandler();
    }

    /**
     * Sets the handler to show modal dialogs, alert boxes, and other dialog boxes.
     *
     * @param handler The handler to show modal dialogs, alert boxes, and other dialog boxes.
     */
    public void setDialogHandler(DialogHandler handler) {
        // Stored in the delegate, which reads it when a dialog message arrives.
        dialogHandlerDelegate.setDialogHandler(handler);
    }

    /**
     * Gets the handler to show modal dialogs, alert boxes, and other dialog boxes.
     *
     * @return The handler to show modal dialogs, alert boxes, and other dialog boxes.
     */
    public DialogHandler getDialogHandler() {
        return dialogHandlerDelegate.getDialogHandler();
    }

    /**
     * The view is its own Swing component.
     */
    public JComponent getComponent() {
        return this;
    }

    public BrowserPreferences getPreferences() {
        return preferences;
    }

    public void setPreferences(BrowserPreferences preferences) {
        this.preferences = preferences;
    }

    public void setAlternateErrorPageURL(String url) {
        throw new UnsupportedOperationException();
    }

    public void dispose() {

        // The channel is taken first, so the latch listener can match the removed channel by its
        // ID.
        final Channel channel = widgetView.getWidget().getChannel();

        // An already-closed channel skips the message, the wait and the dispose events, but the
        // widget is still detached below.
        if (!isDisposed()) {

            // Counted down by the IPC listener when a removed channel has this view's channel ID.
            final CountDownLatch latch = new CountDownLatch(1);

            IPCAdapter ipcAdapter = new IPCAdapter() {
                @Override
                public void onChannelRemoved(Channel ch) {
                    if (ch.getChannelId() == channel.getChannelId()) {
                        latch.countDown();
                    }
                }
            };

            IPC ipc = IPCManager.INSTANCE.defaultProcess();
            // Registered before the dispose message is sent, so a removal reported right after the
            // send is not missed.
            ipc.addIPCListener(ipcAdapter);

            try {

                // Sends message on closing the browser.
                channel.send(new DisposeBrowserMessage(MessageUIDGenerator.generate()));
                // Waits until the channel is removed, but no more than 30 seconds, otherwise throws exception.
                if (!latch.await(30, TimeUnit.SECONDS)) {
                    throw new RuntimeException(new TimeoutException());
                }
            } catch (InterruptedException e) {
                // Restores the interrupt flag and goes on to notify dispose listeners, even though
                // the channel's removal was never confirmed.
                Thread.currentThread().interrupt();
            } finally {
                ipc.removeIPCListener(ipcAdapter);
            }

            // Dispose listeners are notified before the event queue itself is disposed.
            eventQueue.onDisposed(getDisposeListeners(), new DisposeEvent(this));
            eventQueue.dispose();
        }

        // Runs on every call, including when the view was already disposed; Container.remove does
        // nothing if the widget view is not a child.
        detachWidget();
    }

    public boolean isDisposed() {
        // Disposal has no flag of its own; the channel's closed state decides it.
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
        // Targets the frame ID -1 through the frame overload.
        loadURL(MAIN_FRAME_ID, url);
    }

    public void loadURL(LoadURLParams params) {
        throw new UnsupportedOperationException();
    }

    public void loadURL(int frameId, String url) {
        // Null is rejected before any message is built; an empty string is sent as it is.
        if (url == null) {
            throw new IllegalArgumentException("The url parameter cannot be null.");
        }
        sendMessage(new LoadURLMessage(MessageUIDGenerator.generate(), url, frameId));
    }

    public void loadURL(int frameId, LoadURLParams params) {
        throw new UnsupportedOperationException();
    }

    public void loadHTML(String html) {
        loadHTML(MAIN_FRAME_ID, html);
    }

    public void loadHTML(int frameId, String html) {
        // Null or empty HTML is rejected. Otherwise it is wrapped as UTF-8 with a null base URL
        // and sent as data.
        if (html == null || html.isEmpty()) {
            throw new IllegalArgumentException("The html parameter cannot be null or empty.");
        }
        loadHTML(frameId, new LoadHTMLParams(html, "UTF-8", null));
    }

    public void loadHTML(LoadHTMLParams params) {
        loadHTML(MAIN_FRAME_ID, params);
    }

    public void loadHTML(int frameId, LoadHTMLParams params) {
        // HTML is sent as data with MIME type "text/html", keeping the encoding and base URL from
        // the parameters.
        loadData(frameId, new LoadDataParams(params.getHTML(), "text/html", params.getTextEncoding(), params.getBaseURL()));
    }

    public void loadData(LoadDataParams params) {
        loadData(MAIN_FRAME_ID, params);
    }

    public void loadData(int frameId, LoadDataParams params) {
        // Null parameters are rejected; their fields are copied into one LoadDataMessage together
        // with the frame ID.
        if (params == null) {
            throw new IllegalArgumentException("The params parameter cannot be null.");
        }
        sendMessage(new LoadDataMessage(MessageUIDGenerator.generate(), params.getData(), params.getMimeType(), params.getTextEncoding(), params.getBaseURL(), frameId));
    }

    public String getHTML() {
        return getHTML(MAIN_FRAME_ID);
    }

    public String getHTML(int frameId) {
        // The null third argument is the HTML slot of the request; the reply of the same type
        // carries the page HTML.
        GetHTMLMessage request = new GetHTMLMessage(MessageUIDGenerator.generate(), frameId, null);
        GetHTMLMessage response = postMessage(request);
        return response.getHTML();
    }

    public String getURL() {
        GetURLMessage request = new GetURLMessage(MessageUIDGenerator.generate());
        // Waits for the reply and returns the URL it carries.
        GetURLMessage response = postMessage(request);
        return response.getURL();
    }

    public String getURL(int frameId) {
        throw new UnsupportedOperationException();
    }

    public String getEncodingOverride() {
        throw new UnsupportedOperationException();
    }

    public void setEncodingOverride(String encoding) {
        throw new UnsupportedOperationException();
    }

    public void resetEncoding() {
        throw new UnsupportedOperationException();
    }

    public void setUserAgentOverride(String userAgent) {
        throw new UnsupportedOperationException();
    }

    public String getUserAgentOverride() {
        throw new UnsupportedOperationException();
    }

    public String getMimeType() {
        throw new UnsupportedOperationException();
    }

    public void executeJavaScript(String js) {
        executeJavaScript(MAIN_FRAME_ID, js);
    }

    public JSValue executeJavaScriptAndReturnValue(String js) {
        return executeJavaScriptAndReturnValue(MAIN_FRAME_ID, js);
    }

    public void executeJavaScript(long frameId, String javaScript) {
        if (javaScript == null) {
            throw new IllegalArgumentException("The javaScript parameter cannot be null.");
        }
        // Sent without waiting for a reply, so errors in the script and its result are not
        // returned to the caller.
        sendMessage(new ExecuteJavaScriptMessage(MessageUIDGenerator.generate(), frameId, javaScript));
    }

    public JSValue executeJavaScriptAndReturnValue(long frameId, String javaScript) {
        if (javaScript == null) {
            throw new IllegalArgumentException("The javaScript parameter cannot be null.");
        }
        // The extra true marks the request as wanting a result; the reply is turned into a JSValue
        // by JSValueFactory.
        ExecuteJavaScriptMessage request = new ExecuteJavaScriptMessage(
                MessageUIDGenerator.generate(), frameId, javaScript, true);
        ExecuteJavaScriptMessage response = postMessage(request);
        return JSValueFactory.create(response);
    }

    public String getTitle() {
        GetTitleMessage request = new GetTitleMessage(MessageUIDGenerator.generate());
        GetTitleMessage response = postMessage(request);
        return response.getTitle();
    }

    public void setZoomLevel(double level) {
        // Sends an absolute level; zoomIn, zoomOut and zoomReset send a PageZoom step value with
        // SetZoomMessage instead.
        sendMessage(new SetZoomLevelMessage(MessageUIDGenerator.generate(), level));
    }

    public double getZoomLevel() {
        GetZoomLevelMessage request = new GetZoomLevelMessage(MessageUIDGenerator.generate());
        // Posts the request and returns the level read from the reply.
        GetZoomLevelMessage response = postMessage(request);
        return response.getZoomLevel();
    }

    public void zoomIn() {
        // PAGE_ZOOM_IN's value is sent as a relative step, not as a level.
        sendMessage(new SetZoomMessage(MessageUIDGenerator.generate(), PageZoom.PAGE_ZOOM_IN.getValue()));
    }

    public void zoomOut() {
        sendMessage(new SetZoomMessage(MessageUIDGenerator.generate(), PageZoom.PAGE_ZOOM_OUT.getValue()));
    }

    public void zoomReset() {
        sendMessage(new SetZoomMessage(MessageUIDGenerator.generate(), PageZoom.PAGE_ZOOM_RESET.getValue()));
    }

    public boolean isLoading() {
        IsLoadingMessage request = new IsLoadingMessage(MessageUIDGenerator.generate());
        IsLoadingMessage response = postMessage(request);
        // Asks over the channel for every call; no loading state is cached here.
        return response.isLoading();
    }

    public void stop() {
        sendMessage(new StopMessage(MessageUIDGenerator.generate()));
    }

    public void goBack() {
        sendMessage(new GoBackMessage(MessageUIDGenerator.generate()));
    }

    public boolean canGoBack() {
        CanGoBackMessage request = new CanGoBackMessage(MessageUIDGenerator.generate());
        CanGoBackMessage response = postMessage(request);
        // The answer comes from the reply to a CanGoBackMessage posted over the channel.
        return response.canGoBack();
    }

    public void goForward() {
        sendMessage(new GoForwardMessage(MessageUIDGenerator.generate()));
    }

    public boolean canGoForward() {
        CanGoForwardMessage request = new CanGoForwardMessage(MessageUIDGenerator.generate());
        CanGoForwardMessage response = postMessage(request);
        // The answer comes from the reply to a CanGoForwardMessage posted over the channel.
        return response.canGoForward();
    }

    public void reload() {
        // Reloads without checking for a repost.
        reload(false);
    }

    public void reload(int frameId) {
        throw new UnsupportedOperationException();
    }

    public void reloadIgnoringCache() {
        // Skips the cache without checking for a repost.
        reloadIgnoringCache(false);
    }

    public void reloadIgnoringCache(int frameId) {
        throw new UnsupportedOperationException();
    }

    public void reload(boolean checkForRepost) {
        // The flag is passed through to the reload message unchanged.
        sendMessage(new ReloadMessage(MessageUIDGenerator.generate(), checkForRepost));
    }

    public void reload(int frameId, boolean checkForRepost) {
        throw new UnsupportedOperationException();
    }

    public void reloadIgnoringCache(boolean checkForRepost) {
        // The flag is passed through to the cache-ignoring reload message unchanged.
        sendMessage(new ReloadIgnoringCacheMessage(MessageUIDGenerator.generate(), checkForRepost));
    }

    public void reloadIgnoringCache(int frameId, boolean checkForRepost) {
        throw new UnsupportedOperationException();
    }

    /**
     * Sends a message and waits for no reply. The channel is read from the widget each time rather
     * than cached.
     */
    private void sendMessage(Message message) {
        Widget widget = widgetView.getWidget();
        Channel channel = widget.getChannel();
        channel.send(message);
    }

    /**
     * The reply has the same message type as the request, so callers read the result from the
     * returned object of that type.
     */
    private <T extends Message> T postMessage(T message) {
        Widget widget = widgetView.getWidget();
        Channel channel = widget.getChannel();
        return channel.post(message);
    }

    /**
     * Adds, validates and repaints on the Swing event thread; validate is needed so the layout
     * gives the newly added widget view its bounds.
     */
    private void attachWidget() {
        Runnable runnable = new Runnable() {
            public void run() {
                add(widgetView, BorderLayout.CENTER);
                validate();
                repaint();
            }
        };
        SwingUtilities.invokeLater(runnable);
    }

    /**
     * Can be called more than once, from the channel-removed listener, OnRenderViewGone and
     * dispose; removing a view that is not a child does nothing.
     */
    private void detachWidget() {
        Runnable runnable = new Runnable() {
            public void run() {
                remove(widgetView);
                validate();
                repaint();
            }
        };
        SwingUtilities.invokeLater(runnable);
    }
}
