/*
 * Exposes every PEIG/R5 conversion as a static method that forwards to the implementation held in
 * the static instance field. Many array arguments pass through Arrays.clone from
 * com.dralenia.tools before they are handed over. Object, String and some char-array arguments,
 * and every return value, go through untouched. The instance must be assigned before the first
 * call, because nothing here assigns it or checks it for null.
 */
package com.dralenia.env;

import com.dralenia.iface.ADUCIDrequest;
import com.dralenia.iface.AuthenticationVectorType;
import com.dralenia.iface.ExtObjectType;
import com.dralenia.iface.LocalParameterType;
import com.dralenia.iface.MgmtPeigType;
import com.dralenia.iface.PubKeyType;
import com.dralenia.iface.SecurityParametersType;
import com.dralenia.peig_core.PeigCoreAuthVector;
import com.dralenia.peig_core.PeigCoreEncryptedPeigManagementRecord;
import com.dralenia.peig_core.PeigCoreExObjectEncryptedMethodParameter;
import com.dralenia.peig_core.PeigCoreSecurityProfile;
import com.dralenia.peig_core.enums.LCParamName;
import com.dralenia.peig_core.enums.PeigInputType;
import com.dralenia.peig_core.enums.PeigObjectMethod;
import com.dralenia.peig_core.enums.PeigReturnCode;
import com.dralenia.tools.Arrays;

import java.io.IOException;
import java.util.List;

/**
 * Conversion functions reference class between R5 and PEIG
 * 
 */
public abstract class PeigCoreR5Convertor_ref {

    /**
     * The private constructor together with abstract keeps the class from being instantiated or
     * extended from outside, so it is used only through its static members.
     */
    private PeigCoreR5Convertor_ref() {
    };

    /**
     * This field is public, mutable and starts as null, so any static method called before an
     * implementation is stored here fails with a NullPointerException. The field is not volatile
     * and its reads are not synchronized, so it has to be set before other threads start using the
     * facade.
     */
    public static PeigCoreR5Convertor_interface instance = null;

    public static ADUCIDrequest doErrorMessage(PeigReturnCode statusPeig) {
        return instance.doErrorMessage(statusPeig);
    }

    // ----------------------------------------------------------------------------------------------
    // from PEIG 2(Browser Control) to R5
    // ----------------------------------------------------------------------------------------------
    public static String doR5StatusPEIG(PeigReturnCode istat) {
        return instance.doR5StatusPEIG(istat);
    }

    public static byte[] doR5Uid(byte[] iUid) {
        // The UID array goes through Arrays.clone before the implementation sees it. The same
        // wrapping is used in doR5PubKey, doR5Rs, doR5Authid, doR5SignedZ and doR5SpId, and in the
        // byte-array methods toward PEIG.
        return instance.doR5Uid(Arrays.clone(iUid));
    }

    public static PubKeyType doR5PubKey(byte[] iPubKey) {
        return instance.doR5PubKey(Arrays.clone(iPubKey));
    }

    public static byte[] doR5Rs(byte[] irs) {
        return instance.doR5Rs(Arrays.clone(irs));
    }

    public static byte[] doR5Authid(byte[] iAuthid) {
        return instance.doR5Authid(Arrays.clone(iAuthid));
    }

    public static String doR5R3IntefaceVersion() {
        return instance.doR5R3IntefaceVersion();
    }

    public static String doR5R2IntefaceVersion() {
        return instance.doR5R2IntefaceVersion();
    }

    public static String doR5LocalIntefaceVersion() {
        return instance.doR5LocalIntefaceVersion();
    }

    public static String doR5ExObjectName(char[] objectName) {
        // objectName is passed on without Arrays.clone, unlike the spid array in doR5SpId, so the
        // implementation receives the caller's own array.
        return instance.doR5ExObjectName(objectName);
    }

    public static SecurityParametersType doR5SecurityParam(PeigCoreSecurityProfile sProf, int outVersion) {
        return instance.doR5SecurityParam(sProf, outVersion);
    }

    public static byte[] doR5SignedZ(byte[] sZ) {
        return instance.doR5SignedZ(Arrays.clone(sZ));
    }

    public static String doR5SpId(char[] ispid) {
        // The char-array spid is wrapped with Arrays.clone in the same way as the byte arrays.
        return instance.doR5SpId(Arrays.clone(ispid));
    }

    public static MgmtPeigType doR5MgmtPeig(PeigCoreEncryptedPeigManagementRecord mgmtPeigRecord, int outVersion) {
        // The management record and the outVersion number are forwarded as they are.
        return instance.doR5MgmtPeig(mgmtPeigRecord, outVersion);
    }

    public static String doR5PeigInputType(PeigInputType iType) {
        return instance.doR5PeigInputType(iType);
    }

    public static AuthenticationVectorType doR5AuthVectorItem(PeigCoreAuthVector authVectorItem, int outVersion) {
        return instance.doR5AuthVectorItem(authVectorItem, outVersion);
    }

    // ----------------------------------------------------------------------------------------------
    // from R5 to PEIG 2 Browser Control
    // ----------------------------------------------------------------------------------------------
    public static char[] doPeigSpId(String iSpId) {
        // Conversions toward PEIG return char arrays for names and identifiers, and each returned
        // array comes straight from the implementation.
        return instance.doPeigSpId(iSpId);
    }

    public static byte[] doPeigUidSP(byte[] iUid) throws IOException {
        // Any IOException from the implementation propagates to the caller unchanged.
        return instance.doPeigUidSP(Arrays.clone(iUid));
    }

    public static PeigCoreSecurityProfile doPeigSecurityProfile(SecurityParametersType sPar, int outVersion) {
        return instance.doPeigSecurityProfile(sPar, outVersion);
    }

    public static byte[] doPeigPubKey(PubKeyType iPubKey) throws IOException {
        // The public key arrives as an R5 object, so no Arrays.clone is applied here.
        return instance.doPeigPubKey(iPubKey);
    }

    public static PeigReturnCode doPeigStatusSP(String istat) {
        return instance.doPeigStatusSP(istat);
    }

    public static PeigReturnCode doPeigStatusPEIG(String istat) {
        return instance.doPeigStatusPEIG(istat);
    }

    public static byte[] doPeigSignedItem(byte[] iitem) throws IOException {
        return instance.doPeigSignedItem(Arrays.clone(iitem));
    }

    public static byte[] doPeigAuthid(byte[] iaid) throws IOException {
        return instance.doPeigAuthid(Arrays.clone(iaid));
    }

    public static String doPeigVersion(String iver) {
        return instance.doPeigVersion(iver);
    }

    public static char[] doPeigSpDisplayName(String ispdn) {
        return instance.doPeigSpDisplayName(ispdn);
    }

    public static byte[] doPeigSpDisplayIcon(byte[] isdi) throws IOException {
        return instance.doPeigSpDisplayIcon(Arrays.clone(isdi));
    }

    public static char[] doPeigUriName(String uri) {
        return instance.doPeigUriName(uri);
    }

    public static char[] doPeigExObjectName(String iname) {
        return instance.doPeigExObjectName(iname);
    }

    public static byte[] doPeigEnX(byte[] enX) throws IOException {
        return instance.doPeigEnX(Arrays.clone(enX));
    }

    public static PeigObjectMethod doPeigExMethod(String exMethod) {
        return instance.doPeigExMethod(exMethod);
    }

    public static char[] doPeigReturnName(String iname) {
        return instance.doPeigReturnName(iname);
    }

    /**
     * The same List object is forwarded in both directions of the encrypted action conversion, so
     * any change the implementation makes to it is visible to the caller.
     */
    public static ExtObjectType doR5EncryptedAction(List<PeigCoreExObjectEncryptedMethodParameter> in, int outVersion) {
        return instance.doR5EncryptedAction(in, outVersion);
    }

    public static LocalParameterType doR5LocalParameter(LCParamName parameterName, String parameterValue) {
        return instance.doR5LocalParameter(parameterName, parameterValue);
    }

    public static List<PeigCoreExObjectEncryptedMethodParameter> doPeigEncryptedAction(ExtObjectType object, int outVersion) throws IOException {
        return instance.doPeigEncryptedAction(object, outVersion);
    }

    public static PeigCoreAuthVector doPeigAuthVectorItem(AuthenticationVectorType in, int outVersion) throws IOException {
        return instance.doPeigAuthVectorItem(in, outVersion);
    }

    /**
     * Both the LCParamName key and the whole LocalParameterType array go to the implementation,
     * which does the lookup.
     */
    public static String doPeigLocalParameterValue(LCParamName paramName, LocalParameterType[] localParameters) {
        return instance.doPeigLocalParameterValue(paramName, localParameters);
    }

    public static char[] doPeigLocalParameterName(LocalParameterType localParameterType) {
        return instance.doPeigLocalParameterName(localParameterType);
    }

    public static char[] doPeigLocalParameterValue(LocalParameterType localParameterType) {
        return instance.doPeigLocalParameterValue(localParameterType);
    }

    /**
     * This is the char-array overload of doR5LocalParameter; param and value are forwarded without
     * Arrays.clone.
     */
    public static LocalParameterType doR5LocalParameter(char[] param, char[] value) {
        return instance.doR5LocalParameter(param, value);
    }


}
