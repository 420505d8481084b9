/*
 * Recursive-descent parser that turns Lexan tokens into a MappedObject tree. It keeps one token of
 * lookahead: show lexes a token only when none is pending, and consume checks it and drops it.
 * Each rule method therefore picks its branch by peeking. The input must be exactly one object
 * followed by end of input, and any unexpected token throws a RuntimeException.
 */
package com.dralenia.util.kson;

import com.dralenia.mapping.Mapped;
import com.dralenia.mapping.MappedObject;
import com.dralenia.mapping.MappedPrimitive;
import com.dralenia.mapping.MappedSequence;

import java.io.Reader;

public class Parser {

    private Lexan lexan;

    /**
     * Marks that no token is pending. It differs from every token code, which run from -1 to 9.
     */
    private static final int NOSYMB = -50;

    private int lexsymb = NOSYMB;

    public Parser(Reader reader) {
        lexan = new Lexan(reader);
    }

    public MappedObject parse() {
        return s();
    }

    int show() {
        if (lexsymb == NOSYMB) {
            lexsymb = lexan.next();
        }
        return lexsymb;
    }

    void consume(int symb) {
        if (show() == symb) {
            lexsymb = NOSYMB;
        } else {
            throw new RuntimeException("Parsing error");
        }
    }

    /**
     * Top rule: one object, then T_EOF, so any text after the closing brace is an error.
     */
    MappedObject s() {
        switch (show()) {
            case Lexan.T_OL:
                MappedObject o = o();
                consume(Lexan.T_EOF);
                return o;
            default:
                error();
                return null;
        }
    }

    /**
     * The keyword null becomes a Java null, which d and i store as the value.
     */
    Mapped v() {
        switch (show()) {
            case Lexan.T_OL:
                return o();
            case Lexan.T_AL:
                return a();
            case Lexan.T_VALUE:
                return p();
            case Lexan.T_NULL:
                consume(Lexan.T_NULL);
                return null;
            default:
                error();
                return null;
        }
    }

    MappedObject o() {
        switch (show()) {
            case Lexan.T_OL:
                consume(Lexan.T_OL);
                MappedObject ret = new MappedObject();
                d(ret);
                consume(Lexan.T_OR);
                return ret;
            default:
                error();
                return null;
        }
    }

    MappedSequence a() {
        switch (show()) {
            case Lexan.T_AL:
                consume(Lexan.T_AL);
                MappedSequence mapSequence = new MappedSequence();
                i(mapSequence);
                consume(Lexan.T_AR);
                return mapSequence;
            default:
                error();
                return null;
        }
    }

    /**
     * getString still holds this value's text because consume does not lex the next token; only
     * the following show does.
     */
    MappedPrimitive p() {
        switch (show()) {
            case Lexan.T_VALUE:
                consume(Lexan.T_VALUE);
                return new MappedPrimitive(lexan.getString());
            default:
                error();
                return null;
        }
    }

    /**
     * Reads name=value pairs. Seeing } directly allows an empty object, and when reached through e
     * after a comma, a trailing comma such as {a="x",}.
     */
    void d(MappedObject object) {
        switch (show()) {
            case Lexan.T_NAME:
                consume(Lexan.T_NAME);
                String name = lexan.getString();
                consume(Lexan.T_EQ);
                Mapped value = v();
                object.add(name, value);
                e(object);
                break;
            case Lexan.T_OR:
                break;
            default:
                error();
        }
    }

    /**
     * Each comma hands control back to d, so every further entry adds a level of recursion.
     */
    void e(MappedObject object) {
        switch (show()) {
            case Lexan.T_COMMA:
                consume(Lexan.T_COMMA);
                d(object);
                break;
            case Lexan.T_OR:
                break;
            default:
                error();
        }
    }

    /**
     * The listed tokens are the ones that can start a value. A ] ends the sequence, which allows
     * [] and, after a comma, a trailing comma.
     */
    void i(MappedSequence mapSequence) {
        switch (show()) {
            case Lexan.T_AL:
            case Lexan.T_NULL:
            case Lexan.T_VALUE:
            case Lexan.T_OL:
                Mapped value = v();
                mapSequence.add(value);
                j(mapSequence);
                break;
            case Lexan.T_AR:
                break;
            default:
                error();
        }
    }

    void j(MappedSequence mapSequence) {
        switch (show()) {
            case Lexan.T_COMMA:
                consume(Lexan.T_COMMA);
                i(mapSequence);
                break;
            case Lexan.T_AR:
                break;
            default:
                error();
        }
    }

    void error() {
        throw new RuntimeException("Parse error");
    }
}
