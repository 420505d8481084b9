/*
 * Base environment for the binding side; subclasses supply the PEIG module info, local QR display
 * and clearing, local PEIG requests, result handling and message display. It keeps a module map
 * and the proxy status. It builds the proxy's own module info from fixed names and the current
 * status through BindingConvertor_ref, whose instance must already be set.
 */
package com.dralenia.binding;

import com.dralenia.iface.ModuleInfoType;
import com.dralenia.peig_core.PeigCoreInput;
import com.dralenia.peig_core.PeigCoreResult;
import com.dralenia.peig_core.enums.PPStatus;
import com.dralenia.peig_core.enums.PeigInputType;
import com.dralenia.peig_core.enums.PeigReturnCode;

import java.util.HashMap;
import java.util.Map;

public abstract class BindingCoreIOEnv {

    /**
     * Starts empty; the map cannot be reassigned, but subclasses can add or remove entries.
     */
    protected final Map<String, ModuleInfoType> modules;
    /**
     * Active by default; setPeigProxyStatus changes it, and later getPeigProxyModuleInfo calls
     * report the new value.
     */
    protected PPStatus statusCode=PPStatus.PP_STATUS_ACTIVE;



    public BindingCoreIOEnv() {
        this.modules = new HashMap<String, ModuleInfoType>();
    }

    public ModuleInfoType getPeigProxyModuleInfo() {
        // A new object is built on each call, so changing a returned object does not affect later
        // results.
        ModuleInfoType moduleInfo=new ModuleInfoType();
        moduleInfo.setTechnologyName(BindingConvertor_ref.doR3Name("DRALENIA"));
        moduleInfo.setModuleName(BindingConvertor_ref.doR3Name(BindingCore.MODULE_PP2));
        moduleInfo.setModuleVersion(BindingConvertor_ref.doR3Version("V2.5"));
        moduleInfo.setModuleStatus(BindingConvertor_ref.doR3Status(statusCode.getValue()));
        return moduleInfo;
    }

    abstract public ModuleInfoType getPeigModuleInfo();

    abstract public void doRequestLocalQrDisplay(PeigCoreInput input, byte[] nonce, PeigInputType type);

    abstract public PeigCoreResult doRequestLocalPeig(PeigCoreInput input, PeigInputType inputType);

    abstract public void doApplyResult(PeigCoreResult result, PeigInputType inputType);

    abstract public void doDisplayMessage(PeigReturnCode in);

    abstract public void doClearLocalQrDisplay();

    public void setPeigProxyStatus(PPStatus ppStatus) {
        this.statusCode=ppStatus;
    }




}
