/*
 * Swing container that shows one render-widget component at a time, built by a subclass through
 * createRenderWidget, and swaps it as the browser reports regular, dialog and full-screen render
 * widgets. Each event handler defers its work to the Swing event thread. Showing a widget clears
 * the children, adds the new component and records it as current; deleting a dialog or full-screen
 * widget puts the regular one back. While attached, a hierarchy listener adds or removes the
 * current child as visibility changes, and focus requests are passed on to that child.
 */
package com.teamdev.jxbrowser.view.swing.internal;

import com.teamdev.jxbrowser.browser.internal.BrowserImpl;
import com.teamdev.jxbrowser.browser.internal.RenderWidget;
import com.teamdev.jxbrowser.browser.internal.RenderWidgets;
import com.teamdev.jxbrowser.browser.internal.rpc.DialogRenderWidgetChanged;
import com.teamdev.jxbrowser.browser.internal.rpc.DialogRenderWidgetDeleted;
import com.teamdev.jxbrowser.browser.internal.rpc.FullScreenRenderWidgetCreated;
import com.teamdev.jxbrowser.browser.internal.rpc.FullScreenRenderWidgetDeleted;
import com.teamdev.jxbrowser.browser.internal.rpc.RenderWidgetChanged;
import com.teamdev.jxbrowser.internal.rpc.RenderWidgetId;

import java.awt.BorderLayout;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.util.function.Consumer;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * The parent component of the components holding {@link RenderWidget} of the browser.
 * The browser renders its content to a render widget associated with the browser.
 */
abstract class OffScreenBrowserWidget extends JComponent {

    /**
     * Kept as a single instance so removeNotify detaches exactly the listener that addNotify
     * attached.
     */
    private final HierarchyListener hierarchyListener = new HierarchyListenerImpl();

    /**
     * Holds the regular widget.
     */
    private JComponent widget;
    /**
     * Holds render widget of the browser opened modal dialog.
     */
    private JComponent dialogWidget;
    /**
     * Holds render widget of the full screen mode.
     */
    private JComponent fullScreenWidget;
    /**
     * Holds the render widget which is currently displayed.
     */
    private JComponent currentWidget;

    OffScreenBrowserWidget(BrowserImpl browser) {
        setLayout(new BorderLayout());
        setOpaque(false);
        RenderWidgets renderWidgets = browser.renderWidgets();

        // A render widget that is already active when the container is built is shown right away,
        // on the event thread, as the regular widget.
        renderWidgets.activeRenderWidget()
                     .ifPresent(renderWidget -> showComponent(browser, renderWidget.id(),
                                                              component -> widget = component));

        renderWidgets.on(RenderWidgetChanged.class,
                         event -> showComponent(browser, event.getNewRenderWidgetId(),
                                                component -> widget = component));

        renderWidgets.on(DialogRenderWidgetChanged.class,
                         event -> showComponent(browser, event.getNewRenderWidgetId(),
                                                component -> dialogWidget = component));

        // Deleting the dialog widget goes through hideComponent, which restores the regular widget
        // rather than any earlier overlay.
        renderWidgets.on(DialogRenderWidgetDeleted.class,
                         event -> SwingUtilities.invokeLater(() -> hideComponent(dialogWidget)));

        renderWidgets.on(FullScreenRenderWidgetCreated.class,
                         event -> showComponent(browser, event.getRenderWidgetId(),
                                                component -> fullScreenWidget = component));

        renderWidgets.on(FullScreenRenderWidgetDeleted.class,
                         event -> SwingUtilities.invokeLater(() -> hideComponent(fullScreenWidget)));
    }

    @Override
    public void addNotify() {
        super.addNotify();
        // The listener is attached only while the component sits in a displayable hierarchy and is
        // detached in removeNotify.
        addHierarchyListener(hierarchyListener);
    }

    @Override
    public void removeNotify() {
        removeHierarchyListener(hierarchyListener);
        super.removeNotify();
    }

    @Override
    public void requestFocus() {
        // This component takes focus first, and the current child then takes it if canRequestFocus
        // allows.
        super.requestFocus();
        if (canRequestFocus(currentWidget)) {
            currentWidget.requestFocus();
        }
    }

    @Override
    public boolean requestFocus(boolean temporary) {
        // When the child can take focus, its result is returned; otherwise the request falls back
        // to this component.
        if (canRequestFocus(currentWidget)) {
            return currentWidget.requestFocus(temporary);
        }
        return super.requestFocus(temporary);
    }

    @Override
    public boolean requestFocusInWindow() {
        if (canRequestFocus(currentWidget)) {
            return currentWidget.requestFocusInWindow();
        }
        return super.requestFocusInWindow();
    }

    private boolean canRequestFocus(JComponent component) {
        // currentWidget is null until the first show runs on the event thread, so the null check
        // guards early focus requests.
        return component != null && component.isShowing() && component.isDisplayable();
    }

    private void showComponent(BrowserImpl browser,
                               RenderWidgetId renderWidgetId,
                               Consumer<JComponent> componentConsumer) {
        SwingUtilities.invokeLater(() -> {
            // Children are cleared even if the id no longer resolves; the container then stays
            // empty and currentWidget keeps its old value.
            removeAll();
            browser.renderWidgets()
                   .renderWidget(renderWidgetId)
                   .ifPresent(renderWidget -> {
                       JComponent component = createRenderWidget(renderWidget);
                       // The component is added when the container is not yet displayable or is
                       // showing. When it is displayable but hidden, the component is only
                       // recorded, and the hierarchy listener adds it once the container is shown.
                       if (!isDisplayable() || isShowing()) {
                           add(component, BorderLayout.CENTER);
                       }
                       // Stores the component in the field for its kind, so hideComponent can
                       // later return to the regular widget.
                       componentConsumer.accept(component);
                       currentWidget = component;
                   });
            // Revalidation lets BorderLayout size the new child to fill the container.
            validate();
            repaint();
        });
    }

    private void hideComponent(JComponent component) {
        remove(component);
        // Whichever overlay was removed, the regular widget becomes current again.
        currentWidget = widget;
        add(widget, BorderLayout.CENTER);
        validate();
        repaint();
    }

    /**
     * Creates the UI component that holds graphics of the passed render widget.
     *
     * @param renderWidget the render widget to be drawn
     * @return the component holding the passed render widget
     */
    abstract JComponent createRenderWidget(RenderWidget renderWidget);

    private final class HierarchyListenerImpl implements HierarchyListener {

        @Override
        public void hierarchyChanged(HierarchyEvent e) {
            // The flags must equal SHOWING_CHANGED exactly, so an event that also carries another
            // flag, such as PARENT_CHANGED, is ignored.
            if (currentWidget != null && e.getChangeFlags() == HierarchyEvent.SHOWING_CHANGED) {
                relayoutComponent(currentWidget);
            }
        }

        private void relayoutComponent(JComponent component) {
            // Uses the outer container's showing state, so the child is attached only while the
            // container is on screen.
            if (isShowing()) {
                add(component, BorderLayout.CENTER);
            } else {
                remove(component);
            }
            validate();
            repaint();
        }
    }
}
