package com.dralenia.peig_core;
import com.dralenia.env.PeigCoreR5Convertor_ref;
import com.dralenia.iface.ADUCIDrequest;
import com.dralenia.iface.Ic1RType;
import com.dralenia.iface.Ie1RType;
import com.dralenia.iface.Ii1RType;
import com.dralenia.iface.Iu1RType;
import com.dralenia.iface.Rc1RType;
import com.dralenia.iface.Ri1RType;
import com.dralenia.iface.Xu1RType;
import com.dralenia.peig_core.enums.AOType;
import com.dralenia.peig_core.enums.APTypeName;
import com.dralenia.peig_core.enums.AuthVectorType;
import com.dralenia.peig_core.enums.EOPTypeName;
import com.dralenia.peig_core.enums.PeigCoreMessageCode;
import com.dralenia.peig_core.enums.PeigObjectMethod;
import com.dralenia.peig_core.enums.PeigObjectParameter;
import com.dralenia.peig_core.enums.PeigReturnCode;
import com.dralenia.peig_core.local_factor.PeigLocalFactorMain;
import com.dralenia.tools.Arrays;

import java.util.ArrayList;
import java.util.List;

public class PeigCoreEngine {

    // additional input for the local encryption of HW check references
    static final byte[] HWCHECK_INIT = "hahah".getBytes();

    // stores the actual secient packet to check and it is going to be updated
    private PeigCoreIdRecord actSecIdRecord = new PeigCoreIdRecord();

    // buffers the used Service Provider ID
    private char[] spid;

    // this value indicates the actual status of PEIG Core
    private PeigReturnCode statusPeig;

    // buffers at refusing reply time DRALENIA request
    private final ADUCIDrequest r3RefuseRequest = new ADUCIDrequest();
    // stores the PEIG Core class index
    private int index = Integer.MIN_VALUE;
    // used by check functions before refusing reply
    private final PeigCore peigCore;

    // true if PEIG Core enquires User about use request (for example asks method)
    private boolean asked = false;
    // buffers last status
    private int oldStatus;
    // object method passed to the user verification of XUSE
    private PeigObjectMethod oMethod = PeigObjectMethod.POM_UNKNOWN;

    private APTypeName methodIndex = APTypeName.AP_UNKNOWN;

    // reference auth vector values
    private final List<PeigCoreAuthVector> referenceAuthVector = new ArrayList<>();

    // local factor processing
    PeigLocalFactorMain localFactorMain;

    /**
     * 0 means no AIM software version is known. doInitHwReferenceUpgrade then falls back to the
     * current version.
     */
    private int aimSwVersion = 0;

    private byte[] newEncryptedHwCheckReference = null;

    // asks the user to verify the requested operation and prepares the refusing reply if it is not confirmed
    private boolean isRefused(AOType operation) throws Exception {
        boolean refused = false;
        int status = 0;
        // reuses the answer when the user has already been asked
        if (asked) {
            status = oldStatus;
        }
        if (!peigCore.getStore().isStandbyMode() && !asked) {
            
            switch (operation) {
                case AO_INIT:
                case AO_OPEN:
                case AO_CHANGE:
                case AO_DELETE:
                case AO_RECHANGE:
                    status = getPeigCore().getIO().verifyAction(operation, PeigObjectMethod.POM_UNKNOWN, spid, index);
                    break;
                // request use a particular enrollement
                case AO_XUSE:
                    status = getPeigCore().getIO().verifyAction(operation, oMethod, spid, index);
                    break;
                case AO_REINIT:
                    // A reinit request always shows the emergency warning before asking the user.
                    getPeigCore().getIO().displayEmergencyWarning(PeigCoreMessageCode.POSSIBLY_FAKED_SERVICE_PROVIDER);
                    status = getPeigCore().getIO().verifyAction(operation, PeigObjectMethod.POM_UNKNOWN, spid, index);
                    break;
                default: throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
            }
            asked = true;
            oldStatus = status;
        }

        // Refused when the store is in standby mode, without asking the user, or when the answer
        // is anything other than 1. In standby, status stays 0 and asked stays false.
        if (peigCore.getStore().isStandbyMode() || (status != 1)) {
            refused = true;
            setStatusPeig(PeigReturnCode.PEIG_RC_NAU);
            // prepares the reply
            switch (operation) {
                case AO_INIT: {
                    Ii1RType ii1r = new Ii1RType();
                    ii1r.setStatusPeig(PeigCoreR5Convertor_ref.doR5StatusPEIG(statusPeig));
                    // The input type is added to the refusal reply only from output version 7.
                    if (getPeigCore().getOutVersion() >= 7) {
                        ii1r.setPeigInputType(PeigCoreR5Convertor_ref.doR5PeigInputType(getPeigCore().getInputType()));
                    }
                    r3RefuseRequest.setIi1R(ii1r);
                    break;
                }
                case AO_OPEN: {
                    Iu1RType iu1r = new Iu1RType();
                    iu1r.setStatusPeig(PeigCoreR5Convertor_ref.doR5StatusPEIG(statusPeig));
                    if (getPeigCore().getOutVersion() >= 7) {
                        iu1r.setPeigInputType(PeigCoreR5Convertor_ref.doR5PeigInputType(getPeigCore().getInputType()));
                    }
                    r3RefuseRequest.setIu1R(iu1r);
                    break;
                }

                case AO_CHANGE: {
                    Ic1RType ic1r = new Ic1RType();
                    ic1r.setStatusPeig(PeigCoreR5Convertor_ref.doR5StatusPEIG(statusPeig));
                    if (getPeigCore().getOutVersion() >= 7) {
                        ic1r.setPeigInputType(PeigCoreR5Convertor_ref.doR5PeigInputType(getPeigCore().getInputType()));
                    }
                    r3RefuseRequest.setIc1R(ic1r);
                    break;
                }
                case AO_DELETE: {
                    Ie1RType ie1r = new Ie1RType();
                    ie1r.setStatusPeig(PeigCoreR5Convertor_ref.doR5StatusPEIG(statusPeig));
                    if (getPeigCore().getOutVersion() >= 7) {
                        ie1r.setPeigInputType(PeigCoreR5Convertor_ref.doR5PeigInputType(getPeigCore().getInputType()));
                    }
                    r3RefuseRequest.setIe1R(ie1r);
                    break;
                }
                case AO_RECHANGE: {
                    Rc1RType rc1r = new Rc1RType();
                    rc1r.setStatusPeig(PeigCoreR5Convertor_ref.doR5StatusPEIG(statusPeig));
                    if (getPeigCore().getOutVersion() >= 7) {
                        rc1r.setPeigInputType(PeigCoreR5Convertor_ref.doR5PeigInputType(getPeigCore().getInputType()));
                    }
                    r3RefuseRequest.setRc1R(rc1r);
                    break;
                }
                // request use a particular enrollement
                case AO_XUSE: {
                    Xu1RType xu1r = new Xu1RType();
                    xu1r.setStatusPeig(PeigCoreR5Convertor_ref.doR5StatusPEIG(statusPeig));
                    if (getPeigCore().getOutVersion() >= 7) {
                        xu1r.setPeigInputType(PeigCoreR5Convertor_ref.doR5PeigInputType(getPeigCore().getInputType()));
                    }
                    r3RefuseRequest.setXu1R(xu1r);
                    break;
                }
                case AO_REINIT: {
                    Ri1RType ri1r = new Ri1RType();
                    ri1r.setStatusPeig(PeigCoreR5Convertor_ref.doR5StatusPEIG(statusPeig));
                    if (getPeigCore().getOutVersion() >= 7) {
                        ri1r.setPeigInputType(PeigCoreR5Convertor_ref.doR5PeigInputType(getPeigCore().getInputType()));
                    }
                    r3RefuseRequest.setRi1R(ri1r);
                    break;
                }
                default: throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
            }
       }
       return refused;
    }

    // prepares input vector for AUTH_VECTOR_ITEM_CORE_BINDING and AUTH_VECTOR_ITEM_CORE_ATTACK_CHECK vectors
    void prepareBinding(final PeigCoreIdRecord actIdRecord) throws Exception {
        if (getPeigCore().getOutVersion() >= 3) {
            if (getPeigCore().getBindingKey() != null) {
                PeigCoreAuthVector inputAuthItem = new PeigCoreAuthVector();
                inputAuthItem.setType(AuthVectorType.AUTH_VECTOR_ITEM_CORE_BINDING);
                inputAuthItem.setAuthValue(getPeigCore().getBindingKey());
                addInputAuthVector(inputAuthItem);
                inputAuthItem = new PeigCoreAuthVector();
                inputAuthItem.setType(AuthVectorType.AUTH_VECTOR_ITEM_CORE_ATTACK_CHECK);
                // The attack check value is the binding key followed by the UID public key, then
                // the SP public key.
                inputAuthItem.setAuthValue(PeigCoreMath.concatOf(getPeigCore().getBindingKey(), actIdRecord.getUidEnPublicKey(), actIdRecord.getSpEnPublicKey()));
                addInputAuthVector(inputAuthItem);
            }
            // adds TLS bindings
            if (getPeigCore().getOutVersion() >= 10) {
                if (getPeigCore().getTlsBindingCert() != null) {
                    PeigCoreAuthVector inputAuthItem = new PeigCoreAuthVector();
                    inputAuthItem.setType(AuthVectorType.AUTH_VECTOR_ITEM_CORE_TLS_CERTIFICATE_BINDING);
                    inputAuthItem.setAuthValue(getPeigCore().getTlsBindingCert());
                    addInputAuthVector(inputAuthItem);
                }
                if (getPeigCore().getTlsR3BindingCert() != null) {
                    PeigCoreAuthVector inputAuthItem = new PeigCoreAuthVector();
                    inputAuthItem.setType(AuthVectorType.AUTH_VECTOR_ITEM_CORE_R3_TLS_CERTIFICATE);
                    inputAuthItem.setAuthValue(getPeigCore().getTlsR3BindingCert());
                    addInputAuthVector(inputAuthItem);
                }
                if (!getPeigCore().getTlsBindingCerts().isEmpty()) {
                    for (byte[] item: getPeigCore().getTlsBindingCerts()) {
                        PeigCoreAuthVector inputAuthItem = new PeigCoreAuthVector();
                        inputAuthItem.setType(AuthVectorType.AUTH_VECTOR_ITEM_CORE_TLS_CERTIFICATE_BINDING);
                        inputAuthItem.setAuthValue(item);
                        addInputAuthVector(inputAuthItem);
                    }
                }
            }
        }
    }
    
    // prepares input vector for AUTH_VECTOR_ITEM_CORE_ANTICOPY vectors
    void prepareAnticopy(final PeigCoreIdRecord actIdRecord, final byte[] value) throws Exception {
        byte[] newValue = null;
        int acLenght = actIdRecord.getSecurityProfile().getAnticopyVectorLength();
        // Anticopy applies from output version 4, or from secondary output version 5.
        if ((getPeigCore().getOutVersion() >= 4) || (getPeigCore().getSecondaryOutVersion() >= 5)) {
            if (acLenght > 0) {
                // Before version 6 on both the primary and the secondary output version, the raw
                // value is stored. From 6 on either side, its hash under the profile's algorithm
                // is stored instead.
                if ((getPeigCore().getOutVersion() < 6 ) && (getPeigCore().getSecondaryOutVersion() < 6))
                {
                    newValue = Arrays.clone(value);
                }
                else
                {
                    // applies the hash value
                    newValue = Arrays.clone(PeigCoreMath.getHash(value, actIdRecord.getSecurityProfile().getHashAlgorithm()));
                }
                // it runs into begin of anticopy buffer
                if (actIdRecord.getAnticopyBuffer().size() <= acLenght) {
                    PeigCoreAuthVector newElement = new PeigCoreAuthVector();
                    newElement.setAuthValue(newValue);
                    newElement.setType(AuthVectorType.AUTH_VECTOR_ITEM_CORE_ANTICOPY);
                    actIdRecord.getAnticopyBuffer().add(0, newElement);
                }
                // it moves items back and finally adds to buffer begin
                else {
                    for (int i = acLenght; i > 0; i--) {
                        actIdRecord.getAnticopyBuffer().get(i).setAuthValue(actIdRecord.getAnticopyBuffer().get(i - 1).getAuthValue());
                        actIdRecord.getAnticopyBuffer().get(i).setType(actIdRecord.getAnticopyBuffer().get(i - 1).getType());
                    }
                    actIdRecord.getAnticopyBuffer().get(0).setAuthValue(newValue);
                    actIdRecord.getAnticopyBuffer().get(0).setType(AuthVectorType.AUTH_VECTOR_ITEM_CORE_ANTICOPY);
                }
                // adds the rest of database buffer into auth vector input buffer
                if (actIdRecord.getAnticopyBuffer().size() > 1) {
                    for (int i = 1; i < actIdRecord.getAnticopyBuffer().size(); i++) {
                        PeigCoreAuthVector inputAuthItem = new PeigCoreAuthVector();
                        inputAuthItem.setType(actIdRecord.getAnticopyBuffer().get(i).getType());
                        inputAuthItem.setSecondaryIndex(i);
                        inputAuthItem.setAuthValue(actIdRecord.getAnticopyBuffer().get(i).getAuthValue());
                        addInputAuthVector(inputAuthItem);
                    }
                }
            }
            // The HW check and the store sync run whenever the version gate passes, even when the
            // anticopy length is 0.
            prepareHwCheck(actIdRecord);
            
            getPeigCore().getStore().syncStore();
        }
    }
    
    // registers the service provider ID once the anticopy data are prepared
    void anticopyIsPrepared(final char[] spid) throws Exception {
        // The SP ID is registered both on this engine and on the PEIG Core.
        addSxSpid(spid);
        getPeigCore().addSxSpid(spid);
    }
    
    // adds the decrypted HW check references into the input auth vector
    private void prepareHwCheck(final PeigCoreIdRecord actIdRecord) throws Exception {
        byte[] in, decryptMess;
        if ((getPeigCore().getOutVersion() >= 4) || (getPeigCore().getSecondaryOutVersion() >= 5)) {
            readAimSwVersionName();
            for (int i = 0; i < actIdRecord.getHwCheckBuffer().size(); i++) {
                if (actIdRecord.getHwCheckBuffer().get(i).getType() == AuthVectorType.AUTH_VECTOR_ITEM_CORE_HW_CHECK) {
                    // the used HW counter index is indicated in secondary index
                    in = getPeigCore().getIO().getHwIdentification(i);
                    decryptMess = null;
                    // Versions below 6 on both sides decrypt with the local security profile.
                    // Otherwise the keys come from the PEIG management object profile for the INIT
                    // method, and only that path can trigger a reference upgrade.
                    if ((getPeigCore().getOutVersion() < 6) && (getPeigCore().getSecondaryOutVersion() < 6))
                    {
                        try
                        {
                               decryptMess = PeigCoreMath.getLocalDecryptMessage(actIdRecord.getHwCheckBuffer().get(i).getAuthValue(), in, localFactorMain.getLocalSecurityProfile().getAuthVectorLocalEncryptionHmacAlgorithm(),
                                    localFactorMain.getLocalSecurityProfile().getAuthVectorLocalHwEncryptionAlgorithm(),
                                    localFactorMain.getLocalSecurityProfile().getAuthVectorLocalEncryptionKeyLength(),
                                       localFactorMain.getLocalSecurityProfile().getLocalFactorCoding(),
                                       HWCHECK_INIT);
                        }
                        catch (Exception e)
                        {
                        // uses a spare value when decryption fails
                        decryptMess = PeigCoreMath.getSpareLocalDecryptMessage(localFactorMain.getLocalSecurityProfile().getAuthVectorLocalEncryptionKeyLength()/8);
                        }
                    }
                     else
                    {
                        int xObjectIndex = PeigCoreMath.findExtObject(null, EOPTypeName.EOP_TYPE_0_PEIG_MGMT, PeigObjectMethod.POM_INIT, actIdRecord);
                        PeigCoreExtObjectProfile exObjectProfile = actIdRecord.getExtObjectProfile(xObjectIndex);

                        try  {
                               decryptMess = PeigCoreMath.getLocalDecryptMessage(actIdRecord.getHwCheckBuffer().get(i).getAuthValue(), in,  exObjectProfile.getOffLineReferenceHmacAlgorithmName(),
                                                                    exObjectProfile.getOffLineLocalEncryptionAlgorithm(),
                                                                    exObjectProfile.getOffLineLocalEncryptionKeyLength(), // in b length
                                                                          exObjectProfile.getOffLineReferenceCodingName(),
                                                                    HWCHECK_INIT);
                        }
                        catch (Exception e)
                        {
                        // uses a spare value when decryption fails
                        decryptMess = PeigCoreMath.getSpareLocalDecryptMessage(exObjectProfile.getOffLineLocalEncryptionKeyLength()/8);
                        }

                        // Runs after decryption, so the current reference is still added to the
                        // input vector below, alongside the upgrade item.
                        if (isHwCheckReferenceUpgrade(actIdRecord, decryptMess))
                        {
                            prepareHwCheckReferenceUpgrade(actIdRecord, in, xObjectIndex, i);
                        }
                    }
                    PeigCoreAuthVector inputAuthItem = new PeigCoreAuthVector();
                    inputAuthItem.setType(AuthVectorType.AUTH_VECTOR_ITEM_CORE_HW_CHECK);
                    inputAuthItem.setSecondaryIndex(i);  // HW counter index In a case a parallel counting HW is used
                    inputAuthItem.setAuthValue(decryptMess);
                    addInputAuthVector(inputAuthItem);
                }
                // prepares protected HW check, protected HW check is called SM HW check
                if (actIdRecord.getHwCheckBuffer().get(i).getType() == AuthVectorType.AUTH_VECTOR_ITEM_CORE_HW_SM_CHECK) {
                    // SM HW check values are decrypted by the IO layer under this engine's index,
                    // not with a local profile.
                    decryptMess = getPeigCore().getIO().doHwDecrypt(actIdRecord.getHwCheckBuffer().get(i).getAuthValue(), getIndex());
                    PeigCoreAuthVector inputAuthItem = new PeigCoreAuthVector();
                    inputAuthItem.setType(AuthVectorType.AUTH_VECTOR_ITEM_CORE_HW_SM_CHECK);
                    inputAuthItem.setSecondaryIndex(i);  // HW counter index In a case a parallel counting HW is used
                    inputAuthItem.setAuthValue(decryptMess);
                    addInputAuthVector(inputAuthItem);
                }
                
            }

        }
    }
    
    // only checks the software version
    private boolean isHwCheckReferenceUpgrade(final PeigCoreIdRecord actIdRecord, final byte[] decryptMess) {
        if (actIdRecord.getSwVersion() == PeigCoreConstants.PEIG_CURRENT_VERSION) return false;
        return true;
    }
    
    /**
     * Keeps the AIM software version only when it lies strictly between 0 and the current version.
     * A value of 0, or one equal to or above current, stores the current version.
     */
    private void doInitHwReferenceUpgrade(final PeigCoreIdRecord actIdRecord) {
        if ((aimSwVersion > 0) && (aimSwVersion < PeigCoreConstants.PEIG_CURRENT_VERSION)) {
            actIdRecord.setSwVersion(aimSwVersion);
        } else {
            // software version is missing or too high
            actIdRecord.setSwVersion(PeigCoreConstants.PEIG_CURRENT_VERSION);
        }
    }
    
    /**
     * The encrypted form is kept in newEncryptedHwCheckReference, while the plain new reference
     * goes into the input vector under index i. Any failure surfaces as the generic
     * unsupported-feature exception.
     */
    private void prepareHwCheckReferenceUpgrade(final PeigCoreIdRecord actIdRecord, final byte[] in, int xObjectIndex, int i) throws Exception {
        // generates new reference value and its encrypted form
        try {
           byte[] newReference = getAuthMethod4().getNewHwLocalReference(actIdRecord);
           PeigCoreExtObjectProfile exObjectProfile = actIdRecord.getExtObjectProfile(xObjectIndex);
           byte[] cryptMess = PeigCoreMath.getLocalEncryptMessage(newReference, in, exObjectProfile.getOffLineReferenceHmacAlgorithmName(),
           exObjectProfile.getOffLineLocalEncryptionAlgorithm(),
           exObjectProfile.getOffLineLocalEncryptionKeyLength(), // in b length
           exObjectProfile.getOffLineReferenceCodingName(),
           HWCHECK_INIT);
           newEncryptedHwCheckReference = cryptMess;
           
           PeigCoreAuthVector inputAuthItem = new PeigCoreAuthVector();
           inputAuthItem.setType(AuthVectorType.AUTH_VECTOR_ITEM_CORE_HW_CHECK_UPGRADE);  
           inputAuthItem.setSecondaryIndex(i);  // HW counter index In a case a parallel counting HW is used
           inputAuthItem.setAuthValue(newReference); // new reference value
           addInputAuthVector(inputAuthItem);
       } catch (Exception e) {
           throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
       }
    }


    // adds the local link anti attack value to the reference auth vector
    void prepareLocalLinkAntiAttackReference(final PeigCoreIdRecord actIdRecord, final byte[] secret, final AuthVectorType vectorItem, final int outVersion) throws Exception {
        if (outVersion >= 4) {
            // A null record or null secret throws only when outVersion is at least 4. Below that,
            // the call does nothing.
            if (actIdRecord == null) {
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
            }

            PeigCoreAuthVector inputAuthItem = new PeigCoreAuthVector();
            inputAuthItem.setType(vectorItem);
            if (secret == null) {
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
            }
            
            // The reference concatenates secret, UID public key, SP public key, in that order.
            inputAuthItem.setAuthValue(PeigCoreMath.concatOf(secret, actIdRecord.getUidEnPublicKey(), actIdRecord.getSpEnPublicKey()));
            addReferenceAuthVector(inputAuthItem);
        }
    }

    // add essential local auth value (set by parametres) to input auth vector
    void prepareLocalLinkAntiAttack(final PeigCoreIdRecord actIdRecord, final byte[] secret, final AuthVectorType vectorItem, final int outVersion) throws Exception {
        if (outVersion >= 4) {
            if (actIdRecord == null) {
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
            }
            PeigCoreAuthVector authItem = new PeigCoreAuthVector();
            authItem.setType(vectorItem);
            if (secret == null) {
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
            }
            // The input value concatenates secret, SP public key, UID public key, in that order.
            authItem.setAuthValue(PeigCoreMath.concatOf(secret, actIdRecord.getSpEnPublicKey(), actIdRecord.getUidEnPublicKey()));
            addInputAuthVector(authItem);
        }
    }
    
    // prepares local check result from local checking function inside of AIM application
    void prepareLocalCheckResult() throws Exception {
        List<PeigCoreLocalCheckResult> result;
        if ((getPeigCore().getOutVersion() >= 6) || (getPeigCore().getSecondaryOutVersion() >= 6)) {
            result = getPeigCore().getIO().doLocalCheck();
            // A null or empty result returns early, leaving the object type untouched.
            if (result == null) return;
            if (result.isEmpty()) return;

            for (PeigCoreLocalCheckResult item: result) {
                getActionOutputRecord().addLocalCheckResult(item);
            }
            
            // if there isn't object defined then initialise the PEIG management
            if (!getActionOutputRecord().isActionParameter(PeigObjectParameter.PO_PAR_OBJECT_TYPE)) getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
        }
    }
    
    // prepares token for push notification
    void preparePushNotificationToken() throws Exception {
        String token;
        if ((getPeigCore().getOutVersion() >= 6) || (getPeigCore().getSecondaryOutVersion() >= 6)) {
            token = getPeigCore().getIO().getPushToken();
            // Only a null token is skipped, so an empty string is still added as a parameter.
            if (token == null) return;
            getActionOutputRecord().addActionParameter(PeigObjectParameter.PO_PAR_LOCAL_PUSH_NOTIFICATION_TOKEN, token);
            
            // if there isn't object defined then initialise the PEIG management
            if (!getActionOutputRecord().isActionParameter(PeigObjectParameter.PO_PAR_OBJECT_TYPE)) getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
        }
    }

    // removes prepared references of the given type
    void removeLocalLinkAntiAttackReference(final AuthVectorType vectorItem, final int outVersion) throws Exception {
        // Filters into a temporary list, then refills the same list instance, so other holders of
        // referenceAuthVector see the result.
        if (outVersion >= 4) {
            List<PeigCoreAuthVector> newReferenceAuthVector = new ArrayList<>();
            for (PeigCoreAuthVector item: referenceAuthVector) {
                if (item.getType() != vectorItem) {
                    newReferenceAuthVector.add(item);
                }
            }
            // copies the result back
            referenceAuthVector.clear();
            for (PeigCoreAuthVector item: newReferenceAuthVector) {
                if (item.getType() != vectorItem) {
                    referenceAuthVector.add(item);
                }
            }
        }
    }

    /**
     * A null input returns null before the method check. Any other input throws unless methodIndex
     * is one of the UKP methods, and methodIndex starts as AP_UNKNOWN.
     */
    public byte[] getSecondaryLF(final byte[] in) throws Exception {
        if (in == null) {
            return null;
        }

        byte[] result = null;
        switch (methodIndex) {
            case AP_4_UKP:
            case AP_5_UKP2:
            case AP_6_UKP3:
                result = getAuthMethod4().getSecondaryLF(in, actSecIdRecord.getSecurityProfile());
                break;
            case AP_UNKNOWN:
            default: throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }
        return result;
    }

}
