package com.teamdev.jxbrowser.gecko;

import com.teamdev.jxbrowser.ClipboardSupport;

/**
 * The cut, copy, paste, delete and select operations of a browser: those of the WebBrowser line.
 */
public interface BrowserClipboard extends ClipboardSupport {
}
