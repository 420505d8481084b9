/*
 * Holds the state of one drag: the dragged content, its image and offset, the chosen operation,
 * and two flags. DragAndDropHelper flips the entered flag from its drop-target handlers and calls
 * endDragging on detach.
 */
package com.teamdev.jxbrowser.view.swt.internal.dnd;

import com.teamdev.jxbrowser.browser.internal.rpc.DragOperation;
import com.teamdev.jxbrowser.ui.Point;

import org.eclipse.swt.graphics.Image;

public class DragContext {

    private Object content;
    private boolean dragging;

    /**
     * Whether the Composite was entered with the draggable content.
     */
    private boolean entered;
    private DragOperation operation;
    private Image image;
    private Point offset;

    /**
     * Each new drag resets the operation to OPERATION_NONE, so an operation set in an earlier drag
     * does not carry over.
     */
    void startDragging(Object content, Image image, Point offset) {
        this.content = content;
        this.operation = DragOperation.OPERATION_NONE;
        this.image = image;
        this.offset = offset;
        this.dragging = true;
    }

    /**
     * Only the two flags are reset; content, image and offset keep their last values.
     */
    void endDragging() {
        this.dragging = false;
        this.entered = false;
    }

    boolean isDragging() {
        return dragging;
    }

    void enter() {
        this.entered = true;
    }

    void exit() {
        this.entered = false;
    }

    /**
     * True only while a started drag is also over the Composite; exit or endDragging makes it
     * false.
     */
    boolean isInternalDragging() {
        return dragging && entered;
    }

    Image getImage() {
        return image;
    }

    Point getOffset() {
        return offset;
    }

    Object getContent() {
        return content;
    }

    DragOperation getOperation() {
        return operation;
    }

    void setOperation(DragOperation operation) {
        this.operation = operation;
    }
}
