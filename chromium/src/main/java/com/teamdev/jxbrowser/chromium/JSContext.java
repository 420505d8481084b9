/*
 * Lets JavaScript running in one frame's context reach Java objects, and lets Java create
 * JavaScript objects in that context. Java values passed to JavaScript are turned into a
 * serialized string. When a value has no direct serialized form, it is first stored under a new
 * numeric ID, together with a flag saying whether it is restricted to annotated members. An inner
 * dispatcher listens on the IPC channel and handles requests for this context only: method
 * invocation, property read, property write and type lookup. It resolves the ID back to the stored
 * object, uses reflection, and writes the result or an error text into the request message.
 * Disposing the context detaches the dispatcher, drops every stored object and then notifies the
 * dispose listeners.
 */
package com.teamdev.jxbrowser.chromium;

import com.teamdev.jxbrowser.chromium.events.DisposeEvent;
import com.teamdev.jxbrowser.chromium.events.DisposeListener;
import com.teamdev.jxbrowser.chromium.internal.EventQueueHelper;
import com.teamdev.jxbrowser.chromium.internal.ReflectionUtil;
import com.teamdev.jxbrowser.chromium.internal.ipc.Channel;
import com.teamdev.jxbrowser.chromium.internal.ipc.events.ChannelListener;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.JSNewObjectMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.Message;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.MessageType;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.OnGetObjectTypeMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.OnInvokeJSJavaMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.OnRequestJSPropertyMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.OnUpdateJSPropertyMessage;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class provides access to JavaScript context that belongs to web frame.
 */
public class JSContext {

    /////////////////////////////////////////////////////////////////
    // Members.
    /////////////////////////////////////////////////////////////////
    private static final Logger logger = LoggerProvider.getBrowserLogger();
    /**
     * Identity of this context; incoming messages are matched against it, and equals and hashCode
     * use only this value.
     */
    private final UUID contextId;
    private final long frameId;
    private final long worldId;
    private final Channel channel;
    /**
     * When true, getFrameId reports -1 instead of the real frame ID.
     */
    private final boolean isMainFrame;
    /**
     * Kept in a field so that dispose can detach the very instance the constructor registered.
     */
    private final ChannelListener channelListener;
    /**
     * Copy-on-write list, so listeners may add or remove themselves while dispose is iterating.
     */
    private final List<DisposeListener<JSContext>> disposeListeners;
    /**
     * Stored Java objects by ID; accessibleFlags and objectOwners use the same keys, and
     * storeObject, releaseObject and dispose always update the first two together.
     */
    private final Map<Long, Object> javaObjects;
    private final Map<Long, Boolean> accessibleFlags;
    /**
     * Records which (owner UUID, owner name) pair asked for an object ID, so getObjectId can reuse
     * an ID and releaseObject can find it.
     */
    private final Map<Long, Map.Entry<UUID, String>> objectOwners;
    private boolean disposed;
    /**
     * Incremented before use, so the first ID handed out is 1 and 0 is never assigned.
     */
    private long lastObjectId;
    private EventQueueHelper eventQueueHelper;

    /////////////////////////////////////////////////////////////////
    // Constructors.
    /////////////////////////////////////////////////////////////////

    JSContext(final Channel channel, final long frameId,
              final long worldId, final UUID contextId, final boolean isMainFrame) {
        // The channel may be null; in that case no listener is registered and the context receives
        // no messages.
        super();
        this.channel = channel;
        this.frameId = frameId;
        this.worldId = worldId;
        this.contextId = contextId;
        this.isMainFrame = isMainFrame;
        disposeListeners = new CopyOnWriteArrayList<DisposeListener<JSContext>>();
        javaObjects = new HashMap<Long, Object>();
        accessibleFlags = new HashMap<Long, Boolean>();
        objectOwners = new HashMap<Long, Map.Entry<UUID, String>>();
        channelListener = new MessageDispatcher();
        // The events thread name includes the context ID and frame ID so each context's thread can
        // be told apart.
        eventQueueHelper = new EventQueueHelper(String.format(
                "JSContext[ptr = %s, frameId = %d] Events Thread", contextId, frameId));
        // Initialized here and uninitialized only at the end of dispose.
        eventQueueHelper.initialize();
        if (channel != null) {
            channel.addChannelListener(channelListener);
        }
    }

    private static boolean hasAccessibleMembers(final Class<?> type) {
        for (final Method method : type.getDeclaredMethods()) {
            final boolean isPublic = Modifier.isPublic(method.getModifiers());
            final boolean isAccessible = method.isAnnotationPresent(JSAccessible.class);
            if (isPublic && isAccessible) {
                return true;
            }
        }
        for (final Field field : type.getDeclaredFields()) {
            final boolean isPublic = Modifier.isPublic(field.getModifiers());
            final boolean isAccessible = field.isAnnotationPresent(JSAccessible.class);
            if (isPublic && isAccessible) {
                return true;
            }
        }
        final Class<?> superClass = type.getSuperclass();
        return superClass != null && hasAccessibleMembers(superClass);
    }

    /**
     * Finds a method by name whose parameter count equals the argument count and whose parameters
     * can all take the arguments after conversion. On success it rewrites args with the converted
     * values and types with the parameter types, in place, so the caller can invoke the method
     * with args directly.
     */
    private static Method findMatchingMethod(final Object target,
                                             final String methodName,
                                             final Object[] args,
                                             final Class[] types)
            throws IllegalAccessException, NoSuchMethodException {
        final Class<?> typeToInvoke = target.getClass();
        // Collects declared methods of the class and of every superclass; the set removes
        // duplicates, and because HashSet order is unspecified, the candidate chosen among several
        // matching overloads is not fixed.
        final Set<Method> allMethods = new HashSet<Method>(
                Arrays.asList(typeToInvoke.getDeclaredMethods()));
        Class<?> superclass = typeToInvoke;
        do {
            allMethods.addAll(
                    Arrays.asList(superclass.getDeclaredMethods()));
            superclass = superclass.getSuperclass();
        } while (superclass != null);
        for (final Method method : allMethods) {
            if (methodName.equals(method.getName())) {
                final boolean isPublic = Modifier.isPublic(method.getModifiers());
                // A name match on a non-public method stops the whole search with an exception
                // rather than skipping to the next candidate.
                if (!isPublic) {
                    throw new IllegalAccessException(
                            "Call to non-public method is not supported");
                }
                final Class<?>[] paramTypes = method.getParameterTypes();
                if (paramTypes.length == types.length) {
                    // Each argument that can be converted adds exactly one entry here; an argument
                    // that cannot be converted adds nothing, so the size check below rejects this
                    // candidate.
                    final List<Object> castedParams = new ArrayList<Object>();
                    final List<Class<?>> castedTypes = new ArrayList<Class<?>>();
                    for (int i = 0; i < paramTypes.length; i++) {
                        final Object v = args[i];
                        final Class<?> t = paramTypes[i];
                        if (v == null) {
                            castedParams.add(null);
                        } else if (t.isInstance(v)) {
                            castedParams.add(v);
                        } else if (v instanceof Number) {
                            if (t.equals(Byte.class) || t.equals(byte.class)) {
                                castedParams.add(((Number) v).byteValue());
                            } else if (t.equals(Short.class) || t.equals(short.class)) {
                                castedParams.add(((Number) v).shortValue());
                            } else if (t.equals(Integer.class) || t.equals(int.class)) {
                                castedParams.add(((Number) v).intValue());
                            } else if (t.equals(Long.class) || t.equals(long.class)) {
                                castedParams.add(((Number) v).longValue());
                            } else if (t.equals(Float.class) || t.equals(float.class)) {
                                castedParams.add(((Number) v).floatValue());
                            } else if (t.equals(Double.class) || t.equals(double.class)) {
                                castedParams.add(((Number) v).doubleValue());
                            } else if (t.equals(Number.class)) {
                                castedParams.add(v);
                            }
                        } else if (v instanceof Boolean) {
                            if (t.equals(Boolean.class) || t.equals(boolean.class)) {
                                castedParams.add(v);
                            }
                        } else if (v instanceof String) {
                            // A string matches a char parameter only when non-empty, using its
                            // first character, so "abc" becomes 'a' and "" rejects the candidate.
                            if (t.equals(Character.class) || t.equals(char.class)) {
                                final String s = (String) v;
                                if (!s.isEmpty()) {
                                    castedParams.add(s.charAt(0));
                                }
                            }
                            if (t.equals(String.class) || t.equals(Object.class)) {
                                castedParams.add(v);
                            }
                        }
                        castedTypes.add(t);
                    }
                    // Both lists match the argument count only when every argument found a
                    // conversion.
                    if (castedParams.size() == args.length && castedTypes.size() == types.length) {
                        for (int i = 0; i < args.length; i++) {
                            args[i] = castedParams.get(i);
                        }
                        for (int i = 0; i < types.length; i++) {
                            types[i] = castedTypes.get(i);
                        }
                        return method;
                    }
                }
            }
        }
        // Reached when no same-named public method accepts the arguments; the message shows the
        // attempted argument types.
        throw new NoSuchMethodException(typeToInvoke.getName() + '.' + methodName + formatSignature(types));
    }

    /**
     * Formats argument types as a parenthesized list, e.g. "(java.lang.Double, java.lang.Object)";
     * a null array gives "()" and a null element prints "null".
     */
    private static String formatSignature(final Class<?>[] types) {
        final StringBuilder builder = new StringBuilder();
        builder.append('(');
        if (types != null) {
            for (int i = 0; i < types.length; i++) {
                if (i > 0) {
                    builder.append(", ");
                }
                final Class type = types[i];
                builder.append(type == null ? "null" : type.getName());
            }
        }
        builder.append(')');
        return builder.toString();
    }
    /////////////////////////////////////////////////////////////////
    // Methods.
    /////////////////////////////////////////////////////////////////

    /**
     * Gets ID of frame this JavaScript context belongs to.
     *
     * @return long - ID of frame this JavaScript context belongs to.
     */
    public long getFrameId() {
        // The main frame is reported as -1 rather than its real ID; getRawFrameId always returns
        // the real value.
        if (isMainFrame) {
            return -1L;
        }
        return frameId;
    }

    /**
     * Returns raw frame Id.
     *
     * @return long - ID of frame this JavaScript context belongs to.
     */
    final long getRawFrameId() {
        return frameId;
    }

    /**
     * Gets ID for a JavaScript world.
     */
    public long getWorldId() {
        return worldId;
    }

    /////////////////////////////////////////////////////////////////
    // Adapter methods
    /////////////////////////////////////////////////////////////////

    /**
     * Creates a new JavaScript object in current context.
     *
     * @return JSObject
     */
    public JSObject createObject() {
        final JSNewObjectMessage message = new JSNewObjectMessage();
        message.contextId = contextId;
        // getChannel throws IllegalStateException if the context is already disposed, so no
        // message is posted after dispose.
        final JSNewObjectMessage reply = getChannel().post(message);
        // The renderer side reports a bad context through the error code; any other code is
        // treated as success and the returned UUID is wrapped.
        if (reply.errorCode == JSObjectOperationResult.JSOBJECT_OPERATION_BADCONTEXT.getValue()) {
            throw new IllegalStateException("JSContext is not valid or already disposed.");
        }
        final UUID objectId = reply.objectId;
        return new JSObject(objectId, this);
    }

    /**
     * Indicates if the JSContext has been disposed.
     * <p/>
     * Disposed JSContext member functions should no longer be called.
     */
    public boolean isDisposed() {
        return disposed;
    }

    /**
     * Subscribes the specified listener on dispose event which occur when JSContext instance is disposed.
     */
    public void addDisposeListener(final DisposeListener<JSContext> listener) {
        // Adding the same listener twice has no effect, so each listener is notified at most once
        // per dispose.
        if (!disposeListeners.contains(listener)) {
            disposeListeners.add(listener);
        }
    }

    /**
     * Unsubscribes the specified listener from dispose event which occur when JSContext instance is disposed.
     */
    public void removeDisposeListener(final DisposeListener<JSContext> listener) {
        disposeListeners.remove(listener);
    }

    /**
     * Returns list of added dispose listeners.
     */
    public List<DisposeListener<JSContext>> getDisposeListeners() {
        // Returns a copy, so callers can change the result without altering the registered
        // listeners.
        return new ArrayList<DisposeListener<JSContext>>(disposeListeners);
    }

    /**
     * Gets a JSContext Event Queue Helper.
     *
     * @return EventQueueHelper
     */
    final EventQueueHelper getEventQueueHelper() {
        return eventQueueHelper;
    }

    /**
     * Runs at most once: later calls return at once because the flag is set before any other step.
     */
    final void dispose() {
        if (isDisposed()) {
            return;
        }
        disposed = true;
        // Detaching first stops further requests from reaching objects that are about to be
        // dropped.
        if (channel != null) {
            channel.removeChannelListener(channelListener);
        }
        // Clearing all three maps together releases every stored Java object and keeps their keys
        // in step.
        javaObjects.clear();
        accessibleFlags.clear();
        objectOwners.clear();
        //noinspection unchecked
        final DisposeEvent<JSContext> disposeEvent = new DisposeEvent(this);
        // Iterates a snapshot; a listener that throws is logged so the remaining listeners still
        // run.
        for (final DisposeListener<JSContext> listener : getDisposeListeners()) {
            try {
                listener.onDisposed(disposeEvent);
            } catch (Exception e) {
                logger.log(Level.SEVERE, "Unexpected exception in DisposeListener<JSContext>.onDisposed() event.", e);
            }
        }
        // Done last so the events thread is still available while listeners run.
        eventQueueHelper.uninitialize();
    }

    final UUID getContextId() {
        return contextId;
    }

    /**
     * Returns IPC channel for internal purpose.
     *
     * @return Channel
     */
    final Channel getChannel() {
        // Every channel use from JSContext and its objects passes through here, which turns use
        // after dispose into an IllegalStateException.
        if (isDisposed()) {
            throw new IllegalStateException("JSContext is already disposed.");
        }
        return channel;
    }

    /**
     * Returns an existing ID only when an equal object is already stored under the same owner UUID
     * and owner name; otherwise it stores the object again under a new ID. For example, the same
     * object requested by two different owner names gets two IDs.
     */
    final long getObjectId(final UUID ownerId, final String ownerName, final Object object) {
        for (final Map.Entry<Long, Object> entry : javaObjects.entrySet()) {
            if (entry.getValue().equals(object)) {
                final long objectId = entry.getKey();
                final Map.Entry<UUID, String> existedOwner = objectOwners.get(Long.valueOf(objectId));
                if (existedOwner != null && existedOwner.getKey().equals(ownerId)
                        && existedOwner.getValue().equals(ownerName)) {
                    return objectId;
                }
            }
        }
        final long objectId = storeObject(object, isAccessibleObject(object));
        objectOwners.put(Long.valueOf(objectId),
                new AbstractMap.SimpleEntry<UUID, String>(ownerId, ownerName));
        return objectId;
    }

    /**
     * Removes the first stored object registered to the given owner pair and returns true, or
     * returns false if none matches. The loop returns right after removing, so at most one entry
     * is removed per call.
     */
    final boolean releaseObject(final UUID ownerId, final String ownerName) {
        for (final Map.Entry<Long, Map.Entry<UUID, String>> ownerEntry : objectOwners.entrySet()) {
            final Map.Entry<UUID, String> owner = ownerEntry.getValue();
            if (owner.getKey().equals(ownerId) && owner.getValue().equals(ownerName)) {
                javaObjects.remove(ownerEntry.getKey());
                accessibleFlags.remove(ownerEntry.getKey());
                objectOwners.remove(ownerEntry.getKey());
                return true;
            }
        }
        return false;
    }

    /**
     * Assigns the next ID and records the object and its flag under it; IDs are never reused
     * within a context.
     */
    private long storeObject(final Object object, final boolean accessible) {
        final long objectId = ++lastObjectId;
        javaObjects.put(Long.valueOf(objectId), object);
        accessibleFlags.put(Long.valueOf(objectId), Boolean.valueOf(accessible));
        return objectId;
    }

    private static boolean isAccessibleObject(final Object object) {
        if ((object == null) || !hasAccessibleMembers(object.getClass())) {
            return false;
        }
        return true;
    }

    /**
     * Unboxes the stored flag; callers call it only after getObject has found the same ID, and
     * storeObject and releaseObject always keep both maps in step.
     */
    private boolean isObjectAccessible(final long objectId) {
        return accessibleFlags.get(objectId).booleanValue();
    }

    final Object getObject(final long objectId) {
        return javaObjects.get(objectId);
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof JSContext)) {
            return false;
        }
        final JSContext other = (JSContext) o;
        return contextId.equals(other.contextId);
    }

    @Override
    public int hashCode() {
        return contextId.hashCode();
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("JSContext{");
        sb.append("contextId=").append(contextId);
        sb.append('}');
        return sb.toString();
    }

    /**
     * Serializes a value for JavaScript, deciding the restriction flag from the value's own class.
     */
    final String convertToJS(final Object value) {
        return wrapObject(value, isAccessibleObject(value));
    }

    // Values without a direct serialized form are stored and passed to JavaScript by their ID.
    private String wrapObject(final Object object, final boolean objectAccessible) {
        SerializedValue array;
        if ((array = SerializedValue.fromObject(object)) == null) {
            // The stored object is restricted if its own class has annotated members or if it came
            // from a restricted object. For example, a plain list returned by a method of a
            // restricted object is itself stored as restricted, so only annotated members are
            // reachable on it.
            final long objectId = storeObject(object, isAccessibleObject(object) || objectAccessible);
            array = SerializedValue.ofLong(objectId);
            // Callbacks are encoded with the timestamp form instead of the long form, which marks
            // them as functions rather than plain object references.
            if (object instanceof JSFunctionCallback) {
                array = SerializedValue.ofTimestamp(objectId);
            }
        }
        return SerializedValue.serialize(new SerializedValue[]{array});
    }

    /////////////////////////////////////////////////////////////////
    // Inner Classes
    /////////////////////////////////////////////////////////////////

    final class MessageDispatcher implements ChannelListener {

        private JSContext owner;

        /**
         * Creates a new message dispatcher instance and associates it with
         * current {@code JSContext}.
         */
        private MessageDispatcher() {
            // Captures the enclosing context so stored objects and conversions come from this
            // context.
            owner = JSContext.this;
        }

        @Override
        public final void onMessageReceived(final Message message) {
            final MessageType type = message.getType();
            if (type == MessageType.OnInvokeJSJavaEvent) {
                final OnInvokeJSJavaMessage invokeMessage =
                        (OnInvokeJSJavaMessage) message;
                // Messages carrying another context's ID are ignored.
                if (owner.contextId.equals(invokeMessage.contextId)) {
                    final long objectId = invokeMessage.javaObjectId;
                    final Object obj = owner.getObject(objectId);
                    if (obj == null) {
                        invokeMessage.errorMessage =
                                "No Java objects are associated with the given JavaScript property.";
                        return;
                    } else {
                        // Read before invoking, because results are wrapped with the source
                        // object's restriction.
                        final boolean objectAccessible = isObjectAccessible(objectId);
                        try {
                            final String parameters = invokeMessage.parameters;
                            final List<SerializedValue> array = SerializedValue.parse(parameters);
                            final Object[] args = new Object[array.size()];
                            for (int i = 0; i < array.size(); i++) {
                                args[i] = JSValueConverter.toJavaObject(array.get(i), owner);
                            }
                            // Java arrays are indexed by the method name: "length" returns the
                            // size, any other name is parsed as an index. A non-numeric name or an
                            // index out of range throws, and the generic catch below turns that
                            // into an error message.
                            if (obj instanceof Object[]) {
                                final String index = invokeMessage.methodName;
                                if ("length".equals(index)) {
                                    invokeMessage.returnValue = owner.convertToJS(
                                            Integer.valueOf(((Object[]) obj).length));
                                    return;
                                } else {
                                    invokeMessage.returnValue = owner.convertToJS(
                                            ((Object[]) obj)[Integer.valueOf(index).intValue()]);
                                }
                                return;
                            } else if (obj instanceof JSFunctionCallback) {
                                invokeMessage.returnValue =
                                        owner.convertToJS(((JSFunctionCallback) obj).invoke(args));
                                return;
                            }
                            // Starting types for the lookup; a null argument has no class, so
                            // Object is used.
                            final Class[] paramClasses = new Class[args.length];
                            for (int i = 0; i < args.length; i++) {
                                final Object arg = args[i];
                                if (arg != null) {
                                    paramClasses[i] = arg.getClass();
                                } else {
                                    paramClasses[i] = Object.class;
                                }
                            }
                            final String methodName = invokeMessage.methodName;
                            // Handles JavaScript's conversion of a wrapped object to a primitive:
                            // the "number" hint gives NaN, and "string" or "default" give "[object
                            // " plus the class name. Any other hint, a hint that is not a string,
                            // or a wrong argument count throws, and the generic catch reports it.
                            if (methodName.equalsIgnoreCase("Symbol.toPrimitive")) {
                                if (args.length != 1) {
                                    throw new IllegalArgumentException();
                                }
                                Object object;
                                final String hint = (String) args[0];
                                if (hint.equalsIgnoreCase("number")) {
                                    object = Double.NaN;
                                } else if (hint.equalsIgnoreCase("string")) {
                                    object = "[object " + obj.getClass().getName() + "]";
                                } else if (hint.equalsIgnoreCase("default")) {
                                    object = "[object " + obj.getClass().getName() + "]";
                                } else {
                                    throw new IllegalArgumentException(
                                            "Unsupported 'Symbol.toPrimitive' hint: " + hint);
                                }
                                invokeMessage.returnValue = owner.wrapObject(object, objectAccessible);
                                return;
                            }
                            // Converts args in place, so the invoke below receives values matching
                            // the chosen parameter types.
                            final Method method = findMatchingMethod(obj, methodName, args, paramClasses);
                            // A restricted object exposes only annotated methods; an unannotated
                            // public method is refused before it is invoked.
                            if (objectAccessible) {
                                if (!method.isAnnotationPresent(JSAccessible.class)) {
                                    invokeMessage.errorMessage =
                                            "SecurityException: cannot access methods without @JSAccessible annotation.";
                                    return;
                                }
                            }
                            final Object result = method.invoke(obj, args);
                            // A void method leaves returnValue unset.
                            if (!method.getReturnType().equals(Void.TYPE)) {
                                invokeMessage.returnValue = owner.wrapObject(result, objectAccessible);
                            }
                        } catch (NoSuchMethodException e) {
                            invokeMessage.errorMessage = "NoSuchMethodException: " + e.getMessage();
                        } catch (IllegalAccessException e) {
                            invokeMessage.errorMessage = "IllegalAccessException: " + e.getMessage();
                        } catch (InvocationTargetException e) {
                            // Reports the exception thrown inside the invoked method rather than
                            // the reflective wrapper, falling back to the wrapper's message if
                            // there is no cause.
                            final Throwable cause = e.getCause();
                            invokeMessage.errorMessage = "InvocationTargetException: " + (cause != null
                                    ? cause.getMessage() : e.getMessage());
                        } catch (Exception e) {
                            invokeMessage.errorMessage = e.getClass().getName() + ": " + e.getMessage();
                        }
                    }
                }
            } else if (type == MessageType.OnRequestJSProperty) {
                final OnRequestJSPropertyMessage jsPropertyMessage =
                        (OnRequestJSPropertyMessage) message;
                if (owner.contextId.equals(jsPropertyMessage.contextId)) {
                    final Object obj = owner.getObject(
                            jsPropertyMessage.javaObjectId);
                    final String propertyName = jsPropertyMessage.propertyName;
                    if (obj == null) {
                        jsPropertyMessage.errorMessage =
                                "No Java objects are associated with the given JavaScript property.";
                        return;
                    } else if (propertyName.isEmpty()) {
                        jsPropertyMessage.errorMessage = "Looking for field without providing expected field name.";
                        return;
                    } else {
                        // An array's length and a public method of the requested name both leave
                        // the message with neither value nor error; only a public field produces a
                        // returnValue, with isField set.
                        final Class<?> objClass = obj.getClass();
                        //Getting `length`
                        if (objClass.isArray() && propertyName.equals("length")) {
                            //nothing to do
                        } else {
                            final Method method = ReflectionUtil.findPublicMethodByName(objClass, propertyName);
                            if (method == null) {
                                final Field field = ReflectionUtil.findPublicFieldByName(objClass, propertyName);
                                if (field != null) {
                                    // Restricted objects expose only annotated fields, matching
                                    // the rule used for method calls.
                                    if (isObjectAccessible(jsPropertyMessage.javaObjectId)
                                            && !field.isAnnotationPresent(JSAccessible.class)) {
                                        jsPropertyMessage.errorMessage =
                                                "SecurityException: cannot access field without @JSAccessible annotation.";
                                        return;
                                    }
                                    try {
                                        final Object fieldValue = field.get(obj);
                                        jsPropertyMessage.isField = true;
                                        jsPropertyMessage.returnValue = owner.convertToJS(fieldValue);
                                    } catch (IllegalAccessException e) {
                                        jsPropertyMessage.errorMessage = "Unable to read field value of " +
                                                objClass.getName() + '.' + field.getName() +
                                                " due to " + e.getLocalizedMessage();
                                    }
                                } else {
                                    jsPropertyMessage.errorMessage = "Neither public field nor method named '" +
                                            propertyName + "' exists in the " + objClass.getName() + " Java object.";
                                }
                            }
                        }
                    }
                }
            } else if (type == MessageType.OnUpdateJSProperty) {
                final OnUpdateJSPropertyMessage jsPropertyMessage =
                        (OnUpdateJSPropertyMessage) message;
                if (!owner.contextId.equals(jsPropertyMessage.contextId)) {
                    return;
                }
                final long objectId = jsPropertyMessage.javaObjectId;
                final Object obj = owner.getObject(objectId);
                final String propertyName = jsPropertyMessage.propertyName;
                if (obj == null) {
                    jsPropertyMessage.errorMessage =
                            "No Java objects are associated with the given JavaScript property.";
                    return;
                }
                if (propertyName.isEmpty()) {
                    jsPropertyMessage.errorMessage = "Looking for field without providing expected field name.";
                    return;
                }
                final Class<?> objClass = obj.getClass();
                // Unlike the read path, this lookup can find a non-public field, which is refused
                // with its own message before the annotation check.
                final Field field = ReflectionUtil.findFieldByName(objClass, propertyName);
                if (field != null) {
                    if (!Modifier.isPublic(field.getModifiers())) {
                        jsPropertyMessage.errorMessage =
                                "'" + propertyName + "' field is not public in object " + objClass.getName();
                        return;
                    }
                    final boolean objectAccessible = isObjectAccessible(objectId);
                    if (objectAccessible) {
                        if (!field.isAnnotationPresent(JSAccessible.class)) {
                            jsPropertyMessage.errorMessage =
                                    "SecurityException: cannot access field without @JSAccessible annotation.";
                            return;
                        }
                    }
                    final String updatedValue = jsPropertyMessage.propertyValue;
                    final String noSuchField =
                            "Unable to write " + updatedValue + " value to field of " + obj.getClass().getName() +
                                    '.' + field.getName() + ". Type conversion not supported.";
                    try {
                        // The new value arrives serialized; it is parsed once and then converted
                        // according to the field's declared type.
                        final SerializedValue jsValue =
                                SerializedValue.parseSingle(updatedValue);
                        Object objectValue;
                        final Class<?> fieldType = field.getType();
                        final JSValue jsObject = JSValueConverter.toJSValue(jsValue, owner);
                        // Null and undefined skip numeric conversion so they can reach the
                        // primitive check below. Other types, including double, boolean and
                        // String, fall through to the generic converter.
                        if (jsObject.isNull() || jsObject.isUndefined()) {
                            objectValue = JSValueConverter.toJavaObject(jsValue, owner);
                        } else if (fieldType.equals(long.class) || fieldType.equals(Long.class)) {
                            objectValue = jsObject.asNumber().getLong();
                        } else if (fieldType.equals(int.class) || fieldType.equals(Integer.class)) {
                            objectValue = jsObject.asNumber().getInteger();
                        } else if (fieldType.equals(byte.class) || fieldType.equals(Byte.class)) {
                            objectValue = jsObject.asNumber().getByte();
                        } else if (fieldType.equals(short.class) || fieldType.equals(Short.class)) {
                            objectValue = jsObject.asNumber().getShort();
                        } else if (fieldType.equals(float.class) || fieldType.equals(Float.class)) {
                            objectValue = jsObject.asNumber().getFloat();
                        } else {
                            objectValue = JSValueConverter.toJavaObject(jsValue, owner);
                        }
                        // A null value cannot be stored into a primitive field, so it is reported
                        // instead of being passed to Field.set.
                        if (objectValue == null && field.getType().isPrimitive()) {
                            jsPropertyMessage.errorMessage = "Unable to write null to primitive type field of " +
                                    obj.getClass().getName() + '.' + field.getName();
                        } else {
                            field.set(obj, objectValue);
                        }
                    } catch (IllegalAccessException e) {
                        jsPropertyMessage.errorMessage =
                                "IllegalAccessException: Unable to write " + updatedValue +
                                        " value to field of " + obj.getClass().getName() +
                                        '.' + field.getName() + " due to " + e.getLocalizedMessage();
                    } catch (IllegalStateException e) {
                        jsPropertyMessage.errorMessage = noSuchField + e.getLocalizedMessage();
                    } catch (IllegalArgumentException e) {
                        jsPropertyMessage.errorMessage = noSuchField + e.getLocalizedMessage();
                        return;
                    }
                } else {
                    // A missing field is reported differently depending on whether a public method
                    // of that name exists, so the caller learns the name refers to a method that
                    // cannot be assigned.
                    final Method method = ReflectionUtil.findPublicMethodByName(objClass, propertyName);
                    if (method != null) {
                        jsPropertyMessage.errorMessage =
                                String.format("No public field named '%1$s' is found in object " + objClass.getName() +
                                        ". '%1$s' is method and cannot be set.", propertyName);
                        return;
                    }
                    jsPropertyMessage.errorMessage = "NoSuchFieldException: No public field named '" + propertyName +
                            "' is found in object " + objClass.getName();
                }
            } else if (type == MessageType.OnGetObjectType) {
                final OnGetObjectTypeMessage objectTypeMessage =
                        (OnGetObjectTypeMessage) message;
                // Answers with the fully qualified Java class name of the stored object, or an
                // error if the ID is unknown in this context.
                if (owner.contextId.equals(objectTypeMessage.contextId)) {
                    final Object obj = owner.getObject(
                            objectTypeMessage.objectId);
                    if (obj == null) {
                        objectTypeMessage.errorMessage = "No such java object";
                        return;
                    } else {
                        objectTypeMessage.objectType = obj.getClass().getName();
                        return;
                    }
                }
            }
        }
    }
}
