/*
 * Carries one drag-and-drop event aimed at a drop target across the IPC channel. It holds a phase
 * flag, client and screen coordinates, an operation code, key modifiers and the dragged URL,
 * title, text and HTML. Every field marked as a message field is a plain int or String. The nested
 * enums convert symbolic values to and from those ints, and fromSwing maps an AWT drop action to
 * one WebDragOperation.
 */
package com.teamdev.jxbrowser.chromium.internal.ipc.message;

import java.awt.dnd.DnDConstants;

public class DragTargetMessage extends DataMessage {
    @MessageField
    private int flag;
    @MessageField
    private int clientX;
    @MessageField
    private int clientY;
    @MessageField
    private int screenX;
    @MessageField
    private int screenY;
    /**
     * Holds a WebDragOperation code; the constants are single bits plus None and Every, so the int
     * can be read as a bit mask.
     */
    @MessageField
    private int operations;
    @MessageField
    private int keyModifiers;
    @MessageField
    private String url;
    @MessageField
    private String urlTitle;
    @MessageField
    private String text;
    @MessageField
    private String html;
    @MessageField
    private String htmlBaseURL;

    /**
     * Leaves every field at 0 or null.
     */
    public DragTargetMessage(int UID) {
        super(UID);
    }

    /**
     * flag and operation must be non-null because their int codes are read. The string arguments
     * may be null, and toString then prints them as null.
     */
    public DragTargetMessage(int UID, Flag flag, int clientX, int clientY,
                             int screenX, int screenY, WebDragOperation operation,
                             int keyModifiers, String urlString, String URLTitle, String text,
                             String html, String htmlBaseURL) {
        super(UID);
        this.url = urlString;
        this.urlTitle = URLTitle;
        this.text = text;
        this.html = html;
        this.htmlBaseURL = htmlBaseURL;
        this.flag = flag.value;
        this.clientX = clientX;
        this.clientY = clientY;
        this.screenX = screenX;
        this.screenY = screenY;
        this.operations = operation.value;
        this.keyModifiers = keyModifiers;
    }

    public int getFlag() {
        return flag;
    }

    public int getClientX() {
        return clientX;
    }

    public int getClientY() {
        return clientY;
    }

    public int getScreenX() {
        return screenX;
    }

    public int getScreenY() {
        return screenY;
    }

    public int getOperations() {
        return operations;
    }

    public int getKeyModifiers() {
        return keyModifiers;
    }

    public String getURL() {
        return url;
    }

    public String getURLTitle() {
        return urlTitle;
    }

    public String getText() {
        return text;
    }

    public String getHTML() {
        return html;
    }

    public String getHTMLBaseURL() {
        return htmlBaseURL;
    }

    @Override
    public String toString() {
        return "DragTargetMessage{"
                + "type=" + getType()
                + ", uid=" + getUID()
                + ", flag=" + flag
                + ", clientX=" + clientX
                + ", clientY=" + clientY
                + ", screenX=" + screenX
                + ", screenY=" + screenY
                + ", operations=" + operations
                + ", keyModifiers=" + keyModifiers
                + ", url='" + url + '\''
                + ", urlTitle='" + urlTitle + '\''
                + ", text='" + text + '\''
                + ", html='" + html + '\''
                + ", htmlBaseURL='" + htmlBaseURL + '\''
                + '}';
    }

    public static enum Flag {

        DragTargetDragEnter(0),
        DragTargetDragLeave(1),
        DragTargetDragOver(2),
        DragTargetDrop(3);

        private final int value;

        Flag(int value) {
            this.value = value;
        }

        /**
         * Reverse lookup by wire code with a linear scan. An unknown code such as 4 throws
         * IllegalArgumentException instead of returning null. It overloads the compiler-generated
         * valueOf(String).
         */
        public static Flag valueOf(int value) {
            for (Flag flag : values()) {
                if (flag.value == value) {
                    return flag;
                }
            }
            throw new IllegalArgumentException("Unsupported value: " + value);
        }
    }

    public static enum WebDragOperation {
        WebDragOperationNone(0x0),
        WebDragOperationCopy(0x1),
        WebDragOperationLink(0x2),
        WebDragOperationGeneric(0x4),
        WebDragOperationPrivate(0x8),
        WebDragOperationMove(0x10),
        WebDragOperationDelete(0x20),
        /**
         * 0xffffffff is -1 as a Java int, with all 32 bits set, so it covers every single-bit
         * operation above.
         */
        WebDragOperationEvery(0xffffffff);

        private final int value;

        WebDragOperation(int value) {
            this.value = value;
        }

        /**
         * Matches exact codes only: a combined mask such as 0x11 (Copy plus Move) has no constant
         * and throws.
         */
        public static WebDragOperation valueOf(int value) {
            for (WebDragOperation operation : values()) {
                if (operation.value == value) {
                    return operation;
                }
            }
            throw new IllegalArgumentException("Unsupported value: " + value);
        }

        /**
         * In AWT, ACTION_COPY is 1, ACTION_MOVE 2, ACTION_COPY_OR_MOVE 3 and ACTION_LINK
         * 0x40000000. Any other value, such as COPY_OR_MOVE combined with LINK, keeps the initial
         * WebDragOperationNone.
         */
        public static WebDragOperation fromSwing(int action) {
            WebDragOperation op = WebDragOperationNone;
            if (action == DnDConstants.ACTION_COPY) {
                op = WebDragOperationCopy;
            } else if (action == DnDConstants.ACTION_MOVE) {
                op = WebDragOperationMove;
            } else if (action == DnDConstants.ACTION_LINK) {
                op = WebDragOperationLink;
            } else if (action == DnDConstants.ACTION_NONE) {
                op = WebDragOperationNone;
            } else if (action == DnDConstants.ACTION_COPY_OR_MOVE) {
                // A single operation must be returned, so copy-or-move resolves to Copy.
                op = WebDragOperationCopy;
            }
            return op;
        }
    }
}
