package com.teamdev.jxbrowser.chromium.internal;

import java.util.HashMap;
import java.util.Map;

/*
 * Maps key codes of editing shortcuts to the names of editor commands.
 */
public class WebFrameCommandFactory {

    private static final Map<Integer, String> COMMANDS_BY_KEY_CODE =
            new HashMap<Integer, String>();

        static {
            COMMANDS_BY_KEY_CODE.put(67, "Copy");
            COMMANDS_BY_KEY_CODE.put(88, "Cut");
            COMMANDS_BY_KEY_CODE.put(86, "Paste");
            COMMANDS_BY_KEY_CODE.put(65, "SelectAll");
            COMMANDS_BY_KEY_CODE.put(90, "Undo");
            COMMANDS_BY_KEY_CODE.put(89, "Redo");
        }

    /**
     * Returns null for a key code with no command, and for a null key code.
     */
    public static String create(Integer keyCode) {
        return COMMANDS_BY_KEY_CODE.get(keyCode);
    }
}
