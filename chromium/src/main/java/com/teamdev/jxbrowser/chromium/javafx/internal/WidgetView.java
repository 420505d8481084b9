/*
 * Draws a browser widget whose pixels come from another process onto a JavaFX Canvas, and sends
 * the canvas's mouse, key, scroll, focus, size and drag input back over an IPC channel. The
 * listener set up in the constructor handles messages from the channel: paint messages copy shared
 * memory into memoryImage and redraw on the FX thread, and other messages update the cursor,
 * tooltip, focus, popups and drag state. attach and detach add and remove all input handlers and
 * property listeners together. They run when the node gains or loses a parent, on render-view
 * created and gone messages, and when the matching channel is removed. The dragging flag and
 * dragData are shared by the channel listener, MouseHandler and DragHandler.
 */
package com.teamdev.jxbrowser.chromium.javafx.internal;

import com.sun.glass.ui.Application;
import com.sun.javafx.scene.traversal.Direction;
import com.sun.javafx.tk.TKStage;
import com.teamdev.jxbrowser.chromium.KeyFilter;
import com.teamdev.jxbrowser.chromium.LoggerProvider;
import com.teamdev.jxbrowser.chromium.internal.DragAndDropData;
import com.teamdev.jxbrowser.chromium.internal.MacShortcutSupport;
import com.teamdev.jxbrowser.chromium.internal.SharedMemory;
import com.teamdev.jxbrowser.chromium.internal.ipc.Channel;
import com.teamdev.jxbrowser.chromium.internal.ipc.IPC;
import com.teamdev.jxbrowser.chromium.internal.ipc.events.ChannelListener;
import com.teamdev.jxbrowser.chromium.internal.ipc.events.IPCChannelAdapter;
import com.teamdev.jxbrowser.chromium.internal.ipc.events.IPCChannelListener;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.DragEndedMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.DragTargetMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.DragTargetMessage.Flag;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.FocusMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.ForwardKeyboardMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.ForwardMouseMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.ForwardMouseWheelMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.Message;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.MessageUIDGenerator;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.OnCursorChangeMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.OnGetParentForWindowlessPluginMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.OnPaintMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.OnShowPopupWidgetMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.OnStartDraggingMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.OnTakeFocusMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.OnTooltipChangeMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.SetBoundsMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.UnfocusMessage;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicLong;
import java.util.logging.Level;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.geometry.Point2D;
import javafx.scene.canvas.Canvas;
import javafx.scene.canvas.GraphicsContext;
import javafx.scene.control.Tooltip;
import javafx.scene.image.Image;
import javafx.scene.input.DataFormat;
import javafx.scene.input.DragEvent;
import javafx.scene.input.Dragboard;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.ScrollEvent;
import javafx.scene.input.TransferMode;
import javafx.scene.transform.Affine;
import javafx.stage.Window;

import javax.swing.SwingUtilities;

import static com.teamdev.jxbrowser.chromium.internal.ipc.message.DragTargetMessage.WebDragOperation.WebDragOperationCopy;
import static com.teamdev.jxbrowser.chromium.internal.ipc.message.DragTargetMessage.WebDragOperation.WebDragOperationNone;

/**
 * The canvas is both the drawing surface and the target of the input handlers. It only sends input
 * while attached, which is marked by memoryImage being visible.
 */
public class WidgetView extends Canvas {

    /**
     * Used only to register and unregister the listener that detaches the view when its channel is
     * removed.
     */
    private final IPC ipc;

    /**
     * Carries messages both ways. setBounds, focus and unfocus check that it is open, but the
     * forward methods do not.
     */
    private final Channel channel;

    private final KeyCodes keyCodes;

    /**
     * Holds the latest frame from shared memory. Its visible flag also marks whether the handlers
     * are attached, and paint jobs skip drawing while it is hidden.
     */
    private final MemoryImage memoryImage;

    private final HeightListener heightListener;

    private final WidthListener widthListener;

    private final FocusListener focusListener;

    private final KeyHandler keyHandler;

    private final MouseHandler mouseHandler;

    private final ScrollHandler scrollHandler;

    private final DragHandler dragHandler;

    private final IPCChannelListener ipcChannelListener;

    /**
     * Created later on the FX thread, so it is null until that queued job has run.
     */
    private Tooltip tooltip;

    private KeyFilter<KeyEvent> keyFilter;

    /**
     * Set by an OnStartDragging message and cleared on DRAG_DONE. While set, DRAG_DETECTED starts
     * a JavaFX drag instead of being forwarded.
     */
    private boolean dragging;

    /**
     * Filled from OnStartDragging when the drag starts in the page, and rebuilt on DRAG_ENTERED
     * when the dragboard holds a URL or string. The drag messages read it.
     */
    private DragAndDropData dragData;

    /**
     * When true, KeyHandler does not forward typed carriage returns. Pressed and released Enter
     * events are still forwarded.
     */
    private boolean enterSuppressed;

    private MacShortcutSupport<KeyEvent> macShortcutSupport;


    /**
     * Listeners are not active until attach runs. That happens when a parent is set or an
     * OnRenderViewCreated message arrives.
     */
    protected WidgetView(IPC ipc, Channel channel) {
        this.ipc = ipc;
        this.channel = channel;
        memoryImage = new MemoryImage();
        keyCodes = KeyCodesFactory.create();
        ipcChannelListener = new ChannelRemovalListener();

        setFocusTraversable(true);
        // Taking focus on press changes the focused property, and once attached, FocusListener
        // turns that into a Focus message.
        setOnMousePressed(new EventHandler() {
            @Override
            public void handle(Event e) {
                requestFocus();
            }
        });

        heightListener = new HeightListener();
        widthListener = new WidthListener();
        focusListener = new FocusListener();
        mouseHandler = new MouseHandler();
        keyHandler = new KeyHandler();
        scrollHandler = new ScrollHandler();
        dragHandler = new DragHandler();

        // FX runLater jobs run in the order they are queued, so this tooltip exists before any
        // later setToolTipText job uses it.
        Platform.runLater(new Runnable() {
            public void run() {
                tooltip = new Tooltip();
            }
        });

        getIPC().addIPCChannelListener(ipcChannelListener);

        getChannel().addChannelListener(new ChannelListener() {
            @Override
            public void onMessageReceived(Message message) {
                // Message types not listed here are ignored.
                switch (message.getType()) {
                    case OnPaint:
                        processOnPaintMessage((OnPaintMessage) message);
                        break;
                    case OnCursorChange:
                        processOnCursorChangeMessage((OnCursorChangeMessage) message);
                        break;
                    // The renderer is gone, so input handlers are removed and painting stops until
                    // OnRenderViewCreated attaches again.
                    case OnRenderViewGone:
                        detach();
                        break;
                    case OnRenderViewCreated:
                        attach();
                        break;
                    case OnTakeFocus:
                        // The page has given up focus. Reverse means focus moves to the previous
                        // node, otherwise to the next.
                        final OnTakeFocusMessage onTakeFocusMessage = (OnTakeFocusMessage) message;
                        final Direction direction = onTakeFocusMessage.isReverse() ? Direction.PREVIOUS : Direction.NEXT;
                        // Focus moves on the glass application thread, not on the thread that
                        // delivered the message.
                        Application.invokeLater(new Runnable() {
                            @Override
                            public void run() {
                                impl_traverse(direction);
                            }
                        });
                        break;
                    case OnTooltipChange:
                        OnTooltipChangeMessage onTooltipChangeMessage = (OnTooltipChangeMessage) message;
                        // Null or empty text removes the tooltip, and any other text installs it.
                        final String tooltipText = onTooltipChangeMessage.getTooltipText();
                        // setToolTipText passes its work on to the FX thread, so the tooltip is
                        // changed there.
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
                        break;
                    case OnStartDragging:
                        OnStartDraggingMessage onStartDraggingMessage = (OnStartDraggingMessage) message;
                        // Saves the page's drag payload so that a later DRAG_DETECTED in
                        // MouseHandler can put the URL and text on a JavaFX dragboard.
                        dragData = new DragAndDropData(onStartDraggingMessage.getURL(),
                                onStartDraggingMessage.getURLTitle(), onStartDraggingMessage.getText(),
                                onStartDraggingMessage.getHTML(), onStartDraggingMessage.getHTMLBaseURL());
                        dragging = true;
                        break;
                    case OnShowPopupWidget:
                        final OnShowPopupWidgetMessage onShowPopupWidgetMessage =
                                (OnShowPopupWidgetMessage) message;

                        final int channelId = onShowPopupWidgetMessage.getChannelId();
                        final Rectangle popupBounds = onShowPopupWidgetMessage.getPopupBounds();

                        // The popup gets this view as its owner, plus its own channel id and
                        // bounds.
                        final PopupView popupView = new PopupView(WidgetView.this,
                                channelId, popupBounds);

                        // The first scroll on this view closes the popup, and the handler removes
                        // itself so it runs only once per popup.
                        final EventHandler handler = new EventHandler() {
                            @Override
                            public void handle(Event e) {
                                removeEventHandler(ScrollEvent.SCROLL, this);
                                popupView.dispose();
                            }
                        };

                        addEventHandler(ScrollEvent.SCROLL, handler);
                        popupView.show();
                        break;
                    // The plugin needs a native window handle. The message is filled with this
                    // window's handle and sent back on the same channel.
                    case OnGetParentForWindowlessPlugin:
                        OnGetParentForWindowlessPluginMessage parentMessage =
                                (OnGetParentForWindowlessPluginMessage) message;
                        // getNativeHandle blocks until the FX thread has read the handle, and on
                        // failure it yields 0.
                        parentMessage.setHandle(getNativeHandle());
                        getChannel().send(parentMessage);
                        break;
                }
            }

            // The shared memory is read on the channel thread, and the drawing is queued to the FX
            // thread because a Canvas must be drawn there.
            private void processOnPaintMessage(OnPaintMessage onPaintMessage) {
                long processId = onPaintMessage.getPid();
                long sharedMemoryHandle = onPaintMessage.getSharedMemoryHandle();
                int sharedMemoryCapacity = onPaintMessage.getSharedMemoryCapacity();
                int clientWidth = onPaintMessage.getClientWidth();
                int clientHeight = onPaintMessage.getClientHeight();

                int rectX = onPaintMessage.getRectX();
                int rectY = onPaintMessage.getRectY();
                int rectWidth = onPaintMessage.getRectWidth();
                int rectHeight = onPaintMessage.getRectHeight();
                // The dirty rectangle is in the widget's pixel space. Only this area is copied out
                // of shared memory, but the whole image is redrawn below.
                Rectangle rect = new Rectangle(rectX, rectY, rectWidth, rectHeight);
                Dimension dimension = new Dimension(clientWidth, clientHeight);

                String allocatedSharedMemoryName = onPaintMessage.getMemoryFilePath();
                double deviceScaleFactor = onPaintMessage.getDeviceScaleFactor();

                SharedMemory bitmap = new SharedMemory(processId, sharedMemoryHandle,
                        sharedMemoryCapacity, dimension, allocatedSharedMemoryName,
                        deviceScaleFactor);

                // Re-binds the image to the shared memory described by this message before
                // copying, so changes in size or scale are picked up.
                memoryImage.resetMemory(bitmap);
                memoryImage.updatePixels(rect);

                Platform.runLater(new Runnable() {
                    public void run() {
                        // Skips frames that arrive while detached or before the first frame has
                        // been copied.
                        if (!memoryImage.isVisible() || !memoryImage.isInitialized()) {
                            return;
                        }

                        int w = memoryImage.getWidth();
                        int h = memoryImage.getHeight();
                        GraphicsContext gc = getGraphicsContext2D();

                        // Scale back to the size of control.
                        double inverseScale = 1d / memoryImage.getDeviceScaleFactor();
                        Affine t = gc.getTransform();
                        t.setMxx(inverseScale);
                        t.setMyy(inverseScale);
                        gc.setTransform(t);

                        gc.drawImage(memoryImage.getImage(), 0, 0, w, h);
                    }
                });
            }

            private void processOnCursorChangeMessage(OnCursorChangeMessage onCursorChangeMessage) {
                // Maps the renderer's cursor type, and the pixels used for custom cursors, to a
                // JavaFX cursor.
                setCursor(CursorType.toJavaCursor(onCursorChangeMessage.getCursorType(),
                        onCursorChangeMessage.getPixels(), onCursorChangeMessage.getWidth(),
                        onCursorChangeMessage.getHeight()));
            }
        });


        // Adding the node to a parent attaches the handlers, and removing it detaches them. The
        // value of getParent decides, not the listener's arguments.
        parentProperty().addListener(new ChangeListener() {
            @Override
            public void changed(ObservableValue observable, Object oldValue,
                                Object newValue) {
                if (getParent() != null) {
                    attach();
                } else {
                    detach();
                }
            }
        });
    }

    /**
     * Set by code outside this class to stop typed Enter from reaching the page.
     */
    final void setEnterSuppressed(boolean enterSuppressed) {
        this.enterSuppressed = enterSuppressed;
    }

    /**
     * Together with pref size 0 and max size Double.MAX_VALUE, this lets a layout pane stretch the
     * canvas to whatever area it gives.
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
    public double maxHeight(double width) {
        return Double.MAX_VALUE;
    }

    @Override
    public double prefWidth(double height) {
        return 0;
    }

    @Override
    public double prefHeight(double width) {
        return 0;
    }

    /**
     * Changing width or height fires WidthListener or HeightListener while attached, which sends
     * the new size to the renderer.
     */
    @Override
    public void resize(double w, double h) {
        setWidth(w);
        setHeight(h);
    }

    /**
     * The image and scale factor come from the latest frame in memoryImage.
     */
    public Image getImage() {
        return memoryImage.getImage();
    }

    public double getDeviceScaleFactor() {
        return memoryImage.getDeviceScaleFactor();
    }

    /**
     * A filter that returns true for an event stops KeyHandler from forwarding it. Null means
     * every event may be forwarded.
     */
    public void setKeyFilter(KeyFilter<KeyEvent> filter) {
        this.keyFilter = filter;
    }

    /**
     * When set, it is given every KEY_PRESSED event, whether or not that event was forwarded.
     */
    protected void setMacShortcutSupport(MacShortcutSupport<KeyEvent> macShortcutSupport) {
        this.macShortcutSupport = macShortcutSupport;
    }

    /**
     * Blocks the calling thread until a job on the FX thread has read the handle. It returns 0 if
     * any reflection step throws, including when there is no scene or window.
     */
    public long getNativeHandle() {
        final CountDownLatch latch = new CountDownLatch(1);
        final AtomicLong window = new AtomicLong(0);

        // Read the native window handle on the JavaFX Application Thread and wait for the result.
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                try {
                    Window w = WidgetView.this.getScene().getWindow();
                    TKStage stage = (TKStage) w.impl_getPeer();
                    // getPlatformWindow is a declared method of the runtime's stage class, so
                    // getDeclaredMethod plus setAccessible is needed to call it.
                    Method getWindow = stage.getClass().getDeclaredMethod("getPlatformWindow");
                    getWindow.setAccessible(true);
                    Object platformWindow = getWindow.invoke(stage);
                    Method getHandle = platformWindow.getClass().getMethod("getNativeHandle");
                    getHandle.setAccessible(true);
                    Object handle = getHandle.invoke(platformWindow);
                    window.set((Long) handle);
                } catch (Throwable e) {
                    LoggerProvider.getIPCLogger().log(Level.WARNING, "Failed to get native window handle.");
                } finally {
                    // Counting down in finally means the waiting thread is released on both
                    // success and failure.
                    latch.countDown();
                }
            }
        });
        try {
            // If interrupted, the method stops waiting and returns whatever the AtomicLong holds,
            // which is 0 unless the job already finished.
            latch.await();
        } catch (InterruptedException ignored) {
        }
        return window.get();
    }

    /**
     * Queued to the FX thread, which is where the tooltip was created. Null uninstalls the
     * tooltip, and any other text, even empty, is installed.
     */
    public void setToolTipText(final String text) {
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                if (text != null) {
                    tooltip.setText(text);
                    Tooltip.install(WidgetView.this, tooltip);
                } else {
                    Tooltip.uninstall(WidgetView.this, tooltip);
                }
            }
        });
    }

    /**
     * Only the channel-removal listener is unregistered here. The input handlers are left as
     * attach and detach last set them.
     */
    protected void dispose() {
        getIPC().removeIPCChannelListener(ipcChannelListener);
    }

    /**
     * Has no guard. Removing a listener or handler that is not registered does nothing in JavaFX,
     * so calling detach twice has no effect.
     */
    final void detach() {
        memoryImage.setVisible(false);
        widthProperty().removeListener(widthListener);
        heightProperty().removeListener(heightListener);
        focusedProperty().removeListener(focusListener);

        removeEventHandler(MouseEvent.ANY, mouseHandler);
        removeEventHandler(KeyEvent.ANY, keyHandler);
        removeEventHandler(ScrollEvent.ANY, scrollHandler);
        removeEventHandler(DragEvent.ANY, dragHandler);
    }

    /**
     * The visible check stops a second attach from registering every handler twice. Without it,
     * each event would be forwarded twice.
     */
    final void attach() {
        if (memoryImage.isVisible()) {
            return;
        }
        memoryImage.setVisible(true);
        widthProperty().addListener(widthListener);
        heightProperty().addListener(heightListener);
        focusedProperty().addListener(focusListener);

        addEventHandler(MouseEvent.ANY, mouseHandler);
        addEventHandler(KeyEvent.ANY, keyHandler);
        addEventHandler(ScrollEvent.ANY, scrollHandler);
        addEventHandler(DragEvent.ANY, dragHandler);
    }

    public IPC getIPC() {
        return ipc;
    }

    public Channel getChannel() {
        return channel;
    }

    /**
     * Converts a JavaFX scroll delta into wheel ticks: every 40 pixels counts as 3 ticks. For
     * example, deltaY 120 gives 9 and deltaY 10 gives 0.75, which becomes 0.
     */
    public void forwardMouseWheelEvent(ScrollEvent event) {
        int SCROLL_BAR_PIXELS_PER_LINE = 40;
        int SCROLL_BAR_TICKS_PER_WHEEL_NOTCH = 3;

        // A fixed event type code that the receiving side expects for wheel events.
        int nativeEventType = 33;
        int x = (int) event.getX();
        int y = (int) event.getY();
        int globalX = (int) event.getScreenX();
        int globalY = (int) event.getScreenY();
        int horizontalDirection = 0;
        int vertical = (int) (event.getDeltaY() / SCROLL_BAR_PIXELS_PER_LINE
                * SCROLL_BAR_TICKS_PER_WHEEL_NOTCH);

        int verticalDirection = vertical > 0 ? 1 : -1;
        long timestamp = 0;
        int modifiers = FXUtil.getModifiers(event);
        boolean shift = event.isShiftDown();

        // Local x and y are passed twice, next to the screen coordinates. The timestamp is sent as
        // 0.
        getChannel().send(new ForwardMouseWheelMessage(MessageUIDGenerator.generate(),
                x, y, x, y, globalX, globalY, horizontalDirection, verticalDirection,
                vertical, timestamp, modifiers, shift, nativeEventType));

    }

    /**
     * Coordinates are cut to whole pixels. JavaFX's NONE button and any other button map to
     * NOBUTTON, and the timestamp is the current wall-clock time in milliseconds.
     */
    public void forwardMouseEvent(MouseEvent event) {
        int type = FXUtil.getNativeEventType(event);
        int x = (int) event.getX();
        int y = (int) event.getY();
        int screenX = (int) event.getScreenX();
        int screenY = (int) event.getScreenY();

        MouseButton button = event.getButton();
        int mouseButton;
        // compareTo returns 0 only for the same enum constant, so this is an identity check.
        if (button.compareTo(MouseButton.PRIMARY) == 0) {
            mouseButton = MouseButtonType.PRIMARY.getValue();
        } else if (button.compareTo(MouseButton.MIDDLE) == 0) {
            mouseButton = MouseButtonType.MIDDLE.getValue();
        } else if (button.compareTo(MouseButton.SECONDARY) == 0) {
            mouseButton = MouseButtonType.SECONDARY.getValue();
        } else {
            mouseButton = MouseButtonType.NOBUTTON.getValue();
        }
        int count = event.getClickCount();
        long timestamp = new Date().getTime();
        int modifier = FXUtil.getModifiers(event);
        channel.send(new ForwardMouseMessage(MessageUIDGenerator.generate(),
                type, x, y, screenX, screenY, x, y, mouseButton,
                count, timestamp, modifier));
    }

    /**
     * Sends the first character of the event text as the character, or '\0' when the text is
     * empty, together with the key code mapped by KeyCodes.
     */
    public void forwardKeyEvent(KeyEvent event) {
        int nativeEventType = FXUtil.getNativeEventType(event);
        String character = event.getCharacter();
        char unmodifiedCharacter = '\0';
        if (!character.isEmpty()) {
            unmodifiedCharacter = character.charAt(0);
        }

        int modifier = FXUtil.getModifiers(event);
        KeyCode key = event.getCode();
        int windowsKeyCode = keyCodes.toNativeKeyCode(key);
        boolean isKeypad = event.getCode() == KeyCode.ENTER;
        channel.send(new ForwardKeyboardMessage(MessageUIDGenerator.generate(),
                nativeEventType, windowsKeyCode, isKeypad,
                unmodifiedCharacter, 0L, modifier));
    }

    /**
     * Sends nothing once the channel is closed, so size changes during shutdown are dropped.
     */
    public void setBounds(Rectangle bounds) {
        if (!channel.isClosed()) {
            channel.send(new SetBoundsMessage(MessageUIDGenerator.generate(), bounds));
        }
    }

    /**
     * Sends nothing once the channel is closed.
     */
    public void focus() {
        if (!channel.isClosed()) {
            channel.send(new FocusMessage(MessageUIDGenerator.generate()));
        }
    }

    /**
     * Sends nothing once the channel is closed.
     */
    public void unfocus() {
        if (!channel.isClosed()) {
            channel.send(new UnfocusMessage(MessageUIDGenerator.generate()));
        }
    }

    /**
     * Notifies when width is changed.
     */
    final class WidthListener implements ChangeListener {
        private WidgetView view;

        private WidthListener() {
            view = WidgetView.this;
        }

        @Override
        public void changed(ObservableValue ov, Object oldValue, Object newValue) {
            // Reads both sizes from the view instead of the listener arguments, so the rectangle
            // always has the current width and height. It is placed at (0,0).
            int width = (int) view.getWidth();
            int height = (int) view.getHeight();
            // A zero size is never sent. For example, width 800 with height 0 sends nothing, and
            // the later height change to 600 sends 800×600.
            if (width > 0 && (height > 0)) {
                Rectangle bounds = new Rectangle(width, height);
                view.setBounds(bounds);
            }
        }
    }

    /**
     * Notifies when height is changed.
     */
    final class HeightListener implements ChangeListener {
        private WidgetView view;

        private HeightListener() {
            view = WidgetView.this;
        }

        @Override
        public void changed(ObservableValue ov, Object oldValue, Object newValue) {
            // Mirrors WidthListener, so either property changing sends the same full-size
            // rectangle.
            int width = (int) view.getWidth();
            int height = (int) view.getHeight();
            if ((width > 0) && (height > 0)) {
                Rectangle bounds = new Rectangle(width, height);
                view.setBounds(bounds);
            }
        }
    }


    /**
     * Turns every change of the node's focused state into a Focus or Unfocus message, based on the
     * current isFocused value.
     */
    final class FocusListener implements ChangeListener {
        private WidgetView view;

        private FocusListener() {
            view = WidgetView.this;
        }

        @Override
        public void changed(ObservableValue ov, Object oldValue, Object newValue) {
            if (view.isFocused()) {
                view.focus();
            } else {
                view.unfocus();
            }
        }
    }

    /**
     * Forwards every mouse event to the renderer, except DRAG_DETECTED while a drag that began in
     * the page is active.
     */
    final class MouseHandler implements EventHandler {
        private WidgetView view;

        private MouseHandler() {
            view = WidgetView.this;
        }

        @Override
        public void handle(Event e) {
            MouseEvent mouseEvent = (MouseEvent) e;
            // DRAG_DETECTED starts an OS-level drag only if OnStartDragging came first. Otherwise
            // it is forwarded like any other mouse event.
            if (view.dragging && mouseEvent.getEventType().equals(MouseEvent.DRAG_DETECTED)) {
                // Only COPY is offered, which matches the copy operation DragHandler reports back
                // to the renderer.
                Dragboard dragboard = view.startDragAndDrop(TransferMode.COPY);
                Map<DataFormat, Object> content = new HashMap<DataFormat, Object>();

                String url = view.dragData.getURL();
                String text = view.dragData.getText();

                // Only non-empty values go on the dragboard. If both are empty, the content map is
                // empty.
                if (!url.isEmpty()) {
                    content.put(DataFormat.URL, view.dragData.getURL());
                }

                if (!text.isEmpty()) {
                    content.put(DataFormat.PLAIN_TEXT, view.dragData.getText());
                }

                dragboard.setContent(content);
            } else {
                view.forwardMouseEvent(mouseEvent);
            }
        }
    }

    /**
     * Forwards key events, but holds back some typed Tab and Enter events and any event the user's
     * filter rejects.
     */
    final class KeyHandler implements EventHandler {
        /**
         * A weak reference, so remembering the previous event does not keep it alive once JavaFX
         * is done with it.
         */
        private WeakReference<KeyEvent> lastKeyEvent;
        private WidgetView view;

        private KeyHandler() {
            view = WidgetView.this;
            lastKeyEvent = new WeakReference<KeyEvent>(null);
        }


        @Override
        public void handle(Event e) {
            KeyEvent keyEvent = (KeyEvent) e;
            if (keyEvent.getCode() == KeyCode.TAB) {
                // Consume TAB so that JavaFX does not process it itself.
                keyEvent.consume();
            }

            String character = keyEvent.getCharacter();
            char c = '\0';
            if (!character.isEmpty()) {
                c = character.charAt(0);
            }
            // Enter arrives as a typed carriage return, and only typed events are held back by
            // enterSuppressed.
            boolean isEnterCharacter = c == '\r';
            boolean isTyped = KeyEvent.KEY_TYPED.equals(keyEvent.getEventType());

            boolean forward = true;

            if (isTyped && isEnterCharacter && enterSuppressed) {
                // A typed Enter is not forwarded while Enter is suppressed.
                forward = false;
            }

            // Works out whether the event just before this one, on this handler, was a Tab press.
            KeyEvent prevEvent = lastKeyEvent.get();
            boolean tabKeyPressedBefore = prevEvent != null &&
                    KeyEvent.KEY_PRESSED.equals(prevEvent.getEventType()) &&
                    prevEvent.getCode() == KeyCode.TAB;

            // Check if the key is TAB and it is typed.
            boolean tabKeyTyped = "\t".equals(keyEvent.getCharacter()) && KeyEvent.KEY_TYPED.equals(
                    keyEvent.getEventType());

            // A typed Tab is dropped when its press was not seen here, for example when focus
            // moved onto this node between the press and the typed event. The page then gets no
            // stray tab character.
            boolean skipTyped = tabKeyTyped && !tabKeyPressedBefore;

            // The key filter is asked only after the suppression checks pass, and if it returns
            // true the event is not forwarded.
            if (forward && !skipTyped && !(view.keyFilter != null && view.keyFilter.filter(keyEvent))) {
                view.forwardKeyEvent((KeyEvent) e);
            }

            if (view.macShortcutSupport != null && KeyEvent.KEY_PRESSED.equals(e.getEventType())) {
                view.macShortcutSupport.handleKeyPress((KeyEvent) e);
            }
            // Saved after the checks, so the next event compares against this one.
            lastKeyEvent = new WeakReference<KeyEvent>(keyEvent);
        }
    }

    /**
     * Every scroll is forwarded. A popup's one-time scroll handler, added separately, also runs
     * for the same event.
     */
    final class ScrollHandler implements EventHandler {
        private WidgetView view;

        private ScrollHandler() {
            view = WidgetView.this;
        }

        @Override
        public void handle(Event e) {
            ScrollEvent scrollEvent = (ScrollEvent) e;
            view.forwardMouseWheelEvent(scrollEvent);
        }

    }

    /**
     * Detaches the view when the IPC layer removes a channel with the same id and type as this
     * view's channel.
     */
    final class ChannelRemovalListener extends IPCChannelAdapter {
        private WidgetView view;

        private ChannelRemovalListener() {
            view = WidgetView.this;
        }

        @Override
        public void onChannelRemoved(Channel channel) {
            Channel browserChannel = view.getChannel();
            // Both id and type must match, because a channel of another type may share the same
            // id.
            boolean idEquals = channel.getChannelId() == browserChannel.getChannelId();
            boolean typeEquals = channel.getType() == browserChannel.getType();
            if (idEquals && typeEquals) {
                view.detach();
            }
        }

    }

    /**
     * Turns JavaFX drag-target events over this view into renderer messages: enter, over, leave
     * and drop, followed by drag-ended.
     */
    final class DragHandler implements EventHandler {
        private WidgetView view;
        /**
         * Set once a drop or drag-done has been handled, so later over, exit or done events for
         * the same gesture send nothing. Reset on the next DRAG_ENTERED.
         */
        private boolean dropped;
        /**
         * True between DRAG_ENTERED and DRAG_EXITED. Over, leave and drop messages are only sent
         * while it is set.
         */
        private boolean entered;

        private DragHandler() {
            view = WidgetView.this;
        }

        /**
         * A drop is reported only if the pointer had entered the view. The drag-ended message is
         * sent in both cases, so the renderer always learns the gesture is over.
         */
        private void finishDrag(Point2D screenPoint, Point2D clientPoint, boolean dragEntered,
                                DragAndDropData dragData) {
            if (dragEntered) {
                view.getChannel().send(new DragTargetMessage(
                        MessageUIDGenerator.generate(),
                        Flag.DragTargetDrop,
                        (int) clientPoint.getX(),
                        (int) clientPoint.getY(),
                        (int) screenPoint.getX(),
                        (int) screenPoint.getY(),
                        WebDragOperationCopy,
                        0,
                        dragData.getURL(),
                        dragData.getURLTitle(),
                        dragData.getText(),
                        dragData.getHTML(),
                        dragData.getHTMLBaseURL()));
            }

            // Notify that the drag is finished.
            view.getChannel().send(new DragEndedMessage(MessageUIDGenerator.generate()));
        }

        /**
         * Screen coordinates, which are cast to int when a message is built.
         */
        private Point2D screenPoint(DragEvent event) {
            return new Point2D(event.getScreenX(), event.getScreenY());
        }

        /**
         * Coordinates local to this node.
         */
        private Point2D clientPoint(DragEvent event) {
            return new Point2D(event.getX(), event.getY());
        }

        @Override
        public void handle(Event e) {
            final DragEvent savedEvent = (DragEvent) e;
            // A dragboard URL wins over a string. If it has neither, dragData keeps its earlier
            // value, such as the payload from OnStartDragging for a drag that started in the page.
            if (savedEvent.getEventType().equals(DragEvent.DRAG_ENTERED)) {
                Dragboard dragboard = savedEvent.getDragboard();

                if (dragboard.hasUrl()) {
                    dragData = DragAndDropData.create(dragboard.getUrl());
                } else if (dragboard.hasString()) {
                    dragData = DragAndDropData.create(dragboard.getString());
                }
                final Point2D screenPoint = screenPoint(savedEvent);
                final Point2D clientPoint = clientPoint(savedEvent);

                view.getChannel().send(new DragTargetMessage(
                        MessageUIDGenerator.generate(),
                        Flag.DragTargetDragEnter,
                        (int) clientPoint.getX(),
                        (int) clientPoint.getY(),
                        (int) screenPoint.getX(),
                        (int) screenPoint.getY(),
                        WebDragOperationCopy,
                        0,
                        dragData.getURL(),
                        dragData.getURLTitle(),
                        dragData.getText(),
                        dragData.getHTML(),
                        dragData.getHTMLBaseURL()));
                entered = true;
                dropped = false;
            } else if (savedEvent.getEventType().equals(DragEvent.DRAG_OVER)) {
                // After a drop, further DRAG_OVER events are not accepted and send nothing.
                if (!dropped) {
                    // Indicate that we are indeed accepting the event.
                    savedEvent.acceptTransferModes(savedEvent.getTransferMode());

                    final Point2D screenPoint = screenPoint(savedEvent);
                    final Point2D clientPoint = clientPoint(savedEvent);

                    if (entered) {
                        view.getChannel().send(new DragTargetMessage(
                                MessageUIDGenerator.generate(),
                                Flag.DragTargetDragOver,
                                (int) clientPoint.getX(),
                                (int) clientPoint.getY(),
                                (int) screenPoint.getX(),
                                (int) screenPoint.getY(),
                                WebDragOperationCopy,
                                0,
                                dragData.getURL(),
                                dragData.getURLTitle(),
                                dragData.getText(),
                                dragData.getHTML(),
                                dragData.getHTMLBaseURL()));
                    }
                }
            } else if (savedEvent.getEventType().equals(DragEvent.DRAG_EXITED)) {
                // A leave is reported only for a drag that entered and has not dropped. It carries
                // zero coordinates and no operation.
                if (!dropped) {
                    if (entered) {
                        view.getChannel().send(new DragTargetMessage(
                                MessageUIDGenerator.generate(),
                                Flag.DragTargetDragLeave,
                                0, 0, 0, 0,
                                WebDragOperationNone,
                                0,
                                dragData.getURL(),
                                dragData.getURLTitle(),
                                dragData.getText(),
                                dragData.getHTML(),
                                dragData.getHTMLBaseURL()));
                    }
                }
                // Cleared even after a drop, so a later over event without a new enter sends
                // nothing.
                entered = false;
            } else if (savedEvent.getEventType().equals(
                    DragEvent.DRAG_DONE)) {
                // DRAG_DONE is delivered to the gesture source. If no drop was handled here, it
                // still finishes the drag, with a drop only when the pointer is over this view.
                if (!dropped) {
                    finishDrag(screenPoint(savedEvent),
                            clientPoint(savedEvent),
                            entered,
                            dragData);

                    dropped = true;
                }
                // The drag that began in the page has ended, so the next DRAG_DETECTED is
                // forwarded again.
                dragging = false;
            } else if (savedEvent.getEventType().equals(
                    DragEvent.DRAG_DROPPED)) {
                // Sends the drop, if entered, and drag-ended. dropped then stops a later DRAG_DONE
                // from sending them a second time.
                finishDrag(screenPoint(savedEvent),
                        clientPoint(savedEvent),
                        entered,
                        dragData);
                dropped = true;
            }
        }
    }
}
