/*
 * Maps browser cursor types to SWT system cursor constants, stored as Integer values. The map is
 * built once, the first time instance() is called, through an enum holder.
 */
package com.teamdev.jxbrowser.view.swt.internal;

import com.teamdev.jxbrowser.os.Environment;
import com.teamdev.jxbrowser.ui.internal.ToolkitCursors;
import com.teamdev.jxbrowser.ui.internal.rpc.CursorType;

import org.eclipse.swt.SWT;

/**
 * The built-in {@link ToolkitCursors} for SWT.
 */
final class BuiltInCursors {

    private BuiltInCursors() {
    }

    static ToolkitCursors<Integer> instance() {
        return Holder.INSTANCE.cursors;
    }

    /**
     * The enum's single constant is created when the enum class is first initialized, which
     * happens on the first call to instance(). Every later call returns the same ToolkitCursors.
     */
    private enum Holder {
        INSTANCE;

        private final ToolkitCursors<Integer> cursors;

        Holder() {
            // Eighteen cursor types are mapped on every platform, each paired with the SWT resize,
            // pointer or system cursor of the same shape.
            ToolkitCursors.Builder<Integer> builder = ToolkitCursors.<Integer>newBuilder()
                    .add(CursorType.CROSS, SWT.CURSOR_CROSS)
                    .add(CursorType.HAND, SWT.CURSOR_HAND)
                    .add(CursorType.WAIT, SWT.CURSOR_WAIT)
                    .add(CursorType.I_BEAM, SWT.CURSOR_IBEAM)
                    .add(CursorType.NOT_ALLOWED, SWT.CURSOR_NO)
                    .add(CursorType.POINTER, SWT.CURSOR_ARROW)
                    .add(CursorType.NORTH_RESIZE, SWT.CURSOR_SIZEN)
                    .add(CursorType.EAST_RESIZE, SWT.CURSOR_SIZEE)
                    .add(CursorType.SOUTH_RESIZE, SWT.CURSOR_SIZES)
                    .add(CursorType.WEST_RESIZE, SWT.CURSOR_SIZEW)
                    .add(CursorType.NORTH_EAST_RESIZE, SWT.CURSOR_SIZENE)
                    .add(CursorType.SOUTH_EAST_RESIZE, SWT.CURSOR_SIZESE)
                    .add(CursorType.NORTH_WEST_RESIZE, SWT.CURSOR_SIZENW)
                    .add(CursorType.SOUTH_WEST_RESIZE, SWT.CURSOR_SIZESW)
                    .add(CursorType.NORTH_SOUTH_RESIZE, SWT.CURSOR_SIZENS)
                    .add(CursorType.EAST_WEST_RESIZE, SWT.CURSOR_SIZEWE)
                    .add(CursorType.NORTH_EAST_SOUTH_WEST_RESIZE, SWT.CURSOR_SIZENESW)
                    .add(CursorType.NORTH_WEST_SOUTH_EAST_RESIZE, SWT.CURSOR_SIZENWSE);
            // The move cursor is not mapped on macOS.
            if (!Environment.isMac()) {
                // MOVE is added only when the system is not macOS. On macOS the map therefore has
                // no entry for MOVE, and there are 19 entries elsewhere.
                builder.add(CursorType.MOVE, SWT.CURSOR_SIZEALL);
            }
            cursors = builder.build();
        }
    }
}
