package com.teamdev.jxbrowser.net;

import com.teamdev.jxbrowser.callback.Advisable;
import com.teamdev.jxbrowser.event.Observable;
import com.teamdev.jxbrowser.net.callback.NetworkCallback;
import com.teamdev.jxbrowser.net.event.NetworkEvent;

/**
 * The network of an engine: its callbacks and events.
 */
public interface Network extends Advisable<NetworkCallback>, Observable<NetworkEvent> {
}
