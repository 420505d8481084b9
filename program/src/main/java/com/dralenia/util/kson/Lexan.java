/*
 * Splits text into tokens for Parser: braces, brackets, commas, '=', quoted values, bare names and
 * the word null, each reported as a T_ code. Each call to next clears the text buffer and runs a
 * small state machine. The machine reads one character at a time through get and steps back with
 * unget after reading past a token's end. getString gives the text of the last token, so it must
 * be read before next runs again. escapeValue is the writing-side counterpart of the quoted-value
 * state.
 */
package com.dralenia.util.kson;

import com.dralenia.common.log.Log;

import java.io.IOException;
import java.io.Reader;

public class Lexan {
    private static String TAG = Lexan.class.getSimpleName();

    static final int T_ERR = -1;

    static final int T_EOF = 0 ;
    static final int T_OL = 1;
    static final int T_OR = 2;
    static final int T_AL = 3;
    static final int T_AR = 4;
    static final int T_COMMA = 5;
    static final int T_NAME = 6;
    static final int T_VALUE = 7;
    static final int T_EQ = 8;
    static final int T_NULL = 9;


    static final char ESCAPE = '\\';

    static final char OBJECT_LEFT = '{';
    static final char OBJECT_RIGHT = '}';

    static final char SEQ_LEFT = '[';
    static final char SEQ_RIGHT = ']';

    static final char COMMA = ',';

    static final char VALUE_LEFT = '\"';
    static final char VALUE_RIGHT = '\"';

    static final char KEY_VALUE_DELIM = '=';

    static final int EOF = -1;


    static final String NULL_VALUE = "null";

    private Reader reader;

    private StringBuilder sb;

    Lexan(Reader reader) {
        this.reader = reader;
    }

    /**
     * Puts a backslash before every backslash and double quote, so state_u turns the result back
     * into the input. For example, a"b becomes a\"b.
     */
    public static String escapeValue(String value) {
        StringBuilder result = new StringBuilder();
        StringReader sr = null;
        try {
            sr = new StringReader(value);
            int character = sr.read();
            while (character != EOF) {
                if (character == ESCAPE
                        || character == VALUE_RIGHT) {
                    result.append(ESCAPE);
                    result.append((char) character);
                } else
                    result.append((char) character);
                character = sr.read();
            }
            return result.toString();
        } finally {
            if (sr != null)
                sr.close();
        }
    }

    int next() {
        sb = new StringBuilder();
        return state_s();
    }

    String getString() {
        return sb.toString();
    }


    /**
     * Start state. Single characters map straight to their token codes, and space, newline and tab
     * are skipped by recursing. A letter is pushed back and reread as a name. Any other character
     * yields T_ERR.
     */
    int state_s() {
        int ch = get();
        switch (ch) {
            case -1:
                return T_EOF;
            case '{':
                return T_OL;
            case '}':
                return T_OR;
            case ',':
                return T_COMMA;
            case '\"':
                return state_u();
            case '=':
                return T_EQ;
            case '[':
                return T_AL;
            case ']':
                return T_AR;
            default:
                if (isWhitespace(ch)) {
                    return state_s();
                } else if (isLetter(ch)) {
                    unget();
                    return state_n();
                } else
                    error();
        }

        return T_ERR;
    }

    /**
     * Appends letters and digits to the name until some other character appears. That character is
     * pushed back so it starts the next token.
     */
    private int state_c() {

        int ch = get();
        if (isLetterOrNumber(ch)) {
            appendToString(ch);
            return state_c();
        } else {
            unget();
            return T_NAME;
        }
    }

    /**
     * A name starting with n may be the keyword null, so that case is tried first; other names go
     * straight to state_c.
     */
    private int state_n() {

        int ch = get();
        appendToString(ch);
        if (ch == NULL_VALUE.charAt(0))
            return state_null(NULL_VALUE, 1);
        else
            return state_c();
    }

    /**
     * Matches the rest of null one character per call, where index counts the characters already
     * matched. A full match followed by a non-alphanumeric gives T_NULL; otherwise the text read
     * so far stays a name. Example: nullx reaches index 4, sees x and ends as the name nullx,
     * while nu= fails at '=' and ends as the name nu.
     */
    private int state_null(String nullValue, int index) {
        int ch = get();
        boolean isLetter = isLetterOrNumber(ch);
        if (index == nullValue.length())
            if (isLetter) {
                appendToString(ch);
                return state_c();
            }
            else {
                unget();
                return T_NULL;
            }
        else if (ch == nullValue.charAt(index)) {
            appendToString(ch);
            return state_null(nullValue, index + 1);
        } else {
            unget();
            return state_c();
        }

    }

    /**
     * Reads a quoted value after its opening quote. A backslash is dropped and the character after
     * it is kept as is. The closing quote ends the token, and end of input before it gives T_ERR.
     */
    private int state_u() {
        boolean escaped = false;
        while (true) {
            int ch = get();
            if (escaped) {
                appendToString(ch);
                escaped = false;
            } else {
                if  (ch == VALUE_RIGHT)
                    return state_v();
                else if (ch == ESCAPE)
                    escaped = true;
                else if (isEof(ch)) {
                    error();
                    return T_ERR;
                } else {
                    appendToString(ch);
                    escaped = false;
                }
            }
        }
    }

    private int state_v() {
        return T_VALUE;
    }

    private void error() {
    }

    /**
     * A failed read is logged and reported as end of input.
     */
    int get() {
        try {
            return reader.read();
        } catch (IOException e) {
            Log.d(TAG, e);
            return -1;
        }
    }

    /**
     * The lexer expects this step-back to make the next get return the character just read.
     */
    void unget() {
        try {
            reader.skip(-1);
        } catch (IOException e) {
            Log.d(TAG, e);
        }
    }

    void appendToString(int ch) {
        sb.append((char) ch);
    }


    boolean isEof(int ch) {
        return ch == EOF;
    }

    boolean isWhitespace(int ch) {
        return ch == ' ' || ch == '\n' || ch == '\t';
    }

    boolean isLetter(int ch) {
        return isSmallLetter(ch) || isBigLetter(ch);
    }

    boolean isLetterOrNumber(int ch) {
        return isLetter(ch) || isNumber(ch);
    }

    boolean isSmallLetter(int ch) {
        return (ch >= 97 && ch <=122);
    }

    boolean isBigLetter(int ch) {
        return (ch >= 65 && ch <=90);
    }

    boolean isNumber(int ch) {
        return (ch >= 48 && ch <=57);
    }

}
