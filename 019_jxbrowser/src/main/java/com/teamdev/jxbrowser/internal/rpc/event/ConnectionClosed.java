package com.teamdev.jxbrowser.internal.rpc.event;

/**
 * Tells that the connection to the engine has been closed.
 */
public final class ConnectionClosed implements ConnectionEvent {
}
