package com.dralenia.peig_core;

import com.dralenia.common.util.StringUtils;
import com.dralenia.peig_core.enums.APTypeName;
import com.dralenia.peig_core.enums.PeigObjectParameter;
import com.dralenia.peig_core.local_factor.PeigLocalFactorMain;
import com.dralenia.tools.Arrays;

import java.util.ArrayList;
import java.util.List;

public class PeigCoreEngine {

    private final PeigCoreExObject0 extObject0;

    private final PeigCoreExObject1 extObject1;

    private final PeigCoreExObject2Example extObjectExample;

    // Browser control
    private final PeigCoreExObject3 extObject3;

    /**
     * Stays AP_UNKNOWN until set. While it is unknown, encryptMessage and decryptMessage throw.
     */
    private APTypeName methodIndex = APTypeName.AP_UNKNOWN;
    
    PeigLocalFactorMain localFactorMain;

    List<PeigCoreExObjectEncryptedMethodParameter> multiEncryptActionParameters(
            List<PeigCoreActionRecord> in, 
            PeigCoreIdRecord actIdRecord
            ) throws Exception
    {
        return uniMultiEncryptActionParameters(in, actIdRecord, false);
    }

    List<PeigCoreExObjectEncryptedMethodParameter> secMultiEncryptActionParameters(
            List<PeigCoreActionRecord> in, 
            PeigCoreIdRecord actIdRecord
            ) throws Exception
    {
        return uniMultiEncryptActionParameters(in, actIdRecord, true);
    }

    List<PeigCoreActionRecord> multiDecryptActionParameters(
            List<PeigCoreExObjectEncryptedMethodParameter> in, 
            PeigCoreIdRecord actIdRecord
            ) throws Exception
    {
        return uniMultiDecryptActionParameters(in, actIdRecord, false);
    }

    List<PeigCoreActionRecord> secMultiDecryptActionParameters(
            List<PeigCoreExObjectEncryptedMethodParameter> in, 
            PeigCoreIdRecord actIdRecord
            ) throws Exception
    {
        return uniMultiDecryptActionParameters(in, actIdRecord, true);
    }

    /**
     * Flattens every parameter of every action record into one list of encrypted items, encrypting
     * name, value and secondary value separately with the same id record. Returns null when the
     * records, the id record or its security profile is missing, and an empty list for an empty
     * input. A record with no parameters adds nothing.
     */
    private List<PeigCoreExObjectEncryptedMethodParameter> uniMultiEncryptActionParameters(
            List<PeigCoreActionRecord> in, 
            PeigCoreIdRecord actIdRecord,
            boolean isSecondary
            ) throws Exception
    {
        if(in==null)
        {
            return null;
        }
        List<PeigCoreExObjectEncryptedMethodParameter> out = new ArrayList<>();
        if(actIdRecord==null)
        {
            return null;
        }
        if(actIdRecord.getSecurityProfile()==null)
        {
            return null;
        }
        // The signature coding name is used as the charset for every string-to-bytes conversion
        // here. The decrypting side must use the same id record profile or names and text values
        // will not round-trip.
        String coding = actIdRecord.getSecurityProfile().getSignatureCodingName();
        if(!in.isEmpty())
        {
            for (int i = 0; i < in.size(); i++) 
            {
                if(!in.get(i).getParameters().isEmpty())
                {
                    for (int j = 0; j < in.get(i).getParameters().size(); j++) 
                    {
                        PeigCoreExObjectEncryptedMethodParameter item = new PeigCoreExObjectEncryptedMethodParameter();
                        // A single record sends bare names. With several records each name gets
                        // "@@@" plus the record index, e.g. "X@@@0", "X@@@1", so the receiver can
                        // regroup parameters into records. Parameter names must therefore not
                        // contain "@@@".
                        if( in.size() == 1 )
                        {
                            item.setParameterName(
                                    encryptMessage(
                                            ((PeigCoreActionParameter) in.get(i).getParameters().get(j)).getParameterName().getValue().getBytes(coding), 
                                            actIdRecord,
                                            isSecondary
                                            )
                                    );
                        } else {
                            item.setParameterName(
                                    encryptMessage(
                                            (((PeigCoreActionParameter) in.get(i).getParameters().get(j)).getParameterName().getValue()+"@@@"+String.valueOf(i)).getBytes(coding), 
                                            actIdRecord,
                                            isSecondary
                                            )
                                    );
                        }
                        // A byte value takes precedence over a char value. If both are null, no
                        // value is set and the item carries the name only.
                        if(((PeigCoreActionParameter) in.get(i).getParameters().get(j)).getByteParameterValue()!=null)
                        {
                            item.setParameterValue(
                                    encryptMessage(
                                            ((PeigCoreActionParameter) in.get(i).getParameters().get(j)).getByteParameterValue(), 
                                            actIdRecord,
                                            isSecondary
                                            )
                                    );
                        } else if(((PeigCoreActionParameter) in.get(i).getParameters().get(j)).getCharParameterValue()!=null){
                            item.setParameterValue(
                                    encryptMessage(
                                            new String(((PeigCoreActionParameter) in.get(i).getParameters().get(j)).getCharParameterValue()).getBytes(coding), 
                                            actIdRecord,
                                            isSecondary
                                            )
                                    );
                        }
                        if(((PeigCoreActionParameter) in.get(i).getParameters().get(j)).getByteParameterSecondaryValue()!=null)
                        {
                            item.setParameterSecondaryValue(
                                    encryptMessage(
                                            ((PeigCoreActionParameter) in.get(i).getParameters().get(j)).getByteParameterSecondaryValue(), 
                                            actIdRecord,
                                            isSecondary
                                            )
                                    );
                        } else if(((PeigCoreActionParameter) in.get(i).getParameters().get(j)).getCharParameterSecondaryValue()!=null){
                            item.setParameterSecondaryValue(
                                    encryptMessage(
                                            new String(((PeigCoreActionParameter) in.get(i).getParameters().get(j)).getCharParameterSecondaryValue()).getBytes(coding), 
                                            actIdRecord,
                                            isSecondary
                                            )
                                    );
                        }
                        out.add(item);
                    }
                }
            }
        }
        return out;
    }

    /**
     * Rebuilds action records from a flat list of encrypted items. An empty input gives an empty
     * list. Otherwise at least one record is always returned, because the record being filled is
     * appended after the loop.
     */
    private List<PeigCoreActionRecord> uniMultiDecryptActionParameters(
            List<PeigCoreExObjectEncryptedMethodParameter> in, 
            PeigCoreIdRecord actIdRecord,
            boolean isSecondary) throws Exception
    {
        List<PeigCoreActionRecord> out = new ArrayList<>();
        String coding = actIdRecord.getSecurityProfile().getSignatureCodingName();
        PeigCoreActionRecord item = new PeigCoreActionRecord();
        // Kept across iterations, so an item whose name has no "@@@" suffix stays in the record of
        // the previous indexed item.
        int secondaryIndex = -1;
        if(!in.isEmpty())
        {
            for (int i = 0; i < in.size(); i++) {
                PeigObjectParameter parIndex = PeigObjectParameter.POMP_UNKNOWN;
                byte[] value = null;
                byte[] secondaryValue = null;
                // Without an encrypted name the parameter stays POMP_UNKNOWN and the record index
                // is not updated.
                if(in.get(i).getParameterName()!=null)
                {
                    String paramName = new String(decryptMessage(in.get(i).getParameterName(), actIdRecord, isSecondary), coding);
                    String[] part = StringUtils.split(paramName,"@@@");
                    if(part.length>1)
                    {
                        // Throws NumberFormatException if the text after "@@@" is not an integer.
                        secondaryIndex = Integer.valueOf(part[1]);
                    }
                    paramName = part[0];
                    parIndex = PeigObjectParameter.create(paramName);
                    // Unknown parameter names abort the whole decryption rather than being
                    // skipped.
                    if(parIndex==PeigObjectParameter.POMP_UNKNOWN)
                    {
                        // not supported
                        throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
                    }
                    // A new record starts when the index exceeds the number of records already
                    // emitted. For example, for names tagged @@@0, @@@0, @@@1, the third item
                    // flushes the first record (out.size() becomes 1) and begins the second.
                    if(secondaryIndex>out.size()) {
                        out.add(item);
                        item = new PeigCoreActionRecord();
                    }
                }
                if(in.get(i).getParameterValue()!=null)
                {
                    value = Arrays.clone(decryptMessage(in.get(i).getParameterValue(), actIdRecord, isSecondary));
                }
                if(in.get(i).getParameterSecondaryValue()!=null)
                {
                    secondaryValue = Arrays.clone(decryptMessage(in.get(i).getParameterSecondaryValue(), actIdRecord, isSecondary));
                    // Each parameter type fixes whether its value and secondary value are kept as
                    // raw bytes or decoded to chars with the coding charset. Adding a parameter
                    // type means placing it in the matching group here.
                    switch(parIndex)
                    {
                        case POMP_SYNC_BROWSER_VARIABLE_NAME:
                        case POMP_SYNC_KNOWN_AIM:
                        case POMP_SYNC_LF_NEW_REFERENCE_ID:
                        case POMP_SYNC_LF_NEW_REFERENCE_TYPE:
                        case POMP_SYNC_LF_INIT_REFERENCE_ID:
                        case POMP_SYNC_LF_INIT_CF_REFERENCE_ID:
                        case PO_PAR_BROWSER_CONTROL:
                        case PO_PAR_BROWSER_CONTROL_ID:
                        case PO_PAR_BROWSER_CONTROL_URL:
                        case PO_PAR_BROWSER_CONTROL_SPID:
                        case POMP_SYNC_PEIG_MAP_HOME_AIM_SPID:
                        case POMP_SYNC_REPLICA_HOME_AIM_SPID:
                        case POMP_SYNC_PEIG_REPLICA_AIM_ID:
                        case POMP_SYNC_REDUNDANT_HOMEAIM_SPID:
                        case POMP_SYNC_BROWSER_VARIABLE_VERSION:
                        case POMP_SYNC_PEIG_MAP_TARGET_AIM_ID:
                        case PO_PAR_ACCESS_RIGHT:
                        case PO_PROF_LF_STATUS:
                        case PO_PAR_LOCAL_PARAMETER:
                        case PO_PAR_LOCAL_CHECK_RESULT:
                        case POMP_REPLICA_REMOTE_AIM:
                        case PO_PAR_BROWSER_CONTROL_VERSION:
                        case POMP_R4_MODULE_INFO_PART_1:
                        case POMP_R4_MODULE_INFO_PART_2:
                        case POMP_R4_PEIG_LOCAL_CHECK_RESULT:
                        case POMP_R4_OBJECT_EXECUTE_RIGHTS:
                            item.addActionParameter(parIndex, new String(value,coding).toCharArray(), new String(secondaryValue, coding).toCharArray());
                            break;
                        // These keep the primary value as bytes and only the secondary value as
                        // text.
                        case POMP_SYNC_LF_REFERENCE:
                        case PO_PAR_PEIG_SECRET_REFRESH_VALUE:
                        case PO_PAR_BROWSER_VARIABLE_KEY:
                            item.addActionParameter(parIndex, value, new String(secondaryValue, coding).toCharArray());
                            break;
                        default:
                            // Remaining types decode the value as text and keep the secondary as
                            // bytes, except the two crypto key types, which keep both as bytes.
                            switch (parIndex) {
                                case POMP_SYNC_CRYPTO_KEYS:
                                case POMP_SYNC_LF_PICTURE_KEY:
                                    item.addActionParameter(parIndex, value, secondaryValue);
                                    break;
                                default:
                                    item.addActionParameter(parIndex, new String(value,coding).toCharArray(),secondaryValue);
                            }
                    }
                } else {
                    // Neither value nor secondary value was present, so only the parameter type is
                    // recorded.
                    if(value==null)
                    {
                        item.addActionParameter(parIndex);
                    } else {
                        switch(parIndex)
                        {
                            case POMP_R_CONFIRMATION_ICON:
                            case POMP_SYNC_PEIG_MAP_REPLICA_PID:
                            case POMP_SYNC_PEIG_MAP_PEIG_ID:
                            case POMP_PSP_VALUE_K:
                            case POMP_PSP_VALUE_PK:
                            case POMP_PSP_SUCCESSOR_K:
                            case POMP_SYNC_LF_INTERNAL_KEY:
                            case POMP_SYNC_CRYPTO_TARGET_KEY:
                            case POMP_SYNC_CRYPTO_TARGET_KEY2:
                            case POMP_SYNC_CRYPTO_PEIG_KEY:
                            case POMP_SYNC_CRYPTO_ENCRYPTED_TARGET_KEY:
                            case POMP_SYNC_CRYPTO_ENCRYPTED_TARGET_KEY2:
                            case POMP_PSA_VALUE_K:
                            case POMP_PSA_SUCCESSOR_K:
                            case POMP_PSA_VALUE_PK:
                            case POMP_SYNC_BROWSER_VARIABLE_ENCRYPTED_VALUE:
                            case PO_PAR_BROWSER_PUBLIC_KEY:
                            case POMP_VERIFY_LF_VALUE:
                            case POMP_SYNC_PEIG_MAP_REPLICA_LOCAL_PID:
                            case POMP_SYNC_PEIG_MAP_IL_PID:
                            case POMP_SYNC_USER_REFERENCE_ID:
                            case POMP_SYNC_USER_ONE_TIME_ID:
                            case POMP_SYNC_MRS_KEY:
                            case POMP_SYNC_SYNCHRONIZE_SIGNATURE:
                            case POMP_SYNC_PEIG_MAP_SIGNATURE:
                            case POMP_R4_BINDING_ID:
                            case POMP_R4_AUTH_ID:
                            case POMP_R4_USER_ID:
                            case POMP_R4_PEIG_ID:
                            case POMP_R4_SESSION_KEY:
                            case POMP_R4_AUTH_KEY2:
                            // POMP_SYNC_LF_REFERENCE is also listed in the secondary-value switch.
                            // Without a secondary value it stays raw bytes.
                            case POMP_SYNC_LF_REFERENCE:
                            case POMP_R4_BINDING_KEY:
                                item.addActionParameter(parIndex, value);
                                break;
                            default:
                                // Types not listed above are treated as text in the coding
                                // charset.
                                item.addActionParameter(parIndex, new String(value,coding));
                        }
                    }
                }
            }
            out.add(item);
        }
        return out;
    }

    /**
     * Call authentication method to encrypt message for out
     * @param message
     * @param actIdRecord
     * @return encrypted message
     * @throws Exception 
     */
    private byte[] encryptMessage(byte[] message, PeigCoreIdRecord actIdRecord, boolean isSecondary) throws Exception
    {
        byte[] result = null;
        // Only the AP_4/5/6 methods can encrypt. Any other method index, including the initial
        // AP_UNKNOWN, throws. isSecondary selects the secondary key path, and the receiver must
        // decrypt with the same flag.
        switch (methodIndex) {
            case AP_4_UKP:
            case AP_5_UKP2:
            case AP_6_UKP3:
                if(isSecondary) {
                    result = getAuthMethod4().secEncryptMessage(message, actIdRecord);
                } else {
                    result = getAuthMethod4().encryptMessage(message, actIdRecord);
                }
                break;
            default:
                // not supported
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }
        return result;
    }
    
    /**
     * Call authentication method to decrypt message from in 
     * @param message
     * @param actIdRecord
     * @return decrypted message
     * @throws Exception 
     */
    private byte[] decryptMessage(byte[] message, PeigCoreIdRecord actIdRecord, boolean isSecondary) throws Exception
    {
        byte[] result = null;
        // Must mirror encryptMessage: the same method index and the same isSecondary flag the
        // sender used.
        switch (methodIndex) {
            case AP_4_UKP:
            case AP_5_UKP2:
            case AP_6_UKP3:
                if(isSecondary) {
                    result = getAuthMethod4().secDecryptMessage(message, actIdRecord);
                } else {
                    result = getAuthMethod4().decryptMessage(message, actIdRecord);
                }
                break;
            default:
                // not supported
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }
        return result;
    }

    /**
     * Sync order: the local factor data is prepared first, then every extension object profile
     * from index 0 to the last index inclusive, and the crypto service always runs last.
     */
    void doSynchronizeAllObjects(PeigCoreIdRecord actIdRecord, PeigCoreExObject0LocalLink localLink, boolean primaryCommunication) throws Exception
    {
        // sync local factor module 
        localFactorMain.getSynchro().prepareSyncLfData(
                this,
                localLink
                );
        int outVersion;
        // The chosen out version is only passed to the browser control object.
        if(primaryCommunication) {
            outVersion = getPeigCore().getOutVersion();
        } else { 
            outVersion = getPeigCore().getSecondaryOutVersion();
        }
        // sync ex object modules
        if(actIdRecord.getLastExtObjectIndex()>=0) {
            for (int i = 0; i <= actIdRecord.getLastExtObjectIndex(); i++) {
                switch(actIdRecord.getExtObjectProfile(i).getExtObjectType())
                {
                    case EOP_TYPE_0_PEIG_MGMT:
                        extObject0.doSynchronize(actIdRecord, this, i);
                        break;
                    // The crypto object is not synced per profile. It is synchronized once after
                    // the loop.
                    case EOP_TYPE_1_CRYPTO:
                        break;
                    case EOP_TYPE_2_TEMPLATE:
                        extObjectExample.doSynchronize(actIdRecord, this, i);
                        break;
                    case EOP_TYPE_3_BROWSER_CONTROL:
                        extObject3.doSynchronize(actIdRecord, this, i, outVersion);
                        break;
                    // An unknown object type throws after earlier objects in the loop have already
                    // been synchronized, and the crypto service sync is then skipped.
                    default:
                        // not supported
                        throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
                }
            }
        }
        // Crypto service
        extObject1.doSynchronize(this);
    }
    
}
