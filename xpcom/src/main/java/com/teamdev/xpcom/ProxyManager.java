/*
 * Single shared helper that wraps XPCOM objects in proxies whose calls run on the main thread. The
 * instance is created lazily with double-checked locking and, on construction, looks up the proxy
 * object manager and thread manager through XPCOMManager. Each method derives the interface IID
 * from the given class with XPCOMManager.guessIID and asks for a proxy on the current main thread.
 */
package com.teamdev.xpcom;

import org.mozilla.interfaces.nsIComponentManager;
import org.mozilla.interfaces.nsIProxyObjectManager;
import org.mozilla.interfaces.nsISupports;
import org.mozilla.interfaces.nsIThread;
import org.mozilla.interfaces.nsIThreadManager;
import org.mozilla.xpcom.Mozilla;

public class ProxyManager {
    /**
     * Marked volatile so a thread that sees a non-null value in the unsynchronized first check
     * also sees a fully constructed object.
     */
    private static volatile ProxyManager instance;
    private final XPCOMManager xpcomManager = XPCOMManager.getInstance();
    /**
     * Looked up by a class ID string, not a contract ID, through the same XPCOMManager.getService
     * call.
     */
    private final nsIProxyObjectManager proxyObjectManager =
            (nsIProxyObjectManager) xpcomManager.getService(
                    "{eea90d41-b059-11d2-915e-c12b696c9333}",
                    nsIProxyObjectManager.NS_IPROXYOBJECTMANAGER_IID);
    private final nsIThreadManager threadManager =
            xpcomManager.getService(
                    "@mozilla.org/thread-manager;1", nsIThreadManager.class);

    public static ProxyManager getInstance() {
        if (null == instance) {
            synchronized (ProxyManager.class) {
                if (null == instance) {
                    instance = new ProxyManager();
                }
            }
        }
        return instance;
    }

    private ProxyManager() {
    }

    /**
     * With sync true each proxied call waits for the main thread to finish it; with false the call
     * is queued and returns without waiting.
     */
    public nsISupports proxyForObject(nsISupports object,
                                      final Class intf,
                                      final boolean sync) {
        final nsIThread mainThread = threadManager.getMainThread();
        final String iid = XPCOMManager.guessIID(intf);
        return proxyObjectManager
                .getProxyForObject(mainThread,
                        iid,
                        object,
                        sync ?
                                nsIProxyObjectManager.INVOKE_SYNC :
                                nsIProxyObjectManager.INVOKE_ASYNC);
    }

    /**
     * Unlike proxyForObject there is no mode choice here: the service proxy is always synchronous.
     */
    public nsISupports getProxiedService(String contractId, final Class clazz) {
        final nsISupports service = xpcomManager.getService(contractId, clazz);
        final nsIThread mainThread = threadManager.getMainThread();
        final String iid = XPCOMManager.guessIID(clazz);
        // synchronous invocation
        return proxyObjectManager.getProxyForObject(mainThread,
                iid,
                service,
                nsIProxyObjectManager.INVOKE_SYNC);
    }

    /**
     * Synchronized on this instance. The component is created through a synchronous proxy of the
     * component manager, so creation itself happens on the main thread, and the new object is then
     * wrapped again using the requested mode.
     */
    public synchronized nsISupports
    createComponetProxy(final String contractID,
                        final Class clazz,
                        final boolean sync) {
        final nsISupports componentManager =
                proxyForObject(
                        Mozilla.getInstance().getComponentManager(),
                        nsIComponentManager.class, true);

        final nsISupports componet =
                ((nsIComponentManager) componentManager)
                        .createInstanceByContractID(contractID,
                                null,
                                XPCOMManager.guessIID(clazz));

        return proxyForObject(componet, clazz, sync);
    }
}
