/*
 * Waits for a particular browser channel to appear. As an IPC channel listener, it counts the
 * shared latch down each time an added channel has type Browser and the id given at construction,
 * which releases whoever awaits that latch.
 */
package com.teamdev.jxbrowser.chromium;

import com.teamdev.jxbrowser.chromium.internal.ipc.Channel;
import com.teamdev.jxbrowser.chromium.internal.ipc.ChannelType;
import com.teamdev.jxbrowser.chromium.internal.ipc.events.IPCChannelAdapter;

import java.util.concurrent.CountDownLatch;

final class Browser$19 extends IPCChannelAdapter {
  private int channelId;
  private CountDownLatch latch;

  Browser$19(int channelId, CountDownLatch latch) {
    this.channelId = channelId;
    this.latch = latch;
  }

  public final void onChannelAdded(Channel channel) {
    if (channel.getType() == ChannelType.Browser) {
      boolean isSameChannel = channel.getChannelId() == this.channelId;

      if (isSameChannel) {
        this.latch.countDown();
      }
    }
  }
}
