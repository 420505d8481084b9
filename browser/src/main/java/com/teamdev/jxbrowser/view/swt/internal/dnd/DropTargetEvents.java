/*
 * Registers the render widget as an SWT drop target so drops on it are forwarded to a listener
 * built from the widget and the drag context. startForwarding queues the target's creation on the
 * widget through SafeExecutor, and stopForwarding queues its disposal.
 */
package com.teamdev.jxbrowser.view.swt.internal.dnd;

import com.teamdev.jxbrowser.deps.com.google.common.base.Preconditions;
import com.teamdev.jxbrowser.view.swt.internal.OffScreenRenderWidget;
import com.teamdev.jxbrowser.view.swt.internal.SafeExecutor;

import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;

/**
 * Attaches a {@link org.eclipse.swt.dnd.DropTarget drop target} to a SWT widget.
 */
final class DropTargetEvents {

    private final DropTargetListener listener;
    private final OffScreenRenderWidget composite;
    private DropTarget dropTarget;

    static DropTargetEvents newInstance(OffScreenRenderWidget composite,
                                        BrowserDragContext context) {
        return new DropTargetEvents(composite, context);
    }

    private DropTargetEvents(OffScreenRenderWidget composite, BrowserDragContext context) {
        this.composite = composite;
        this.listener = DropTargetListener.newInstance(composite, context);
    }

    void startForwarding() {
        SafeExecutor.asyncExec(composite, () -> {
            // Accepts copy, move and link drops plus target-side move feedback, limited to the
            // transfers SupportedDataTypes lists.
            dropTarget = new DropTarget(composite,
                    DND.DROP_COPY | DND.DROP_MOVE | DND.DROP_LINK | DND.DROP_TARGET_MOVE);
            dropTarget.setTransfer(SupportedDataTypes.supportedTransfers());
            dropTarget.addDropListener(listener);
        });
    }

    void stopForwarding() {
        // Throws IllegalStateException unless the task queued by startForwarding has already run
        // and set the field.
        Preconditions.checkState(dropTarget != null);
        SafeExecutor.asyncExec(composite, dropTarget::dispose);
    }
}
