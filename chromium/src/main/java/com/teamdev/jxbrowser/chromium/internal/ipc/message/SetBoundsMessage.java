/*
 * Carries one java.awt.Rectangle of bounds, kept by reference as passed and returned by getBounds
 * as the same object.
 */
package com.teamdev.jxbrowser.chromium.internal.ipc.message;

import java.awt.Rectangle;

public class SetBoundsMessage extends DataMessage {

    @MessageField
    private Rectangle bounds;

    public SetBoundsMessage(int uid) {
        super(uid);
    }

    public SetBoundsMessage(int uid, Rectangle bounds) {
        super(uid);
        this.bounds = bounds;
    }

    public Rectangle getBounds() {
        return bounds;
    }

    @Override
    public String toString() {
        // Rectangle's own toString formats the value, for example
        // java.awt.Rectangle[x=0,y=0,width=10,height=20]; a null bounds prints as bounds=null.
        return "SetBoundsMessage{" +
                "type=" + getType() +
                ", uid=" + getUID() +
                ", bounds=" + bounds +
                '}';
    }
}
