/*
 * Each instance stands for one JavaScript object, named by its id within a context. Every query or
 * change builds a protobuf request that carries the context's frame id and this object's id, sends
 * it through the stub of the service connection, and turns the reply back into Java values through
 * the context. The constructor registers the instance with its context and close() unregisters it.
 * After closing, every property and call method fails at its checkNotClosed() step.
 */
package com.teamdev.jxbrowser.js.internal;

import com.teamdev.jxbrowser.deps.com.google.protobuf.BoolValue;
import com.teamdev.jxbrowser.internal.CloseableImpl;
import com.teamdev.jxbrowser.internal.rpc.FrameId;
import com.teamdev.jxbrowser.internal.rpc.JsObjectId;
import com.teamdev.jxbrowser.internal.rpc.NewServiceConnection;
import com.teamdev.jxbrowser.internal.rpc.transport.Connection;
import com.teamdev.jxbrowser.internal.util.Preconditions;
import com.teamdev.jxbrowser.js.JsException;
import com.teamdev.jxbrowser.js.JsObject;
import com.teamdev.jxbrowser.js.internal.rpc.JsMethodInfo;
import com.teamdev.jxbrowser.js.internal.rpc.JsObjectInfo;
import com.teamdev.jxbrowser.js.internal.rpc.JsObjectStub;
import com.teamdev.jxbrowser.js.internal.rpc.JsPropertyInfo;
import com.teamdev.jxbrowser.js.internal.rpc.JsPropertyValue;
import com.teamdev.jxbrowser.js.internal.rpc.JsValue;
import com.teamdev.jxbrowser.js.internal.rpc.PropertyNameList;
import com.teamdev.jxbrowser.js.internal.rpc.ReturnValue;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

/**
 * 这里是对js进行操作的实现类
 * js对象的实现
 * 此类表示JavaScript对象的引用，该对象存在并由<a href="https://www.chromium.org/">Chromium</a>渲染引擎管理。可以从对象中检索属性或调用方法。
 */
public class JsObjectImpl extends CloseableImpl implements JsObject {

    /**
     * The context supplies the frame for every request, converts values between Java and
     * JavaScript, and is part of equality.
     */
    private final JsContext jsContext;

    /**
     * 此连接上下文管理器管理服务端远程调用。
     */
    private final NewServiceConnection<JsObjectStub> rpc;

    /**
     * js对象id，这个id标识js上下文中的js对象
     */
    private JsObjectId id;


    /**
     * All three arguments are null-checked before any field is set, and registration with the
     * context comes last, once every field is assigned.
     */
    public JsObjectImpl(Connection connection,
                        JsContext jsContext,
                        JsObjectId jsObjectId) {
        Preconditions.checkNotNull(connection);
        Preconditions.checkNotNull(jsContext);
        Preconditions.checkNotNull(jsObjectId);
        this.jsContext = jsContext;
        this.id = jsObjectId;
        // The service connection is built from the id given here; later id(JsObjectId) calls
        // change the id put into requests but not the one passed to this connection.
        this.rpc = new NewServiceConnection<>(jsObjectId, connection, JsObjectStub::new);
        jsContext.registerJsObject(this);
    }

    /**
     * js通过FrameId   找到对应Frame
     * @return js上下文所在Frame的id
     */
    private FrameId frameId() {
        // The frame is looked up from the context on every request rather than stored.
        return jsContext.frame().id();
    }

    /**
     * js对象的id
     *
     * @return js对象的id
     * @see JsObjectInfo#getJsObjectId()
     */
    public final JsObjectId id() {
        return id;
    }

    /**
     * Sets the id。
     *
     * @param jsObjectId new id value
     */
    public final void id(JsObjectId jsObjectId) {
        // equals and hashCode read this field, so changing it also changes the object's hash and
        // which instances it equals.
        this.id = jsObjectId;
    }

    /**
     * 返回此JavaScript对象的上下文，包含它的JavaScript执行状态。
     *
     * @return 实例
     */
    public final JsContext jsContext() {
        return jsContext;
    }

    @Override
    public void close() {
        // The context stops tracking this object before the base class marks it closed.
        jsContext.unregisterJsObject(this);
        super.close();
    }

    @Override
    public final List<String> propertyNames() {
        // A closed object throws here before any request is built or sent.
        checkNotClosed();
        JsObjectInfo request = JsObjectInfo.newBuilder()
                .setFrameId(frameId())
                .setJsObjectId(this.id).build();
        PropertyNameList response = rpc.invoke(rpc.stub()::getPropertyNames, request);
        // The caller gets a read-only view of the names from the response.
        return Collections.unmodifiableList(response.getPropertyNameList());
    }

    @Override
    public final List<String> ownPropertyNames() {
        checkNotClosed();
        JsObjectInfo request = JsObjectInfo.newBuilder()
                .setFrameId(frameId())
                .setJsObjectId(this.id)
                .build();
        // This differs from propertyNames() only in the stub method called, which asks for the
        // object's own names.
        PropertyNameList response = rpc.invoke(rpc.stub()::getOwnPropertyNames, request);
        return Collections.unmodifiableList(response.getPropertyNameList());
    }

    @Override
    public final boolean hasProperty(String propertyName) {
        // The name is checked before the closed state, so a null, empty or blank name fails even
        // on a closed object.
        Preconditions.checkNotNullEmptyOrBlank(propertyName);
        checkNotClosed();
        JsObjectInfo jsObjectInfo = JsObjectInfo.newBuilder()
                .setFrameId(frameId())
                .setJsObjectId(this.id)
                .build();
        JsPropertyInfo request = JsPropertyInfo.newBuilder()
                .setJsObjectInfo(jsObjectInfo)
                .setPropertyName(propertyName)
                .build();
        return rpc.invoke(rpc.stub()::hasProperty, request).getValue();
    }

    @Override
    public final <T> Optional<T> property(String propertyName) {
        Preconditions.checkNotNullEmptyOrBlank(propertyName);
        checkNotClosed();
        JsObjectInfo jsObjectInfo = JsObjectInfo.newBuilder()
                .setFrameId(frameId())
                .setJsObjectId(this.id)
                .build();
        JsPropertyInfo request = JsPropertyInfo.newBuilder()
                .setJsObjectInfo(jsObjectInfo)
                .setPropertyName(propertyName)
                .build();
        JsValue response = rpc.invoke(rpc.stub()::getProperty, request);
        // A JavaScript value that the context converts to null comes back as an empty Optional
        // instead of null.
        return Optional.ofNullable(jsContext.toObject(response));
    }

    @Override
    public final boolean putProperty(String propertyName, Object value) {
        Preconditions.checkNotNullEmptyOrBlank(propertyName);
        checkNotClosed();
        // The value is converted first, so a value the context cannot convert fails before any
        // request is sent.
        JsValue jsValue = jsContext.toValue(value);
        JsObjectInfo jsObjectInfo = JsObjectInfo.newBuilder()
                .setFrameId(frameId())
                .setJsObjectId(this.id) .build();
        JsPropertyInfo jsPropertyInfo = JsPropertyInfo.newBuilder()
                .setJsObjectInfo(jsObjectInfo)
                .setPropertyName(propertyName)
                .build();
        JsPropertyValue request = JsPropertyValue.newBuilder()
                .setJsPropertyInfo(jsPropertyInfo)
                .setJsPropertyValue(jsValue)
                .build();
        // The boolean returned is the one the remote side reports for the assignment.
        return rpc.invoke(rpc.stub()::setProperty, request).getValue();
    }

    @Override
    public final boolean removeProperty(String propertyName) {
        Preconditions.checkNotNullEmptyOrBlank(propertyName);
        checkNotClosed();
        JsObjectInfo jsObjectInfo = JsObjectInfo.newBuilder()
                .setFrameId(frameId())
                .setJsObjectId(this.id)
                .build();
        JsPropertyInfo request = JsPropertyInfo.newBuilder()
                .setJsObjectInfo(jsObjectInfo)
                .setPropertyName(propertyName)
                .build();
        return rpc.invoke(rpc.stub()::removeProperty, request).getValue();
    }

    @Override
    public final <T> T call(String methodName, Object... args) {
        Preconditions.checkNotNullEmptyOrBlank(methodName);
        checkNotClosed();

        // Arguments are converted in the order given, and that order is kept in the request's
        // argument list.
        Collection<JsValue> jsArgs = jsContext.toValues(args);
        JsObjectInfo jsObjectInfo = JsObjectInfo.newBuilder()
                .setFrameId(frameId())
                .setJsObjectId(this.id)
                .build();
        JsMethodInfo request = JsMethodInfo.newBuilder()
                .setJsObjectInfo(jsObjectInfo)
                .setMethodName(methodName)
                .addAllArgs(jsArgs)
                .build();
        ReturnValue response = rpc.invoke(rpc.stub()::callMethod, request);

        // The reply holds either a value or an error; any case other than JS_VALUE is read as an
        // error and rethrown with its message.
        if (response.getValueCase() == ReturnValue.ValueCase.JS_VALUE) {
            return jsContext.toObject(response.getJsValue());
        }
        throw new JsException(response.getJsError().getMessage());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        JsObjectImpl jsObject = (JsObjectImpl) o;
        // Two wrappers with the same id in the same context are equal even when they are separate
        // instances.
        return Objects.equals(id, jsObject.id) &&
                Objects.equals(jsContext, jsObject.jsContext);
    }

    @Override
    public int hashCode() {
        // The hash uses the same two fields as equals, which keeps the two consistent.
        return Objects.hash(id, jsContext);
    }
}
