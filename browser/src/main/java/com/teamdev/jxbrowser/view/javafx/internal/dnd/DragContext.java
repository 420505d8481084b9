/*
 * Holds the state of one drag-and-drop gesture: what is dragged, the image and offset that go with
 * it, the current drag operation, and two flags. startDragging fills the data and sets the
 * dragging flag, enter and exit toggle the entered flag, and endDragging clears both flags.
 * isInternalDragging reports a drag that is active and currently entered.
 */
package com.teamdev.jxbrowser.view.javafx.internal.dnd;

import com.teamdev.jxbrowser.browser.internal.rpc.DragOperation;
import com.teamdev.jxbrowser.browser.internal.rpc.DropData;
import com.teamdev.jxbrowser.ui.Point;

import javafx.scene.image.Image;

final class DragContext {

    private DropData content;
    private boolean dragging;
    private boolean entered;
    private DragOperation operation;
    private Image image;
    private Point offset;

    /**
     * The operation is reset to OPERATION_NONE so a value set during an earlier drag does not
     * carry over, while the entered flag is left unchanged.
     */
    void startDragging(DropData content, Image image, Point offset) {
        this.content = content;
        this.operation = DragOperation.OPERATION_NONE;
        this.image = image;
        this.offset = offset;
        dragging = true;
    }

    /**
     * Only the flags are cleared, so content, image, offset and operation keep their last values
     * until the next startDragging.
     */
    void endDragging() {
        dragging = false;
        entered = false;
    }

    boolean isDragging() {
        return dragging;
    }

    void enter() {
        entered = true;
    }

    void exit() {
        entered = false;
    }

    boolean isInternalDragging() {
        return dragging && entered;
    }

    Image getImage() {
        return image;
    }

    Point getOffset() {
        return offset;
    }

    DropData getContent() {
        return content;
    }

    DragOperation getOperation() {
        return operation;
    }

    void setOperation(DragOperation operation) {
        this.operation = operation;
    }
}
