/*
 * Client-side proxy for the SystemDialogs service. showMessageDialog sends a MessageDialogOptions
 * request over the RpcChannel given at construction and passes the MessageDialogResult reply to a
 * callback. The other methods answer reflective queries from the Service interface, using
 * SystemDialogsProto's file descriptor and default message instances as prototypes.
 */
package com.teamdev.jxbrowser.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.Message;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RpcCallback;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RpcChannel;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RpcController;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RpcUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

public final class SystemDialogsStub implements Service {
    /**
     * Every call goes through this channel, set once in the constructor.
     */
    private final RpcChannel channel;
    /**
     * Static, so one map is shared by every stub instance; methodDescriptor reads it, keyed by
     * reply class.
     */
    private final static Map<Class, Descriptors.MethodDescriptor> classDescriptorMap = new HashMap<>();

    public SystemDialogsStub(final RpcChannel channel) {
        this.channel = channel;
    }

    public void showMessageDialog(
            final RpcController controller,
            final MessageDialogOptions request,
            final RpcCallback<MessageDialogResult> done) {
        // Invokes method index 0 of the service; the default result instance tells the channel
        // which type to parse, and generalizeCallback adapts the typed callback so the channel can
        // hand it a plain Message.
        channel.callMethod(
                descriptorForType().getMethods().get(0),
                controller,
                request,
                MessageDialogResult.getDefaultInstance(),
                RpcUtil.generalizeCallback(
                        done,
                        MessageDialogResult.class,
                        MessageDialogResult.getDefaultInstance()));
    }

    /**
     * <p>
     * Returns the service's type descriptor.
     * </p>
     *
     * @return {@link Descriptors.ServiceDescriptor}
     */
    @Override
    public Descriptors.ServiceDescriptor descriptorForType() {
        // Looked up on every call rather than cached; the first use triggers SystemDialogsProto's
        // static initialization.
        return SystemDialogsProto.
                getDescriptor().
                getServices().
                get(0);
    }

    @Override
    public Message requestPrototype(Descriptors.MethodDescriptor method) {
        // Only the index is checked, so index 0 yields MessageDialogOptions and any other index
        // throws AssertionError.
        switch (method.getIndex()) {
            case 0:
                return com.teamdev.jxbrowser.internal.rpc.MessageDialogOptions.getDefaultInstance();
            default:
                throw new AssertionError("Can't get here.");
        }
    }

    @Override
    public Message responsePrototype(Descriptors.MethodDescriptor method) {
        // Mirrors requestPrototype: index 0 yields MessageDialogResult, and any other index
        // throws.
        switch (method.getIndex()) {
            case 0:
                return com.teamdev.jxbrowser.internal.rpc.MessageDialogResult.getDefaultInstance();
            default:
                throw new AssertionError("Can't get here.");
        }
    }

    @Override
    public Optional<Descriptors.MethodDescriptor> methodDescriptor(final Class replyType) {
        // Matches when replyType is the entry's class or a supertype of it, so Message.class would
        // match any entry; HashMap order is unspecified, so when several entries match, which one
        // is returned is not fixed.
        for (Map.Entry<Class, Descriptors.MethodDescriptor> entry: classDescriptorMap.entrySet()) {
            if (replyType.isAssignableFrom(entry.getKey())) {
                return Optional.of(entry.getValue());
            }
        }
        return Optional.empty();
    }
}
