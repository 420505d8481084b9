package com.teamdev.jxbrowser.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Message;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RpcCallback;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RpcController;

/**
 * A unary method of a service stub.
 */
@FunctionalInterface
public interface RpcFunction<RequestT extends Message, ResponseT extends Message> {

    void run(RpcController controller, RequestT request, RpcCallback<ResponseT> done);
}
