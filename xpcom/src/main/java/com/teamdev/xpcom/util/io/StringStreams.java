package com.teamdev.xpcom.util.io;

import com.teamdev.xpcom.ProxyManager;

import org.mozilla.interfaces.nsIInputStream;
import org.mozilla.interfaces.nsIStringInputStream;

public final class StringStreams {

    public static nsIInputStream createStringStream(String data) {
        ProxyManager manager = ProxyManager.getInstance();
        nsIStringInputStream inputStream = (nsIStringInputStream)manager.createComponetProxy("@mozilla.org/io/string-input-stream;1", nsIStringInputStream.class, true);
        // data must not be null. A length of -1 lets the stream measure the converted bytes itself.
        inputStream.setData(data, -1);
        return inputStream;
    }
}
