/*
 * Wraps a Java string in a native string input stream component and returns it through its plain
 * input-stream interface.
 */
package com.teamdev.jxbrowser.gecko15.xpcom.util;

import com.teamdev.jxbrowser.gecko15.xpcom.XPCOM;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIInputStream;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIStringInputStream;

/**
 * @see nsIStringInputStream
 * @see nsIInputStream
 */
public class StringInputStreamFactory {

  public static nsIInputStream newInputStream(String content) {
    nsIStringInputStream inputStream =
            XPCOM.createComponent("@mozilla.org/io/string-input-stream;1", nsIStringInputStream.class);
    // The length passed is the byte count in the platform default charset, so for non-ASCII text
    // it can exceed the character count.
    inputStream.setData(content, content.getBytes().length);
    return inputStream;
  }
}
