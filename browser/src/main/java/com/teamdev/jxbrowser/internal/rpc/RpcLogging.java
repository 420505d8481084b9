package com.teamdev.jxbrowser.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Message;
import com.teamdev.jxbrowser.deps.com.google.protobuf.TextFormat;
import com.teamdev.jxbrowser.logging.Logger;

/**
 * Writes the requests and responses that pass between the library and the engine to the debug
 * log.
 */
public final class RpcLogging {

    private RpcLogging() {
    }

    public static void logClientRequest(RpcRequest request, Message message) {
        if (Logger.isDebugEnabled()) {
            Logger.debug("Request " + request.getId().getValue() + " " + request.getServiceName()
                                 + "." + request.getMethodName() + ": " + shortText(message));
        }
    }

    public static void logClientResponse(RpcResponse response, RpcRequest request, Message message) {
        if (Logger.isDebugEnabled()) {
            Logger.debug("Response " + response.getRequestId().getValue() + " to "
                                 + request.getServiceName() + "." + request.getMethodName()
                                 + ": " + shortText(message));
        }
    }

    public static void logServerResponse(RpcResponse response, RpcRequest request, Message message) {
        if (Logger.isDebugEnabled()) {
            Logger.debug("Stream message " + response.getRequestId().getValue() + " of "
                                 + request.getServiceName() + "." + request.getMethodName()
                                 + ": " + shortText(message));
        }
    }

    private static String shortText(Message message) {
        return TextFormat.shortDebugString(message);
    }
}
