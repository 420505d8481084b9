package com.teamdev.jxbrowser.permission.internal;

import com.teamdev.jxbrowser.engine.internal.EngineImpl;
import com.teamdev.jxbrowser.internal.CloseableImpl;
import com.teamdev.jxbrowser.internal.rpc.NewServiceConnection;
import com.teamdev.jxbrowser.permission.Permissions;
import com.teamdev.jxbrowser.permission.callback.PermissionCallback;
import com.teamdev.jxbrowser.permission.internal.rpc.PermissionsStub;
import java.util.Optional;

import static com.teamdev.jxbrowser.internal.util.Preconditions.checkNotNull;

/**
 * The permissions of an engine's profile: the engine asks their callback through the profile's
 * permission service.
 */
public final class PermissionsImpl extends CloseableImpl implements Permissions {

    private final NewServiceConnection<PermissionsStub> rpc;

    public PermissionsImpl(EngineImpl engine) {
        checkNotNull(engine);
        this.rpc = new NewServiceConnection<>(engine.profileId(), engine.connection(),
                                              PermissionsStub::new);
    }

    @Override
    public <T extends PermissionCallback> T set(Class<T> callbackClass, T callback) {
        checkNotClosed();
        return rpc.set(callbackClass, callback);
    }

    @Override
    public <T extends PermissionCallback> Optional<T> get(Class<T> callbackClass) {
        return rpc.get(callbackClass);
    }

    @Override
    public <T extends PermissionCallback> T remove(Class<T> callbackClass) {
        return rpc.remove(callbackClass);
    }
}
