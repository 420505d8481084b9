package com.teamdev.jxbrowser.zoom.event;

/**
 * Casts the public zoom level events to their RPC message types.
 */
final class ZoomLevelsEvents {

    private ZoomLevelsEvents() {
    }

    static com.teamdev.jxbrowser.zoom.internal.rpc.ZoomLevelChanged cast(ZoomLevelChanged self) {
        return (com.teamdev.jxbrowser.zoom.internal.rpc.ZoomLevelChanged) self;
    }
}
