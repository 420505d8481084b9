package com.teamdev.jxbrowser.mozilla;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.teamdev.xpcom.TestEngineThread;
import com.teamdev.xpcom.XPCOMManager;
import com.teamdev.xpcom.Xpcom;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.mozilla.interfaces.nsIArray;
import org.mozilla.interfaces.nsIMutableArray;
import org.mozilla.interfaces.nsISupports;
import org.mozilla.interfaces.nsIWritableVariant;

/**
 * Registered functions of the Mozilla browser, behind the licence check: the
 * page's script makes the bridge through the engine by the contract ID that registerFunction
 * writes into the page, and calls the Java functions by name through it, with the page's
 * arguments as variants; failures come back to the page as text.
 */
class JavaScriptJavaBridgeTest {

  @BeforeAll
  static void start() throws InterruptedException {
    TestEngineThread.start();
  }

  @Test
  void pageReachesRegisteredFunctionsThroughTheEngine() {
    MozillaJavaScriptJavaBridge bridge = new MozillaJavaScriptJavaBridge();
    bridge.registerFunction("sum", args -> (Integer) args[0] + (Integer) args[1]);
    bridge.registerFunction("fail", args -> {
      throw new IllegalStateException("no device");
    });

    AtomicReference<nsISupports> made = new AtomicReference<>();
    Xpcom.invokeAndWait(() -> made.set(
        XPCOMManager.getInstance().newComponent(bridge.getContractID(), nsISupports.class)));
    assertSame(bridge, made.get());

    assertEquals(5, bridge.callJavaFunction("sum", arguments(2, 3)).getAsInt32());
    assertEquals("NoSuchJavaFunction",
        bridge.callJavaFunction("missing", arguments()).getAsAString());
    assertEquals("JavaException: no device",
        bridge.callJavaFunction("fail", arguments()).getAsAString());
  }

  /** The arguments as the page's function hands them over: an array of variants. */
  private static nsIArray arguments(int... values) {
    nsIMutableArray array = (nsIMutableArray) XPCOMManager.getInstance()
        .newComponent("@mozilla.org/array;1", nsIMutableArray.class);
    for (int value : values) {
      nsIWritableVariant variant = (nsIWritableVariant) XPCOMManager.getInstance()
          .newComponent("@mozilla.org/variant;1", nsIWritableVariant.class);
      variant.setAsInt32(value);
      array.appendElement(variant, false);
    }
    return array;
  }
}
