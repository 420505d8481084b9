/*
 * Holds one JavaScript dialog event: a dialog id, an origin URL, an accept-language string, an int
 * message type, the message text, the default prompt text and a reload flag. All fields are marked
 * @MessageField and can only be read through getters after construction.
 */
package com.teamdev.jxbrowser.chromium.internal.ipc.message;

public class OnRunJavaScriptDialogMessage extends DataMessage {

    @MessageField
    private int dialogId;
    @MessageField
    private String originUrl;
    @MessageField
    private String acceptLang;
    @MessageField
    private int messageType;
    @MessageField
    private String messageText;
    @MessageField
    private String defaultPromptText;
    @MessageField
    private boolean reload;

    /**
     * Leaves every field at its Java default: dialogId and messageType are 0, every string is null
     * and reload is false.
     */
    public OnRunJavaScriptDialogMessage(int uid) {
        super(uid);
    }

    /**
     * Assigns the six payload values as passed, without checks; messageType is kept as a raw int
     * that no code here maps to a dialog kind.
     */
    public OnRunJavaScriptDialogMessage(int uid, int dialogId,
                                        String originUrl, String acceptLang,
                                        int messageType, String messageText,
                                        String defaultPromptText) {
        super(uid);
        this.dialogId = dialogId;
        this.originUrl = originUrl;
        this.acceptLang = acceptLang;
        this.messageType = messageType;
        this.messageText = messageText;
        this.defaultPromptText = defaultPromptText;
    }

    public int getDialogID() {
        return dialogId;
    }

    public String getOriginURL() {
        return originUrl;
    }

    public String getAcceptLang() {
        return acceptLang;
    }

    public int getMessageType() {
        return messageType;
    }

    public String getMessageText() {
        return messageText;
    }

    /**
     * For a before-unload dialog: whether the page is left by a reload.
     */
    public boolean isReload() {
        return reload;
    }

    public String getDefaultPromptText() {
        return defaultPromptText;
    }

    @Override
    public String toString() {
        // Quoting makes an empty messageText print as '' and a null one as 'null', so the two can
        // be told apart in log output.
        return "OnRunJavaScriptDialogMessage{" +
                "type=" + getType() +
                ", uid=" + getUID() +
                ", dialogId=" + dialogId +
                ", originURL='" + originUrl + '\'' +
                ", acceptLang='" + acceptLang + '\'' +
                ", messageType=" + messageType +
                ", messageText='" + messageText + '\'' +
                ", defaultPromptText='" + defaultPromptText + '\'' +
                '}';
    }
}
