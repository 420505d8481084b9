package com.teamdev.jxbrowser.download.internal;

import com.teamdev.jxbrowser.download.Download;
import com.teamdev.jxbrowser.download.DownloadState;
import com.teamdev.jxbrowser.download.DownloadTarget;
import com.teamdev.jxbrowser.download.event.DownloadEvent;
import com.teamdev.jxbrowser.download.internal.rpc.DownloadRequest;
import com.teamdev.jxbrowser.download.internal.rpc.DownloadsStub;
import com.teamdev.jxbrowser.event.Observer;
import com.teamdev.jxbrowser.event.Subscription;
import com.teamdev.jxbrowser.internal.CloseableImpl;
import com.teamdev.jxbrowser.internal.IdMap;
import com.teamdev.jxbrowser.internal.rpc.DownloadId;
import com.teamdev.jxbrowser.internal.rpc.NewServiceConnection;
import com.teamdev.jxbrowser.internal.rpc.ProfileId;
import com.teamdev.jxbrowser.internal.rpc.transport.Connection;
import java.util.Optional;

import static com.teamdev.jxbrowser.internal.util.Preconditions.checkNotNull;

/**
 * A download of a profile, made by the engine when a browser starts one; it is found by its ID
 * until it is closed.
 */
public final class DownloadImpl extends CloseableImpl implements Download {

    private static final IdMap<DownloadId, DownloadImpl> downloads = new IdMap<>();

    private final DownloadId id;
    private final DownloadTarget target;
    private final DownloadRequest request;
    private final NewServiceConnection<DownloadsStub> rpc;

    public static Optional<DownloadImpl> with(DownloadId id) {
        checkNotNull(id);
        return downloads.find(id);
    }

    public DownloadImpl(Connection connection, ProfileId profileId, DownloadId id,
                        DownloadTarget target) {
        this.id = checkNotNull(id);
        this.target = checkNotNull(target);
        this.request = DownloadRequest.newBuilder().setProfileId(profileId).setDownloadId(id).build();
        this.rpc = new NewServiceConnection<>(profileId, connection, DownloadsStub::new);
        downloads.put(id, this);
    }

    @Override
    public DownloadTarget target() {
        return target;
    }

    @Override
    public DownloadState state() {
        checkNotClosed();
        return DownloadState.forNumber(rpc.invoke(rpc.stub()::getState, request).getValueValue());
    }

    @Override
    public void pause() {
        checkNotClosed();
        rpc.invoke(rpc.stub()::pause, request);
    }

    @Override
    public void resume() {
        checkNotClosed();
        rpc.invoke(rpc.stub()::resume, request);
    }

    @Override
    public void cancel() {
        checkNotClosed();
        rpc.invoke(rpc.stub()::cancel, request);
    }

    @Override
    public boolean isPaused() {
        checkNotClosed();
        return rpc.invoke(rpc.stub()::isPaused, request).getValue();
    }

    @Override
    public <T extends DownloadEvent> Subscription on(Class<T> eventClass, Observer<T> observer) {
        checkNotClosed();
        // The engine tells of all its downloads; this download's observers hear of this one.
        return rpc.on(eventClass, event -> {
            if (event.download() == this) {
                observer.on(event);
            }
        });
    }

    @Override
    public void close() {
        downloads.remove(id);
        super.close();
    }
}
