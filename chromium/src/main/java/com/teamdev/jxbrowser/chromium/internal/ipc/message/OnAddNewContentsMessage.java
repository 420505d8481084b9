/*
 * Carries a channel id, initial bounds and a numeric window-open disposition; the number is
 * decoded by position into WindowOpenDisposition when read.
 */
package com.teamdev.jxbrowser.chromium.internal.ipc.message;

import java.awt.Rectangle;

public class OnAddNewContentsMessage extends DataMessage {
    @MessageField
    private int channelID;

    @MessageField
    private Rectangle initialBounds;

    @MessageField
    private int disposition;

    public OnAddNewContentsMessage(int uid) {
        super(uid);
    }

    public OnAddNewContentsMessage(int uid, int channelID, Rectangle initialBounds, int disposition) {
        super(uid);
        this.channelID = channelID;
        this.initialBounds = initialBounds;
        this.disposition = disposition;
    }

    public int getChannelId() {
        return channelID;
    }

    public Rectangle getInitialBounds() {
        // Returns a copy so callers cannot change the stored bounds; if initialBounds is null, the
        // Rectangle copy constructor throws NullPointerException.
        return new Rectangle(initialBounds);
    }

    public WindowOpenDisposition getDisposition() {
        WindowOpenDisposition[] values = WindowOpenDisposition.values();
        // Decodes by ordinal: 6 gives NEW_POPUP, and any code of 11 or more, past the eleven
        // constants, falls back to UNKNOWN.
        if (values.length > disposition) {
            return values[disposition];
        }
        return WindowOpenDisposition.UNKNOWN;
    }

    @Override
    public String toString() {
        return "OnAddNewContentsMessage{" +
                "type=" + getType() +
                ", uid=" + getUID() +
                ", initialBounds=" + initialBounds +
                ", disposition=" + disposition +
                '}';
    }

    /**
     * Order must match the numeric codes, since decoding is by position; inserting a constant
     * shifts the meaning of every later one.
     */
    public enum WindowOpenDisposition {
        UNKNOWN,
        SUPPRESS_OPEN,
        CURRENT_TAB,
        SINGLETON_TAB,
        NEW_FOREGROUND_TAB,
        NEW_BACKGROUND_TAB,
        NEW_POPUP,
        NEW_WINDOW,
        SAVE_TO_DISK,
        OFF_THE_RECORD,
        IGNORE_ACTION
    }
}
