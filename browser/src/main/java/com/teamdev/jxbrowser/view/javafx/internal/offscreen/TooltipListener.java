package com.teamdev.jxbrowser.view.javafx.internal.offscreen;

import com.teamdev.jxbrowser.browser.internal.BrowserWidget;
import com.teamdev.jxbrowser.browser.internal.rpc.TooltipChanged;
import com.teamdev.jxbrowser.event.Subscription;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.control.Tooltip;

/**
 * Shows the page's tooltip over the node the widget's content is in: a text replaces the tooltip,
 * an empty text removes it.
 */
final class TooltipListener {

    private final BrowserWidget widget;
    private final Tooltip tooltip = new Tooltip();
    private Subscription tooltipChanged;
    private Node node;

    TooltipListener(BrowserWidget widget) {
        this.widget = widget;
    }

    void attach(Node node) {
        detach();
        this.node = node;
        tooltipChanged = widget.on(TooltipChanged.class, event -> Platform.runLater(() -> {
            String text = event.getTooltipText();
            if (text.isEmpty()) {
                Tooltip.uninstall(node, tooltip);
            } else {
                tooltip.setText(text);
                Tooltip.install(node, tooltip);
            }
        }));
    }

    void detach() {
        if (tooltipChanged != null) {
            tooltipChanged.unsubscribe();
            tooltipChanged = null;
            Node detached = node;
            node = null;
            Platform.runLater(() -> Tooltip.uninstall(detached, tooltip));
        }
    }
}
