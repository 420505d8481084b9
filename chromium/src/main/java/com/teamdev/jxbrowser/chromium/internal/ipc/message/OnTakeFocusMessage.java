/*
 * Carries a single reverse flag, which the uid-only constructor leaves false.
 */
package com.teamdev.jxbrowser.chromium.internal.ipc.message;

public class OnTakeFocusMessage extends DataMessage {

    @MessageField
    private boolean reverse;

    public OnTakeFocusMessage(int uid) {
        super(uid);
    }

    public OnTakeFocusMessage(int uid, boolean reverse) {
        super(uid);
        this.reverse = reverse;
    }

    public boolean isReverse() {
        return reverse;
    }

    @Override
    public String toString() {
        // For new OnTakeFocusMessage(uid, true), the output ends with ", reverse=true}" after the
        // inherited type and uid.
        return "OnTakeFocusMessage{" +
                "type=" + getType() +
                ", uid=" + getUID() +
                ", reverse=" + reverse +
                '}';
    }
}
