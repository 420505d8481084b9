/*
 * Shows the browser's current render widget as the only child of a JavaFX stack pane, and swaps it
 * when the render widget registry reports a changed main, dialog or full-screen widget. Each event
 * goes through showNode, which on the JavaFX thread clears the pane, resolves the id, builds a
 * node with the subclass's createRenderWidget and stores it in the matching field. When a dialog
 * or full-screen widget is deleted, its node is removed and the main widget is put back. On macOS
 * each main widget node also gets a key handler that runs editor commands on the focused frame.
 */
package com.teamdev.jxbrowser.view.javafx.internal;

import com.teamdev.jxbrowser.browser.internal.BrowserImpl;
import com.teamdev.jxbrowser.browser.internal.RenderWidget;
import com.teamdev.jxbrowser.browser.internal.RenderWidgets;
import com.teamdev.jxbrowser.browser.internal.rpc.DialogRenderWidgetChanged;
import com.teamdev.jxbrowser.browser.internal.rpc.DialogRenderWidgetDeleted;
import com.teamdev.jxbrowser.browser.internal.rpc.FullScreenRenderWidgetCreated;
import com.teamdev.jxbrowser.browser.internal.rpc.FullScreenRenderWidgetDeleted;
import com.teamdev.jxbrowser.browser.internal.rpc.RenderWidgetChanged;
import com.teamdev.jxbrowser.internal.rpc.RenderWidgetId;
import com.teamdev.jxbrowser.os.Environment;

import java.util.function.Consumer;

import javafx.scene.Node;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.StackPane;

abstract class OffScreenBrowserWidget extends StackPane {

    private final BrowserImpl browser;

    /**
     * The main render widget node, which hideNode adds back after a dialog or full-screen node is
     * removed.
     */
    private Node widget;
    private Node dialogWidget;
    private Node fullScreenWidget;

    OffScreenBrowserWidget(BrowserImpl browser) {
        this.browser = browser;

        RenderWidgets renderWidgets = browser.renderWidgets();

        // Shows the render widget that is already active when the pane is built; the handlers
        // below react only to later events.
        renderWidgets.activeRenderWidget().ifPresent(
                renderWidget -> showNode(browser, renderWidget.id(), node -> {
                    widget = node;
                    installMacShortcuts(widget);
                }));

        renderWidgets.on(RenderWidgetChanged.class, event ->
                showNode(browser, event.getNewRenderWidgetId(), node -> {
                    widget = node;
                    installMacShortcuts(widget);
                })
        );

        renderWidgets.on(DialogRenderWidgetChanged.class, event ->
                showNode(browser, event.getNewRenderWidgetId(), node -> dialogWidget = node)
        );

        renderWidgets.on(DialogRenderWidgetDeleted.class, event ->
                javafx.application.Platform.runLater(() -> hideNode(dialogWidget)));

        renderWidgets.on(FullScreenRenderWidgetCreated.class, event ->
                showNode(browser, event.getRenderWidgetId(), node -> fullScreenWidget = node)
        );

        renderWidgets.on(FullScreenRenderWidgetDeleted.class,
                event -> javafx.application.Platform.runLater(() -> hideNode(fullScreenWidget)));
    }

    private void showNode(BrowserImpl browser, RenderWidgetId renderWidgetId,
                          Consumer<Node> nodeConsumer) {
        javafx.application.Platform.runLater(() -> {
            // Clearing first keeps at most one render widget node in the pane, so a dialog or
            // full-screen node replaces the main one instead of stacking on top of it.
            getChildren().clear();
            // If the id no longer resolves, the pane stays empty and the field keeps its previous
            // node.
            browser.renderWidgets().renderWidget(renderWidgetId).ifPresent(renderWidget -> {
                Node node = createRenderWidget(renderWidget);
                getChildren().add(node);
                nodeConsumer.accept(node);
            });
        });
    }

    /**
     * Restores the main widget. Runs on the JavaFX thread, so the widget fields are read after the
     * queued show tasks, not when the event fires.
     */
    private void hideNode(Node node) {
        getChildren().remove(node);
        getChildren().add(widget);
    }

    abstract Node createRenderWidget(RenderWidget renderWidget);

    /** Installs shortcuts available on Mac OSX (except application shortcuts). */
    private void installMacShortcuts(Node node) {
        if (Environment.isMac()) {
            // A handler is added to each new main widget node; a key press with no matching
            // command, or with no focused frame, does nothing.
            node.addEventHandler(KeyEvent.KEY_PRESSED, event ->
                    MacEditorCommand.of(event).ifPresent(editorCommand ->
                            browser.focusedFrame().ifPresent(focusedFrame ->
                                    focusedFrame.execute(editorCommand))));
        }
    }
}
