package com.teamdev.xpcom;

import com.teamdev.xpcom.impl.AwtPlatform;
import com.teamdev.xpcom.impl.PlatformMessageLoop;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.mozilla.xpcom.Mozilla;

/**
 * Starts the engine thread once for all tests. Xpcom.initialize() refuses this JVM
 * (Xpcom.isJVMValid asks for a 32-bit Sun or Apple JVM), so the tests begin behind that check: the
 * XpcMessageLoop thread starts the engine's embedding (with no runtime to find here), installs the
 * platform's message loop and runs it, as initialize() does.
 */
public final class TestEngineThread {

  private static boolean started;

  private TestEngineThread() {
  }

  public static synchronized void start() throws InterruptedException {
    if (started) {
      return;
    }
    if (Xpcom.isJVMValid()) {
      throw new IllegalStateException("This JVM passes the check; start through Xpcom.initialize()");
    }
    CountDownLatch installed = new CountDownLatch(1);
    Thread engineThread = new Thread(() -> {
      Mozilla.getInstance().initEmbedding(null, null, null);
      PlatformMessageLoop.setInstance(AwtPlatform.getInstance().getMessageLoop());
      installed.countDown();
      PlatformMessageLoop.getInstance().run();
    }, "XpcMessageLoop");
    engineThread.setDaemon(true);
    engineThread.start();
    if (!installed.await(10, TimeUnit.SECONDS)) {
      throw new IllegalStateException("The engine thread did not start");
    }
    long deadline = System.currentTimeMillis() + 10_000;
    while (!PlatformMessageLoop.getInstance().isRunning() && System.currentTimeMillis() < deadline) {
      Thread.sleep(10);
    }
    started = true;
  }
}
