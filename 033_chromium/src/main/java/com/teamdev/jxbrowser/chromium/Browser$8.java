package com.teamdev.jxbrowser.chromium;

import com.teamdev.jxbrowser.chromium.events.FinishLoadingEvent;
import com.teamdev.jxbrowser.chromium.events.LoadAdapter;

import java.util.concurrent.CountDownLatch;

/**
 * Counts down only for the main frame, so waiting ends when the top-level page loads.
 */
final class Browser$8 extends LoadAdapter { Browser$8(Browser param1, CountDownLatch latch) {
    this.latch = latch; }

  private CountDownLatch latch;
  public final void onFinishLoadingFrame(FinishLoadingEvent event) {
    if (event.isMainFrame())
      this.latch.countDown();
  }
}
