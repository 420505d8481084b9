package com.teamdev.jxbrowser.view.swt.internal.dnd;

import com.teamdev.jxbrowser.view.swt.internal.OffScreenRenderWidget;

/**
 * Drag and drop of an off-screen browser view: while enabled, drags from outside are forwarded
 * to the browser.
 */
public final class DragAndDropSupport {

    private final BrowserDragContext context;
    private final DropTargetEvents dropTargetEvents;
    private boolean enabled;

    public static DragAndDropSupport newInstance(OffScreenRenderWidget composite) {
        return new DragAndDropSupport(composite);
    }

    private DragAndDropSupport(OffScreenRenderWidget composite) {
        this.context = new BrowserDragContext();
        this.dropTargetEvents = DropTargetEvents.newInstance(composite, context);
    }

    public void enable() {
        if (!enabled) {
            dropTargetEvents.startForwarding();
            enabled = true;
        }
    }

    public void disable() {
        if (enabled) {
            dropTargetEvents.stopForwarding();
            enabled = false;
        }
    }

    public boolean isBrowserDragHappening() {
        return context.isBrowserDragHappening();
    }

    public BrowserDragContext context() {
        return context;
    }
}
