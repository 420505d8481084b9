package com.teamdev.jxbrowser.js.internal;

import com.teamdev.jxbrowser.dom.event.internal.EventTargetImpl;
import com.teamdev.jxbrowser.dom.internal.rpc.NodeInfo;
import com.teamdev.jxbrowser.frame.internal.FrameImpl;
import com.teamdev.jxbrowser.internal.CloseableImpl;
import com.teamdev.jxbrowser.internal.rpc.JsObjectProxyId;
import com.teamdev.jxbrowser.internal.util.Preconditions;
import com.teamdev.jxbrowser.js.internal.rpc.JsValue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.Nullable;

/**
 * Holds the JS object wrappers and the Java objects exposed to JavaScript for one frame. Closing
 * the context closes every tracked wrapper.
 */
public final class JsContext extends CloseableImpl {

    /**
     * 生成Java对象的代理id，每注册一个新的Java对象时递增
     */
    private static final AtomicInteger jsObjectProxyIdGenerator = new AtomicInteger();

    /**
     * 这里指向了jsContext运行的Frame
     */
    private final FrameImpl frame;

    /**
     * JS objects
     */
    private final List<JsObjectImpl> jsObjects;

    /**
     * Java objects
     * 下面的map集合  存储我们传递进去的java对象
     * key :我们java对象的id
     * value:我们的JAVA对象
     */
    private final Map<JsObjectProxyId, Object> javaObjects;

    public JsContext(FrameImpl frame) {
        this.frame = frame;
        this.javaObjects = new HashMap<>();
        // jsObjects is copy-on-write because close() iterates it while each wrapper's close()
        // removes itself. A plain ArrayList would throw ConcurrentModificationException during
        // that loop.
        this.jsObjects = new CopyOnWriteArrayList<>();
    }

    /**
     * 返回此JavaScript上下文已添加到的框架。
     *
     * @return 框架实例
     */
    public FrameImpl frame() {
        return frame;
    }

    /**
     * 关闭所有JS对象，然后关闭此上下文
     */
    @Override
    public void close() {
        for (JsObjectImpl jsObject : jsObjects) {
            jsObject.close();
        }
        super.close();
    }

    /**
     * 注册jsObjects中的JsObjectImpl对象
     * @param jsObject jsObjectImpl
     */
    void registerJsObject(JsObjectImpl jsObject) {
        // contains relies on JsObjectImpl.equals, which compares id and context. A second wrapper
        // for the same id is therefore not added, and only the first one is closed with the
        // context.
        if (!jsObjects.contains(jsObject)) {
            jsObjects.add(jsObject);
        }
    }

    /**
     * 删除这里面集合中的JsObjectImpl对象
     * @param jsObject jsObject
     */
    void unregisterJsObject(JsObjectImpl jsObject) {
        jsObjects.remove(jsObject);
    }

    /**
     * 向javaObjects赋值key:Java对象的id,value:我们的Java对象
     * 如果该Java对象已注册，则返回已有的id
     * @param object 要注册的Java对象
     * @return Java对象的id
     */
    private JsObjectProxyId registerJavaObject(Object object) {
        // Matching uses equals, not identity, so two distinct but equal Java objects share one id.
        // The scan is linear in the number of registered objects, and stored values are never null
        // because toValue handles null before reaching here.
        for (JsObjectProxyId jsObjectProxyId : javaObjects.keySet()) {
            Object registeredObject = javaObjects.get(jsObjectProxyId);
            if (registeredObject.equals(object)) {
                return jsObjectProxyId;
            }
        }
        // The counter is static and shared by all contexts, starting at 1. Ids are therefore
        // unique across every context in the JVM.
        JsObjectProxyId objectProxyId =
                JsObjectProxyId.newBuilder().setValue(
                        jsObjectProxyIdGenerator.incrementAndGet()).build();
        javaObjects.put(objectProxyId, object);
        return objectProxyId;
    }

    /**
     * 返回与指定的Java对象id关联的Java对象。
     *
     * @param objectProxyId Java对象的id
     * @return java对象，如果指定的Java对象的id无效，则为空
     */
    public Optional<Object> javaObject(JsObjectProxyId objectProxyId) {
        // An id this context never issued, including one issued by another context, yields an
        // empty Optional.
        return Optional.ofNullable(javaObjects.get(objectProxyId));
    }

    /**
     * 将类型为{@link com.teamdev.jxbrowser.js.internal.rpc.JsValue}的值
     * 转换为对应的Java对象。
     *
     * @param jsValue 要转换的值
     * @return 转换后的Java对象，如果值为null或undefined则返回null
     * @throws IllegalArgumentException 如果值的类型不是支持的类型。
     */
    public <T> T toObject(JsValue jsValue) {
        // The null-or-undefined flag is checked before the value case, so it takes precedence over
        // any value that is also set.
        if (jsValue.getIsNullOrUndefined()) {      //为空或者是没有定义
            return null;
        } else if (jsValue.getValueCase() == JsValue.ValueCase.BOOL_VALUE){
            return (T) Boolean.valueOf(jsValue.getBoolValue());
        } else if (jsValue.getValueCase() == JsValue.ValueCase.NUMBER_VALUE){
            // Every JS number arrives as Double, so 3 becomes 3.0 and never an Integer.
            return (T) Double.valueOf(jsValue.getNumberValue());
        }else if (jsValue.getValueCase() == JsValue.ValueCase.STRING_VALUE){
            return (T) jsValue.getStringValue();
        }else if (jsValue.getValueCase() == JsValue.ValueCase.OBJECT_ID){
            // Each call builds a new wrapper that registers itself with this context.
            return (T) new JsObjectImpl(frame.domContext().connection(), this, jsValue.getObjectId());
        }else if (jsValue.getValueCase() == JsValue.ValueCase.OBJECT_PROXY_ID){
            // An unknown proxy id, or a node whose id is 0, falls through to the
            // IllegalArgumentException below.
            Optional<Object> optionalObject = javaObject(jsValue.getObjectProxyId());
            if(optionalObject.isPresent()){
                return (T) optionalObject.get();
            }
        }else if (jsValue.getValueCase() == JsValue.ValueCase.NODE_INFO){
            NodeInfo nodeInfo = jsValue.getNodeInfo();
            if (nodeInfo.getNodeId().getValue() != 0) {
                return (T) frame.domContext().toNode(nodeInfo);
            }
        }
        throw new IllegalArgumentException("Unsupported JS value: " + jsValue.getValueCase());
    }

    /**
     *
     *  这里主要是将我们的参数类型转成远程调用的形式
     * 转换对象类型值成类型为
     * {@link JsValue}.
     * 注意，其他类型的Java对象会注册到{@link #javaObjects}中，
     * 以避免向JavaScript注册重复的Java对象。
     * @param object value to convert
     * @return 返回的对象将包含其中一个值字段，在 "值 "字段的oneof字段中。
     * @throws IllegalArgumentException 如果值的类型不是支持的类型。
     */
    public JsValue toValue(@Nullable Object object) {
        JsValue.Builder builder = JsValue.newBuilder();
        // A target or JS object belonging to another context is rejected by checkArgument.
        if(object instanceof EventTargetImpl){
            EventTargetImpl eventTarget = (EventTargetImpl) object;
            Preconditions.checkArgument(eventTarget.jsContext().equals(this));
            builder.setNodeInfo(eventTarget.nodeInfo());
        }else if(object instanceof JsObjectImpl){
            JsObjectImpl jsObject = (JsObjectImpl) object;
            Preconditions.checkArgument(jsObject.jsContext().equals(this));
            builder.setObjectId(jsObject.id());
        }else if(object instanceof Number){
            // Double is the only accepted Number. Integer or Long throws, so callers must pass 3.0
            // rather than 3.
            if(object instanceof Double){
                builder.setNumberValue((Double) object);
            }else {
                throw new IllegalArgumentException("Unsupported type: " + object.getClass().getName());
            }
        }else if(object instanceof Boolean){
            builder.setBoolValue((Boolean) object);
        }else if(object instanceof String){
            builder.setStringValue((String) object);
        }else if(object == null){
            builder.setIsNullOrUndefined(true);
        }else {
            // Every other type is sent by proxy id and registered once per equal object. Because
            // of that registration, converting it has a side effect on this context.
            builder.setObjectProxyId(registerJavaObject(object));
        }
        return builder.build();
    }

    /**
     * 将对象数组转换为类型为
     * {@link JsValue}的集合。
     *
     * @param objects Java objects
     * @return JavaScript 值
     */
    Collection<JsValue> toValues(Object... objects) {
        // Argument order is preserved. A null element becomes a null-or-undefined value.
        Collection<JsValue> result = new ArrayList<>();
        for (Object object : objects) {
            result.add(toValue(object));
        }
        return result;
    }
}
