package com.teamdev.jxbrowser.view.swt.internal;

import com.teamdev.jxbrowser.browser.internal.rpc.CursorChanged;
import com.teamdev.jxbrowser.ui.internal.CursorUtil;
import com.teamdev.jxbrowser.ui.internal.rpc.CursorType;
import com.teamdev.jxbrowser.ui.internal.rpc.CustomCursor;
import com.teamdev.jxbrowser.view.swt.graphics.BitmapImage;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;

/**
 * Makes the SWT cursors the browser asks for on one device: a built-in SWT cursor where SWT has
 * one, the library's cursor image otherwise, or the page's own bitmap. All of them are disposed
 * of at once.
 */
final class SwtCursorFactory {

    private final Device device;
    private final List<Cursor> cursors = new ArrayList<>();

    static SwtCursorFactory forDevice(Device device) {
        return new SwtCursorFactory(device);
    }

    private SwtCursorFactory(Device device) {
        this.device = device;
    }

    Object newCursor(CursorChanged event) {
        Cursor cursor = event.getCursorCase() == CursorChanged.CursorCase.CUSTOM
                        ? customCursor(event.getCustom())
                        : standardCursor(event.getStandard().getType());
        cursors.add(cursor);
        return cursor;
    }

    void disposeCursors() {
        cursors.forEach(Cursor::dispose);
        cursors.clear();
    }

    private Cursor standardCursor(CursorType type) {
        Optional<Integer> builtIn = BuiltInCursors.instance().get(type);
        if (builtIn.isPresent()) {
            return new Cursor(device, builtIn.get());
        }
        Optional<URL> resource = CursorUtil.cursorResource(type);
        if (resource.isPresent()) {
            try (InputStream stream = resource.get().openStream()) {
                com.teamdev.jxbrowser.ui.Point hotspot = CursorUtil.cursorHotspot(type)
                        .orElseGet(() -> com.teamdev.jxbrowser.ui.internal.Geometry.newPoint(0, 0));
                return new Cursor(device, new ImageData(stream), hotspot.x(), hotspot.y());
            } catch (IOException e) {
                // The arrow below stands in for an unreadable image.
            }
        }
        return new Cursor(device, SWT.CURSOR_ARROW);
    }

    private Cursor customCursor(CustomCursor cursor) {
        Image image = BitmapImage.toToolkit(device, cursor.getBitmap());
        try {
            return new Cursor(device, image.getImageData(), cursor.getHotspot().x(),
                    cursor.getHotspot().y());
        } finally {
            image.dispose();
        }
    }
}
