package com.teamdev.jxbrowser.chromium;

/**
 * Describes a file chooser the page opened. The handler stores the chosen file's path here.
 */
public class FileChooserParams {

    private final Browser browser;
    private final FileChooserMode mode;
    private String selectedFile;

    public FileChooserParams(Browser browser, FileChooserMode mode) {
        this.browser = browser;
        this.mode = mode;
    }

    public Browser getBrowser() {
        return browser;
    }

    public FileChooserMode getMode() {
        return mode;
    }

    public String getSelectedFile() {
        return selectedFile;
    }

    public void setSelectedFile(String selectedFile) {
        this.selectedFile = selectedFile;
    }
}
