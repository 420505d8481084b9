package com.teamdev.jxbrowser.mozilla15;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.teamdev.jxbrowser.gecko15.script.nsIJavaScriptJavaBridge;
import com.teamdev.jxbrowser.gecko15.xpcom.XPCOM;
import com.teamdev.jxbrowser.gecko15.xpcom.XPCOMException;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIArray;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIWritableVariant;

import org.junit.jupiter.api.Test;

/**
 * Registered functions of the 1.5 browser: the bridge registers itself as a
 * component under its contract ID, and calls the Java functions by name with the script's
 * arguments as variants; failures come back to the script as text. Once disposed, the component
 * is gone.
 */
class JavaScriptJavaBridgeTest {

  @Test
  void scriptCallsReachRegisteredFunctions() {
    MozillaJavaScriptJavaBridge bridge = new MozillaJavaScriptJavaBridge();
    bridge.registerFunction("sum", args -> (Integer) args[0] + (Integer) args[1]);
    bridge.registerFunction("fail", args -> {
      throw new IllegalStateException("no device");
    });
    assertSame(bridge, XPCOM.createComponent(bridge.getContractID(), nsIJavaScriptJavaBridge.class));

    assertEquals(5, bridge.callJavaFunction("sum", arguments(2, 3)).getAsInt32());
    assertEquals("NoSuchJavaFunction",
        bridge.callJavaFunction("missing", arguments()).getAsAUTF8String());
    assertEquals("JavaException: no device",
        bridge.callJavaFunction("fail", arguments()).getAsAUTF8String());

    bridge.dispose();
    assertThrows(XPCOMException.class,
        () -> XPCOM.createComponent(bridge.getContractID(), nsIJavaScriptJavaBridge.class));
  }

  /** The arguments as the engine hands them over: an array of variants. */
  private static nsIArray arguments(int... values) {
    nsIWritableVariant[] variants = new nsIWritableVariant[values.length];
    for (int i = 0; i < values.length; i++) {
      variants[i] = XPCOM.createComponent("@mozilla.org/variant;1", nsIWritableVariant.class);
      variants[i].setAsInt32(values[i]);
    }
    return new nsIArray() {
      public long getLength() {
        return variants.length;
      }

      public Object queryElementAt(int index, String iid) {
        return variants[index];
      }
    };
  }
}
