/*
 * Shows Chromium frames in a native macOS view laid over the window at this JavaFX node's
 * position, instead of drawing them in the scene graph. The constructor wires four inputs: surface
 * updates from the engine go to the native view, new web dialogs get their own
 * IoSurfaceWebDialogView shown in the same window, a tab tracker shows or hides the widget as its
 * enclosing tab is selected, and a scene listener restarts that tracker. show, hide and
 * notifyBoundsUpdated keep the native view's visibility and bounds in step with the node, and
 * close releases each hook before the native view itself.
 */
package com.teamdev.jxbrowser.view.javafx.internal;

import com.teamdev.jxbrowser.browser.internal.BrowserWidget;
import com.teamdev.jxbrowser.browser.internal.WebDialog;
import com.teamdev.jxbrowser.browser.internal.callback.UpdateSurfaceCallback;
import com.teamdev.jxbrowser.browser.internal.rpc.UpdateSurface;
import com.teamdev.jxbrowser.browser.internal.rpc.WebDialogCreated;
import com.teamdev.jxbrowser.event.Subscription;
import com.teamdev.jxbrowser.ui.Point;
import com.teamdev.jxbrowser.ui.Rect;
import com.teamdev.jxbrowser.view.internal.mac.NsView;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.geometry.Insets;
import javafx.geometry.Point2D;
import javafx.geometry.Rectangle2D;
import javafx.scene.Scene;
import javafx.stage.Window;

/**
 * Extends {@link OffScreenRenderWidget} to use macOS IOSurface to render
 * Chromium rendered frames.
 */
public final class IoSurfaceRenderWidget extends OffScreenRenderWidget {

    /**
     * Owned by this widget and closed in close(), after all hooks that could still reach it are
     * removed.
     */
    private final NsView nsView = new NsView();
    private final Subscription webDialogCreated;
    private final ParentTabTracker tabTracker;
    private final ChangeListener<Scene> sceneChangeListener;

    public IoSurfaceRenderWidget(BrowserWidget widget) {
        super(widget);

        // The subscription is kept only so close() can unsubscribe it.
        webDialogCreated = widget.on(WebDialogCreated.class, arg -> {
            WebDialogCreated event = (WebDialogCreated) arg;
            WebDialog webDialog = new WebDialog(
                    widget.browser(), event.getWebDialogId());
            IoSurfaceWebDialogView webDialogView = new IoSurfaceWebDialogView(this, webDialog);

            // Deferred to the JavaFX thread. If the node has no window at that moment, the dialog
            // view is never shown.
            Platform.runLater(() -> getWindow().ifPresent(window -> {
                long nsViewId = Platform.instance().nativeHandle(window);
                webDialogView.show(nsViewId, event.getInitialBounds());
            }));
        });

        // Passes the surface id and scale factor straight to the native view and always answers
        // with an empty response.
        widget().set(UpdateSurfaceCallback.class, arg -> {
            UpdateSurface.Request params = (UpdateSurface.Request) arg;
            nsView.updateSurface(params.getSurfaceId(), params.getScaleFactor());
            return UpdateSurface.Response.newBuilder().build();
        });

        // Selecting or deselecting the closest parent tab calls show() or hide(), which ignore
        // repeated calls through isShown().
        tabTracker = ParentTabTracker.newBuilder()
                                     .forNode(this)
                                     .whenTabSelected(this::show)
                                     .whenTabDeselected(this::hide)
                                     .build();
        sceneChangeListener = new SceneChangeListener();
        // The listener is stored in a field so close() can remove the same instance.
        sceneProperty().addListener(sceneChangeListener);
    }

    @Override
    protected void close() {
        // Hooks are stopped first so no tab change, scene change or dialog event reaches the
        // native view after nsView.close(); the base class closes last.
        tabTracker.stop();
        sceneProperty().removeListener(sceneChangeListener);
        webDialogCreated.unsubscribe();
        nsView.close();
        super.close();
    }

    @Override
    protected void show() {
        if (isShown()) {
            return;
        }
        // A widget in an unselected tab stays hidden; the tab tracker calls show() again once that
        // tab is selected.
        if (isInHiddenTab()) {
            return;
        }
        super.show();
        // Without a window the native view is not shown, yet the base show and attach still run.
        getWindow().ifPresent(window -> {
            Rectangle2D bounds = getBounds();
            // The casts truncate, so a fractional bound such as 10.7 becomes 10.
            Rect rect = Rect.of((int) bounds.getMinX(), (int) bounds.getMinY(),
                                (int) bounds.getWidth(), (int) bounds.getHeight());
            nsView.show(Platform.instance()
                                .nativeHandle(window), rect);
        });
        widget().attach(0);
    }

    @Override
    protected void hide() {
        if (!isShown()) {
            return;
        }

        // The native view is hidden before the base hide so it stops covering the window first.
        nsView.hide();
        super.hide();
    }

    @Override
    protected boolean alwaysTrackSize() {
        return true;
    }

    @Override
    protected void notifyBoundsUpdated() {
        // After the base handling, the new bounds are pushed to the native view so it follows the
        // node when it moves or resizes.
        super.notifyBoundsUpdated();
        Rectangle2D bounds = getBounds();
        nsView.updateBounds(Rect.of((int) bounds.getMinX(), (int) bounds.getMinY(),
                                    (int) bounds.getWidth(), (int) bounds.getHeight()));
    }

    @SuppressWarnings("SuspiciousGetterSetter")
    private Rectangle2D getBounds() {
        Scene scene = getScene();
        if (scene != null) {
            Window window = scene.getWindow();
            if (window != null) {
                Point2D widgetLocation = localToScreen(0.0, 0.0);
                double sceneX = scene.getX();
                double sceneY = scene.getY();
                double windowX = window.getX();
                double windowY = window.getY();
                int x = (int) Math.round(widgetLocation.getX() - windowX - sceneX);
                int y = (int) Math.round(widgetLocation.getY() - windowY - sceneY);

                FxPanel fxPanel = Platform.instance().getFxPanel(window);
                if (fxPanel != null) {
                    Insets insets = fxPanel.insets();
                    Point locationInWindow = fxPanel.locationInWindow();
                    x += locationInWindow.x() + insets.getLeft();
                    y += locationInWindow.y() + insets.getTop();
                }
                return new Rectangle2D(x, y, getWidth(), getHeight());
            }
        }
        return new Rectangle2D(0, 0, 0, 0);
    }

    private boolean isInHiddenTab() {
        // True only when a parent tab exists and is not selected; a node outside any tab is never
        // considered hidden.
        return ClosestParentTab.ofNode(this)
                               .map(t -> !t.isSelected())
                               .orElse(false);
    }

    private class SceneChangeListener implements ChangeListener<Scene> {
        @Override
        public void changed(ObservableValue<? extends Scene> observable,
                            Scene oldScene, Scene newScene) {
            // A new scene can mean a different tab ancestry, so the tracker is restarted; removal
            // from a scene (null) is ignored.
            if (newScene != null) {
                tabTracker.restart();
            }
        }
    }
}
