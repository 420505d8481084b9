package com.teamdev.jxbrowser.internal.rpc.transport;

import com.teamdev.jxbrowser.deps.com.google.protobuf.RpcCallback;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RpcController;

/**
 * The {@code SharedMemoryController} class represents a controller for the Shared Memory RPC
 * transport implementation. It keeps track of the failure state, cancellation state, and error text.
 * This class implements the {@link RpcController} interface.
 */
public final class SharedMemoryController implements RpcController {

    private boolean failed;
    private boolean canceled;
    private String errorText;
    private RpcCallback<Object> cancelCallback;

    public SharedMemoryController() {
        reset();
    }

    @Override
    public void reset() {
        // Clears failure and cancellation but keeps the callback registered with notifyOnCancel.
        failed = false;
        canceled = false;
        errorText = "";
    }

    @Override
    public boolean failed() {
        return failed;
    }

    @Override
    public String errorText() {
        return errorText;
    }

    @Override
    public void startCancel() {
        canceled = true;
        if (cancelCallback != null) {
            // Runs the latest registered callback with a null argument on every startCancel call.
            cancelCallback.run(null);
        }
    }

    @Override
    public void setFailed(String reason) {
        failed = true;
        errorText = reason;
    }

    @Override
    public boolean isCanceled() {
        return canceled;
    }

    @Override
    public void notifyOnCancel(RpcCallback<Object> rpcCallback) {
        // Replaces any previously registered callback, so only one is kept.
        cancelCallback = rpcCallback;
    }
}
