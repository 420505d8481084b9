/*
 * Hosts whichever off-screen render widget the browser is showing, and switches between a main
 * widget, a dialog widget and a full-screen widget as render-widget events arrive. Each event
 * queues work on the Swing event thread. There, showComponent builds a widget through the
 * subclass's createRenderWidget, stores it in the matching field and makes it currentWidget, and
 * deletion events restore the main widget. Focus and enabled state are forwarded to currentWidget,
 * and a hierarchy listener adds or removes that widget as this component's visibility changes.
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

abstract class OffScreenBrowserWidget extends JComponent {

    private final HierarchyListener hierarchyListener = new HierarchyListenerImpl();
    /**
     * Main widget: hideComponent restores it, and showComponent does not close the previously
     * shown widget while it is still held here.
     */
    private OffScreenRenderWidget widget;
    private OffScreenRenderWidget dialogWidget;
    private OffScreenRenderWidget fullScreenWidget;
    /**
     * Widget most recently shown, which receives forwarded focus and enabled state; it stays null
     * until the first widget is created.
     */
    private OffScreenRenderWidget currentWidget;

    OffScreenBrowserWidget(BrowserImpl browser) {
        setLayout(new BorderLayout());
        setOpaque(false);
        RenderWidgets renderWidgets = browser.renderWidgets();
        // Shows the widget that is already active when the view is built, so the view is not empty
        // while it waits for the first change event.
        renderWidgets.activeRenderWidget()
                     .ifPresent(renderWidget -> showComponent(browser,
                                                              renderWidget.id(),
                                                              component -> widget = component));

        renderWidgets.on(RenderWidgetChanged.class,
                         event -> showComponent(browser,
                                                event.getNewRenderWidgetId(),
                                                component -> widget = component));
        renderWidgets.on(DialogRenderWidgetChanged.class,
                         event -> showComponent(browser,
                                                event.getNewRenderWidgetId(),
                                                component -> dialogWidget = component));
        // Queued on the event thread like showComponent, so a deletion runs after any show that
        // was queued before it.
        renderWidgets.on(DialogRenderWidgetDeleted.class,
                         event -> SwingUtilities.invokeLater(() -> hideComponent(dialogWidget)));
        renderWidgets.on(FullScreenRenderWidgetCreated.class,
                         event -> showComponent(browser,
                                                event.getRenderWidgetId(),
                                                component -> fullScreenWidget = component));
        renderWidgets.on(FullScreenRenderWidgetDeleted.class,
                         event -> SwingUtilities.invokeLater(() -> hideComponent(fullScreenWidget)));
    }

    @Override
    public void addNotify() {
        super.addNotify();
        // The listener is attached only while the component is displayable and is detached in
        // removeNotify before the peer is released.
        addHierarchyListener(hierarchyListener);
    }

    @Override
    public void removeNotify() {
        removeHierarchyListener(hierarchyListener);
        super.removeNotify();
    }

    @Override
    public void requestFocus() {
        // This component requests focus first and then hands it to the render widget if that
        // widget can accept it.
        super.requestFocus();
        if (canRequestFocus(currentWidget)) {
            currentWidget.requestFocus();
        }
    }

    @Override
    public boolean requestFocus(boolean temporary) {
        // Focus goes to the render widget only when that widget is showing and displayable;
        // otherwise this component takes it.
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
        return component != null && component.isShowing() && component.isDisplayable();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (currentWidget != null) {
            currentWidget.setEnabled(enabled);
        }
    }

    private void showComponent(BrowserImpl browser,
                               RenderWidgetId renderWidgetId,
                               Consumer<OffScreenRenderWidget> componentConsumer) {
        SwingUtilities.invokeLater(() -> {
            // Clears the widget currently laid out; the new widget is added below, or later by the
            // hierarchy listener.
            removeAll();
            // The previously shown widget is closed once its replacement has been stored, unless it
            // is the main widget that a dialog or full-screen widget only covers.
            OffScreenRenderWidget previousWidget = currentWidget;
            browser.renderWidgets()
                   .renderWidget(renderWidgetId)
                   .ifPresent(renderWidget -> {
                       OffScreenRenderWidget offScreenRenderWidget =
                               createRenderWidget(renderWidget);
                       // A view that is displayable but hidden skips the add, and
                       // relayoutComponent adds currentWidget once showing changes; a view that is
                       // not yet displayable adds it right away.
                       if (!isDisplayable() || isShowing()) {
                           add(offScreenRenderWidget, BorderLayout.CENTER);
                       }
                       componentConsumer.accept(offScreenRenderWidget);
                       currentWidget = offScreenRenderWidget;
                       // New widgets take on this component's enabled state, because setEnabled
                       // reaches only the widget that is current when it is called.
                       currentWidget.setEnabled(isEnabled());
                   });
            // Example: a new main widget replaces the old one, widget already points at the new
            // one, so the old one differs and is closed; when a dialog covers the main widget,
            // previousWidget equals widget and stays open.
            if (previousWidget != null && previousWidget != widget) {
                previousWidget.close();
            }
            validate();
            repaint();
        });
    }

    private void hideComponent(JComponent component) {
        remove(component);
        // The deleted widget is closed only if it is the one shown; either way the main widget
        // becomes current again and is put back in the center.
        if (component == currentWidget) {
            currentWidget.close();
        }
        currentWidget = widget;
        add(widget, BorderLayout.CENTER);
        validate();
        repaint();
    }

    abstract OffScreenRenderWidget createRenderWidget(RenderWidget renderWidget);

    private final class HierarchyListenerImpl implements HierarchyListener {

        @Override
        public void hierarchyChanged(HierarchyEvent e) {
            if (currentWidget == null) {
                return;
            }
            long flags = e.getChangeFlags();
            // Only events whose flags equal exactly one of these two values trigger a relayout; an
            // event that carries both bits at once does not match.
            if (flags == HierarchyEvent.SHOWING_CHANGED || flags ==
                                                           HierarchyEvent.PARENT_CHANGED) {
                relayoutComponent(currentWidget);
            }
        }

        private void relayoutComponent(JComponent component) {
            // Keeps the render widget inside this component only while this component is showing,
            // and adds it back if it is not already showing.
            if (isShowing()) {
                if (!component.isShowing()) {
                    add(component, BorderLayout.CENTER);
                }
            } else {
                remove(component);
            }
            validate();
            repaint();
        }
    }
}
