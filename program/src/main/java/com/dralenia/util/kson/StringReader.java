/*
 * Reads characters from an in-memory string through one position index that read, skip, mark and
 * reset all move. Unlike most Readers, skip accepts a negative count and moves the position back,
 * stopping at the start. A null string is treated as empty.
 */
package com.dralenia.util.kson;

import java.io.IOException;
import java.io.Reader;

/**
 * A reader over a string that can also move back with a negative skip.
 */
public final class StringReader extends Reader {
    private String text;
    private int length;
    private int position = 0;
    private int markPosition = 0;
    public StringReader(String text) {
        this.text = text;
        // The length is cached, and a null string gives 0, so every read returns -1.
        this.length = (text == null ? 0 : text.length());
    }
    @Override
    public final int read() {
        // At the end it returns -1 without moving, so read never takes position past length.
        if(position >= length){
            return -1;
        }
        return text.charAt(position++);
    }
    @Override
    public final int read(char[] cbuf, int off, int len) {
        // These checks follow the Reader contract; the (off + len) < 0 test catches int overflow
        // of the sum.
        if((off < 0) || (off > cbuf.length) || (len < 0) ||
                ((off + len) > cbuf.length) || ((off + len) < 0)) {
                throw new IndexOutOfBoundsException();
        } else if(len == 0) {
                return 0;
        }
        if(position >= length){
            return -1;
        }
        // Copies at most len characters, fewer near the end, and returns the count; with 3
        // characters left and len 10 it copies 3.
        int available = length - position;
        if(available > len){
            available = len;
        }
        text.getChars(position, position + available, cbuf, off);
        position += available;
        return available;
    }
    @Override
    public final long skip(long n){
        // Clamps the move to the range from -position to length - position: at position 3 of 10,
        // skip(-5) moves back 3 and returns -3, and skip(20) moves forward 7.
        if(position > length){
            return 0;
        }
        long skipped = length - position;
        if(skipped > n){
            skipped = n;
        }
        if(skipped < -position){
            skipped = -position;
        }
        position += skipped;
        return skipped;
    }
    @Override
    public final boolean ready() throws IOException{
        // no input from outside to wait for
        // (all the text is here)
        return true;
    }
    @Override
    public final boolean markSupported(){
        return true;
    }
    @Override
    public final void mark(int readAheadLimit){
        // no io
        if(readAheadLimit < 0){
            throw new IllegalArgumentException("Read-ahead limit < 0");
        }
        markPosition = position;
    }
    @Override
    public final void reset(){
        // Goes back to the last mark, or to 0 if mark was never called.
        position = markPosition;
    }
    @Override
    public final void close(){
        // Drops the string reference; length and position keep their values.
        text = null;
    }
}
