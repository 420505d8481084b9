/*
 * Carries one title string, which stays null when the message is built with the uid-only
 * constructor.
 */
package com.teamdev.jxbrowser.chromium.internal.ipc.message;

public class OnTitleChangeMessage extends DataMessage {

    @MessageField
    private String title;

    public OnTitleChangeMessage(int uid) {
        super(uid);
    }

    public OnTitleChangeMessage(int uid, String title) {
        super(uid);
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        // The title is quoted, so a title of Home prints as title='Home' and a null one as
        // title='null'.
        return "OnTitleChangeMessage{" +
                "type=" + getType() +
                ", uid=" + getUID() +
                ", title='" + title + '\'' +
                '}';
    }
}
