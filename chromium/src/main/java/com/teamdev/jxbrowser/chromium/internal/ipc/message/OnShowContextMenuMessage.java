/*
 * Holds the data of one context-menu event as a flat record: a position, link, image and page
 * URLs, frame details, media type and flags, selected text, a misspelled word and the frame
 * charset. All sixteen payload fields are marked @MessageField and are set only by the long
 * constructor, whose parameter order matches the field order. The getters return the values
 * unchanged, and toString lists them in that same order.
 */
package com.teamdev.jxbrowser.chromium.internal.ipc.message;

public class OnShowContextMenuMessage extends DataMessage {

    /**
     * mediaType and mediaFlags are raw ints; no code here maps them to names, so their meaning
     * lies with the code that fills and reads them.
     */
    @MessageField
    private int mediaType;
    /**
     * x and y are kept exactly as given, with no range or sign check, so negative values pass
     * through unchanged.
     */
    @MessageField
    private int x;
    @MessageField
    private int y;
    @MessageField
    private String linkUrl;
    @MessageField
    private String linkText;
    @MessageField
    private String srcUrl;
    @MessageField
    private boolean imageBlocked;
    @MessageField
    private String pageUrl;
    @MessageField
    private String keywordUrl;
    @MessageField
    private String frameUrl;
    /**
     * frameId is the only long field, so callers must pass a long in the constructor between
     * frameUrl and frameContentState.
     */
    @MessageField
    private long frameId;
    @MessageField
    private String frameContentState;
    @MessageField
    private int mediaFlags;
    @MessageField
    private String selectionText;
    @MessageField
    private String misspelledWord;
    @MessageField
    private String frameCharset;

    /**
     * All fields start at their Java defaults: the ints and frameId are 0, imageBlocked is false
     * and each string is null.
     */
    public OnShowContextMenuMessage(int uid) {
        super(uid);
    }

    /**
     * Positional constructor with seventeen parameters: uid plus the sixteen fields. Several
     * neighbouring parameters share a type, such as x and y or the many Strings, so swapping two
     * still compiles and only shows up in the wrong values. Keep call sites in this order.
     */
    public OnShowContextMenuMessage(int uid, int mediaType, int x, int y,
                                    String linkUrl, String linkText,
                                    String srcUrl, boolean imageBlocked,
                                    String pageUrl, String keywordUrl,
                                    String frameUrl, long frameId,
                                    String frameContentState, int mediaFlags,
                                    String selectionText,
                                    String misspelledWord,
                                    String frameCharset) {
        super(uid);
        this.mediaType = mediaType;
        this.x = x;
        this.y = y;
        this.linkUrl = linkUrl;
        this.linkText = linkText;
        this.srcUrl = srcUrl;
        this.imageBlocked = imageBlocked;
        this.pageUrl = pageUrl;
        this.keywordUrl = keywordUrl;
        this.frameUrl = frameUrl;
        this.frameId = frameId;
        this.frameContentState = frameContentState;
        this.mediaFlags = mediaFlags;
        this.selectionText = selectionText;
        this.misspelledWord = misspelledWord;
        this.frameCharset = frameCharset;
    }

    public int getMediaType() {
        return mediaType;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public String getLinkURL() {
        return linkUrl;
    }

    public String getLinkText() {
        return linkText;
    }

    public String getSrcURL() {
        return srcUrl;
    }

    public boolean isImageBlocked() {
        return imageBlocked;
    }

    public String getPageURL() {
        return pageUrl;
    }

    public String getKeywordURL() {
        return keywordUrl;
    }

    public String getFrameURL() {
        return frameUrl;
    }

    public long getFrameId() {
        return frameId;
    }

    public String getFrameContentState() {
        return frameContentState;
    }

    public int getMediaFlags() {
        return mediaFlags;
    }

    public String getSelectionText() {
        return selectionText;
    }

    public String getMisspelledWord() {
        return misspelledWord;
    }

    public String getFrameCharset() {
        return frameCharset;
    }

    @Override
    public String toString() {
        // Labels imageBlocked as isImageBlocked and spells the URL fields with upper-case URL, so
        // the printed labels do not all match the field names; a null selectionText prints as
        // 'null'.
        return "OnShowContextMenuMessage{" +
                "type=" + getType() +
                ", uid=" + getUID() +
                ", mediaType=" + mediaType +
                ", x=" + x +
                ", y=" + y +
                ", linkURL='" + linkUrl + '\'' +
                ", linkText='" + linkText + '\'' +
                ", srcURL='" + srcUrl + '\'' +
                ", isImageBlocked=" + imageBlocked +
                ", pageURL='" + pageUrl + '\'' +
                ", keywordURL='" + keywordUrl + '\'' +
                ", frameURL='" + frameUrl + '\'' +
                ", frameId=" + frameId +
                ", frameContentState='" + frameContentState + '\'' +
                ", mediaFlags=" + mediaFlags +
                ", selectionText='" + selectionText + '\'' +
                ", misspelledWord='" + misspelledWord + '\'' +
                ", frameCharset='" + frameCharset + '\'' +
                '}';
    }
}
