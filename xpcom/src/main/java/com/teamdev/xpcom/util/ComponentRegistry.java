/*
 * Registers and unregisters XPCOM factories through Mozilla's component registrar. Instances keep
 * the registrar fetched at construction, while the static registerFactory2 fetches its own.
 */
package com.teamdev.xpcom.util;

import org.mozilla.interfaces.nsIComponentManagerObsolete;
import org.mozilla.interfaces.nsIComponentRegistrar;
import org.mozilla.interfaces.nsIFactory;
import org.mozilla.xpcom.Mozilla;

public final class ComponentRegistry {
    private final nsIComponentRegistrar registrar;

    public ComponentRegistry() {
        registrar = Mozilla.getInstance().getComponentRegistrar();
    }

    public final String unregisterContract(String contractId) {
        // The obsolete component manager interface is queried from the registrar because it
        // provides findFactory, which supplies the live factory that unregisterFactory needs.
        nsIComponentManagerObsolete manager = (nsIComponentManagerObsolete)registrar.queryInterface(nsIComponentManagerObsolete.NS_ICOMPONENTMANAGEROBSOLETE_IID);

        String cid = registrar.contractIDToCID(contractId);
        nsIFactory factoryInstance = manager.findFactory(cid);
        registrar.unregisterFactory(cid, factoryInstance);
        return cid;
    }

    public static void registerFactory2(String cid, String contractId, String name, nsIFactory factory){
        Mozilla mozilla = Mozilla.getInstance();
        nsIComponentRegistrar registrar = mozilla.getComponentRegistrar();
        // Note the argument order: name comes before contractId in this call.
        registrar.registerFactory(cid, name, contractId, factory);
    }
}
