/*
 * Base for the client side of the binding: subclasses supply the auth info and the callbacks that
 * BindingSession invokes for delegated requests, return codes, results and binding hashes, while
 * the final methods build the module info and hold the process status. The static helpers all
 * forward to the static facade, which must be assigned before any of them, or BindingSession, is
 * used.
 */
package com.dralenia.bridge;

import com.dralenia.peig.ClientRequest;
import com.dralenia.peig.PeigResult;
import com.dralenia.operation.PeigInputType;
import com.dralenia.operation.ProcessStatus;
import com.dralenia.operation.ReturnCode;
import com.dralenia.protocol.ModuleInfo;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public abstract class ClientBase {

    /**
     * Shared by all instances and assigned from outside; every static helper below dereferences
     * it.
     */
    public static CryptoFacade facade;

    protected final Map<String, ModuleInfo> requestInfos;
    /**
     * Reported through createRequestInfo; BindingSession.sendStatus changes it right before
     * building the info for a status report.
     */
    private ProcessStatus status = ProcessStatus.PP_STATUS_ACTIVE;

    public ClientBase() {
        this.requestInfos = new HashMap<String, ModuleInfo>();
    }

    /**
     * Fixed technology, module and version values, plus the current status code passed through the
     * facade's decodeText.
     */
    public final ModuleInfo createRequestInfo() {
        ModuleInfo nfo = new ModuleInfo();
        nfo.setTechnologyName(encodeText("DRALENIA"));
        nfo.setModuleName(encodeText("PP2"));
        nfo.setModuleVersion(versionTag("V2.5"));
        nfo.setModuleStatus(decodeText(status.getCode()));
        return nfo;
    }

    public abstract ModuleInfo createAuthInfo();

    public abstract PeigResult handleRequest(ClientRequest request, PeigInputType inputType);

    public abstract void onReturnCode(ReturnCode rc);

    public abstract void onResponse(PeigResult result);

    public abstract void handleBinding(ClientRequest request, byte[] binding);

    public final void setStatus(ProcessStatus status) {
        this.status = status;
    }

    public static byte[] encrypt(byte[] binmessagein) throws IOException {
        return facade.encrypt(binmessagein);
    }

    public static byte[] decrypt(byte[] binmessagein) throws IOException {
        return facade.decrypt(binmessagein);
    }

    public static byte[] encodeBytes(byte[] S) {
        return facade.encodeBytes(S);
    }

    public static String encodeText(String str) {
        return facade.encodeText(str);
    }

    public static String decodeText(String str) {
        return facade.decodeText(str);
    }

    public static String intName(int subv) {
        return facade.intName(subv);
    }

    public static String versionTag(String moduleVersion) {
        return facade.versionTag(moduleVersion);
    }

    public static String inputTypeName(PeigInputType inputType) {
        return facade.inputTypeName(inputType);
    }

    public static char[] toCharArray(String str) {
        return facade.toCharArray(str);
    }

    public static ReturnCode returnCode(String rc) {
        return facade.returnCode(rc);
    }

    public static String decodeBase64(String str) {
        return facade.decodeBase64(str);
    }

}
