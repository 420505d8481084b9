package com.teamdev.xpcom.util;

import com.teamdev.xpcom.XPCOMManager;

import org.mozilla.interfaces.nsIThreadJSContextStack;

/**
 * A wrapper of nsThreadJSContextStack component.
 * Pushes a safe js context to the JS context stack.
 * Could be use in the following way:
 * <code>
 * JsContextStack stack = new JsContextStack();
 * try{
 * stack.push();
 * //Any JS calls, like document parsing
 * ...
 * }
 * finally{
 * stack.pop();
 * }
 * </code>
 */
public final class JsContextStack {
    private final nsIThreadJSContextStack contextStack;

    /**
     * Gets new component instance.
     */
    public JsContextStack() {
        XPCOMManager manager = XPCOMManager.getInstance();
        // The context stack service is looked up once, when the wrapper is created.
        contextStack = manager.getService("@mozilla.org/js/xpc/ContextStack;1", nsIThreadJSContextStack.class);
    }

    /**
     * Pushes a safe js context to the JS context stack.
     */
    public final void push(){
        // Each push must be matched by exactly one pop, best placed in a finally block as shown
        // above. Otherwise the safe context stays on the stack.
        contextStack.push(contextStack.getSafeJSContext());
    }

    /**
     * Pops the JS context from the stack.
     */
    public final void pop(){
        // Removes the topmost context, whoever pushed it.
        contextStack.pop();
    }
}
