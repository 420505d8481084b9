/*
 * Parses JsonLexer's token stream into MapValue, ListValue and ScalarValue objects using one token
 * of lookahead. peekToken fetches a token only when none is pending, and expect checks the pending
 * token's type and then consumes it, so each token is read exactly once. lexer.tokenText must be
 * taken right after expect and before the next peekToken, which resets the lexer buffer. Objects
 * map LITERAL keys to values with =, arrays hold values, and null becomes a Java null. Every error
 * throws RuntimeException, either from expect or from fail.
 */
package com.dralenia.json;

import com.dralenia.serial.ListValue;
import com.dralenia.serial.MapValue;
import com.dralenia.serial.ScalarValue;
import com.dralenia.serial.Value;

import java.io.Reader;

/**
 * A recursive descent parser for the JSON-like text produced by JsonMapper.
 */
public final class JsonParser {
    static final int LEFTCURLYBRACE = 1; // {
    static final int RIGHTCURLYBRACE = 2; // }
    static final int LEFTSQUAREBRACKET = 3; // [
    static final int RIGHTSQUAREBRACKET = 4; // ]
    static final int COMMA = 5; // ,
    static final int LITERAL = 6; // abc
    static final int STRING = 7; // "abc"
    static final int EQUALS = 8; // =
    static final int NULL = 9; // null
    static final int EOF = 0; 
    static final int UNDEFINED = -1;
    // marks that no lookahead token has been read yet
    private static final int NO_TOKEN = -50;
    private JsonLexer lexer;
    public JsonParser(Reader reader){
        this.lexer = new JsonLexer(reader);
    }
    private int lookahead = NO_TOKEN;
    final int peekToken() {
        if(lookahead == NO_TOKEN) {
            lookahead = lexer.nextToken();
        }
        return lookahead;
    }
    final void expect(int token) {
        // Consuming only clears lookahead and does not read ahead, so the next token is scanned on
        // the next peekToken and the lexer buffer still holds the consumed token's text.
        if (peekToken() == token ){
            lookahead = NO_TOKEN;
        } else {
            throw new RuntimeException("Parsing error");
        }
        
    }
    final MapValue parseObject() {
        MapValue result;
        switch(peekToken()) {
            case LEFTCURLYBRACE:
                expect(LEFTCURLYBRACE);
                result = new MapValue();
                parseMembers(result);
                expect(RIGHTCURLYBRACE);
                return result;
            default:
                fail();
                return null;
        }
    }
    /**
     * Recurses through parseMoreMembers once per member, so each further member adds two frames to
     * the call stack. parseMoreMembers calls back here after a comma, and this method accepts a
     * closing brace, so a trailing comma as in {a="x",} is accepted.
     */
    private void parseMembers(MapValue object) {
        String name;
        switch(peekToken()) {
            case RIGHTCURLYBRACE:
                // nothing
                return;
            case LITERAL:
                expect(LITERAL);
                // Must be read before expect(EQUALS) peeks the next token, which would reset the
                // lexer buffer.
                name = lexer.tokenText();
                expect(EQUALS);
                object.put(name, parseValue());
                parseMoreMembers(object);
                break;
            default:
                fail();
        }
    }
    private void parseMoreMembers(MapValue object) {
        switch(peekToken()) {
            case RIGHTCURLYBRACE:
                // nothing
                return;
            case COMMA:
                expect(COMMA);
                parseMembers(object);
                break;
            default:
                fail();
        }
    }
    private Value parseValue() {
        switch(peekToken()) {
            case LEFTCURLYBRACE:
                return parseObject();
            case LEFTSQUAREBRACKET:
                return parseArray();
            case NULL:
                expect(NULL);
                // A null token becomes a Java null entry, not a NullValue.
                return null;
            case STRING:
                expect(STRING);
                ScalarValue scalar = new ScalarValue(lexer.tokenText());
                return scalar;
            default:
                fail();
                break;
        }
        return null;
    }
    private ListValue parseArray() {
        switch(peekToken()) {
            case LEFTSQUAREBRACKET:
                expect(LEFTSQUAREBRACKET);
                ListValue list = new ListValue();
                parseElements(list);
                expect(RIGHTSQUAREBRACKET);
                return list;
        }
        fail();
        return null;
    }
    /**
     * Only tokens that can start a value are accepted, so a LITERAL element is rejected; as with
     * objects, a trailing comma such as ["x",] is accepted.
     */
    private void parseElements(ListValue elements) {
        switch( peekToken() ){
            case RIGHTSQUAREBRACKET:
                // nothing
                return;
            case LEFTCURLYBRACE:
            case LEFTSQUAREBRACKET:
            case NULL:
            case STRING:
                elements.add( parseValue() );
                parseMoreElements(elements);
                return;
            default:
                break;
        }
        fail();
    }
    private void parseMoreElements(ListValue elements) {
        switch( peekToken() ){
            case RIGHTSQUAREBRACKET:
                // nothing
                return;
            case COMMA:
                expect(COMMA);
                parseElements(elements);
                return;
            default:
                break;
        }
        fail();
    }
    /**
     * Declared void but always throws, so callers add return statements after it only to satisfy
     * the compiler.
     */
    static void fail() {
        throw new RuntimeException("Parse error");
    }
}
