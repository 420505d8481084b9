/*
 * Converts between JavaFX transfer modes and the browser's drag operations through a fixed two-way
 * map of copy, move and link. of() turns the page's chosen operation into the modes to accept.
 * toDragOperation reports the mode a finished transfer used, and toDragOperationMask ORs the
 * operation numbers for a set of modes.
 */
package com.teamdev.jxbrowser.view.javafx.internal.dnd;

import com.teamdev.jxbrowser.browser.internal.rpc.DragOperation;
import com.teamdev.jxbrowser.deps.com.google.common.collect.ImmutableBiMap;

import javafx.scene.input.TransferMode;

/**
 * Helps to convert between {@link TransferMode} and {@link DragOperation}.
 */
public final class TransferModes {

    private static final ImmutableBiMap<TransferMode, DragOperation> correspondence =
            ImmutableBiMap.<TransferMode, DragOperation>builder()
                    .put(TransferMode.COPY, DragOperation.OPERATION_COPY)
                    .put(TransferMode.MOVE, DragOperation.OPERATION_MOVE)
                    .put(TransferMode.LINK, DragOperation.OPERATION_LINK)
                    .build();

    private TransferModes() {
    }

    /**
     * OPERATION_NONE gives the empty NONE array; any other operation without a counterpart falls
     * back to COPY.
     */
    static TransferMode[] of(DragOperation dragOperation) {
        if (dragOperation == DragOperation.OPERATION_NONE) {
            return TransferMode.NONE;
        }
        TransferMode transferMode = correspondence.inverse().get(dragOperation);
        if (transferMode == null) {
            return singletonArray(TransferMode.COPY);
        }
        return singletonArray(transferMode);
    }

    static DragOperation toDragOperation(TransferMode transferMode) {
        DragOperation dragOperation = correspondence.get(transferMode);
        // A null or unmapped mode, such as when no transfer happened, gives OPERATION_NONE.
        if (dragOperation == null) {
            return DragOperation.OPERATION_NONE;
        }
        return dragOperation;
    }

    /**
     * Example: TransferMode.ANY (COPY, MOVE, LINK) ORs together the numbers of all three
     * operations. Modes without a counterpart add nothing, so an empty argument list gives 0.
     */
    static int toDragOperationMask(TransferMode... transferModes) {
        int result = 0;
        for (TransferMode transferMode : transferModes) {
            DragOperation operation = correspondence.get(transferMode);
            if (operation != null) {
                result |= operation.getNumber();
            }
        }
        return result;
    }

    private static TransferMode[] singletonArray(TransferMode transferMode) {
        return new TransferMode[] {transferMode};
    }
}
