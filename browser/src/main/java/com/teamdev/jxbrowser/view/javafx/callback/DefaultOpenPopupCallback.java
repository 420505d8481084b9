/*
 * Shows each popup browser in its own JavaFX Stage. on() captures the popup browser and its
 * initial bounds, queues the stage setup through Platform.runLater, and returns proceed right
 * away. The queued task wraps the browser in a new BrowserView, sizes the scene and places the
 * stage from the initial bounds, then wires close, title and bounds events between browser and
 * stage. Sizes and origins are scaled by the popup's scale factor only when the platform is not
 * DPI-aware for that factor.
 */
package com.teamdev.jxbrowser.view.javafx.callback;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.callback.OpenPopupCallback;
import com.teamdev.jxbrowser.browser.event.BrowserClosed;
import com.teamdev.jxbrowser.browser.event.TitleChanged;
import com.teamdev.jxbrowser.browser.event.UpdateBoundsRequested;
import com.teamdev.jxbrowser.ui.Point;
import com.teamdev.jxbrowser.ui.Rect;
import com.teamdev.jxbrowser.ui.Size;
import com.teamdev.jxbrowser.ui.internal.ApproximateBounds;
import com.teamdev.jxbrowser.ui.internal.Geometry;
import com.teamdev.jxbrowser.view.javafx.BrowserView;
import com.teamdev.jxbrowser.view.javafx.internal.Platform;

import javafx.geometry.Bounds;
import javafx.geometry.Point2D;
import javafx.scene.Scene;
import javafx.scene.layout.StackPane;
import javafx.stage.Stage;

/**
 * Default implementation of {@link OpenPopupCallback} that creates an instance of
 * {@link BrowserView} attached to a {@link Stage} with adjusted origin
 * and size.
 */
public final class DefaultOpenPopupCallback implements OpenPopupCallback {

    /**
     * Fallback for any empty size, used both for the first scene and for later resize requests.
     */
    private static final Size DEFAULT_POPUP_SIZE = Size.of(800, 600);

    @Override
    public Response on(Params params) {
        Browser browser = params.popupBrowser();
        Rect initialBounds = params.initialBounds();
        Platform.runLater(() -> {
            BrowserView view = BrowserView.newInstance(browser);
            Stage stage = new Stage();
            stage.sizeToScene();
            StackPane root = new StackPane();

            double scaleFactor = params.scaleFactor();

            Scene scene = createScene(root, initialBounds.size(), scaleFactor);
            root.getChildren().add(view);
            stage.setScene(scene);

            updateOrigin(stage, initialBounds.origin(), scaleFactor);

            // Closing the window closes the browser, and the BrowserClosed listener below closes
            // the stage, so closing either side ends both.
            stage.setOnCloseRequest(event -> browser.close());

            browser.on(TitleChanged.class, event -> Platform.runLater(
                    () -> stage.setTitle(event.title())));
            browser.on(BrowserClosed.class, event -> Platform.runLater(stage::close));
            browser.on(UpdateBoundsRequested.class, event -> updateBounds(event, stage, view));
            stage.show();
        });
        return Response.proceed();
    }

    private static void updateBounds(UpdateBoundsRequested event,
                                     Stage stage,
                                     BrowserView view) {
        Platform.runLater(() -> {
            double eventScaleFactor = event.scaleFactor();
            Rect eventBounds = event.bounds();

            // bounds scaled to the current scale factor.
            Rect newBounds = shouldAdjustScaling(eventScaleFactor) ?
                             Geometry.scaleUp(eventBounds, eventScaleFactor) : eventBounds;

            // The comparison uses newBounds, scaled to match the view's measured size. updateSize
            // and updateOrigin instead get the unscaled eventBounds because they apply scaling
            // themselves, so passing newBounds would scale it twice.
            if (!ApproximateBounds.fuzzyEqual(currentSize(view), newBounds.size())) {
                updateSize(stage, eventBounds.size(), eventScaleFactor);
            }

            if (!ApproximateBounds.fuzzyEqual(currentOrigin(view), newBounds.origin())) {
                updateOrigin(stage, eventBounds.origin(), eventScaleFactor);
            }
        });
    }

    private static Point currentOrigin(BrowserView view) {
        // Screen coordinates of the view's top-left corner, used as its current origin.
        Point2D viewLocation = view.localToScreen(0.0, 0.0);
        return Geometry.newPoint(viewLocation.getX(), viewLocation.getY());
    }

    private static Size currentSize(BrowserView view) {
        Bounds boundsInLocal = view.getBoundsInLocal();
        // Fractional dimensions are truncated before the fuzzy comparison; for example, a width of
        // 799.7 becomes 799.
        return Size.of((int) boundsInLocal.getWidth(), (int) boundsInLocal.getHeight());
    }

    /**
     * Creates a {@link Scene} for the pop-up taking its size in DIP according to the
     * given {@code scaleFactor}.
     */
    private static Scene createScene(StackPane root, Size size, double scaleFactor) {
        // An empty requested size gives an 800 by 600 scene, and no scaling is applied to this
        // default.
        if (size.isEmpty()) {
            return new Scene(root, DEFAULT_POPUP_SIZE.width(), DEFAULT_POPUP_SIZE.height());
        }
        if (shouldAdjustScaling(scaleFactor)) {
            size = Geometry.scaleUp(size, scaleFactor);
        }
        return new Scene(root, size.width(), size.height());
    }

    private static void updateOrigin(Stage stage, Point origin, double scaleFactor) {
        if (shouldAdjustScaling(scaleFactor)) {
            origin = Geometry.scaleUp(origin, scaleFactor);
        }
        stage.setX(origin.x());
        stage.setY(origin.y());
    }

    private static void updateSize(Stage stage, Size size, double scaleFactor) {
        // As in createScene, an empty size resets the stage to 800 by 600 without scaling.
        if (size.isEmpty()) {
            stage.setWidth(DEFAULT_POPUP_SIZE.width());
            stage.setHeight(DEFAULT_POPUP_SIZE.height());
            return;
        }
        if (shouldAdjustScaling(scaleFactor)) {
            size = Geometry.scaleUp(size, scaleFactor);
        }
        stage.setWidth(size.width());
        stage.setHeight(size.height());
    }

    /**
     * Scaling is needed only when the platform reports it is not DPI-aware for this factor.
     */
    private static boolean shouldAdjustScaling(double scaleFactor) {
        return !Platform.instance().isDpiAware(scaleFactor);
    }
}
