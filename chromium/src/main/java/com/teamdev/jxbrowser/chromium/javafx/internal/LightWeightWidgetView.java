/*
 * Shows a browser page rendered in another process inside a JavaFX Canvas and sends the user's
 * input back over an IPC channel. A channel listener copies each painted dirty region from shared
 * memory into a MemoryImage, then redraws the whole image on the JavaFX thread. The same listener
 * handles cursor, tooltip, focus-traversal, popup and plugin-parent messages. Input listeners are
 * attached only while the render view is shown, with the image's visible flag as the switch. That
 * flag follows the parent property and the render-view created/gone messages. Mouse, key and
 * scroll events pass optional user handlers before becoming forward messages. Size changes send
 * bounds through a background task executor, and on Mac, window moves send a screen id.
 */
package com.teamdev.jxbrowser.chromium.javafx.internal;

import com.sun.glass.ui.Application;
import com.sun.javafx.scene.traversal.Direction;
import com.teamdev.jxbrowser.chromium.InputEventsHandler;
import com.teamdev.jxbrowser.chromium.LoggerProvider;
import com.teamdev.jxbrowser.chromium.internal.Environment;
import com.teamdev.jxbrowser.chromium.internal.MacShortcutSupport;
import com.teamdev.jxbrowser.chromium.internal.SharedMemory;
import com.teamdev.jxbrowser.chromium.internal.SharedMemoryLibrary;
import com.teamdev.jxbrowser.chromium.internal.TaskExecutor;
import com.teamdev.jxbrowser.chromium.internal.ipc.Channel;
import com.teamdev.jxbrowser.chromium.internal.ipc.IPC;
import com.teamdev.jxbrowser.chromium.internal.ipc.events.ChannelListener;
import com.teamdev.jxbrowser.chromium.internal.ipc.events.IPCChannelAdapter;
import com.teamdev.jxbrowser.chromium.internal.ipc.events.IPCChannelListener;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.FocusMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.ForwardKeyboardMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.ForwardMouseMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.ForwardMouseWheelMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.Message;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.MessageType;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.OnCursorChangeMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.OnGetParentForWindowlessPluginMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.OnPaintMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.OnShowPopupWidgetMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.OnTakeFocusMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.OnTooltipChangeMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.ScreenChangedMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.SetBoundsMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.UnfocusMessage;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.EventHandler;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.canvas.Canvas;
import javafx.scene.canvas.GraphicsContext;
import javafx.scene.control.Tooltip;
import javafx.scene.image.Image;
import javafx.scene.input.DragEvent;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.ScrollEvent;
import javafx.scene.transform.Affine;
import javafx.stage.Window;

import javax.swing.SwingUtilities;

import static com.teamdev.jxbrowser.chromium.internal.ipc.message.MessageUIDGenerator.generate;

/**
 * A canvas that layout may size freely: it reports itself resizable, with zero preferred size and
 * unbounded maximum size. Its pixels come from the memory image, not from drawing calls made by
 * callers.
 */
public class LightWeightWidgetView extends Canvas {

    private static final Logger LOGGER = LoggerProvider.getBrowserLogger();

    private final IPC ipc;
    private final Channel channel;
    private final NativeKeyCodes nativeKeyCodes;
    /**
     * Holds the pixels copied out of shared memory. Its visible flag also records whether the
     * input listeners and handlers are currently attached, so showRenderView and hideRenderView
     * both test it first.
     */
    private final MemoryImage memoryImage;
    private final IPCChannelListener ipcChannelListener;
    private final DragAndDropSupport dragAndDropSupport;
    private final KeyEventHandler keyHandler;
    private final FocusChangeListener focusListener;
    private final MouseEventHandler mouseHandler;
    private final ScrollEventHandler scrollHandler;

    /**
     * Runs SetBoundsMessage sends off the caller's thread. It is started in the constructor and
     * stopped in dispose.
     */
    private final TaskExecutor taskExecutor;
    private final WindowXChangeListener windowXListener;
    private final WindowYChangeListener windowYListener;
    private final SizeChangeListener widthListener;
    private final SizeChangeListener heightListener;
    private final EventHandler<DragEvent> dragListener;
    /**
     * Kept in fields so the same instances can later be removed from the scene and window
     * properties they were added to.
     */
    private final SceneChangeListener sceneListener;
    private final WindowChangeListener windowListener;

    /**
     * Scene that contains this view.
     */
    private Scene scene;

    /**
     * Window that contains this view.
     */
    private Window window;

    /**
     * Created by a task queued on the JavaFX thread in the constructor, so it is null until that
     * task runs. The tasks posted later by setToolTipText are queued after it and therefore see it
     * set.
     */
    private Tooltip tooltip;
    private InputEventsHandler<KeyEvent> keyEventsHandler;
    private InputEventsHandler<MouseEvent> mouseEventsHandler;
    private InputEventsHandler<ScrollEvent> scrollEventsHandler;
    /**
     * Read by the key handler: when true, KEY_TYPED events whose first character is '\r' are not
     * forwarded to Chromium.
     */
    private boolean suppressEnterKeyTyped;
    /**
     * Optional. When set, it receives each KEY_PRESSED event that reaches the key handler, whether
     * or not that event was forwarded.
     */
    private MacShortcutSupport<KeyEvent> macShortcutSupport;

    /**
     * Builds all listener objects, starts the bounds executor and registers for scene changes,
     * channel removal, channel messages and parent changes. Input handlers are not attached here;
     * that happens in showRenderView.
     */
    public LightWeightWidgetView(IPC ipc, Channel channel) {
        this.ipc = ipc;
        this.channel = channel;
        memoryImage = new MemoryImage();
        nativeKeyCodes = new NativeKeyCodes();
        ipcChannelListener = new ChannelRemovedListener();
        dragAndDropSupport = new DragAndDropSupport(channel, memoryImage);
        dragListener = dragAndDropSupport.getDragListener();
        // Lets the canvas take keyboard focus. A press requests focus, and while the view is shown
        // the focus listener then turns that focus into a FocusMessage.
        setFocusTraversable(true);
        setOnMousePressed(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                requestFocus();
            }
        });
        widthListener = new SizeChangeListener();
        heightListener = new SizeChangeListener();
        focusListener = new FocusChangeListener();
        mouseHandler = new MouseEventHandler();
        keyHandler = new KeyEventHandler();
        scrollHandler = new ScrollEventHandler();
        windowXListener = new WindowXChangeListener();
        windowYListener = new WindowYChangeListener();
        sceneListener = new SceneChangeListener();
        windowListener = new WindowChangeListener();
        taskExecutor = new TaskExecutor("Swing WidgetView Resize Task Executor");
        taskExecutor.start();

        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                tooltip = new Tooltip();
            }
        });

        sceneProperty().addListener(sceneListener);
        getIPC().addIPCChannelListener(ipcChannelListener);

        // Dispatches on the message type. Pixel copying happens on the thread that delivers the
        // message; anything that touches the scene graph is posted to the UI thread.
        getChannel().addChannelListener(new ChannelListener() {
            @Override
            public void onMessageReceived(Message message) {
                MessageType type = message.getType();
                if (type == MessageType.OnPaint) {
                    OnPaintMessage paintMessage = (OnPaintMessage) message;

                    long pid = paintMessage.getPid();
                    long sharedMemoryHandle = paintMessage.getSharedMemoryHandle();
                    int sharedMemoryCapacity = paintMessage.getSharedMemoryCapacity();
                    int clientWidth = paintMessage.getClientWidth();
                    int clientHeight = paintMessage.getClientHeight();
                    int rectX = paintMessage.getRectX();
                    int rectY = paintMessage.getRectY();
                    int rectWidth = paintMessage.getRectWidth();
                    int rectHeight = paintMessage.getRectHeight();

                    final Rectangle dirtyRect = new Rectangle(rectX, rectY, rectWidth, rectHeight);
                    final Dimension size = new Dimension(clientWidth, clientHeight);
                    String memoryFilePath = paintMessage.getMemoryFilePath();
                    double deviceScaleFactor = paintMessage.getDeviceScaleFactor();
                    // Wraps the shared memory block described by the message. It is combined with
                    // the dirty rectangle so that updatePixels copies only that region into the
                    // memory image.
                    SharedMemory memory = new SharedMemory(
                            pid, sharedMemoryHandle, sharedMemoryCapacity, size, memoryFilePath, deviceScaleFactor);
                    memoryImage.updatePixels(memory, dirtyRect);

                    // The whole image is drawn, not just the dirty rectangle, so one redraw covers
                    // any regions updated since the last one.
                    Platform.runLater(new Runnable() {
                        @Override
                        public void run() {
                            // Skips drawing while the view is hidden or before the first pixels
                            // have arrived.
                            if (memoryImage.isVisible() && memoryImage.isInitialized()) {
                                int width = memoryImage.getWidth();
                                int height = memoryImage.getHeight();
                                GraphicsContext graphicsContext = getGraphicsContext2D();
                                // On Mac OS X the image is drawn scaled by the inverse of the device scale factor.
                                if (Environment.isMac()) {
                                    // Example: with a device scale factor of 2, both axes are
                                    // scaled by 0.5. A 1600x1200 image then covers 800x600 units
                                    // of the canvas.
                                    double deviceScaleFactor = 1.0 / memoryImage.getDeviceScaleFactor();
                                    Affine transform = graphicsContext.getTransform();
                                    transform.setMxx(deviceScaleFactor);
                                    transform.setMyy(deviceScaleFactor);
                                    graphicsContext.setTransform(transform);
                                }
                                graphicsContext.drawImage(memoryImage.getImage(), 0, 0, width, height);
                            }
                        }
                    });
                } else if (type == MessageType.OnCursorChange) {
                    final OnCursorChangeMessage cursorMessage = (OnCursorChangeMessage) message;

                    // The message fields are copied into finals so the posted task can build the
                    // cursor on the JavaFX thread.
                    final int cursorType = cursorMessage.getCursorType();
                    final byte[] pixels = cursorMessage.getPixels();
                    final int width = cursorMessage.getWidth();
                    final int height = cursorMessage.getHeight();
                    Platform.runLater(new Runnable() {
                        @Override
                        public void run() {
                            setCursor(CursorType.toJavaCursor(cursorType, pixels, width, height));
                        }
                    });
                } else if (type == MessageType.OnRenderViewGone) {
                    // Detaching the input handlers here stops events from being forwarded while no
                    // render view exists.
                    hideRenderView();
                } else if (type == MessageType.OnRenderViewCreated) {
                    showRenderView();
                } else if (type == MessageType.OnTakeFocus) {
                    OnTakeFocusMessage focusMessage = (OnTakeFocusMessage) message;
                    // Chromium hands focus back when it moves past its first or last focusable
                    // element. Reverse means focus goes to the previous JavaFX node, otherwise to
                    // the next one.
                    final Direction direction = focusMessage.isReverse() ? Direction.PREVIOUS : Direction.NEXT;
                    Application.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            impl_traverse(direction);
                        }
                    });
                } else if (type == MessageType.OnTooltipChange) {
                    OnTooltipChangeMessage tooltipMessage = (OnTooltipChangeMessage) message;
                    final String tooltipText = tooltipMessage.getTooltipText();
                    // A null or empty text removes the tooltip, and any other text installs it.
                    // setToolTipText itself posts the actual change to the JavaFX thread.
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            if (tooltipText != null && tooltipText.length() > 0) {
                                setToolTipText(tooltipText);
                            } else {
                                setToolTipText(null);
                            }
                        }
                    });
                } else if (type == MessageType.OnShowPopupWidget) {
                    OnShowPopupWidgetMessage popupMessage = (OnShowPopupWidgetMessage) message;
                    int channelId = popupMessage.getChannelId();
                    Rectangle popupBounds = popupMessage.getPopupBounds();
                    // The popup gets its own channel id and bounds from the message, with this
                    // view passed as its owner.
                    LightWeightPopup popup = new LightWeightPopup(LightWeightWidgetView.this, channelId, popupBounds);
                    popup.show();
                } else if (type == MessageType.OnGetParentForWindowlessPlugin) {
                    OnGetParentForWindowlessPluginMessage pluginMessage = (OnGetParentForWindowlessPluginMessage) message;
                    // The handle of the window that holds this view is written into the same
                    // message, which is sent back as the reply; with no scene the handle is 0.
                    Scene viewScene = getScene();
                    long hwnd = viewScene == null ? 0 : Native.getInstance().getWindowHandle(viewScene.getWindow());
                    pluginMessage.setHandle(hwnd);
                    getChannel().send(pluginMessage);
                }
            }
        });

        // Being added to a parent shows the render view and being removed hides it. Input is
        // therefore only handled while the canvas is in the scene graph.
        parentProperty().addListener(new ChangeListener<Parent>() {

            @Override
            public void changed(ObservableValue<? extends Parent> observableValue, Parent parent, Parent nextParent) {
                if (nextParent != null) {
                    showRenderView();
                } else {
                    hideRenderView();
                }

            }
        });
    }

    /**
     * Sets whether the KEY_TYPED event with the '\r' char should be suppressed.
     *
     * @param suppressEnterKeyTyped specifies if the KEY_TYPED '\r' char should be suppressed
     */
    final void setSuppressEnterKeyTyped(final boolean suppressEnterKeyTyped) {
        this.suppressEnterKeyTyped = suppressEnterKeyTyped;
    }

    /**
     * A Canvas is not resizable by default. Returning true makes layout panes call resize, which
     * drives the size listeners.
     */
    @Override
    public boolean isResizable() {
        return true;
    }

    @Override
    public double maxWidth(double height) {
        return Double.MAX_VALUE;
    }

    @Override
    public double maxHeight(double wIdth) {
        return Double.MAX_VALUE;
    }

    /**
     * A zero preferred size lets the parent layout decide the size entirely.
     */
    @Override
    public double prefWidth(double height) {
        return 0;
    }

    @Override
    public double prefHeight(double wIdth) {
        return 0;
    }

    /**
     * Changing the width and height fires the size listeners, which send new bounds while the view
     * is shown.
     */
    @Override
    public void resize(double width, double height) {
        setWidth(width);
        setHeight(height);
    }

    public Image getImage() {
        return memoryImage.getImage();
    }

    public void setDragAndDropEnabled(boolean enabled) {
        dragAndDropSupport.setDragAndDropEnabled(enabled);
    }

    public boolean isDragAndDropEnabled() {
        return dragAndDropSupport.isDragAndDropEnabled();
    }

    /**
     * Comes from the latest shared memory block. It is used to scale coordinates on Windows and
     * the drawing transform on Mac.
     */
    public double getDeviceScaleFactor() {
        return memoryImage.getDeviceScaleFactor();
    }

    /**
     * The handler sees each key event first; if it returns true, the event is not forwarded to
     * Chromium. The mouse and scroll setters below follow the same rule.
     */
    public void setKeyEventsHandler(InputEventsHandler<KeyEvent> eventsHandler) {
        this.keyEventsHandler = eventsHandler;
    }

    public void setMouseEventsHandler(InputEventsHandler<MouseEvent> eventsHandler) {
        this.mouseEventsHandler = eventsHandler;
    }

    public void setScrollEventsHandler(InputEventsHandler<ScrollEvent> eventsHandler) {
        this.scrollEventsHandler = eventsHandler;
    }

    public void setMacShortcutSupport(MacShortcutSupport<KeyEvent> macShortcutSupport) {
        this.macShortcutSupport = macShortcutSupport;
    }

    /**
     * Runs on the JavaFX thread. A non-null text updates and installs the single tooltip instance;
     * null uninstalls it.
     */
    public void setToolTipText(final String text) {
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                if (text != null) {
                    tooltip.setText(text);
                    Tooltip.install(LightWeightWidgetView.this, tooltip);
                } else {
                    Tooltip.uninstall(LightWeightWidgetView.this, tooltip);
                }
            }
        });
    }

    /**
     * Detaches the scene listener and the IPC channel listener and stops the bounds executor.
     * After this call, setBounds tasks are no longer run.
     */
    protected void dispose() {
        sceneProperty().removeListener(sceneListener);
        getIPC().removeIPCChannelListener(ipcChannelListener);
        taskExecutor.stop();
    }

    /**
     * Idempotent: it does nothing when already hidden. It removes exactly the listeners and
     * handlers that showRenderView adds.
     */
    protected void hideRenderView() {
        if (memoryImage.isVisible()) {
            memoryImage.setVisible(false);
            widthProperty().removeListener(widthListener);
            heightProperty().removeListener(heightListener);
            focusedProperty().removeListener(focusListener);

            removeEventHandler(MouseEvent.ANY, mouseHandler);
            removeEventHandler(KeyEvent.ANY, keyHandler);
            removeEventHandler(ScrollEvent.ANY, scrollHandler);
            removeEventHandler(DragEvent.ANY, dragListener);
        }
    }

    /**
     * Idempotent: it does nothing when already shown. Because the visible flag guards it, repeated
     * calls never register a handler twice.
     */
    protected void showRenderView() {
        if (!memoryImage.isVisible()) {
            memoryImage.setVisible(true);
            widthProperty().addListener(widthListener);
            heightProperty().addListener(heightListener);
            focusedProperty().addListener(focusListener);

            addEventHandler(MouseEvent.ANY, mouseHandler);
            addEventHandler(KeyEvent.ANY, keyHandler);
            addEventHandler(ScrollEvent.ANY, scrollHandler);
            addEventHandler(DragEvent.ANY, dragListener);
        }
    }

    protected IPC getIPC() {
        return ipc;
    }

    protected Channel getChannel() {
        return channel;
    }

    /**
     * Converts a JavaFX scroll event into a ForwardMouseWheelMessage. Only the vertical delta is
     * used, and the message is dropped if the channel is closed.
     */
    public void forwardMouseWheelEvent(javafx.scene.input.ScrollEvent event) {
        int screenX = (int) event.getScreenX();
        int screenY = (int) event.getScreenY();
        int x = (int) event.getX();
        int y = (int) event.getY();
        int windowX = (int) event.getX();
        int windowY = (int) event.getY();

        // The wheel delta in pixels is divided by 40 and multiplied by 3.
        int deltaY = (int) ((event.getDeltaY() / 40.0) * 3);
        // Examples: a delta of 40 gives 3 and direction 1; 120 gives 9. A delta of 10 gives (int)
        // 0.75 = 0 and direction -1, because zero is not greater than zero.
        int direction = deltaY > 0 ? 1 : -1;
        int modifiers = FXUtil.getModifiers(event);
        boolean shiftDown = event.isShiftDown();

        // On Windows, canvas coordinates are divided by the device scale factor. Example: x = 300
        // at factor 1.5 becomes 200. The screen coordinates are left unscaled here.
        if (Environment.isWindows()) {
            double deviceScaleFactor = memoryImage.getDeviceScaleFactor();
            x = (int) (x / deviceScaleFactor);
            y = (int) (y / deviceScaleFactor);
            windowX = (int) (windowX / deviceScaleFactor);
            windowY = (int) (windowY / deviceScaleFactor);
        }

        if (!channel.isClosed()) {
            channel.send(new ForwardMouseWheelMessage(generate(), x, y, windowX, windowY,
                screenX, screenY, 0, direction, deltaY, 0L, modifiers, shiftDown, 33));
        }
    }

    /**
     * Converts a JavaFX mouse event into a ForwardMouseMessage, with the native event type and
     * modifiers computed by FXUtil.
     */
    public void forwardMouseEvent(MouseEvent event) {
        int type = FXUtil.getNativeEventType(event);
        int x = (int) event.getX();
        int y = (int) event.getY();
        int screenX = (int) event.getScreenX();
        int screenY = (int) event.getScreenY();

        MouseButton button = event.getButton();
        // Only the primary, middle and secondary buttons are mapped. Any other button, including
        // none, is sent as NOBUTTON.
        int mouseButton = button.compareTo(MouseButton.PRIMARY) == 0 ? MouseButtonType.PRIMARY.getValue() :
                button.compareTo(MouseButton.MIDDLE) == 0 ? MouseButtonType.MIDDLE.getValue() :
                        button.compareTo(MouseButton.SECONDARY) == 0 ? MouseButtonType.SECONDARY.getValue()
                        : MouseButtonType.NOBUTTON.getValue();
        int clickCount = event.getClickCount();
        // The timestamp is wall-clock milliseconds at forwarding time, not the event's own time.
        long timestamp = new Date().getTime();
        int modifiers = FXUtil.getNativeModifiers(event);

        // Unlike the wheel path, this also divides the screen coordinates by the scale factor on
        // Windows. Example: screenX 900 at factor 1.5 becomes 600.
        if (Environment.isWindows()) {
            double deviceScaleFactor = memoryImage.getDeviceScaleFactor();
            x = (int) (x / deviceScaleFactor);
            y = (int) (y / deviceScaleFactor);
            screenX = (int) (screenX / deviceScaleFactor);
            screenY = (int) (screenY / deviceScaleFactor);
        }

        if (!channel.isClosed()) {
            // The view coordinates are passed again in the window-coordinate slots.
            channel.send(new ForwardMouseMessage(generate(), type, x, y, screenX, screenY, x, y,
                mouseButton, clickCount, timestamp, modifiers));
        }
    }

    /**
     * Converts a JavaFX key event into a ForwardKeyboardMessage. The JavaFX key code is mapped to
     * a native code, and only the first character of the event's text is sent.
     */
    public void forwardKeyEvent(KeyEvent event) {
        int type = FXUtil.getNativeEventType(event);
        String character = event.getCharacter();
        // KEY_PRESSED and KEY_RELEASED events may carry an empty character string, which is sent
        // as char 0.
        char text = character.isEmpty() ? 0 : character.charAt(0);
        int modifiers = FXUtil.getModifiers(event);
        KeyCode code = event.getCode();

        int nativeKeyCode = nativeKeyCodes.toNativeKeyCode(code);
        long timestamp = 0;
        // Set for every ENTER event of any type.
        boolean submitOnKeydown = event.getCode() == KeyCode.ENTER;

        if (!channel.isClosed()) {
            channel.send(new ForwardKeyboardMessage(generate(), type, nativeKeyCode, submitOnKeydown, text,
                timestamp, modifiers));
        }
    }

    /**
     * The rectangle is copied before queueing, so later changes by the caller do not affect the
     * bounds that get sent.
     */
    public void setBounds(Rectangle bounds) {
        final Rectangle viewBounds = new Rectangle(bounds);
        taskExecutor.invoke(new Runnable() {
            @Override
            public void run() {
                if (!channel.isClosed()) {
                    channel.send(new SetBoundsMessage(generate(), viewBounds));
                }
            }
        });
    }

    public void focus() {
        if (!channel.isClosed()) {
            channel.send(new FocusMessage(generate()));
        }
    }

    public void unfocus() {
        if (!channel.isClosed()) {
            channel.send(new UnfocusMessage(generate()));
        }
    }

    /**
     * Moves the window-change listener to the new scene, and the x/y listeners to that scene's
     * current window.
     */
    final class SceneChangeListener implements ChangeListener<Scene> {
        @Override
        public void changed(ObservableValue<? extends Scene> observable,
                            Scene oldValue, Scene newValue) {
            // Unhooks the listeners from the old scene and its window and clears the window field
            // before the new scene is examined.
            if (scene != null) {
                scene.windowProperty().removeListener(windowListener);
                if (window != null) {
                    window.xProperty().removeListener(windowXListener);
                    window.yProperty().removeListener(windowYListener);
                }
                window = null;
                if (window != null) {
                    window.xProperty().addListener(windowXListener);
                    window.yProperty().addListener(windowYListener);
                }
            }

            scene = newValue;
            // A null new scene leaves window null, with no window listeners attached.
            if (scene != null) {
                scene.windowProperty().addListener(windowListener);
                Window newWindow = scene.getWindow();

                if (window != null) {
                    window.xProperty().removeListener(windowXListener);
                    window.yProperty().removeListener(windowYListener);
                }
                window = newWindow;
                if (window != null) {
                    window.xProperty().addListener(windowXListener);
                    window.yProperty().addListener(windowYListener);
                }
            }
        }
    }

    /**
     * Keeps the x/y listeners on whichever window currently holds the scene, removing them from
     * the previous one first.
     */
    final class WindowChangeListener implements ChangeListener<Window> {
        @Override
        public void changed(ObservableValue<? extends Window> observable,
                            Window oldValue, Window newValue) {
            if (window != null) {
                window.xProperty().removeListener(windowXListener);
                window.yProperty().removeListener(windowYListener);
            }
            window = newValue;
            if (window != null) {
                window.xProperty().addListener(windowXListener);
                window.yProperty().addListener(windowYListener);
            }
        }
    }

    /**
     * On Mac OS X sends the id of the screen that shows the window to Chromium.
     */
    final class WindowXChangeListener implements ChangeListener<Number> {
        @Override
        public void changed(ObservableValue<? extends Number> ov, Number oldValue, Number newValue) {
            // Any exception from getting the handle or the screen id is logged, and no message is
            // sent.
            if (Environment.isMac()) {
                try {
                    Window window = LightWeightWidgetView.this.window;
                    long handle = Native.getInstance().getWindowHandle(window);
                    long screenId = SharedMemoryLibrary.getInstance().getScreenId(handle);
                    if (!getChannel().isClosed()) {
                        getChannel().send(new ScreenChangedMessage(generate(), screenId));
                    }
                } catch (Exception e) {
                    LOGGER.severe("Failed to get and send screen id to Chromium. Cause: " + e.getMessage());
                }
            }
        }
    }

    /**
     * Same behaviour as WindowXChangeListener, fired for vertical moves: on Mac it sends the id of
     * the screen showing the window.
     */
    final class WindowYChangeListener implements ChangeListener<Number> {
        @Override
        public void changed(ObservableValue<? extends Number> ov, Number oldValue, Number newValue) {
            if (Environment.isMac()) {
                try {
                    Window window = LightWeightWidgetView.this.window;
                    long handle = Native.getInstance().getWindowHandle(window);
                    long screenId = SharedMemoryLibrary.getInstance().getScreenId(handle);
                    if (!getChannel().isClosed()) {
                        getChannel().send(new ScreenChangedMessage(generate(), screenId));
                    }
                } catch (Exception e) {
                    LOGGER.severe("Failed to get and send screen id to Chromium. Cause: " + e.getMessage());
                }
            }
        }
    }

    /**
     * Shared by the width and height properties. It reads the current size instead of the new
     * value, so either change sends the full bounds.
     */
    final class SizeChangeListener implements ChangeListener<Number> {
        @Override
        public void changed(ObservableValue<? extends Number> ov, Number oldValue, Number newValue) {
            int width = (int) getWidth();
            int height = (int) getHeight();
            // A zero dimension is never sent. Example: a width of 800.6 and height of 0 sends
            // nothing; once the height becomes 600.2, bounds 800x600 at origin 0,0 are sent.
            if (width > 0 && height > 0) {
                setBounds(new Rectangle(width, height));
            }
        }
    }

    final class FocusChangeListener implements ChangeListener<Boolean> {
        @Override
        public void changed(ObservableValue<? extends Boolean> ov, Boolean old, Boolean focused) {
            // Reads the current focus state rather than the listener argument. It sends
            // FocusMessage or UnfocusMessage, each only while the channel is open.
            if (isFocused()) {
                focus();
            } else {
                unfocus();
            }
        }
    }

    /**
     * Drag-and-drop support sees each mouse event first. Only events it does not handle go on to
     * the user handler and then to Chromium.
     */
    final class MouseEventHandler implements EventHandler<MouseEvent> {
        @Override
        public void handle(javafx.scene.input.MouseEvent event) {
            boolean handled = dragAndDropSupport.handleMouseDragEvent(event);
            if (!handled && shouldForward(event)) {
                forwardMouseEvent(event);
            }
        }

        /**
         * Forwards when there is no handler or the handler returns false. If the handler throws,
         * the exception is logged and the event is still forwarded.
         */
        private boolean shouldForward(javafx.scene.input.MouseEvent event) {
            if (mouseEventsHandler != null) {
                try {
                    return !mouseEventsHandler.handle(event);
                } catch (Exception e) {
                    LOGGER.log(Level.SEVERE, "The MouseEventsHandler.handle() method has thrown exception: ", e);
                    return true;
                }
            }
            return true;
        }
    }

    final class KeyEventHandler implements EventHandler<KeyEvent> {
        private final WeakReference<KeyEvent> previousEvent = new WeakReference<KeyEvent>(null);

        @Override
        public void handle(KeyEvent event) {
            // Consuming TAB stops the event from propagating further up the dispatch chain, such
            // as to scene-level focus traversal. It is still checked below for forwarding to
            // Chromium.
            if (event.getCode() == KeyCode.TAB) {
                event.consume();
            }
            if (shouldForward(event)) {
                forwardKeyEvent(event);
            }

            // Runs after forwarding and independent of its result, so shortcut handling sees a
            // press even when a user handler consumed it.
            if (macShortcutSupport != null) {
                // Key presses are also passed to the Mac shortcut support.
                if (KeyEvent.KEY_PRESSED.equals(event.getEventType())) {
                    macShortcutSupport.handleKeyPress(event);
                }
            }
        }

        /**
         * Decides whether a key event goes to Chromium. Suppressed Enter-typed events and unpaired
         * tab-typed events are dropped before any user handler is asked.
         */
        private boolean shouldForward(KeyEvent event) {
            String character = event.getCharacter();
            char firstChar = character.isEmpty() ? 0 : character.charAt(0);
            boolean isEnter = firstChar == '\r';
            boolean isKeyTyped = KeyEvent.KEY_TYPED.equals(event.getEventType());
            if (isKeyTyped && isEnter && suppressEnterKeyTyped) {
                return false;
            }
            KeyEvent prev = previousEvent.get();
            boolean isPrevTabPressed = prev != null && KeyEvent.KEY_PRESSED.equals(prev.getEventType())
                && prev.getCode() == KeyCode.TAB;
            // A typed tab is dropped unless previousEvent holds a KEY_PRESSED event for TAB.
            boolean isTabTyped = "\t".equals(event.getCharacter())
                && KeyEvent.KEY_TYPED.equals(event.getEventType());
            if (isTabTyped && !isPrevTabPressed) {
                return false;
            }
            // When the user handler throws, the exception is logged and the event is forwarded as
            // if no handler were set.
            if (keyEventsHandler != null) {
                try {
                    return !keyEventsHandler.handle(event);
                } catch (Exception e) {
                    LOGGER.log(Level.SEVERE, "The KeyEventsHandler.handle() method has thrown exception: ", e);
                    return true;
                }
            }
            return true;
        }
    }

    /**
     * Forwards scroll events as wheel messages unless the user scroll handler consumes them. A
     * throwing handler is logged and the event is forwarded.
     */
    final class ScrollEventHandler implements EventHandler<ScrollEvent> {

        @Override
        public void handle(javafx.scene.input.ScrollEvent scrollEvent) {
            if (shouldForward(scrollEvent)) {
                forwardMouseWheelEvent(scrollEvent);
            }
        }

        private boolean shouldForward(ScrollEvent scrollEvent) {
            if (scrollEventsHandler != null) {
                try {
                    return !scrollEventsHandler.handle(scrollEvent);
                } catch (Exception e) {
                    LOGGER.log(Level.SEVERE, "The ScrollEventsHandler.handle() method has thrown exception: ", e);
                    return true;
                }
            }
            return true;
        }
    }

    /**
     * Hides the render view when the IPC layer removes this view's channel, which detaches all
     * input handlers.
     */
    final class ChannelRemovedListener extends IPCChannelAdapter {
        @Override
        public void onChannelRemoved(Channel removedChannel) {
            Channel viewChannel = getChannel();
            // Both the id and the type must match, so the removal of a different kind of channel
            // with the same id is ignored.
            boolean isIdEquals = removedChannel.getChannelId() == viewChannel.getChannelId();
            boolean isTypeEquals = removedChannel.getType() == viewChannel.getType();
            if (isIdEquals && isTypeEquals) {
                hideRenderView();
            }
        }
    }
}
