package com.teamdev.jxbrowser.view.swt.internal.dnd;

import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.dnd.HTMLTransfer;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.dnd.URLTransfer;

/**
 * The kinds of data a browser view takes in a drop: URLs, HTML, text and files.
 */
final class SupportedDataTypes {

    static Transfer[] supportedTransfers() {
        return new Transfer[]{
                URLTransfer.getInstance(),
                HTMLTransfer.getInstance(),
                TextTransfer.getInstance(),
                FileTransfer.getInstance()
        };
    }

    private SupportedDataTypes() {
    }
}
