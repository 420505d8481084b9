/*
 * Mixes static parsing and value-wrapping helpers with one piece of instance state.
 * parseContextMenuItems decodes a serialized menu into a tree of ContextMenuItem objects, moving
 * one shared cursor through the string and recursing into nested items. The synchronized context
 * list holds JSContext objects without duplicates and finds them by frame and world id.
 * createJSValue chooses a JSValue wrapper for an info object, and the create methods build
 * pointer-backed wrappers bound to a context.
 */
package com.teamdev.jxbrowser.chromium;

import java.util.ArrayList;
import java.util.List;

class ChromiumHelper {

    /*
     * Parses a serialized list of context menu items. Each item's fields
     * are separated by '|' and nested sub items start with '{'.
     */
    static List<ContextMenuItem> parseContextMenuItems(String contextMenuItemStr) {
        List<ContextMenuItem> contextMenuItems = new ArrayList<>();
        // A one-element array serves as a cursor that the recursive parser advances in place, so
        // the caller sees how far each item consumed.
        int[] pos = new int[]{0};
        while (pos[0] < contextMenuItemStr.length()) {
            // Skips the single character that precedes each top-level item; an empty string
            // returns an empty list.
            pos[0]++;
            ContextMenuItem contextMenuItem
                    = parseContextMenuItem(contextMenuItemStr, pos);
            contextMenuItems.add(contextMenuItem);
        }
        return contextMenuItems;
    }

    private static ContextMenuItem parseContextMenuItem(String str, int[] pos) {
        // Example "{Copy|0|5|0|1|}": after the leading skip the cursor is at 1, the label is
        // "Copy", and the cursor moves to 6.
        int labelEndIndex = str.indexOf('|', pos[0]);
        String label = str.substring(pos[0], labelEndIndex);
        pos[0] = labelEndIndex + 1;
        // Both increments run left to right, so this reads the one character at pos and moves pos
        // by two, skipping the separator after it; in the example, type is 0 and pos becomes 8.
        // The type is therefore a single digit, and a digit outside the range of
        // ContextMenuItemType throws ArrayIndexOutOfBoundsException.
        int type = Integer.valueOf(str.substring(pos[0]++, pos[0]++));
        int actionStringEnd = str.indexOf('|', pos[0]);
        // The action may span several digits and ends at the next '|'; in the example it is 5 and
        // pos becomes 10.
        int action = Integer.valueOf(str.substring(pos[0], actionStringEnd));
        pos[0] = actionStringEnd + 1;
        // Checked and enabled are one character each, with only "1" meaning true; in the example
        // that gives false and true, leaving pos at 14.
        boolean checked = "1".equals(str.substring(pos[0]++, pos[0]++));
        boolean enabled = "1".equals(str.substring(pos[0]++, pos[0]++));
        List<ContextMenuItem> subModel = new ArrayList<>();
        // Each '{' here starts a nested item that is parsed recursively; a string that ends before
        // this point throws StringIndexOutOfBoundsException.
        while (str.charAt(pos[0]) == '{') {
            pos[0]++;
            subModel.add(parseContextMenuItem(str, pos));
        }
        // Consumes the character that closes the item; in the example that is index 14, which
        // brings pos to 15, the string's length.
        pos[0]++;
        return new ContextMenuItem(label, ContextMenuItemType.values()[type],
                checked, enabled, action, subModel);
    }

    //------- jssupport ------

    private final List<JSContext> contexts = new ArrayList<JSContext>();

    /**
     * Returns a snapshot copy, so callers may iterate it while other threads add or remove
     * contexts.
     */
    public synchronized List<JSContext> getContexts() {
        return new ArrayList<JSContext>(contexts);
    }

    public synchronized void addContext(JSContext context) {
        // Duplicates are detected with equals, so adding the same context twice keeps one entry.
        if (!contexts.contains(context)) {
            contexts.add(context);
        }
    }

    public synchronized void removeContext(JSContext context) {
        contexts.remove(context);
    }

    /**
     * Linear scan that returns the first context matching both ids, or null when none does.
     */
    public synchronized JSContext findContext(long frameId, long worldId) {
        for (JSContext context : contexts) {
            if (context.getFrameId() == frameId && context.getWorldId() == worldId) {
                return context;
            }
        }
        return null;
    }

    /**
     * The predicates are tested in a fixed order and the first one that holds picks the wrapper.
     * The object-like kinds take the long from o() as their pointer, and the plain number, string
     * and boolean kinds copy their value out of the info object.
     */
    static JSValue createJSValue(al jsValueInfo, JSContext context) {

        if (jsValueInfo.g()) {
            return new ak();
        } else if (jsValueInfo.h()) {
            return new JSUndefined();
        } else if (jsValueInfo.e()) {
            return createJSObject(jsValueInfo.o(), context);
        } else if (jsValueInfo.k()) {
            return createJSBooleanObject(jsValueInfo.o(), context);
        } else if (jsValueInfo.i()) {
            return createJSNumberObject(jsValueInfo.o(), context);
        } else if (jsValueInfo.j()) {
            return createJSStringObject(jsValueInfo.o(), context);
        } else if (jsValueInfo.a()) {
            final double value = jsValueInfo.l();
            return new JSNumber(value);
        } else if (jsValueInfo.b()) {
            final String value = jsValueInfo.n();
            return new JSString(value);
        } else if (jsValueInfo.c()) {
            final boolean value = jsValueInfo.m();
            return new JSBoolean(value);
        } else if (jsValueInfo.f()) {
            return createJSFunction(jsValueInfo.o(), context);
        } else if (jsValueInfo.d()) {
            return createJSArray(jsValueInfo.o(), context);
        }

        // Reached only when no predicate holds.
        throw new IllegalArgumentException("Failed to create JSValue from " + jsValueInfo);
    }

    /**
     * Each create method wraps the given pointer together with the context and nothing else.
     */
    static JSObject createJSObject(long ptr, JSContext context) {
        return new JSObject(ptr, context);
    }

    static JSNumberObject createJSNumberObject(long ptr, JSContext context) {
        return new JSNumberObject(ptr, context);
    }

    static JSStringObject createJSStringObject(long ptr, JSContext context) {
        return new JSStringObject(ptr, context);
    }

    static JSBooleanObject createJSBooleanObject(long ptr, JSContext context) {
        return new JSBooleanObject(ptr, context);
    }

    static JSArray createJSArray(long ptr, JSContext context) {
        return new JSArray(ptr, context);
    }

    static JSFunction createJSFunction(long ptr, JSContext context) {
        return new JSFunction(ptr, context);
    }

}
