/*
 * Turns a char array into a String and passes null through.
 */
package com.dralenia.util.encoding;

public class UTFEncoding {
   
   public static String decodeChars(char[] name) {
      if (name == null) return null;
      return new String(name);
   }
}
