/*
 * Implements the converter without transforming byte content: encode methods return their input
 * unchanged, and decode methods return it after rejecting oversize data with
 * InternalBindingException. The structured conversions copy fields between SecurityProfile and
 * SecurityParameters, CipherParams and PeigDescriptor, AuthVectorRecord and AuthenticationVector,
 * and holder lists and ExtObject. The versionCode passed in decides which of those fields are
 * copied. Version strings come from ProtocolConfig's static tables, indexed either by versionCode
 * or by the shared currentVersionIndex, so changing those tables or that index changes what these
 * methods produce. Each method applies its own fixed size limits.
 */
package com.dralenia.convert;

import com.dralenia.error.InternalBindingException;
import com.dralenia.peig.AuthVectorRecord;
import com.dralenia.peig.ByteArrayHolder;
import com.dralenia.peig.CipherParams;
import com.dralenia.peig.ProtocolConfig;
import com.dralenia.peig.SecurityProfile;
import com.dralenia.operation.ApIdentifier;
import com.dralenia.operation.AuthVectorItem;
import com.dralenia.operation.HomeAimMode;
import com.dralenia.operation.LinkParamCode;
import com.dralenia.operation.OperationType2;
import com.dralenia.operation.PeigInputType;
import com.dralenia.operation.ReturnCode;
import com.dralenia.peig.operation.VerificationMethod;
import com.dralenia.protocol.DraleniaRequest;
import com.dralenia.protocol.AuthenticationVector;
import com.dralenia.protocol.ExtObject;
import com.dralenia.protocol.KeyInfo;
import com.dralenia.protocol.LabelPair;
import com.dralenia.protocol.Parameter;
import com.dralenia.protocol.PeigDescriptor;
import com.dralenia.protocol.SecurityParameters;
import com.dralenia.protocol.StatusMessage;
import com.dralenia.protocol.UnlimitedLimit;
import com.dralenia.util2.ByteUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Has no instance fields; results depend only on the arguments and on ProtocolConfig's static
 * tables.
 */
public final class DefaultConverter implements Converter {
    @Override
    public final DraleniaRequest toMessage(ReturnCode returnCode) {
        // The return code's string form goes into a StatusMessage attached as the request's error
        // message; nothing else in the request is set.
        DraleniaRequest request = new DraleniaRequest();
        StatusMessage statusMessage = new StatusMessage();
        statusMessage.setStatus(returnCode.getCode());
        request.setErrorMessage(statusMessage);
        return request;
    }

    @Override
    public final String toCode(ReturnCode ret) {
        return ret.getCode();
    }

    @Override
    public final byte[] encodeBytes(byte[] inBuf) {
        return inBuf;
    }

    @Override
    public final KeyInfo toBinaryBlob(byte[] inBuf) {
        // Null input gives null rather than an empty KeyInfo, so an absent key stays absent in the
        // message.
        if (inBuf == null) return null;
        KeyInfo keyInfo = new KeyInfo();
        keyInfo.setKeyValue(inBuf);
        return keyInfo;
    }

    @Override
    public final byte[] encodeRawBytes(byte[] inBuf) {
        return inBuf;
    }

    @Override
    public final byte[] encodePlainBytes(byte[] inBuf) {
        return inBuf;
    }

    @Override
    public final String getVersionName() {
        // The three version getters read the same static index, so they agree with each other as
        // long as the three tables are aligned; an index outside a table raises
        // ArrayIndexOutOfBoundsException.
        return ProtocolConfig.versionNames[ProtocolConfig.currentVersionIndex];
    }

    @Override
    public final String getVersionNamespace() {
        return ProtocolConfig.versionNamespaces[ProtocolConfig.currentVersionIndex];
    }

    @Override
    public final String getVersionSchema() {
        return ProtocolConfig.versionSchemas[ProtocolConfig.currentVersionIndex];
    }

    @Override
    public final String toText(char[] inBuf) {
        // The String constructor copies the chars, so clearing inBuf afterwards does not change
        // the result.
        if (inBuf == null) return null;
        return new String(inBuf);
    }

    @Override
    public final SecurityParameters toParamRecord(SecurityProfile config, int versionCode) {
        if (config == null) return null;
        SecurityParameters params = new SecurityParameters();
        // versionCode indexes the static version table directly, so it must lie within
        // securityParametersVersions; the same value then decides which fields follow.
        params.setVersion(ProtocolConfig.securityParametersVersions[versionCode]);
        // versions up to 9 carry these fields with fixed values
        if (versionCode <= 9) {
            // The security level label, the zero session key length and the replica key length
            // come from ApIdentifier, not from config.
            params.setSecurityLevel(ApIdentifier.ISL_LAC.getLabel());
            params.setSessionKeyLength(0);
            params.setReplicaKeyLength(ApIdentifier.REPLICA_KEY_LENGTH);
        }
        String validityTime,polaxisTime,usesCount,polaxisCount;
        // Long.MAX_VALUE in the profile is the no-limit sentinel and is written as the UNLIMITED
        // marker; any other value is written as decimal text, e.g. 3600 becomes "3600". The
        // countdown time follows the same pattern, and so do the two counts using
        // Integer.MAX_VALUE.
        if(config.getValidityTime() == Long.MAX_VALUE) {
            validityTime = UnlimitedLimit.UNLIMITED.getValue();
        } else {
            validityTime = String.valueOf(config.getValidityTime());
        }
        params.setValidityTimeId(validityTime);
        if(config.getOrangeTime() == Long.MAX_VALUE) {
            polaxisTime = UnlimitedLimit.UNLIMITED.getValue();
        } else {
            polaxisTime = String.valueOf(config.getOrangeTime());
        }
        params.setExpirationCountdownTimeId(polaxisTime);
        if(config.getValidityCount() == Integer.MAX_VALUE) {
            usesCount = UnlimitedLimit.UNLIMITED.getValue();
        } else {
            usesCount = String.valueOf(config.getValidityCount());
        }
        params.setValidityCountId(usesCount);
        if(config.getOrangeCount() == Integer.MAX_VALUE) {
            polaxisCount = UnlimitedLimit.UNLIMITED.getValue();
        } else {
            polaxisCount = String.valueOf(config.getOrangeCount());
        }
        params.setExpirationCountdownUsesId(polaxisCount);
        // Optional fields are set only when the profile has a value, so absent ones stay unset in
        // the message; a verification method of AP_UNKNOWN counts as absent.
        if (config.getVerificationMethod() != VerificationMethod.AP_UNKNOWN) params.setVerificationMethodName(config.getVerificationMethod().getLabel());
        if (config.getHashAlgorithmName() != null) params.setHashAlgorithmName(config.getHashAlgorithmName());
        if (config.getAsymmetricKeyAlgorithmName() != null) params.setAsymmetricKeyAlgorithmName(config.getAsymmetricKeyAlgorithmName());
        if (config.getSignatureAlgorithmName() != null) params.setSignatureAlgorithmName(config.getSignatureAlgorithmName());
        if (config.getCipherTransformationName() != null) params.setCipherTransformationName(config.getCipherTransformationName());
        // The length fields and the later algorithm names are written only from version 2 on; for
        // versionCode 0 or 1 they are dropped even if the profile has them.
        if (versionCode >= 2) {
            params.setIdLength(config.getIdLength());
            params.setAsymmetricKeyLength(config.getAsymmetricKeyLength());
            params.setRandomStringLength(config.getRandomStringLength());
            params.setAuthKeyLength(config.getAuthKeyLength());
            if (config.getInitKeyAgreementAlgorithmName() != null) params.setInitKeyAgreementAlgorithmName(config.getInitKeyAgreementAlgorithmName());
            if (config.getSessionCipherTransformationName() != null) params.setSessionCipherTransformationName(config.getSessionCipherTransformationName());
            if (config.getHmacAlgorithmName() != null) params.setHmacAlgorithmName(config.getHmacAlgorithmName());
            params.setSymmetricKeyLength(config.getSymmetricKeyLength());
            if (config.getSignatureCodingName() != null) params.setSignatureCodingName(config.getSignatureCodingName());
        }
        return params;
    }

    @Override
    public final byte[] encodeOpaqueBytes(byte[] inBuf) {
        return inBuf;
    }

    @Override
    public final PeigDescriptor toAuthVectorRecord(CipherParams cipherParams, int versionCode) {
        // A null cipherParams gives null before the version table is consulted.
        if (cipherParams == null) return null;
        PeigDescriptor descriptor = new PeigDescriptor();
        // When the descriptor version for versionCode equals the entry at index 0, null is
        // returned, so those versions send no descriptor at all.
        if (ProtocolConfig.peigDescriptorVersions[0].equals(ProtocolConfig.peigDescriptorVersions[versionCode])) return null;
        descriptor.setVersion(ProtocolConfig.peigDescriptorVersions[versionCode]);
        // The IV, salt and MAC bytes go to the peig name, type and color fields respectively, each
        // only when present.
        if (cipherParams.getIvBytes() != null) descriptor.setPeigName(cipherParams.getIvBytes());
        if (cipherParams.getSaltBytes() != null) descriptor.setPeigType(cipherParams.getSaltBytes());
        if (cipherParams.getMacBytes() != null) descriptor.setPeigColor(cipherParams.getMacBytes());
        return descriptor;
    }

    @Override
    public final ExtObject toExtObject(List<ByteArrayHolder> plainData, int versionCode) {
        if (plainData == null) return null;
        ExtObject extObject = new ExtObject();
        // As in toAuthVectorRecord, a version whose table entry equals entry 0 yields null, even
        // for a non-empty list.
        if (ProtocolConfig.extObjectVersions[0].equals(ProtocolConfig.extObjectVersions[versionCode])) return null;
        extObject.setVersion(ProtocolConfig.extObjectVersions[versionCode]);
        if (!plainData.isEmpty()) {
            // Each holder becomes one Parameter in list order, its three buffers mapping to name,
            // value and secondary value; a null buffer leaves that field unset. An empty list
            // yields an ExtObject with no parameters added, and fromItemList performs the reverse
            // mapping.
            for(int i=0;i<plainData.size();i++) {
                Parameter parameter = new Parameter();
                if (plainData.get(i).getFirstBuffer() != null)
                    parameter.setParameterName(plainData.get(i).getFirstBuffer());
                if (plainData.get(i).getSecondBuffer() != null)
                    parameter.setParameterValue(plainData.get(i).getSecondBuffer());
                if (plainData.get(i).getThirdBuffer() != null)
                    parameter.setParameterSecondaryValue(plainData.get(i).getThirdBuffer());
                extObject.getObjectParameters().add(parameter);
            }
        }
        return extObject;
    }

    @Override
    public final String toInputTypeName(PeigInputType code) {
        // The unknown type maps to null instead of a label, so it is left out of the message.
        if (code == PeigInputType.PEIG_INP_TYPE_UNKNOWN) return null;
        return code.getLabel();
    }

    @Override
    public final AuthenticationVector toAuthenticationVector(AuthVectorRecord record, int versionCode) {
        if (record == null) return null;
        AuthenticationVector vector = new AuthenticationVector();
        if (ProtocolConfig.authVectorVersions[0].equals(ProtocolConfig.authVectorVersions[versionCode])) return null;
        vector.setVersion(ProtocolConfig.authVectorVersions[versionCode]);
        // item label, optionally followed by "##" and the secondary index
        String index;
        // A secondary index of -1 means there is none. For example, an item labelled L with
        // secondary index 3 gives "L##3", which toAuthVectorItem splits back into L and 3.
        if (record.getSecondaryIndex() == -1) {
            index = record.getIndex().getLabel();
        } else {
            index = record.getIndex().getLabel() + "##" + String.valueOf(record.getSecondaryIndex());
        }
        vector.setIndex(index);
        // A null auth value leaves the vector's value unset.
        if (record.getAuthValue() != null) vector.setValue(record.getAuthValue());
        return vector;
    }

    @Override
    public final LabelPair toNamedValue(LinkParamCode name, String value) {
        // LC_PARAM_UNKNOWN yields null so no pair is made; the value is stored as given, null
        // included.
        if (name == LinkParamCode.LC_PARAM_UNKNOWN) return null;
        LabelPair pair = new LabelPair();
        pair.setName(name.getLabel());
        pair.setValue(value);
        return pair;
    }

    @Override
    public final LabelPair newNamedValue(char[] name, char[] value) {
        // Only the name is checked for null; both arrays are copied into new Strings, so clearing
        // them afterwards does not alter the pair.
        if (name == null) return null;
        LabelPair pair = new LabelPair();
        pair.setName(new String(name));
        pair.setValue(new String(value));
        return pair;
    }

    @Override
    public final char[] toCharArrayLimited(String i) {
        if (i == null) return null;
        // Strings over 10000 chars are rejected with InternalBindingException; exactly 10000
        // passes.
        if (i.length() > 10000) throw new InternalBindingException("PEIG Core - unsupported feature ");
        return i.toCharArray();
    }

    @Override
    public final byte[] decodeBytes(byte[] inBuf) throws IOException {
        // Returns the same array after the null check, with no decoding or limit.
        if (inBuf == null) return null;
        return inBuf;
    }

    @Override
    public final SecurityProfile fromParamRecord(SecurityParameters params, int versionCode) {
        // Builds the profile field by field and rejects any value outside its fixed range with
        // InternalBindingException. The exception aborts the method, so a partly filled profile is
        // never returned.
        if (params == null) return null;
        SecurityProfile profile = new SecurityProfile();
        // Starting at AP_UNKNOWN means a message without a verification method name leaves the
        // profile at the value toParamRecord treats as absent.
        profile.initVerificationMethod(VerificationMethod.AP_UNKNOWN);
        // Unlike in toParamRecord, the id, asymmetric key, random string and auth key lengths are
        // read for every version whenever present; the id length must be 0..10000.
        if (params.getIdLength() != null) {
            profile.setIdLength(params.getIdLength());
            if (profile.getIdLength() < 0) throw new InternalBindingException("PEIG Core - unsupported feature ");
            if (profile.getIdLength() > 10000) throw new InternalBindingException("PEIG Core - unsupported feature ");
        }
        // "unlimited" or "infinity", in any letter case, map to the Long.MAX_VALUE sentinel. Other
        // text is parsed as a decimal that must lie in 0..3153600000, e.g. "7200" gives 7200.
        // Long.parseLong throws NumberFormatException for null or non-numeric text, so these four
        // fields must always be present.
        if (!"unlimited".equalsIgnoreCase(params.getValidityTimeId()) && !"infinity".equalsIgnoreCase(params.getValidityTimeId())) {
            profile.setValidityTime(Long.parseLong(params.getValidityTimeId()));
            if (profile.getValidityTime() < 0L) throw new InternalBindingException("PEIG Core - unsupported feature ");
            if (profile.getValidityTime() > 3153600000L) throw new InternalBindingException("PEIG Core - unsupported feature ");
        } else {
            profile.setValidityTime(Long.MAX_VALUE);
        }
        if (!"unlimited".equalsIgnoreCase(params.getExpirationCountdownTimeId()) && !"infinity".equalsIgnoreCase(params.getExpirationCountdownTimeId())) {
            profile.setOrangeTime(Long.parseLong(params.getExpirationCountdownTimeId()));
            if (profile.getOrangeTime() < 0L) throw new InternalBindingException("PEIG Core - unsupported feature ");
            if (profile.getOrangeTime() > 3153600000L) throw new InternalBindingException("PEIG Core - unsupported feature ");
        } else {
            profile.setOrangeTime(Long.MAX_VALUE);
        }
        // Counts follow the same rule, with Integer.MAX_VALUE as the sentinel and 0..1000000000 as
        // the range. Integer.parseInt throws NumberFormatException for text beyond int range
        // before the range check runs.
        if (!"unlimited".equalsIgnoreCase(params.getValidityCountId()) && !"infinity".equalsIgnoreCase(params.getValidityCountId())) {
            profile.setValidityCount(Integer.parseInt(params.getValidityCountId()));
            if (profile.getValidityCount() < 0) throw new InternalBindingException("PEIG Core - unsupported feature ");
            if (profile.getValidityCount() > 1000000000) throw new InternalBindingException("PEIG Core - unsupported feature ");
        } else {
            profile.setValidityCount(Integer.MAX_VALUE);
        }
        if (!"unlimited".equalsIgnoreCase(params.getExpirationCountdownUsesId()) && !"infinity".equalsIgnoreCase(params.getExpirationCountdownUsesId())) {
            profile.setOrangeCount(Integer.parseInt(params.getExpirationCountdownUsesId()));
            if (profile.getOrangeCount() < 0) throw new InternalBindingException("PEIG Core - unsupported feature ");
            if (profile.getOrangeCount() > 1000000000) throw new InternalBindingException("PEIG Core - unsupported feature ");
        } else {
            profile.setOrangeCount(Integer.MAX_VALUE);
        }
        if (params.getVerificationMethodName() != null) {
            // The name length is checked before fromLabel, so a label over 1000 chars never
            // reaches the lookup.
            if (params.getVerificationMethodName().length() > 1000) throw new InternalBindingException("PEIG Core - unsupported feature ");
            profile.setVerificationMethod(VerificationMethod.fromLabel(params.getVerificationMethodName()));
        }
        if (params.getHashAlgorithmName() != null) {
            // For the other names the value is set first and checked afterwards; a value over 1000
            // chars still aborts the whole conversion.
            profile.setHashAlgorithmName(params.getHashAlgorithmName());
            if (profile.getHashAlgorithmName().length() > 1000) throw new InternalBindingException("PEIG Core - unsupported feature ");
        }
        if (params.getAsymmetricKeyAlgorithmName() != null) {
            profile.setAsymmetricKeyAlgorithmName(params.getAsymmetricKeyAlgorithmName());
            if (profile.getAsymmetricKeyAlgorithmName().length() > 1000) throw new InternalBindingException("PEIG Core - unsupported feature ");
        }
        if (params.getAsymmetricKeyLength() != null) {
            profile.setAsymmetricKeyLength(params.getAsymmetricKeyLength());
            if (profile.getAsymmetricKeyLength() < 0) throw new InternalBindingException("PEIG Core - unsupported feature ");
            if (profile.getAsymmetricKeyLength() > 100000) throw new InternalBindingException("PEIG Core - unsupported feature ");
        }
        if (params.getSignatureAlgorithmName() != null) {
            profile.setSignatureAlgorithmName(params.getSignatureAlgorithmName());
            if (profile.getSignatureAlgorithmName().length() > 1000) throw new InternalBindingException("PEIG Core - unsupported feature ");
        }
        if (params.getCipherTransformationName() != null) {
            profile.setCipherTransformationName(params.getCipherTransformationName());
            if (profile.getCipherTransformationName().length() > 1000) throw new InternalBindingException("PEIG Core - unsupported feature ");
        }
        if (params.getRandomStringLength() != null) {
            profile.setRandomStringLength(params.getRandomStringLength());
            if (profile.getRandomStringLength() < 0) throw new InternalBindingException("PEIG Core - unsupported feature ");
            if (profile.getRandomStringLength() > 10000) throw new InternalBindingException("PEIG Core - unsupported feature ");
        }
        if (params.getAuthKeyLength() != null) {
            profile.setAuthKeyLength(params.getAuthKeyLength());
            if (profile.getAuthKeyLength() < 0) throw new InternalBindingException("PEIG Core - unsupported feature ");
            if (profile.getAuthKeyLength() > 10000) throw new InternalBindingException("PEIG Core - unsupported feature ");
        }
        // Version 2 adds the key agreement, session cipher, HMAC and signature coding names, each
        // limited to 1000 chars, and the symmetric key length, limited to 0..100000.
        if (versionCode >= 2) {
            if (params.getInitKeyAgreementAlgorithmName() != null) {
                profile.setInitKeyAgreementAlgorithmName(params.getInitKeyAgreementAlgorithmName());
                if (profile.getInitKeyAgreementAlgorithmName().length() > 1000) throw new InternalBindingException("PEIG Core - unsupported feature ");
            }
            profile.setSymmetricKeyLength(params.getSymmetricKeyLength());
            if (profile.getSymmetricKeyLength() < 0) throw new InternalBindingException("PEIG Core - unsupported feature ");
            if (profile.getSymmetricKeyLength() > 100000) throw new InternalBindingException("PEIG Core - unsupported feature ");
            if (params.getSessionCipherTransformationName() != null) {
                profile.setSessionCipherTransformationName(params.getSessionCipherTransformationName());
                if (profile.getSessionCipherTransformationName().length() > 1000) throw new InternalBindingException("PEIG Core - unsupported feature ");
            }
            if (params.getHmacAlgorithmName() != null) {
                profile.setHmacAlgorithmName(params.getHmacAlgorithmName());
                if (profile.getHmacAlgorithmName().length() > 1000) throw new InternalBindingException("PEIG Core - unsupported feature ");
            }
            if (params.getSignatureCodingName() != null) {
                profile.setSignatureCodingName(params.getSignatureCodingName());
                if (profile.getSignatureCodingName().length() > 1000) throw new InternalBindingException("PEIG Core - unsupported feature ");
            }
        }
        // The threshold is read from version 3 on and must be 0..100; the profile name is read
        // from version 5 on.
        if (versionCode >= 3 && params.getThreshold() != null) {
            profile.setThreshold(params.getThreshold());
            if (profile.getThreshold() < 0) throw new InternalBindingException("PEIG Core - unsupported feature ");
            if (profile.getThreshold() > 100) throw new InternalBindingException("PEIG Core - unsupported feature ");
        }
        if (versionCode >= 5 && params.getProfileName() != null) {
            profile.setProfileName(params.getProfileName());
            if (profile.getProfileName().length() > 1000) throw new InternalBindingException("PEIG Core - unsupported feature ");
        }
        // Version 10 adds the home aim mode and four extension strings, each limited to 1000
        // chars.
        if (versionCode >= 10) {
            if (params.getHomeAimModeName() != null) {
                if (params.getHomeAimModeName().length() > 1000) throw new InternalBindingException("PEIG Core - unsupported feature ");
                profile.setHomeAimMode(HomeAimMode.fromLabel(params.getHomeAimModeName()));
            }
            if (params.getPrimaryExtension() != null) {
                profile.setPrimaryExtension(params.getPrimaryExtension());
                if (params.getPrimaryExtension().length() > 1000) throw new InternalBindingException("PEIG Core - unsupported feature ");
            }
            if (params.getSecondaryExtension() != null) {
                profile.setSecondaryExtension(params.getSecondaryExtension());
                if (params.getSecondaryExtension().length() > 1000) throw new InternalBindingException("PEIG Core - unsupported feature ");
            }
            if (params.getTertiaryExtension() != null) {
                profile.setTertiaryExtension(params.getTertiaryExtension());
                if (params.getTertiaryExtension().length() > 1000) throw new InternalBindingException("PEIG Core - unsupported feature ");
            }
            if (params.getQuaternaryExtension() != null) {
                profile.setQuaternaryExtension(params.getQuaternaryExtension());
                if (params.getQuaternaryExtension().length() > 1000) throw new InternalBindingException("PEIG Core - unsupported feature ");
            }
        }
        return profile;
    }

    @Override
    public final byte[] fromBinaryBlob(KeyInfo keyInfo) throws IOException {
        // Null gives null; a key value over 10000 bytes is rejected, otherwise the array is
        // returned unchanged.
        if (keyInfo == null) return null;
        byte[] value = keyInfo.getKeyValue();
        if (value.length > 10000) throw new InternalBindingException("PEIG Core - unsupported feature ");
        return value;
    }

    @Override
    public final ReturnCode fromReturnCode(String code) {
        // A missing code is reported as PEIG_RC_UNKNOWN, but a present code that matches no known
        // ReturnCode raises InternalBindingException, so callers can tell absent from invalid.
        if (code == null) return ReturnCode.PEIG_RC_UNKNOWN;
        ReturnCode returnCode = ReturnCode.fromCode(code);
        if (returnCode == ReturnCode.PEIG_RC_UNKNOWN) throw new InternalBindingException("PEIG Core - unsupported feature ");
        return returnCode;
    }

    @Override
    public final ReturnCode fromReturnCodeAlt(String code) {
        // Behaves exactly like fromReturnCode.
        if (code == null) return ReturnCode.PEIG_RC_UNKNOWN;
        ReturnCode returnCode = ReturnCode.fromCode(code);
        if (returnCode == ReturnCode.PEIG_RC_UNKNOWN) throw new InternalBindingException("PEIG Core - unsupported feature ");
        return returnCode;
    }

    @Override
    public final byte[] decodeLimitedBytes(byte[] inBuf) throws IOException {
        // decodeLimitedBytes and decodeBoundedBytes apply the same 10000-byte limit and return the
        // input array itself.
        if (inBuf == null) return null;
        if (inBuf.length > 10000) throw new InternalBindingException("PEIG Core - unsupported feature ");
        return inBuf;
    }

    @Override
    public final byte[] decodeOptionalBytes(byte[] inBuf) throws IOException {
        if (inBuf == null) return null;
        // An empty array becomes null, so empty and absent optional fields look the same to
        // callers; e.g. length 0 gives null and length 16 gives the same array back.
        if (inBuf.length == 0) {
            inBuf = null;
        } else if (inBuf.length > 10000) {
            throw new InternalBindingException("PEIG Core - unsupported feature ");
        }
        return inBuf;
    }

    @Override
    public final String checkString(String inBuf) {
        if (inBuf == null) return null;
        // The limit counts UTF-16 chars as String.length reports them.
        if (inBuf.length() > 10000) throw new InternalBindingException("PEIG Core - unsupported feature ");
        return inBuf;
    }

    @Override
    public final char[] decodeChars(String inBuf) {
        if (inBuf == null) return null;
        // decodeChars, decodeTextChars and decodeValueChars share the 10000-char limit;
        // decodeShortChars allows only 1000.
        char[] chars = inBuf.toCharArray();
        if (chars.length > 10000) throw new InternalBindingException("PEIG Core - unsupported feature ");
        return chars;
    }

    @Override
    public final byte[] decodeLargeBytes(byte[] inBuf) throws IOException {
        if (inBuf == null) return null;
        // This variant allows up to 1000000000 bytes, far above the 10000 used by the other byte
        // decoders.
        if (inBuf.length > 1000000000) throw new InternalBindingException("PEIG Core - unsupported feature ");
        return inBuf;
    }

    @Override
    public final char[] decodeTextChars(String i) {
        if (i == null) return null;
        char[] chars = i.toCharArray();
        if (chars.length > 10000) throw new InternalBindingException("PEIG Core - unsupported feature ");
        return chars;
    }

    @Override
    public final char[] decodeShortChars(String i) {
        if (i == null) return null;
        char[] chars = i.toCharArray();
        // The 1000-char limit matches the one fromParamRecord applies to names.
        if (chars.length > 1000) throw new InternalBindingException("PEIG Core - unsupported feature ");
        return chars;
    }

    @Override
    public final byte[] decodeBoundedBytes(byte[] inBuf) throws IOException {
        if (inBuf == null) return null;
        if (inBuf.length > 10000) throw new InternalBindingException("PEIG Core - unsupported feature ");
        return inBuf;
    }

    @Override
    public final OperationType2 fromMessageType(String inBuf) {
        // As with return codes, null gives POM_UNKNOWN, while a label matching no known type
        // throws.
        if (inBuf == null) return OperationType2.POM_UNKNOWN;
        OperationType2 type = OperationType2.fromLabel(inBuf);
        if (type == OperationType2.POM_UNKNOWN) throw new InternalBindingException("PEIG Core - unsupported feature ");
        return type;
    }

    @Override
    public final char[] decodeValueChars(String i) {
        if (i == null) return null;
        char[] chars = i.toCharArray();
        if (chars.length > 10000) throw new InternalBindingException("PEIG Core - unsupported feature ");
        return chars;
    }

    @Override
    public final List<ByteArrayHolder> fromItemList(ExtObject extObject, int versionCode) throws IOException {
        if (extObject == null) return null;
        List<ByteArrayHolder> list = new ArrayList<>();
        // Below version 2 the result is null, not an empty list; from version 2 an absent or empty
        // parameter list gives an empty list. Each parameter becomes one holder with its name,
        // value and secondary value in the first, second and third buffers, without the length
        // checks the other decode methods apply.
        if (versionCode >= 2) {
            if (extObject.getObjectParameters() != null && extObject.getObjectParameters().size() > 0) {
                for(int i=0;i<extObject.getObjectParameters().size();i++) {
                    ByteArrayHolder holder = new ByteArrayHolder();
                    holder.setFirstBuffer(extObject.getObjectParameters().get(i).getParameterName());
                    holder.setSecondBuffer(extObject.getObjectParameters().get(i).getParameterValue());
                    holder.setThirdBuffer(extObject.getObjectParameters().get(i).getParameterSecondaryValue());
                    list.add(holder);
                }
            }
            return list;
        }
        return null;
    }

    @Override
    public final AuthVectorRecord toAuthVectorItem(AuthenticationVector vector, int versionCode) throws IOException {
        if (vector == null) return null;
        AuthVectorRecord authVectorRecord = new AuthVectorRecord();
        // -1 marks that there is no secondary index, the same convention toAuthenticationVector
        // reads.
        authVectorRecord.setSecondaryIndex(-1);
        if (versionCode >= 2) {
            String code;
            if (vector.getIndex() != null) {
                code = vector.getIndex();
                // Splits at the first "##": e.g. "L##3" gives label L and secondary index 3.
                // Integer.valueOf throws NumberFormatException when the rest is not an integer, as
                // in "L##x".
                if (code.indexOf("##") >= 0) {
                    String subCode = code.substring(0,code.indexOf("##"));
                    authVectorRecord.setSecondaryIndex(Integer.valueOf(code.substring(code.indexOf("##") + 2)));
                    code = subCode;
                }
                AuthVectorItem item = AuthVectorItem.fromLabel(code);
                // An unknown label is an error, while a missing index is allowed and recorded as
                // AUTH_VECTOR_ITEM_UNKNOWN.
                if (item == AuthVectorItem.AUTH_VECTOR_ITEM_UNKNOWN) throw new InternalBindingException("PEIG Core - unsupported feature ");
                authVectorRecord.setIndex(item);
            } else authVectorRecord.setIndex(AuthVectorItem.AUTH_VECTOR_ITEM_UNKNOWN);
            byte[] value;
            if (vector.getValue() != null) {
                value = vector.getValue();
                // Auth values over 10000 bytes are rejected; a null value leaves the record's
                // value unset.
                if (value.length > 10000) throw new InternalBindingException("PEIG Core - unsupported feature ");
                authVectorRecord.setAuthValue(value);
            }
            return authVectorRecord;
        } else {
            // Versions below 2 carry no vector record, so null is returned regardless of the
            // input.
            return null;
        }
    }

    @Override
    public final String findNamedValue(LinkParamCode name, LabelPair[] namedValues) {
        // A null array gives null, whereas an empty array is treated as an error just below.
        if (namedValues == null) return null;
        int i = 0;
        int found = -1;
        if (namedValues.length == 0) throw new InternalBindingException("PEIG Core - unsupported feature ");
        // Compares labels case-insensitively and stops at the first match. For example, names
        // {"A","b"} searched with a code labelled "B" give index 1, and that pair's value is
        // returned; no match raises InternalBindingException.
        do {
            if (name.getLabel().equalsIgnoreCase(namedValues[i].getName())) found = i;
            i++;
        } while (found < 0 && i < namedValues.length);
        if (found < 0) throw new InternalBindingException("PEIG Core - unsupported feature ");
        return namedValues[found].getValue();
    }

    @Override
    public final char[] valueChars(LabelPair namedValue) {
        if (namedValue == null) return null;
        // Converts the value to a char array and passes it through ByteUtils.copyChars; a null
        // pair gives null.
        return ByteUtils.copyChars(namedValue.getValue().toCharArray());
    }

    @Override
    public final char[] nameChars(LabelPair namedValue) {
        if (namedValue == null) return null;
        // Same as valueChars, but for the pair's name.
        return ByteUtils.copyChars(namedValue.getName().toCharArray());
    }
}
