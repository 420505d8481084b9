/*
 * Waits for a browser's own channel to go away. As an IPC channel listener, it counts the latch
 * down when a removed channel has type Browser and the same id as the browser's current channel.
 */
package com.teamdev.jxbrowser.chromium;

import com.teamdev.jxbrowser.chromium.internal.ipc.Channel;
import com.teamdev.jxbrowser.chromium.internal.ipc.ChannelType;
import com.teamdev.jxbrowser.chromium.internal.ipc.events.IPCChannelAdapter;

import java.util.concurrent.CountDownLatch;

final class Browser$2 extends IPCChannelAdapter {
  private CountDownLatch latch;
  private Browser browser;

  Browser$2(Browser browser, CountDownLatch latch) {
    this.browser = browser;
    this.latch = latch;
  }

  public final void onChannelRemoved(Channel channel) {
    boolean isBrowserChannel = channel.getType() == ChannelType.Browser;
    // The id is read from the browser at each removal rather than captured at construction, so the
    // comparison uses whatever channel the browser holds at that moment.
    boolean isSameChannel = channel.getChannelId() == this.browser.getChannel().getChannelId();

    if (isSameChannel && isBrowserChannel) {
      this.latch.countDown();
    }
  }
}
