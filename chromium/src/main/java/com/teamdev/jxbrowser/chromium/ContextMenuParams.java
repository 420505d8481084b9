package com.teamdev.jxbrowser.chromium;

/**
 * What was under the mouse when the context menu was asked for.
 */
public final class ContextMenuParams {
    private final Browser browser;
    private final MediaType mediaType;
    private final int x;
    private final int y;
    private final String linkURL;
    private final String linkText;
    private final String srcURL;
    private final boolean imageBlocked;
    private final String pageURL;
    private final String frameURL;
    private final long frameId;
    private final String selectionText;
    private final String misspelledWord;
    private final String frameCharset;

    public ContextMenuParams(Browser browser, MediaType mediaType, int x, int y, String linkURL,
                             String linkText, String srcURL, boolean imageBlocked, String pageURL,
                             String frameURL, long frameId, String selectionText,
                             String misspelledWord, String frameCharset) {
        this.browser = browser;
        this.mediaType = mediaType;
        this.x = x;
        this.y = y;
        this.linkURL = linkURL;
        this.linkText = linkText;
        this.srcURL = srcURL;
        this.imageBlocked = imageBlocked;
        this.pageURL = pageURL;
        this.frameURL = frameURL;
        this.frameId = frameId;
        this.selectionText = selectionText;
        this.misspelledWord = misspelledWord;
        this.frameCharset = frameCharset;
    }

    public Browser getBrowser() {
        return browser;
    }

    public MediaType getMediaType() {
        return mediaType;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public String getLinkURL() {
        return linkURL;
    }

    public String getLinkText() {
        return linkText;
    }

    public String getSrcURL() {
        return srcURL;
    }

    public boolean isImageBlocked() {
        return imageBlocked;
    }

    public String getPageURL() {
        return pageURL;
    }

    public String getFrameURL() {
        return frameURL;
    }

    public long getFrameId() {
        return frameId;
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
}
