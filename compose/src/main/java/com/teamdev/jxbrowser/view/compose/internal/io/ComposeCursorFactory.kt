/*
 * Turns browser cursor types into Compose PointerIcons backed by AWT cursors, all taken from the
 * default AWT Toolkit. The StandardCursors table, which pairs each standard CursorType with an AWT
 * predefined cursor constant, goes to the CursorFactory superclass through the constructor.
 * Built-in cursors are loaded from a resource image with their own hotspot. Custom bitmaps are
 * scaled to the size the toolkit reports as best, and the default pointer is used when that size
 * is 0x0.
 */
package com.teamdev.jxbrowser.view.compose.internal.io

import androidx.compose.ui.input.pointer.PointerIcon
import com.teamdev.jxbrowser.os.Environment
import com.teamdev.jxbrowser.ui.Bitmap
import com.teamdev.jxbrowser.ui.Point
import com.teamdev.jxbrowser.ui.Size
import com.teamdev.jxbrowser.ui.internal.BuiltInCursors
import com.teamdev.jxbrowser.ui.internal.CursorFactory
import com.teamdev.jxbrowser.ui.internal.ToolkitCursors
import com.teamdev.jxbrowser.ui.internal.rpc.CursorType
import com.teamdev.jxbrowser.view.compose.graphics.toBufferedImage
import java.awt.Cursor
import java.awt.Dimension
import java.awt.Image
import java.awt.Toolkit

/**
 * Creates a [PointerIcon] to be displayed based on a cursor type.
 */
public class ComposeCursorFactory : CursorFactory<Int, PointerIcon>(StandardCursors.cursors) {

    override fun defaultCursor(): PointerIcon {
        return PointerIcon.Default
    }

    override fun toolkitCursor(cursorType: Int): PointerIcon {
        // Cursor.getPredefinedCursor throws IllegalArgumentException for an int outside its
        // predefined range, so cursorType should be one of the AWT constants listed in
        // StandardCursors.
        val cursor = Cursor.getPredefinedCursor(cursorType)
        return PointerIcon(cursor)
    }

    override fun builtInCursor(data: BuiltInCursors.BuiltInCursorData): PointerIcon {
        val toolkit = Toolkit.getDefaultToolkit()
        val image = toolkit.getImage(data.resource())
        val hotspot = data.hotspot()
        // The built-in type's enum name becomes the AWT cursor name, while custom cursors get the
        // default name from cursorFromImage.
        return PointerIcon(cursorFromImage(image, hotspot, data.type().name))
    }

    override fun customCursor(bitmap: Bitmap, hotspot: Point): PointerIcon {
        // If the platform doesn't support custom cursors, the size will be 0x0.
        val bestCursorSize = bestCursorSize(bitmap.size())
        // Both sides must be zero, so a 64x64 bitmap on a platform whose best size is 32x32 is
        // drawn at 32x32 instead of falling back.
        return if (bestCursorSize.height == 0 && bestCursorSize.width == 0) {
            defaultCursor()
        } else {
            // Fit the image to the cursor size supported by the platform.
            val image = bitmap.toBufferedImage().resized(bestCursorSize)
            PointerIcon(cursorFromImage(image, hotspot))
        }
    }

    /**
     * Creates an AWT cursor from the passed [Image].
     */
    private fun cursorFromImage(image: Image, hotspot: Point, name: String = "customCursor"): Cursor {
        // The browser point is copied into an AWT point so the toolkit can place the hotspot on
        // the image.
        val awtHotspot = java.awt.Point(hotspot.x(), hotspot.y())
        return Toolkit.getDefaultToolkit()
            .createCustomCursor(image, awtHotspot, name)
    }

    /**
     * Returns the best image size for the cursor that the OS can use.
     *
     * @see java.awt.Toolkit.getBestCursorSize
     */
    private fun bestCursorSize(size: Size): Dimension {
        return Toolkit.getDefaultToolkit()
            .getBestCursorSize(size.width(), size.height())
    }

    /**
     * Returns standard cursor types based on the OS.
     *
     * See [Cursor.getPredefinedCursor(int)] for details.
     */
    private object StandardCursors {

        /**
         * Built once, on first use of the object, when the outer class's constructor passes it to
         * CursorFactory.
         */
        var cursors: ToolkitCursors<Int> = createCursors()

        private fun createCursors(): ToolkitCursors<Int> {
            // AWT has no two-way resize constants, so the two-way types reuse a one-way cursor;
            // NORTH_SOUTH_RESIZE shows N_RESIZE_CURSOR.
            val builder = ToolkitCursors.newBuilder<Int>()
                .add(CursorType.POINTER, Cursor.DEFAULT_CURSOR)
                .add(CursorType.CROSS, Cursor.CROSSHAIR_CURSOR)
                .add(CursorType.HAND, Cursor.HAND_CURSOR)
                .add(CursorType.WAIT, Cursor.WAIT_CURSOR)
                .add(CursorType.I_BEAM, Cursor.TEXT_CURSOR)
                .add(CursorType.NORTH_RESIZE, Cursor.N_RESIZE_CURSOR)
                .add(CursorType.EAST_RESIZE, Cursor.E_RESIZE_CURSOR)
                .add(CursorType.SOUTH_RESIZE, Cursor.S_RESIZE_CURSOR)
                .add(CursorType.WEST_RESIZE, Cursor.W_RESIZE_CURSOR)
                .add(CursorType.NORTH_EAST_RESIZE, Cursor.NE_RESIZE_CURSOR)
                .add(CursorType.SOUTH_EAST_RESIZE, Cursor.SE_RESIZE_CURSOR)
                .add(CursorType.NORTH_WEST_RESIZE, Cursor.NW_RESIZE_CURSOR)
                .add(CursorType.SOUTH_WEST_RESIZE, Cursor.SW_RESIZE_CURSOR)
                .add(CursorType.NORTH_SOUTH_RESIZE, Cursor.N_RESIZE_CURSOR)
                .add(CursorType.EAST_WEST_RESIZE, Cursor.E_RESIZE_CURSOR)
                .add(CursorType.NORTH_EAST_SOUTH_WEST_RESIZE, Cursor.NE_RESIZE_CURSOR)
                .add(CursorType.NORTH_WEST_SOUTH_EAST_RESIZE, Cursor.NW_RESIZE_CURSOR)

            // The move cursor is not registered on macOS.
            if (!Environment.isMac()) {
                builder.add(CursorType.MOVE, Cursor.MOVE_CURSOR)
            }

            return builder.build()
        }
    }
}
