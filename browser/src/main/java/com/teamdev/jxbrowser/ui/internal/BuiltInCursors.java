package com.teamdev.jxbrowser.ui.internal;

import com.teamdev.jxbrowser.ui.Point;
import com.teamdev.jxbrowser.ui.internal.rpc.CursorType;

import java.net.URL;
import java.util.Optional;

/**
 * The cursors that the library ships as images, for the types a toolkit has no cursor of its own
 * for.
 */
public final class BuiltInCursors {

    private BuiltInCursors() {
    }

    /**
     * The image and hotspot of the cursor of the given type, if the library ships one.
     */
    public static Optional<BuiltInCursorData> get(CursorType type) {
        return CursorUtil.cursorResource(type).map(resource -> new BuiltInCursorData(
                type, resource, CursorUtil.cursorHotspot(type).orElseGet(() -> Point.of(0, 0))));
    }

    /**
     * A cursor the library ships: its type, image and hotspot.
     */
    public static final class BuiltInCursorData {

        private final CursorType type;
        private final URL resource;
        private final Point hotspot;

        private BuiltInCursorData(CursorType type, URL resource, Point hotspot) {
            this.type = type;
            this.resource = resource;
            this.hotspot = hotspot;
        }

        public CursorType type() {
            return type;
        }

        public URL resource() {
            return resource;
        }

        public Point hotspot() {
            return hotspot;
        }
    }
}
