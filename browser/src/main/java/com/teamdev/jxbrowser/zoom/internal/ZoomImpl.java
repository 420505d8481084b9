/*
 * Controls zoom for one browser by forwarding each call to a zoom service over an RPC connection,
 * identifying the browser by its id. Reads (`level()`, `isEnabled()`) use the blocking `invoke`
 * and unwrap a field of the reply. Changes (setting a level, `in`, `out`, `reset`, `enable`,
 * `disable`) use `invokeAsync` and return without a result. Each public method first runs
 * `checkNotClosed()`.
 */
package com.teamdev.jxbrowser.zoom.internal;

import com.teamdev.jxbrowser.browser.internal.BrowserImpl;
import com.teamdev.jxbrowser.internal.CloseableImpl;
import com.teamdev.jxbrowser.internal.rpc.NewServiceConnection;
import com.teamdev.jxbrowser.internal.util.Preconditions;
import com.teamdev.jxbrowser.zoom.Zoom;
import com.teamdev.jxbrowser.zoom.ZoomLevel;
import com.teamdev.jxbrowser.zoom.internal.rpc.BrowserZoomLevel;
import com.teamdev.jxbrowser.zoom.internal.rpc.SetZoomEnabledRequest;
import com.teamdev.jxbrowser.zoom.internal.rpc.ZoomStub;

public final class ZoomImpl extends CloseableImpl implements Zoom {

  private final BrowserImpl browser;
  private final NewServiceConnection<ZoomStub> rpc;

  public ZoomImpl(BrowserImpl browser) {
    Preconditions.checkNotNull(browser);
    this.browser = browser;
    // The connection is scoped by the browser id and built on the engine's connection, with
    // `ZoomStub::new` creating the stub.
    this.rpc = new NewServiceConnection<>(browser.id(), browser.engine().connection(), ZoomStub::new);
  }

  @Override
  public ZoomLevel level() {
    checkNotClosed();
    // Blocks for the reply message and returns only its zoom level field.
    return rpc.invoke(rpc.stub()::getLevel, browser.id()).getZoomLevel();
  }

  @Override
  public void level(ZoomLevel zoomLevel) {
    checkNotClosed();
    BrowserZoomLevel request = BrowserZoomLevel.newBuilder()
        .setBrowserId(browser.id())
        .setZoomLevel(zoomLevel)
        .build();
    // Sent asynchronously; nothing from the reply is returned to the caller.
    rpc.invokeAsync(rpc.stub()::setLevel, request);
  }

  @Override
  public void in() {
    checkNotClosed();
    rpc.invokeAsync(rpc.stub()::in, browser.id());
  }

  @Override
  public void out() {
    checkNotClosed();
    rpc.invokeAsync(rpc.stub()::out, browser.id());
  }

  @Override
  public void reset() {
    checkNotClosed();
    rpc.invokeAsync(rpc.stub()::reset, browser.id());
  }

  @Override
  public boolean isEnabled() {
    checkNotClosed();
    // Blocking call; the reply wraps a boolean that `getValue()` extracts.
    return rpc.invoke(rpc.stub()::getEnabled, browser.id()).getValue();
  }

  /**
   * Shared by `enable()` and `disable()`, so this closed check covers both of them.
   */
  private void setZoomEnabled(boolean enabled) {
    checkNotClosed();
    SetZoomEnabledRequest request = SetZoomEnabledRequest.newBuilder()
        .setBrowserId(browser.id())
        .setZoomEnabled(enabled)
        .build();
    rpc.invokeAsync(rpc.stub()::setEnabled, request);
  }

  @Override
  public void enable() {
    setZoomEnabled(true);
  }

  @Override
  public void disable() {
    setZoomEnabled(false);
  }
}
