/*
 * No-op ChannelStreamListener, so a subclass overrides only the events it needs, as Server does
 * for accept and close.
 */
package com.teamdev.jxbrowser.chromium.internal.ipc;

public abstract class ChannelStreamAdapter implements ChannelStreamListener {
    @Override
    public void onChannelStreamRejected() {
    }

    @Override
    public void onChannelStreamAccepted() {
    }

    @Override
    public void onChannelStreamClosed() {
    }
}
