/*
 * Its constructor obtains a synchronous main-thread proxy of the observer service, using an empty
 * contract ID, and discards it.
 */
package com.teamdev.xpcom;

import org.mozilla.interfaces.nsIObserverService;

public class ObserverManager {

    public ObserverManager() {
        ProxyManager proxyManager = ProxyManager.getInstance();
        proxyManager.getProxiedService("", nsIObserverService.class);
    }

}
