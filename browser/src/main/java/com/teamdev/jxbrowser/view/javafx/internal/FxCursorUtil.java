package com.teamdev.jxbrowser.view.javafx.internal;

import com.teamdev.jxbrowser.browser.internal.rpc.CursorChanged;
import com.teamdev.jxbrowser.ui.internal.rpc.CursorType;
import com.teamdev.jxbrowser.ui.internal.rpc.CustomCursor;
import com.teamdev.jxbrowser.view.javafx.internal.graphics.CursorImage;

import java.util.EnumMap;
import java.util.Map;

import javafx.scene.Cursor;
import javafx.scene.ImageCursor;

/**
 * Turns the cursor that the engine asks for into a JavaFX cursor: a standard cursor by its type,
 * or an image cursor made of the custom cursor's bitmap and hotspot. A type JavaFX has no cursor
 * for gets the default cursor.
 */
public final class FxCursorUtil {

    private static final Map<CursorType, Cursor> CURSORS = new EnumMap<>(CursorType.class);

    static {
        CURSORS.put(CursorType.POINTER, Cursor.DEFAULT);
        CURSORS.put(CursorType.CROSS, Cursor.CROSSHAIR);
        CURSORS.put(CursorType.HAND, Cursor.HAND);
        CURSORS.put(CursorType.I_BEAM, Cursor.TEXT);
        CURSORS.put(CursorType.VERTICAL_TEXT, Cursor.TEXT);
        CURSORS.put(CursorType.WAIT, Cursor.WAIT);
        CURSORS.put(CursorType.PROGRESS, Cursor.WAIT);
        CURSORS.put(CursorType.EAST_RESIZE, Cursor.E_RESIZE);
        CURSORS.put(CursorType.NORTH_RESIZE, Cursor.N_RESIZE);
        CURSORS.put(CursorType.NORTH_EAST_RESIZE, Cursor.NE_RESIZE);
        CURSORS.put(CursorType.NORTH_WEST_RESIZE, Cursor.NW_RESIZE);
        CURSORS.put(CursorType.SOUTH_RESIZE, Cursor.S_RESIZE);
        CURSORS.put(CursorType.SOUTH_EAST_RESIZE, Cursor.SE_RESIZE);
        CURSORS.put(CursorType.SOUTH_WEST_RESIZE, Cursor.SW_RESIZE);
        CURSORS.put(CursorType.WEST_RESIZE, Cursor.W_RESIZE);
        CURSORS.put(CursorType.NORTH_SOUTH_RESIZE, Cursor.V_RESIZE);
        CURSORS.put(CursorType.EAST_WEST_RESIZE, Cursor.H_RESIZE);
        CURSORS.put(CursorType.NORTH_EAST_SOUTH_WEST_RESIZE, Cursor.NE_RESIZE);
        CURSORS.put(CursorType.NORTH_WEST_SOUTH_EAST_RESIZE, Cursor.NW_RESIZE);
        CURSORS.put(CursorType.COLUMN_RESIZE, Cursor.H_RESIZE);
        CURSORS.put(CursorType.ROW_RESIZE, Cursor.V_RESIZE);
        CURSORS.put(CursorType.MOVE, Cursor.MOVE);
        CURSORS.put(CursorType.GRAB, Cursor.OPEN_HAND);
        CURSORS.put(CursorType.GRABBING, Cursor.CLOSED_HAND);
        CURSORS.put(CursorType.NONE, Cursor.NONE);
        CURSORS.put(CursorType.NOT_ALLOWED, Cursor.DISAPPEAR);
        CURSORS.put(CursorType.NO_DROP, Cursor.DISAPPEAR);
    }

    private FxCursorUtil() {
    }

    public static Cursor getCursor(CursorChanged event) {
        if (event.getCursorCase() == CursorChanged.CursorCase.CUSTOM) {
            CustomCursor custom = event.getCustom();
            return new ImageCursor(CursorImage.toToolkit(custom.getBitmap()),
                                   custom.getHotspot().getX(),
                                   custom.getHotspot().getY());
        }
        return CURSORS.getOrDefault(event.getStandard().getType(), Cursor.DEFAULT);
    }
}
