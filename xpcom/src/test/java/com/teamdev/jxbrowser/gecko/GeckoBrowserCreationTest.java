package com.teamdev.jxbrowser.gecko;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.teamdev.jxbrowser.gecko.window.HeadlessWindow;
import com.teamdev.xpcom.TestEngineThread;
import com.teamdev.xpcom.Xpcom;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Creating a browser of the newest Browser line, as the Mozilla browser factory
 * makes the peer of a MozillaBrowser: the browser asks for the chrome container of this platform,
 * and the container class runs the licence check when it loads, which refuses.
 */
class GeckoBrowserCreationTest {

  @BeforeAll
  static void start() throws InterruptedException {
    TestEngineThread.start();
  }

  @Test
  void browserCreationStopsAtTheChromeContainersLicenceCheck() {
    AtomicReference<Throwable> failure = new AtomicReference<>();
    Xpcom.invokeAndWait(() -> {
      try {
        new Browser(new HeadlessWindow());
      } catch (Throwable t) {
        failure.set(t);
      }
    });
    assertInstanceOf(ExceptionInInitializerError.class, failure.get());
    assertEquals(SecurityException.class, failure.get().getCause().getClass());
  }
}
