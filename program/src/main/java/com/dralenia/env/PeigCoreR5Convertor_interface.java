/*
 * Declares the conversions between the R5 types of com.dralenia.iface and the PEIG core types, in
 * two groups: one from PEIG to R5 and one from R5 to PEIG. An implementation is stored in the
 * static instance field of PeigCoreR5Convertor_ref, and that class's static methods forward each
 * call here. Several methods take an outVersion number alongside the value. Several byte-array
 * conversions toward PEIG declare IOException.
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

import java.io.IOException;
import java.util.List;

/**
 * Conversion functions interface between R5 and PEIG
 * This interface MUST be implemented by developer!
 * 
 */
public interface PeigCoreR5Convertor_interface {

    /**
     * Turns a PEIG return code into a whole ADUCIDrequest, unlike the per-field conversions below,
     * which each produce a single value.
     */
    public ADUCIDrequest doErrorMessage(PeigReturnCode statusPeig);

    // ----------------------------------------------------------------------------------------------
    // from PEIG 2(Browser Control) to R5
    // ----------------------------------------------------------------------------------------------
    public String doR5StatusPEIG(PeigReturnCode istat);

    public byte[] doR5Uid(byte[] iUid);

    public PubKeyType doR5PubKey(byte[] iPubKey);

    public byte[] doR5Rs(byte[] irs);

    public byte[] doR5Authid(byte[] iAuthid);

    public String doR5R3IntefaceVersion();

    public String doR5R2IntefaceVersion();

    public String doR5LocalIntefaceVersion();

    public String doR5ExObjectName(char[] objectName);

    /**
     * The facade passes outVersion through unchanged. The same parameter appears on the security,
     * management, authentication vector and encrypted action conversions.
     */
    public SecurityParametersType doR5SecurityParam(PeigCoreSecurityProfile sProf, int outVersion);

    public byte[] doR5SignedZ(byte[] sZ);

    public String doR5SpId(char[] ispid);

    public MgmtPeigType doR5MgmtPeig(PeigCoreEncryptedPeigManagementRecord mgmtPeigRecord, int outVersion);

    public String doR5PeigInputType(PeigInputType iType);

    public AuthenticationVectorType doR5AuthVectorItem(PeigCoreAuthVector authVectorItem, int outVersion);

    /**
     * Converts a whole list of encrypted method parameters into one R5 object;
     * doPeigEncryptedAction goes the other way and returns a list again.
     */
    public ExtObjectType doR5EncryptedAction(List<PeigCoreExObjectEncryptedMethodParameter> in, int outVersion);

    /**
     * Two overloads build an R5 local parameter: this one from an enum name and a String value,
     * the next from raw char arrays.
     */
    public LocalParameterType doR5LocalParameter(LCParamName parameterName, String parameterValue);
    
    public LocalParameterType doR5LocalParameter(char[] param, char[] value);
    
    // ----------------------------------------------------------------------------------------------
    // from R5 to PEIG 2 Browser Control
    // ----------------------------------------------------------------------------------------------
    public char[] doPeigSpId(String iSpId);

    /**
     * Byte-array conversions toward PEIG declare IOException, so callers of the facade must handle
     * it as well.
     */
    public byte[] doPeigUidSP(byte[] iUid) throws IOException;

    public PeigCoreSecurityProfile doPeigSecurityProfile(SecurityParametersType sPar, int outVersion);

    public byte[] doPeigPubKey(PubKeyType iPubKey) throws IOException;

    public PeigReturnCode doPeigStatusSP(String istat);

    public PeigReturnCode doPeigStatusPEIG(String istat);

    public byte[] doPeigSignedItem(byte[] iitem) throws IOException;

    public byte[] doPeigAuthid(byte[] iaid) throws IOException;

    public String doPeigVersion(String iver);

    public char[] doPeigSpDisplayName(String ispdn);

    public byte[] doPeigSpDisplayIcon(byte[] isdi) throws IOException;

    public char[] doPeigUriName(String iname);

    public char[] doPeigExObjectName(String iname);

    public byte[] doPeigEnX(byte[] iname) throws IOException;

    public PeigObjectMethod doPeigExMethod(String iname);

    public char[] doPeigReturnName(String iname);

    public List<PeigCoreExObjectEncryptedMethodParameter> doPeigEncryptedAction(ExtObjectType object, int outVersion) throws IOException;

    public PeigCoreAuthVector doPeigAuthVectorItem(AuthenticationVectorType in, int outVersion) throws IOException;

    /**
     * Looks up a value by enum name in an array of R5 local parameters; the overload below instead
     * reads the value of one parameter as a char array.
     */
    public String doPeigLocalParameterValue(LCParamName paramName, LocalParameterType[] localParameters);

    public char[] doPeigLocalParameterName(LocalParameterType localParameterType);

    public char[] doPeigLocalParameterValue(LocalParameterType localParameterType);

}
