package com.teamdev.xpcom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;


import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.mozilla.interfaces.nsIPrefService;

/**
 * The engine thread, preferences, user agent and proxy settings through the engine
 * stand-in, behind the JVM check (see TestEngineThread).
 */
class EngineThreadTest {

  @BeforeAll
  static void startEngineThread() throws InterruptedException {
    TestEngineThread.start();
  }

  @Test
  void tasksRunOnTheEngineThreadAndFailuresGoToTheAsyncHandler() throws InterruptedException {
    AtomicReference<String> thread = new AtomicReference<>();
    Xpcom.invokeAndWait(() -> thread.set(Thread.currentThread().getName()));
    assertEquals("XpcMessageLoop", thread.get());
    assertFalse(Xpcom.isEventDispatchThread());

    CountDownLatch handled = new CountDownLatch(1);
    AtomicReference<Throwable> failure = new AtomicReference<>();
    Xpcom.invokeLater(() -> {
      throw new IllegalStateException("task failed");
    }, () -> new AsyncHandler() {
      public void before() {
      }

      public void after(Throwable t) {
        failure.set(t);
        handled.countDown();
      }
    });
    assertTrue(handled.await(10, TimeUnit.SECONDS));
    assertEquals("task failed", failure.get().getMessage());
  }

  @Test
  void proxySettingsAreKeptInTheEnginePreferences() {
    ProxyConfiguration configuration = Services.getProxyConfiguration();
    configuration.setHttpHost("proxy.localhost");
    configuration.setHttpPort(3128);
    configuration.setAutoconfigUrl("");

    assertEquals("proxy.localhost", configuration.getHttpHost());
    assertEquals(3128, configuration.getHttpPort());
    // an empty autoconfig URL reads back as none
    assertNull(configuration.getAutoconfigUrl());
  }

  @Test
  void userAgentGoesToTheExtraUserAgentPreference() {
    Services.setUserAgent("Tester/1.0");

    nsIPrefService prefs = (nsIPrefService) XPCOMManager.getInstance()
        .getService("@mozilla.org/preferences-service;1", nsIPrefService.class);
    assertEquals("Tester/1.0", prefs.getBranch("general.useragent.extra.").getCharPref("firefox"));
  }
}
