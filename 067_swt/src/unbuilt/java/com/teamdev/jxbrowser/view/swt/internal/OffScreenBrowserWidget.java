/*
 * Hosts a browser's render widgets inside one SWT composite and swaps them as render-widget events
 * arrive. The page widget is replaced whenever the page's render widget changes. A dialog or full
 * screen widget is shown over it by hiding the page widget, and deleting that dialog or full
 * screen widget disposes it and shows the page again. Every read and write of the three widget
 * fields happens inside a runnable queued with asyncExec, so all of them run on the display
 * thread. Subclasses supply the concrete widget through createRenderWidget.
 */
package com.teamdev.jxbrowser.view.swt.internal;

import com.teamdev.jxbrowser.browser.internal.BrowserImpl;
import com.teamdev.jxbrowser.browser.internal.RenderWidget;
import com.teamdev.jxbrowser.browser.internal.RenderWidgets;
import com.teamdev.jxbrowser.browser.internal.rpc.DialogRenderWidgetChanged;
import com.teamdev.jxbrowser.browser.internal.rpc.DialogRenderWidgetDeleted;
import com.teamdev.jxbrowser.browser.internal.rpc.FullScreenRenderWidgetCreated;
import com.teamdev.jxbrowser.browser.internal.rpc.FullScreenRenderWidgetDeleted;
import com.teamdev.jxbrowser.browser.internal.rpc.RenderWidgetChanged;
import com.teamdev.jxbrowser.internal.rpc.RenderWidgetId;

import java.util.function.Consumer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * An SWT composite that displays the page, dialog and full screen render widgets of a browser.
 */
abstract class OffScreenBrowserWidget extends Composite {

    /**
     * Current page content; it is closed and disposed when a newer page widget replaces it, and
     * hidden while a dialog or full screen widget is shown.
     */
    private OffScreenRenderWidget pageWidget;
    /**
     * Null when no dialog is shown; it is cleared as soon as the deletion runnable starts, before
     * that widget is disposed.
     */
    private OffScreenRenderWidget dialogWidget;
    private OffScreenRenderWidget fullScreenWidget;

    /**
     * Creates a new instance with the given SWT parent and associated browser.
     *
     * @param parent  the parent control
     * @param browser the associated browser
     */
    OffScreenBrowserWidget(Composite parent, BrowserImpl browser) {
        // SWT.NO_BACKGROUND keeps SWT from painting a background that the render widgets cover
        // anyway.
        super(parent, SWT.NO_BACKGROUND);
        setLayout(new FillLayout());

        RenderWidgets renderWidgets = browser.renderWidgets();

        // The render widget already active at construction becomes the page widget; if there is
        // none, pageWidget stays null until the first RenderWidgetChanged.
        renderWidgets.activeRenderWidget()
                     .ifPresent(renderWidget ->
                                        createAndShowWidget(browser, renderWidget.id(),
                                                            widgetToShow -> pageWidget = widgetToShow));

        renderWidgets.on(RenderWidgetChanged.class, event ->
                createAndShowWidget(browser, event.getNewRenderWidgetId(), newWidget -> {
                    // The old page widget is closed only once the new one exists, inside the
                    // consumer and before the new widget is shown; if the new id no longer
                    // resolves, the old page widget stays.
                    if (pageWidget != null) {
                        pageWidget.close();
                        pageWidget.dispose();
                    }
                    pageWidget = newWidget;
                }));

        renderWidgets.on(DialogRenderWidgetChanged.class, event ->
                createAndShowWidget(browser, event.getNewRenderWidgetId(), widget -> {
                    // The disposed check skips a widget that has already been torn down, so close
                    // and dispose are not called on it.
                    if (dialogWidget != null && !dialogWidget.isDisposed()) {
                        dialogWidget.close();
                        dialogWidget.dispose();
                    }
                    dialogWidget = widget;
                    // The page is hidden both at the render level and as an SWT control, so only
                    // the dialog is drawn and receives input.
                    if (pageWidget != null) {
                        pageWidget.hideRenderWidget();
                        pageWidget.setVisible(false);
                    }
                }));

        // Runs on the display thread. Does nothing if no live dialog widget was created.
        renderWidgets.on(DialogRenderWidgetDeleted.class, event ->
                getDisplay().asyncExec(() -> {
                    // Copying the field and clearing it first means a DialogRenderWidgetChanged
                    // queued later starts from null, while cleanup works on the copied reference.
                    OffScreenRenderWidget widget = dialogWidget;
                    dialogWidget = null;
                    if (widget != null && !widget.isDisposed()) {
                        widget.close();
                        hideWidget(widget);
                    }
                }));

        renderWidgets.on(FullScreenRenderWidgetCreated.class, event ->
                createAndShowWidget(browser, event.getRenderWidgetId(), widget -> {
                    // The page widget is hidden here the same way as for a dialog.
                    fullScreenWidget = widget;
                    if (pageWidget != null) {
                        pageWidget.hideRenderWidget();
                        pageWidget.setVisible(false);
                    }
                }));

        renderWidgets.on(FullScreenRenderWidgetDeleted.class, event ->
                getDisplay().asyncExec(() -> {
                    OffScreenRenderWidget widget = fullScreenWidget;
                    fullScreenWidget = null;
                    if (widget != null && !widget.isDisposed()) {
                        widget.close();
                        hideWidget(widget);
                    }
                }));
    }

    /**
     * The id is resolved on the display thread when the runnable runs, not when the event fires;
     * if it no longer maps to a render widget, nothing is created and the consumer is not called.
     */
    private void createAndShowWidget(BrowserImpl browser, RenderWidgetId renderWidgetId,
                                     Consumer<OffScreenRenderWidget> widgetConsumer) {
        getDisplay().asyncExec(
                () ->
                        browser.renderWidgets()
                               .renderWidget(renderWidgetId)
                               .ifPresent(
                                       renderWidget -> {
                                           OffScreenRenderWidget widget =
                                                   createRenderWidget(this, renderWidget);
                                           widgetConsumer.accept(widget);
                                           // The new widget is given the composite's whole client
                                           // area directly, so it is sized without waiting for a
                                           // relayout.
                                           widget.setBounds(getClientArea());
                                           widget.showRenderWidget();
                                       }));
    }

    /**
     * Disposes the given widget and shows the page widget again.
     */
    private void hideWidget(OffScreenRenderWidget widget) {
        // Queued as a further runnable, so disposal happens after the runnable that called it; it
        // assumes pageWidget is set, because it makes the page visible again.
        getDisplay().asyncExec(() -> {
            widget.hideRenderWidget();
            widget.dispose();
            pageWidget.setVisible(true);
            pageWidget.showRenderWidget();
        });
    }

    /**
     * Called on the display thread with this composite as the parent.
     */
    abstract OffScreenRenderWidget createRenderWidget(Composite parent, RenderWidget renderWidget);
}
