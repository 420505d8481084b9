/*
 * Draws browser frames onto a JavaFX canvas sized to the view. Frames arrive through a paint
 * callback that writes them into a shared memory image under its lock. When the widget is shown, a
 * repaint is queued on the JavaFX thread that copies that image to the canvas under the same lock.
 * Web dialogs the browser opens are added as overlay views on top of the browser view, with their
 * input forwarded to the canvas, and are removed when they close. close drops the paint callback
 * and the dialog subscription before the base class closes.
 */
package com.teamdev.jxbrowser.view.javafx.internal.offscreen;

import com.teamdev.jxbrowser.browser.internal.BrowserWidget;
import com.teamdev.jxbrowser.browser.internal.WebDialog;
import com.teamdev.jxbrowser.browser.internal.callback.PaintCallback;
import com.teamdev.jxbrowser.browser.internal.rpc.DialogBoundsUpdated;
import com.teamdev.jxbrowser.browser.internal.rpc.DialogClosed;
import com.teamdev.jxbrowser.browser.internal.rpc.Paint;
import com.teamdev.jxbrowser.browser.internal.rpc.PaintRequest;
import com.teamdev.jxbrowser.browser.internal.rpc.WebDialogCreated;
import com.teamdev.jxbrowser.event.Subscription;
import com.teamdev.jxbrowser.ui.Point;
import com.teamdev.jxbrowser.ui.internal.rpc.Rect;
import com.teamdev.jxbrowser.view.javafx.BrowserView;
import com.teamdev.jxbrowser.view.javafx.internal.Graphics2dWebDialogView;
import com.teamdev.jxbrowser.view.javafx.internal.MemoryImage;
import com.teamdev.jxbrowser.view.javafx.internal.Platform;

import javafx.beans.value.ObservableValue;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.event.EventType;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.canvas.Canvas;
import javafx.scene.canvas.GraphicsContext;
import javafx.scene.image.WritableImage;
import javafx.scene.layout.StackPane;
import javafx.scene.transform.Affine;

import javax.annotation.CheckForNull;

/**
 * The off-screen render widget that draws the browser content
 * through a {@link GraphicsContext}.
 */
public class Graphics2dRenderWidget extends OffScreenRenderWidget<Canvas> {

    /**
     * Written by the paint callback and read by paint on the JavaFX thread, and its monitor guards
     * both.
     */
    private final MemoryImage memoryImage = new MemoryImage();
    private final Subscription webDialogCreated;

    public Graphics2dRenderWidget(BrowserWidget widget, BrowserView view) {
        super(widget, view, () -> newCanvas(view));
        // From here on each frame lands in memoryImage, even before the widget is shown.
        widget.set(PaintCallback.class, new Graphics2dRenderWidget.OnPaint());
        webDialogCreated = widget.on(WebDialogCreated.class, event -> {
            WebDialog webDialog = new WebDialog(widget.browser(), event.getWebDialogId());
            Graphics2dWebDialogView webDialogView = new Graphics2dWebDialogView(webDialog);
            // The same handler instance is needed to remove it when the dialog closes.
            EventHandler<Event> eventForwarder =
                    e -> node().ifPresent(canvas -> canvas.fireEvent(e.copyFor(canvas, canvas)));
            // Events on the dialog view are fired again at the canvas, copied with the canvas as
            // both source and target.
            webDialogView.addEventHandler(EventType.ROOT, eventForwarder);
            StackPane browserView = view;
            Platform.runLater(() -> {
                Rect initialBounds = event.getInitialBounds();
                webDialogView.setSize(initialBounds.size());
                Point origin = initialBounds.getOrigin();
                // The top margin is the dialog origin's y in device pixels divided by the scale
                // factor: y 200 at scale 2.0 gives 100. The origin's x is not used, because the
                // dialog is centered.
                StackPane.setMargin(webDialogView,
                                    new Insets(origin.y() / event.getScaleFactor(), 0, 0, 0));
                StackPane.setAlignment(webDialogView, Pos.TOP_CENTER);
                browserView.getChildren().add(webDialogView);
                browserView.layout();
            });
            // Only the size follows later bounds changes, and the position stays as first set.
            webDialog.on(DialogBoundsUpdated.class,
                         boundsUpdated -> Platform.runLater(() -> webDialogView.setSize(
                                 boundsUpdated.getBounds().size())));
            webDialog.on(DialogClosed.class, dialogClosed -> {
                Platform.runLater(() -> {
                    webDialogView.close();
                    webDialogView.removeEventHandler(EventType.ROOT, eventForwarder);
                    browserView.getChildren().remove(webDialogView);
                    browserView.layout();
                });
            });
        });
    }

    /**
     * The canvas of a shown widget: it takes the view's size.
     */
    private static ContentNode<Canvas> newCanvas(BrowserView view) {
        Canvas canvas = new Canvas();
        // Bound, so the canvas follows the view's size.
        canvas.widthProperty().bind(view.widthProperty());
        canvas.heightProperty().bind(view.heightProperty());
        return new ContentNode<Canvas>() {
            @Override
            public Canvas toolkitNode() {
                return canvas;
            }

            @Override
            public ObservableValue<Number> widthProperty() {
                return canvas.widthProperty();
            }

            @Override
            public ObservableValue<Number> heightProperty() {
                return canvas.heightProperty();
            }
        };
    }

    @Override
    protected void close() {
        // The callback is removed only while the widget is still open.
        if (!widget.isClosed()) {
            widget.remove(PaintCallback.class);
        }
        webDialogCreated.unsubscribe();
        super.close();
    }

    @Override
    protected void show() {
        // Repeated show calls do nothing, so only the first one queues a repaint.
        if (isWidgetShown()) {
            return;
        }

        super.show();

        // Frames that arrive while the widget is hidden are stored but not drawn, since OnPaint
        // only queues a repaint when shown. This call draws the latest one.
        Platform.runLater(this::paint);
    }

    @Override
    protected void hide() {
        if (!isWidgetShown()) {
            return;
        }

        super.hide();
    }

    @Override
    protected boolean trackSizeWhenHidden() {
        return false;
    }

    private void paint() {
        if (!node().isPresent()) {
            return;
        }
        GraphicsContext graphics2d = node().get().getGraphicsContext2D();
        // Holding the lock keeps the callback from replacing the image in the middle of a draw.
        synchronized (memoryImage) {
            double deviceScaleFactor = memoryImage.getDeviceScaleFactor();
            if (Platform.instance().isDpiAware(deviceScaleFactor)) {
                // With scale factor 2.0 the transform scales by 0.5, so a 2000 by 1200 pixel image
                // fills 1000 by 600 canvas units. Only the scale entries change, and the
                // translation is kept.
                double scale = 1.0 / deviceScaleFactor;
                Affine transform = graphics2d.getTransform();
                transform.setMxx(scale);
                transform.setMyy(scale);
                graphics2d.setTransform(transform);
            }

            WritableImage image = memoryImage.getImage();
            // Only the image's area is cleared before drawing.
            graphics2d.clearRect(0, 0, image.getWidth(), image.getHeight());
            graphics2d.drawImage(image, 0, 0, image.getWidth(), image.getHeight());
        }
    }

    private final class OnPaint implements PaintCallback {
        @Override
        public @CheckForNull Paint.Response on(Paint.Request params) {
            synchronized (Graphics2dRenderWidget.this.memoryImage) {
                PaintRequest request = params.getPaintRequest();
                Graphics2dRenderWidget.this.memoryImage.updateImage(request.getViewSize(),
                                                                    request.getDirtyRect(),
                                                                    request.getMemoryId(),
                                                                    request.getScaleFactor());
            }

            // While the widget is hidden the frame is only stored, and show draws it later.
            if (Graphics2dRenderWidget.this.isWidgetShown()) {
                Platform.runLater(Graphics2dRenderWidget.this::paint);
            }

            return Paint.Response.getDefaultInstance();
        }
    }
}
