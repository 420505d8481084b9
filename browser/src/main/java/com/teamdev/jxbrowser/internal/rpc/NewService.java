package com.teamdev.jxbrowser.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.MethodDescriptor;
import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.ServiceDescriptor;
import com.teamdev.jxbrowser.deps.com.google.protobuf.Message;

/**
 * The stub of a service of the engine: its descriptor and the types of its messages.
 */
public interface NewService {

    /**
     * The service this stub calls.
     */
    ServiceDescriptor getDescriptorForType();

    /**
     * The type of the request of {@code method}.
     */
    Message getRequestPrototype(MethodDescriptor method);

    /**
     * The type of the response of {@code method}.
     */
    Message getResponsePrototype(MethodDescriptor method);
}
