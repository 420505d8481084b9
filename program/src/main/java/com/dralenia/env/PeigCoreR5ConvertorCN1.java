/*
 * Converts values between the PEIG core model and the iface message types. The doR5* methods build
 * outgoing iface objects from core values, such as security parameters, management records,
 * encrypted object parameters, authentication vector items and local parameters. The doPeig*
 * methods read incoming iface values back into core types and check lengths and numeric ranges as
 * they go. Any value out of range makes them throw
 * com.dralenia.exception.UnsupportedOperationException with the same message. The class holds no
 * state, and outVersion indexes the version tables in PeigCoreConstants and decides which fields
 * are copied in each direction.
 */
package com.dralenia.env;

import com.dralenia.iface.ADUCIDrequest;
import com.dralenia.iface.AuthenticationVectorType;
import com.dralenia.iface.EncryptedObjectParameterType;
import com.dralenia.iface.ErrorEnvType;
import com.dralenia.iface.ExtObjectType;
import com.dralenia.iface.LocalParameterType;
import com.dralenia.iface.MgmtPeigType;
import com.dralenia.iface.PubKeyType;
import com.dralenia.iface.SecurityParametersType;
import com.dralenia.iface.UnlimitedTokenType;
import com.dralenia.peig_core.PeigCoreAuthVector;
import com.dralenia.peig_core.PeigCoreConstants;
import com.dralenia.peig_core.PeigCoreEncryptedPeigManagementRecord;
import com.dralenia.peig_core.PeigCoreExObjectEncryptedMethodParameter;
import com.dralenia.peig_core.PeigCoreSecurityProfile;
import com.dralenia.peig_core.enums.APTypeName;
import com.dralenia.peig_core.enums.AuthVectorType;
import com.dralenia.peig_core.enums.HomeAimMode;
import com.dralenia.peig_core.enums.ISLType;
import com.dralenia.peig_core.enums.LCParamName;
import com.dralenia.peig_core.enums.PeigInputType;
import com.dralenia.peig_core.enums.PeigObjectMethod;
import com.dralenia.peig_core.enums.PeigReturnCode;
import com.dralenia.tools.Arrays;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Has no fields, so every result depends only on the arguments and the static tables in
 * PeigCoreConstants. Calls need no set order and instances share nothing. Pairs such as
 * doR5SecurityParam and doPeigSecurityProfile, or doR5AuthVectorItem and doPeigAuthVectorItem, are
 * meant to round-trip, so an encoding change on one side needs the same change on the other.
 */
public class PeigCoreR5ConvertorCN1 implements PeigCoreR5Convertor_interface{
    
    /**
     * Base message - initializing and setting status into the Error element
     * 
     * @param statusPeig PEIG status (PEIG_RC_* constants)
     * @return r3 error message
     */
    @Override
    public com.dralenia.iface.ADUCIDrequest doErrorMessage(PeigReturnCode statusPeig) {
        // Builds a fresh request whose only populated element is the error. The status string
        // comes from the enum's getValue, which is the same encoding doR5StatusPEIG returns.
        com.dralenia.iface.ADUCIDrequest r3Request = new com.dralenia.iface.ADUCIDrequest();
        com.dralenia.iface.ErrorEnvType error = new com.dralenia.iface.ErrorEnvType();

        error.setStatus(statusPeig.getValue());
        r3Request.setErrorMessage(error);

        return r3Request;
    }
   
    /**
     * Encoding code of PEIG return status.
     * 
     * @param istat PEIG status (PEIG_RC_* constants)
     * @return status value for r3 ADUCIDrequest
     */
    @Override
    public String doR5StatusPEIG(PeigReturnCode istat) {
        // Gives the enum's string form unchanged. doPeigStatusPEIG maps that string back through
        // PeigReturnCode.create.
        return istat.getValue();
    }

    /**
     * Upload UID of concrete SP - the same format binary no change
     * 
     * @param iUid binary UID
     * @return binary UID
     */
    @Override
    public byte[] doR5Uid(byte[] iUid) {
        // Returns the caller's array reference itself, so later changes to either array are seen
        // by both. The same holds for doR5Rs, doR5Authid and doR5SignedZ.
        return iUid;
    }
    
    /**
     * Wraps the public key into PubKeyType
     *  
     * @param iPubKey public key
     * @return PubKeyType
     */
    @Override
    public com.dralenia.iface.PubKeyType doR5PubKey(byte[] iPubKey) {
        // A null key gives null rather than an empty PubKeyType, so the caller can leave the
        // element out.
        if (iPubKey == null) return null;
        com.dralenia.iface.PubKeyType r3PublicKey = new com.dralenia.iface.PubKeyType();
        r3PublicKey.setKeyValue(iPubKey);
        return r3PublicKey;
    }

    /**
     * Identity pass-through of the byte array reference.
     */
    @Override
    public byte[] doR5Rs(byte[] irs) {
        return irs;
    }

    /**
     * Identity pass-through of the byte array reference.
     */
    @Override
    public byte[] doR5Authid(byte[] iAuthid) {
        return iAuthid;
    }

    @Override
    public String doR5R3IntefaceVersion() {
        // The R3, R2 and local version getters all index their tables with PEIG_CURRENT_VERSION,
        // so changing that one constant moves all three together.
        return PeigCoreConstants.PEIG_R3_VERSION[PeigCoreConstants.PEIG_CURRENT_VERSION];
    }
    
    @Override
    public String doR5R2IntefaceVersion() {
        return PeigCoreConstants.PEIG_R2_VERSION[PeigCoreConstants.PEIG_CURRENT_VERSION];
    }
    
    @Override
    public String doR5LocalIntefaceVersion() {
        return PeigCoreConstants.PEIG_LOCAL_VERSION[PeigCoreConstants.PEIG_CURRENT_VERSION];
    }
    
    /**
     * A null array gives null. Otherwise new String copies the characters, so later changes to the
     * array do not affect the result.
     */
    @Override
    public String doR5ExObjectName(char[] objectName) {
        if (objectName == null ) return null;
        return new String(objectName);
    }
    
    @Override
    public com.dralenia.iface.SecurityParametersType doR5SecurityParam(PeigCoreSecurityProfile sProf,
            int outVersion) {
        // A null profile gives null. Every other field below is copied from sProf, which must
        // therefore be non-null.
        if (sProf == null) return null;
        com.dralenia.iface.SecurityParametersType sPar = new com.dralenia.iface.SecurityParametersType();
        // outVersion must be a valid index into PEIG_SPAR_VERSION. Otherwise
        // ArrayIndexOutOfBoundsException is thrown before any field is set.
        sPar.setVersion(PeigCoreConstants.PEIG_SPAR_VERSION[outVersion]);
        // For outVersion 9 or lower, three fixed values are written: security level ISL_LAC,
        // session key length 0 and the deprecated replica key length constant. From version 10 on
        // these three are left unset.
        if(outVersion <= 9) {
            sPar.setSecurityLevel(ISLType.ISL_LAC.getValue());
            sPar.setSessionKeyLength(0);
            sPar.setReplicaKeyLength(ISLType.OLD_PEIG_REPLICA_KEY_LENGTH_DEPRECATED);
        }
        
        // Long.MAX_VALUE is the in-memory marker for an unlimited time and goes out as the
        // UNLIMITED token. Any other value goes out as a decimal string, so 3600 becomes "3600".
        // doPeigSecurityProfile reverses this, turning "unlimited" or "infinity" back into
        // Long.MAX_VALUE.
        String durationType;
        if(sProf.getValidityTime() == Long.MAX_VALUE)
            durationType = UnlimitedTokenType.UNLIMITED.value();
        else
            durationType = String.valueOf(sProf.getValidityTime());
        
        sPar.setValidityTimeID(durationType);
        
        // The orange time uses the same Long.MAX_VALUE marker and goes out as
        // ExpirationCountdownTimeID. The durationType variable is reused after the validity time
        // has been stored.
        if(sProf.getOrangeTime() == Long.MAX_VALUE)
            durationType = UnlimitedTokenType.UNLIMITED.value();
        else
            durationType = String.valueOf(sProf.getOrangeTime());
        
        sPar.setExpirationCountdownTimeID(durationType);
        
        // Counts use Integer.MAX_VALUE as the unlimited marker. For example, a validity count of 5
        // goes out as "5", while Integer.MAX_VALUE goes out as the UNLIMITED token.
        String countType;
        if(sProf.getValidityCount() == Integer.MAX_VALUE)
            countType = UnlimitedTokenType.UNLIMITED.value();
        else
            countType = String.valueOf(sProf.getValidityCount());
        
        sPar.setValidityCountID(countType);
        
        // The orange count goes out as ExpirationCountdownUsesID, encoded the same way as the
        // validity count.
        if(sProf.getOrangeCount() == Integer.MAX_VALUE)
            countType = UnlimitedTokenType.UNLIMITED.value();
        else
            countType = String.valueOf(sProf.getOrangeCount());
            
        sPar.setExpirationCountdownUsesID(countType);
        
        // AP_UNKNOWN leaves the verification method name unset rather than writing the unknown
        // enum's value.
        if(sProf.getVerificationMethod() != APTypeName.AP_UNKNOWN) {
            sPar.setVerificationMethodName(sProf.getVerificationMethod().getValue());
        }
        // Each algorithm name is written only when non-null, so absent names stay absent in the
        // output.
        if(sProf.getHashAlgorithm() != null)
            sPar.setHashAlgorithmName(sProf.getHashAlgorithm());
        if(sProf.getAsymetricKeyAlgorithm() != null)
            sPar.setAsymetricKeyAlgorthmName(sProf.getAsymetricKeyAlgorithm());
        if(sProf.getSignatureAlgorithm() != null)
            sPar.setSignatureAlgorithmName(sProf.getSignatureAlgorithm());
        if(sProf.getCipherTransformation() != null)
            sPar.setCipherTransformationName(sProf.getCipherTransformation());
        // Lengths and the version-2 algorithm names go out only for outVersion 2 and up. The four
        // lengths and the symmetric key length are written unconditionally within this block,
        // while the names are written only when non-null. No anticopy, EC parameter or home AIM
        // fields are written by this builder.
        if(outVersion >= 2) {
            sPar.setIdLength(sProf.getIdentificatorLength());
            sPar.setAsymetricKeyLength(sProf.getAsymetricKeySize());
            sPar.setRandomStringLength(sProf.getRandomStringLength());
            sPar.setAuthKeyLength(sProf.getAuthKeyLength());
            if(sProf.getInitKeyAgreementAlgorithmName()!= null)
                sPar.setInitKeyAgreementAlgorithmName(sProf.getInitKeyAgreementAlgorithmName());
            
            if(sProf.getSessionCipherTransformationName()!= null)
                sPar.setSessionCipherTransformationName(sProf.getSessionCipherTransformationName());
            
            if(sProf.getHmacAlgorithmName()!= null)
                sPar.setHmacAlgorithmName(sProf.getHmacAlgorithmName());
            sPar.setSymetricKeyLength(sProf.getSymetricKeyLength());
            if(sProf.getSignatureCodingName()!= null)
                sPar.setSignatureCodingName(sProf.getSignatureCodingName());
        }
        return sPar;
    }
    
    @Override
    public byte[] doR5SignedZ(byte[] sZ) {
        return sZ;
    }
    
    @Override
    public String doR5SpId(char[] ispid) {
        // A null array gives null. Otherwise the characters are copied into a new String.
        if (ispid == null ) return null;
        return new String(ispid);
    }
    
    @Override
    public com.dralenia.iface.MgmtPeigType doR5MgmtPeig( PeigCoreEncryptedPeigManagementRecord mgmtPeigRecord,
            int outVersion ) {
        // A null record gives null before outVersion is used.
        if (mgmtPeigRecord == null) return null;
        
        com.dralenia.iface.MgmtPeigType mgmtPeig = new com.dralenia.iface.MgmtPeigType();
        // When the PEIG_PM_VERSION entry for outVersion equals entry 0, the whole element is
        // dropped and null is returned. Such versions carry no management record. An outVersion
        // past the end of the table throws ArrayIndexOutOfBoundsException.
        if(PeigCoreConstants.PEIG_PM_VERSION[0].equals(PeigCoreConstants.PEIG_PM_VERSION[outVersion])) return null;
        mgmtPeig.setVersion(PeigCoreConstants.PEIG_PM_VERSION[outVersion]);
       
        // Name, type and color are copied one by one, each only when non-null.
        if(mgmtPeigRecord.getPeigName()!= null)
            mgmtPeig.setPeigName(mgmtPeigRecord.getPeigName());
        if(mgmtPeigRecord.getPeigType()!= null)
            mgmtPeig.setPeigType(mgmtPeigRecord.getPeigType());
        if(mgmtPeigRecord.getPeigColor()!= null)
            mgmtPeig.setPeigColor(mgmtPeigRecord.getPeigColor());
        
        return mgmtPeig;
    }
    
    @Override
    public com.dralenia.iface.ExtObjectType doR5EncryptedAction(List<PeigCoreExObjectEncryptedMethodParameter> in,
            int outVersion) {
        // A null list gives null. An empty list gives an element that has a version but no
        // parameters.
        if (in == null) return null;
        com.dralenia.iface.ExtObjectType out = new com.dralenia.iface.ExtObjectType();
        // As in doR5MgmtPeig, an outVersion whose PEIG_EMP_VERSION entry equals entry 0 gives
        // null, even for a non-empty list.
        if(PeigCoreConstants.PEIG_EMP_VERSION[0].equals(PeigCoreConstants.PEIG_EMP_VERSION[outVersion])) return null;
        out.setVersion(PeigCoreConstants.PEIG_EMP_VERSION[outVersion]);
        
        if(!in.isEmpty()) {
            // Parameters are converted in list order and appended to the list returned by
            // getObjectParameters. Each name, value and secondary value is set only when non-null.
            for (int i = 0; i < in.size(); i++) {
                com.dralenia.iface.EncryptedObjectParameterType param =
                        new com.dralenia.iface.EncryptedObjectParameterType();
                if(in.get(i).getParameterName()!= null)
                    param.setParameterName(in.get(i).getParameterName());
                if(in.get(i).getParameterValue() != null)
                    param.setParameterValue(in.get(i).getParameterValue());
                if(in.get(i).getParameterSecondaryValue()!= null)
                    param.setParameterSecondaryValue(in.get(i).getParameterSecondaryValue());
                out.getObjectParameters().add(param);
            }
        }
        
        return out;
    }
    
    @Override
    public String doR5PeigInputType(PeigInputType iType) {
        // PEIG_INP_TYPE_UNKNOWN maps to null so the element can be left out. A null iType passes
        // this comparison and then fails at getValue with NullPointerException.
        if (iType == PeigInputType.PEIG_INP_TYPE_UNKNOWN) return null;
        return iType.getValue();
    }
    
    @Override
    public com.dralenia.iface.AuthenticationVectorType doR5AuthVectorItem(PeigCoreAuthVector authVectorItem,
            int outVersion) {
        // A null item gives null. As in the other versioned builders, a PEIG_AV_VERSION entry
        // equal to entry 0 also gives null.
        if(authVectorItem == null) return null;
        com.dralenia.iface.AuthenticationVectorType item = new com.dralenia.iface.AuthenticationVectorType();
        if(PeigCoreConstants.PEIG_AV_VERSION[0].equals(PeigCoreConstants.PEIG_AV_VERSION[outVersion])) return null;
        item.setVersion(PeigCoreConstants.PEIG_AV_VERSION[outVersion]);
        
        String nameType;
        // A secondary index of -1 means there is none, so only the type value is written.
        // Otherwise the index is appended after "##": a type whose value is "T" with secondary
        // index 3 is written as "T##3". doPeigAuthVectorItem splits at the first "##" to recover
        // both parts.
        if(authVectorItem.getSecondaryIndex() == -1)
            nameType = authVectorItem.getType().getValue();
        else
            nameType = authVectorItem.getType().getValue() + "##" +
                    String.valueOf(authVectorItem.getSecondaryIndex());
        
        item.setIndex(nameType);
        // The value bytes are set only when non-null, and the array reference is passed on without
        // copying.
        if(authVectorItem.getAuthValue() != null)
            item.setValue(authVectorItem.getAuthValue());
        
        return item;
    }

    @Override
    public com.dralenia.iface.LocalParameterType doR5LocalParameter(LCParamName parameterName,
            String parameterValue) {
        // LC_PARAM_UNKNOWN gives null. Any other name is written by its enum value, and
        // parameterValue is copied as given, including null.
        if(parameterName == LCParamName.LC_PARAM_UNKNOWN) {
            return null;
        }
        com.dralenia.iface.LocalParameterType localParam = new com.dralenia.iface.LocalParameterType();
        localParam.setParameterName(parameterName.getValue());
        localParam.setParameterValue(parameterValue);

        return localParam;
    }

    @Override
    public com.dralenia.iface.LocalParameterType doR5LocalParameter(char[] parameterName,
            char[] parameterValue) {
        // A null name gives null. parameterValue must be non-null here, because new String on a
        // null array throws NullPointerException.
        if(parameterName == null )
            return null;
        com.dralenia.iface.LocalParameterType localParam = new com.dralenia.iface.LocalParameterType();
        localParam.setParameterName(new String(parameterName));
        localParam.setParameterValue(new String(parameterValue));
        return localParam;
        
    }
    
    @Override
    public char[] doPeigSpId(String iSpId) {
        char[] result;
        // A null id gives null. Otherwise the string is turned into a new char array of at most
        // 10000 characters, and anything longer throws.
        if(iSpId == null) return null;
        result = iSpId.toCharArray();
        if (result.length > 10000) {
            throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }
        return result;
    }
    
    @Override
    public byte[] doPeigUidSP (byte[] uid) throws java.io.IOException {
        byte[] result;
        // Returns the same reference with no length limit, unlike the other byte inputs below.
        if(uid == null) return null;
        result = uid;
        return result;
    }
    
    @Override
    public PeigCoreSecurityProfile doPeigSecurityProfile(SecurityParametersType sPar,
            int outVersion) {
        // Reverses doR5SecurityParam. Each field is validated right after it is read, and the
        // first violation throws UnsupportedOperationException. A partly filled profile is then
        // never returned to the caller.
        if(sPar == null) { return null; }
        
        PeigCoreSecurityProfile sProf = new PeigCoreSecurityProfile();
        APTypeName index;
        
        // Sets the method index to AP_UNKNOWN before anything is read, so it stays unknown unless
        // later code in the profile changes it.
        sProf.setMethodIndex(APTypeName.AP_UNKNOWN);
        
        // The id length is optional. When present it must lie in 0..10000 inclusive.
        if(sPar.getIdLength() != null) {
            sProf.setIdentificatorLength(sPar.getIdLength());
            if(sProf.getIdentificatorLength() < 0) {
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
            }
            if (sProf.getIdentificatorLength() > 10000) {
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
            }
        }
        
        // "unlimited" or "infinity", compared without regard to case, becomes Long.MAX_VALUE. Any
        // other text goes to Long.parseLong, which throws NumberFormatException for null or
        // non-numeric input. A parsed value must lie in 0..3153600000 inclusive, so "7200" is
        // accepted and "-1" is rejected.
        if("unlimited".equalsIgnoreCase(sPar.getValidityTimeID()) ||
                "infinity".equalsIgnoreCase(sPar.getValidityTimeID()))
            sProf.setValidityTime(Long.MAX_VALUE);
        else {
            sProf.setValidityTime(Long.parseLong(sPar.getValidityTimeID()));
            if (sProf.getValidityTime() < 0) {
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
            }
            if (sProf.getValidityTime() > 3153600000l) {
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
            }
        }
        
        // The expiration countdown time follows the same rules as the validity time, and the
        // result is stored as the orange time.
        if("unlimited".equalsIgnoreCase(sPar.getExpirationCountdownTimeID() ) ||
                "infinity".equalsIgnoreCase(sPar.getExpirationCountdownTimeID()) )
            sProf.setOrangeTime(Long.MAX_VALUE);
        else {
            sProf.setOrangeTime(Long.parseLong(sPar.getExpirationCountdownTimeID()));
            if (sProf.getOrangeTime() < 0) {
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
            }
            if (sProf.getOrangeTime() > 3153600000l) {
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
            }
        }
        
        // Counts use Integer.parseInt with the allowed range 0..1000000000. Text beyond the int
        // range fails in parseInt with NumberFormatException before the range check runs.
        // "unlimited" or "infinity" becomes Integer.MAX_VALUE.
        if("unlimited".equalsIgnoreCase(sPar.getValidityCountID()) ||
                "infinity".equalsIgnoreCase(sPar.getValidityCountID()))
            sProf.setValidityCount(Integer.MAX_VALUE);
        else {
            sProf.setValidityCount(Integer.parseInt(sPar.getValidityCountID()));
            if (sProf.getValidityCount() < 0) {
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
            }
            if (sProf.getValidityCount() > 1000000000) {
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
            }
        }
        
        // The expiration countdown uses follow the validity count rules, and the result is stored
        // as the orange count.
        if("unlimited".equalsIgnoreCase(sPar.getExpirationCountdownUsesID()) ||
                "infinity".equalsIgnoreCase(sPar.getExpirationCountdownUsesID()))
            sProf.setOrangeCount(Integer.MAX_VALUE);
        else {
            sProf.setOrangeCount(Integer.parseInt(sPar.getExpirationCountdownUsesID()));
            if (sProf.getOrangeCount() < 0) {
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
            }
            if (sProf.getOrangeCount() > 1000000000) {
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
            }
        }
        if(sPar.getVerificationMethodName() != null) {
            // The name's length is checked before APTypeName.create parses it, with a limit of
            // 1000 characters. The algorithm names below are instead stored first and checked
            // afterwards.
            if (sPar.getVerificationMethodName().length() > 1000) {
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
            }
            String name = sPar.getVerificationMethodName();
            index = APTypeName.create(name);
            sProf.setVerificationMethod(index);
        }
        // Each optional algorithm name is limited to 1000 characters.
        if(sPar.getHashAlgorithmName() != null) {
            sProf.setHashAlgorithm(sPar.getHashAlgorithmName());
            if (sProf.getHashAlgorithm().length() > 1000) {
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
            }
        }
        if(sPar.getAsymetricKeyAlgorthmName() != null) {
            sProf.setAsymetricKeyAlgorithm(sPar.getAsymetricKeyAlgorthmName());
            if (sProf.getAsymetricKeyAlgorithm().length() > 1000) {
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
            }
        }
        // The asymmetric key length is optional. When present it must lie in 0..100000.
        if(sPar.getAsymetricKeyLength()!= null) {
            sProf.setAsymetricKeySize(sPar.getAsymetricKeyLength());
            if (sProf.getAsymetricKeySize() < 0) {
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
            }
            if (sProf.getAsymetricKeySize() > 100000) {
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
            }
        }
        if(sPar.getSignatureAlgorithmName() != null) {
            sProf.setSignatureAlgorithm(sPar.getSignatureAlgorithmName());
            if (sProf.getSignatureAlgorithm().length() > 1000) {
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
            }
        }
        if(sPar.getCipherTransformationName() != null) {
            sProf.setCipherTransformation(sPar.getCipherTransformationName());
            if (sProf.getCipherTransformation().length() > 1000) {
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
            }
        }
        // The random string length and the auth key length each must lie in 0..10000 when present.
        if(sPar.getRandomStringLength() != null) {
            sProf.setRandomStringLength(sPar.getRandomStringLength());
            if (sProf.getRandomStringLength() < 0) {
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
            }
            if (sProf.getRandomStringLength() > 10000) {
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
            }
        }
        if(sPar.getAuthKeyLength() != null) {
            sProf.setAuthKeyLength(sPar.getAuthKeyLength());
            if (sProf.getAuthKeyLength() < 0) {
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
            }
            if (sProf.getAuthKeyLength() > 10000) {
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
            }
        }
        // These fields are read only for outVersion 2 and up, matching the version-2 block in
        // doR5SecurityParam. The symmetric key length is read without a presence check and must
        // lie in 0..100000.
        if(outVersion >= 2) {
            if(sPar.getInitKeyAgreementAlgorithmName() != null) {
                sProf.setInitKeyAgreementAlgorithmName(sPar.getInitKeyAgreementAlgorithmName());
                if (sProf.getInitKeyAgreementAlgorithmName().length() > 1000) {
                    throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
                }
            }
            sProf.setSymetricKeyLength(sPar.getSymetricKeyLength());
            if (sProf.getSymetricKeyLength() < 0) {
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
            }
            if (sProf.getSymetricKeyLength() > 100000) {
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
            }
            if(sPar.getSessionCipherTransformationName() != null) {
                sProf.setSessionCipherTransformationName(sPar.getSessionCipherTransformationName());
                if (sProf.getSessionCipherTransformationName().length() > 1000) {
                    throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
                }
            }
            if(sPar.getHmacAlgorithmName() != null) {
                sProf.setHmacAlgorithmName(sPar.getHmacAlgorithmName());
                if (sProf.getHmacAlgorithmName().length() > 1000) {
                    throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
                }
            }
            if(sPar.getSignatureCodingName() != null) {
                sProf.setSignatureCodingName(sPar.getSignatureCodingName());
                if (sProf.getSignatureCodingName().length() > 1000) {
                    throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
                }
            }
        }
        // The anticopy vector length is read only from version 3 on. When present it must lie in
        // 0..100.
        if (outVersion >= 3) {
            if(sPar.getAnticopyVectorLength() != null) {
                sProf.setAnticopyVectorLength(sPar.getAnticopyVectorLength());
                if (sProf.getAnticopyVectorLength() < 0) {
                    throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
                }
                if (sProf.getAnticopyVectorLength() > 100) {
                    throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
                }
            }
        }
        // The EC parameter spec string is read only from version 5 on and is limited to 1000
        // characters.
        if (outVersion >= 5) {
            if(sPar.getEcGenParameterSpec() != null) {
                sProf.setECGenParameterSpec(sPar.getEcGenParameterSpec());
                if (sProf.getECGenParameterSpec().length() > 1000) {
                    throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
                }
            }
        }
        // The home AIM fields are read only from version 10 on. The mode's length is checked
        // before HomeAimMode.create parses it. The id, the two URIs and the name are stored first
        // and then checked against 1000 characters.
        if (outVersion >= 10) {
            if(sPar.getHomeAimMode() != null) {
                if (sPar.getHomeAimMode().length() > 1000) {
                    throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
                }
                String name = sPar.getHomeAimMode();
                HomeAimMode mode = HomeAimMode.create(name);
                sProf.setHomeAimMode(mode);
            }
            if(sPar.getHomeAimSpId() != null) {
                sProf.setHomeAimSpid(sPar.getHomeAimSpId());
                if (sPar.getHomeAimSpId().length() > 1000) {
                    throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
                }
            }
            if(sPar.getHomeAimR3Uri() != null) {
                sProf.setHomeAimR3Url(sPar.getHomeAimR3Uri());
                if (sPar.getHomeAimR3Uri().length() > 1000) {
                    throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
                }
            }
            if(sPar.getHomeAimUserGuiUri() != null) {
                sProf.setHomeAimGuiUrl(sPar.getHomeAimUserGuiUri());
                if (sPar.getHomeAimUserGuiUri().length() > 1000) {
                    throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
                }
            }
            if(sPar.getHomeAimName() != null) {
                sProf.setHomeAimName(sPar.getHomeAimName());
                if (sPar.getHomeAimName().length() > 1000) {
                    throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
                }
            }
        }
        return sProf;
    }
    
    @Override
    public byte[] doPeigPubKey(PubKeyType iPubKey) throws IOException {
        byte[] result;
        // A null key gives null. Otherwise the key bytes are returned as the same array, which may
        // be at most 10000 bytes.
        if (iPubKey == null) return null;
        result = iPubKey.getKeyValue();
        if (result.length > 10000) {
            throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }
        return result;
    }
    
    @Override
    public PeigReturnCode doPeigStatusSP(String status) {
        // A null status gives PEIG_RC_UNKNOWN without throwing. A non-null string that create maps
        // to PEIG_RC_UNKNOWN throws instead. Callers therefore get UNKNOWN back only when the
        // status was absent.
        if(status == null) return PeigReturnCode.PEIG_RC_UNKNOWN;
        String statusS = status;
        PeigReturnCode result = PeigReturnCode.create(statusS);
        if (result == PeigReturnCode.PEIG_RC_UNKNOWN) 
            throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        return result;
    }
    
    @Override
    public PeigReturnCode doPeigStatusPEIG(String status) {
        // Follows the same logic as doPeigStatusSP: null gives PEIG_RC_UNKNOWN, and an
        // unrecognized string throws.
        if(status == null) return PeigReturnCode.PEIG_RC_UNKNOWN;
        String statusS = status;
        PeigReturnCode result = PeigReturnCode.create(statusS);
        if (result == PeigReturnCode.PEIG_RC_UNKNOWN) {
            throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }
        return result;
    }
    
    @Override
    public byte[] doPeigSignedItem(byte[] iitem) throws IOException {
        byte[] result;
        // A null item gives null. Otherwise the same array is returned, and it may be at most
        // 10000 bytes.
        if(iitem == null) return null;
        result = iitem;
        if (result.length > 10000) {
            throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }
        return result;
    }
    
    @Override
    public byte[] doPeigAuthid(byte[] iaid) throws IOException {
        byte[] result;
        if(iaid == null) return null;
        result = iaid;
        // An empty array is turned into null, so later code treats an empty authid the same as a
        // missing one. Arrays over 10000 bytes throw.
        if ( result.length == 0 ) {
            result = null;
        } else if ( result.length > 10000 ) {
            throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }
        return result;
    }
    
    @Override
    public String doPeigVersion(String iver) {
        String name;
        // A null version gives null. Otherwise the same string is returned, and it may be at most
        // 10000 characters.
        if(iver == null) return null;
        name = iver;
        if (name.length() > 10000) {
            throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }
        return name;
    }
    
    @Override
    public char[] doPeigSpDisplayName(String ispdn) {
        char[] name;
        // The display name becomes a new char array and is limited to 10000 characters.
        if(ispdn == null) return null;
        name = ispdn.toCharArray();
        if (name.length > 10000) {
            throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }
        return name;
    }
    
    @Override
    public byte[] doPeigSpDisplayIcon(byte[] isdi) throws IOException {
        byte[] result;
        if(isdi == null) return null ;
        result = isdi;
        // The icon limit is 1000000000 bytes, far above the 10000-byte limit used for the other
        // byte inputs.
        if (result.length > 1000000000) {
            throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }
        return result;
    }


    @Override
    public char[] doPeigUriName(String uri) {
        char[] name;
        // The URI becomes a new char array and is limited to 10000 characters.
        if(uri == null) return null;
        name = uri.toCharArray();
        if (name.length > 10000) {
            throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }
        return name;
    }
    
    @Override
    public char[] doPeigExObjectName(String iname) {
        char[] name;
        if(iname == null) return null;
        name = iname.toCharArray();
        // Object names have a lower limit than most other names, at 1000 characters.
        if (name.length > 1000) {
            throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }
        return name;
    }
    
    @Override
    public byte[] doPeigEnX(byte[] enX) throws IOException {
        byte[] result;
        // A null enX gives null. Otherwise the same array is returned, and it may be at most 10000
        // bytes.
        if (enX == null) return null;
        result = enX;
        if (result.length > 10000) {
            throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }
        return result;
    }
    
    @Override
    public PeigObjectMethod doPeigExMethod(String exMethod) {
        PeigObjectMethod index;
        // A null method gives POM_UNKNOWN. A non-null string that create cannot resolve throws, as
        // the status parsers do.
        if (exMethod == null) return PeigObjectMethod.POM_UNKNOWN;
        String method = exMethod;
        index = PeigObjectMethod.create(method);
        if (index == PeigObjectMethod.POM_UNKNOWN) {
            throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }
        return index;
    }
    
    @Override
    public char[] doPeigReturnName(String iname) {
        char[] name;
        // The return name becomes a new char array and is limited to 10000 characters.
        if (iname == null) return null;
        name = iname.toCharArray();
        if (name.length > 10000) {
            throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }
        return name;
    }
    
    @Override
    public List<PeigCoreExObjectEncryptedMethodParameter> doPeigEncryptedAction(ExtObjectType object,
            int outVersion) throws IOException {
        // A null object gives null. Below version 2, null is returned even when parameters are
        // present. From version 2 on, an object with no parameters gives an empty list rather than
        // null.
        if(object == null) return null;
        List<PeigCoreExObjectEncryptedMethodParameter> out = new ArrayList<PeigCoreExObjectEncryptedMethodParameter>();
        
        if(outVersion >= 2) {
            if(object.getObjectParameters() != null &&
                    object.getObjectParameters().size() > 0) {
                // Name, value and secondary value are copied as they are, nulls included, unlike
                // doR5EncryptedAction, which skips null fields.
                for (int i = 0; i < object.getObjectParameters().size(); i++) {
                    PeigCoreExObjectEncryptedMethodParameter encryptedParameter =
                            new PeigCoreExObjectEncryptedMethodParameter();
                    // Each list entry is read as an EncryptedObjectParameterType. An entry of another
                    // type throws ClassCastException.
                    encryptedParameter.setParameterName(
                            object.getObjectParameters().get(i).getParameterName());
                    encryptedParameter.setParameterValue(
                            object.getObjectParameters().get(i).getParameterValue());
                    encryptedParameter.setParameterSecondaryValue(
                            object.getObjectParameters().get(i).getParameterSecondaryValue());
                    out.add(encryptedParameter);
                }
            }
            return out;
        } else {
            return null;
        }
    }
    
    @Override
    public PeigCoreAuthVector doPeigAuthVectorItem(AuthenticationVectorType in, int outVersion)
            throws IOException {
        if(in == null) return null;
        AuthVectorType index;
        PeigCoreAuthVector out = new PeigCoreAuthVector();
        // -1 marks "no secondary index", matching the case in doR5AuthVectorItem that writes no
        // "##" suffix.
        out.setSecondaryIndex(-1);
        
        // Below version 2 the item is dropped and null is returned.
        if(outVersion >= 2) {
            if(in.getIndex() != null) {
                String indexName = in.getIndex();
                // The text is split at the first "##". For "T##3", part is "T" and part2 is "3",
                // giving secondary index 3. A suffix that is not an integer, as in "T##x", makes
                // Integer.valueOf throw NumberFormatException.
                if(indexName.indexOf("##") > -1) {
                    String part = indexName.substring(0, indexName.indexOf("##"));
                    String part2 = indexName.substring(indexName.indexOf("##") + 2);
                    int secondaryIndex = Integer.valueOf(part2);
                    out.setSecondaryIndex(secondaryIndex);
                    indexName = part; //without secondary index part
                }
                // A name that create cannot resolve throws. A missing index, by contrast, is
                // accepted and gets type AUTH_VECTOR_ITEM_UNKNOWN in the else branch.
                index = AuthVectorType.create(indexName);
                if(index == AuthVectorType.AUTH_VECTOR_ITEM_UNKNOWN) {
                    throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
                }
                out.setType(index);
            } else {
                out.setType( AuthVectorType.AUTH_VECTOR_ITEM_UNKNOWN);
            }
            // The value is optional and limited to 10000 bytes, and the array is stored by
            // reference.
            if(in.getValue() != null) {
                byte[] result = in.getValue();
                if (result.length > 10000) {
                    throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
                }
                out.setAuthValue(result);
            }
            return out;
        } else {
            return null;
        }
    }
    
    @Override
    public String doPeigLocalParameterValue(LCParamName paramName,
            LocalParameterType[] localParameters) {
        // A null array gives null. Otherwise the entries are searched in order by name, ignoring
        // case. The loop stops at the first match, so for duplicate names the earliest entry wins.
        // An entry with a null name never matches, because equalsIgnoreCase(null) is false. If
        // nothing matches, the method throws.
        if (localParameters == null) return null;
        int i = 0;
        int recordIndex = -1;
        while (recordIndex < 0 && i < localParameters.length) {
            if (paramName.getValue().equalsIgnoreCase(localParameters[i].getParameterName())) {
                recordIndex = i;
            }
            i++;
        }
        if(recordIndex < 0 ) {
            throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        } else {
            return localParameters[recordIndex].getParameterValue();
        }
    }
    
    @Override
    public char[] doPeigLocalParameterValue(LocalParameterType localParameter) {
        // A null parameter gives null. Otherwise its value is turned into a char array, passed
        // through Arrays.clone from com.dralenia.tools, and returned. The value must be non-null.
        if (localParameter == null) return null;
        String value = localParameter.getParameterValue();
        return Arrays.clone(value.toCharArray());
    }

    @Override
    public char[] doPeigLocalParameterName(LocalParameterType localParameter) {
        // Mirrors the value reader but uses the parameter name. A null parameter gives null, and
        // the name must be non-null.
        if (localParameter == null) return null;
        String value = localParameter.getParameterName();
        return Arrays.clone(value.toCharArray());
    }
}
