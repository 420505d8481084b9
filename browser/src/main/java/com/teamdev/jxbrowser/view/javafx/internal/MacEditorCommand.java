/*
 * Maps macOS editing key combinations to editor commands for the off-screen widget's key handler.
 * A fixed table is built once in a static block, and of searches it, returning the command whose
 * combination matches a key event, or empty when none does.
 */
package com.teamdev.jxbrowser.view.javafx.internal;

import static javafx.scene.input.KeyCombination.ALT_DOWN;
import static javafx.scene.input.KeyCombination.META_DOWN;
import static javafx.scene.input.KeyCombination.SHIFT_DOWN;

import com.teamdev.jxbrowser.frame.EditorCommand;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyCodeCombination;
import javafx.scene.input.KeyEvent;

final class MacEditorCommand {

    /**
     * Filled only in the static block and only read afterward; each key is one key code plus the
     * listed modifiers.
     */
    private static final Map<KeyCodeCombination, EditorCommand> commands = new HashMap<>();

    static {
        commands.put(new KeyCodeCombination(KeyCode.C, META_DOWN), EditorCommand.copy());
        commands.put(new KeyCodeCombination(KeyCode.X, META_DOWN), EditorCommand.cut());
        commands.put(new KeyCodeCombination(KeyCode.V, META_DOWN), EditorCommand.paste());
        commands.put(new KeyCodeCombination(KeyCode.A, META_DOWN), EditorCommand.selectAll());
        commands.put(new KeyCodeCombination(KeyCode.Z, META_DOWN), EditorCommand.undo());
        // Kept separate from plain Meta+Z because a KeyCodeCombination requires every modifier it
        // does not list to be up, so Meta+Shift+Z matches only this entry.
        commands.put(new KeyCodeCombination(KeyCode.Z, META_DOWN, SHIFT_DOWN), EditorCommand.redo());
        commands.put(new KeyCodeCombination(KeyCode.BACK_SPACE, ALT_DOWN), EditorCommand.deleteWordBackward());
        commands.put(new KeyCodeCombination(KeyCode.DELETE, ALT_DOWN), EditorCommand.deleteWordForward());
        commands.put(new KeyCodeCombination(KeyCode.BACK_SPACE, META_DOWN), EditorCommand.deleteToBeginningOfLine());
        commands.put(new KeyCodeCombination(KeyCode.RIGHT, ALT_DOWN), EditorCommand.moveWordRight());
        commands.put(new KeyCodeCombination(KeyCode.LEFT, ALT_DOWN), EditorCommand.moveWordLeft());
        commands.put(new KeyCodeCombination(KeyCode.LEFT, META_DOWN), EditorCommand.moveToBeginningOfLine());
        commands.put(new KeyCodeCombination(KeyCode.LEFT, META_DOWN, SHIFT_DOWN), EditorCommand.moveToBeginningOfLineAndModifySelection());
        commands.put(new KeyCodeCombination(KeyCode.RIGHT, META_DOWN), EditorCommand.moveToEndOfLine());
        commands.put(new KeyCodeCombination(KeyCode.RIGHT, META_DOWN, SHIFT_DOWN), EditorCommand.moveToEndOfLineAndModifySelection());
    }

    private MacEditorCommand() {}

    static Optional<EditorCommand> of(KeyEvent event) {
        // Scans in hash order and returns the first match; because unlisted modifiers must be
        // released, no two entries here match the same event, so the order does not change the
        // result.
        for (KeyCodeCombination combination : commands.keySet()) {
            if (combination.match(event)) {
                return Optional.of(commands.get(combination));
            }
        }
        return Optional.empty();
    }
}
