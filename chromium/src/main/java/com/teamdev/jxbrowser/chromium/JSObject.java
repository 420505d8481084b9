package com.teamdev.jxbrowser.chromium;

import com.teamdev.jxbrowser.chromium.internal.JSMutableValue;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.JSGetMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.JSHasMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.JSRemoveMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.JSSetMessage;

import java.util.UUID;

/**
 * JavaScript object that provides methods to work with object fields.
 * <p/>
 * <p><strong>Note:</strong> This class is linked to a native JavaScript object. After the
 * {@link com.teamdev.jxbrowser.chromium.JSObject} or its owner JavaScript context is disposed it
 * becomes invalid. You can check validness of the JSObject calling {@link #isDisposed()} method.
 * <code>IllegalStateException</code> is thrown if you try use invalid JSObject.</p>
 */
public class JSObject extends JSMutableValue {

    // the engine's id of the object
    private final UUID uuid;
    private final JSContext context;
    // the id the context keeps a Java object under when the object stands for one, else 0
    private final long javaObjectId;

    /**
     * Creates new {@link com.teamdev.jxbrowser.chromium.JSObject} associated with the specified
     * {@link com.teamdev.jxbrowser.chromium.JSContext} and the engine's object id. Note: This
     * constructor is an internal API. DO NOT call this constructor directly.
     *
     * @param uuid    - the engine's object id.
     * @param context - context that "owns" specified object (object is created for this
     *                context).
     */
    JSObject(UUID uuid, JSContext context) {
        this(uuid, context, 0L);
    }

    JSObject(UUID uuid, JSContext context, long javaObjectId) {
        // A missing id or a null context is rejected, so every constructed object has both.
        if (uuid == null) {
            throw new IllegalArgumentException("Invalid object id.");
        }
        if (context == null) {
            throw new IllegalArgumentException("JavaScript context cannot be null.");
        }
        this.uuid = uuid;
        this.context = context;
        this.javaObjectId = javaObjectId;
        setIsObject(true);
    }

    /**
     * Gets the engine's object id.
     *
     * @return object id.
     */
    final UUID getUuid() {
        return uuid;
    }

    final long getJavaObjectId() {
        return javaObjectId;
    }

    @Override
    public boolean isJavaObject() {
        return javaObjectId != 0L;
    }

    /**
     * Gets the context of this object. Any operations with the object can be applied in the context
     * of returned JSContext.
     *
     * @return context of this object.
     */
    public JSContext getContext() {
        return context;
    }

    /**
     * Specifies whether JSObject is disposed. Each JSObject is valid until it is disposed. To make
     * any operation on JSObject your have to be sure that it valid. Otherwise an
     * <code>IllegalStateException</code> will be thrown.
     *
     * @return true if JSObject is disposed, otherwise false.
     */
    public boolean isDisposed() {
        // An object counts as disposed as soon as its context is, even though its own id
        // stays unchanged.
        return getContext().isDisposed() || uuid == null;
    }

    /**
     * Checks whether the JavaScript object has the specified field.
     *
     * @param key the name of field.
     * @return <code>true</code> if value was found by key, otherwise <code>false</code>.
     */
    public boolean has(String key) {
        // Arguments are checked before disposal, so a bad key throws IllegalArgumentException even
        // on a disposed object.
        if (key == null || key.isEmpty()) {
            throw new IllegalArgumentException("The key parameter cannot be null or empty.");
        }
        if (isDisposed()) {
            throw new IllegalStateException("JSObject is not valid or already disposed");
        }
        JSHasMessage m = new JSHasMessage();
        m.objectId = this.uuid;
        m.contextId = getContext().getContextId();
        m.key = key;
        // getChannel checks disposal again, so a context disposed after the check above still
        // throws IllegalStateException.
        m = getContext().getChannel().post(m);
        return m.hasKey;
    }

    /**
     * Gets specified field from the JavaScript object.
     *
     * @param key the name of field.
     * @return found field.
     */
    public JSValue get(String key) {
        if (key == null || key.isEmpty()) {
            throw new IllegalArgumentException("The key parameter cannot be null or empty.");
        }
        if (isDisposed()) {
            throw new IllegalStateException("JSObject is not valid or already disposed");
        }
        JSGetMessage m = new JSGetMessage();
        m.objectId = this.uuid;
        m.contextId = getContext().getContextId();
        m.key = key;
        m = getContext().getChannel().post(m);
        // The reply is turned into a JSValue bound to this object's context.
        return JSValueConverter.toJSValue(SerializedValue.parseSingle(m.value), getContext());
    }

    /**
     * Sets the property for specified key with given value.
     *
     * @param key   the key to set property.
     * @param value value of property.
     * @return <code>true</code> if value was set successfully, otherwise <code>false</code>.
     */
    public boolean set(String key, JSValue value) {
        if (key == null || key.isEmpty()) {
            throw new IllegalArgumentException("The key parameter cannot be null or empty.");
        }
        if (value == null) {
            throw new IllegalArgumentException("The value parameter cannot be null.");
        }
        if (isDisposed()) {
            throw new IllegalStateException("JSObject is not valid or already disposed");
        }
        // JSContext does not override equals, so this is an identity test, and an object from any
        // other context instance is rejected.
        if (value instanceof JSObject) {
            JSContext context = ((JSObject) value).getContext();
            if (!getContext().equals(context)) {
                throw new IllegalArgumentException("The value that represents JSObject " +
                        "with a different context cannot be set.");
            }
        }
        // The value is sent to the engine as a string built from it, an object as its id.
        return setProperty(key, value);
    }

    /**
     * Gets the property of the JavaScript object with the given name.
     */
    public JSValue getProperty(String name) {
        return get(name);
    }

    /**
     * Sets the property with the given name: a script value, a Java primitive or string, or any
     * other Java object, which the page then holds and whose public methods and fields it uses.
     *
     * @return <code>true</code> if value was set successfully, otherwise <code>false</code>.
     */
    public boolean setProperty(String name, Object value) {
        if (name == null || name.isEmpty()) {
            throw new IllegalArgumentException("The key parameter cannot be null or empty.");
        }
        if (isDisposed()) {
            throw new IllegalStateException("JSObject is not valid or already disposed");
        }
        SerializedValue serialized = SerializedValue.fromObject(value);
        if (serialized == null) {
            serialized = SerializedValue.ofLong(getContext().getObjectId(uuid, name, value));
        }
        JSSetMessage m = new JSSetMessage();
        m.objectId = this.uuid;
        m.contextId = getContext().getContextId();
        m.key = name;
        m.value = SerializedValue.serialize(serialized);
        m = getContext().getChannel().post(m);
        // A false result comes from the reply, not from an exception.
        return m.errorCode == JSObjectOperationResult.JSOBJECT_OPERATION_SUCCESS.getValue();
    }

    /**
     * Removes specified property from JavaScript object.
     *
     * @param key the key of the property to remove.
     * @return <code>true</code> if property was found and removed, otherwise <code>false</code>.
     */
    public boolean remove(String key) {
        if (key == null || key.isEmpty()) {
            throw new IllegalArgumentException("The key parameter cannot be null or empty.");
        }
        if (isDisposed()) {
            throw new IllegalStateException("JSObject is not valid or already disposed");
        }
        JSRemoveMessage m = new JSRemoveMessage();
        m.objectId = this.uuid;
        m.contextId = getContext().getContextId();
        m.key = key;
        m = getContext().getChannel().post(m);
        // A Java object the page held under this name is let go.
        getContext().releaseObject(uuid, key);
        return m.errorCode == JSObjectOperationResult.JSOBJECT_OPERATION_SUCCESS.getValue();
    }
}
