package com.teamdev.jxbrowser.chromium;

import com.teamdev.jxbrowser.chromium.events.FinishLoadingEvent;
import com.teamdev.jxbrowser.chromium.events.LoadAdapter;

import java.util.concurrent.CountDownLatch;

/**
 * Releases the waiting thread once the main frame finishes loading; subframe completions are
 * ignored.
 */
final class Browser$1 extends LoadAdapter {
  private CountDownLatch latch;

  Browser$1(CountDownLatch latch) { this.latch = latch; }

  /**
   * Counts down only for the main frame, so nested frames never end the wait early.
   */
  public final void onFinishLoadingFrame(FinishLoadingEvent event) {
    if (event.isMainFrame()) {
      this.latch.countDown();
    }
  }
}
