/*
 * Binds JNIWrapper to a native dylib through a singleton that is created on the first getInstance
 * call. NSViewCreate calls the native function ns_view_new with position and size and returns the
 * pointer it writes back.
 */
package com.teamdev.jxbrowser.gecko15.xpcom.mac;

import com.jniwrapper.Function;
import com.jniwrapper.Int32;
import com.jniwrapper.Library;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;

public class CocoaUtils extends Library {

    private static CocoaUtils instance;

    public static CocoaUtils getInstance() {
        // The library object is built on the first call and the same instance is returned
        // afterwards.
        return instance == null ? (instance = new CocoaUtils()) : instance;
    }

    private CocoaUtils() {
        super("Chocolate.dylib");
    }

    public static long NSViewCreate(int x, int y, int width, int height) {
        Pointer.Void p = new Pointer.Void();
        final Function ns_view_new = getInstance().getFunction("ns_view_new");
        // The four integers go to the native function in x, y, width, height order, and its
        // pointer result is written into p.
        ns_view_new.invoke(p, new Parameter[] { new Int32(x), new Int32(y),
                                                new Int32(width), new Int32(height) });
        // Returns the raw native address as a long.
        return p.getValue();
    }
}
