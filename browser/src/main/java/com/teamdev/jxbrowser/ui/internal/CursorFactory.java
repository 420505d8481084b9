package com.teamdev.jxbrowser.ui.internal;

import com.teamdev.jxbrowser.browser.internal.rpc.CursorChanged;
import com.teamdev.jxbrowser.ui.Bitmap;
import com.teamdev.jxbrowser.ui.Point;
import com.teamdev.jxbrowser.ui.internal.rpc.CursorType;
import com.teamdev.jxbrowser.ui.internal.rpc.CustomCursor;

import java.util.Optional;

/**
 * Makes the toolkit cursor {@code C} that a cursor change of the browser asks for: the toolkit's
 * own cursor {@code T} of the type where it has one, else the cursor the library ships, else the
 * toolkit's default cursor; a custom cursor from its bitmap.
 */
public abstract class CursorFactory<T, C> {

    private final ToolkitCursors<T> toolkitCursors;

    protected CursorFactory(ToolkitCursors<T> toolkitCursors) {
        this.toolkitCursors = toolkitCursors;
    }

    /**
     * The cursor the given change asks for.
     */
    public C newCursor(CursorChanged event) {
        if (event.getCursorCase() == CursorChanged.CursorCase.CUSTOM) {
            CustomCursor custom = event.getCustom();
            return customCursor(custom.getBitmap(), custom.getHotspot());
        }
        CursorType type = event.getStandard().getType();
        Optional<T> toolkitCursor = toolkitCursors.get(type);
        if (toolkitCursor.isPresent()) {
            return toolkitCursor(toolkitCursor.get());
        }
        return BuiltInCursors.get(type).map(this::builtInCursor).orElseGet(this::defaultCursor);
    }

    protected abstract C defaultCursor();

    protected abstract C toolkitCursor(T cursor);

    protected abstract C builtInCursor(BuiltInCursors.BuiltInCursorData data);

    protected abstract C customCursor(Bitmap bitmap, Point hotspot);
}
