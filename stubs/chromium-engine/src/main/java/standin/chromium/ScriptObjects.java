package standin.chromium;

import org.openjdk.nashorn.api.scripting.AbstractJSObject;
import org.openjdk.nashorn.api.scripting.ScriptObjectMirror;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Part of the engine stand-in: the script objects of a page that the library holds by id, and
 * the Java objects the library sets on them. Values travel in the library's serialized form
 * ("s<UTF-8 length>:<text>:", "d<number>:", "b1:", "on:", "ou:", "oo36:<id>::" an object,
 * "oa36:<id>::" an array, "of36:<id>::" a function, "oj<n>:" or "ooj36:<id>:<n>:" a Java object,
 * "om<n>:" or "oom36:<id>:<n>:" a Java function). A Java object becomes a script object whose property reads ask the library for a
 * field's value (OnRequestJSProperty), whose property writes set the field (OnUpdateJSProperty),
 * and whose methods call the Java method (OnInvokeJSJavaEvent); the library sends each request
 * back with its answer on the render channel.
 */
final class ScriptObjects {
    static final int ON_INVOKE_JS_JAVA = 567, ON_REQUEST_JS_PROPERTY = 575, ON_UPDATE_JS_PROPERTY = 577;
    /** The error codes of an operation on a script object. */
    static final int SUCCESS = 0, BAD_CONTEXT = 1;

    /** How a request reaches the library and its answer comes back. */
    interface Library {
        Engine.Frame post(Engine.Out request, int uid) throws InterruptedException;

        int nextUid();
    }

    private final Library library;
    private final Map<String, Object> objects = new ConcurrentHashMap<String, Object>();
    private volatile String contextId = "";

    ScriptObjects(Library library) {
        this.library = library;
    }

    /** The page's context, empty before the first page. */
    String context() {
        return contextId;
    }

    /** A new page: a new context, and the objects of the page before are let go. */
    String newContext() {
        objects.clear();
        contextId = UUID.randomUUID().toString();
        return contextId;
    }

    boolean isCurrent(String context) {
        return contextId.equals(context);
    }

    Object object(String id) {
        return objects.get(id);
    }

    /** The id the library holds a script object by. */
    String idOf(Object object) {
        for (Map.Entry<String, Object> entry : objects.entrySet()) {
            if (entry.getValue() == object) {
                return entry.getKey();
            }
        }
        String id = UUID.randomUUID().toString();
        objects.put(id, object);
        return id;
    }

    String encode(Object value) {
        if (value == null) {
            return "on:";
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? "b1:" : "b0:";
        }
        if (value instanceof Number) {
            return "d" + ((Number) value).doubleValue() + ":";
        }
        if (value instanceof CharSequence) {
            String text = value.toString();
            return "s" + text.getBytes(StandardCharsets.UTF_8).length + ":" + text + ":";
        }
        if (value instanceof JavaObject) {
            JavaObject java = (JavaObject) value;
            String id = idOf(value);
            return "oo" + (java.function ? "m" : "j") + id.length() + ":" + id + ":" + java.id + ":";
        }
        if (value instanceof ScriptObjectMirror) {
            ScriptObjectMirror mirror = (ScriptObjectMirror) value;
            String type = mirror.isArray() ? "a" : mirror.isFunction() ? "f" : "o";
            String id = idOf(value);
            return "o" + type + id.length() + ":" + id + "::";
        }
        return "ou:";
    }

    /** The first value of a serialized run, as a script value (null for null and undefined). */
    Object decode(String serialized) {
        if (serialized == null || serialized.isEmpty()) {
            return null;
        }
        int[] at = {1};
        switch (serialized.charAt(0)) {
            case 's':
                return sized(serialized, at);
            case 'd':
                return Double.valueOf(until(serialized, at));
            case 'b':
                return serialized.charAt(1) == '1';
            case 'o': {
                char type = serialized.charAt(at[0]++);
                if (type == 'j' || type == 'm') {
                    return new JavaObject(Long.parseLong(until(serialized, at)), type == 'm');
                }
                if (type == 'o') {
                    char sub = serialized.charAt(at[0]);
                    if (sub == 'j' || sub == 'm') {
                        at[0]++;
                        sized(serialized, at);
                        return new JavaObject(Long.parseLong(until(serialized, at)), sub == 'm');
                    }
                }
                if (type == 'n' || type == 'u') {
                    return null;
                }
                return objects.get(sized(serialized, at));
            }
            default:
                throw new IllegalArgumentException("Unsupported value: " + serialized);
        }
    }

    /** Reads "<n>:<text>:" where n is the text's UTF-8 byte length. */
    private static String sized(String source, int[] at) {
        int bytes = Integer.parseInt(until(source, at));
        StringBuilder text = new StringBuilder();
        while (bytes > 0) {
            int codePoint = source.codePointAt(at[0]);
            at[0] += Character.charCount(codePoint);
            text.appendCodePoint(codePoint);
            bytes -= new String(Character.toChars(codePoint)).getBytes(StandardCharsets.UTF_8).length;
        }
        at[0]++;
        return text.toString();
    }

    private static String until(String source, int[] at) {
        int end = source.indexOf(':', at[0]);
        String token = source.substring(at[0], end);
        at[0] = end + 1;
        return token;
    }

    private Engine.Frame ask(Engine.Out request, int uid) {
        try {
            Engine.Frame reply = library.post(request, uid);
            if (reply == null) {
                throw new IllegalStateException("The library did not answer.");
            }
            return reply;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
    }

    /** A Java object (or a Java function) of the library, as the page sees it. */
    final class JavaObject extends AbstractJSObject {
        private final long id;
        private final boolean function;
        private final String context = contextId;

        JavaObject(long id, boolean function) {
            this.id = id;
            this.function = function;
        }

        @Override
        public boolean isFunction() {
            return function;
        }

        @Override
        public Object call(Object thiz, Object... args) {
            return invoke("", args);
        }

        /** A field's value, or a function calling the method of that name. */
        @Override
        public Object getMember(String name) {
            int uid = library.nextUid();
            Engine.Frame reply = ask(new Engine.Out(ON_REQUEST_JS_PROPERTY, uid).l(id).s(context).s(name)
                    .b(false).s("").s(""), uid);
            reply.body.getLong();
            reply.string();
            reply.string();
            boolean isField = reply.bool();
            String value = reply.string();
            String error = reply.string();
            if (!error.isEmpty()) {
                return null;
            }
            if (isField) {
                return decode(value);
            }
            return new AbstractJSObject() {
                @Override
                public boolean isFunction() {
                    return true;
                }

                @Override
                public Object call(Object thiz, Object... args) {
                    return invoke(name, args);
                }
            };
        }

        @Override
        public void setMember(String name, Object value) {
            int uid = library.nextUid();
            Engine.Frame reply = ask(new Engine.Out(ON_UPDATE_JS_PROPERTY, uid).l(id).s(context).s(name)
                    .s(encode(value)).s(""), uid);
            reply.body.getLong();
            reply.string();
            reply.string();
            reply.string();
            String error = reply.string();
            if (!error.isEmpty()) {
                throw new IllegalStateException(error);
            }
        }

        private Object invoke(String method, Object[] args) {
            StringBuilder parameters = new StringBuilder();
            for (Object arg : args) {
                parameters.append(encode(arg));
            }
            int uid = library.nextUid();
            Engine.Frame reply = ask(new Engine.Out(ON_INVOKE_JS_JAVA, uid).l(id).s(context).s(method)
                    .s(parameters.toString()).s("").s(""), uid);
            reply.body.getLong();
            reply.string();
            reply.string();
            reply.string();
            String value = reply.string();
            String error = reply.string();
            if (!error.isEmpty()) {
                throw new IllegalStateException(error);
            }
            return decode(value);
        }
    }
}
