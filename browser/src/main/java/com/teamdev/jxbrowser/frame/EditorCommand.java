package com.teamdev.jxbrowser.frame;

import static com.teamdev.jxbrowser.internal.util.Preconditions.checkNotNull;


/**
 * A command of the editor of a page, such as copy or paste.
 */
public final class EditorCommand {

    public static EditorCommand copy() {
        return new EditorCommand(Name.COPY, "");
    }

    public static EditorCommand cut() {
        return new EditorCommand(Name.CUT, "");
    }

    public static EditorCommand paste() {
        return new EditorCommand(Name.PASTE, "");
    }

    public static EditorCommand selectAll() {
        return new EditorCommand(Name.SELECT_ALL, "");
    }

    public static EditorCommand undo() {
        return new EditorCommand(Name.UNDO, "");
    }

    public static EditorCommand redo() {
        return new EditorCommand(Name.REDO, "");
    }

    public static EditorCommand insertText(String text) {
        checkNotNull(text);
        return new EditorCommand(Name.INSERT_TEXT, text);
    }

    private final Name name;
    private final String value;

    private EditorCommand(Name name, String value) {
        this.name = name;
        this.value = value;
    }

    public Name name() {
        return name;
    }

    /**
     * The value the command takes, or an empty string.
     */
    public String value() {
        return value;
    }

    /**
     * The name of an editor command, as the engine knows it.
     */
    public enum Name {
        COPY("Copy"),
        CUT("Cut"),
        PASTE("Paste"),
        SELECT_ALL("SelectAll"),
        UNDO("Undo"),
        REDO("Redo"),
        INSERT_TEXT("InsertText");

        private final String value;

        Name(String value) {
            this.value = value;
        }

        public String value() {
            return value;
        }
    }
}
