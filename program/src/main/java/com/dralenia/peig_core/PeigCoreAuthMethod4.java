/*
 * Runs the PEIG side of several signed message exchanges (ii, iu, ic, ie, xu/xuw, the secondary
 * sx/sxw series, and the closing aok). Each runs under one of three methods, AP_4_UKP, AP_5_UKP2
 * or AP_6_UKP3, picked by the security profile's getMethodIndex. A first-step method resets
 * counters and sends fresh randomness, a key-agreement public key or a Schnorr commitment. A check
 * method then derives the session secret valueX or valueXs, rebuilds the incoming transcript
 * valueY and verifies the peer's sY. A reply method extends valueZ and signs it into sZ, which the
 * next check folds into valueY. All of this state lives in instance fields, so one exchange's
 * methods must run in order on one instance.
 */
package com.dralenia.peig_core;

import com.dralenia.common.util.StringUtils;
import com.dralenia.env.PeigCoreR5Convertor_ref;
import com.dralenia.env.PeigCryptoServices;
import com.dralenia.exception.PeigSecondarySecurityException;
import com.dralenia.iface.ADUCIDrequest;
import com.dralenia.iface.ADUCIDresponse;
import com.dralenia.iface.Ic1RType;
import com.dralenia.iface.Ic2RType;
import com.dralenia.iface.Ic3RType;
import com.dralenia.iface.Ie1RType;
import com.dralenia.iface.Ie2RType;
import com.dralenia.iface.Ii1RType;
import com.dralenia.iface.Ii2RType;
import com.dralenia.iface.Ii3RType;
import com.dralenia.iface.Iu1RType;
import com.dralenia.iface.Iu2RType;
import com.dralenia.iface.Sx2Type;
import com.dralenia.iface.Sx3Type;
import com.dralenia.iface.SxwType;
import com.dralenia.iface.Xu2RType;
import com.dralenia.iface.XuwType;
import com.dralenia.peig_core.enums.AuthVectorType;
import com.dralenia.peig_core.enums.CryptoCodes;
import com.dralenia.peig_core.enums.EOPTypeName;
import com.dralenia.peig_core.enums.IdRecordStatusType;
import com.dralenia.peig_core.enums.PeigCoreMessageCode;
import com.dralenia.peig_core.enums.PeigObjectMethod;
import com.dralenia.peig_core.enums.PeigObjectParameter;
import com.dralenia.peig_core.enums.PeigReturnCode;
import com.dralenia.tools.Arrays;

import java.util.ArrayList;
import java.util.List;

import javax.crypto.KeyAgreement;

/**
 * One instance holds one primary and one secondary exchange at a time. Only the ii methods, the sx
 * methods and aok are synchronized. The iu, ic, ie and xu methods and the helpers also read and
 * overwrite the same fields, so the caller has to keep calls from overlapping.
 */
public class PeigCoreAuthMethod4 {

    /**
     * Random string sent in the AP_4_UKP first step. It is hashed into valueY and valueZ next to
     * the peer's eX, so both signatures bind this exchange's randomness. The other two methods set
     * it to null in their first step.
     */
    private byte[] rs2;
    /**
     * Primary session secret. AP_4_UKP decrypts it from the peer's eX, AP_5_UKP2 copies the agreed
     * key, and AP_6_UKP3 clones the Schnorr KDF session key. The session encrypt/decrypt helpers,
     * the auth-vector signatures, anticopy keys, the auth key and aotp all derive from this value.
     */
    private byte[] valueX;
    /**
     * Running hash of what the peer sent. Each check method recreates it, and later checks (ii3,
     * ic3, aok, xuwrCheck) append to it. The peer's next sY is therefore verified over the whole
     * chain, not just the latest message.
     */
    private PeigCoreUkpY valueY;
    /**
     * Running hash of what this side sends. Reply methods append their fields and the peer's
     * latest sY, then sign the result into sZ. The ii and ic reply methods rely on it already
     * existing: ii2check, iu2check, ie2check and xu2check create it, and ic2 creates it itself.
     */
    private PeigCoreUkpY valueZ;
    /**
     * Last signature this side produced over valueZ. ii3, ic3, aok and xuwrCheck append it to
     * valueY before checking the peer's next sY, which ties the peer's answer to this exact reply.
     */
    private byte[] sZ;
    /**
     * Peer's newSY from the ic2 message, captured in ic2 so that ic3 can add it to valueY.
     */
    private byte[] newSY;
    /**
     * Signature that ic2 made with the new identity's keys over the derived new-key value. ic3
     * adds it to both transcripts.
     */
    private byte[] newSZ;
    /**
     * SP uid still encrypted as received in ii2check. ii2 decrypts it with initSKey when it
     * creates the new identity record.
     */
    private byte[] eUidSp;

    /**
     * Secondary-exchange counterparts of rs2, valueX, valueY, valueZ and sZ, written by the sx
     * methods. A secondary exchange keeps its own secret and transcripts here and does not disturb
     * the primary ones.
     */
    private byte[] rs2s;
    private byte[] valueXs;
    private PeigCoreUkpY valueYs;
    private PeigCoreUkpY valueZs;
    private byte[] sZs;

    /**
     * Message counters passed to the session cipher. ii1, iu1, ic1 and ie1 reset the primary pair,
     * and sx1r resets the secondary pair. Each encrypt or decrypt helper increments its counter
     * before use, so the first message after a reset uses 1, the second 2, and so on.
     */
    private int sessionInDecryptCounter;
    private int sessionOutEncryptCounter;
    private int secSessionInDecryptCounter;
    private int secSessionOutEncryptCounter;

    /**
     * Key-agreement state. In AP_5_UKP2, initKeyAgree and dhPubKey1 come from step 1 and dhPubKey2
     * from the peer, and initSKey is the step-3 result. initSKey is also set by ii1's AP_4_UKP
     * step 2 and by ii2check's AP_6_UKP3 KDF.
     */
    private KeyAgreement initKeyAgree;
    private byte[] initSKey;
    private byte[] dhPubKey1;
    private byte[] dhPubKey2;

    /**
     * Same key-agreement state for the secondary exchange, written by sx1r and sx2rCheck.
     */
    private KeyAgreement initKeyAgreeS;
    private byte[] initSKeyS;
    private byte[] dhPubKey1s;
    private byte[] dhPubKey2s;

    /**
     * Shared engine, used for version numbers, IO, the action input and output records, encrypted
     * parameter buffers, auth vectors, anticopy and the published session key.
     */
    PeigCoreEngine engine;

    /**
     * SP display name and icon, read in ii1 or ic2check and hashed into valueY. The peer's
     * signature therefore covers what the PEIG shows.
     */
    private char[] displayName;
    private byte[] displayIcon;
    /**
     * Management record built while replying. ii3 stores it on the new record unconditionally,
     * even when null; aok stores it only when non-null. iu2, ic3, ie2 and xu2 reset it to null
     * when the PEIG id has not changed.
     */
    private PeigCorePeigManagementRecord peigMgmt = null;
    /**
     * Counts eX values that AP_4_UKP checks could not decrypt. It is only ever incremented in this
     * class. aok returns -1 and clears the auth key whenever it is above zero.
     */
    private int decryptErrorCount = 0;

    /**
     * Signed auth-vector list assigned by xu2 (other replies use local lists of the same name) and
     * searched by getAuthVectorResult.
     */
    List<PeigCoreAuthVector> authVectorResult = new ArrayList<>();

    /**
     * KDF results from Schnorr verification, one per channel plus one for the new identity in
     * ic2check. Each carries the session key that becomes valueX or valueXs, and the input for the
     * FINAL check.
     */
    private PeigCoreSchnorr_KDF peigCoreSchnorrVerify_KDF;
    private PeigCoreSchnorr_KDF peigCoreSchnorrVerify_KDFs;
    private PeigCoreSchnorr_KDF newPeigCoreSchnorrVerify_KDF;
    /**
     * Commitments generated in the first step. Their getR values are needed again when the Schnorr
     * proof is built, so they must survive until the reply.
     */
    private PeigCoreSchnorrPeigCommit schnorrStep1 = null;
    private PeigCoreSchnorrPeigCommit schnorrStep1S = null;
    private PeigCoreSchnorrPeigCommit newSchnorrStep1 = null;
    /**
     * Encoded commitments as sent. ic2, ie2, xu2 and sx2r hash them into valueZ for AP_6_UKP3.
     */
    private byte[] enPeigCommit = null;
    private byte[] enPeigCommitS = null;
    private byte[] newEnPeigCommit = null;
    /**
     * Peer challenges read from schnorrE fields. They feed the KDF, the FINAL verification, and
     * some AP_6_UKP3 valueZ tails.
     */
    private byte[] zkpSchnorrE = null;
    private byte[] zkpSchnorrEs = null;
    private byte[] zkpNewSchnorrE = null;

    /**
     * Only stores the engine. Each exchange's state is prepared by its own first-step method.
     */
    PeigCoreAuthMethod4(PeigCoreEngine engine) {
        this.engine = engine;
    }

    /**
     * First step of the ii exchange. SPar reports the current profile sp, while the method switch
     * runs on the new profile nsp. ii2check and ii2 must later receive the same nsp so that the
     * key material set here matches. Any method index outside the three supported ones throws.
     */
    synchronized ADUCIDrequest ii1(PeigCoreSecurityProfile sp, PeigCoreSecurityProfile nsp, ADUCIDresponse r3Response) throws Exception {
        // Counters restart at zero, so the first session encryption or decryption in this exchange
        // uses counter 1.
        sessionInDecryptCounter = 0;
        sessionOutEncryptCounter = 0;

        PeigReturnCode statusPeig = PeigReturnCode.PEIG_RC_OK;
        ADUCIDrequest r3Request = new ADUCIDrequest();
        Ii1RType ii1r = new Ii1RType();

        // The display data is only cached here. ii2check hashes it into valueY, so the later sY
        // covers the name and icon that were shown.
        displayIcon = PeigCoreR5Convertor_ref.doPeigSpDisplayIcon(r3Response.getIi1().getDisplayIconSp());
        displayName = PeigCoreR5Convertor_ref.doPeigSpDisplayName(r3Response.getIi1().getDisplayNameSp());
        ii1r.setStatusPeig(PeigCoreR5Convertor_ref.doR5StatusPEIG(statusPeig));
        ii1r.setSPar(PeigCoreR5Convertor_ref.doR5SecurityParam(sp, engine.getPeigCore().getOutVersion()));

        PeigCoreDHStep1Out step1 = null;
        switch (nsp.getMethodIndex()) {
            case AP_4_UKP:
                // Generate Rs and asymetric enc key
                rs2 = PeigCoreMath.getNewRs(nsp);
                // The fresh rs2 goes out in this request and is hashed later in both transcripts,
                // so each run signs over new randomness.
                ii1r.setRs2(PeigCoreR5Convertor_ref.doR5Rs(rs2));
                // When the profile asks for key agreement, the peer has already opened it in its
                // ii1 message. This side therefore runs step 2 now and holds initSKey at once,
                // unlike AP_5_UKP2, which sends step 1 and waits.
                if(PeigCoreMath.isKeyAgreement(nsp)) {
                    PeigCoreDHStep2Out step2 = PeigCoreMath.keyAgreementProtocolStep2(PeigCoreR5Convertor_ref.doPeigPubKey(r3Response.getIi1().getDhpuk1()), nsp);
                    initSKey = step2.getSecretKey();
                    ii1r.setDhpuk2(PeigCoreR5Convertor_ref.doR5PubKey(step2.getPubKey()));
                }
                break;
            case AP_5_UKP2:
                // Only step 1 runs here. The KeyAgreement object is kept in initKeyAgree until
                // ii2check completes step 3 with the peer's dhpuk2.
                step1 = PeigCoreMath.keyAgreementProtocolStep1(nsp);
                initKeyAgree = step1.getKeyAgree();
                dhPubKey1 = step1.getPubKey();
                ii1r.setDhpuk1(PeigCoreR5Convertor_ref.doR5PubKey(dhPubKey1));
                // Cleared so that no random string from an earlier AP_4_UKP exchange remains in
                // the field.
                rs2 = null;
                break;
            case AP_6_UKP3:
                // The commit is kept because ii2check passes its getR to the KDF. In this exchange
                // the encoded commitment travels in the dhpuk1 field, while iu1, ic1 and ie1 use a
                // dedicated peigCommit field.
                schnorrStep1 = PeigCoreMath.genPeigCommit(nsp);
                enPeigCommit = schnorrStep1.getPeigCommit().getEncoded(false);
                ii1r.setDhpuk1(PeigCoreR5Convertor_ref.doR5PubKey(enPeigCommit));
                rs2 = null;
                break;
            default:
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }
        // The input type is only added from R4_1 on; older output versions get the message without
        // it.
        if (engine.getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R4_1) {
            ii1r.setPeigInputType(PeigCoreR5Convertor_ref.doR5PeigInputType(engine.getPeigCore().getInputType()));
        }
        r3Request.setIi1R(ii1r);
        return r3Request;
    }

    /**
     * Checks the peer's ii2 message and fixes the primary session key. Per method it completes the
     * key material, then rebuilds valueY in a fixed field order and verifies sY over it. Only
     * after that does it decrypt action parameters and publish valueX to the engine. ii2 must
     * follow on the same instance with the same nsp, r3Response and operation, because it reuses
     * eUidSp, initSKey, valueZ and the key fields set here.
     */
    synchronized void ii2check(PeigCoreSecurityProfile nsp, PeigCoreIdRecord idBuffer, ADUCIDresponse r3Response, String operation) throws Exception {
        List<PeigCoreExObjectEncryptedMethodParameter> actionInputEncryptedParameters = new ArrayList<>();
        // The list stays empty below R5_0 or when no extObject arrived. That skips both its
        // transcript update and the decryption at the end.
        if (engine.getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R5_0 && r3Response.getIi2().getExtObject() != null) {
            actionInputEncryptedParameters = PeigCoreR5Convertor_ref.doPeigEncryptedAction(r3Response.getIi2().getExtObject(), engine.getPeigCore().getOutVersion());
        }

        // Reset first so only the AP_5_UKP2 branch can give it a value. Otherwise a key from an
        // earlier exchange could stay in the field.
        dhPubKey2 = null;
        switch (nsp.getMethodIndex()) {
            case AP_4_UKP:
                break;
            case AP_5_UKP2:
                // Without the peer's half of the agreement there is no shared secret, so the
                // message is rejected before any hashing.
                if (r3Response.getIi2().getDhpuk2() == null)
                    throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
                dhPubKey2 = PeigCoreR5Convertor_ref.doPeigPubKey(r3Response.getIi2().getDhpuk2());
                // Step 3 uses the initKeyAgree stored by ii1, so ii1 must have run the AP_5_UKP2
                // branch on this instance.
                initSKey = PeigCoreMath.keyAgreementProtocolStep3(dhPubKey2, initKeyAgree, nsp);
                engine.getPeigCore().getIO().addEntropySeed(dhPubKey2);
                break;
            case AP_6_UKP3:
                // Challenge e for AP_6_UKP3. The KDF combines it with the peer's sY, the ii1
                // commit's getR and the SP public key sppuk.
                zkpSchnorrE = PeigCoreR5Convertor_ref.doPeigEnX(r3Response.getIi2().getSchnorrE());
                // calculate peigCoreSchnorrVerify_KDF
                peigCoreSchnorrVerify_KDF = PeigCoreMath.schnorrSig_KDF(zkpSchnorrE,
                        PeigCoreR5Convertor_ref.doPeigSignedItem(r3Response.getIi2().getSY()),
                        schnorrStep1.getR(),
                        PeigCoreR5Convertor_ref.doPeigPubKey(r3Response.getIi2().getSppuk()),
                        nsp);
                // valueX must be taken from the KDF here, before the transcript is built, because
                // the AP_6_UKP3 tail of valueY absorbs it below.
                valueX = Arrays.clone(peigCoreSchnorrVerify_KDF.getSessionKey());
                // initSKey gets its own copy of the same key. ii2 then decrypts eUidSp and
                // encrypts the PEIG uid with it, as in the other methods.
                initSKey = Arrays.clone(peigCoreSchnorrVerify_KDF.getSessionKey());
                // Seeds the IO random source with the new secret. This does not affect
                // verification.
                engine.getPeigCore().getIO().addEntropySeed(valueX);
                break;
            default:
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }

        // Kept encrypted. ii2 decrypts it with initSKey once the signature has been checked.
        eUidSp = PeigCoreR5Convertor_ref.doPeigUidSP(r3Response.getIi2().getUidSp());
        // Both transcripts start fresh for this exchange. valueZ stays empty until ii2 fills it.
        valueY = new PeigCoreUkpY();
        valueZ = new PeigCoreUkpY();
        // The order of these updates is part of the signed data. The peer's sY only verifies if
        // the same fields are hashed in the same order, so inserting, moving or dropping an update
        // breaks every ii2 check.
        valueY.update(operation, nsp);
        valueY.update(engine.getPeigCore().getAuthId());
        valueY.updateStatus(PeigCoreR5Convertor_ref.doPeigStatusSP(r3Response.getIi2().getStatusSp()), nsp);
        valueY.update(PeigCoreR5Convertor_ref.doPeigSpId(r3Response.getIi2().getSpId()), nsp);
        // Up to and including R4_3 the input security profile is hashed with oldUpdate1, and from
        // the next version with update. Which one runs is decided only by the output version.
        if (engine.getPeigCore().getOutVersion() <= PeigCoreConstants.DRALENIA_VERSION_R4_3) {
            valueY.oldUpdate1(engine.getInpSecProf(), nsp);
        } else {
            valueY.update(engine.getInpSecProf(), nsp);
        }
        // The SP uid is hashed in its encrypted form, so the signature covers the exact bytes that
        // ii2 will decrypt.
        valueY.update(eUidSp);
        valueY.update(PeigCoreR5Convertor_ref.doPeigPubKey(r3Response.getIi2().getSppuk()));
        // The SP public key is hashed and also used to seed entropy. The same key later goes into
        // the new id record in ii2.
        engine.getPeigCore().getIO().addEntropySeed(PeigCoreR5Convertor_ref.doPeigPubKey(r3Response.getIi2().getSppuk()));
        valueY.update(displayName, nsp);
        valueY.update(displayIcon);
        // Action parameters are bound into valueY from R5_0 on. The empty list from older versions
        // is not hashed at all.
        if (engine.getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R5_0) {
            valueY.update(actionInputEncryptedParameters);
        }
        // Method-specific tail of valueY. Each method hashes the values its peer used to form the
        // session secret, so a changed key or random string fails verification.
        switch (nsp.getMethodIndex()) {
            case AP_4_UKP:
                // AP_4_UKP binds its own rs2 and the peer's encrypted eX.
                valueY.update(rs2);
                valueY.update(PeigCoreR5Convertor_ref.doPeigEnX(r3Response.getIi2().getEX()));
                break;
            case AP_5_UKP2:
                // AP_5_UKP2 binds both public keys and the agreed secret.
                valueY.update(dhPubKey1);
                valueY.update(dhPubKey2);
                valueY.update(initSKey);
                break;
            case AP_6_UKP3:
                // AP_6_UKP3 binds the KDF session key that was copied into valueX above.
                valueY.update(valueX);
                break;
            default:
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }

        switch (nsp.getMethodIndex()) {
            case AP_4_UKP:
                //Test generated session key
                if (!PeigCoreMath.doInitUkpVerify(valueY.getY(), PeigCoreR5Convertor_ref.doPeigSignedItem(r3Response.getIi2().getSY()), initSKey, nsp)) {
                    throw new PeigSecondarySecurityException("PEIG Core - cryptographic error ");
                }
                // Test received rs(PEIG)
                valueX = PeigCoreMath.doInitDecryptMessage(PeigCoreR5Convertor_ref.doPeigEnX(r3Response.getIi2().getEX()), initSKey, nsp);
                break;
            case AP_5_UKP2:
                if (!PeigCoreMath.doInitUkpVerify(valueY.getY(), PeigCoreR5Convertor_ref.doPeigSignedItem(r3Response.getIi2().getSY()), initSKey, nsp)) {
                    throw new PeigSecondarySecurityException("PEIG Core - cryptographic error ");
                }
                // For AP_5_UKP2 the agreed key itself is the session secret. A clone keeps valueX
                // and initSKey as separate arrays.
                valueX = Arrays.clone(initSKey);
                break;
            case AP_6_UKP3:
                // The Schnorr check uses getT_v from the KDF computed above over the same
                // sY.
                if (!PeigCoreMath.schnorrSigVerify(zkpSchnorrE, peigCoreSchnorrVerify_KDF.getT_v(), valueY.getY(), nsp)) {
                    throw new PeigSecondarySecurityException("CRYPTO_ERR");
                }
                break;
            default:
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }
        // Runs for every method after verification, so only accepted session secrets seed entropy.
        engine.getPeigCore().getIO().addEntropySeed(valueX);

        // Decryption waits until the signature over valueY has verified. That signature covered
        // these parameters, which valueY took in above.
        if (engine.getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R5_0 && !actionInputEncryptedParameters.isEmpty()) {
            // The real record is only built in ii2, so a temporary record carrying just nsp
            // supplies the profile needed for decryption.
            PeigCoreIdRecord idParam = new PeigCoreIdRecord();
            idParam.setsProf(nsp);
            engine.setAllActionInputRecords(engine.multiDecryptActionParameters(actionInputEncryptedParameters, idParam));
        }
        // Publishes valueX as the engine's primary session key. The session encrypt/decrypt
        // helpers in this class read the valueX field directly.
        engine.setPrimarySessionKey(valueX);
    }

    /**
     * Builds the PEIG's ii2 reply. It creates the new identity record in idBuffer and runs
     * anticopy, management and action encryption according to the output version. It then hashes
     * everything into valueZ and signs it with initSKey. It depends on ii2check having run
     * successfully on this instance, and it leaves sZ for ii3 to fold into valueY.
     */
    synchronized ADUCIDrequest ii2(PeigCoreSecurityProfile nsp, PeigCoreIdRecord idBuffer, ADUCIDresponse r3Response, String operation) throws Exception {

        PeigReturnCode statusPeig = PeigReturnCode.PEIG_RC_OK;
        ADUCIDrequest r3Request = new ADUCIDrequest();
        Ii2RType ii2r = new Ii2RType();
        // The SP uid is decrypted with initSKey, and the SP id and public key come from the same
        // ii2 response. From here on idBuffer holds the new identity whose uid, public key and
        // profile the steps below use.
        idBuffer.initLACIdRecord(nsp, PeigCoreMath.doInitDecryptMessage(eUidSp, initSKey, nsp), PeigCoreR5Convertor_ref.doPeigSpId(r3Response.getIi2().getSpId()), PeigCoreR5Convertor_ref.doPeigPubKey(r3Response.getIi2().getSppuk()), engine.getIndex(), engine.getPeigCore().getAimUrl(), engine.getPeigCore().getMemory());

        // From R3 on anticopy keys are prepared from valueX. Only versions from R3 up to below
        // R4_0 also build hardware check references.
        if (engine.getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R3) {
            initAnticopy(idBuffer);
            if (engine.getPeigCore().getOutVersion() < PeigCoreConstants.DRALENIA_VERSION_R4_0){
                newHwCheckReference(idBuffer);
            }
        }

        // PEIG management
        PeigCoreEncryptedPeigManagementRecord enMgmtPeigRecord = null;
        // Below R2_5 no management record is built and enMgmtPeigRecord stays null. Otherwise the
        // record carries the current PEIG id, and encryptMgmtPeig encrypts each present field with
        // valueX, advancing sessionOutEncryptCounter once per field.
        if (engine.getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R2_5) {
            // An existing record on idBuffer is updated with the current PEIG id, and the returned
            // value is kept. Otherwise a new record starts with that id.
            if (idBuffer.getPeigMgmt() == null) {
                peigMgmt = new PeigCorePeigManagementRecord();
                peigMgmt.doPeigIdUpdate(engine.getPeigCore().getIO().getPeigId(engine.getIndex()));
            } else {
                peigMgmt = idBuffer.getPeigMgmt().doPeigIdUpdate(engine.getPeigCore().getIO().getPeigId(engine.getIndex()));
            }
            enMgmtPeigRecord = encryptMgmtPeig(peigMgmt, idBuffer);
        }

        // end PEIG management

        if (engine.getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R4_0 && !engine.getActionOutputRecord().isClearEmpty()) {
            engine.setOutputEncryptedParameters(engine.multiEncryptActionParameters(engine.getAllActionOutputRecords(), idBuffer));
        }
        // From R5_0, a non-null valuePK makes the engine prepare a local-link item of type
        // AUTH_VECTOR_ITEM_LOCAL_LINK_PK for this record.
        if (engine.getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R5_0 && engine.getValuePK() != null){
            engine.prepareLocalLinkAntiAttack(idBuffer, engine.getValuePK(), AuthVectorType.AUTH_VECTOR_ITEM_LOCAL_LINK_PK, engine.getPeigCore().getOutVersion());
        }

        engine.prepareBinding(idBuffer);

        // Local list, separate from the authVectorResult field. It stays empty unless the version
        // is at least R2_5 and the engine holds input auth vectors.
        List<PeigCoreAuthVector> authVectorResult = new ArrayList<>();
        // auth vector processing
        if (engine.getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R2_5 && engine.getInputAuthVector() != null && !engine.getInputAuthVector().isEmpty()) {
            authVectorResult = doVectorAuthentication(engine.getInputAuthVector(), idBuffer.getSecurityProfile());
        }


        // The PEIG uid is encrypted with initSKey, the same init key that decrypted the SP uid,
        // not with the counter-based session cipher.
        byte[] eUidPeig = PeigCoreMath.doInitEncryptMessage(idBuffer.getUidp(), initSKey, nsp);
        // Field order in valueZ must match what the peer hashes to check sZ; each version guard
        // below adds or removes fields in the same place.
        valueZ.update(operation, nsp);
        valueZ.update(engine.getPeigCore().getAuthId());
        valueZ.updateStatus(statusPeig, nsp);
        valueZ.update(idBuffer.getSpid(), nsp);
        valueZ.update(eUidPeig);
        // The output security profile uses the old hashing, oldUpdate2 together with
        // localFactorMain, up to R4_3, and the plain update after that.
        if (engine.getPeigCore().getOutVersion() <= PeigCoreConstants.DRALENIA_VERSION_R4_3) {
            valueZ.oldUpdate2(engine.getOutputSecProf(), nsp, engine.localFactorMain);
        } else {
            valueZ.update(engine.getOutputSecProf(), nsp);
        }
        // The new identity's public key is bound into the signature and sent as uipk, so the peer
        // can tie the key to this exchange.
        valueZ.update(idBuffer.getUidEnPublicKey());
        // From R2_5 the management record, input type and signed auth vectors are hashed. From
        // R4_0 the encrypted output parameters are hashed as well.
        if (engine.getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R2_5) {
            valueZ.update(enMgmtPeigRecord);
            valueZ.updateInputType(engine.getPeigCore().getInputType(), nsp);
            if (engine.getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R4_0) {
                valueZ.update(engine.getOutputEncryptedParameters());
            }
            valueZ.update(authVectorResult, idBuffer.getSecurityProfile());
        }
        // Same method tail as in ii2check's valueY, so both transcripts cover the values that
        // formed the secret.
        switch (nsp.getMethodIndex()) {
            case AP_4_UKP:
                valueZ.update(rs2);
                valueZ.update(PeigCoreR5Convertor_ref.doPeigEnX(r3Response.getIi2().getEX()));
                break;
            case AP_5_UKP2:
                valueZ.update(dhPubKey1);
                valueZ.update(dhPubKey2);
                valueZ.update(initSKey);
                break;
            case AP_6_UKP3:
                valueZ.update(valueX);
                break;
            default:
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }
        // Hashing the peer's sY links this reply to the exact message just verified.
        valueZ.update(PeigCoreR5Convertor_ref.doPeigSignedItem(r3Response.getIi2().getSY()));


        if (engine.getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R2_5) {
            ii2r.setMgmtPeig(PeigCoreR5Convertor_ref.doR5MgmtPeig(enMgmtPeigRecord, engine.getPeigCore().getOutVersion()));
            ii2r.setPeigInputType(PeigCoreR5Convertor_ref.doR5PeigInputType(engine.getPeigCore().getInputType()));
            // The extObject is sent only when the version is at least R4_0 and there are encrypted
            // output parameters. This matches the condition under which they were hashed.
            if (engine.getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R4_0 && !engine.isOutputEncryptedEmpty()) {
                ii2r.setExtObject(PeigCoreR5Convertor_ref.doR5EncryptedAction(engine.getOutputEncryptedParameters(), engine.getPeigCore().getOutVersion()));
            }
            // Each signed auth vector item is converted and sent in order. An empty list adds
            // nothing.
            if (authVectorResult != null) {
                for(int i = 0; i < authVectorResult.size(); i++) {
                    ii2r.getAuthenticationVector().add(PeigCoreR5Convertor_ref.doR5AuthVectorItem(authVectorResult.get(i), engine.getPeigCore().getOutVersion()));
                }
            }
        }

        ii2r.setStatusPeig(PeigCoreR5Convertor_ref.doR5StatusPEIG(statusPeig));
        ii2r.setUidPeig(PeigCoreR5Convertor_ref.doR5Uid(eUidPeig));
        ii2r.setUipk(PeigCoreR5Convertor_ref.doR5PubKey(idBuffer.getUidEnPublicKey()));
        // sZ is signed with initSKey, the key that verified sY. It is stored so ii3 can add it to
        // valueY.
        sZ = PeigCoreMath.doInitUkpSign(valueZ.getY(), initSKey, nsp);
        ii2r.setSZ(PeigCoreR5Convertor_ref.doR5SignedZ(sZ));
        r3Request.setIi2R(ii2r);

        return r3Request;
    }

    /**
     * Final check of the ii exchange. It extends valueY with the peer's return status (R4_0+),
     * status, optional return name, encrypted parameters (R4_0+) and the PEIG's own sZ, then
     * verifies sY with initSKey. Only after the check passes is peigMgmt stored on idBuffer. It
     * returns 1; every failure throws.
     */
    synchronized int ii3(PeigCoreSecurityProfile nsp, PeigCoreIdRecord idBuffer, PeigCore peig, ADUCIDresponse r3Response) throws Exception {
        int status = 1;

        // Encrypted input parameters from this message replace the engine's list only when
        // present, so the update below may hash parameters left from earlier.
        if (engine.getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R4_0 && r3Response.getIi3().getExtObject() != null) {
            engine.setInputEncryptedParameters(PeigCoreR5Convertor_ref.doPeigEncryptedAction(r3Response.getIi3().getExtObject(), engine.getPeigCore().getOutVersion()));
        }

        // From R4_0 the return status is hashed before the regular status. The peer must use the
        // same order.
        if (engine.getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R4_0) {
            valueY.updateStatus(PeigCoreR5Convertor_ref.doPeigStatusSP(r3Response.getIi3().getReturnStatus()), nsp);
        }
        valueY.updateStatus(PeigCoreR5Convertor_ref.doPeigStatusSP(r3Response.getIi3().getStatusSp()), nsp);

        // The return name is hashed with the new record's profile and handed to peig. This only
        // happens when the message has one.
        if (r3Response.getIi3().getPeigReturnName() != null) {
            valueY.update(PeigCoreR5Convertor_ref.doPeigReturnName(r3Response.getIi3().getPeigReturnName()), idBuffer.getSecurityProfile());
            peig.setPeigReturnName(PeigCoreR5Convertor_ref.doPeigReturnName(r3Response.getIi3().getPeigReturnName()));
        }

        if (engine.getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R4_0) {
            valueY.update(engine.getInputEncryptedParameters());
        }

        // Adding sZ from ii2 makes the peer's sY cover the PEIG's previous signature, closing the
        // chain.
        valueY.update(sZ);

        // Verify signature
        if (!PeigCoreMath.doInitUkpVerify(valueY.getY(), PeigCoreR5Convertor_ref.doPeigSignedItem(r3Response.getIi3().getSY()), initSKey, nsp)) {
            throw new PeigSecondarySecurityException("PEIG Core - cryptographic error ");
        }

        // Stored only after verification. It is null when the version is below R2_5.
        idBuffer.setPeigMgmt(peigMgmt);
        return status;
    }
    
    /**
     * Builds an Ii3R reply after ii3 for the record actIdRecord. It encrypts pending output
     * actions, signs auth vectors, appends status, authId, encrypted parameters, vectors and the
     * peer's ii3 sY to valueZ, and signs with actIdRecord's doUkpSign rather than initSKey. Apart
     * from the auth-vector step, nothing here checks the version.
     */
    synchronized ADUCIDrequest ii3r(PeigCoreIdRecord actIdRecord, ADUCIDresponse r3Response, String operation) throws Exception {

        // Status comes from the engine instead of a fixed OK. Whatever the engine reports is
        // hashed and sent.
        PeigReturnCode statusPeig = engine.getStatusPeig();
        ADUCIDrequest r3Request = new ADUCIDrequest();
        Ii3RType ii3r = new Ii3RType();
        if (!engine.getActionOutputRecord().isClearEmpty()) {
            engine.setOutputEncryptedParameters(engine.multiEncryptActionParameters(engine.getAllActionOutputRecords(), actIdRecord));
        }
        List<PeigCoreAuthVector> authVectorResult = new ArrayList<>();
        // auth vector processing
        if (engine.getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R2_5 && engine.getInputAuthVector() != null && !engine.getInputAuthVector().isEmpty()) {
            authVectorResult = doVectorAuthentication(engine.getInputAuthVector(), actIdRecord.getSecurityProfile());
        }
        // valueZ still holds the ii2 content, so this signature also covers the earlier reply.
        valueZ.update(operation, actIdRecord.getSecurityProfile());
        valueZ.update(engine.getPeigCore().getAuthId());
        valueZ.updateStatus(statusPeig, actIdRecord.getSecurityProfile());
        valueZ.update(engine.getOutputEncryptedParameters());

        valueZ.update(authVectorResult, actIdRecord.getSecurityProfile());
        // The peer's ii3 sY is hashed last, before signing, which chains this reply to the
        // verified message.
        valueZ.update(PeigCoreR5Convertor_ref.doPeigSignedItem(r3Response.getIi3().getSY()));
        // Update encrypted action
        if (!engine.isOutputEncryptedEmpty()) {
            ii3r.setExtObject(PeigCoreR5Convertor_ref.doR5EncryptedAction(engine.getOutputEncryptedParameters(), engine.getPeigCore().getOutVersion()));
        }
        if (authVectorResult != null) {
            for(int i = 0; i < authVectorResult.size(); i++) {
                ii3r.getAuthenticationVector().add(PeigCoreR5Convertor_ref.doR5AuthVectorItem(authVectorResult.get(i), engine.getPeigCore().getOutVersion()));
            }
        }

        ii3r.setStatusPeig(PeigCoreR5Convertor_ref.doR5StatusPEIG(statusPeig));
        // sZ is replaced by the new signature for any later check.
        sZ = actIdRecord.doUkpSign(valueZ.getY());
        ii3r.setSZ(PeigCoreR5Convertor_ref.doR5SignedZ(sZ));
        r3Request.setIi3R(ii3r);

        return r3Request;
    }

    /**
     * First step of the iu exchange for an existing record. It resets the primary counters, sends
     * the uid and status, and sends the record method's opening value: rs2, dhpuk1 or a Schnorr
     * commitment. iu2check and iu2 must follow on this instance with the same record.
     */
    ADUCIDrequest iu1(PeigCoreIdRecord actIdRecord) throws Exception {
        sessionInDecryptCounter = 0;
        sessionOutEncryptCounter = 0;

        PeigReturnCode statusPeig = PeigReturnCode.PEIG_RC_OK;
        ADUCIDrequest r3Request = new ADUCIDrequest();
        Iu1RType iu1r = new Iu1RType();

        // A revoked record only changes the status to PEIG_RC_PIR. The method still builds and
        // returns the full request.
        if (actIdRecord.getIdStatus() == IdRecordStatusType.ID_RECORD_STATUS_REVOKED) {
            statusPeig = PeigReturnCode.PEIG_RC_PIR;
        }
        iu1r.setStatusPeig(PeigCoreR5Convertor_ref.doR5StatusPEIG(statusPeig));
        iu1r.setUid(PeigCoreR5Convertor_ref.doR5Uid(actIdRecord.getUid()));

        PeigCoreDHStep1Out step1 = null;
        switch (actIdRecord.getSecurityProfile().getMethodIndex()) {
            case AP_4_UKP:
                // The random-string length and format come from the record's profile.
                rs2 = PeigCoreMath.getNewRs(actIdRecord.getSecurityProfile());
                iu1r.setRs2(PeigCoreR5Convertor_ref.doR5Rs(rs2));
                break;
            case AP_5_UKP2:
                step1 = PeigCoreMath.keyAgreementProtocolStep1(actIdRecord.getSecurityProfile());
                initKeyAgree = step1.getKeyAgree();
                dhPubKey1 = step1.getPubKey();
                iu1r.setDhpuk1(PeigCoreR5Convertor_ref.doR5PubKey(dhPubKey1));
                rs2 = null;
                break;
            case AP_6_UKP3:
                // calculate uA commitment
                schnorrStep1 = PeigCoreMath.genPeigCommit(actIdRecord.getSecurityProfile());
                enPeigCommit = schnorrStep1.getPeigCommit().getEncoded(false);
                iu1r.setPeigCommit(PeigCoreR5Convertor_ref.doR5Rs(enPeigCommit));
                rs2 = null;
                break;
            default:
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }
        // Input type is included only from R4_1 on.
        if (engine.getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R4_1) {
            iu1r.setPeigInputType(PeigCoreR5Convertor_ref.doR5PeigInputType(engine.getPeigCore().getInputType()));
        }
        r3Request.setIu1R(iu1r);
        return r3Request;
    }

    /**
     * Verifies the iu2 message with the existing record's keys. It completes the key material,
     * rebuilds valueY (operation, authId, spId, uid, encrypted parameters from R4_2, method tail)
     * and verifies sY. The verification uses doUkpVerify for AP_4_UKP and AP_5_UKP2, and
     * doUkpVerifyFINAL over the KDF for AP_6_UKP3. Then it fixes valueX, decrypts action
     * parameters and, from R3, prepares anticopy from valueX.
     */
    void iu2check(PeigCoreIdRecord actIdRecord, ADUCIDresponse r3Response, String operation) throws Exception {
        // From R4_2 a present extObject replaces the engine's encrypted input list. The same list
        // is hashed into valueY below.
        if (engine.getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R4_2 && r3Response.getIu2().getExtObject() != null) {
            engine.setInputEncryptedParameters(PeigCoreR5Convertor_ref.doPeigEncryptedAction(r3Response.getIu2().getExtObject(), engine.getPeigCore().getOutVersion()));
        }

        // Cleared so only the AP_5_UKP2 branch sets it for this exchange.
        dhPubKey2 = null;
        switch (actIdRecord.getSecurityProfile().getMethodIndex()) {
            case AP_4_UKP:
                break;
            case AP_5_UKP2:
                if (r3Response.getIu2().getDhpuk2() == null)
                    throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
                // Calculate Key Agreement
                dhPubKey2 = PeigCoreR5Convertor_ref.doPeigPubKey(r3Response.getIu2().getDhpuk2());
                // Completes the agreement that iu1 started, using the stored initKeyAgree.
                initSKey = PeigCoreMath.keyAgreementProtocolStep3(dhPubKey2, initKeyAgree, actIdRecord.getSecurityProfile());
                engine.getPeigCore().getIO().addEntropySeed(dhPubKey2);
                break;
            case AP_6_UKP3:
                // The record's doUkpVerifyKDF combines e, the peer's sY and the iu1 commit's getR
                // into the KDF result. Its session key becomes valueX before valueY is built.
                zkpSchnorrE = PeigCoreR5Convertor_ref.doPeigEnX(r3Response.getIu2().getSchnorrE());
                // calculate peigCoreSchnorrVerify_KDF
                peigCoreSchnorrVerify_KDF = actIdRecord.doUkpVerifyKDF(zkpSchnorrE, PeigCoreR5Convertor_ref.doPeigSignedItem(r3Response.getIu2().getSY()), schnorrStep1.getR());
                valueX = Arrays.clone(peigCoreSchnorrVerify_KDF.getSessionKey());
                engine.getPeigCore().getIO().addEntropySeed(zkpSchnorrE);
                break;
            default:
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }

        // Both transcripts restart here. iu2 continues valueZ.
        valueY = new PeigCoreUkpY();
        valueZ = new PeigCoreUkpY();
        valueY.update(operation, actIdRecord.getSecurityProfile());
        valueY.update(engine.getPeigCore().getAuthId());
        valueY.update(PeigCoreR5Convertor_ref.doPeigSpId(r3Response.getIu2().getSpId()), actIdRecord.getSecurityProfile());
        valueY.update(actIdRecord.getUid());
        // Encrypted input parameters are bound from R4_2, the same version that reads them above.
        if (engine.getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R4_2) {
            valueY.update(engine.getInputEncryptedParameters());
        }
        switch (actIdRecord.getSecurityProfile().getMethodIndex()) {
            case AP_4_UKP:
                valueY.update(rs2);
                valueY.update(PeigCoreR5Convertor_ref.doPeigEnX(r3Response.getIu2().getEX()));
                break;
            case AP_5_UKP2:
                valueY.update(dhPubKey1);
                valueY.update(dhPubKey2);
                valueY.update(initSKey);
                break;
            case AP_6_UKP3:
                valueY.update(valueX);
                break;
            default:
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }

        // Every failure inside, whether a false result or an exception from the verifier, turns
        // into the same FAKED_SERVICE_PROVIDER warning and PeigSecondarySecurityException.
        try {
            switch (actIdRecord.getSecurityProfile().getMethodIndex()) {
                case AP_4_UKP:
                case AP_5_UKP2:
                    if (!actIdRecord.doUkpVerify(valueY.getY(), PeigCoreR5Convertor_ref.doPeigSignedItem(r3Response.getIu2().getSY()))) {
                        throw new PeigSecondarySecurityException("CRYPTO_ERR");
                    }
                    break;
                case AP_6_UKP3:
                    if (!actIdRecord.doUkpVerifyFINAL(valueY.getY(), zkpSchnorrE, peigCoreSchnorrVerify_KDF)) {
                        throw new PeigSecondarySecurityException("CRYPTO_ERR");
                    }
                    break;
                default:
                    throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
            }
        } catch (Exception e) {
            engine.getPeigCore().getIO().displayEmergencyWarning(PeigCoreMessageCode.FAKED_SERVICE_PROVIDER);
            throw new PeigSecondarySecurityException("CRYPTO_ERR");
        }

        switch (actIdRecord.getSecurityProfile().getMethodIndex()) {
            case AP_4_UKP:
                // If eX cannot be decrypted, the count goes up and valueX becomes the raw eX bytes
                // so that the exchange can finish. aok then sees decryptErrorCount above zero,
                // returns -1 and clears the auth key.
                try {
                    valueX = actIdRecord.doUkpDecryptMessage(PeigCoreR5Convertor_ref.doPeigEnX(r3Response.getIu2().getEX()));
                    engine.getPeigCore().getIO().addEntropySeed(valueX);
                } catch (Exception e) {
                    decryptErrorCount++;
                    valueX = PeigCoreR5Convertor_ref.doPeigEnX(r3Response.getIu2().getEX());
                }
                break;
            case AP_5_UKP2:
                // AP_5_UKP2 uses a copy of the agreed key as the session secret.
                valueX = Arrays.clone(initSKey);
                break;
            case AP_6_UKP3:
                //valueX don't change
                break;
            default:
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }

        // Decryption happens only after the signature check. It uses the record and, for AP_5_UKP2
        // and AP_6_UKP3, the valueX fixed above.
        if (engine.getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R4_2 && !engine.isInputEncryptedEmpty()) {
            engine.setAllActionInputRecords(engine.multiDecryptActionParameters(engine.getInputEncryptedParameters(), actIdRecord));
        }

        // From R3 on the anticopy key is derived from valueX with the record's profile, and the
        // engine is told it is ready for this SP id.
        if (engine.getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R3) {
            engine.prepareAnticopy(actIdRecord, PeigCoreMath.doUkpAnticopyKey(valueX, actIdRecord.getSecurityProfile()));
            engine.anticopyIsPrepared(actIdRecord.getSpid());
        }
    }

    /**
     * Builds the iu2 reply. It prepares RF verification (R5_0), encrypts output actions (R4_0),
     * refreshes management only if the PEIG id changed, signs auth vectors, and extends valueZ. It
     * then signs with the record's key, or for AP_6_UKP3 answers with a Schnorr proof over the iu1
     * commit. It requires iu2check to have run first.
     */
    ADUCIDrequest iu2(PeigCoreIdRecord actIdRecord, ADUCIDresponse r3Response, String operation) throws Exception {
        // Status is taken from the engine, so the engine's current status is what gets hashed and
        // sent.
        PeigReturnCode statusPeig = engine.getStatusPeig();
        ADUCIDrequest r3Request = new ADUCIDrequest();
        Iu2RType iu2r = new Iu2RType();
        if (engine.getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R5_0){
            engine.prepareRfVerification(actIdRecord);
        }
        if (engine.getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R4_0 && !engine.getActionOutputRecord().isClearEmpty()) {
            engine.setOutputEncryptedParameters(engine.multiEncryptActionParameters(engine.getAllActionOutputRecords(), actIdRecord));
        }

        PeigCoreEncryptedPeigManagementRecord enMgmtPeigRecord = null;
        if (engine.getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R2_5) {
            peigMgmt = null;
            // A new or updated management record is built only when isPeigIdChanged reports a
            // change. Otherwise peigMgmt and enMgmtPeigRecord stay null, and null is hashed and
            // sent.
            if (PeigCoreMath.isPeigIdChanged(engine.getPeigCore().getIO().getPeigId(engine.getIndex()), actIdRecord)) {
                if (actIdRecord.getPeigMgmt() == null) {
                    peigMgmt = new PeigCorePeigManagementRecord();
                    peigMgmt.doPeigIdUpdate(engine.getPeigCore().getIO().getPeigId(engine.getIndex()));
                } else {
                    peigMgmt = actIdRecord.getPeigMgmt().doPeigIdUpdate(engine.getPeigCore().getIO().getPeigId(engine.getIndex()));
                }
                enMgmtPeigRecord = encryptMgmtPeig(peigMgmt, actIdRecord);
            }
        }


        // Signed only when the version is at least R2_5 and input items exist. Otherwise an empty
        // list is hashed from R2_5 on.
        List<PeigCoreAuthVector> authVectorResult = new ArrayList<>();
        // auth vector processing
        if (engine.getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R2_5 && engine.getInputAuthVector() != null && !engine.getInputAuthVector().isEmpty()) {
            authVectorResult = doVectorAuthentication(engine.getInputAuthVector(), actIdRecord.getSecurityProfile());
        }

        // Field order must match what the peer hashes. The uid is hashed in clear here, unlike the
        // encrypted uid in ii2.
        valueZ.update(operation, actIdRecord.getSecurityProfile());
        valueZ.update(engine.getPeigCore().getAuthId());
        valueZ.updateStatus(statusPeig, actIdRecord.getSecurityProfile());
        valueZ.update(actIdRecord.getSpid(), actIdRecord.getSecurityProfile());
        valueZ.update(actIdRecord.getUid());

        // This order differs from ii2's: here auth vectors precede the encrypted output
        // parameters.
        if (engine.getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R2_5) {
            valueZ.update(enMgmtPeigRecord);
            valueZ.updateInputType(engine.getPeigCore().getInputType(), actIdRecord.getSecurityProfile());
            valueZ.update(authVectorResult, actIdRecord.getSecurityProfile());
        }
        if (engine.getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R4_0) {
            valueZ.update(engine.getOutputEncryptedParameters());
        }

        // Method tail that mirrors iu2check's valueY.
        switch (actIdRecord.getSecurityProfile().getMethodIndex()) {
            case AP_4_UKP:
                valueZ.update(rs2);
                valueZ.update(PeigCoreR5Convertor_ref.doPeigEnX(r3Response.getIu2().getEX()));
                break;
            case AP_5_UKP2:
                valueZ.update(dhPubKey1);
                valueZ.update(dhPubKey2);
                valueZ.update(initSKey);
                break;
            case AP_6_UKP3:
                valueZ.update(valueX);
                break;
            default:
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }
        // Hashing the peer's sY chains this reply to the verified iu2 message.
        valueZ.update(PeigCoreR5Convertor_ref.doPeigSignedItem(r3Response.getIu2().getSY()));


        if (engine.getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R2_5) {
            iu2r.setMgmtPeig(PeigCoreR5Convertor_ref.doR5MgmtPeig(enMgmtPeigRecord, engine.getPeigCore().getOutVersion()));
            iu2r.setPeigInputType(PeigCoreR5Convertor_ref.doR5PeigInputType(engine.getPeigCore().getInputType()));

            if (authVectorResult != null) {
                for(int i = 0; i < authVectorResult.size(); i++) {
                    iu2r.getAuthenticationVector().add(PeigCoreR5Convertor_ref.doR5AuthVectorItem(authVectorResult.get(i), engine.getPeigCore().getOutVersion()));
                }
            }
        }
        if (engine.getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R4_0 && !engine.isOutputEncryptedEmpty()) {
            iu2r.setExtObject(PeigCoreR5Convertor_ref.doR5EncryptedAction(engine.getOutputEncryptedParameters(), engine.getPeigCore().getOutVersion()));
        }

        iu2r.setStatusPeig(PeigCoreR5Convertor_ref.doR5StatusPEIG(statusPeig));
        iu2r.setUid(PeigCoreR5Convertor_ref.doR5Uid(actIdRecord.getUid()));

        // AP_4_UKP and AP_5_UKP2 sign with the record's key. AP_6_UKP3 builds a Schnorr proof over
        // the valueZ digest using the getR of the iu1 commit, and sends the bytes of its S value
        // as sZ.
        switch (actIdRecord.getSecurityProfile().getMethodIndex()) {
            case AP_4_UKP:
            case AP_5_UKP2:
                sZ = actIdRecord.doUkpSign(valueZ.getY());
                iu2r.setSZ(PeigCoreR5Convertor_ref.doR5SignedZ(sZ));
                break;
            case AP_6_UKP3:
                PeigCoreSchnorrPeigProof peigProof = actIdRecord.doSchnorrPeigProof(valueZ.getY(), schnorrStep1.getR());
                sZ = peigProof.getS().toByteArray();
                iu2r.setSZ(PeigCoreR5Convertor_ref.doR5SignedZ(sZ));
                break;
            default:
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }

        r3Request.setIu2R(iu2r);

        return r3Request;
    }

    /**
     * First step of the identity change exchange. It opens the current record's method like iu1,
     * and when the new profile nsp is AP_6_UKP3 it also sends a second commitment for the new
     * identity. outNsp is reported as SParn. ic2check and ic2 need the same nsp.
     */
    ADUCIDrequest ic1(PeigCoreIdRecord actIdRecord, PeigCoreSecurityProfile outNsp, PeigCoreSecurityProfile nsp) throws Exception {
        sessionInDecryptCounter = 0;
        sessionOutEncryptCounter = 0;

        PeigReturnCode statusPeig = PeigReturnCode.PEIG_RC_OK;
        ADUCIDrequest r3Request = new ADUCIDrequest();
        Ic1RType ic1r = new Ic1RType();

        // A revoked current record only changes the status to PEIG_RC_PIR.
        if (actIdRecord.getIdStatus() == IdRecordStatusType.ID_RECORD_STATUS_REVOKED) {
            statusPeig = PeigReturnCode.PEIG_RC_PIR;
        }
        ic1r.setStatusPeig(PeigCoreR5Convertor_ref.doR5StatusPEIG(statusPeig));
        ic1r.setSParn(PeigCoreR5Convertor_ref.doR5SecurityParam(outNsp, engine.getPeigCore().getOutVersion()));
        ic1r.setUid(PeigCoreR5Convertor_ref.doR5Uid(actIdRecord.getUid()));

        PeigCoreDHStep1Out step1 = null;
        // Opening value for the current identity, chosen by the current record's method.
        switch (actIdRecord.getSecurityProfile().getMethodIndex()) {
            case AP_4_UKP:
                rs2 = PeigCoreMath.getNewRs(actIdRecord.getSecurityProfile());
                ic1r.setRs2(PeigCoreR5Convertor_ref.doR5Rs(rs2));
                break;
            case AP_5_UKP2:
                step1 = PeigCoreMath.keyAgreementProtocolStep1(actIdRecord.getSecurityProfile());
                initKeyAgree = step1.getKeyAgree();
                dhPubKey1 = step1.getPubKey();
                ic1r.setDhpuk1(PeigCoreR5Convertor_ref.doR5PubKey(dhPubKey1));
                rs2 = null;
                break;
            case AP_6_UKP3:
                // calculate uA commitment
                schnorrStep1 = PeigCoreMath.genPeigCommit(actIdRecord.getSecurityProfile());
                enPeigCommit = schnorrStep1.getPeigCommit().getEncoded(false);
                ic1r.setPeigCommit(PeigCoreR5Convertor_ref.doR5Rs(enPeigCommit));
                rs2 = null;
                break;
            default:
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }

        // AP_4_UKP and AP_5_UKP2 new profiles need nothing extra now. AP_6_UKP3 needs a commitment
        // whose getR is used in ic2check's new-key KDF and in ic2's new proof.
        switch (nsp.getMethodIndex()) {
            case AP_4_UKP:
            case AP_5_UKP2:
                // don't do anything
                break;
            case AP_6_UKP3:
                // calculate pA commitment
                newSchnorrStep1 = PeigCoreMath.genPeigCommit(nsp);
                newEnPeigCommit = newSchnorrStep1.getPeigCommit().getEncoded(false);
                ic1r.setNewPeigCommit(PeigCoreR5Convertor_ref.doR5Rs(newEnPeigCommit));
                break;
            default:
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }

        if (engine.getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R4_1) {
            ic1r.setPeigInputType(PeigCoreR5Convertor_ref.doR5PeigInputType(engine.getPeigCore().getInputType()));
        }
        r3Request.setIc1R(ic1r);
        return r3Request;
    }

    /**
     * Checks the ic2 message. It verifies the current identity's signature over valueY, fixes
     * valueX, builds the new record in idBuffer from the decrypted uidSpn, and from R5_0 verifies
     * newSY with the new record's keys. Only then does it decrypt action parameters and prepare
     * anticopy. It returns PEIG_RC_OK; every failure throws. Only valueY is created here, so ic2
     * must create valueZ itself.
     */
    PeigReturnCode ic2check(PeigCoreIdRecord actIdRecord, PeigCoreIdRecord idBuffer, PeigCoreSecurityProfile nsp, ADUCIDresponse r3Response, String operation) throws Exception {
        PeigReturnCode statusPeig = PeigReturnCode.PEIG_RC_OK;

        // Display data is read before the verification and hashed into valueY, so the signature
        // covers it.
        displayIcon = PeigCoreR5Convertor_ref.doPeigSpDisplayIcon(r3Response.getIc2().getDisplayIconSp());
        displayName = PeigCoreR5Convertor_ref.doPeigSpDisplayName(r3Response.getIc2().getDisplayNameSp());

        // From R4_2 a present extObject replaces the encrypted input list that is hashed below.
        if (engine.getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R4_2 && r3Response.getIc2().getExtObject() != null) {
            engine.setInputEncryptedParameters(PeigCoreR5Convertor_ref.doPeigEncryptedAction(r3Response.getIc2().getExtObject(), engine.getPeigCore().getOutVersion()));
        }

        // Cleared so only the AP_5_UKP2 branch sets it.
        dhPubKey2 = null;
        switch (actIdRecord.getSecurityProfile().getMethodIndex()) {
            case AP_4_UKP:
                break;
            case AP_5_UKP2:
                if (r3Response.getIc2().getDhpuk2() == null)
                    throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
                dhPubKey2 = PeigCoreR5Convertor_ref.doPeigPubKey(r3Response.getIc2().getDhpuk2());
                initSKey = PeigCoreMath.keyAgreementProtocolStep3(dhPubKey2, initKeyAgree, actIdRecord.getSecurityProfile());
                engine.getPeigCore().getIO().addEntropySeed(dhPubKey2);
                break;
            case AP_6_UKP3:
                // AP_6_UKP3 reads both the current and the new challenge. The new one is read
                // again in the R5_0 block.
                zkpSchnorrE = PeigCoreR5Convertor_ref.doPeigEnX(r3Response.getIc2().getSchnorrE());
                zkpNewSchnorrE = PeigCoreR5Convertor_ref.doPeigEnX(r3Response.getIc2().getNewSchnorrE());
                // calculate peigCoreSchnorrVerify_KDF
                peigCoreSchnorrVerify_KDF = actIdRecord.doUkpVerifyKDF(zkpSchnorrE, PeigCoreR5Convertor_ref.doPeigSignedItem(r3Response.getIc2().getSY()), schnorrStep1.getR());
                valueX = Arrays.clone(peigCoreSchnorrVerify_KDF.getSessionKey());
                engine.getPeigCore().getIO().addEntropySeed(zkpSchnorrE);
                break;
            default:
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }


        // This local shadows the eUidSp field. In this exchange the uid is decrypted below with
        // the record's key or the session cipher, not with initSKey.
        byte[] eUidSp = PeigCoreR5Convertor_ref.doPeigUidSP(r3Response.getIc2().getUidSpn());
        valueY = new PeigCoreUkpY();
        valueY.update(operation, actIdRecord.getSecurityProfile());
        valueY.update(engine.getPeigCore().getAuthId());
        valueY.update(PeigCoreR5Convertor_ref.doPeigSpId(r3Response.getIc2().getSpId()), actIdRecord.getSecurityProfile());
        valueY.update(eUidSp);
        // Up to R4_3 the input security profile uses oldUpdate1, and later the plain update.
        if (engine.getPeigCore().getOutVersion() <= PeigCoreConstants.DRALENIA_VERSION_R4_3) {
            valueY.oldUpdate1(engine.getInpSecProf(), actIdRecord.getSecurityProfile());
        } else {
            valueY.update(engine.getInpSecProf(), actIdRecord.getSecurityProfile());
        }

        valueY.update(displayName, actIdRecord.getSecurityProfile());
        valueY.update(displayIcon);
        // pozor na poradi
        valueY.update(PeigCoreR5Convertor_ref.doPeigPubKey(r3Response.getIc2().getSppukn()));

        // The new SP public key is hashed just before this and also seeds entropy. It becomes the
        // new record's SP key below.
        engine.getPeigCore().getIO().addEntropySeed(PeigCoreR5Convertor_ref.doPeigPubKey(r3Response.getIc2().getSppukn()));
        // The status is hashed only from R4_0 and only when present. A missing status leaves no
        // trace in the hash.
        if (engine.getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R4_0 && r3Response.getIc2().getStatusSp() != null) {
            valueY.updateStatus(PeigCoreR5Convertor_ref.doPeigStatusSP(r3Response.getIc2().getStatusSp()), actIdRecord.getSecurityProfile());
        }

        if (engine.getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R4_2) {
            valueY.update(engine.getInputEncryptedParameters());
        }

        // Method tail with the values that formed the current session secret.
        switch (actIdRecord.getSecurityProfile().getMethodIndex()) {
            case AP_4_UKP:
                valueY.update(rs2);
                valueY.update(PeigCoreR5Convertor_ref.doPeigEnX(r3Response.getIc2().getEX()));
                break;
            case AP_5_UKP2:
                valueY.update(dhPubKey1);
                valueY.update(dhPubKey2);
                valueY.update(initSKey);
                break;
            case AP_6_UKP3:
                valueY.update(valueX);
                break;
            default:
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }
        // Any failure of the current-key verification becomes the FAKED_SERVICE_PROVIDER warning
        // plus PeigSecondarySecurityException.
        try {
            switch (actIdRecord.getSecurityProfile().getMethodIndex()) {
                case AP_4_UKP:
                case AP_5_UKP2:
                    if (!actIdRecord.doUkpVerify(valueY.getY(), PeigCoreR5Convertor_ref.doPeigSignedItem(r3Response.getIc2().getSY()))) {
                        throw new PeigSecondarySecurityException("CRYPTO_ERR");
                    }
                    break;
                case AP_6_UKP3:
                    if (!actIdRecord.doUkpVerifyFINAL(valueY.getY(), zkpSchnorrE, peigCoreSchnorrVerify_KDF)) {
                        throw new PeigSecondarySecurityException("CRYPTO_ERR");
                    }
                    break;
                default:
                    throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
            }
        } catch (Exception e) {
            engine.getPeigCore().getIO().displayEmergencyWarning(PeigCoreMessageCode.FAKED_SERVICE_PROVIDER);
            throw new PeigSecondarySecurityException("CRYPTO_ERR");
        }

        // Fixes valueX for the session cipher used below. For AP_4_UKP a failed decrypt raises
        // decryptErrorCount and keeps the raw eX bytes.
        switch (actIdRecord.getSecurityProfile().getMethodIndex()) {
            case AP_4_UKP:
                // Test received rs(PEIG)
                try {
                    valueX = actIdRecord.doUkpDecryptMessage(PeigCoreR5Convertor_ref.doPeigEnX(r3Response.getIc2().getEX()));
                    engine.getPeigCore().getIO().addEntropySeed(valueX);
                } catch (Exception e) {
                    decryptErrorCount++;
                    valueX = PeigCoreR5Convertor_ref.doPeigEnX(r3Response.getIc2().getEX());
                }
                break;
            case AP_5_UKP2:
                valueX = Arrays.clone(initSKey);
                break;
            case AP_6_UKP3:
                // For AP_6_UKP3, valueX is re-copied from the same KDF session key as above.
                valueX = Arrays.clone(peigCoreSchnorrVerify_KDF.getSessionKey());
                break;
            default:
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }

        // The new record is created with profile nsp. AP_4_UKP decrypts the uid with the current
        // record's key. The other methods use decryptMessage with valueX, which, as the first
        // session decryption since ic1, runs with counter 1.
        switch (actIdRecord.getSecurityProfile().getMethodIndex()) {
            case AP_4_UKP:
                idBuffer.initLACIdRecord(nsp, actIdRecord.doUkpDecryptMessage(eUidSp), PeigCoreR5Convertor_ref.doPeigSpId(r3Response.getIc2().getSpId()), PeigCoreR5Convertor_ref.doPeigPubKey(r3Response.getIc2().getSppukn()), engine.getIndex(), engine.getPeigCore().getAimUrl(), engine.getPeigCore().getMemory());
                break;
            case AP_5_UKP2:
                idBuffer.initLACIdRecord(nsp, decryptMessage(eUidSp, actIdRecord), PeigCoreR5Convertor_ref.doPeigSpId(r3Response.getIc2().getSpId()), PeigCoreR5Convertor_ref.doPeigPubKey(r3Response.getIc2().getSppukn()), engine.getIndex(), engine.getPeigCore().getAimUrl(), engine.getPeigCore().getMemory());
                break;
            case AP_6_UKP3:
                idBuffer.initLACIdRecord(nsp, decryptMessage(eUidSp, actIdRecord), PeigCoreR5Convertor_ref.doPeigSpId(r3Response.getIc2().getSpId()), PeigCoreR5Convertor_ref.doPeigPubKey(r3Response.getIc2().getSppukn()), engine.getIndex(), engine.getPeigCore().getAimUrl(), engine.getPeigCore().getMemory());
                break;
            default:
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }
        
        // From R5_0 the peer must also prove the new key. A failure here throws before any action
        // parameters are decrypted or anticopy is prepared.
        if (engine.getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R5_0){
            // zpetna kontrola odesilaci strany-protistrany
            try {
                // Crypto operation - NEW-KEY-VALUE-Y
                PeigCoreUkpY valueYnew = new PeigCoreUkpY();
                // The new-key value is a fixed tag followed by the finished valueY digest, so
                // newSY is bound to the whole current-key transcript. getBytes() uses the platform
                // default charset.
                valueYnew.update("bynewkeyY".getBytes());
                valueYnew.update(valueY.getY());

                // The switch uses the new profile nsp and verifies with the new record idBuffer,
                // unlike the checks above, which use actIdRecord.
                switch (nsp.getMethodIndex()) {
                    case AP_4_UKP:
                    case AP_5_UKP2:
                        if (!idBuffer.doUkpVerify(valueYnew.getY(), PeigCoreR5Convertor_ref.doPeigSignedItem(r3Response.getIc2().getNewSY()))) {
                            throw new PeigSecondarySecurityException("CRYPTO_ERR");
                        }
                        break;
                    case AP_6_UKP3:
                        // The KDF combines the new challenge, newSY and the getR of ic1's new
                        // commitment.
                        zkpNewSchnorrE = PeigCoreR5Convertor_ref.doPeigEnX(r3Response.getIc2().getNewSchnorrE());
                        // calculate newPeigCoreSchnorrVerify_KDF
                        newPeigCoreSchnorrVerify_KDF = idBuffer.doUkpVerifyKDF(zkpNewSchnorrE, PeigCoreR5Convertor_ref.doPeigSignedItem(r3Response.getIc2().getNewSY()), newSchnorrStep1.getR());

                        if (!idBuffer.doUkpVerifyFINAL(valueYnew.getY(), zkpNewSchnorrE, newPeigCoreSchnorrVerify_KDF)) {
                            throw new PeigSecondarySecurityException("CRYPTO_ERR");
                        }
                        break;
                    default:
                        throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
                }
            } catch (Exception e) {
                engine.getPeigCore().getIO().displayEmergencyWarning(PeigCoreMessageCode.FAKED_SERVICE_PROVIDER);
                throw new PeigSecondarySecurityException("CRYPTO_ERR");
            }
        }

        // From R4_2, input parameters are decrypted with the current record only after both checks
        // have passed.
        if (engine.getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R4_2 && !engine.isInputEncryptedEmpty()) {
            engine.setAllActionInputRecords(engine.multiDecryptActionParameters(engine.getInputEncryptedParameters(), actIdRecord));
        }

        // The anticopy key comes from the current record's valueX and profile.
        if (engine.getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R3) {
            engine.prepareAnticopy(actIdRecord, PeigCoreMath.doUkpAnticopyKey(valueX, actIdRecord.getSecurityProfile()));
            engine.anticopyIsPrepared(actIdRecord.getSpid());
        }
        return statusPeig;
    }

    /**
     * Builds the ic2 reply. The new PEIG uid is encrypted under the current identity and valueZ is
     * signed with the current key. From R5_0 a derived value is also signed with the new identity,
     * and auth vectors are sent. It needs ic2check to have filled idBuffer and the session state;
     * it leaves sZ and newSZ for ic3.
     */
    ADUCIDrequest ic2(PeigCoreIdRecord actIdRecord, PeigCoreIdRecord idBuffer, PeigCoreSecurityProfile nsp, ADUCIDresponse r3Response, String operation) throws Exception {

        PeigReturnCode statusPeig = PeigReturnCode.PEIG_RC_OK;
        ADUCIDrequest r3Request = new ADUCIDrequest();
        Ic2RType ic2r = new Ic2RType();
        // RF verification is prepared for the current record from R5_0.
        if (engine.getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R5_0){
            engine.prepareRfVerification(actIdRecord);
        }

        byte[] eUidPeig;
        // AP_4_UKP encrypts the new uid with the current record's key. The other methods use
        // encryptMessage, which is the first session encryption since ic1 and so runs with counter
        // 1.
        switch (actIdRecord.getSecurityProfile().getMethodIndex()) {
            case AP_4_UKP:
                eUidPeig = actIdRecord.doUkpEncryptMessage(idBuffer.getUidp());
                break;
            case AP_5_UKP2:
                eUidPeig = encryptMessage(idBuffer.getUidp(), actIdRecord);
                break;
            case AP_6_UKP3:
                eUidPeig = encryptMessage(idBuffer.getUidp(), actIdRecord);
                break;
            default:
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }

        // Output actions are encrypted for the current record from R4_0 when the clear record has
        // content.
        if (engine.getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R4_0 && !engine.getActionOutputRecord().isClearEmpty()) {
            engine.setOutputEncryptedParameters(engine.multiEncryptActionParameters(engine.getAllActionOutputRecords(), actIdRecord));
        }

        // Unlike the other replies, auth vectors are signed here only from R5_0.
        List<PeigCoreAuthVector> authVectorResult = new ArrayList<>();
        // auth vector processing
        if (engine.getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R5_0 && engine.getInputAuthVector() != null && !engine.getInputAuthVector().isEmpty()) {
            authVectorResult = doVectorAuthentication(engine.getInputAuthVector(), actIdRecord.getSecurityProfile());
        }

        // Created here because ic2check builds only valueY. Without this line valueZ would still
        // hold the previous exchange's content.
        valueZ = new PeigCoreUkpY();
        valueZ.update(operation, actIdRecord.getSecurityProfile());
        valueZ.update(engine.getPeigCore().getAuthId());
        valueZ.updateStatus(statusPeig, actIdRecord.getSecurityProfile());
        valueZ.update(actIdRecord.getSpid(), actIdRecord.getSecurityProfile());
        valueZ.update(eUidPeig);
        // Output profile uses oldUpdate2 with localFactorMain up to R4_3, and the plain update
        // later.
        if (engine.getPeigCore().getOutVersion() <= PeigCoreConstants.DRALENIA_VERSION_R4_3) {
            valueZ.oldUpdate2(engine.getOutputSecProf(), actIdRecord.getSecurityProfile(), engine.localFactorMain);
        } else {
            valueZ.update(engine.getOutputSecProf(), actIdRecord.getSecurityProfile());
        }
        // The new identity's public key is bound into the signature and sent as uipkn.
        valueZ.update(idBuffer.getUidEnPublicKey());
        if (engine.getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R4_0) {
            valueZ.update(engine.getOutputEncryptedParameters());
        }
        switch (actIdRecord.getSecurityProfile().getMethodIndex()) {
            case AP_4_UKP:
                valueZ.update(rs2);
                valueZ.update(PeigCoreR5Convertor_ref.doPeigEnX(r3Response.getIc2().getEX()));
                break;
            case AP_5_UKP2:
                valueZ.update(dhPubKey1);
                valueZ.update(dhPubKey2);
                valueZ.update(initSKey);
                break;
            // The AP_6_UKP3 tail differs from the other replies: it binds the commitment and both
            // challenges instead of valueX.
            case AP_6_UKP3:
                valueZ.update(enPeigCommit);
                valueZ.update(zkpSchnorrE);
                valueZ.update(zkpNewSchnorrE);
                break;
            default:
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }
        // The peer's current-key sY is hashed, then from R5_0 newSY and the auth vectors as well.
        // The peer must hash them in this order.
        valueZ.update(PeigCoreR5Convertor_ref.doPeigSignedItem(r3Response.getIc2().getSY()));
        // newSY is saved in the field so that ic3 can add it to valueY.
        if (engine.getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R5_0){
            newSY = PeigCoreR5Convertor_ref.doPeigSignedItem(r3Response.getIc2().getNewSY());
            valueZ.update(newSY);
            valueZ.update(authVectorResult, actIdRecord.getSecurityProfile());
        }
        if (engine.getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R4_0 && !engine.isOutputEncryptedEmpty()) {
            ic2r.setExtObject(PeigCoreR5Convertor_ref.doR5EncryptedAction(engine.getOutputEncryptedParameters(), engine.getPeigCore().getOutVersion()));
        }

        ic2r.setStatusPeig(PeigCoreR5Convertor_ref.doR5StatusPEIG(statusPeig));
        ic2r.setUid(PeigCoreR5Convertor_ref.doR5Uid(actIdRecord.getUid()));
        // Encrypted new uid, followed by the new public key.
        ic2r.setUidPeign(PeigCoreR5Convertor_ref.doR5Uid(eUidPeig));
        ic2r.setUipkn(PeigCoreR5Convertor_ref.doR5PubKey(idBuffer.getUidEnPublicKey()));


        // Signature by the current identity. For AP_6_UKP3 the proof uses the ic1 commit's getR.
        switch (actIdRecord.getSecurityProfile().getMethodIndex()) {
            case AP_4_UKP:
            case AP_5_UKP2:
                sZ = actIdRecord.doUkpSign(valueZ.getY());
                ic2r.setSZ(PeigCoreR5Convertor_ref.doR5SignedZ(sZ));
                break;
            case AP_6_UKP3:
                PeigCoreSchnorrPeigProof peigProof = actIdRecord.doSchnorrPeigProof(valueZ.getY(), schnorrStep1.getR());
                sZ = peigProof.getS().toByteArray();
                ic2r.setSZ(PeigCoreR5Convertor_ref.doR5SignedZ(sZ));
                break;
            default:
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }

        // From R5_0 the new identity signs a fixed tag followed by the valueZ digest, proving it
        // holds the new key. The tag's getBytes() uses the platform default charset.
        if (engine.getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R5_0){
            PeigCoreUkpY valueZnew = new PeigCoreUkpY();
            valueZnew.update("bynewkeyZ".getBytes());
            valueZnew.update(valueZ.getY());
            // The switch uses the new profile nsp. AP_6_UKP3 uses the getR of ic1's second
            // commitment.
            switch (nsp.getMethodIndex()) {
                case AP_4_UKP:
                case AP_5_UKP2:
                    newSZ = idBuffer.doUkpSign(valueZnew.getY());
                    ic2r.setNewSZ(PeigCoreR5Convertor_ref.doR5SignedZ(newSZ));
                    break;
                case AP_6_UKP3:
                    PeigCoreSchnorrPeigProof peigProof = idBuffer.doSchnorrPeigProof(valueZnew.getY(), newSchnorrStep1.getR());
                    newSZ = peigProof.getS().toByteArray();
                    ic2r.setNewSZ(PeigCoreR5Convertor_ref.doR5SignedZ(newSZ));
                    break;
                default:
                    throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
            }
            if (authVectorResult != null) {
                for(int i = 0; i < authVectorResult.size(); i++) {
                    ic2r.getAuthenticationVector().add(PeigCoreR5Convertor_ref.doR5AuthVectorItem(authVectorResult.get(i), engine.getPeigCore().getOutVersion()));
                }
            }
        }

        r3Request.setIc2R(ic2r);

        return r3Request;
    }
    
    /**
     * Final step of the ic exchange, run with the current record. It extends valueY with the
     * status, parameters, newSY/newSZ (R5_0) and sZ, and verifies sY. Only then does it decrypt
     * inputs, encrypt outputs, refresh management and sign auth vectors, extend valueZ, and sign
     * it. The caller supplies statusPeig.
     */
    ADUCIDrequest ic3(PeigCoreIdRecord actIdRecord, PeigReturnCode statusPeig, ADUCIDresponse r3Response) throws Exception {

        // From R4_0 a present extObject replaces the encrypted input list hashed below.
        if (engine.getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R4_0 && r3Response.getIc3().getExtObject() != null) {
            engine.setInputEncryptedParameters(PeigCoreR5Convertor_ref.doPeigEncryptedAction(r3Response.getIc3().getExtObject(), engine.getPeigCore().getOutVersion()));
        }
        ADUCIDrequest r3Request = new ADUCIDrequest();
        Ic3RType ic3r = new Ic3RType();

        valueY.updateStatus(PeigCoreR5Convertor_ref.doPeigStatusSP(r3Response.getIc3().getStatusSp()), actIdRecord.getSecurityProfile());

        if (engine.getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R4_0) {
            valueY.update(engine.getInputEncryptedParameters());
        }

        // Both new-key signatures from ic2 are bound, so the peer's sY covers the proof of the new
        // identity.
        if (engine.getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R5_0) {
            valueY.update(newSY);
            valueY.update(newSZ);
        }
        // The PEIG's own ic2 signature is added last, before verification, closing the chain.
        valueY.update(sZ);
        // Kept in a local because it is also hashed into valueZ below.
        byte[] sY = PeigCoreR5Convertor_ref.doPeigSignedItem(r3Response.getIc3().getSY());
        // Any failure becomes the FAKED_SERVICE_PROVIDER warning plus
        // PeigSecondarySecurityException.
        try {
            if (!actIdRecord.doUkpVerify(valueY.getY(), sY)) {
                throw new PeigSecondarySecurityException("CRYPTO_ERR");
            }
        } catch (Exception e) {
            engine.getPeigCore().getIO().displayEmergencyWarning(PeigCoreMessageCode.FAKED_SERVICE_PROVIDER);
            throw new PeigSecondarySecurityException("CRYPTO_ERR");
        }

        // Decryption and encryption happen only after the verification above has passed.
        if (engine.getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R4_0) {
            if (!engine.isInputEncryptedEmpty()) {
                engine.setAllActionInputRecords(engine.multiDecryptActionParameters(engine.getInputEncryptedParameters(), actIdRecord));
            }
            if (!engine.getActionOutputRecord().isClearEmpty()) {
                engine.setOutputEncryptedParameters(engine.multiEncryptActionParameters(engine.getAllActionOutputRecords(), actIdRecord));
            }
        }

        // PEIG management changed
        PeigCoreEncryptedPeigManagementRecord enMgmtPeigRecord = null;
        // As in iu2, management data is rebuilt only when the PEIG id changed. Otherwise null is
        // hashed and sent from R2_5.
        if (engine.getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R2_5) {
            peigMgmt = null;
            if (PeigCoreMath.isPeigIdChanged(engine.getPeigCore().getIO().getPeigId(engine.getIndex()), actIdRecord)) {
                if (actIdRecord.getPeigMgmt() == null) {
                    peigMgmt = new PeigCorePeigManagementRecord();
                    peigMgmt.doPeigIdUpdate(engine.getPeigCore().getIO().getPeigId(engine.getIndex()));
                } else {
                    peigMgmt = actIdRecord.getPeigMgmt().doPeigIdUpdate(engine.getPeigCore().getIO().getPeigId(engine.getIndex()));
                }
                enMgmtPeigRecord = encryptMgmtPeig(peigMgmt, actIdRecord);
            }
        }

        List<PeigCoreAuthVector> authVectorResult = new ArrayList<>();
        // auth vector processing
        if (engine.getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R2_5 && engine.getInputAuthVector() != null && !engine.getInputAuthVector().isEmpty()) {
            authVectorResult = doVectorAuthentication(engine.getInputAuthVector(), actIdRecord.getSecurityProfile());
        }

        // valueZ continues from ic2 without re-adding operation or authId. Only the new fields of
        // this message are appended.
        valueZ.updateStatus(statusPeig, actIdRecord.getSecurityProfile());

        if (engine.getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R2_5) {
            valueZ.update(enMgmtPeigRecord);
            valueZ.updateInputType(engine.getPeigCore().getInputType(), actIdRecord.getSecurityProfile());
            valueZ.update(authVectorResult, actIdRecord.getSecurityProfile());
        }
        if (engine.getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R4_0) {
            valueZ.update(engine.getOutputEncryptedParameters());
        }
        // newSZ is bound again here, and the peer's ic3 sY is added last.
        if (engine.getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R5_0) {
            valueZ.update(newSZ);
        }
        valueZ.update(sY);

        if (engine.getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R2_5) {
            ic3r.setMgmtPeig(PeigCoreR5Convertor_ref.doR5MgmtPeig(enMgmtPeigRecord, engine.getPeigCore().getOutVersion()));
            ic3r.setPeigInputType(PeigCoreR5Convertor_ref.doR5PeigInputType(engine.getPeigCore().getInputType()));
            if (authVectorResult != null) {
                for (int i = 0; i < authVectorResult.size(); i++) {
                    ic3r.getAuthenticationVector().add(PeigCoreR5Convertor_ref.doR5AuthVectorItem(authVectorResult.get(i), engine.getPeigCore().getOutVersion()));
                }
            }
        }
        if (engine.getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R4_0 && !engine.isOutputEncryptedEmpty()) {
            ic3r.setExtObject(PeigCoreR5Convertor_ref.doR5EncryptedAction(engine.getOutputEncryptedParameters(), engine.getPeigCore().getOutVersion()));
        }

        ic3r.setStatusPeig(PeigCoreR5Convertor_ref.doR5StatusPEIG(statusPeig));
        ic3r.setUid(PeigCoreR5Convertor_ref.doR5Uid(actIdRecord.getUid()));
        // The reply signature is made with the current record's key, whatever method it uses.
        sZ = actIdRecord.doUkpSign(valueZ.getY());
        ic3r.setSZ(PeigCoreR5Convertor_ref.doR5SignedZ(sZ));
        r3Request.setIc3R(ic3r);
        return r3Request;
    }

    /**
     * First step of the ie exchange. Like iu1, it resets the primary counters and sends the uid
     * and the method's opening value, but it always reports PEIG_RC_OK without a revocation check.
     * From R5_0 on either the primary or the secondary output version, it also prepares RF
     * verification.
     */
    ADUCIDrequest ie1(PeigCoreIdRecord actIdRecord) throws Exception {
        sessionInDecryptCounter = 0;
        sessionOutEncryptCounter = 0;

        PeigReturnCode statusPeig = PeigReturnCode.PEIG_RC_OK;
        ADUCIDrequest r3Request = new ADUCIDrequest();
        Ie1RType ie1r = new Ie1RType();

        ie1r.setStatusPeig(PeigCoreR5Convertor_ref.doR5StatusPEIG(statusPeig));
        ie1r.setUid(PeigCoreR5Convertor_ref.doR5Uid(actIdRecord.getUid()));

        PeigCoreDHStep1Out step1 = null;
        switch (actIdRecord.getSecurityProfile().getMethodIndex()) {
            case AP_4_UKP:
                rs2 = PeigCoreMath.getNewRs(actIdRecord.getSecurityProfile());
                ie1r.setRs2(PeigCoreR5Convertor_ref.doR5Rs(rs2));
                break;
            case AP_5_UKP2:
                step1 = PeigCoreMath.keyAgreementProtocolStep1(actIdRecord.getSecurityProfile());
                initKeyAgree = step1.getKeyAgree();
                dhPubKey1 = step1.getPubKey();
                ie1r.setDhpuk1(PeigCoreR5Convertor_ref.doR5PubKey(dhPubKey1));
                rs2 = null;
                break;
            case AP_6_UKP3:
                // calculate uA commitment
                schnorrStep1 = PeigCoreMath.genPeigCommit(actIdRecord.getSecurityProfile());
                enPeigCommit = schnorrStep1.getPeigCommit().getEncoded(false);
                ie1r.setPeigCommit(PeigCoreR5Convertor_ref.doR5Rs(enPeigCommit));
                rs2 = null;
                break;
            default:
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }

        if (engine.getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R4_1) {
            ie1r.setPeigInputType(PeigCoreR5Convertor_ref.doR5PeigInputType(engine.getPeigCore().getInputType()));
        }
        r3Request.setIe1R(ie1r);

        // Runs after the request is built, and the check is on either version, so a secondary R5_0
        // output version alone is enough.
        if (engine.getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R5_0 || engine.getPeigCore().getSecondaryOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R5_0){
            engine.prepareRfVerification(actIdRecord);
        }
        return r3Request;
    }

    /**
     * Verifies the ie2 message like iu2check, but with the operation fixed to IE and the encrypted
     * parameters bound from R4_0 instead of R4_2. It does not prepare anticopy. valueZ is created
     * empty for ie2.
     */
    void ie2check(PeigCoreIdRecord actIdRecord, ADUCIDresponse r3Response) throws Exception {

        // From R4_0 a present extObject replaces the encrypted input list hashed below.
        if (engine.getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R4_0 && r3Response.getIe2().getExtObject() != null) {
            engine.setInputEncryptedParameters(PeigCoreR5Convertor_ref.doPeigEncryptedAction(r3Response.getIe2().getExtObject(), engine.getPeigCore().getOutVersion()));
        }

        dhPubKey2 = null;
        switch (actIdRecord.getSecurityProfile().getMethodIndex()) {
            case AP_4_UKP:
                break;
            case AP_5_UKP2:
                if (r3Response.getIe2().getDhpuk2() == null)
                    throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
                // Calculate Key Agreement
                dhPubKey2 = PeigCoreR5Convertor_ref.doPeigPubKey(r3Response.getIe2().getDhpuk2());
                initSKey = PeigCoreMath.keyAgreementProtocolStep3(dhPubKey2, initKeyAgree, actIdRecord.getSecurityProfile());
                engine.getPeigCore().getIO().addEntropySeed(dhPubKey2);
                break;
            case AP_6_UKP3:
                zkpSchnorrE = PeigCoreR5Convertor_ref.doPeigEnX(r3Response.getIe2().getSchnorrE());
                // calculate peigCoreSchnorrVerify_KDF
                peigCoreSchnorrVerify_KDF = actIdRecord.doUkpVerifyKDF(zkpSchnorrE, PeigCoreR5Convertor_ref.doPeigSignedItem(r3Response.getIe2().getSY()), schnorrStep1.getR());
                valueX = Arrays.clone(peigCoreSchnorrVerify_KDF.getSessionKey());
                engine.getPeigCore().getIO().addEntropySeed(zkpSchnorrE);
                break;
            default:
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }

        // Both transcripts restart. ie2 continues valueZ with the same IE operation tag.
        valueY = new PeigCoreUkpY();
        valueZ = new PeigCoreUkpY();
        // The operation tag is the literal IE, so the peer must hash the same string for the check
        // to pass.
        valueY.update("IE", actIdRecord.getSecurityProfile());
        valueY.update(engine.getPeigCore().getAuthId());
        valueY.update(PeigCoreR5Convertor_ref.doPeigSpId(r3Response.getIe2().getSpId()), actIdRecord.getSecurityProfile());
        valueY.update(actIdRecord.getUid());
        if (engine.getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R4_0) {
            valueY.update(engine.getInputEncryptedParameters());
        }
        switch (actIdRecord.getSecurityProfile().getMethodIndex()) {
            case AP_4_UKP:
                valueY.update(rs2);
                valueY.update(PeigCoreR5Convertor_ref.doPeigEnX(r3Response.getIe2().getEX()));
                break;
            case AP_5_UKP2:
                valueY.update(dhPubKey1);
                valueY.update(dhPubKey2);
                valueY.update(initSKey);
                break;
            case AP_6_UKP3:
                valueY.update(valueX);
                break;
            default:
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }

        try {
            switch (actIdRecord.getSecurityProfile().getMethodIndex()) {
                case AP_4_UKP:
                case AP_5_UKP2:
                    if (!actIdRecord.doUkpVerify(valueY.getY(), PeigCoreR5Convertor_ref.doPeigSignedItem(r3Response.getIe2().getSY()))) {
                        throw new PeigSecondarySecurityException("CRYPTO_ERR");
                    }
                    break;
                case AP_6_UKP3:
                    if (!actIdRecord.doUkpVerifyFINAL(valueY.getY(), zkpSchnorrE, peigCoreSchnorrVerify_KDF)) {
                        throw new PeigSecondarySecurityException("CRYPTO_ERR");
                    }
                    break;
                default:
                    throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
            }
        } catch (Exception e) {
            engine.getPeigCore().getIO().displayEmergencyWarning(PeigCoreMessageCode.FAKED_SERVICE_PROVIDER);
            throw new PeigSecondarySecurityException("CRYPTO_ERR");
        }

        // AP_4_UKP falls back to the raw eX bytes and counts the failure. AP_5_UKP2 copies the
        // agreed key. AP_6_UKP3 copies the KDF session key.
        switch (actIdRecord.getSecurityProfile().getMethodIndex()) {
            case AP_4_UKP:
                // Test received rs(PEIG)
                try {
                    valueX = actIdRecord.doUkpDecryptMessage(PeigCoreR5Convertor_ref.doPeigEnX(r3Response.getIe2().getEX()));
                    engine.getPeigCore().getIO().addEntropySeed(valueX);
                } catch (Exception e) {
                    decryptErrorCount++;
                    valueX = PeigCoreR5Convertor_ref.doPeigEnX(r3Response.getIe2().getEX());
                }
                break;
            case AP_5_UKP2:
                valueX = Arrays.clone(initSKey);
                break;
            case AP_6_UKP3:
                valueX = Arrays.clone(peigCoreSchnorrVerify_KDF.getSessionKey());
                break;
            default:
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }

        // Inputs are decrypted from R4_0 only after verification.
        if (engine.getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R4_0 && !engine.isInputEncryptedEmpty()) {
            engine.setAllActionInputRecords(engine.multiDecryptActionParameters(engine.getInputEncryptedParameters(), actIdRecord));
        }

    }

    /**
     * Builds the ie2 reply. It refreshes management if the PEIG id changed, signs auth vectors,
     * extends valueZ under the IE tag and signs it with the record's key, or with a Schnorr proof
     * for AP_6_UKP3. It requires ie2check to have run. Unlike iu2, it encrypts no output actions
     * and always reports PEIG_RC_OK.
     */
    ADUCIDrequest ie2(PeigCoreIdRecord actIdRecord, ADUCIDresponse r3Response) throws Exception {
        PeigReturnCode statusPeig = PeigReturnCode.PEIG_RC_OK;
        ADUCIDrequest r3Request = new ADUCIDrequest();
        Ie2RType ie2r = new Ie2RType();

        // PEIG management
        PeigCoreEncryptedPeigManagementRecord enMgmtPeigRecord = null;
        // The record is built only when isPeigIdChanged reports a change; otherwise null is hashed
        // and sent from R2_5.
        if (engine.getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R2_5) {
            peigMgmt = null;
            if (PeigCoreMath.isPeigIdChanged(engine.getPeigCore().getIO().getPeigId(engine.getIndex()), actIdRecord)) {
                if (actIdRecord.getPeigMgmt() == null) {
                    peigMgmt = new PeigCorePeigManagementRecord();
                    peigMgmt.doPeigIdUpdate(engine.getPeigCore().getIO().getPeigId(engine.getIndex()));
                } else {
                    peigMgmt = actIdRecord.getPeigMgmt().doPeigIdUpdate(engine.getPeigCore().getIO().getPeigId(engine.getIndex()));
                }
                enMgmtPeigRecord = encryptMgmtPeig(peigMgmt, actIdRecord);
            }
        }
        // end PEIG management

        List<PeigCoreAuthVector> authVectorResult = new ArrayList<>();
        // auth vector processing
        if (engine.getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R2_5 && engine.getInputAuthVector() != null && !engine.getInputAuthVector().isEmpty()) {
            authVectorResult = doVectorAuthentication(engine.getInputAuthVector(), actIdRecord.getSecurityProfile());
        }

        // The IE tag matches ie2check, and the uid is hashed in clear.
        valueZ.update("IE", actIdRecord.getSecurityProfile());
        valueZ.update(engine.getPeigCore().getAuthId());
        valueZ.updateStatus(statusPeig, actIdRecord.getSecurityProfile());
        valueZ.update(actIdRecord.getSpid(), actIdRecord.getSecurityProfile());
        valueZ.update(actIdRecord.getUid());

        if (engine.getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R2_5) {
            valueZ.update(enMgmtPeigRecord);
            valueZ.updateInputType(engine.getPeigCore().getInputType(), actIdRecord.getSecurityProfile());
            valueZ.update(authVectorResult, actIdRecord.getSecurityProfile());
        }

        switch (actIdRecord.getSecurityProfile().getMethodIndex()) {
            case AP_4_UKP:
                valueZ.update(rs2);
                valueZ.update(PeigCoreR5Convertor_ref.doPeigEnX(r3Response.getIe2().getEX()));
                break;
            case AP_5_UKP2:
                valueZ.update(dhPubKey1);
                valueZ.update(dhPubKey2);
                valueZ.update(initSKey);
                break;
            // The AP_6_UKP3 tail binds the commitment and challenge, as ic2 and xu2 do, rather
            // than valueX.
            case AP_6_UKP3:
                valueZ.update(enPeigCommit);
                valueZ.update(zkpSchnorrE);
                break;
            default:
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }
        valueZ.update(PeigCoreR5Convertor_ref.doPeigSignedItem(r3Response.getIe2().getSY()));

        if (engine.getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R2_5) {
            ie2r.setMgmtPeig(PeigCoreR5Convertor_ref.doR5MgmtPeig(enMgmtPeigRecord, engine.getPeigCore().getOutVersion()));
            ie2r.setPeigInputType(PeigCoreR5Convertor_ref.doR5PeigInputType(engine.getPeigCore().getInputType()));
            if (authVectorResult != null) {
                for(int i = 0; i < authVectorResult.size(); i++) {
                    ie2r.getAuthenticationVector().add(PeigCoreR5Convertor_ref.doR5AuthVectorItem(authVectorResult.get(i), engine.getPeigCore().getOutVersion()));
                }
            }
        }

        ie2r.setStatusPeig(PeigCoreR5Convertor_ref.doR5StatusPEIG(statusPeig));
        ie2r.setUid(PeigCoreR5Convertor_ref.doR5Uid(actIdRecord.getUid()));

        switch (actIdRecord.getSecurityProfile().getMethodIndex()) {
            case AP_4_UKP:
            case AP_5_UKP2:
                sZ = actIdRecord.doUkpSign(valueZ.getY());
                ie2r.setSZ(PeigCoreR5Convertor_ref.doR5SignedZ(sZ));
                break;
            case AP_6_UKP3:
                PeigCoreSchnorrPeigProof peigProof = actIdRecord.doSchnorrPeigProof(valueZ.getY(), schnorrStep1.getR());
                sZ = peigProof.getS().toByteArray();
                ie2r.setSZ(PeigCoreR5Convertor_ref.doR5SignedZ(sZ));
                break;
            default:
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }
        r3Request.setIe2R(ie2r);
        return r3Request;
    }

    /**
     * Verifies the xu2 message under the XU tag. Unlike the other checks, it reads the extObject
     * and hashes the encrypted input list with no version guard. When isAnticopy is set and the
     * version is at least R3, it prepares anticopy. It publishes valueX as the primary session
     * key.
     */
    void xu2check(PeigCoreIdRecord actIdRecord, ADUCIDresponse r3Response, boolean isAnticopy) throws Exception {

        // Only a present extObject replaces the list. Without one, the engine's existing encrypted
        // input list is what valueY hashes below.
        if (r3Response.getXu2().getExtObject() != null) {
            engine.setInputEncryptedParameters(PeigCoreR5Convertor_ref.doPeigEncryptedAction(r3Response.getXu2().getExtObject(), engine.getPeigCore().getOutVersion()));
        }

        dhPubKey2 = null;
        switch (actIdRecord.getSecurityProfile().getMethodIndex()) {
            case AP_4_UKP:
                break;
            case AP_5_UKP2:
                if (r3Response.getXu2().getDhpuk2() == null)
                    throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
                // Calculate Key Agreement
                dhPubKey2 = PeigCoreR5Convertor_ref.doPeigPubKey(r3Response.getXu2().getDhpuk2());
                initSKey = PeigCoreMath.keyAgreementProtocolStep3(dhPubKey2, initKeyAgree, actIdRecord.getSecurityProfile());
                engine.getPeigCore().getIO().addEntropySeed(dhPubKey2);
                break;
            case AP_6_UKP3:
                zkpSchnorrE = PeigCoreR5Convertor_ref.doPeigEnX(r3Response.getXu2().getSchnorrE());
                // calculate peigCoreSchnorrVerify_KDF
                peigCoreSchnorrVerify_KDF = actIdRecord.doUkpVerifyKDF(zkpSchnorrE, PeigCoreR5Convertor_ref.doPeigSignedItem(r3Response.getXu2().getSY()), schnorrStep1.getR());
                valueX = Arrays.clone(peigCoreSchnorrVerify_KDF.getSessionKey());
                engine.getPeigCore().getIO().addEntropySeed(zkpSchnorrE);
                break;
            default:
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }

        valueY = new PeigCoreUkpY();
        valueZ = new PeigCoreUkpY();
        valueY.update("XU", actIdRecord.getSecurityProfile());
        valueY.update(engine.getPeigCore().getAuthId());
        valueY.update(PeigCoreR5Convertor_ref.doPeigSpId(r3Response.getXu2().getSpId()), actIdRecord.getSecurityProfile());
        valueY.update(actIdRecord.getUid());
        // Hashed at every version, with no guard.
        valueY.update(engine.getInputEncryptedParameters());
        switch (actIdRecord.getSecurityProfile().getMethodIndex()) {
            case AP_4_UKP:
                valueY.update(rs2);
                valueY.update(PeigCoreR5Convertor_ref.doPeigEnX(r3Response.getXu2().getEX()));
                break;
            case AP_5_UKP2:
                valueY.update(dhPubKey1);
                valueY.update(dhPubKey2);
                valueY.update(initSKey);
                break;
            case AP_6_UKP3:
                valueY.update(valueX);
                break;
            default:
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }

        try {
            switch (actIdRecord.getSecurityProfile().getMethodIndex()) {
                case AP_4_UKP:
                case AP_5_UKP2:
                    if (!actIdRecord.doUkpVerify(valueY.getY(), PeigCoreR5Convertor_ref.doPeigSignedItem(r3Response.getXu2().getSY()))) {
                        throw new PeigSecondarySecurityException("CRYPTO_ERR");
                    }
                    break;
                case AP_6_UKP3:
                    if (!actIdRecord.doUkpVerifyFINAL(valueY.getY(), zkpSchnorrE, peigCoreSchnorrVerify_KDF)) {
                        throw new PeigSecondarySecurityException("CRYPTO_ERR");
                    }
                    break;
                default:
                    throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
            }
        } catch (Exception e) {
            engine.getPeigCore().getIO().displayEmergencyWarning(PeigCoreMessageCode.FAKED_SERVICE_PROVIDER);
            throw new PeigSecondarySecurityException("CRYPTO_ERR");
        }

        switch (actIdRecord.getSecurityProfile().getMethodIndex()) {
            case AP_4_UKP:
                // Test received rs(PEIG)
                try {
                    valueX = actIdRecord.doUkpDecryptMessage(PeigCoreR5Convertor_ref.doPeigEnX(r3Response.getXu2().getEX()));
                    engine.getPeigCore().getIO().addEntropySeed(valueX);
                } catch (Exception e) {
                    decryptErrorCount++;
                    valueX = PeigCoreR5Convertor_ref.doPeigEnX(r3Response.getXu2().getEX());
                }
                break;
            case AP_5_UKP2:
                valueX = Arrays.clone(initSKey);
                break;
            case AP_6_UKP3:
                valueX = Arrays.clone(peigCoreSchnorrVerify_KDF.getSessionKey());
                break;
            default:
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }

        // Inputs are decrypted only after verification and only when the encrypted list has
        // content.
        if (!engine.isInputEncryptedEmpty()) {
            engine.setAllActionInputRecords(engine.multiDecryptActionParameters(engine.getInputEncryptedParameters(), actIdRecord));
        }

        // Anticopy is prepared only when the caller asks for it and the version is at least R3.
        if (engine.getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R3 && isAnticopy){
            engine.prepareAnticopy(actIdRecord, PeigCoreMath.doUkpAnticopyKey(valueX, actIdRecord.getSecurityProfile()));
            engine.anticopyIsPrepared(actIdRecord.getSpid());
        }
        engine.setPrimarySessionKey(valueX);
    }

    /**
     * Checks one xuwr round after xu2 or xuw. It builds a delta hash of this message's fields,
     * appends its digest to valueY, and verifies sY. It then restarts valueY from that digest
     * alone, so the next round chains from here. It also evaluates the received auth vectors
     * against the engine's reference and decrypts inputs.
     */
    void xuwrCheck(PeigCoreIdRecord actIdRecord, ADUCIDresponse r3Response) throws Exception {

        if (r3Response.getXuwr().getExtObject() != null) {
            engine.setInputEncryptedParameters(PeigCoreR5Convertor_ref.doPeigEncryptedAction(r3Response.getXuwr().getExtObject(), engine.getPeigCore().getOutVersion()));
        }

        // Received auth vector items are converted in order. An absent list leaves authVector
        // empty, and the evaluation then returns null.
        List<PeigCoreAuthVector> authVector = new ArrayList<>();
        if (r3Response.getXuwr().getAuthenticationVector() != null) {
            for(int i = 0; i < r3Response.getXuwr().getAuthenticationVector().size(); i++) {
                authVector.add(PeigCoreR5Convertor_ref.doPeigAuthVectorItem(r3Response.getXuwr().getAuthenticationVector().get(i), engine.getPeigCore().getOutVersion()));
            }
        }

        // The status, parameters, vectors and sZ of this round are gathered in a separate hash, so
        // that a single digest can both extend and restart valueY.
        PeigCoreUkpY deltaY = new PeigCoreUkpY();
        deltaY.updateStatus(PeigCoreR5Convertor_ref.doPeigStatusSP(r3Response.getXuwr().getStatusSp()), actIdRecord.getSecurityProfile());
        deltaY.update(engine.getInputEncryptedParameters());
        // Auth vector items take part in the signature only from version 5, although the loop above
        // reads them for any version.
        if (engine.getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R3_1){
            // recheck from authentication vector result
            deltaY.update(authVector, actIdRecord.getSecurityProfile());
        }
        // sZ from the previous xu2 or xuw reply ties this round to it.
        deltaY.update(sZ);
        // Example: if valueY hashed the xu2 check and this round's delta is D, the peer's sY must
        // cover that xu2 content followed by digest(D).
        valueY.update(deltaY.getY());

        try {
            if (!actIdRecord.doUkpVerify(valueY.getY(), PeigCoreR5Convertor_ref.doPeigSignedItem(r3Response.getXuwr().getSY()))) {
                throw new PeigSecondarySecurityException("CRYPTO_ERR");
            }
        } catch (Exception e) {
            engine.getPeigCore().getIO().displayEmergencyWarning(PeigCoreMessageCode.FAKED_SERVICE_PROVIDER);
            throw new PeigSecondarySecurityException("CRYPTO_ERR");
        }

        // After a successful check, valueY starts over holding only digest(D). The next round then
        // carries one digest forward instead of the whole history.
        valueY = new PeigCoreUkpY();
        valueY.update(deltaY.getY());
        // Evaluated only after the signature check, using valueX. A null reference list throws.
        engine.setAuthVectorResult(doVectorAuthenticationEvaluation(authVector, engine.getReferenceAuthVector(), actIdRecord.getSecurityProfile()));


        if (!engine.isInputEncryptedEmpty()) {
            engine.setAllActionInputRecords(engine.multiDecryptActionParameters(engine.getInputEncryptedParameters(), actIdRecord));
        }
    }

    /**
     * Builds the xu2 reply and returns the Xu2RType directly rather than a request wrapper. It
     * prepares RF verification (R5_0), encrypts outputs, refreshes management if the PEIG id
     * changed, and signs auth vectors into the authVectorResult field. For a read without an
     * explicit object name it also lists every extended object name, then signs valueZ.
     */
    Xu2RType xu2(PeigCoreIdRecord actIdRecord, ADUCIDresponse r3Response, PeigObjectMethod exMethod) throws Exception {

        PeigReturnCode statusPeig = PeigReturnCode.PEIG_RC_OK;
        Xu2RType xu2r = new Xu2RType();
        if (engine.getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R5_0){
            engine.prepareRfVerification(actIdRecord);
        }
        // Outputs are encrypted whenever the clear record has content, with no version guard.
        if (!engine.getActionOutputRecord().isClearEmpty()) {
            engine.setOutputEncryptedParameters(engine.multiEncryptActionParameters(engine.getAllActionOutputRecords(), actIdRecord));
        }

        PeigCoreEncryptedPeigManagementRecord enMgmtPeigRecord = null;
        if (engine.getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R2_5) {
            peigMgmt = null;
            if (PeigCoreMath.isPeigIdChanged(engine.getPeigCore().getIO().getPeigId(engine.getIndex()), actIdRecord)) {
                if (actIdRecord.getPeigMgmt() == null) {
                    peigMgmt = new PeigCorePeigManagementRecord();
                    peigMgmt.doPeigIdUpdate(engine.getPeigCore().getIO().getPeigId(engine.getIndex()));
                } else {
                    peigMgmt = actIdRecord.getPeigMgmt().doPeigIdUpdate(engine.getPeigCore().getIO().getPeigId(engine.getIndex()));
                }
                enMgmtPeigRecord = encryptMgmtPeig(peigMgmt, actIdRecord);
            }
        }

        // Assigns the instance field, not a local, so getAuthVectorResult can find these items
        // later.
        authVectorResult = new ArrayList<>();
        if (engine.getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R2_5 && engine.getInputAuthVector() != null && !engine.getInputAuthVector().isEmpty()) {
            authVectorResult = doVectorAuthentication(engine.getInputAuthVector(), actIdRecord.getSecurityProfile());
        }

        valueZ.update("XU", actIdRecord.getSecurityProfile());
        valueZ.update(engine.getPeigCore().getAuthId());
        valueZ.updateStatus(statusPeig, actIdRecord.getSecurityProfile());
        valueZ.update(actIdRecord.getSpid(), actIdRecord.getSecurityProfile());
        valueZ.update(actIdRecord.getUid());
        // The encrypted output list is hashed at every version, with no guard.
        valueZ.update(engine.getOutputEncryptedParameters());
        // Applies to POM_READ when the input record is missing, empty, or has no
        // PO_PAR_OBJECT_NAME parameter. The object names are then hashed and listed in the reply.
        if (exMethod == PeigObjectMethod.POM_READ && (engine.getActionInputRecord() == null || engine.getActionInputRecord().isClearEmpty() || !engine.getActionInputRecord().isActionParameter(PeigObjectParameter.PO_PAR_OBJECT_NAME))) {
            // insert all object name in extended objects
            for (int i = 0; i <= actIdRecord.getLastExtObjectIndex(); i++) {
                // Indices run from 0 to getLastExtObjectIndex inclusive; a last index of 2 adds
                // three names, each hashed and sent in the same order.
                valueZ.update(actIdRecord.getExtObjectRecord(i).getObjectName(), actIdRecord.getSecurityProfile());
                xu2r.getExtObjectName().add(PeigCoreR5Convertor_ref.doR5ExObjectName(actIdRecord.getExtObjectRecord(i).getObjectName()));
            }
        }

        if (engine.getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R2_5) {
            valueZ.update(enMgmtPeigRecord);
            valueZ.updateInputType(engine.getPeigCore().getInputType(), actIdRecord.getSecurityProfile());
            valueZ.update(authVectorResult, actIdRecord.getSecurityProfile());
        }
        // The AP_6_UKP3 tail binds the commitment and challenge rather than valueX.
        switch (actIdRecord.getSecurityProfile().getMethodIndex()) {
            case AP_4_UKP:
                valueZ.update(rs2);
                valueZ.update(PeigCoreR5Convertor_ref.doPeigEnX(r3Response.getXu2().getEX()));
                break;
            case AP_5_UKP2:
                valueZ.update(dhPubKey1);
                valueZ.update(dhPubKey2);
                valueZ.update(initSKey);
                break;
            case AP_6_UKP3:
                valueZ.update(enPeigCommit);
                valueZ.update(zkpSchnorrE);
                break;
            default:
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");

        }
        // The peer's xu2 sY is hashed last before signing.
        valueZ.update(PeigCoreR5Convertor_ref.doPeigSignedItem(r3Response.getXu2().getSY()));

        if (engine.getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R2_5) {
            xu2r.setMgmtPeig(PeigCoreR5Convertor_ref.doR5MgmtPeig(enMgmtPeigRecord, engine.getPeigCore().getOutVersion()));
            xu2r.setPeigInputType(PeigCoreR5Convertor_ref.doR5PeigInputType(engine.getPeigCore().getInputType()));
            if (authVectorResult != null) {
                for (int i = 0; i < authVectorResult.size(); i++) {
                    xu2r.getAuthenticationVector().add(PeigCoreR5Convertor_ref.doR5AuthVectorItem(authVectorResult.get(i), engine.getPeigCore().getOutVersion()));
                }
            }
        }

        // Encrypted output goes into the reply whenever the encrypted list has content, with no
        // version guard.
        if (!engine.isOutputEncryptedEmpty()) {
            xu2r.setExtObject(PeigCoreR5Convertor_ref.doR5EncryptedAction(engine.getOutputEncryptedParameters(), engine.getPeigCore().getOutVersion()));
        }

        xu2r.setStatusPeig(PeigCoreR5Convertor_ref.doR5StatusPEIG(statusPeig));
        xu2r.setUid(PeigCoreR5Convertor_ref.doR5Uid(actIdRecord.getUid()));
        switch (actIdRecord.getSecurityProfile().getMethodIndex()) {
            case AP_4_UKP:
            case AP_5_UKP2:
                sZ = actIdRecord.doUkpSign(valueZ.getY());
                xu2r.setSZ(PeigCoreR5Convertor_ref.doR5SignedZ(sZ));
                break;
            case AP_6_UKP3:
                PeigCoreSchnorrPeigProof peigProof = actIdRecord.doSchnorrPeigProof(valueZ.getY(), schnorrStep1.getR());
                sZ = peigProof.getS().toByteArray();
                xu2r.setSZ(PeigCoreR5Convertor_ref.doR5SignedZ(sZ));
                break;
            default:
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }
        return xu2r;
    }

    /**
     * Builds the next reply round after xuwrCheck. It encrypts outputs, signs auth vectors,
     * collects this round's status, parameters, vectors and the peer's xuwr sY in a delta hash,
     * appends its digest to valueZ and signs. valueZ then restarts from that digest. Status is the
     * engine's.
     */
    XuwType xuw(PeigCoreIdRecord actIdRecord, ADUCIDresponse r3Response) throws Exception {

        XuwType xuw = new XuwType();

        // Outputs are encrypted for the record whenever the clear record has content.
        if (!engine.getActionOutputRecord().isClearEmpty()) {
            engine.setOutputEncryptedParameters(engine.multiEncryptActionParameters(engine.getAllActionOutputRecords(), actIdRecord));
        }

        // recheck from authentication vector result
        List<PeigCoreAuthVector> authVectorResult = new ArrayList<>();
        // Auth vectors are signed whenever input items exist. They are hashed and sent only from
        // R2_5.
        if (engine.getInputAuthVector() != null && !engine.getInputAuthVector().isEmpty()) {
            authVectorResult = doVectorAuthentication(engine.getInputAuthVector(), actIdRecord.getSecurityProfile());
        }

        // The delta collects only this round's fields. Its digest both extends valueZ for signing
        // and seeds the next valueZ.
        PeigCoreUkpY deltaZ = new PeigCoreUkpY();
        deltaZ.updateStatus(engine.getStatusPeig(), actIdRecord.getSecurityProfile());
        deltaZ.update(engine.getOutputEncryptedParameters());
        if (engine.getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R2_5) {
            deltaZ.update(authVectorResult, actIdRecord.getSecurityProfile());
        }
        deltaZ.update(PeigCoreR5Convertor_ref.doPeigSignedItem(r3Response.getXuwr().getSY()));
        // Example: with prior content P and this delta D, the signature covers P followed by
        // digest(D). Afterwards valueZ holds only digest(D).
        valueZ.update(deltaZ.getY());
        // The new sZ is kept so that the next xuwrCheck can add it to valueY.
        sZ = actIdRecord.doUkpSign(valueZ.getY());
        xuw.setSZ(PeigCoreR5Convertor_ref.doR5SignedZ(sZ));
        if (!engine.isOutputEncryptedEmpty()) {
            xuw.setExtObject(PeigCoreR5Convertor_ref.doR5EncryptedAction(engine.getOutputEncryptedParameters(), engine.getPeigCore().getOutVersion()));
        }

        if (engine.getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R2_5 && authVectorResult != null) {
            for(int i = 0; i < authVectorResult.size(); i++) {
                xuw.getAuthenticationVector().add(PeigCoreR5Convertor_ref.doR5AuthVectorItem(authVectorResult.get(i), engine.getPeigCore().getOutVersion()));
            }
        }

        xuw.setStatusPeig(PeigCoreR5Convertor_ref.doR5StatusPEIG(engine.getStatusPeig()));
        // x valueZ is equal valueY, because all values from revert message has been processed
        valueZ = new PeigCoreUkpY();
        valueZ.update(deltaZ.getY());

        return xuw;
    }

    //**************************************************************************
    // Protokol pro dalsi C systemy
    synchronized ADUCIDrequest sx1r(PeigCoreIdRecord actIdRecord) throws Exception {
        // Opens a secondary exchange on the separate fields. It resets only the secondary
        // counters, reports PEIG_RC_PIR for a revoked record, sends the uid and the method's
        // opening value, and leaves the primary session untouched. sx2rCheck and sx2r must follow
        // on this instance.
        secSessionInDecryptCounter = 0;
        secSessionOutEncryptCounter = 0;

        PeigReturnCode statusPeig = PeigReturnCode.PEIG_RC_OK;
        ADUCIDrequest r3Request = new ADUCIDrequest();
        Sx2Type sx2 = new Sx2Type();

        // Revocation only changes the status; the request is still built in full.
        if (actIdRecord.getIdStatus() == IdRecordStatusType.ID_RECORD_STATUS_REVOKED) {
            statusPeig = PeigReturnCode.PEIG_RC_PIR;
        }
        sx2.setStatusPeig(PeigCoreR5Convertor_ref.doR5StatusPEIG(statusPeig));
        sx2.setUid(PeigCoreR5Convertor_ref.doR5Uid(actIdRecord.getUid()));

        PeigCoreDHStep1Out step1 = null;
        // The same three openings as the primary exchanges, stored in rs2s,
        // initKeyAgreeS/dhPubKey1s or schnorrStep1S.
        switch (actIdRecord.getSecurityProfile().getMethodIndex()) {
            case AP_4_UKP:
                rs2s = PeigCoreMath.getNewRs(actIdRecord.getSecurityProfile());
                sx2.setRs2(PeigCoreR5Convertor_ref.doR5Rs(rs2s));
                break;
            case AP_5_UKP2:
                step1 = PeigCoreMath.keyAgreementProtocolStep1(actIdRecord.getSecurityProfile());
                initKeyAgreeS = step1.getKeyAgree();
                dhPubKey1s = step1.getPubKey();
                sx2.setDhpuk1(PeigCoreR5Convertor_ref.doR5PubKey(dhPubKey1s));
                rs2s = null;
                break;
            case AP_6_UKP3:
                // calculate uAs commitment
                schnorrStep1S = PeigCoreMath.genPeigCommit(actIdRecord.getSecurityProfile());
                enPeigCommitS = schnorrStep1S.getPeigCommit().getEncoded(false);
                sx2.setPeigCommit(PeigCoreR5Convertor_ref.doR5Rs(enPeigCommitS));
                rs2s = null;
                break;
            default:
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }

        r3Request.setSx2(sx2);
        return r3Request;
    }

    /**
     * Verifies the sx2R message for the secondary channel. Version guards use the secondary output
     * version, and valueYs hashes authId2 instead of authId. It fixes valueXs, decrypts inputs
     * with the secondary cipher when an extObject came, and publishes valueXs as the engine's
     * primary session key.
     */
    synchronized void sx2rCheck(PeigCoreIdRecord actIdRecord, ADUCIDresponse r3Response, String operation) throws Exception {

        // From R4_2 of the secondary version, a present extObject replaces the engine's encrypted
        // input list.
        if (engine.getPeigCore().getSecondaryOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R4_2 && r3Response.getSx2R().getExtObject() != null) {
            engine.setInputEncryptedParameters(PeigCoreR5Convertor_ref.doPeigEncryptedAction(r3Response.getSx2R().getExtObject(), engine.getPeigCore().getSecondaryOutVersion()));
        }

        dhPubKey2s = null;
        // Cleared so that only the AP_5_UKP2 branch sets it.
        switch (actIdRecord.getSecurityProfile().getMethodIndex()) {
            case AP_4_UKP:
                break;
            case AP_5_UKP2:
                if (r3Response.getSx2R().getDhpuk2() == null)
                    throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
                // Calculate Key AgreementS
                dhPubKey2s = PeigCoreR5Convertor_ref.doPeigPubKey(r3Response.getSx2R().getDhpuk2());
                initSKeyS = PeigCoreMath.keyAgreementProtocolStep3(dhPubKey2s, initKeyAgreeS, actIdRecord.getSecurityProfile());
                engine.getPeigCore().getIO().addEntropySeed(dhPubKey2s);
                break;
            case AP_6_UKP3:
                zkpSchnorrEs = PeigCoreR5Convertor_ref.doPeigEnX(r3Response.getSx2R().getSchnorrE());
                // calculate peigCoreSchnorrVerify_KDFs
                peigCoreSchnorrVerify_KDFs = actIdRecord.doUkpVerifyKDF(zkpSchnorrEs, PeigCoreR5Convertor_ref.doPeigSignedItem(r3Response.getSx2R().getSY()), schnorrStep1S.getR());
                valueXs = Arrays.clone(peigCoreSchnorrVerify_KDFs.getSessionKey());
                engine.getPeigCore().getIO().addEntropySeed(zkpSchnorrEs);
                break;
            default:
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }

        valueYs = new PeigCoreUkpY();
        valueZs = new PeigCoreUkpY();
        valueYs.update(operation, actIdRecord.getSecurityProfile());
        // The secondary channel uses authId2, so its transcript differs from the primary one even
        // with equal other fields.
        valueYs.update(engine.getPeigCore().getAuthId2());
        valueYs.update(PeigCoreR5Convertor_ref.doPeigSpId(r3Response.getSx2R().getSpId()), actIdRecord.getSecurityProfile());
        valueYs.update(actIdRecord.getUid());
        if (engine.getPeigCore().getSecondaryOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R4_2) {
            // Converts the raw extObject from the response again, rather than reading the engine's
            // stored list.
            valueYs.update(PeigCoreR5Convertor_ref.doPeigEncryptedAction(r3Response.getSx2R().getExtObject(), engine.getPeigCore().getSecondaryOutVersion()));
        }
        switch (actIdRecord.getSecurityProfile().getMethodIndex()) {
            case AP_4_UKP:
                valueYs.update(rs2s);
                valueYs.update(PeigCoreR5Convertor_ref.doPeigEnX(r3Response.getSx2R().getEX()));
                break;
            case AP_5_UKP2:
                valueYs.update(dhPubKey1s);
                valueYs.update(dhPubKey2s);
                valueYs.update(initSKeyS);
                break;
            case AP_6_UKP3:
                valueYs.update(valueXs);
                break;
            default:
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }

        try {
            switch (actIdRecord.getSecurityProfile().getMethodIndex()) {
                case AP_4_UKP:
                case AP_5_UKP2:
                    if (!actIdRecord.doUkpVerify(valueYs.getY(), PeigCoreR5Convertor_ref.doPeigSignedItem(r3Response.getSx2R().getSY()))) {
                        throw new PeigSecondarySecurityException("CRYPTO_ERR");
                    }
                    break;
                case AP_6_UKP3:
                    if (!actIdRecord.doUkpVerifyFINAL(valueYs.getY(), zkpSchnorrEs, peigCoreSchnorrVerify_KDFs)) {
                        throw new PeigSecondarySecurityException("CRYPTO_ERR");
                    }
                    break;
                default:
                    throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
            }
        } catch (Exception e) {
            engine.getPeigCore().getIO().displayEmergencyWarning(PeigCoreMessageCode.FAKED_SERVICE_PROVIDER);
            throw new PeigSecondarySecurityException("CRYPTO_ERR");
        }

        // Same choice of secret as the primary checks, but it fills valueXs, and a failed AP_4_UKP
        // decrypt raises the shared decryptErrorCount.
        switch (actIdRecord.getSecurityProfile().getMethodIndex()) {
            case AP_4_UKP:
                // Test received rs(PEIG)
                try {
                    valueXs = actIdRecord.doUkpDecryptMessage(PeigCoreR5Convertor_ref.doPeigEnX(r3Response.getSx2R().getEX()));
                    engine.getPeigCore().getIO().addEntropySeed(valueXs);
                } catch (Exception e) {
                    decryptErrorCount++;
                    valueXs = PeigCoreR5Convertor_ref.doPeigEnX(r3Response.getSx2R().getEX());
                }
                break;
            case AP_5_UKP2:
                valueXs = Arrays.clone(initSKeyS);
                break;
            case AP_6_UKP3:
                valueXs = Arrays.clone(peigCoreSchnorrVerify_KDFs.getSessionKey());
                break;
            default:
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }

        // Decrypts with secMultiDecryptActionParameters, and only when an extObject was present in
        // this message.
        if (engine.getPeigCore().getSecondaryOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R4_2 && r3Response.getSx2R().getExtObject() != null) {
            engine.setAllActionInputRecords(engine.secMultiDecryptActionParameters(engine.getInputEncryptedParameters(), actIdRecord));
        }

        // The engine's primary session key is set to the secondary secret valueXs here.
        engine.setPrimarySessionKey(valueXs);
    }

    /**
     * Builds the sx3 reply for the secondary channel. It either prepares anticopy from valueXs or
     * marks the output as having no dynamic anticopy. It prepares the local link and RF
     * verification, signs auth vectors with valueXs, encrypts outputs with the secondary cipher,
     * then extends valueZs and signs it. Status comes from the engine.
     */
    synchronized ADUCIDrequest sx2r(PeigCoreIdRecord actIdRecord, ADUCIDresponse r3Response, String operation, boolean isAnticopy) throws Exception{

        PeigReturnCode statusPeig = engine.getStatusPeig();
        ADUCIDrequest r3Request = new ADUCIDrequest();
        Sx3Type sx3 = new Sx3Type();

        // The anticopy choice applies only from secondary version R3_1.
        if (engine.getPeigCore().getSecondaryOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R3_1){
            if(isAnticopy) {
                engine.prepareAnticopy(actIdRecord, PeigCoreMath.doUkpAnticopyKey(valueXs, actIdRecord.getSecurityProfile()));
                engine.anticopyIsPrepared(actIdRecord.getSpid());
            } else {
                // POMP_NO_DYNAMIC_ANTICOPY is added before the isClearEmpty check below encrypts the
                // output record, so the flag travels inside that encrypted output. Moving this
                // block below that check would drop it.
                engine.getActionOutputRecord().addActionParameter(PeigObjectParameter.POMP_NO_DYNAMIC_ANTICOPY);
            }
        }

        // From secondary R5_0, a non-null valueK adds a local-link item of type
        // AUTH_VECTOR_ITEM_LOCAL_LINK_K.
        if (engine.getPeigCore().getSecondaryOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R5_0 && engine.getValueK() != null){
            engine.prepareLocalLinkAntiAttack(actIdRecord, engine.getValueK(), AuthVectorType.AUTH_VECTOR_ITEM_LOCAL_LINK_K, engine.getPeigCore().getSecondaryOutVersion());
        }

        if (engine.getPeigCore().getSecondaryOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R5_0){
            engine.prepareRfVerification(actIdRecord);
        }


        List<PeigCoreAuthVector> authVectorResult = new ArrayList<>();
        // The vectors are signed whenever the input list is non-null, even when it is empty. They
        // are hashed and sent only from secondary R3_1.
        if (engine.getInputAuthVector() != null) {
            authVectorResult = secVectorAuthentication(engine.getInputAuthVector(), actIdRecord.getSecurityProfile());
        }

        // Runs after the anticopy flag was added above, so the flag is part of the encrypted
        // output.
        if (!engine.getActionOutputRecord().isClearEmpty()) {
            engine.setOutputEncryptedParameters(engine.secMultiEncryptActionParameters(engine.getAllActionOutputRecords(), actIdRecord));
        }

        valueZs.update(operation, actIdRecord.getSecurityProfile());
        valueZs.update(engine.getPeigCore().getAuthId2());
        valueZs.updateStatus(statusPeig, actIdRecord.getSecurityProfile());
        valueZs.update(actIdRecord.getSpid(), actIdRecord.getSecurityProfile());
        valueZs.update(actIdRecord.getUid());
        // rs2s is hashed before the parameters for all three methods, unlike the primary replies,
        // so the AP_4_UKP arm below adds only eX. For the other methods rs2s holds the null set in
        // sx1r.
        valueZs.update(rs2s);
        valueZs.update(engine.getOutputEncryptedParameters());
        if (engine.getPeigCore().getSecondaryOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R3_1) {
            valueZs.update(authVectorResult, actIdRecord.getSecurityProfile());
        }
        switch (actIdRecord.getSecurityProfile().getMethodIndex()) {
            case AP_4_UKP:
                valueZs.update(PeigCoreR5Convertor_ref.doPeigEnX(r3Response.getSx2R().getEX()));
                break;
            case AP_5_UKP2:
                valueZs.update(dhPubKey1s);
                valueZs.update(dhPubKey2s);
                valueZs.update(initSKeyS);
                break;
            case AP_6_UKP3:
                valueZs.update(enPeigCommitS);
                valueZs.update(zkpSchnorrEs);
                break;
            default:
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }
        valueZs.update(PeigCoreR5Convertor_ref.doPeigSignedItem(r3Response.getSx2R().getSY()));

        // The extObject is sent when the encrypted output list has content.
        if (engine.getActionOutputRecord() != null && !engine.isOutputEncryptedEmpty()) {
            sx3.setExtObject(PeigCoreR5Convertor_ref.doR5EncryptedAction(engine.getOutputEncryptedParameters(), engine.getPeigCore().getSecondaryOutVersion()));
        }

        sx3.setStatusPeig(PeigCoreR5Convertor_ref.doR5StatusPEIG(statusPeig));
        sx3.setUid(PeigCoreR5Convertor_ref.doR5Uid(actIdRecord.getUid()));
        // Signed with the record's key, or for AP_6_UKP3 with a proof using the secondary commit's
        // getR. The result is stored in sZs for sx3r.
        switch (actIdRecord.getSecurityProfile().getMethodIndex()) {
            case AP_4_UKP:
            case AP_5_UKP2:
                sZs = actIdRecord.doUkpSign(valueZs.getY());
                sx3.setSZ(PeigCoreR5Convertor_ref.doR5SignedZ(sZs));
                break;
            case AP_6_UKP3:
                PeigCoreSchnorrPeigProof peigProof = actIdRecord.doSchnorrPeigProof(valueZs.getY(), schnorrStep1S.getR());
                sZs = peigProof.getS().toByteArray();
                sx3.setSZ(PeigCoreR5Convertor_ref.doR5SignedZ(sZs));
                break;
            default:
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }

        // Signed vector items are sent only from secondary R3_1, which matches when they were
        // hashed.
        if (engine.getPeigCore().getSecondaryOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R3_1 && authVectorResult != null) {
            for(int i = 0; i < authVectorResult.size(); i++) {
                sx3.getAuthenticationVector().add(PeigCoreR5Convertor_ref.doR5AuthVectorItem(authVectorResult.get(i), engine.getPeigCore().getSecondaryOutVersion()));
            }
        }
        r3Request.setSx3(sx3);
        return r3Request;
    }

    /**
     * Final check of the secondary exchange. It appends the encrypted input list and the PEIG's
     * sZs to valueYs and verifies sY. After the check it decrypts inputs with the secondary cipher
     * and sets the secondary auth key from valueXs.
     */
    synchronized void sx3r(PeigCoreIdRecord actIdRecord, PeigCore peig, ADUCIDresponse r3Response) throws Exception {
        if (r3Response.getSx3R().getExtObject() != null) {
            engine.setInputEncryptedParameters(PeigCoreR5Convertor_ref.doPeigEncryptedAction(r3Response.getSx3R().getExtObject(), engine.getPeigCore().getSecondaryOutVersion()));
        }

        // The list hashed here is the one just read, or, if this message had no extObject,
        // whatever the engine already held.
        valueYs.update(engine.getInputEncryptedParameters());
        valueYs.update(sZs);

        try {
            if (!actIdRecord.doUkpVerify(valueYs.getY(), PeigCoreR5Convertor_ref.doPeigSignedItem(r3Response.getSx3R().getSY()))) {
                throw new PeigSecondarySecurityException("CRYPTO_ERR");
            }
        } catch (Exception e) {
            engine.getPeigCore().getIO().displayEmergencyWarning(PeigCoreMessageCode.FAKED_SERVICE_PROVIDER);
            throw new PeigSecondarySecurityException("CRYPTO_ERR");
        }
        if (!engine.isInputEncryptedEmpty()) {
            engine.setAllActionInputRecords(engine.secMultiDecryptActionParameters(engine.getInputEncryptedParameters(), actIdRecord));
        }

        // Runs only after verification, so the secondary auth key is never set from an unverified
        // exchange.
        generateSecondaryResultKeys(actIdRecord, peig);
    }

    /**
     * Secondary counterpart of xuw. It encrypts outputs with the secondary cipher and signs
     * vectors with valueXs. It collects status, parameters, vectors (secondary R3_1) and the
     * peer's sxwr sY in a delta, appends the delta's digest to valueZs and signs into sZs. It then
     * restarts valueZs from that digest.
     */
    synchronized ADUCIDrequest sxw(PeigCoreIdRecord actIdRecord, ADUCIDresponse r3Response) throws Exception{

        ADUCIDrequest r3Request = new ADUCIDrequest();

        if (!engine.getActionOutputRecord().isClearEmpty()) {
            engine.setOutputEncryptedParameters(engine.secMultiEncryptActionParameters(engine.getAllActionOutputRecords(), actIdRecord));
        }

        List<PeigCoreAuthVector> authVectorResult = new ArrayList<>();
        // auth vector processing
        if (engine.getInputAuthVector() != null) {
            // Vectors are signed whenever the input list is non-null. They are hashed only from
            // R3_1, but sent from R2_5.
            authVectorResult = secVectorAuthentication(engine.getInputAuthVector(), actIdRecord.getSecurityProfile());
        }


        SxwType sxw = new SxwType();
        // The delta holds only this round's fields. Its digest both extends valueZs and becomes
        // the next starting point.
        PeigCoreUkpY deltaZs = new PeigCoreUkpY();
        deltaZs.updateStatus(engine.getStatusPeig(), actIdRecord.getSecurityProfile());
        deltaZs.update(engine.getOutputEncryptedParameters());
        if (engine.getPeigCore().getSecondaryOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R3_1) {
            deltaZs.update(authVectorResult, actIdRecord.getSecurityProfile());
        }
        deltaZs.update(PeigCoreR5Convertor_ref.doPeigSignedItem(r3Response.getSxwr().getSY()));

        // Example: prior content P plus delta D gives a signature over P followed by digest(D).
        // valueZs then holds only digest(D).
        valueZs.update(deltaZs.getY());
        sZs = actIdRecord.doUkpSign(valueZs.getY());
        sxw.setSZ(PeigCoreR5Convertor_ref.doR5SignedZ(sZs));
        if (!engine.isOutputEncryptedEmpty()) {
            sxw.setExtObject(PeigCoreR5Convertor_ref.doR5EncryptedAction(engine.getOutputEncryptedParameters(), engine.getPeigCore().getSecondaryOutVersion()));
        }

        if (engine.getPeigCore().getSecondaryOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R2_5 && authVectorResult != null) {
            for(int i = 0; i < authVectorResult.size(); i++) {
                sxw.getAuthenticationVector().add(PeigCoreR5Convertor_ref.doR5AuthVectorItem(authVectorResult.get(i), engine.getPeigCore().getSecondaryOutVersion()));
            }
        }

        sxw.setStatusPeig(PeigCoreR5Convertor_ref.doR5StatusPEIG(engine.getStatusPeig()));
        r3Request.setSxw(sxw);

        // Restarted after signing, so the next sxwrCheck compares against a single carried digest.
        valueZs = new PeigCoreUkpY();
        valueZs.update(deltaZs.getY());

        return r3Request;
    }

    /**
     * Secondary counterpart of xuwrCheck. It appends this round's status (when present),
     * parameters, vectors (R3_1) and sZs to valueYs as one digest and verifies sY. It then
     * restarts valueYs from that digest, evaluates the vectors with valueXs, and decrypts inputs
     * with the secondary cipher.
     */
    synchronized void sxwrCheck (PeigCoreIdRecord actIdRecord, ADUCIDresponse r3Response) throws Exception {
        if (r3Response.getSxwr().getExtObject() != null) {
            engine.setInputEncryptedParameters(PeigCoreR5Convertor_ref.doPeigEncryptedAction(r3Response.getSxwr().getExtObject(), engine.getPeigCore().getSecondaryOutVersion()));
        }

        List<PeigCoreAuthVector> authVector = new ArrayList<>();
        if (r3Response.getSxwr().getAuthenticationVector() != null) {
            for(int i = 0; i < r3Response.getSxwr().getAuthenticationVector().size(); i++) {
                authVector.add(PeigCoreR5Convertor_ref.doPeigAuthVectorItem(r3Response.getSxwr().getAuthenticationVector().get(i), engine.getPeigCore().getSecondaryOutVersion()));
            }
        }

        PeigCoreUkpY deltaYs = new PeigCoreUkpY();
        // Unlike xuwrCheck, a missing status is skipped rather than hashed.
        if (r3Response.getSxwr().getStatusSp() != null) {
            deltaYs.updateStatus(PeigCoreR5Convertor_ref.doPeigStatusSP(r3Response.getSxwr().getStatusSp()), actIdRecord.getSecurityProfile());
        }

        deltaYs.update(engine.getInputEncryptedParameters());
        // recalculate authentication vector from input data
        if (engine.getPeigCore().getSecondaryOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R3_1) {
            deltaYs.update(authVector, actIdRecord.getSecurityProfile());
        }
        deltaYs.update(sZs); // sZs from client
        // Only the delta's digest extends valueYs. The peer must compute the same digest for sY to
        // match.
        valueYs.update(deltaYs.getY());

        try {
            if (!actIdRecord.doUkpVerify(valueYs.getY(), PeigCoreR5Convertor_ref.doPeigSignedItem(r3Response.getSxwr().getSY()))) {
                throw new PeigSecondarySecurityException("CRYPTO_ERR");
            }
        } catch (Exception e) {
            engine.getPeigCore().getIO().displayEmergencyWarning(PeigCoreMessageCode.FAKED_SERVICE_PROVIDER);
            throw new PeigSecondarySecurityException("CRYPTO_ERR");
        }
        // x valueYs is equal valueZs, because all vlues from revertz message has been processed
        valueYs = new PeigCoreUkpY();
        // After success valueYs carries only this round's digest into the next round.
        valueYs.update(deltaYs.getY());
        // Evaluated after the signature check. A null reference list throws, and an empty received
        // list yields null.
        engine.setAuthVectorResult(secVectorAuthenticationEvaluation(authVector, engine.getReferenceAuthVector(), actIdRecord.getSecurityProfile()));

        if (!engine.isInputEncryptedEmpty()) {
            engine.setAllActionInputRecords(engine.secMultiDecryptActionParameters(engine.getInputEncryptedParameters(), actIdRecord));
        }

    }

    /**
     * Closing aok step. It refuses with -1 and no auth key if any eX decryption failed earlier.
     * Otherwise it sets the auth key from valueX, handles the optional return name and encrypted
     * parameters, and verifies sY when required. It then stores changed management data and
     * decrypts inputs. It returns 1 on success; a failed check throws.
     */
    synchronized int aok(PeigCoreIdRecord actIdRecord, PeigCore peig, ADUCIDresponse r3Response) throws Exception {
        int status = 1;
        // A single earlier decrypt failure is enough: the auth key is cleared, the warning is
        // shown, and -1 is returned before any other step.
        if (decryptErrorCount > 0) {
            status = -1;
            peig.setAuthKey(null);
            engine.getPeigCore().getIO().displayEmergencyWarning(PeigCoreMessageCode.FAKED_SERVICE_PROVIDER);
            return status;
        }
        // Generate KeyAuth;
        if (actIdRecord.getSecurityProfile().getAuthKeyLength() > 0) {
            // An auth key length of zero or less means no auth key is derived.
            peig.setAuthKey(PeigCoreMath.doUkpAuthKey(valueX, actIdRecord.getSecurityProfile()));
        }

        // With no aok part in the response, nothing is hashed or verified, and only the management
        // and decrypt steps below run.
        if (r3Response.getAok() != null) {

            // The return name is hashed into valueY before the check, so the signature covers it.
            if (r3Response.getAok().getPeigReturnName() != null) {
                valueY.update(PeigCoreR5Convertor_ref.doPeigReturnName(r3Response.getAok().getPeigReturnName()), actIdRecord.getSecurityProfile());
                // In aotp mode, the name handed to peig is the return name followed by the
                // engine's aotp value. The hash uses the plain return name.
                if (peig.isAotp()) {
                    String aotpUri = r3Response.getAok().getPeigReturnName() + engine.getExtObject1().getAotp();
                    peig.setPeigReturnName(PeigCoreR5Convertor_ref.doPeigReturnName(aotpUri));
                } else {
                    peig.setPeigReturnName(PeigCoreR5Convertor_ref.doPeigReturnName(r3Response.getAok().getPeigReturnName()));
                }
            }

            // A present extObject replaces the encrypted input list hashed below, with no version
            // guard.
            if (r3Response.getAok().getExtObject() != null) {
                engine.setInputEncryptedParameters(PeigCoreR5Convertor_ref.doPeigEncryptedAction(r3Response.getAok().getExtObject(), engine.getPeigCore().getOutVersion()));
            }
            // From R4_0 the return status is hashed before the parameters.
            if (engine.getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R4_0) {
                valueY.updateStatus(PeigCoreR5Convertor_ref.doPeigStatusSP(r3Response.getAok().getReturnStatus()), actIdRecord.getSecurityProfile());
            }
            valueY.update(engine.getInputEncryptedParameters());
            // From peig output version R2_5 the signature is always checked, with sZ appended
            // first. Older versions check only when a return name exists or an extObject came, and
            // do not append sZ.
            if (peig.getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R2_5) {
                valueY.update(sZ); //sZ from client
                try {
                    if (!actIdRecord.doUkpVerify(valueY.getY(), PeigCoreR5Convertor_ref.doPeigSignedItem(r3Response.getAok().getSY()))) {
                        throw new PeigSecondarySecurityException("CRYPTO_ERR");
                    }
                } catch (Exception e) {
                    engine.getPeigCore().getIO().displayEmergencyWarning(PeigCoreMessageCode.FAKED_SERVICE_PROVIDER);
                    throw new PeigSecondarySecurityException("CRYPTO_ERR");
                }
            } else {
                // Verify SY if needed -return name or exObject
                if (peig.getPeigReturnName() != null || r3Response.getAok().getExtObject() != null) {
                    // On a false result or an exception, the auth key is cleared and the method
                    // throws.
                    try {
                        if (!actIdRecord.doUkpVerify(valueY.getY(), PeigCoreR5Convertor_ref.doPeigSignedItem(r3Response.getAok().getSY()))) {
                            throw new PeigSecondarySecurityException("CRYPTO_ERR");
                        }
                    } catch (Exception e) {
                        status = -1;
                        peig.setAuthKey(null);
                        throw new PeigSecondarySecurityException("CRYPTO_ERR");
                    }
                }
            }
        }

        // peigMgmt is null when no management change was built during this exchange. The record's
        // data is then kept.
        if (peigMgmt != null) {
            actIdRecord.setPeigMgmt(peigMgmt);
        }

        // Decryption with the record runs after the checks above.
        if (!engine.isInputEncryptedEmpty()) {
            engine.setAllActionInputRecords(engine.multiDecryptActionParameters(engine.getInputEncryptedParameters(), actIdRecord));
        }

        return status;
    }

    /**
     * Decrypts with valueX and the next inbound counter. Example: the first call after a reset
     * passes 1, the second 2, so calls must come in the order their messages were encrypted.
     */
    byte[] decryptMessage(byte[] message, PeigCoreIdRecord actIdRecord) throws Exception {
        sessionInDecryptCounter++;
        return PeigCoreMath.doSessionUkpDecryptMessage(message, valueX, actIdRecord.getSecurityProfile(), sessionInDecryptCounter);
    }

    /**
     * Same as decryptMessage, but on the secondary channel with valueXs and its own counter.
     */
    byte[] secDecryptMessage(byte[] message, PeigCoreIdRecord actIdRecord) throws Exception {
        secSessionInDecryptCounter++;
        return PeigCoreMath.doSessionUkpDecryptMessage(message, valueXs, actIdRecord.getSecurityProfile(), secSessionInDecryptCounter);
    }

    /**
     * Encrypts with valueX and the next outbound counter, starting at 1 after a reset.
     * encryptMgmtPeig and ic2 advance this counter.
     */
    byte[] encryptMessage(byte[] message, PeigCoreIdRecord actIdRecord) throws Exception {
        sessionOutEncryptCounter++;
        return PeigCoreMath.doSessionUkpEncryptMessage(message, valueX, actIdRecord.getSecurityProfile(), sessionOutEncryptCounter);
    }

    /**
     * Secondary counterpart using valueXs and its own counter.
     */
    byte[] secEncryptMessage(byte[] message, PeigCoreIdRecord actIdRecord) throws Exception {
        secSessionOutEncryptCounter++;
        return PeigCoreMath.doSessionUkpEncryptMessage(message, valueXs, actIdRecord.getSecurityProfile(), secSessionOutEncryptCounter);
    }

    /**
     * Checks a profile field by field and returns false at the first unsupported value. The
     * identifier length must be above 0, while a random-string length of 0 is accepted. The
     * algorithm checks are delegated to PeigCryptoServices, and the key agreement is checked only
     * when one is named.
     */
    static boolean verifySecurityProfile(PeigCoreSecurityProfile sp) {

        if (sp.getIdentificatorLength() <= 0) {
            return false;
        }

        if (sp.getRandomStringLength() < 0) {
            return false;
        }

        if (!PeigCryptoServices.isACryptSupported(sp.getAsymetricKeyAlgorithm(), sp.getAsymetricKeySize(), sp.getECGenParameterSpec())) {
            return false;
        }

        if (!PeigCryptoServices.isSignatureSupported(sp.getSignatureAlgorithm())) {
            return false;
        }

        if (!PeigCryptoServices.isHashSupported(sp.getHashAlgorithm())) {
            return false;
        }

        if (!PeigCryptoServices.isUKPCryptSupported(sp.getCipherTransformation())) {
            return false;
        }

        if (!PeigCryptoServices.isHmacSupported(sp.getHmacAlgorithmName())) {
            return false;
        }

        if (!PeigCryptoServices.isSCryptSupported(sp.getSessionCipherTransformationName(), sp.getSymetricKeyLength())) {
            return false;
        }

        // A null name, or one equal to CC_NONE's value ignoring case, means no key agreement, and
        // that passes without a lookup.
        if (sp.getInitKeyAgreementAlgorithmName() != null && !CryptoCodes.CC_NONE.getValue().equalsIgnoreCase(sp.getInitKeyAgreementAlgorithmName())) {
            if (!PeigCryptoServices.isKeyAgreementSupported(sp.getInitKeyAgreementAlgorithmName())) {
                return false;
            }
        }

        return true;
    }

    /**
     * Builds the profile sPar, which it changes and returns. All algorithm choices and home AIM
     * fields come from aimSP. Lengths come from aimSP when there is no local profile; otherwise a
     * positive local value sets a floor. Example: local key size 256 and aim 128 gives 256; local
     * 0 and aim 128 gives 128.
     */
    static PeigCoreSecurityProfile securityParametersLocalControl(PeigCoreSecurityProfile sPar, PeigCoreSecurityProfile aimSP, PeigCoreSecurityProfile localSP) {

        // aim profile -> generic to sec attr
        sPar.setAsymetricKeyAlgorithm(aimSP.getAsymetricKeyAlgorithm());
        // The algorithm and coding fields are copied from aimSP as they are. A local profile
        // cannot change them.
        sPar.setSignatureAlgorithm(aimSP.getSignatureAlgorithm());
        sPar.setCipherTransformation(aimSP.getCipherTransformation());
        sPar.setSessionCipherTransformationName(aimSP.getSessionCipherTransformationName());
        sPar.setInitKeyAgreementAlgorithmName(aimSP.getInitKeyAgreementAlgorithmName());
        sPar.setHmacAlgorithmName(aimSP.getHmacAlgorithmName());
        sPar.setHashAlgorithm(aimSP.getHashAlgorithm());
        sPar.setECGenParameterSpec(aimSP.getECGenParameterSpec());
        sPar.setSignatureCodingName(aimSP.getSignatureCodingName());


        // lengths: the larger of the local and aim values
        if (localSP == null) {
            // Without a local profile every length is exactly the aim value.
            sPar.setAsymetricKeySize(aimSP.getAsymetricKeySize());
            sPar.setRandomStringLength(aimSP.getRandomStringLength());
            sPar.setSecretInfoLength(aimSP.getSecretInfoLength());
            sPar.setSymetricKeyLength(aimSP.getSymetricKeyLength());
        } else {
            // Math.max makes a positive local value a floor: local 16 and aim 32 gives 32, local
            // 64 and aim 32 gives 64.
            if (localSP.getAsymetricKeySize() > 0) {
                sPar.setAsymetricKeySize(Math.max(localSP.getAsymetricKeySize(), aimSP.getAsymetricKeySize()));
            } else {
                sPar.setAsymetricKeySize(aimSP.getAsymetricKeySize());
            }

            if (localSP.getRandomStringLength() > 0) {
                sPar.setRandomStringLength(Math.max(localSP.getRandomStringLength(), aimSP.getRandomStringLength()));
            } else {
                sPar.setRandomStringLength(aimSP.getRandomStringLength());
            }

            if (localSP.getSecretInfoLength() > 0) {
                sPar.setSecretInfoLength(Math.max(localSP.getSecretInfoLength(), aimSP.getSecretInfoLength()));
            } else {
                sPar.setSecretInfoLength(aimSP.getSecretInfoLength());
            }

            if (localSP.getSymetricKeyLength() > 0) {
                sPar.setSymetricKeyLength(Math.max(localSP.getSymetricKeyLength(), aimSP.getSymetricKeyLength()));
            } else {
                sPar.setSymetricKeyLength(aimSP.getSymetricKeyLength());
            }
        }

        // Last used AIM server
        sPar.setHomeAimMode(aimSP.getHomeAimMode());
        // The home AIM mode, spid, URLs and name always follow aimSP.
        sPar.setHomeAimSpid(aimSP.getHomeAimSpid());
        sPar.setHomeAimR3Url(aimSP.getHomeAimR3Url());
        sPar.setHomeAimGuiUrl(aimSP.getHomeAimGuiUrl());
        sPar.setHomeAimName(aimSP.getHomeAimName());

        return sPar;
    }

    /**
     * Encrypts the present fields of a management record with the session cipher, in the fixed
     * order color, name, type. Each call advances sessionOutEncryptCounter, so the peer must
     * decrypt in the same order. Fields that are null stay unset in the output. Strings are
     * encoded with the profile's signature coding name.
     */
    PeigCoreEncryptedPeigManagementRecord encryptMgmtPeig(PeigCorePeigManagementRecord in, PeigCoreIdRecord actIdRecord) throws Exception {
        PeigCoreEncryptedPeigManagementRecord out = new PeigCoreEncryptedPeigManagementRecord();
        String coding = actIdRecord.getSecurityProfile().getSignatureCodingName();

        if (in.getPeigColor() != null) {
            // The color is sent as the decimal string of its getRGB int, not as raw bytes.
            out.setPeigColor(encryptMessage(String.valueOf(in.getPeigColor().getRGB()).getBytes(coding), actIdRecord));
        }

        if (in.getPeigName() != null) {
            out.setPeigName(encryptMessage(in.getPeigName().getBytes(coding), actIdRecord));
        }

        if (in.getPeigType() != null) {
            out.setPeigType(encryptMessage(in.getPeigType().getBytes(coding), actIdRecord));
        }
 
        return out;
    }

    /**
     * Signs each input auth vector item's value with valueX, keeping the type and secondary index,
     * and returns the new items in input order. A null input gives null and an empty input gives
     * an empty list. The callers treat null as nothing to send.
     */
    List<PeigCoreAuthVector> doVectorAuthentication(List<PeigCoreAuthVector> in, PeigCoreSecurityProfile sp) throws Exception {

        if (in == null) {
            return null;
        }

        List<PeigCoreAuthVector> out = new ArrayList<>();

        for(int i = 0; i < in.size(); i++) {
            PeigCoreAuthVector outItem = new PeigCoreAuthVector();
            outItem.setType(in.get(i).getType());
            outItem.setSecondaryIndex(in.get(i).getSecondaryIndex());
            outItem.setAuthValue(PeigCoreMath.doSessionUkpSign(in.get(i).getAuthValue(), valueX, sp));
            out.add(outItem);
        }
        return out;
    }

    /**
     * Same as doVectorAuthentication, but signs with the secondary secret valueXs.
     */
    List<PeigCoreAuthVector> secVectorAuthentication(List<PeigCoreAuthVector> in, PeigCoreSecurityProfile sp) throws Exception {

        if (in == null) {
            return null;
        }

        List<PeigCoreAuthVector> out = new ArrayList<>();

        for(int i = 0; i < in.size(); i++) {
            PeigCoreAuthVector outItem = new PeigCoreAuthVector();
            outItem.setType(in.get(i).getType());
            outItem.setSecondaryIndex(in.get(i).getSecondaryIndex());
            outItem.setAuthValue(PeigCoreMath.doSessionUkpSign(in.get(i).getAuthValue(), valueXs, sp));
            out.add(outItem);
        }
        return out;
    }

    /**
     * Compares received auth vector items against the reference list, using valueX. For each
     * reference item it takes the first received item of the same type and records success, locked
     * or failure. Reference types with no received match produce no result. Example: reference
     * types A and B with only B received gives one result, for B. An empty input gives null; a
     * null reference throws.
     */
    List<PeigCoreAuthVectorResult> doVectorAuthenticationEvaluation(List<PeigCoreAuthVector> in, List<PeigCoreAuthVector> ref, PeigCoreSecurityProfile sp) throws Exception {

        // in must not be null, because isEmpty is called on it. An empty list returns null before
        // the reference is looked at.
        if (in.isEmpty()) {
            return null;
        }

        if (ref == null) {
            throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }

        List<PeigCoreAuthVectorResult> out = new ArrayList<>();

        for(int i = 0; i < ref.size(); i++) {
            PeigCoreAuthVectorResult outItem = new PeigCoreAuthVectorResult();
            int j = -1;
            for(int jj = 0; jj < in.size(); jj++) {
                // Types are compared with ==, so only the first received item of a type is used;
                // later duplicates are ignored.
                if (in.get(jj).getType() == ref.get(i).getType()) {
                    j = jj;
                    break;
                }
            }
            if (j >= 0) {
                outItem.setIndex(in.get(j).getType());
                // Success means the received value verifies as a session signature over the
                // reference value.
                if (PeigCoreMath.doSessionUkpVerify(ref.get(i).getAuthValue(), in.get(j).getAuthValue(), valueX, sp)) {
                    outItem.setSuccess();
                } else if (PeigCoreMath.doSessionUkpVerify(PeigReturnCode.PEIG_RC_LLF.getValue().getBytes(sp.getSignatureCodingName()), in.get(j).getAuthValue(), valueX, sp)) {
                    // Locked means the received value instead verifies over the PEIG_RC_LLF code
                    // string, encoded with the profile's signature coding. Anything else is a
                    // failure.
                    outItem.setLocked();
                } else {
                    outItem.setFailure();
                }
                out.add(outItem);
            }
        }
        return out;
    }

    /**
     * Same evaluation as doVectorAuthenticationEvaluation, but verified with the secondary secret
     * valueXs.
     */
    List<PeigCoreAuthVectorResult> secVectorAuthenticationEvaluation(List<PeigCoreAuthVector> in, List<PeigCoreAuthVector> ref, PeigCoreSecurityProfile sp) throws Exception {

        if (in.isEmpty()) {
            return null;
        }

        if (ref == null) {
            throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }

        List<PeigCoreAuthVectorResult> out = new ArrayList<>();

        for(int i = 0; i < ref.size(); i++) {
            PeigCoreAuthVectorResult outItem = new PeigCoreAuthVectorResult();
            int j = -1;
            for(int jj = 0; jj < in.size(); jj++) {
                if (in.get(jj).getType() == ref.get(i).getType()) {
                    j = jj;
                    break;
                }
            }
            if (j >= 0) {
                outItem.setIndex(in.get(j).getType());
                if (PeigCoreMath.doSessionUkpVerify(ref.get(i).getAuthValue(), in.get(j).getAuthValue(), valueXs, sp)) {
                    outItem.setSuccess();
                } else if (PeigCoreMath.doSessionUkpVerify(PeigReturnCode.PEIG_RC_LLF.getValue().getBytes(sp.getSignatureCodingName()), in.get(j).getAuthValue(), valueXs, sp)) {
                    outItem.setLocked();
                } else {
                    outItem.setFailure();
                }
                out.add(outItem);
            }
        }
        return out;
    }

    /**
     * Signs the given bytes with valueXs and returns null for null input.
     */
    byte[] getSecondaryLF(byte[] in, PeigCoreSecurityProfile sp) throws Exception {
        if (in == null) {
            return null;
        }

        return PeigCoreMath.doSessionUkpSign(in, valueXs, sp);
    }

    /**
     * Rebuilds the record's hardware check buffer. It clears the buffer, adds one encrypted
     * hardware identification item at secondary index 0, and may add a state machine item. ii2
     * calls it only for versions from R3 up to below R4_0, after initLACIdRecord, so valueX must
     * already be set.
     */
    void newHwCheckReference(PeigCoreIdRecord actIdRecord) throws Exception {
        // HARDWARE CHECK
        int hwCheckVectorSize = 1;
        // Cleared first, so the buffer only ever holds the items of this call.
        actIdRecord.getHwCheckBuffer().clear();
        for(int i = 0; i < hwCheckVectorSize; i++) {
            byte[] in = engine.getPeigCore().getIO().getHwIdentification(i);
            byte[] cryptMess;
            // When both output versions are below R4_0, the key is valueX with the local factor's
            // settings. Otherwise the key is the hashed local reference with the PEIG_MGMT ext
            // object profile's offline settings.
            if (engine.getPeigCore().getOutVersion() < PeigCoreConstants.DRALENIA_VERSION_R4_0 && engine.getPeigCore().getSecondaryOutVersion() < PeigCoreConstants.DRALENIA_VERSION_R4_0) {
                cryptMess = PeigCoreMath.getLocalEncryptMessage(
                        valueX, in,
                        engine.localFactorMain.getLocalSecurityProfile().getAuthVectorLocalEncryptionHmacAlgorithm(),
                        engine.localFactorMain.getLocalSecurityProfile().getAuthVectorLocalHwEncryptionAlgorithm(),
                        engine.localFactorMain.getLocalSecurityProfile().getAuthVectorLocalEncryptionKeyLength(),
                        engine.localFactorMain.getLocalSecurityProfile().getLocalFactorCoding(), PeigCoreEngine.HWCHECK_INIT);
            } else {
                // Finds the PEIG_MGMT POM_INIT ext object on the record, whose profile supplies
                // the offline algorithm settings.
                int xObjectIndex = PeigCoreMath.findExtObject(null, EOPTypeName.EOP_TYPE_0_PEIG_MGMT, PeigObjectMethod.POM_INIT, actIdRecord);
                PeigCoreExtObjectProfile exObjectProfile = actIdRecord.getExtObjectProfile(xObjectIndex);
                cryptMess = PeigCoreMath.getLocalEncryptMessage(
                        getNewHwLocalReference(actIdRecord), in,
                        exObjectProfile.getOffLineReferenceHmacAlgorithmName(),
                        exObjectProfile.getOffLineLocalEncryptionAlgorithm(),
                        exObjectProfile.getOffLineLocalEncryptionKeyLength(),
                        exObjectProfile.getOffLineReferenceCodingName(), PeigCoreEngine.HWCHECK_INIT);
            }

            // Each item records its loop index as the secondary index. With hwCheckVectorSize 1
            // that is only index 0.
            PeigCoreAuthVector item = new PeigCoreAuthVector();
            item.setAuthValue(cryptMess);
            item.setType(AuthVectorType.AUTH_VECTOR_ITEM_CORE_HW_CHECK);
            item.setSecondaryIndex(i);
            actIdRecord.getHwCheckBuffer().add(item);
        }

        // state machine template
        byte[] cryptMess = engine.getPeigCore().getIO().doHwEncrypt(getNewHwSmLocalReference(actIdRecord), engine.getIndex());
        // If doHwEncrypt returns null, no state machine item is added and no POMP_INIT_HW_SM_CHECK
        // flag is set.
        if (cryptMess != null) {
            PeigCoreAuthVector item = new PeigCoreAuthVector();
            item.setAuthValue(cryptMess);
            item.setType(AuthVectorType.AUTH_VECTOR_ITEM_CORE_HW_SM_CHECK);
            item.setSecondaryIndex(0);
            actIdRecord.getHwCheckBuffer().add(item);
            engine.getActionOutputRecord().addActionParameter(PeigObjectParameter.POMP_INIT_HW_SM_CHECK);
        }

    }

    /**
     * Returns the hash of valueX, or of valueXs if valueX is null, using the record's hash
     * algorithm. If both are null it throws. The primary secret wins whenever both are set.
     */
    byte[] getNewHwLocalReference(PeigCoreIdRecord actIdRecord) throws Exception {
        if (valueX != null) {
            return PeigCoreMath.getHash(valueX, actIdRecord.getSecurityProfile().getHashAlgorithm());
        } else if (valueXs != null) {
            return PeigCoreMath.getHash(valueXs, actIdRecord.getSecurityProfile().getHashAlgorithm());
        }
        throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
    }

    /**
     * Like getNewHwLocalReference, but hashes the secret followed by PEIG_SECRET_HW_SM_CONSTANT,
     * so the result differs from the plain hardware reference made from the same secret.
     */
    byte[] getNewHwSmLocalReference(PeigCoreIdRecord actIdRecord) throws Exception {
        byte[] newSecret;
        if (valueX != null) {
            // Concatenation puts the secret first and the constant second.
            newSecret = Arrays.concatenateByteArrays(valueX, PeigCoreConstants.PEIG_SECRET_HW_SM_CONSTANT);
            return PeigCoreMath.getHash(newSecret, actIdRecord.getSecurityProfile().getHashAlgorithm());
        } else if (valueXs != null) {
            newSecret = Arrays.concatenateByteArrays(valueXs, PeigCoreConstants.PEIG_SECRET_HW_SM_CONSTANT);
            return PeigCoreMath.getHash(newSecret, actIdRecord.getSecurityProfile().getHashAlgorithm());
        }
        throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
    }

    /**
     * Prepares one anticopy item per index from 0 to the profile's anticopy vector length minus
     * one, each keyed from valueX and the index. A length of zero or less does nothing.
     */
    void initAnticopy(PeigCoreIdRecord actIdRecord) throws Exception {

        int acLength = actIdRecord.getSecurityProfile().getAnticopyVectorLength();
        for (int i = 0; i < acLength; i++) {
            // The engine's input auth vector is cleared before every prepareAnticopy call.
            // Whatever that call leaves in it is what the next iteration and later steps see.
            engine.getInputAuthVector().clear();
            engine.prepareAnticopy(actIdRecord, PeigCoreMath.doUkpAnticopyKey(valueX, actIdRecord.getSecurityProfile(), i));
            engine.anticopyIsPrepared(actIdRecord.getSpid());
        }
    }

    /**
     * Sets the secondary auth key from valueXs, but only when the profile asks for a positive auth
     * key length.
     */
    private void generateSecondaryResultKeys(PeigCoreIdRecord actIdRecord, PeigCore peig) throws Exception {

        if (actIdRecord.getSecurityProfile().getAuthKeyLength() > 0) {
            peig.setSecAuthKey(PeigCoreMath.doUkpAuthKey(valueXs, actIdRecord.getSecurityProfile()));
        }
    }

    /**
     * Signs the literal string aotp with valueX, converts the result to hex, and appends its first
     * min(AOTP_LENGTH, hex length) characters to aotpUri. Example: with a 64-character hex string
     * and a limit of 8, eight characters are appended. A shorter hex string is appended whole.
     */
    String generateAotp(PeigCoreIdRecord actIdRecord, String aotpUri) throws Exception {
        byte[] aotpBin;

        byte[] message = "aotp".getBytes(actIdRecord.getSecurityProfile().getSignatureCodingName());
        aotpBin = PeigCoreMath.doSessionUkpSign(message, valueX, actIdRecord.getSecurityProfile());
        String aotp = StringUtils.bytesToHex(aotpBin);
        int length = Math.min(PeigCoreConstants.AOTP_LENGTH, aotp.length());
        return aotpUri.concat(aotp.substring(0, length));
    }

    /**
     * Returns the first item of the given type from the list xu2 stored, or null. The list is
     * empty until xu2 runs, and it is replaced on each xu2 call.
     */
    PeigCoreAuthVector getAuthVectorResult(AuthVectorType itemType) {
        for(PeigCoreAuthVector item : authVectorResult) {
            if(itemType == item.getType()) {
                return item;
            }
        }
        return null;
    }
}
