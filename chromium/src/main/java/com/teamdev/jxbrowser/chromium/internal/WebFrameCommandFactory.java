/*
 * Looks up a fixed table filled once when the class loads. create returns the command name for one
 * of six key codes, and null for any other code or a null argument, since HashMap.get accepts
 * null.
 */
package com.teamdev.jxbrowser.chromium.internal;

import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.Map;

/*
 * Maps key codes of editing shortcuts to the names of editor commands.
 */
public class WebFrameCommandFactory {

    private static final Map<Integer, String> COMMANDS_BY_KEY_CODE =
            new HashMap<Integer, String>();

        static {
            COMMANDS_BY_KEY_CODE.put(KeyEvent.VK_C, "Copy");
            COMMANDS_BY_KEY_CODE.put(KeyEvent.VK_X, "Cut");
            COMMANDS_BY_KEY_CODE.put(KeyEvent.VK_V, "Paste");
            COMMANDS_BY_KEY_CODE.put(KeyEvent.VK_A, "SelectAll");
            COMMANDS_BY_KEY_CODE.put(KeyEvent.VK_Z, "Undo");
            COMMANDS_BY_KEY_CODE.put(KeyEvent.VK_Y, "Redo");
        }

    public static String create(Integer keyCode) {
        return COMMANDS_BY_KEY_CODE.get(keyCode);
    }
}
