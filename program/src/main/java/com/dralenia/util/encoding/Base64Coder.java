/*
 * Encodes bytes to Base64 characters and decodes them back, writing to an OutputStream and
 * returning a count. encode packs each group of three bytes into four 6-bit indexes into the
 * alphabet and pads a short final group with =. decode reverses this through decodeTable, which
 * the constructor fills from the same alphabet, so both directions share one mapping. No field
 * changes after construction, so one coder can serve repeated calls.
 */
package com.dralenia.util.encoding;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Base64 encoder and decoder using the standard alphabet.
 */
public final class Base64Coder {
    private byte [] alphabet = { 
        'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H',
        'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P',
        'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X',
        'Y', 'Z',
        'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h',
        'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p',
        'q', 'r', 's', 't', 'u', 'v', 'w', 'x',
        'y', 'z',
        '0', '1', '2', '3', '4', '5',
        '6', '7', '8', '9',
        '+', '/'
    };
    private byte padByte = '=';
    /**
     * Indexed by character codes 0 to 127. Characters outside the alphabet, including =,
     * whitespace and any stray symbol, decode as 0, and a character at 128 or above throws
     * ArrayIndexOutOfBoundsException.
     */
    private byte [] decodeTable = new byte[128];
    private void buildDecodeTable(){
        for(int i=0;i<alphabet.length;i++){
            decodeTable[alphabet[i]] = (byte) i;
        }
    }
    public Base64Coder(){
        buildDecodeTable();
    }
    /**
     * Encodes the first dataLength bytes and returns the number of characters written, always a
     * multiple of 4: four per full group plus four for a partial group, so 4 bytes give 8.
     */
    public final int encode(byte [] data,int dataLength, OutputStream os) throws IOException {
        int a1,a2,a3;
        int b1,b2,b3,b4;
        int numBlocks = 0;
        int leftover  = dataLength % 3;
        int lengthMinusLeftover = dataLength - leftover;
        for (int i=0; i< lengthMinusLeftover;) {
            // & 0xFF removes the sign extension of byte, so later right shifts bring in zeros. For
            // Man, the bytes 77, 97 and 110 give indexes 19, 22, 5 and 46, which is TWFu.
            a1 =  data[i++] & 0xFF;
            a2 =  data[i++] & 0xFF;
            a3 =  data[i++] & 0xFF;
            b1 = ((a1 >>> 2) & 0x3F);
            b2 = ((a1 << 4 | a2 >>> 4) & 0x3F);
            b3 = ((a2 << 2 | a3 >>> 6) & 0x3F);
            b4 =  (a3 & 0x3F);
            os.write(alphabet[b1]);
            os.write(alphabet[b2]);
            os.write(alphabet[b3]);
            os.write(alphabet[b4]);
        }
        switch(leftover) {
            case 1:
                // One leftover byte fills two characters, the second holding its low 2 bits
                // followed by four zero bits, then two pads: M gives indexes 19 and 16, so TQ==.
                a1 = data[lengthMinusLeftover] & 0xFF;
                b1 = 0x3F & (a1 >>> 2);
                b2 = 0x3F & (a1 << 4);
                os.write(alphabet[b1]);
                os.write(alphabet[b2]);
                os.write(padByte);
                os.write(padByte);
                break;
            // Two leftover bytes fill three characters, the third ending in two zero bits, then
            // one pad.
            case 2: 
                a1 = data[lengthMinusLeftover] & 0xFF;
                a2 = data[lengthMinusLeftover+1] & 0xFF;
                b1 = 0x3F & (a1 >>> 2);
                b2 = 0x3F & (a1 << 4 | a2 >>> 4);
                b3 = 0x3F & (a2 << 2);
                os.write(alphabet[b1]);
                os.write(alphabet[b2]);
                os.write(alphabet[b3]);
                os.write(padByte);
                break;
        }
        numBlocks = (lengthMinusLeftover / 3) << 2;
        numBlocks += (leftover == 0 ? 0 : 4);
        return numBlocks;
    }    
    private static boolean isWhitespace(char c){
        return (c == '\n' || c == '\r' || c == '\t' || c == ' ');
    }
    /**
     * Returns the number of bytes written. The last block may come without its '=' padding
     * ("YmluZDE" is "bind1"). Empty input writes nothing and returns 0. Input of one character
     * after trailing whitespace is removed throws StringIndexOutOfBoundsException.
     */
    public final int decode(String base64String,OutputStream os) throws IOException {
        int base64Length = base64String.length();
        int numBlocks = 0;
        // Trailing whitespace is trimmed first so it is not counted as part of the last block.
        while( base64Length > 0 && isWhitespace( base64String.charAt(base64Length-1) ) ){
            base64Length--;
        }
        if( base64Length == 0 ){
            return 0;
        }
        // The last block, from where the loop stops, is decoded separately below, because only it
        // can carry '=' padding or lack it.
        int left = base64Length - 4;
        // Whitespace is skipped only before position left; the last block's characters are read
        // consecutively.
        int i = skipWhitespace(base64String,0,left);
        byte b1,b2,b3,b4;
        // Each pass turns four characters into three bytes, and OutputStream.write keeps only the
        // low 8 bits, which drops bits shifted past a byte. For TWFu, 19<<2|22>>4 is 77,
        // (22<<4|5>>2) is 353 and keeps 97, and 5<<6|46 is 366 and keeps 110.
        while( i < left ){
            b1 = decodeTable[ base64String.charAt(i++) ];
            i = skipWhitespace(base64String,i,left);
            b2 = decodeTable[ base64String.charAt(i++) ];
            i = skipWhitespace(base64String,i,left);
            b3 = decodeTable[ base64String.charAt(i++) ];
            i = skipWhitespace(base64String,i,left);
            b4 = decodeTable[ base64String.charAt(i++) ];
            i = skipWhitespace(base64String,i,left);
            os.write(  b1 << 2 | b2 >> 4  ); 
            os.write(  b2 << 4 | b3 >> 2  ); 
            os.write(  b3 << 6 | (b4 & 0xFF)  ); 
            numBlocks += 3;
        }
        char c1 = base64String.charAt(i);
        char c2 = base64String.charAt(i + 1);
        // Missing third and fourth characters count as padding, so an unpadded TQ decodes like
        // TQ==: 19<<2|16>>4 gives the single byte 77.
        char c3 = i + 2 < base64Length ? base64String.charAt(i + 2) : (char) padByte;
        char c4 = i + 3 < base64Length ? base64String.charAt(i + 3) : (char) padByte;
        // A pad in the third place means the block holds one byte, and a pad only in the fourth
        // place means it holds two.
        if( c3 == padByte ){
            numBlocks += 1;
            b1 = decodeTable[c1];
            b2 = decodeTable[c2];
            os.write( b1 << 2 | b2 >> 4);
        } else if( c4 == padByte ) {
            numBlocks += 2;
            b1 = decodeTable[c1];
            b2 = decodeTable[c2];
            b3 = decodeTable[c3];
            os.write( b1 << 2 | b2 >> 4); 
            os.write( b2 << 4 | b3 >> 2 ); 
        } else {
            numBlocks += 3;
            b1 = decodeTable[c1];
            b2 = decodeTable[c2];
            b3 = decodeTable[c3];
            b4 = decodeTable[c4];
            os.write(  b1 << 2 | b2 >> 4  ); 
            os.write(  b2 << 4 | b3 >> 2  ); 
            os.write(  b3 << 6 | (b4 & 0xFF)  ); 
        }
        return numBlocks;
    }
    /**
     * Stops at limit even inside a run of whitespace, so the returned index never goes past limit
     * when index starts at or below it.
     */
    private static int skipWhitespace(String base64String,int index,int limit){
        int i = index;
        while( i < limit && isWhitespace( base64String.charAt(i) ) ){
            i++;
        }
        return i;
    }
}
