/*
 * Wraps a Java string in an XPCOM string input stream so that Gecko code can read it as an
 * nsIInputStream.
 */
package com.teamdev.jxbrowser.gecko.xpcom.util;

import com.teamdev.xpcom.ProxyManager;

import org.mozilla.interfaces.nsIInputStream;
import org.mozilla.interfaces.nsIStringInputStream;

public class StringInputStreamFactory {

  public nsIInputStream createInputStream(String str) {
    nsIStringInputStream stream = ((nsIStringInputStream) ProxyManager.getInstance()
        .createComponetProxy("@mozilla.org/io/string-input-stream;1", nsIStringInputStream.class, true));
    // The length counts bytes in the platform default charset, not chars; with UTF-8, "é" gives 2.
    stream.setData(str, str.getBytes().length);
    return stream;
  }

}
