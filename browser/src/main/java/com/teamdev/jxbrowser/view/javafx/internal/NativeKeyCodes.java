/*
 * Translates JavaFX key codes into the browser's own KeyCode values. A fixed table, built once per
 * instance, pairs each supported JavaFX code with one or more browser codes. toNativeKeyCode looks
 * the code up and returns the first code of its list. Codes missing from the table fall through to
 * two fallbacks: META and COMMAND become KEY_CODE_LCMD, and every other code becomes
 * KEY_CODE_UNSPECIFIED. The table is immutable and the class keeps no other state.
 */
package com.teamdev.jxbrowser.view.javafx.internal;

import com.teamdev.jxbrowser.deps.com.google.common.collect.ImmutableList;
import com.teamdev.jxbrowser.deps.com.google.common.collect.ImmutableMap;

import java.util.List;
import java.util.Map;

import javafx.scene.input.KeyCode;

import static com.teamdev.jxbrowser.ui.KeyCode.*;

/**
 * Two KeyCode types meet here: the bare name is JavaFX's, the browser's is written fully
 * qualified, and the browser's constants arrive through the static import.
 */
public final class NativeKeyCodes {

    /**
     * Keys are JavaFX codes, and toNativeKeyCode returns only the first element of each list, so
     * the head of each list must stay first. For SHIFT, CONTROL and ALT that head is the generic
     * code, and for WINDOWS it is KEY_CODE_LWIN; swapping that list to (KEY_CODE_RWIN,
     * KEY_CODE_LWIN) would make WINDOWS return KEY_CODE_RWIN. Several keys share one value: EQUALS
     * and PLUS both give KEY_CODE_OEM_PLUS, and the KP_ arrows give the same codes as the plain
     * arrows. Guava's builder throws from build() when a key is put twice, which would fail
     * construction of every instance, so each JavaFX code may appear only once.
     */
    private final Map<KeyCode, List<com.teamdev.jxbrowser.ui.KeyCode>> nativeKeyCodes =
            ImmutableMap.<KeyCode, List<com.teamdev.jxbrowser.ui.KeyCode>>builder()
             .put(KeyCode.ENTER, ImmutableList.of(KEY_CODE_RETURN))
             .put(KeyCode.BACK_SPACE, ImmutableList.of(KEY_CODE_BACK))
             .put(KeyCode.TAB, ImmutableList.of(KEY_CODE_TAB))
             .put(KeyCode.CANCEL, ImmutableList.of(KEY_CODE_CANCEL))
             .put(KeyCode.CLEAR, ImmutableList.of(KEY_CODE_CLEAR))
             .put(KeyCode.SHIFT,
                  ImmutableList.of(KEY_CODE_SHIFT, KEY_CODE_LSHIFT, KEY_CODE_RSHIFT))
             .put(KeyCode.CONTROL,
                  ImmutableList.of(KEY_CODE_CONTROL, KEY_CODE_LCONTROL, KEY_CODE_RCONTROL))
             .put(KeyCode.ALT, ImmutableList.of(KEY_CODE_MENU, KEY_CODE_LMENU, KEY_CODE_RMENU))
             .put(KeyCode.PAUSE, ImmutableList.of(KEY_CODE_PAUSE))
             .put(KeyCode.CAPS, ImmutableList.of(KEY_CODE_CAPITAL))
             .put(KeyCode.ESCAPE, ImmutableList.of(KEY_CODE_ESCAPE))
             .put(KeyCode.SPACE, ImmutableList.of(KEY_CODE_SPACE))
             .put(KeyCode.PAGE_UP, ImmutableList.of(KEY_CODE_PRIOR))
             .put(KeyCode.PAGE_DOWN, ImmutableList.of(KEY_CODE_NEXT))
             .put(KeyCode.END, ImmutableList.of(KEY_CODE_END))
             .put(KeyCode.HOME, ImmutableList.of(KEY_CODE_HOME))
             .put(KeyCode.LEFT, ImmutableList.of(KEY_CODE_LEFT))
             .put(KeyCode.UP, ImmutableList.of(KEY_CODE_UP))
             .put(KeyCode.RIGHT, ImmutableList.of(KEY_CODE_RIGHT))
             .put(KeyCode.DOWN, ImmutableList.of(KEY_CODE_DOWN))
             .put(KeyCode.COMMA, ImmutableList.of(KEY_CODE_OEM_COMMA))
             .put(KeyCode.MINUS, ImmutableList.of(KEY_CODE_OEM_MINUS))
             .put(KeyCode.PERIOD, ImmutableList.of(KEY_CODE_OEM_PERIOD))
             .put(KeyCode.SLASH, ImmutableList.of(KEY_CODE_OEM_2))
             .put(KeyCode.WINDOWS, ImmutableList.of(KEY_CODE_LWIN, KEY_CODE_RWIN))
             .put(KeyCode.CONTEXT_MENU, ImmutableList.of(KEY_CODE_APPS))
             .put(KeyCode.DIGIT0, ImmutableList.of(KEY_CODE_0))
             .put(KeyCode.DIGIT1, ImmutableList.of(KEY_CODE_1))
             .put(KeyCode.DIGIT2, ImmutableList.of(KEY_CODE_2))
             .put(KeyCode.DIGIT3, ImmutableList.of(KEY_CODE_3))
             .put(KeyCode.DIGIT4, ImmutableList.of(KEY_CODE_4))
             .put(KeyCode.DIGIT5, ImmutableList.of(KEY_CODE_5))
             .put(KeyCode.DIGIT6, ImmutableList.of(KEY_CODE_6))
             .put(KeyCode.DIGIT7, ImmutableList.of(KEY_CODE_7))
             .put(KeyCode.DIGIT8, ImmutableList.of(KEY_CODE_8))
             .put(KeyCode.DIGIT9, ImmutableList.of(KEY_CODE_9))
             .put(KeyCode.A, ImmutableList.of(KEY_CODE_A))
             .put(KeyCode.B, ImmutableList.of(KEY_CODE_B))
             .put(KeyCode.C, ImmutableList.of(KEY_CODE_C))
             .put(KeyCode.D, ImmutableList.of(KEY_CODE_D))
             .put(KeyCode.E, ImmutableList.of(KEY_CODE_E))
             .put(KeyCode.F, ImmutableList.of(KEY_CODE_F))
             .put(KeyCode.G, ImmutableList.of(KEY_CODE_G))
             .put(KeyCode.H, ImmutableList.of(KEY_CODE_H))
             .put(KeyCode.I, ImmutableList.of(KEY_CODE_I))
             .put(KeyCode.J, ImmutableList.of(KEY_CODE_J))
             .put(KeyCode.K, ImmutableList.of(KEY_CODE_K))
             .put(KeyCode.L, ImmutableList.of(KEY_CODE_L))
             .put(KeyCode.M, ImmutableList.of(KEY_CODE_M))
             .put(KeyCode.N, ImmutableList.of(KEY_CODE_N))
             .put(KeyCode.O, ImmutableList.of(KEY_CODE_O))
             .put(KeyCode.P, ImmutableList.of(KEY_CODE_P))
             .put(KeyCode.Q, ImmutableList.of(KEY_CODE_Q))
             .put(KeyCode.R, ImmutableList.of(KEY_CODE_R))
             .put(KeyCode.S, ImmutableList.of(KEY_CODE_S))
             .put(KeyCode.T, ImmutableList.of(KEY_CODE_T))
             .put(KeyCode.U, ImmutableList.of(KEY_CODE_U))
             .put(KeyCode.V, ImmutableList.of(KEY_CODE_V))
             .put(KeyCode.W, ImmutableList.of(KEY_CODE_W))
             .put(KeyCode.X, ImmutableList.of(KEY_CODE_X))
             .put(KeyCode.Y, ImmutableList.of(KEY_CODE_Y))
             .put(KeyCode.Z, ImmutableList.of(KEY_CODE_Z))
             .put(KeyCode.NUMPAD0, ImmutableList.of(KEY_CODE_NUMPAD0))
             .put(KeyCode.NUMPAD1, ImmutableList.of(KEY_CODE_NUMPAD1))
             .put(KeyCode.NUMPAD2, ImmutableList.of(KEY_CODE_NUMPAD2))
             .put(KeyCode.NUMPAD3, ImmutableList.of(KEY_CODE_NUMPAD3))
             .put(KeyCode.NUMPAD4, ImmutableList.of(KEY_CODE_NUMPAD4))
             .put(KeyCode.NUMPAD5, ImmutableList.of(KEY_CODE_NUMPAD5))
             .put(KeyCode.NUMPAD6, ImmutableList.of(KEY_CODE_NUMPAD6))
             .put(KeyCode.NUMPAD7, ImmutableList.of(KEY_CODE_NUMPAD7))
             .put(KeyCode.NUMPAD8, ImmutableList.of(KEY_CODE_NUMPAD8))
             .put(KeyCode.NUMPAD9, ImmutableList.of(KEY_CODE_NUMPAD9))
             .put(KeyCode.MULTIPLY, ImmutableList.of(KEY_CODE_MULTIPLY))
             .put(KeyCode.ADD, ImmutableList.of(KEY_CODE_ADD))
             .put(KeyCode.SEPARATOR, ImmutableList.of(KEY_CODE_SEPARATOR))
             .put(KeyCode.SUBTRACT, ImmutableList.of(KEY_CODE_SUBTRACT))
             .put(KeyCode.DECIMAL, ImmutableList.of(KEY_CODE_DECIMAL))
             .put(KeyCode.DIVIDE, ImmutableList.of(KEY_CODE_DIVIDE))
             .put(KeyCode.DELETE, ImmutableList.of(KEY_CODE_DELETE))
             .put(KeyCode.NUM_LOCK, ImmutableList.of(KEY_CODE_NUMLOCK))
             .put(KeyCode.SCROLL_LOCK, ImmutableList.of(KEY_CODE_SCROLL))
             .put(KeyCode.F1, ImmutableList.of(KEY_CODE_F1))
             .put(KeyCode.F2, ImmutableList.of(KEY_CODE_F2))
             .put(KeyCode.F3, ImmutableList.of(KEY_CODE_F3))
             .put(KeyCode.F4, ImmutableList.of(KEY_CODE_F4))
             .put(KeyCode.F5, ImmutableList.of(KEY_CODE_F5))
             .put(KeyCode.F6, ImmutableList.of(KEY_CODE_F6))
             .put(KeyCode.F7, ImmutableList.of(KEY_CODE_F7))
             .put(KeyCode.F8, ImmutableList.of(KEY_CODE_F8))
             .put(KeyCode.F9, ImmutableList.of(KEY_CODE_F9))
             .put(KeyCode.F10, ImmutableList.of(KEY_CODE_F10))
             .put(KeyCode.F11, ImmutableList.of(KEY_CODE_F11))
             .put(KeyCode.F12, ImmutableList.of(KEY_CODE_F12))
             .put(KeyCode.F13, ImmutableList.of(KEY_CODE_F13))
             .put(KeyCode.F14, ImmutableList.of(KEY_CODE_F14))
             .put(KeyCode.F15, ImmutableList.of(KEY_CODE_F15))
             .put(KeyCode.F16, ImmutableList.of(KEY_CODE_F16))
             .put(KeyCode.F17, ImmutableList.of(KEY_CODE_F17))
             .put(KeyCode.F18, ImmutableList.of(KEY_CODE_F18))
             .put(KeyCode.F19, ImmutableList.of(KEY_CODE_F19))
             .put(KeyCode.F20, ImmutableList.of(KEY_CODE_F20))
             .put(KeyCode.F21, ImmutableList.of(KEY_CODE_F21))
             .put(KeyCode.F22, ImmutableList.of(KEY_CODE_F22))
             .put(KeyCode.F23, ImmutableList.of(KEY_CODE_F23))
             .put(KeyCode.F24, ImmutableList.of(KEY_CODE_F24))
             .put(KeyCode.PRINTSCREEN, ImmutableList.of(KEY_CODE_SNAPSHOT))
             .put(KeyCode.INSERT, ImmutableList.of(KEY_CODE_INSERT))
             .put(KeyCode.HELP, ImmutableList.of(KEY_CODE_HELP))
             .put(KeyCode.BACK_QUOTE, ImmutableList.of(KEY_CODE_OEM_3))
             .put(KeyCode.QUOTE, ImmutableList.of(KEY_CODE_OEM_7))
             .put(KeyCode.KP_UP, ImmutableList.of(KEY_CODE_UP))
             .put(KeyCode.KP_DOWN, ImmutableList.of(KEY_CODE_DOWN))
             .put(KeyCode.KP_LEFT, ImmutableList.of(KEY_CODE_LEFT))
             .put(KeyCode.KP_RIGHT, ImmutableList.of(KEY_CODE_RIGHT))
             .put(KeyCode.AT, ImmutableList.of(KEY_CODE_ATTN))
             .put(KeyCode.SEMICOLON, ImmutableList.of(KEY_CODE_OEM_1))
             .put(KeyCode.OPEN_BRACKET, ImmutableList.of(KEY_CODE_OEM_4))
             .put(KeyCode.BACK_SLASH, ImmutableList.of(KEY_CODE_OEM_5))
             .put(KeyCode.CLOSE_BRACKET, ImmutableList.of(KEY_CODE_OEM_6))
             .put(KeyCode.EQUALS, ImmutableList.of(KEY_CODE_OEM_PLUS))
             .put(KeyCode.PLUS, ImmutableList.of(KEY_CODE_OEM_PLUS))
             .build();

    /**
     * Lookup order is the table first, then the META/COMMAND check, then the default. For example,
     * CONTROL finds [KEY_CODE_CONTROL, KEY_CODE_LCONTROL, KEY_CODE_RCONTROL] and returns
     * KEY_CODE_CONTROL; META misses the table and returns KEY_CODE_LCMD; UNDEFINED misses both and
     * returns KEY_CODE_UNSPECIFIED.
     */
    public com.teamdev.jxbrowser.ui.KeyCode toNativeKeyCode(KeyCode keyCode) {
        // The containsKey guard matters because get returns null for an unmapped code, and the
        // get(0) that follows would then throw.
        if (nativeKeyCodes.containsKey(keyCode)) {
            // Every list in the table has at least one element, so index 0 is always in range.
            return nativeKeyCodes.get(keyCode)
                                 .get(0);
        }

        // META and COMMAND have no table entry and are handled here. If either were added to the
        // table, that entry would be found first and this branch would no longer run for it.
        if (keyCode == KeyCode.META || keyCode == KeyCode.COMMAND) {
            return KEY_CODE_LCMD;
        }

        // Any code not matched above ends here, for example UNDEFINED or a media key such as PLAY.
        return KEY_CODE_UNSPECIFIED;
    }
}
