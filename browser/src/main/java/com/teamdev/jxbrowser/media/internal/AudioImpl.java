package com.teamdev.jxbrowser.media.internal;

import com.teamdev.jxbrowser.browser.internal.BrowserImpl;
import com.teamdev.jxbrowser.internal.CloseableImpl;
import com.teamdev.jxbrowser.internal.rpc.NewServiceConnection;
import com.teamdev.jxbrowser.media.Audio;
import com.teamdev.jxbrowser.media.internal.rpc.AudioStub;

import static com.teamdev.jxbrowser.internal.util.Preconditions.checkNotNull;

/**
 * The sound of a browser's pages, muted and unmuted by the engine.
 */
public final class AudioImpl extends CloseableImpl implements Audio {

    private final BrowserImpl browser;
    private final NewServiceConnection<AudioStub> rpc;

    public AudioImpl(BrowserImpl browser) {
        this.browser = checkNotNull(browser);
        this.rpc = new NewServiceConnection<>(browser.id(), browser.engine().connection(), AudioStub::new);
    }

    @Override
    public void mute() {
        checkNotClosed();
        rpc.invoke(rpc.stub()::mute, browser.id());
    }

    @Override
    public void unmute() {
        checkNotClosed();
        rpc.invoke(rpc.stub()::unmute, browser.id());
    }

    @Override
    public boolean isMuted() {
        checkNotClosed();
        return rpc.invoke(rpc.stub()::isMuted, browser.id()).getValue();
    }
}
