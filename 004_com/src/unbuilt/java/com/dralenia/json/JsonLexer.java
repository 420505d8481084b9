/*
 * Splits text from a Reader into tokens, returning JsonParser's int codes from nextToken and
 * keeping the characters of the last string, literal or null token in a buffer that tokenText
 * reads. Quoted strings lose their quotes, and a backslash is resolved by keeping the next
 * character as it is, which undoes the static escape. A run of ASCII letters and digits that
 * starts with a letter becomes LITERAL, except for exactly null. Any other character, and a string
 * cut off by end of input, gives UNDEFINED. Lookahead is undone with skip(-1) on the reader, so
 * the reader must accept a negative skip that moves back one character.
 */
package com.dralenia.json;

import java.io.IOException;
import java.io.Reader;

/**
 * Tokenizer for the JSON-like text read by JsonParser.
 */
public final class JsonLexer {
    private Reader reader;
    private StringBuilder buffer;
    /**
     * Puts a backslash before each backslash and double quote and copies every other character
     * unchanged, so a"b\c becomes a\"b\\c; the string case of scanToken reverses this.
     */
    public static String escape(String s) {
        StringBuilder buf = new StringBuilder();
        JsonStringReader r = null;
        try {
            r = new JsonStringReader(s);
            for(int c = r.read(); c != -1; c = r.read()) {
                if(c == '\\' || c == '"') {
                    buf.append('\\');
                    buf.append((char)c);
                } else {
                    buf.append((char)c);
                }
            }
        } finally {
            // The reader is closed in the finally block even when reading throws.
            if(r != null) {
                r.close();
            }
        }
        return buf.toString();
    }
    JsonLexer(Reader r) {
        this.reader = r;
    }

    final int nextToken() {
        // A fresh buffer for each token means the previous token's text is gone once the next
        // token is scanned, so a caller must call tokenText before asking for another token.
        buffer = new StringBuilder();
        return scanToken();
    }
    final String tokenText() {
        return buffer.toString();
    }
    private int scanToken() {
        int c;
        // The loop repeats only for space, newline and tab, and every other case returns; a
        // carriage return is not skipped and, not being a letter, yields UNDEFINED.
        while(true) {
            switch(c = readChar()){
            case -1: return JsonParser.EOF;
            case '{': return JsonParser.LEFTCURLYBRACE;
            case '}': return JsonParser.RIGHTCURLYBRACE;
            case '[': return JsonParser.LEFTSQUAREBRACKET;
            case ']': return JsonParser.RIGHTSQUAREBRACKET;
            case ',': return JsonParser.COMMA;
            case '=': return JsonParser.EQUALS;
            case '"':
                // e is 1 just after a backslash, and the next character is then appended verbatim,
                // so \" adds a quote and \n adds the letter n rather than a newline.
                int e = 0;
                while(true) {
                    c = readChar();
                    if(e != 0) {
                        appendChar(c);
                        e = 0;
                    } else if(c == '"') {
                        return JsonParser.STRING;
                    } else if(c == '\\') {
                        e =1;
                    } else if(c == -1) {
                        return JsonParser.UNDEFINED;
                    } else {
                        appendChar(c);
                        e = 0;
                    }
                }
            case ' ':
            case '\n':
            case '\t':
                // skip whitespace
                break;
            default:
                boolean isLetter = isLetter(c);
                // a literal, which may turn out to be the keyword null
                if(isLetter) {
                    // literal
                    unreadChar();
                    c = readChar();
                    appendChar(c);
                    // Matches null one character at a time while buffering; a mismatch hands the
                    // buffered prefix to scanLiteral, so nu1 gives LITERAL nu1 and nullx gives
                    // LITERAL nullx.
                    if(c == "null".charAt(0)) {
                        for(int i=1; ; i++) {
                            c = readChar();
                            boolean isNextCharLetterOrDigit = isLetterOrDigit(c);
                            // This length check must come before the charAt comparison below,
                            // which would index past the end of null when i is 4. At that point c
                            // is the character after null: a letter or digit continues a literal,
                            // and anything else is pushed back so the token is NULL with text
                            // null.
                            if(i == "null".length()){
                                if(isNextCharLetterOrDigit){
                                    // a longer literal that only starts with null
                                    appendChar(c);
                                    return scanLiteral();
                                }
                                unreadChar();
                                return JsonParser.NULL;
                            }
                            if(c != "null".charAt(i)){
                                // The mismatching character is pushed back so scanLiteral reads it
                                // again; if it is a letter or digit it still extends the literal.
                                unreadChar();
                                return scanLiteral();
                            }
                            appendChar(c);
                        }
                    }
                    return scanLiteral();
                }
                return JsonParser.UNDEFINED;
            }
        }
    }
    /**
     * Extends the buffered literal with ASCII letters and digits, then pushes back the first other
     * character so the next token starts with it; underscores and non-ASCII letters end a literal.
     */
    private int scanLiteral() {
        int c;
        while(isLetterOrDigit(c = readChar())){
            appendChar(c);
        }
        unreadChar();
        return JsonParser.LITERAL;
    }
    /**
     * An IOException from read becomes -1, so an I/O failure looks like end of input: it yields
     * EOF, or UNDEFINED inside a string.
     */
    private int readChar() {
        int c;
        try {
            c = reader.read();
        } catch(IOException x) {
            c = -1;
        }
        return c;
    }
    private void unreadChar() {
        try {
            reader.skip(-1);
        } catch(IOException x) {
            // nothing
        }
    }
    private void appendChar(int c) {
        buffer.append((char)c);
    }
    private static boolean isLetter(int c){
        return isLowerCase(c) || isUpperCase(c);
    }
    private static boolean isLetterOrDigit(int c){
        return isLetter(c) || isDigit(c);
    }
    private static boolean isLowerCase(int c){
        return c >= 'a' && c <= 'z';
    }
    private static boolean isUpperCase(int c){
        return c >= 'A' && c <= 'Z';
    }
    private static boolean isDigit(int c){
        return c >= '0' && c <= '9';
    }
}
