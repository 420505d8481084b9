/*
 * Exposes the BindingConvertor_interface methods as static calls that all forward to one shared
 * implementation held in instance. The private constructor keeps the class from being created or
 * extended from outside, so it serves only as this static entry point. Code must assign instance
 * before any forwarding call. While it is null, every such call fails with a NullPointerException,
 * and so does BindingCoreIOEnv.getPeigProxyModuleInfo, which goes through these methods.
 */
package com.dralenia.binding;

import com.dralenia.iface.ADUCIDrequest;
import com.dralenia.iface.PubKeyType;
import com.dralenia.peig_core.enums.PeigInputType;
import com.dralenia.peig_core.enums.PeigReturnCode;

import java.io.IOException;

public abstract class BindingConvertor_ref {

    /**
     * Public and mutable, so any code can replace the implementation; calls made after the change
     * use the new one.
     */
    public static BindingConvertor_interface instance = null;

    private BindingConvertor_ref() {
    }

    public static BindingConvertor_interface getInstance() {
        // Returns null when no implementation has been assigned yet.
        return instance;
    }

    public static byte[] doR3AuthId(byte[] iAuthid) {
        return instance.doR3AuthId(iAuthid);
    }

    public static String doR3BindingIntefaceVersion(int iIPEIGinterface) {
        return instance.doR3BindingIntefaceVersion(iIPEIGinterface);
    }

    public static ADUCIDrequest doR3ErrorMessage(PeigReturnCode iNotificationtype) {
        return instance.doR3ErrorMessage(iNotificationtype);
    }

    public static String doR3Name(String iModulename) {
        return instance.doR3Name(iModulename);
    }

    public static String doR3PeigInputType(PeigInputType iType) {
        return instance.doR3PeigInputType(iType);
    }

    public static PubKeyType doR3PubKey(byte[] iPubKey) {
        return instance.doR3PubKey(iPubKey);
    }

    public static String doR3Status(String iStatusTXT) {
        return instance.doR3Status(iStatusTXT);
    }

    public static String doR3Version(String iVersionTXT) {
        return instance.doR3Version(iVersionTXT);
    }

    /**
     * An IOException from the implementation passes straight to the caller, as it does in
     * doPpSignedItem.
     */
    public static byte[] doPpEnX(byte[] iencX) throws IOException {
        return instance.doPpEnX(iencX);
    }

    public static byte[] doPpSignedItem(byte[] iitem) throws IOException {
        return instance.doPpSignedItem(iitem);
    }

    public static PeigReturnCode doPpStatusSP(String iStatusTXT) {
        return instance.doPpStatusSP(iStatusTXT);
    }

    public static char[] doPpUrl(String iaaim) {
        return instance.doPpUrl(iaaim);
    }

    public static String doPpVersion(String iVersion) {
        return instance.doPpVersion(iVersion);
    }
}
