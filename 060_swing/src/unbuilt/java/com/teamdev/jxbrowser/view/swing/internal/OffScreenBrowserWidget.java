/*
 * Shows one render widget of a browser at a time as its only child: the main one, a dialog one or
 * a full screen one. Events from the browser's render widgets are turned into child swaps that run
 * later on the Swing event thread, and a subclass builds each child through createRenderWidget.
 * Focus requests and the enabled state go on to whichever widget is current. A hierarchy listener,
 * present only while this component is displayable, adds the current child when this component
 * shows and removes it when it stops showing.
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
 * A Swing component that displays the current {@link RenderWidget} of a browser: the main one,
 * a dialog one or a full screen one.
 */
abstract class OffScreenBrowserWidget extends JComponent {

    /**
     * Registered in addNotify and removed in removeNotify, so it only runs while this component
     * has a native peer.
     */
    private final HierarchyListener hierarchyListener = new HierarchyListenerImpl();

    /**
     * Main {@link OffScreenRenderWidget} that hosts a visual from Chromium.
     */
    private OffScreenRenderWidget widget;

    /**
     * Additional {@link OffScreenRenderWidget} for dialog render widgets.
     */
    private OffScreenRenderWidget dialogWidget;
    /**
     * The full screen render widget that was shown last; FullScreenRenderWidgetDeleted passes it
     * to hideComponent.
     */
    private OffScreenRenderWidget fullScreenWidget;

    /**
     * A render widget currently displayed by this component.
     */
    private OffScreenRenderWidget currentWidget;

    /**
     * Creates a new instance of this component.
     *
     * @param browser The {@link BrowserImpl} whose active {@code RenderWidget} should be shown.
     */
    OffScreenBrowserWidget(BrowserImpl browser) {
        setLayout(new BorderLayout());
        setOpaque(false);

        RenderWidgets renderWidgets = browser.renderWidgets();

        // The render widget already active at construction becomes the main widget, but only once
        // the deferred showComponent task runs, so widget stays null until then.
        renderWidgets.activeRenderWidget()
                     .ifPresent(
                             renderWidget -> showComponent(browser, renderWidget.id(), component -> this.widget =
                                     component));

        // A new main render widget closes the main one it replaces before storing itself as
        // widget.
        renderWidgets.on(RenderWidgetChanged.class,
                         event -> showComponent(browser,
                                                event.getNewRenderWidgetId(),
                                                renderWidget -> {
                                                    if (this.widget != null) {
                                                        this.widget.close();
                                                    }
                                                    this.widget = renderWidget;
                                                })
        );

        // Handle dialog render widgets.
        renderWidgets.on(DialogRenderWidgetChanged.class,
                         event -> showComponent(browser,
                                                event.getNewRenderWidgetId(),
                                                renderWidget -> this.dialogWidget = renderWidget)
        );
        // Deleting the dialog hides dialogWidget on the event thread; hideComponent then restores
        // the main widget as the child.
        renderWidgets.on(DialogRenderWidgetDeleted.class,
                         event -> SwingUtilities.invokeLater(() -> hideComponent(this.dialogWidget))
        );
        renderWidgets.on(FullScreenRenderWidgetCreated.class,
                         event -> showComponent(browser,
                                                event.getRenderWidgetId(),
                                                renderWidget -> this.fullScreenWidget = renderWidget)
        );
        renderWidgets.on(FullScreenRenderWidgetDeleted.class,
                         event -> SwingUtilities.invokeLater(() -> hideComponent(this.fullScreenWidget))
        );
    }

    @Override
    public void addNotify() {
        super.addNotify();
        addHierarchyListener(hierarchyListener);
    }

    @Override
    public void removeNotify() {
        removeHierarchyListener(hierarchyListener);
        super.removeNotify();
    }

    @Override
    public void requestFocus() {
        super.requestFocus();
        // Focus goes to this component first and is then passed on to the child that displays the
        // page.
        if (canRequestFocus(currentWidget)) {
            currentWidget.requestFocus();
        }
    }

    /**
     * Returns the child's answer rather than this component's whenever the child can take focus.
     */
    @Override
    public boolean requestFocus(boolean temporary) {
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
        // A null current widget, which is the case before the first showComponent task runs, never
        // takes focus.
        return component != null && component.isShowing() && component.isDisplayable();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Widgets created later copy this state in showComponent, so a disable before they exist
        // still applies to them.
        super.setEnabled(enabled);
        if (currentWidget != null) {
            currentWidget.setEnabled(enabled);
        }
    }

    private void showComponent(BrowserImpl browser,
                               RenderWidgetId renderWidgetId,
                               Consumer<OffScreenRenderWidget> componentConsumer) {
        // Every child swap runs on the Swing event thread, so removeAll, add and the widget fields
        // change in a single task.
        SwingUtilities.invokeLater(() -> {
            // Only one render widget is a child at a time. The previously current one is closed
            // once it is replaced, unless it is the main widget that a dialog or full screen widget
            // only covers.
            removeAll();
            // Read before the consumer and currentWidget change, so the replaced widget can still
            // be closed below.
            OffScreenRenderWidget previousWidget = currentWidget;
            browser.renderWidgets()
                   .renderWidget(renderWidgetId)
                   .ifPresent(renderWidget -> {
                       OffScreenRenderWidget offScreenRenderWidget = createRenderWidget(renderWidget);
                       // The child is added when this component has no peer yet, or when it is
                       // showing. A component that is displayable but hidden gets the child later,
                       // from the hierarchy listener. If the id is not found, nothing is added and
                       // currentWidget keeps its old value.
                       if (!isDisplayable() || isShowing()) {
                           add(offScreenRenderWidget, BorderLayout.CENTER);
                       }
                       componentConsumer.accept(offScreenRenderWidget);
                       currentWidget = offScreenRenderWidget;
                       currentWidget.setEnabled(isEnabled());
                   });
            if (previousWidget != null && previousWidget != widget) {
                previousWidget.close();
            }

            validate();
            repaint();
        });
    }

    /**
     * Only the widget being hidden is closed, and only if it is the current one. The main widget
     * is then made current again and put back as the child.
     */
    private void hideComponent(JComponent component) {
        remove(component);
        if (component == currentWidget) {
            currentWidget.close();
        }
        currentWidget = widget;
        add(widget, BorderLayout.CENTER);
        validate();
        repaint();
    }

    /**
     * Builds the Swing component for one render widget; it is called on the event thread each time
     * a widget is shown.
     */
    abstract OffScreenRenderWidget createRenderWidget(RenderWidget renderWidget);

    private final class HierarchyListenerImpl implements HierarchyListener {
        @Override
        public void hierarchyChanged(HierarchyEvent e) {
            if (currentWidget == null) {
                return;
            }
            long flags = e.getChangeFlags();

            // Flags are compared with ==, so an event that carries both bits at once matches
            // neither test and is ignored.
            if (flags == HierarchyEvent.SHOWING_CHANGED || flags == HierarchyEvent.PARENT_CHANGED) {
                relayoutComponent(currentWidget);
            }
        }

        /**
         * Adds the child when this component shows and the child does not, and removes it whenever
         * this component is hidden, then lays out and repaints again.
         */
        private void relayoutComponent(JComponent component) {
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
