/*
 * Adds and removes Java DOM event listeners on Gecko nodes by wrapping each Java listener in a
 * DOMEventListener and attaching that wrapper to the node's nsIDOMEventTarget on the XPCOM thread.
 * The two maps share one wrapper among all registrations of a Java listener and count those
 * registrations, so the wrapper is disposed only when the last one is removed. Add and remove
 * ignore nodes that are not DomProxy instances, and dispatch goes straight to the node's own
 * EventTarget.
 */
package com.teamdev.jxbrowser.gecko15.dom;

import com.teamdev.jxbrowser.gecko15.xpcom.XPCOM;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIDOMEventTarget;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Node;
import org.w3c.dom.events.Event;
import org.w3c.dom.events.EventException;
import org.w3c.dom.events.EventListener;
import org.w3c.dom.events.EventTarget;

public class DOMEvents {

    /**
     * Keyed by the Java listener only: adding the same listener again, even for another node or
     * type, reuses the stored wrapper.
     */
    private final Map<EventListener, DOMEventListener> listenerMap = new HashMap<EventListener, DOMEventListener>();

    /**
     * Number of registrations that currently share the wrapper of each Java listener.
     */
    private final Map<EventListener, Integer> listenerCounts = new HashMap<EventListener, Integer>();

    /**
     * Runs synchronously through invokeAndWait, so the listener is attached to the native target
     * by the time this method returns.
     */
    public void addEventListener(final Node node, final String type, final EventListener eventListener,
                                 final boolean useCapture) {
        if (node instanceof DomProxyFactory.DomProxy) {
            XPCOM.invokeAndWait(new Runnable() {
                public void run() {
                    DomProxyFactory.DomProxy domProxy = (DomProxyFactory.DomProxy) node;
                    nsIDOMEventTarget nsEventTarget = XPCOM.queryInterface(domProxy.getImplementingEntity(),
                            nsIDOMEventTarget.class);

                    DOMEventListener listener = listenerMap.get(eventListener);
                    if (listener == null) {
                        listener = new DOMEventListener(eventListener);
                    }
                    // Read again on every call with a default of false; only the value "true", in
                    // any letter case, turns on untrusted events.
                    boolean wantsUntrusted = Boolean.valueOf(
                            System.getProperty("jxbrowser.mozilla15.events.wants-untrusted", "false"));

                    nsEventTarget.addEventListener(type, listener, useCapture, wantsUntrusted);

                    // The maps change only after the native add returns, so an add that throws
                    // leaves the count unchanged. Example: adding L to two nodes gives a count of
                    // 2.
                    listenerMap.put(eventListener, listener);
                    Integer count = listenerCounts.get(eventListener);
                    listenerCounts.put(eventListener, count == null ? 1 : count + 1);
                }
            });
        }
    }

    public void removeEventListener(final Node node, final String type, final EventListener eventListener,
                                    final boolean useCapture) {
        if (node instanceof DomProxyFactory.DomProxy) {
            XPCOM.invokeAndWait(new Runnable() {
                public void run() {
                    DomProxyFactory.DomProxy domProxy = (DomProxyFactory.DomProxy) node;
                    nsIDOMEventTarget nsEventTarget = XPCOM.queryInterface(domProxy.getImplementingEntity(),
                            nsIDOMEventTarget.class);
                    // A listener that was never added, or is already fully removed, has no
                    // wrapper, and then nothing happens.
                    DOMEventListener listener = listenerMap.get(eventListener);
                    if (listener != null) {
                        nsEventTarget.removeEventListener(type, listener, useCapture);
                        Integer count = listenerCounts.get(eventListener);
                        // Continuing the example, the first removal lowers the count to 1 and
                        // keeps the wrapper. The second removal drops both map entries and
                        // disposes the wrapper; a missing count is treated as the last
                        // registration.
                        if (count == null || count <= 1) {
                            listenerMap.remove(eventListener);
                            listenerCounts.remove(eventListener);
                            listener.dispose();
                        } else {
                            listenerCounts.put(eventListener, count - 1);
                        }
                    }
                }
            });
        }
    }

    /**
     * Unlike add and remove, this does not go through the XPCOM thread, and it throws
     * IllegalArgumentException for a node that is not an EventTarget.
     */
    public boolean dispatchEvent(final Node node, Event evt) throws EventException {
        if (node instanceof EventTarget) {
            return ((EventTarget) node).dispatchEvent(evt);
        } else {
            throw new IllegalArgumentException("The node parameter doesn't implement EventTarget interface.");
        }
    }

}
