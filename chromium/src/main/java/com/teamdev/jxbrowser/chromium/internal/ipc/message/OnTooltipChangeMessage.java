/*
 * Carries one tooltip text string, which the uid-only constructor leaves null.
 */
package com.teamdev.jxbrowser.chromium.internal.ipc.message;

public class OnTooltipChangeMessage extends DataMessage {

    @MessageField
    private String tooltipText;

    public OnTooltipChangeMessage(int uid) {
        super(uid);
    }

    public OnTooltipChangeMessage(int uid, String tooltipText) {
        super(uid);
        this.tooltipText = tooltipText;
    }

    public String getTooltipText() {
        return tooltipText;
    }

    @Override
    public String toString() {
        // An empty tooltip prints as tooltipText='' and a null one as tooltipText='null', so the
        // two stay distinguishable in logs.
        return "OnTooltipChangeMessage{" +
                "type=" + getType() +
                ", uid=" + getUID() +
                ", tooltipText='" + tooltipText + '\'' +
                '}';
    }
}
