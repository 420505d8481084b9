/*
 * Holds a channel id and popup bounds as a java.awt.Rectangle. Unlike its sibling message classes
 * here, it has no toString override, so it prints through the inherited one.
 */
package com.teamdev.jxbrowser.chromium.internal.ipc.message;

import java.awt.Rectangle;

public class OnShowPopupWidgetMessage extends DataMessage {

    @MessageField
    private int channelId;
    @MessageField
    private Rectangle popupBounds;

    public OnShowPopupWidgetMessage(int uid) {
        super(uid);
    }

    /**
     * Keeps the Rectangle reference as given, and getPopupBounds returns that same object, so a
     * change made to it by either side changes the message's bounds.
     */
    public OnShowPopupWidgetMessage(int uid, int channelId,
                                    Rectangle popupBounds) {
        super(uid);
        this.channelId = channelId;
        this.popupBounds = popupBounds;
    }

    public int getChannelId() {
        return channelId;
    }

    public Rectangle getPopupBounds() {
        return popupBounds;
    }
}
