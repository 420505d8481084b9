/*
 * Wraps one Mozilla file-picker component, created through XPCOMManager when the object is built,
 * and shows it as a save dialog. showPicker reinitialises the picker on each call and pre-fills
 * the suggested name. It returns the chosen file, or null when the user does not confirm.
 */
package com.teamdev.xpcom.util;

import com.teamdev.xpcom.XPCOMManager;

import java.io.File;
import java.util.Set;

import org.mozilla.interfaces.nsIDOMWindow;
import org.mozilla.interfaces.nsIFilePicker;
import org.mozilla.interfaces.nsILocalFile;
import org.mozilla.xpcom.Mozilla;

public final class FilePicker {
    private final nsIFilePicker picker;
    private final XPCOMManager manager;

    public FilePicker() {
        manager = XPCOMManager.getInstance();
        picker = (nsIFilePicker)manager.newComponent("@mozilla.org/filepicker;1", nsIFilePicker.class);
    }

    public final nsILocalFile showPicker(nsIDOMWindow parent, String defaultName) {
        File baseDir = null;
        Set<ExtensionFilter> filters = null;
        // The picker is set to save mode with a null title. init runs first, so the picker is
        // bound to the parent window before it is configured and shown.
        picker.init(parent, null, nsIFilePicker.modeSave);

        if (null != baseDir) {
            if (!baseDir.isDirectory()) {
                throw new IllegalArgumentException("baseDir must be a directory");
            }
            Mozilla mozilla = Mozilla.getInstance();
            nsILocalFile displayDir = mozilla.newLocalFile(baseDir.getPath(), true);
            picker.setDisplayDirectory(displayDir);
        }

        // A null defaultName skips this call.
        if (null != defaultName) {
            picker.setDefaultString(defaultName);
        }

        if (null != filters) {
            for (ExtensionFilter filter : filters) {
                StringBuilder sb = new StringBuilder();
                for (Object ext : filter.getExtensions()) {
                    sb.append((String) ext).append(" ;");
                }
                picker.appendFilter(null, sb.toString());
            }
        }

        final short status = picker.show();
        // returnReplace counts as success, so confirming an overwrite of an existing file still
        // returns that file. Any other status, such as cancel, gives null.
        if ((nsIFilePicker.returnOK == status) || (nsIFilePicker.returnReplace == status)) {
            return picker.getFile();
        } else {
            return null;
        }
    }
}
