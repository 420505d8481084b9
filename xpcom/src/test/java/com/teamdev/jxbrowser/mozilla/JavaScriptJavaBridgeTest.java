package com.teamdev.jxbrowser.mozilla;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.teamdev.xpcom.TestEngineThread;
import com.teamdev.xpcom.XPCOMManager;
import com.teamdev.xpcom.Xpcom;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.mozilla.interfaces.nsISupports;

/**
 * Registered functions of the Mozilla browser (issue 10, job 4), behind the licence check: the
 * page's script makes the bridge through the engine by the contract ID that registerFunction
 * writes into the page, and calls the Java functions by name through it.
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

    assertEquals(5, bridge.callJavaFunction("sum", new Object[]{2, 3}));
    assertEquals("NoSuchJavaFunction", bridge.callJavaFunction("missing", new Object[0]));
    assertEquals("JavaException: no device", bridge.callJavaFunction("fail", new Object[0]));
  }
}
