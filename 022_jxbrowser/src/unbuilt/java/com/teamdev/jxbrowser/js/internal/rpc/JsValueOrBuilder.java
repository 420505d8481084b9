package com.teamdev.jxbrowser.js.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.ByteString;
import com.teamdev.jxbrowser.deps.com.google.protobuf.MessageOrBuilder;
import com.teamdev.jxbrowser.dom.internal.rpc.NodeInfo;
import com.teamdev.jxbrowser.dom.internal.rpc.NodeInfoOrBuilder;
import com.teamdev.jxbrowser.internal.rpc.JsObjectId;
import com.teamdev.jxbrowser.internal.rpc.JsObjectIdOrBuilder;
import com.teamdev.jxbrowser.internal.rpc.JsObjectProxyId;
import com.teamdev.jxbrowser.internal.rpc.JsObjectProxyIdOrBuilder;

/**
 * Read view shared by JsValue and its builder. All seven fields belong to one alternative, so
 * setting one clears the others. Getters of an unset alternative return the default value.
 */
@SuppressWarnings("ALL") public interface JsValueOrBuilder extends
        // @@protoc_insertion_point(interface_extends:teamdev.browsercore.js.JsValue)
        MessageOrBuilder {

    /**
     * <code>double number_value = 1;</code>
     */
    double getNumberValue();

    /**
     * <code>string string_value = 2;</code>
     */
    String getStringValue();
    /**
     * <code>string string_value = 2;</code>
     */
    ByteString
    getStringValueBytes();

    /**
     * <code>bool bool_value = 3;</code>
     */
    boolean getBoolValue();

    /**
     * <code>.teamdev.browsercore.dom.NodeInfo node_info = 4;</code>
     */
    boolean hasNodeInfo();
    /**
     * <code>.teamdev.browsercore.dom.NodeInfo node_info = 4;</code>
     */
    NodeInfo getNodeInfo();
    /**
     * <code>.teamdev.browsercore.dom.NodeInfo node_info = 4;</code>
     */
    NodeInfoOrBuilder getNodeInfoOrBuilder();

    /**
     * <code>.teamdev.browsercore.JsObjectId object_id_value = 5;</code>
     */
    boolean hasObjectIdValue();
    /**
     * <code>.teamdev.browsercore.JsObjectId object_id_value = 5;</code>
     */
    JsObjectId getObjectIdValue();
    /**
     * <code>.teamdev.browsercore.JsObjectId object_id_value = 5;</code>
     */
    JsObjectIdOrBuilder getObjectIdValueOrBuilder();

    /**
     * <code>.teamdev.browsercore.JsObjectProxyId object_proxy_id_value = 6;</code>
     */
    boolean hasObjectProxyIdValue();
    /**
     * <code>.teamdev.browsercore.JsObjectProxyId object_proxy_id_value = 6;</code>
     */
    JsObjectProxyId getObjectProxyIdValue();
    /**
     * <code>.teamdev.browsercore.JsObjectProxyId object_proxy_id_value = 6;</code>
     */
    JsObjectProxyIdOrBuilder getObjectProxyIdValueOrBuilder();

    /**
     * <pre>
     * `null` and `undefined` are not distinguished
     * </pre>
     *
     * <code>bool is_null_or_undefined = 7;</code>
     */
    boolean getIsNullOrUndefined();

    /**
     * Tells which alternative is set. Check it before reading: a getter returning zero, an empty
     * string or false cannot tell an unset field from a set one.
     */
    JsValue.ValueCase getValueCase();
}
