package com.teamdev.jxbrowser.chromium;

/**
 * Represents the element for holding UTF-8 text.
 */
public class TextData implements UploadData {

    private String text;

    /**
     * Creates a TextData element.
     *
     * @param text content of the text element.
     */
    public TextData(String text) {
        // No check here. Null is stored as given, and the same holds for setText.
        this.text = text;
    }

    /**
     * Returns value of the text.
     */
    public String getText() {
        return text;
    }

    /**
     * Sets value of the text.
     */
    public void setText(String text) {
        this.text = text;
    }

    @Override
    public UploadDataType getType() {
        // Always PLAIN_TEXT, whatever the text holds.
        return UploadDataType.PLAIN_TEXT;
    }

}
