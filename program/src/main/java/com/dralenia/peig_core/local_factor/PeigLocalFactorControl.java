/*
 * Keeps the list of local factor records shared through PeigLocalFactorMain: personal factors,
 * comfort factors and replica factors, each with provider records per AIM that hold an encrypted
 * reference value, a reference id and a time lock. createLocalFactor first asks
 * canLocalFactorBeVeryfied whether a usable reference already exists; if so it verifies through
 * verifyLocalFactor, otherwise getNewLocalFactor obtains and hashes a secret, leaves its outcome
 * in newLocalFactorStatus, and a provider record is built and synchronized. Sync references and
 * reference id lists filled by doUpdateSyncAimLfReference are read later by creation and
 * verification. Pending comfort factor state set by the engine variant of addTheComfortFactor is
 * read by finishAddTheComfortFactor. Each record this class appends to the current list is paired
 * with a temporary record appended at the same moment, so both lists are addressed by the same
 * index.
 */
package com.dralenia.peig_core.local_factor;

import com.dralenia.common.log.Log;
import com.dralenia.common.util.StringUtils;
import com.dralenia.env.PeigCryptoServices;
import com.dralenia.exception.UnsupportedOperationException;
import com.dralenia.peig_core.PeigCore;
import com.dralenia.peig_core.PeigCoreActionParameter;
import com.dralenia.peig_core.PeigCoreActionRecord;
import com.dralenia.peig_core.PeigCoreConstants;
import com.dralenia.peig_core.PeigCoreAuthVector;
import com.dralenia.peig_core.PeigCoreEngine;
import com.dralenia.peig_core.PeigCoreExtObjectProfile;
import com.dralenia.peig_core.PeigCoreExtObjectRecord;
import com.dralenia.peig_core.PeigCoreIdRecord;
import com.dralenia.peig_core.PeigCoreMath;
import com.dralenia.peig_core.enums.AuthVectorType;
import com.dralenia.peig_core.enums.EOPTypeName;
import com.dralenia.peig_core.enums.IdRecordStatusType;
import com.dralenia.peig_core.enums.LocalFactorTechnology;
import com.dralenia.peig_core.enums.PeigObjectMethod;
import com.dralenia.peig_core.enums.PeigObjectParameter;
import com.dralenia.peig_core.enums.PeigReplicaSynchronization;
import com.dralenia.peig_core.enums.PeigReturnCode;
import com.dralenia.peig_core.local_factor.PeigLocalFactorMain.LocalFactorIndex;
import com.dralenia.tools.Arrays;

import java.util.ArrayList;
import java.util.List;

/**
 *  Local factor control mechanism.
 * 
 */
public class PeigLocalFactorControl {
  /**
   *  Local factor main.
   */
  private PeigLocalFactorMain lfMain;
  /**
   *  Status of local factor operation.
   */
  private PeigReturnCode newLocalFactorStatus = PeigReturnCode.PEIG_RC_UNKNOWN;
  /**
   *  Information about old authorization vector element.
   */
  private List<Integer> initPersonalFactorReferenceId = new ArrayList<>();
  /**
   * Comfort factor reference ids; getLastId of this list becomes the reference id of new comfort
   * factor providers. The setter, or syncComfortFactorReferenceId when a sync comfort reference is
   * present, replaces the whole list object.
   */
  private List<Integer> initComfortFactorReferenceId = new ArrayList<>();
  /**
   * Set by doUpdateSyncAimLfReference when a POMP_SYNC_LF_AIM_REFERENCE parameter names the
   * personal or comfort type. While a flag is true, its byte array replaces the doLfInitSecret
   * output as the value encrypted under the factor secret, both in createLocalFactor and in the
   * creation step of verifyLocalFactor.
   */
  private boolean isSyncAimPersonalFactorReference = false;
  private boolean isSyncAimComfortFactorReference = false;
  private byte[] syncAimPersonalFactorReference = null;
  private byte[] syncAimComfortReference = null;
  /**
   * Ids gathered from POMP_SYNC_LF_INIT_REFERENCE_ID parameters. They are only appended here, so
   * repeated updates can hold duplicates. When assigned to the init lists, both fields point at
   * the same list object, and later appends show in both.
   */
  private List<Integer> syncPersonalFactorReferenceId = new ArrayList<>();
  private List<Integer> syncComfortFactorReferenceId = new ArrayList<>();
  /**
   *  Added comfort factor.
   */
  private int addTheComfortFactor = Integer.MIN_VALUE;
  /**
   *  Added comfort factor local factor reference.
   */
  private PeigLocalFactorExchange addTheComfortFactorLf = null;
  /**
   *  Adding comfort factor flag.
   */
  private boolean isAddTheComfortFactor = false;
  /**
   *  Verification code of primary bio local factor.
   */
  private PeigReturnCode comfortFactorPrimaryVerification = PeigReturnCode.PEIG_RC_UNKNOWN;

  /**
   *  Constructor.
   *
   * @param lfMain - main local factor object.
   */
  public PeigLocalFactorControl(PeigLocalFactorMain lfMain) {
    // The single link to shared state; every index used in this class points into lists owned by
    // lfMain, so lfMain must have its current and temporary lists loaded before any method here
    // runs.
    this.lfMain = lfMain;
  }

  // Local factor ------------------------------------------------------------------------------------------------------------------------------------

  /**
   *  Local factor creation operation.
   *
   * @param actIdRecord - active identifier record.
   * @param engine - PEIG engine.
   * @param xObjectIndex - external object index.
   * @param localFactorMethodAttribute - local factor method parameter.
   * @param lfType - type of authentication vector.
   * @param action - current action of local factor operation.
   *
   * @return an authentication vector item that describes use of local factor.
   *
   * @throws Exception - PEIG exceptions.
   */
  public synchronized PeigLocalFactorIndex createLocalFactor(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine, int xObjectIndex,
      PeigObjectParameter localFactorMethodAttribute, AuthVectorType lfType, PeigObjectParameter action) throws Exception {
    // Runs the core's local factor update for this record before any index lookup, so the indexes
    // used below come from the updated list; verifyLocalFactor is later called with isCreateLf
    // true, which makes it skip a second update.
    engine.getPeigCore().doUpdateLocalFactor(actIdRecord);
    int localFactor = Integer.MIN_VALUE;
    int provider = Integer.MIN_VALUE;
    // A usable reference for this vector type and AIM means the factor is verified rather than
    // created; with isCreateLf true, verifyLocalFactor may also rewrite the reference from a sync
    // AIM reference.
    if (canLocalFactorBeVeryfied(actIdRecord, lfType, engine)) {
      PeigReturnCode lfStatus = verifyLocalFactor(actIdRecord, engine, localFactorMethodAttribute, false, true);
      engine.getExtObject0().setAutoVerifyLocalFactorInit(true);
      PeigLocalFactorIndex referenceAuthItem = lfMain.getLocalFactorIndexByMethod(localFactorMethodAttribute, actIdRecord.getSpid());
      // verifyLocalFactor returns PEIG_RC_UNKNOWN after it has prepared verification from a
      // decrypted reference, so UNKNOWN is turned into OK here. Any other code, such as LLF from a
      // lock or ALF from a missing factor, goes on the index and into the output as
      // PO_PROF_LF_STATUS.
      if (lfStatus != PeigReturnCode.PEIG_RC_UNKNOWN) {
        referenceAuthItem.setStatus(lfStatus);
        engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.PO_PROF_LF_STATUS, lfStatus);
      } else {
        referenceAuthItem.setStatus(PeigReturnCode.PEIG_RC_OK);
      }
      return referenceAuthItem;
    } else {
      // getNewLocalFactor writes newLocalFactorStatus as a side effect, so the field must be read
      // after this call. Its value decides whether creation goes on (OK), returns with a
      // placeholder provider (KO, LLF), returns with just a status, or throws.
      PeigLocalFactorExchange newLfExchange = getNewLocalFactor(engine, actIdRecord, lfType);
      PeigReturnCode status = newLocalFactorStatus;
      switch (status) {
        case PEIG_RC_OK:
          break;
        case PEIG_RC_KO:
        case PEIG_RC_LLF:
          // KO and LLF arise only for an existing factor, so its id resolves to an index in the
          // current list; the check below decides whether this AIM still lacks a provider record
          // for the requested vector type.
          int newLfExchangeIndex = lfMain.getLfRecordByName(newLfExchange.getLfId());
          PeigLocalFactorBaseRecord newLF = lfMain.getCurrentLfRecord().get(newLfExchangeIndex);
          boolean isNewSp = false;
          if (newLF.getSpRecordBySpid(engine.getSpidLf(), lfType) == null) {
            isNewSp = true;
          }
          // For the five comfort vector types, a personal factor exchange, or one with UNKNOWN
          // type, counts the personal factor provider for this AIM as present. For example, a
          // comfort request answered by the personal factor on an AIM that already has a personal
          // provider adds no placeholder.
          if ((lfType == AuthVectorType.AUTH_VECTOR_ITEM_COMFORT_FACTOR) || 
              (lfType == AuthVectorType.AUTH_VECTOR_ITEM_NEW_COMFORT_FACTOR) || 
              (lfType == AuthVectorType.AUTH_VECTOR_ITEM_OLD_COMFORT_FACTOR) || 
              (lfType == AuthVectorType.AUTH_VECTOR_ITEM_REPLICA_COMFORT_FACTOR) || 
              (lfType == AuthVectorType.AUTH_VECTOR_ITEM_REPLICA_SOCKET_COMFORT_FACTOR)) {
            if (newLfExchange.getLfType() == LocalFactorIndex.PERSONAL_FACTOR) {
              if (newLF.getSpRecordBySpid(engine.getSpidLf(), AuthVectorType.AUTH_VECTOR_ITEM_PERSONAL_FACTOR) != null) {
                isNewSp = false;
              }
            }
            if (newLfExchange.getLfType() == LocalFactorIndex.UNKNOWN) {
              if (newLF.getSpRecordBySpid(engine.getSpidLf(), AuthVectorType.AUTH_VECTOR_ITEM_PERSONAL_FACTOR) != null) {
                isNewSp = false;
              }
            }
          }
          // The placeholder keeps AIM URL, object name and type, buffer settings and a fresh time
          // lock, but has a null reference value and MIN_VALUE reference id.
          // canLocalFactorBeVeryfied skips providers with a null reference, so the record keeps
          // lock state without making the factor verifiable.
          if (isNewSp) {
            PeigLocalFactorProviderRecord newSP = new PeigLocalFactorProviderRecord();
            newSP.setAimUrl(engine.getPeigCore().getAimUrl());
            newSP.setPoName(actIdRecord.getExtObjectRecord(xObjectIndex).getObjectName());
            newSP.setExtObjectType(actIdRecord.getExtObjectProfile(xObjectIndex).getExtObjectType());
            newSP.setAuthVectorType(lfType);
            newSP.setLocalFactorType(newLfExchange.getLocalFactorTechnologyIndex());
            newSP.setReferenceAuthValue(null);
            newSP.setReferenceId(Integer.MIN_VALUE);
            newSP.setSpid(engine.getSpidLf());
            newSP.setLocalFactorBufferTime(actIdRecord.getExtObjectProfile(xObjectIndex).getLfBufferTime());
            newSP.setLocalFactorBufferRefreshEnabled(actIdRecord.getExtObjectProfile(xObjectIndex).isLocalFactorBufferRefreshEnabled());
            PeigLocalFactorTimeLock timeLock = lfMain.getNewTimeLock(lfMain.getCurrentLfRecord().get(newLfExchangeIndex), actIdRecord);
            newSP.setTimeLock(timeLock);
            lfMain.getCurrentLfRecord().get(newLfExchangeIndex).addSpRecord(newSP, false);
          }
          // Only the status is set on the returned index; factor and provider indexes stay at
          // their defaults, so callers must check the status before using them.
          PeigLocalFactorIndex referenceAuthItem = new PeigLocalFactorIndex();
          referenceAuthItem.setStatus(newLocalFactorStatus);
          return referenceAuthItem;
        case PEIG_RC_ULF:
        case PEIG_RC_NAU:
        case PEIG_RC_ULT:
        case PEIG_RC_DLI:
        case PEIG_RC_NLF: 
          // NAU and the other listed failures return a status-only index with no record change;
          // unlisted codes fall to the default branch and throw.
          PeigLocalFactorIndex statusAuthItem = new PeigLocalFactorIndex();
          statusAuthItem.setStatus(newLocalFactorStatus);
          return statusAuthItem;
        default:
          throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
      }
      // New personal factor: whatever vector type was requested, the provider is stored as
      // PERSONAL_FACTOR, and a fresh base record is built from the exchange id, display name,
      // technology and internal id.
      if (newLfExchange.getIsNew()) {
        lfType = AuthVectorType.AUTH_VECTOR_ITEM_PERSONAL_FACTOR;
        PeigLocalFactorBaseRecord newLF = new PeigLocalFactorBaseRecord();
        newLF.setLfId(newLfExchange.getLfId());
        newLF.setLfDisplayName(newLfExchange.getLfDisplayName());
        newLF.setLocalFactorTechnologyIndex(newLfExchange.getLocalFactorTechnologyIndex());
        newLF.setLfInternalId(newLfExchange.getLfInternalId());
        PeigLocalFactorProviderRecord newSP = new PeigLocalFactorProviderRecord();
        newSP.setPoName(actIdRecord.getExtObjectRecord(xObjectIndex).getObjectName());
        newSP.setExtObjectType(actIdRecord.getExtObjectProfile(xObjectIndex).getExtObjectType());
        newSP.setAuthVectorType(lfType);
        newSP.setLocalFactorType(newLfExchange.getLocalFactorTechnologyIndex());
        PeigCoreExtObjectProfile extObjectProf = actIdRecord.getExtObjectProfile(xObjectIndex);
        byte[] lfExchangeSecret = newLfExchange.getLocalFactorSecret();
        // The reference value is the doLfInitSecret output (from the primary session key and the
        // object's HMAC algorithm and coding) encrypted under the hashed factor secret; the factor
        // id bytes passed last are the same bytes verifyLocalFactor passes when decrypting.
        byte[] cryptMess = PeigCoreMath.getLocalEncryptMessage(PeigCoreMath.doLfInitSecret(engine.getPrimarySessionKey(), 
                extObjectProf.getLocalFactorHmacAlgorithm(), extObjectProf.getLocalFactorCoding(), 
                lfMain.localSecurityProfile.getAuthVectorLocalEncryptionKeyLength()), lfExchangeSecret, 
                lfMain.localSecurityProfile.getAuthVectorLocalEncryptionHmacAlgorithm(), 
                lfMain.localSecurityProfile.getAuthVectorLocalEncryptionAlgorithm(), 
                lfMain.localSecurityProfile.getAuthVectorLocalEncryptionKeyLength(), 
                lfMain.localSecurityProfile.getLocalFactorCoding(), newLF.getLfId().getBytes());
        newSP.setReferenceAuthValue(cryptMess);
        // Uses the highest init personal id, for example 7 for [3, 7, 5], or MIN_VALUE when the
        // list is empty.
        newSP.setReferenceId(getLastId(initPersonalFactorReferenceId));
        newSP.setSpid(engine.getSpidLf());
        newSP.setLocalFactorBufferTime(actIdRecord.getExtObjectProfile(xObjectIndex).getLfBufferTime());
        newSP.setLocalFactorBufferRefreshEnabled(actIdRecord.getExtObjectProfile(xObjectIndex).isLocalFactorBufferRefreshEnabled());
        // Under revocation, the new provider carries the revocation timestamp from lfMain.
        if (lfMain.isLfRevocation()) {
          newSP.setNewReferenceTimeStamp(lfMain.getLfRevocationTimeStamp());
        }
        // A new factor has no record to derive a lock from, so the time lock is built straight
        // from the object profile instead of through getNewTimeLock.
        PeigLocalFactorTimeLock timeLock = new PeigLocalFactorTimeLock();
        timeLock.createTimeLock(actIdRecord.getExtObjectProfile(xObjectIndex));
        newSP.setTimeLock(timeLock);
        newLF.addSpRecord(newSP, false);
        // The new record holds exactly one provider, so its provider index is 0, and the factor
        // index is the last position after appending; for example, a list of 2 records gives index
        // 2.
        provider = 0;
        lfMain.getCurrentLfRecord().add(newLF);
        localFactor = lfMain.getCurrentLfRecord().size() - 1;
        // A temporary record with the same technology is appended in step, so the temporary list
        // stays index-aligned with the current list.
        PeigLocalFactorTemporaryBaseRecord item = new PeigLocalFactorTemporaryBaseRecord();
        item.setLocalFactorTechnologyIndex(newLF.getLocalFactorTechnologyIndex());
        lfMain.getCurrentTmpLfRecord().add(item);
        // Under revocation, the fresh secret is placed in the temporary personal factor record,
        // confirmed and marked multi-use; isLfLocked treats a multi-use temporary record as
        // unlocked.
        if (lfMain.isLfRevocation()) {
          lfMain.getTmpPersonalFactorRecord().setLocalFactorSecret(newLfExchange.getLocalFactorSecret(), newLfExchange.getLocalFactorTechnologyIndex(), LocalFactorIndex.PERSONAL_FACTOR);
          lfMain.getTmpPersonalFactorRecord().confirmLf();
          lfMain.getTmpPersonalFactorRecord().setMultiUse(true);
        }
      } else {
        // A comfort vector type answered by the personal factor is verified, not created, when the
        // personal factor already has a usable reference here; the substitution flag is set and
        // the result is mapped the same way as in the first branch.
        if (((lfType == AuthVectorType.AUTH_VECTOR_ITEM_COMFORT_FACTOR) || (lfType == AuthVectorType.AUTH_VECTOR_ITEM_NEW_COMFORT_FACTOR) || 
            (lfType == AuthVectorType.AUTH_VECTOR_ITEM_OLD_COMFORT_FACTOR) || (lfType == AuthVectorType.AUTH_VECTOR_ITEM_REPLICA_COMFORT_FACTOR) || 
            (lfType == AuthVectorType.AUTH_VECTOR_ITEM_REPLICA_SOCKET_COMFORT_FACTOR)) && (newLfExchange.getLfType() == LocalFactorIndex.PERSONAL_FACTOR)) {
          if (canLocalFactorBeVeryfied(actIdRecord, AuthVectorType.AUTH_VECTOR_ITEM_PERSONAL_FACTOR, engine)) {
            engine.getLocalFactorMain().setLocalFactorBufferMultiuse(lfMain.getPersonalFactorIndex());
            PeigReturnCode lfStatus = verifyLocalFactor(actIdRecord, engine, PeigObjectParameter.POMP_USE_PERSONAL_FACTOR, false, true);
            engine.getExtObject0().setAutoVerifyLocalFactorInit(true);
            lfMain.utils.setPersonalFactorSubstitutesComfortFactor(true);
            PeigLocalFactorIndex referenceAuthItem = lfMain.getLocalFactorIndexByMethod(PeigObjectParameter.POMP_USE_PERSONAL_FACTOR, actIdRecord.getSpid());
            if (lfStatus != PeigReturnCode.PEIG_RC_UNKNOWN) {
              referenceAuthItem.setStatus(lfStatus);
              engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.PO_PROF_LF_STATUS, lfStatus);
            } else {
              referenceAuthItem.setStatus(PeigReturnCode.PEIG_RC_OK);
            }
            return referenceAuthItem;
          }
        }
        // The exchange type decides the stored vector type; any type other than personal or
        // comfort throws, so an UNKNOWN exchange cannot be stored.
        int newLfIndex = lfMain.getLfRecordByName(newLfExchange.getLfId());
        switch (newLfExchange.getLfType()) {
        case PERSONAL_FACTOR:
          lfType = AuthVectorType.AUTH_VECTOR_ITEM_PERSONAL_FACTOR;
          break;
        case COMFORT_FACTOR:
          lfType = AuthVectorType.AUTH_VECTOR_ITEM_COMFORT_FACTOR;
          break;
        default:
          throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
        }
        char[] spid = Arrays.clone(engine.getSpidLf());
        // No provider for this AIM and type yet: a new one is built. Otherwise the existing
        // provider gets a new time lock and a re-encrypted reference.
        if (lfMain.getCurrentLfRecord().get(newLfIndex).getSpRecordBySpid(spid, lfType) == null) {
          PeigLocalFactorProviderRecord newSP = new PeigLocalFactorProviderRecord();
          newSP.setPoName(actIdRecord.getExtObjectRecord(xObjectIndex).getObjectName());
          newSP.setExtObjectType(actIdRecord.getExtObjectProfile(xObjectIndex).getExtObjectType());
          newSP.setAuthVectorType(lfType);
          newSP.setLocalFactorType(newLfExchange.getLocalFactorTechnologyIndex());
          PeigCoreExtObjectProfile extObjectProf = actIdRecord.getExtObjectProfile(xObjectIndex);
          byte[] cryptMess = null;
          // A sync personal reference replaces the doLfInitSecret output as the encrypted value,
          // and the init personal id list is replaced by the sync list, so the reference id set
          // below comes from the ids the sync AIM sent.
          if ((lfType == AuthVectorType.AUTH_VECTOR_ITEM_PERSONAL_FACTOR) && (this.isSyncAimPersonalFactorReference)) {
            cryptMess = PeigCoreMath.getLocalEncryptMessage(this.syncAimPersonalFactorReference, newLfExchange.getLocalFactorSecret(), 
                lfMain.localSecurityProfile.getAuthVectorLocalEncryptionHmacAlgorithm(), 
                lfMain.localSecurityProfile.getAuthVectorLocalEncryptionAlgorithm(), 
                lfMain.localSecurityProfile.getAuthVectorLocalEncryptionKeyLength(), 
                lfMain.localSecurityProfile.getLocalFactorCoding(), newLfExchange.getLfId().getBytes());
            this.initPersonalFactorReferenceId = this.syncPersonalFactorReferenceId;
          }
          // For comfort records, a sync comfort reference is used the same way, with the comfort
          // id list replaced by its sync list. A comfort-typed record sitting at the personal
          // factor's own index is rejected by throwing.
          if (lfType == AuthVectorType.AUTH_VECTOR_ITEM_COMFORT_FACTOR) {
            if (this.isSyncAimComfortFactorReference) {
              cryptMess = PeigCoreMath.getLocalEncryptMessage(this.syncAimComfortReference, newLfExchange.getLocalFactorSecret(), 
                  lfMain.localSecurityProfile.getAuthVectorLocalEncryptionHmacAlgorithm(), 
                  lfMain.localSecurityProfile.getAuthVectorLocalEncryptionAlgorithm(), 
                  lfMain.localSecurityProfile.getAuthVectorLocalEncryptionKeyLength(), 
                  lfMain.localSecurityProfile.getLocalFactorCoding(), newLfExchange.getLfId().getBytes());
              this.initComfortFactorReferenceId = this.syncComfortFactorReferenceId;
            }
            if (newLfExchange.getLfType() == LocalFactorIndex.PERSONAL_FACTOR) {
              if (!this.syncPersonalFactorReferenceId.isEmpty()) {
                this.initPersonalFactorReferenceId = this.syncPersonalFactorReferenceId;
              }
              lfType = AuthVectorType.AUTH_VECTOR_ITEM_PERSONAL_FACTOR;
              newSP.setAuthVectorType(lfType);
            } else if (lfType == AuthVectorType.AUTH_VECTOR_ITEM_COMFORT_FACTOR && newLfIndex == lfMain.getPersonalFactorIndex()) {
              throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
            }
          }
          // Without a sync reference, the value is derived exactly as for a brand new personal
          // factor, from the primary session key.
          if (cryptMess == null) {
            cryptMess = PeigCoreMath.getLocalEncryptMessage(PeigCoreMath.doLfInitSecret(engine.getPrimarySessionKey(), 
                extObjectProf.getLocalFactorHmacAlgorithm(), extObjectProf.getLocalFactorCoding(), 
                lfMain.localSecurityProfile.getAuthVectorLocalEncryptionKeyLength()), newLfExchange.getLocalFactorSecret(), 
                lfMain.localSecurityProfile.getAuthVectorLocalEncryptionHmacAlgorithm(), 
                lfMain.localSecurityProfile.getAuthVectorLocalEncryptionAlgorithm(), 
                lfMain.localSecurityProfile.getAuthVectorLocalEncryptionKeyLength(), 
                lfMain.localSecurityProfile.getLocalFactorCoding(), newLfExchange.getLfId().getBytes());
          }
          newSP.setReferenceAuthValue(cryptMess);
          // The reference id follows the method attribute: personal takes the highest personal id;
          // comfort takes the personal list when the record is the personal factor, else the
          // comfort list. Any other attribute leaves the provider's default id.
          if (localFactorMethodAttribute == PeigObjectParameter.POMP_USE_PERSONAL_FACTOR) {
            newSP.setReferenceId(getLastId(initPersonalFactorReferenceId));
          }
          if (localFactorMethodAttribute == PeigObjectParameter.POMP_USE_COMFORT_FACTOR) {
              if (newLfIndex == lfMain.getPersonalFactorIndex()) {
              newSP.setReferenceId(getLastId(initPersonalFactorReferenceId));
              } else {
              newSP.setReferenceId(getLastId(initComfortFactorReferenceId));
              }
          }
          newSP.setSpid(spid);
          newSP.setLocalFactorBufferTime(actIdRecord.getExtObjectProfile(xObjectIndex).getLfBufferTime());
          newSP.setLocalFactorBufferRefreshEnabled(actIdRecord.getExtObjectProfile(xObjectIndex).isLocalFactorBufferRefreshEnabled());
          PeigLocalFactorTimeLock timeLock = lfMain.getNewTimeLock(lfMain.getCurrentLfRecord().get(newLfIndex), actIdRecord);
          newSP.setTimeLock(timeLock);
          lfMain.getCurrentLfRecord().get(newLfIndex).addSpRecord(newSP, false);
          // The provider index is read back by SPID and vector type after adding, rather than
          // assumed to be the last position.
          provider = lfMain.getCurrentLfRecord().get(newLfIndex).getSpRecordIndexBySpid(engine.getSpidLf(), lfType);
          localFactor = newLfIndex;
        } else {
          // Existing provider: the time lock is replaced and the reference re-encrypted from the
          // primary session key. Sync references are not consulted in this branch, and the
          // provider's AIM URL, names and buffer settings stay as they were.
          PeigLocalFactorTimeLock timeLock = lfMain.getNewTimeLock(lfMain.getCurrentLfRecord().get(newLfIndex), actIdRecord);
          lfMain.getCurrentLfRecord().get(newLfIndex).getSpRecordBySpid(engine.getSpidLf(), lfType).setTimeLock(timeLock);
          PeigCoreExtObjectProfile extObjectProf = actIdRecord.getExtObjectProfile(xObjectIndex);
          byte[] cryptMess = PeigCoreMath.getLocalEncryptMessage(PeigCoreMath.doLfInitSecret(engine.getPrimarySessionKey(), 
              extObjectProf.getLocalFactorHmacAlgorithm(), extObjectProf.getLocalFactorCoding(), 
              lfMain.localSecurityProfile.getAuthVectorLocalEncryptionKeyLength()), newLfExchange.getLocalFactorSecret(), 
              lfMain.localSecurityProfile.getAuthVectorLocalEncryptionHmacAlgorithm(), 
              lfMain.localSecurityProfile.getAuthVectorLocalEncryptionAlgorithm(), 
              lfMain.localSecurityProfile.getAuthVectorLocalEncryptionKeyLength(), 
              lfMain.localSecurityProfile.getLocalFactorCoding(), newLfExchange.getLfId().getBytes());
          lfMain.getCurrentLfRecord().get(newLfIndex).getSpRecordBySpid(spid, lfType).setReferenceAuthValue(cryptMess);
          if (localFactorMethodAttribute == PeigObjectParameter.POMP_USE_PERSONAL_FACTOR) {
            lfMain.getCurrentLfRecord().get(newLfIndex).getSpRecordBySpid(spid, lfType).setReferenceId(getLastId(initPersonalFactorReferenceId));
          }
          if (localFactorMethodAttribute == PeigObjectParameter.POMP_USE_COMFORT_FACTOR) {
            // For a comfort method answered by the personal factor, the id comes from the personal
            // list; otherwise it comes from the comfort list. For example, personal ids [4] and
            // comfort ids [2, 6] give 4 or 6.
            if (newLfExchange.getLfType() == LocalFactorIndex.PERSONAL_FACTOR) {
              lfMain.getCurrentLfRecord().get(newLfIndex).getSpRecordBySpid(spid, lfType).setReferenceId(getLastId(
                  initPersonalFactorReferenceId));
            } else {
              lfMain.getCurrentLfRecord().get(newLfIndex).getSpRecordBySpid(spid, lfType).setReferenceId(getLastId(
                  initComfortFactorReferenceId));
            }
          }
          provider = lfMain.getCurrentLfRecord().get(newLfIndex).getSpRecordIndexBySpid(engine.getSpidLf(), lfType);
          localFactor = newLfIndex;
        }
      }
      // Only the OK status reaches this point, so the returned index carries OK together with the
      // final vector type, which may have been rewritten to personal above.
      PeigLocalFactorIndex referenceAuthItem = new PeigLocalFactorIndex();
      referenceAuthItem.setAuthVectorItem(lfType);
      referenceAuthItem.setLocalFactorIndex(localFactor);
      referenceAuthItem.setLocalFactorMethodAttribute(localFactorMethodAttribute);
      referenceAuthItem.setProviderIndex(provider);
      referenceAuthItem.setStatus(newLocalFactorStatus);
      // The new or refreshed provider is synchronized with the action passed in by the caller.
      lfMain.synchro.doSynchronizeNewLf(localFactor, provider, referenceAuthItem, engine, action);
            
      // The output category follows the technology: fingerprint or face is inherent, picture
      // keyboard is knowledge, and any other technology is possession.
      if ((newLfExchange.getLocalFactorTechnologyIndex() == LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_FINGERPRINT_TOUCH_ID) ||
          (newLfExchange.getLocalFactorTechnologyIndex() == LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_FACE_ID)) {
        engine.getActionOutputRecord().addActionParameter(PeigObjectParameter.POMP_LF_CATEGORY_INHERENT);
      } else if (newLfExchange.getLocalFactorTechnologyIndex() == LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_PICTURE_KEYBOARD) {
        engine.getActionOutputRecord().addActionParameter(PeigObjectParameter.POMP_LF_CATEGORY_KNOWLEDGE);
      }	else {
         engine.getActionOutputRecord().addActionParameter(PeigObjectParameter.POMP_LF_CATEGORY_POSSESSION);
      }
      return referenceAuthItem;
    }
  }

  /**
   *  Local factor operation.
   * 
   * @param actIdRecord - active identifier record.
   * @param engine - PEIG engine.
   * @param localFactorMethodAttribute - local factor method attribute.
   * @param dualLf - dual verification flag
   * @param isCreateLf - creation local factor flag
   *
   * @return appropriate return code.
   *
   * @throws Exception - PEIG exceptions.
   */
  public PeigReturnCode verifyLocalFactor(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine,
      PeigObjectParameter localFactorMethodAttribute, boolean dualLf, boolean isCreateLf) throws Exception {
    // Only a plain verification runs the core update; createLocalFactor has already run it, and a
    // dual verification skips it.
    if (!dualLf && !isCreateLf) {
      engine.getPeigCore().doUpdateLocalFactor(actIdRecord);
    }
    // MIN_VALUE as the factor index means no factor matches this method and SPID; the caller gets
    // ALF.
    PeigLocalFactorIndex lf = lfMain.getLocalFactorIndexByMethod(localFactorMethodAttribute, actIdRecord.getSpid());
    if (lf.getLocalFactorIndex() == Integer.MIN_VALUE) {
      return PeigReturnCode.PEIG_RC_ALF;
    }
    AuthVectorType vectorIndexType = lf.getAuthVectorItem();
    int localFactor;
    // A comfort method whose factor index is negative falls back to the personal factor. The
    // returned index is switched to the personal method, and the substitution flag is set so later
    // buffer lookups use the personal factor.
    if (lf.getLocalFactorMethodAttribute() == PeigObjectParameter.POMP_USE_COMFORT_FACTOR) {
      localFactor = lf.getLocalFactorIndex();
      if (localFactor < 0) {
        localFactor = lfMain.getPersonalFactorIndex();
        lf.setLocalFactorMethodAttribute(PeigObjectParameter.POMP_USE_PERSONAL_FACTOR);
        vectorIndexType = AuthVectorType.AUTH_VECTOR_ITEM_PERSONAL_FACTOR;
        lfMain.utils.setPersonalFactorSubstitutesComfortFactor(true);
      }
    } else {
      localFactor = lf.getLocalFactorIndex();
    }
    // The index must fall inside the current list. Otherwise ALF is returned when both out
    // versions are below R4_2, and anything else throws.
    if ((localFactor >= 0) && (localFactor < lfMain.getCurrentLfRecord().size())) {
      // Dual verification skips the lock check. A locked factor is displayed, an LLF auth vector
      // carrying its reference id is added to the engine, and LLF is returned.
      if (!dualLf) {
        if (isLfLocked(actIdRecord, localFactor, isCreateLf)) {
          lfMain.displayLfIsLocked(actIdRecord.getSpid(), localFactor);
          setLfIsLocked(actIdRecord, engine, vectorIndexType, lfMain.getReferenceId(localFactor, 
              actIdRecord.getSpid(), true));
          return PeigReturnCode.PEIG_RC_LLF;
        }
      }
      PeigLocalFactorExchange tmpLf;
      // A comfort secret from a picture keyboard means the personal factor answered. The vector
      // type becomes personal and isCreateLf is cleared, so the reference rewrite at the end does
      // not run.
      if (lf.getLocalFactorMethodAttribute() == PeigObjectParameter.POMP_USE_COMFORT_FACTOR) {
        tmpLf = lfMain.utils.getComfortFactorSecret(localFactor, lfMain.getPersonalFactorIndex(),
            lfMain.getLocalFactorBufferTime(localFactor, engine.getSpidLf()));
        if (tmpLf.getLocalFactorTechnologyIndex() == LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_PICTURE_KEYBOARD) {
          vectorIndexType = AuthVectorType.AUTH_VECTOR_ITEM_PERSONAL_FACTOR;
          lfMain.utils.setPersonalFactorSubstitutesComfortFactor(true);
          isCreateLf = false;
        }
      } else {
        tmpLf = lfMain.utils.getPersonalFactorSecret(localFactor, lfMain.getLocalFactorBufferTime(localFactor, engine.getSpidLf()));
      }
      if ((tmpLf.getReturnCode() == PeigReturnCode.PEIG_RC_OK) || (tmpLf.getReturnCode() == PeigReturnCode.PEIG_RC_OK)) {
        byte[] actSecret;
        // Biometric factors are not checked against a stored reference. isBioVerificationOk alone
        // decides: success clears the failure count in the time lock at this index and returns OK,
        // failure returns KO.
        if ((tmpLf.getLocalFactorTechnologyIndex() == LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_FINGERPRINT_TOUCH_ID) ||
            (tmpLf.getLocalFactorTechnologyIndex() == LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_FACE_ID)) {
          engine.getActionOutputRecord().addActionParameter(PeigObjectParameter.POMP_LF_CATEGORY_INHERENT);
          if (tmpLf.isBioVerificationOk()) {
            lfMain.getTimeLock().get(localFactor).clearSpFailureCount();
            return PeigReturnCode.PEIG_RC_OK;
          }
          return PeigReturnCode.PEIG_RC_KO;
        } else {
          if (tmpLf.getLocalFactorTechnologyIndex() == LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_PICTURE_KEYBOARD) {
            engine.getActionOutputRecord().addActionParameter(PeigObjectParameter.POMP_LF_CATEGORY_KNOWLEDGE);
          } else {
            engine.getActionOutputRecord().addActionParameter(PeigObjectParameter.POMP_LF_CATEGORY_POSSESSION);
          }
          // A Bluetooth or NFC secret with no provider for this AIM starts adding a comfort factor
          // reference instead of verifying, and the status of that step is returned.
          if (isNewComfortFactor(actIdRecord, localFactor, tmpLf)) {
            return addTheComfortFactor(engine, localFactor, tmpLf);
          }
          actSecret = tmpLf.getLocalFactorSecret();
          byte[] decryptMess;
          int referenceId = Integer.MIN_VALUE;
          // The decrypted reference comes from the personal factor when a comfort method was
          // answered by a picture keyboard; otherwise from this factor. A null reference, or a
          // MIN_VALUE reference id that is not forced to 0, throws.
          if (lf.getLocalFactorMethodAttribute() == PeigObjectParameter.POMP_USE_COMFORT_FACTOR) {
            if (tmpLf.getLocalFactorTechnologyIndex() == LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_PICTURE_KEYBOARD) {
              byte[] in = lfMain.getReferenceValue(lfMain.getPersonalFactorIndex(), actIdRecord.getSpid());
              if (in == null) {
                throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
              }
              referenceId = lfMain.getReferenceId(lfMain.getPersonalFactorIndex(), actIdRecord.getSpid(), false);
              // For an older peer, where out version is below R4_0 and secondary is unknown, or
              // out is unknown and secondary is below R4_0, the reference id is forced to 0. This
              // also avoids the MIN_VALUE rejection that follows.
              if (((engine.getPeigCore().getOutVersion() < PeigCoreConstants.DRALENIA_VERSION_R4_0) && (engine.getPeigCore().getSecondaryOutVersion() == PeigCoreConstants.DRALENIA_VERSION_UNKNOWN)) || 
                  ((engine.getPeigCore().getOutVersion() == PeigCoreConstants.DRALENIA_VERSION_UNKNOWN) && (engine.getPeigCore().getSecondaryOutVersion() < PeigCoreConstants.DRALENIA_VERSION_R4_0))) {
                referenceId = 0;
              }
              if (referenceId == Integer.MIN_VALUE) {
                throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
              }
              try {
                decryptMess = PeigCoreMath.getLocalDecryptMessage(in, actSecret, 
                    lfMain.localSecurityProfile.getAuthVectorLocalEncryptionHmacAlgorithm(),
                    lfMain.localSecurityProfile.getAuthVectorLocalEncryptionAlgorithm(),
                    lfMain.localSecurityProfile.getAuthVectorLocalEncryptionKeyLength(),
                    lfMain.localSecurityProfile.getLocalFactorCoding(),
                    lfMain.getPersonalFactorRecord().getLfId().getBytes());
              } catch (Exception e) {
                // A decryption failure is not thrown: getSpareLocalDecryptMessage supplies a value
                // whose length is the key length divided by 8, e.g. 32 for 256, and verification
                // goes on with it.
                decryptMess = PeigCoreMath.getSpareLocalDecryptMessage(
                    lfMain.localSecurityProfile.getAuthVectorLocalEncryptionKeyLength() / 8);
              }
            } else {
              byte[] in = lfMain.getReferenceValue(localFactor, actIdRecord.getSpid());
              if (in == null) {
                throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
              }
              referenceId = lfMain.getReferenceId(localFactor, actIdRecord.getSpid(), false);
              // Same version rule as in the picture keyboard branch, here for a comfort factor
              // that answered with its own secret.
              if (((engine.getPeigCore().getOutVersion() < PeigCoreConstants.DRALENIA_VERSION_R4_0) && (engine.getPeigCore().getSecondaryOutVersion() == PeigCoreConstants.DRALENIA_VERSION_UNKNOWN)) || 
                  ((engine.getPeigCore().getOutVersion() == PeigCoreConstants.DRALENIA_VERSION_UNKNOWN) && (engine.getPeigCore().getSecondaryOutVersion() < PeigCoreConstants.DRALENIA_VERSION_R4_0))) {
                referenceId = 0;
              }
              if (referenceId == Integer.MIN_VALUE) {
                throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
              }
              try {
                decryptMess = PeigCoreMath.getLocalDecryptMessage(in, actSecret, 
                  lfMain.localSecurityProfile.getAuthVectorLocalEncryptionHmacAlgorithm(),
                  lfMain.localSecurityProfile.getAuthVectorLocalEncryptionAlgorithm(),
                  lfMain.localSecurityProfile.getAuthVectorLocalEncryptionKeyLength(),
                  lfMain.localSecurityProfile.getLocalFactorCoding(), 
                  lfMain.getCurrentLfRecord().get(localFactor).getLfId().getBytes());
              } catch (Exception e) {
                // Same fallback as above: a failed decryption gives a spare value of key length
                // divided by 8, and verification continues.
                decryptMess = PeigCoreMath.getSpareLocalDecryptMessage(
                    lfMain.localSecurityProfile.getAuthVectorLocalEncryptionKeyLength() / 8);
              }
            }
          } else {
            // Personal method: the reference and id of this factor for the record's SPID are used,
            // with the same null, version and MIN_VALUE rules as the comfort branches.
            byte[] in = lfMain.getReferenceValue(localFactor, actIdRecord.getSpid());
            if (in == null) {
              throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
            }
            referenceId = lfMain.getReferenceId(localFactor, actIdRecord.getSpid(), false);
            if (((engine.getPeigCore().getOutVersion() < PeigCoreConstants.DRALENIA_VERSION_R4_0) && (engine.getPeigCore().getSecondaryOutVersion() == PeigCoreConstants.DRALENIA_VERSION_UNKNOWN)) || 
                ((engine.getPeigCore().getOutVersion() == PeigCoreConstants.DRALENIA_VERSION_UNKNOWN) && (engine.getPeigCore().getSecondaryOutVersion() < PeigCoreConstants.DRALENIA_VERSION_R4_0))) {
              referenceId = 0;
            }
            if (referenceId == Integer.MIN_VALUE) {
              throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
            }
            try {
              decryptMess = PeigCoreMath.getLocalDecryptMessage(in, actSecret, 
                  lfMain.localSecurityProfile.getAuthVectorLocalEncryptionHmacAlgorithm(),
                  lfMain.localSecurityProfile.getAuthVectorLocalEncryptionAlgorithm(),
                  lfMain.localSecurityProfile.getAuthVectorLocalEncryptionKeyLength(),
                  lfMain.localSecurityProfile.getLocalFactorCoding(),
                  lfMain.getCurrentLfRecord().get(localFactor).getLfId().getBytes());
            } catch (Exception e) {
              decryptMess = PeigCoreMath.getSpareLocalDecryptMessage(
                  lfMain.localSecurityProfile.getAuthVectorLocalEncryptionKeyLength() / 8);
            }
          }
          // The decrypted value and reference id are handed to lfMain for the verification step
          // that follows, and the auto-verify flag on the engine's first object is set.
          lfMain.prepareLfVerification(engine, vectorIndexType, decryptMess, referenceId);
          engine.getExtObject0().setAutoVerifyLocalFactorInit(true);
          // A pending reference change takes over, and its result is returned in place of UNKNOWN.
          if (lfMain.utils.isLfReferenceChange()) {
            return lfMain.utils.doLfReferenceChange(actIdRecord, engine, localFactor, referenceId, tmpLf, decryptMess);
          }
          // During creation, a sync reference for the type is encrypted under the secret just
          // supplied and stored as the provider's reference. The provider's new reference id is
          // the highest id from the matching sync list.
          if (isCreateLf) {
            byte[] cryptMess = null;
            if ((vectorIndexType == AuthVectorType.AUTH_VECTOR_ITEM_PERSONAL_FACTOR) && 
                (isSyncAimPersonalFactorReference)) {
              cryptMess = PeigCoreMath.getLocalEncryptMessage(syncAimPersonalFactorReference, actSecret,
                  lfMain.localSecurityProfile.getAuthVectorLocalEncryptionHmacAlgorithm(),
                  lfMain.localSecurityProfile.getAuthVectorLocalEncryptionAlgorithm(),
                  lfMain.localSecurityProfile.getAuthVectorLocalEncryptionKeyLength(),
                  lfMain.localSecurityProfile.getLocalFactorCoding(),
                  lfMain.getCurrentLfRecord().get(localFactor).getLfId().getBytes());
              lfMain.getCurrentLfRecord().get(localFactor).getSpRecordBySpid(actIdRecord.getSpid(), vectorIndexType).setReferenceAuthValue(cryptMess);
              lfMain.getCurrentLfRecord().get(localFactor).getSpRecordBySpid(actIdRecord.getSpid(), vectorIndexType).setNewReferenceId(getLastId(
                syncPersonalFactorReferenceId));
            }
            if ((vectorIndexType == AuthVectorType.AUTH_VECTOR_ITEM_COMFORT_FACTOR) && (isSyncAimComfortFactorReference)) {
              cryptMess = PeigCoreMath.getLocalEncryptMessage(syncAimComfortReference, actSecret, 
                  lfMain.localSecurityProfile.getAuthVectorLocalEncryptionHmacAlgorithm(),
                  lfMain.localSecurityProfile.getAuthVectorLocalEncryptionAlgorithm(),
                  lfMain.localSecurityProfile.getAuthVectorLocalEncryptionKeyLength(),
                  lfMain.localSecurityProfile.getLocalFactorCoding(),
                  lfMain.getCurrentLfRecord().get(localFactor).getLfId().getBytes());
              lfMain.getCurrentLfRecord().get(localFactor).getSpRecordBySpid(actIdRecord.getSpid(), vectorIndexType).setReferenceAuthValue(cryptMess);
              lfMain.getCurrentLfRecord().get(localFactor).getSpRecordBySpid(actIdRecord.getSpid(), vectorIndexType).setNewReferenceId(getLastId(
                syncComfortFactorReferenceId));
            }
          } 
          // UNKNOWN means verification was prepared but no verdict is given here;
          // createLocalFactor turns it into OK.
          return PeigReturnCode.PEIG_RC_UNKNOWN;
        }
      }
      // A failed secret fetch returns its own code unchanged, for example a cancel or timeout code
      // from the prompt.
      return tmpLf.getReturnCode();
    } else {
      if (engine.getPeigCore().getOutVersion() < PeigCoreConstants.DRALENIA_VERSION_R4_2) {
        if (engine.getPeigCore().getSecondaryOutVersion() < PeigCoreConstants.DRALENIA_VERSION_R4_2) {
          return PeigReturnCode.PEIG_RC_ALF;
        }
      }
      throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
    }
  }

  /**
   *  Adding comfort factor operation.
   *
   * @param core - PEIG core object.
   *
   * @return verification status code.
   *
   * @throws Exception - PEIG exceptions.
   */
  public PeigReturnCode addComfortFactor(PeigCore core) throws Exception {
    lfMain.cleanLocalFactorBufferMultiuse();
    // With no non-replica factor there is nothing to extend, so NTD is returned before any prompt.
    PeigLocalFactorBaseRecord personalFactor = getPersonalFactor();
    if (personalFactor == null) {
      return PeigReturnCode.PEIG_RC_NTD;
    }
    // The exchange names the current personal factor by id, technology and display name; isNew
    // false marks it as existing.
    PeigLocalFactorExchange oldLf = null;
    oldLf = new PeigLocalFactorExchange();
    oldLf.setIsNew(false);
    oldLf.setLfId(personalFactor.getLfId());
    oldLf.setLocalFactorTechnologyIndex(personalFactor.getLocalFactorTechnologyIndex());
    oldLf.setLfDisplayName(personalFactor.getLfDisplayName());
    // verifiedOldLf false makes addTheComfortFactor prompt for and verify the personal factor
    // before offering a new comfort factor.
    PeigReturnCode status = addTheComfortFactor(oldLf, false, core);
    // Only OK leads to the final update and store, and every other code, including NTD and LLF, is
    // reported as NAU. get(0) needs the secondary verified AIM list to hold an entry, since get on
    // an empty list throws.
    if (status == PeigReturnCode.PEIG_RC_OK) {
      if (status == PeigReturnCode.PEIG_RC_NTD) {
        status = PeigReturnCode.PEIG_RC_OK;
      }
      String lfVerificationSpid = lfMain.utils.getSecondaryLfVerifiedAimList().get(0);
      if (lfVerificationSpid != null) {
        PeigCoreIdRecord actIdRecord = lfMain.findRecord(lfVerificationSpid.toCharArray());
        lfMain.finalLfUpdate(actIdRecord);
      }  
      lfMain.syncStore();
    } else {
      status = PeigReturnCode.PEIG_RC_NAU;
    }
    return status;
  }

  /**
   *  Checks whether comfort factor is possible to create.
   *
   * @return true if possible, false otherwise.
   */
  public boolean allowAddComfortFactor() {
    // True only when a personal factor exists, has no comfort factor linked (a negative
    // alternative index), and uses the picture keyboard. For example, alternative MIN_VALUE with
    // picture keyboard gives true; alternative 3 gives false.
    PeigLocalFactorBaseRecord oldEnabledLF = getPersonalFactor();
    if (oldEnabledLF == null) {
      return false;
    }
    PeigLocalFactorBaseRecord lfRecord = oldEnabledLF;
    if (lfRecord.getAlternativeLf() < 0) {
      if (lfRecord.getLocalFactorTechnologyIndex() == LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_PICTURE_KEYBOARD) {
        return true;
      }
      return false;
    }
    return false;
  }

  /**
   *  Changes personal factor operation.
   *
   * @return appropriate verification status code.
   *
   * @throws Exception - PEIG exceptions.
   */
  public PeigReturnCode changePersonalFactor() throws Exception {
    // Clears multi-use buffering first; with no personal factor, NTD is returned before any
    // prompt.
    lfMain.cleanLocalFactorBufferMultiuse();
    PeigLocalFactorBaseRecord oldPF = getPersonalFactor();
    if (oldPF == null) {
      return PeigReturnCode.PEIG_RC_NTD;
    }
    PeigLocalFactorExchange oldLf = null;
    oldLf = new PeigLocalFactorExchange();
    oldLf.setIsNew(false);
    oldLf.setLfId(oldPF.getLfId());
    oldLf.setLocalFactorTechnologyIndex(oldPF.getLocalFactorTechnologyIndex());
    oldLf.setLfDisplayName(oldPF.getLfDisplayName());
    // After the change, the final update runs for the first SPID in getSxSpid that resolves to a
    // record, and the store is synced whatever status the change returned.
    PeigReturnCode status = changeTheLocalFactor(oldLf);
    for (char[] item : lfMain.getSxSpid()) {
      PeigCoreIdRecord actIdRecord = lfMain.findRecord(item);
      if (actIdRecord != null) {
        lfMain.finalLfUpdate(actIdRecord);
        break;
      }
    }
    lfMain.syncStore();
    return status;
  }

  /**
   *  Removes comfort factor operation.
   *
   * @param core - PEIG core object.
   *
   * @return appropriate verification status code.
   *
   * @throws Exception - PEIG exceptions.
   */
  public PeigReturnCode removeComfortFactor(PeigCore core) throws Exception {
    // Multi-use buffering is cleared before any comfort record is removed.
    lfMain.cleanLocalFactorBufferMultiuse();
    boolean isComfortFactor = false;
    int alternativeLf;
    // Walks the list from the end; each record with a non-negative alternative index names its
    // linked comfort record.
    for (int localFactor = lfMain.getCurrentLfRecord().size() - 1; localFactor >= 0; localFactor--) {
      alternativeLf = lfMain.getCurrentLfRecord().get(localFactor).getAlternativeLf();
      if (alternativeLf >= 0) {
        // A comfort record without providers is removed only when it is fingerprint or face, and
        // any other technology throws. With providers, it is removed when its first provider is
        // typed comfort, after removal requests to each of its AIMs.
        if ((lfMain.getCurrentLfRecord().get(alternativeLf).getSpRecordList().isEmpty())) {
          if ((lfMain.getCurrentLfRecord().get(alternativeLf).getLocalFactorTechnologyIndex()
              == LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_FINGERPRINT_TOUCH_ID) ||
              (lfMain.getCurrentLfRecord().get(alternativeLf).getLocalFactorTechnologyIndex()
              == LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_FACE_ID)) {
            // The link on the remaining record is reset to MIN_VALUE before the comfort record is
            // removed from the current list.
            lfMain.getCurrentLfRecord().get(localFactor).setAlternativeLf(Integer.MIN_VALUE);
            lfMain.getCurrentLfRecord().remove(alternativeLf);
            isComfortFactor = true;
          } else {
            throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
          }
        } else {
          if (lfMain.getCurrentLfRecord().get(alternativeLf).getSpRecord(0).getAuthVectorType()
              == AuthVectorType.AUTH_VECTOR_ITEM_COMFORT_FACTOR) {
            removeComfortFactorReferences(alternativeLf, core);
            lfMain.getCurrentLfRecord().get(localFactor).setAlternativeLf(Integer.MIN_VALUE);
            lfMain.getCurrentLfRecord().remove(alternativeLf);
            isComfortFactor = true;
          }
        }
      }
    }
    // The final update runs for the active record even when nothing was removed; the store is
    // synced, and OK returned, only if a comfort record was removed, otherwise KO.
    if (core.getEngine().getActIdRecord() != null) {
      lfMain.finalLfUpdate(core.getEngine().getActIdRecord());
    }
    if (isComfortFactor) {
      lfMain.syncStore();
      return PeigReturnCode.PEIG_RC_OK;
    }
    return PeigReturnCode.PEIG_RC_KO;
  }

  /**
   *  Deletes PEIG operation.
   *
   * @return appropriate deletion code.
   *
   * @throws Exception - PEIG exceptions.
   */
  public PeigReturnCode doDeletePeig() throws Exception {
    // Delegates to the utilities with true and a null second argument.
    return lfMain.utils.doDeletePeig(true, null);
  }

  /**
   *  Initializes local factor on home AIM.
   *
   * @param actIdRecord - active identifier record.
   * @param engine - PEIG engine.
   * @param lfType - type of authentication vector.
   *
   * @throws Exception - PEIG exceptions.
   */
  public synchronized void createLocalFactorHome(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine, AuthVectorType lfType) 
      throws Exception {
    // A one-item request asking the home AIM to run personal factor initialization, sent through a
    // separate core built on this engine's index, environment and sender.
    List<PeigCoreActionRecord> sync = new ArrayList<PeigCoreActionRecord>();
    PeigCoreActionRecord rec = new PeigCoreActionRecord();
    rec.setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
    rec.setAction(PeigObjectMethod.POM_EXECUTE_PERSONAL_FACTOR_INIT);
    sync.add(rec);
    PeigCore peig = new PeigCore(engine.getIndex(), engine.getPeigCore().getPeigCoreEnv(), 
        engine.getPeigCore().getR5Sender());
    // The revocation flag is copied to the new core before communication, so the exchange runs in
    // revocation mode.
    if (engine.getLocalFactorMain().isLfRevocation()) {
      peig.getEngine().getLocalFactorMain().setLfRevocation(true);
    }
    try {
      // After the exchange, the revocation timestamp is copied across, and the new core's own
      // control builds the personal factor providers from the reference ids the home AIM returned.
      peig.secondaryAimCommunication(peig.getEngine(), engine.getLocalFactorMain().getMyHomeAimR3Url(), 
          engine.getLocalFactorMain().getMyHomeAimSpid(), sync, PeigCoreConstants.DIRECT_INIT_MODE_ENABLED, true, false, false);
      peig.getEngine().getLocalFactorMain().setLfRevocationTimeStamp(engine.getLocalFactorMain().getLfRevocationTimeStamp());
      peig.getEngine().getLocalFactorMain().getControl().finishAddThePersonalFactor(peig.getEngine().getActSecIdRecord(), peig.getEngine());
    } catch (Exception e) {
      // A secondary communication error, matched by exact message, is dropped and skips the finish
      // step; any other exception is rethrown.
      if (!"PEIG Core - secondary communication error ".equals(e.getMessage())) {
        throw e;
      }
    }
  }

  /**
   *  Checks whether the main personal factor local factor exists.
   *
   * @return true if it exists, false otherwise.
   */
  public boolean isAvailablePersonalFactor() {
    // True when lfMain reports data, the current list is non-null and non-empty, and a personal
    // factor index is set.
    if (lfMain.isEmptyLf()) {
      return false;
    }
    if (lfMain.getCurrentLfRecord() == null) {
      return false;
    }
    if (lfMain.getPersonalFactorIndex() == Integer.MIN_VALUE) {
      return false;
    }
    if (lfMain.getCurrentLfRecord().isEmpty()) {
      return false;
    }
    List<PeigLocalFactorBaseRecord> l = lfMain.getCurrentLfRecord();
    if ((l != null) && (!l.isEmpty())) {
      return true;
    }
    return false;
  }

  /**
   *  Checks whether the additional comfort factor local factor exists.
   *
   * @return true if it exists, false otherwise.
   */
  public boolean isAvailableComfortFactor() {
    // Needs at least two records, since one record leaves no room for a comfort factor, and a
    // personal factor whose alternative index is set. For example, size 1 gives false.
    if (lfMain.isEmptyLf()) {
      return false;
    }
    if (lfMain.getCurrentLfRecord() == null) {
      return false;
    }
    if (lfMain.getPersonalFactorIndex() == Integer.MIN_VALUE) {
      return false;
    }
    if (lfMain.getCurrentLfRecord().size() <= 1) {
      return false;
    }
    if (lfMain.getPersonalFactorRecord().getAlternativeLf() != Integer.MIN_VALUE) {
      return true;
    }
    return false;
  }

  /**
   *  Update synchronized local factor.
   *
   * @param engine - PEIG engine.
   */
  public void doUpdateSyncAimLfReference(PeigCoreEngine engine) {
    // Scans every input record that carries a POMP_SYNC_LF_AIM_REFERENCE parameter and reads both
    // sync parameter kinds from its parameter list.
    List<PeigCoreActionRecord> records = engine.getAllActionInputRecords();
    for (PeigCoreActionRecord record : records) {
      if (record.isActionParameter(PeigObjectParameter.POMP_SYNC_LF_AIM_REFERENCE)) {
        for (PeigCoreActionParameter param : record.getParameters()) {
          if (param.getParameterName() == PeigObjectParameter.POMP_SYNC_LF_AIM_REFERENCE) {
            // The char value names the vector type, and the secondary byte value is the reference.
            // Types other than personal and comfort are ignored, and a later parameter of the same
            // type replaces an earlier one.
            byte[] reference = Arrays.clone(param.getByteParameterSecondaryValue());
            AuthVectorType lfType = AuthVectorType.create(new String(param.getCharParameterValue()));
            if (lfType == AuthVectorType.AUTH_VECTOR_ITEM_PERSONAL_FACTOR) {
              this.isSyncAimPersonalFactorReference = true;
              this.syncAimPersonalFactorReference = reference;
            } 
            if (lfType == AuthVectorType.AUTH_VECTOR_ITEM_COMFORT_FACTOR) {
              this.isSyncAimComfortFactorReference = true;
              this.syncAimComfortReference = reference;
            }
          }
          if (param.getParameterName() == PeigObjectParameter.POMP_SYNC_LF_INIT_REFERENCE_ID) {
            AuthVectorType lfType = AuthVectorType.create(new String(param.getCharParameterValue()));
            // Integer.parseInt turns the secondary chars into an id, and non-numeric text throws
            // NumberFormatException. The id is appended, so the same id sent twice appears twice.
            int refId = Integer.parseInt(new String(param.getCharParameterSecondaryValue()));
            if (lfType == AuthVectorType.AUTH_VECTOR_ITEM_PERSONAL_FACTOR) {
              this.syncPersonalFactorReferenceId.add(refId);
            } 
            if (lfType == AuthVectorType.AUTH_VECTOR_ITEM_COMFORT_FACTOR) {
              this.syncComfortFactorReferenceId.add(refId);
            }
          }
        }
      }
    }
  }

  /**
   *  Returns secret of personal factor operation.
   *
   * @param actIdRecord - active identifier record.
   * @param engine - PEIG engine.
   *
   * @return personal factor secret.
   *
   * @throws Exception - PEIG exceptions.
   */
  public byte[] getPersonalFactorSecret(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine) throws Exception {
    // Returns null when there is no personal factor, when it is locked for this AIM (after showing
    // the lock), or when the secret fetch fails; no auth vector is added on lock, unlike
    // verifyLocalFactor.
    int localFactor = lfMain.getPersonalFactorIndex();
    if (localFactor == Integer.MIN_VALUE) {
      return null;
    }
    if (isLfLocked(actIdRecord, localFactor, false)) {
      lfMain.displayLfIsLocked(actIdRecord.getSpid(), localFactor);
      return null;
    }
    PeigLocalFactorExchange tmpLf = lfMain.utils.getPersonalFactorSecret(localFactor, 
        lfMain.getLocalFactorBufferTime(localFactor, engine.getSpidLf()));
    if ((tmpLf.getReturnCode() == PeigReturnCode.PEIG_RC_OK) || (tmpLf.getReturnCode() == PeigReturnCode.PEIG_RC_OK)) {
      return tmpLf.getLocalFactorSecret();
    }
    return null;
  }

  /**
   *  Checks whether local factor can be verified.
   *
   * @param actIdRecord - active identifier record.
   * @param authVectorItem - type of authentication vector.
   * @param engine - PEIG engine.
   *
   * @return true if can be verified, false otherwise.
   *
   * @throws Exception - PEIG exceptions.
   */
  public boolean canLocalFactorBeVeryfied(PeigCoreIdRecord actIdRecord, AuthVectorType authVectorItem, 
      PeigCoreEngine engine) throws Exception {
    // MIN_VALUE means no factor serves this vector type on this SPID, so nothing can be verified.
    PeigLocalFactorIndex lfIndex = lfMain.getLocalFactorIndexByAuthVector(authVectorItem, actIdRecord.getSpid());
    if (lfIndex.getLocalFactorIndex() == Integer.MIN_VALUE) {
      return false;
    }
    int alternative;
    // Only providers of this SPID with a non-null reference count. For the personal type with a
    // non-empty init id list, a reference id in the list gives true. Otherwise, during replica or
    // direct init, the AIM's factors are removed and false is returned; in any other case it
    // throws.
    for (PeigLocalFactorProviderRecord aim : lfMain.getCurrentLfRecord().get(lfIndex.getLocalFactorIndex()).getSpRecordList()) {
      if (Arrays.areEqual(aim.getSpid(), actIdRecord.getSpid())) {
        byte[] reference = aim.getReferenceAuthValue();
          if (reference == null) {
            continue;
          }
          if (!this.initPersonalFactorReferenceId.isEmpty() && (authVectorItem == AuthVectorType.AUTH_VECTOR_ITEM_PERSONAL_FACTOR)) {
             if (this.isIdIncluded(this.initPersonalFactorReferenceId, aim.getReferenceId())) {
              return true;
             }
             if ((engine.getExtObject0().getLocalLink().getAction() == PeigObjectParameter.POMP_PRIMARY_REPLICA) || 
                 (engine.getExtObject0().getLocalLink().getAction() == PeigObjectParameter.POMP_SECONDARY_REPLICA) || 
                 (engine.getExtObject0().getLocalLink().getAction() == PeigObjectParameter.POMP_HOME_IMPLICIT_PRIMARY_REPLICA) || 
                 (engine.getExtObject0().getLocalLink().getAction() == PeigObjectParameter.POMP_HOME_IMPLICIT_SECONDARY_REPLICA) ||
                 (engine.getPeigCore().wasDirectInit())) {
               lfMain.getUtils().removeTheAimLfs(actIdRecord.getSpid());
               return false;
             }
             throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
          }
      }
    }
    // For comfort, a mutual link between the personal and comfort factors is enough. Otherwise a
    // personal provider for this SPID must carry the highest init personal id; for example, ids
    // [2, 5] accept 5 but not 2.
    if (authVectorItem == AuthVectorType.AUTH_VECTOR_ITEM_COMFORT_FACTOR) {
      alternative = lfMain.getPersonalFactorRecord().getAlternativeLf();
      if ((alternative == lfMain.getComfortFactorIndex()) && 
          (lfMain.getCurrentLfRecord().get(alternative).getAlternativeLf() == lfMain.getPersonalFactorIndex())) {
        return true;
      }
      for (PeigLocalFactorProviderRecord aim : 
          lfMain.getCurrentLfRecord().get(lfMain.getLocalFactorIndexByAuthVector(AuthVectorType.AUTH_VECTOR_ITEM_PERSONAL_FACTOR, 
          actIdRecord.getSpid()).getLocalFactorIndex()).getSpRecordList()) {
        if (Arrays.areEqual(aim.getSpid(), actIdRecord.getSpid())) {
          byte[] reference = aim.getReferenceAuthValue();
          if (reference == null) {
            continue;
          }
          if (!this.initPersonalFactorReferenceId.isEmpty()) {
            if ((aim.getReferenceId() == (getLastId(this.initPersonalFactorReferenceId)))) {
              return true;
            }
          } 
        }
      }
    }
    return false;
  }

  /**
   *  Performs new local factor operation.
   *
   * @param engine - PEIG engine.
   * @param actIdRecord - active identifier record.
   * @param authVectorItem - type of authentication vector.
   *
   * @return new local factor exchange object.
   *
   * @throws Exception - PEIG exceptions.
   */
  private synchronized PeigLocalFactorExchange getNewLocalFactor(PeigCoreEngine engine, PeigCoreIdRecord actIdRecord, 
      AuthVectorType authVectorItem) throws Exception {
    // With no personal factor yet, the user is asked for a new one, and it gets a generated UUID
    // as its id. Otherwise the exchange only names the existing factor.
    PeigLocalFactorBaseRecord offeredPF = getPersonalFactor();
    PeigLocalFactorExchange newLf;
    if (offeredPF == null) {
      String lfId = PeigCryptoServices.generateUUID();
      newLf = lfMain.getNewPersonalFactor();
      if (newLf != null) {
        newLf.setIsNew(true);
        newLf.setLfId(lfId);
      }
    }
    else {
      newLf = new PeigLocalFactorExchange();
      newLf.setLfId(offeredPF.getLfId());
      newLf.setIsNew(false);
    }      
    // A missing exchange or an NAU return code both end as NAU, recorded in newLocalFactorStatus
    // for createLocalFactor to read.
    if (newLf == null) {
      newLf = new PeigLocalFactorExchange();
      newLocalFactorStatus = PeigReturnCode.PEIG_RC_NAU;
      newLf.setReturnCode(PeigReturnCode.PEIG_RC_NAU);
      return newLf;
    }
    if (newLf.getReturnCode() == PeigReturnCode.PEIG_RC_NAU) {
      newLocalFactorStatus = PeigReturnCode.PEIG_RC_NAU;
      newLf.setReturnCode(PeigReturnCode.PEIG_RC_NAU);
      return newLf;
    }
    byte[] lfSecret = null;
    // A new factor's raw secret is hashed with the profile's hash method; a null result is NAU,
    // and success sets OK without verifying anything.
    if (newLf.getIsNew()) {
      lfSecret = PeigCoreMath.getLocalFactorSecret(newLf.getLocalFactorSecret(), lfMain.localSecurityProfile.getLocalFactorHashMethod());
      if (lfSecret == null) {
        newLocalFactorStatus = PeigReturnCode.PEIG_RC_NAU;
        newLf.setReturnCode(PeigReturnCode.PEIG_RC_NAU);
        return newLf;
      }
      newLf.setLocalFactorSecret(lfSecret);
      newLocalFactorStatus = PeigReturnCode.PEIG_RC_OK;
    } else {
      int newLocalFactor = lfMain.getLfRecordByName(newLf.getLfId());
      // Existing factor: the lock check is run with isNewLf true; when locked, an LLF auth vector
      // is added and LLF returned with the exchange unchanged.
      if (isLfLocked(actIdRecord, newLocalFactor, true)) {
        lfMain.displayLfIsLocked(engine.getSpidLf(), newLocalFactor);
        setLfIsLocked(actIdRecord, engine, authVectorItem, lfMain.getReferenceId(newLocalFactor, engine.getSpidLf(), true));
        newLocalFactorStatus = PeigReturnCode.PEIG_RC_LLF;
        return newLf;
      }
      PeigLocalFactorExchange tmpLf = null;
      switch (authVectorItem) {
      case AUTH_VECTOR_ITEM_PERSONAL_FACTOR:
      case AUTH_VECTOR_ITEM_NEW_PERSONAL_FACTOR:
      case AUTH_VECTOR_ITEM_OLD_PERSONAL_FACTOR:
      case AUTH_VECTOR_ITEM_REPLICA_PERSONAL_FACTOR:
      case AUTH_VECTOR_ITEM_REPLICA_SOCKET_PERSONAL_FACTOR:
        // Personal types try the buffer first. On a miss, the user is prompted, and an OK secret
        // is hashed and stored in the temporary record of this factor. A buffered secret is used
        // as returned, without hashing again.
        tmpLf = lfMain.utils.getLocalFactorSecretFromBuffer(
            PeigObjectParameter.POMP_USE_PERSONAL_FACTOR, lfMain.getLocalFactorBufferTime(newLocalFactor, engine.getSpidLf()));
        if (tmpLf == null) {
          tmpLf = lfMain.getPersonalFactor(lfMain.getCurrentLfRecord().get(newLocalFactor), newLocalFactor);
          if (tmpLf != null) {
            tmpLf.setLfType(LocalFactorIndex.PERSONAL_FACTOR);
            tmpLf.setLfId(lfMain.getPersonalFactorRecord().getLfId());
            tmpLf.setIsNew(false);
            if (tmpLf.getReturnCode() == PeigReturnCode.PEIG_RC_OK) {
              lfSecret = PeigCoreMath.getLocalFactorSecret(tmpLf.getLocalFactorSecret(), 
                  lfMain.localSecurityProfile.getLocalFactorHashMethod());
              tmpLf.setLocalFactorSecret(lfSecret);
              lfMain.getCurrentTmpLfRecord().get(lfMain.getLfRecordByName(newLf.getLfId())).setLocalFactorSecret(lfSecret, tmpLf.getLocalFactorTechnologyIndex(), 
                  tmpLf.getLfType());
            } else {
              // A non-OK prompt result becomes the status and the exchange is returned as is; a
              // null prompt result throws.
              newLocalFactorStatus = tmpLf.getReturnCode();
              return newLf;
            }
          } else {
            throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
          }
        } else {
          lfSecret = tmpLf.getLocalFactorSecret();
        }
        break;
      case AUTH_VECTOR_ITEM_COMFORT_FACTOR:
      case AUTH_VECTOR_ITEM_NEW_COMFORT_FACTOR:
      case AUTH_VECTOR_ITEM_OLD_COMFORT_FACTOR:
      case AUTH_VECTOR_ITEM_REPLICA_COMFORT_FACTOR:
      case AUTH_VECTOR_ITEM_REPLICA_SOCKET_COMFORT_FACTOR:
        // The buffer is read under the personal method while the personal factor substitutes for
        // comfort, otherwise under the comfort method.
        if (lfMain.utils.isPersonalFactorSubstitutesComfortFactor()) {
          tmpLf = lfMain.utils.getLocalFactorSecretFromBuffer(
             PeigObjectParameter.POMP_USE_PERSONAL_FACTOR, lfMain.getLocalFactorBufferTime(newLocalFactor, engine.getSpidLf()));
        } else {
          tmpLf = lfMain.utils.getLocalFactorSecretFromBuffer(
             PeigObjectParameter.POMP_USE_COMFORT_FACTOR, lfMain.getLocalFactorBufferTime(newLocalFactor, engine.getSpidLf()));
        }
        if (tmpLf == null) {
          // On a buffer miss, the comfort factor is prompted when one is indexed, else the
          // personal factor. A picture keyboard answer is treated as the personal factor and sets
          // the substitution flag; any other answer is treated as the comfort factor.
          if (lfMain.getComfortFactorIndex() != Integer.MIN_VALUE) {
            tmpLf = lfMain.getComfortFactor(lfMain.getComfortFactorRecord(), lfMain.getPersonalFactorRecord(),
                lfMain.getComfortFactorIndex(), lfMain.getPersonalFactorIndex());
          } else {
            tmpLf = lfMain.getPersonalFactor(lfMain.getCurrentLfRecord().get(newLocalFactor), newLocalFactor);
          }
          if (tmpLf != null) {
            if (tmpLf.getLocalFactorTechnologyIndex() == LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_PICTURE_KEYBOARD) {
              tmpLf.setLfType(LocalFactorIndex.PERSONAL_FACTOR);
              tmpLf.setLfId(lfMain.getPersonalFactorRecord().getLfId());
              tmpLf.setIsNew(false);
              lfMain.utils.setPersonalFactorSubstitutesComfortFactor(true);
            } else {
              tmpLf.setLfType(LocalFactorIndex.COMFORT_FACTOR);
              tmpLf.setLfId(lfMain.getComfortFactorRecord().getLfId());
              tmpLf.setIsNew(false);
            }
            if (tmpLf.getReturnCode() == PeigReturnCode.PEIG_RC_OK) {
              lfSecret = PeigCoreMath.getLocalFactorSecret(tmpLf.getLocalFactorSecret(), 
                  lfMain.localSecurityProfile.getLocalFactorHashMethod());
              tmpLf.setLocalFactorSecret(lfSecret);
              // The hashed secret goes into the temporary record found by the answer's id, which
              // can be the personal or the comfort record depending on the choice above.
              int localFactor = lfMain.getLfRecordByName(tmpLf.getLfId());
              lfMain.getCurrentTmpLfRecord().get(localFactor).setLocalFactorSecret(lfSecret, tmpLf.getLocalFactorTechnologyIndex(), 
                  tmpLf.getLfType());
              if ((tmpLf.getLocalFactorTechnologyIndex() == LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_FACE_ID) || 
                  (tmpLf.getLocalFactorTechnologyIndex() == LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_FINGERPRINT_TOUCH_ID)) {
                // A biometric answer that passed is recorded on the temporary comfort record when
                // one is indexed, and the comfort lock's failure count is cleared; either way, the
                // output gets the inherent category.
                if (lfMain.getTmpComfortFactorIndex() != Integer.MIN_VALUE) {
                  if (tmpLf.isBioVerificationOk()) {
                    lfMain.getTmpComfortFactorRecord().setBiometricLocalFactor(tmpLf.getLocalFactorTechnologyIndex());
                    lfMain.getTimeLock().get(lfMain.getComfortFactorIndex()).clearSpFailureCount();
                  }
                }
                engine.getActionOutputRecord().addActionParameter(PeigObjectParameter.POMP_LF_CATEGORY_INHERENT);
              } 
            } else {
              newLocalFactorStatus = tmpLf.getReturnCode();
              return newLf;
            }
          } else {
            throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
          }
        } else {
          lfSecret = tmpLf.getLocalFactorSecret();
        }
        break;
      default:
        throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
      }
      // The answer's technology, type, id and display name are copied onto the returned exchange,
      // and the final status depends on the factor type.
      newLf.setLocalFactorTechnologyIndex(tmpLf.getLocalFactorTechnologyIndex());
      newLf.setLfType(tmpLf.getLfType());
      newLf.setLfId(tmpLf.getLfId());
      newLf.setLfDisplayName(tmpLf.getLfDisplayName());
      // Comfort biometric: the status is OK or KO from isBioVerificationOk and no secret is
      // stored. Other comfort factors go through the engine variant of addTheComfortFactor, which
      // verifies and records the pending comfort factor.
      if (tmpLf.getLfType() == LocalFactorIndex.COMFORT_FACTOR) {
        if ((tmpLf.getLocalFactorTechnologyIndex() == LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_FACE_ID) || 
            (tmpLf.getLocalFactorTechnologyIndex() == LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_FINGERPRINT_TOUCH_ID)) {
          if (tmpLf.isBioVerificationOk()) {
            newLocalFactorStatus = PeigReturnCode.PEIG_RC_OK;
          } else {
            newLocalFactorStatus = PeigReturnCode.PEIG_RC_KO;
          }
          newLf.setBioVerificationOk(tmpLf.isBioVerificationOk());
        } else {
          newLocalFactorStatus = addTheComfortFactor(engine, newLocalFactor, tmpLf);
          newLf.setLocalFactorSecret(lfSecret);
        }
      } else {
        // Personal factor: the hashed secret is checked by secondary verification against the
        // stored reference, and its result becomes the status.
        newLocalFactorStatus = lfMain.utils.secondaryVerifyLocalFactor(lfSecret, newLocalFactor, null, engine, engine);
        newLf.setLocalFactorSecret(lfSecret);
      }
    }
    return newLf;
  }

  /**
   *  Checks whether local factor is locked.
   *
   * @param actIdRecord - active identifier record.
   * @param localFactor - local factor index.
   * @param isNewLf - new local factor flag.
   *
   * @return true if local factor is locked, false otherwise.
   */
  public boolean isLfLocked(PeigCoreIdRecord actIdRecord, int localFactor, boolean isNewLf) {
    // Without a personal factor nothing counts as locked; a multi-use temporary record at this
    // index is also treated as unlocked.
    if (lfMain.getPersonalFactorIndex() == Integer.MIN_VALUE) {
      return false;
    }
    if (lfMain.getCurrentTmpLfRecord().get(localFactor).isMultiUse()) {
      return false;
    }
    // The first provider of this AIM decides through its own time lock. With none, a fresh lock
    // from getNewTimeLock is checked but not stored.
    for (int j = 0; j < lfMain.getCurrentLfRecord().get(localFactor).getSpRecordList().size(); j++) {
      if (Arrays.areEqual(lfMain.getCurrentLfRecord().get(localFactor).getSpRecord(j).getSpid(), 
          actIdRecord.getSpid())) {
        return lfMain.getCurrentLfRecord().get(localFactor).getSpRecord(j).
            getTimeLock().isLocked(lfMain.isReplicaTimeLockFlag, 
            lfMain.getCurrentLfRecord().get(localFactor), lfMain.getEngine().getSpidLf(), 
            lfMain.getMyHomeAimSpid(),
            isNewLf);
      }
    }      
    PeigLocalFactorTimeLock timeLock = lfMain.getNewTimeLock(lfMain.getCurrentLfRecord().get(localFactor), actIdRecord);
    return timeLock.isLocked(lfMain.isReplicaTimeLockFlag, 
        lfMain.getCurrentLfRecord().get(localFactor),
        lfMain.getEngine().getSpidLf(), lfMain.getMyHomeAimSpid(), isNewLf);
  }
  
  
  /**
   *  Sets that localfactor is locked.
   *
   * @param actIdRecord - active identifier record.
   * @param engine - PEIG engine.
   * @param vectorIndexType - authentication vector type.
   * @param lfId - local factor reference identifier.
   *
   * @throws Exception - PEIG exceptions.
   */
  public void setLfIsLocked(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine, AuthVectorType vectorIndexType,
      int lfId) throws Exception {
    // The auth vector carries the LLF code's string value, encoded with the record's signature
    // coding, as its value and the reference id as its secondary index; it is queued on the engine
    // for the caller to report.
    PeigCoreAuthVector inputAuthItem = new PeigCoreAuthVector();
    inputAuthItem.setType(vectorIndexType);
    byte[] lock = PeigReturnCode.PEIG_RC_LLF.getValue().getBytes(actIdRecord.getSecurityProfile().getSignatureCodingName());
    inputAuthItem.setAuthValue(lock);
    inputAuthItem.setSecondaryIndex(lfId);
    engine.addInputAuthVector(inputAuthItem);
  }

  /**
   *  If it is new comfort factor.
   *
   * @param actIdRecord - active identifier record.
   * @param comfortFactor - comfort factor local factor.
   * @param lf - new local factor.
   *
   * @return true if new comfort factor, false otherwise.
   */
  private boolean isNewComfortFactor(PeigCoreIdRecord actIdRecord, int comfortFactor, PeigLocalFactorExchange lf) {
    // Only Bluetooth and NFC factors can be new here. A provider for this AIM means not new,
    // unless its reference is null, which throws; no provider means new.
    if (!isDualVerificationComfortFactor(lf)) {
      return false;
    }
    for (PeigLocalFactorProviderRecord aim : lfMain.getCurrentLfRecord().get(comfortFactor).getSpRecordList()) {
      if (Arrays.areEqual(aim.getSpid(), actIdRecord.getSpid())) {
        byte[] reference = aim.getReferenceAuthValue();
        if (reference == null) {
          throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
        }
        return false;
      }
    }
    return true;
  }
  
  /**
   *  Checks whether is possible to verify that comfort factor is new.
   *
   * @param lf - verified local factor reference.
   *
   * @return true if possible, false otherwise.
   */
  private boolean isDualVerificationComfortFactor(PeigLocalFactorExchange lf) {
    // Only Bluetooth devices and NFC tags give true. Biometrics, picture keyboard and any other
    // technology give false and are added locally without contacting AIMs.
    if (lf.getLocalFactorTechnologyIndex() == LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_FINGERPRINT_TOUCH_ID) {
      return false;
    } else if (lf.getLocalFactorTechnologyIndex() == LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_FACE_ID) {
      return false;
    } else if (lf.getLocalFactorTechnologyIndex() == LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_BT_DEVICE) {
      return true;
    } else if (lf.getLocalFactorTechnologyIndex() == LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_NFC_TAG) {
      return true;
    }
    return false;
  }

  /**
   *  Performs operation of adding new comfort factor.
   *
   * @param engine - PEIG engine.
   * @param comfortFactor - comfort factor local factor.
   * @param lf - new local factor.
   *
   * @return appropriate verification status code.
   *
   * @throws Exception - PEIG exceptions.
   */
  private PeigReturnCode addTheComfortFactor(PeigCoreEngine engine, int comfortFactor, PeigLocalFactorExchange lf) 
      throws Exception {
    // The comfort secret must pass secondary verification; any failure becomes KO with no state
    // change.
    byte[] lfSecret = lf.getLocalFactorSecret();
    PeigReturnCode status = lfMain.utils.secondaryVerifyLocalFactor(lfSecret, comfortFactor, null, engine, null);
    if (status != PeigReturnCode.PEIG_RC_OK) {
      return PeigReturnCode.PEIG_RC_KO;
    }
    // The output action is set to create a comfort factor reference, and the index and exchange
    // are kept so that finishAddTheComfortFactor can build the provider once the AIM answers.
    engine.getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
    engine.getActionOutputRecord().setAction(PeigObjectMethod.POM_CREATE_COMFORT_FACTOR_REFERENCE);
    this.addTheComfortFactor = comfortFactor;
    this.addTheComfortFactorLf = lf;
    this.isAddTheComfortFactor = true;
    return PeigReturnCode.PEIG_RC_OK;
  }

  /**
   *  Finishes adding comfort factor operation in local factor control.
   *
   * @param actIdRecord - active identifier record.
   * @param engine - PEIG engine.
   *
   * @throws Exception - PEIG exceptions.
   */
  public void finishAddTheComfortFactor(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine) throws Exception {
    // Does nothing unless the engine variant of addTheComfortFactor recorded a pending comfort
    // factor.
    if (!this.isAddTheComfortFactor) {
      return;
    }
    // The AIM's answer gives the vector type as the string value and the reference id as secondary
    // chars; only the comfort type adds a provider.
    if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_SYNC_LF_INIT_CF_REFERENCE_ID)) {
      AuthVectorType lfType = AuthVectorType.create(engine.getActionInputRecord().getStringActionParameter(
          PeigObjectParameter.POMP_SYNC_LF_INIT_CF_REFERENCE_ID));
      int refId = Integer.parseInt(new String(engine.getActionInputRecord().getCharActionSecondaryParameter(
          PeigObjectParameter.POMP_SYNC_LF_INIT_CF_REFERENCE_ID)));
      if (lfType == AuthVectorType.AUTH_VECTOR_ITEM_COMFORT_FACTOR) {
        // The pending comfort record's alternative index leads to the personal factor, whose
        // provider for this SPID supplies the object name and type, so that provider must exist.
        int personalFactor = lfMain.getCurrentLfRecord().get(this.addTheComfortFactor).getAlternativeLf();
        PeigLocalFactorProviderRecord newSP = new PeigLocalFactorProviderRecord();
        newSP.setPoName(lfMain.getCurrentLfRecord().get(personalFactor).getSpRecordBySpid(actIdRecord.getSpid(), 
            AuthVectorType.AUTH_VECTOR_ITEM_PERSONAL_FACTOR).getPoName());
        newSP.setExtObjectType(lfMain.getCurrentLfRecord().get(personalFactor).getSpRecordBySpid(actIdRecord.getSpid(), 
            AuthVectorType.AUTH_VECTOR_ITEM_PERSONAL_FACTOR).getExtObjectType());
        newSP.setAuthVectorType(AuthVectorType.AUTH_VECTOR_ITEM_COMFORT_FACTOR);
        newSP.setLocalFactorType(addTheComfortFactorLf.getLocalFactorTechnologyIndex());
        int xObjectIndex = PeigCoreMath.findExtObject(null, EOPTypeName.EOP_TYPE_0_PEIG_MGMT, 
            PeigObjectMethod.POM_VERIFY_LF, actIdRecord);
        PeigCoreExtObjectProfile extObjectProf = actIdRecord.getExtObjectProfile(xObjectIndex);
        // The reference is derived from the primary session key and encrypted under the pending
        // exchange's secret, with the comfort record's id bytes, using the object found for
        // POM_VERIFY_LF.
        byte[] cryptMess = PeigCoreMath.getLocalEncryptMessage(PeigCoreMath.doLfInitSecret(
            engine.getPrimarySessionKey(), extObjectProf.getLocalFactorHmacAlgorithm(), 
            extObjectProf.getLocalFactorCoding(), lfMain.localSecurityProfile.getAuthVectorLocalEncryptionKeyLength()), 
            addTheComfortFactorLf.getLocalFactorSecret(), 
            lfMain.localSecurityProfile.getAuthVectorLocalEncryptionHmacAlgorithm(), 
            lfMain.localSecurityProfile.getAuthVectorLocalEncryptionAlgorithm(), 
            lfMain.localSecurityProfile.getAuthVectorLocalEncryptionKeyLength(), 
            lfMain.localSecurityProfile.getLocalFactorCoding(), lfMain.getCurrentLfRecord().get(
            this.addTheComfortFactor).getLfId().getBytes());
        newSP.setReferenceAuthValue(cryptMess);
        newSP.setReferenceId(refId);
        newSP.setSpid(actIdRecord.getSpid());
        newSP.setLocalFactorBufferTime(actIdRecord.getExtObjectProfile(xObjectIndex).getLfBufferTime());
        newSP.setLocalFactorBufferRefreshEnabled(actIdRecord.getExtObjectProfile(xObjectIndex).isLocalFactorBufferRefreshEnabled());
        PeigLocalFactorTimeLock timeLock = lfMain.getNewTimeLock(lfMain.getCurrentLfRecord().get(this.addTheComfortFactor), actIdRecord);
        newSP.setTimeLock(timeLock);
        lfMain.getCurrentLfRecord().get(this.addTheComfortFactor).addSpRecord(newSP, false);
      } 
    }
  }
  
  /**
   *  Finishes adding personal factor operation in local factor control.
   *
   * @param actIdRecord - active identifier record.
   * @param engine - PEIG engine.
   *
   * @throws Exception - PEIG exceptions.
   */
  public synchronized void finishAddThePersonalFactor(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine) throws Exception {
    // The profile comes from the object found for POM_INIT, and the secret and technology come
    // from the temporary personal factor record, which createLocalFactor filled under revocation.
    int xObjectIndex = PeigCoreMath.findExtObject(null, EOPTypeName.EOP_TYPE_0_PEIG_MGMT, 
        PeigObjectMethod.POM_INIT, actIdRecord);
    int pfIndex = lfMain.getPersonalFactorIndex();
    PeigLocalFactorTemporaryBaseRecord sourceLf = lfMain.getTmpPersonalFactorRecord();
    // Each input record carrying a personal type reference id adds one provider to the personal
    // factor, so two such records add two providers.
    for (PeigCoreActionRecord item : engine.getAllActionInputRecords()) {
      if (item.isActionParameter(PeigObjectParameter.POMP_SYNC_LF_INIT_REFERENCE_ID)) {
        AuthVectorType lfType = AuthVectorType.create(item.getStringActionParameter(
            PeigObjectParameter.POMP_SYNC_LF_INIT_REFERENCE_ID));
        int refId = Integer.parseInt(new String(item.getCharActionSecondaryParameter(
            PeigObjectParameter.POMP_SYNC_LF_INIT_REFERENCE_ID)));
        if (lfType == AuthVectorType.AUTH_VECTOR_ITEM_PERSONAL_FACTOR) {
          PeigLocalFactorProviderRecord newSP = new PeigLocalFactorProviderRecord();
          newSP.setPoName(actIdRecord.getExtObjectRecord(xObjectIndex).getObjectName());
          newSP.setExtObjectType(actIdRecord.getExtObjectProfile(xObjectIndex).getExtObjectType());
          newSP.setAuthVectorType(lfType);
          newSP.setLocalFactorType(sourceLf.getLocalFactorTechnologyIndex());
          PeigCoreExtObjectProfile extObjectProf = actIdRecord.getExtObjectProfile(xObjectIndex);
          byte[] lfExchangeSecret = sourceLf.getLocalFactorSecret();
          byte[] cryptMess = PeigCoreMath.getLocalEncryptMessage(PeigCoreMath.doLfInitSecret(engine.getPrimarySessionKey(), 
              extObjectProf.getLocalFactorHmacAlgorithm(), extObjectProf.getLocalFactorCoding(), 
              lfMain.localSecurityProfile.getAuthVectorLocalEncryptionKeyLength()), lfExchangeSecret, 
              lfMain.localSecurityProfile.getAuthVectorLocalEncryptionHmacAlgorithm(), 
              lfMain.localSecurityProfile.getAuthVectorLocalEncryptionAlgorithm(), 
              lfMain.localSecurityProfile.getAuthVectorLocalEncryptionKeyLength(), 
              lfMain.localSecurityProfile.getLocalFactorCoding(), lfMain.getCurrentLfRecord().get(pfIndex).getLfId().getBytes());
          newSP.setReferenceAuthValue(cryptMess);
          newSP.setReferenceId(refId);
          newSP.setSpid(actIdRecord.getSpid());
          newSP.setLocalFactorBufferTime(actIdRecord.getExtObjectProfile(xObjectIndex).getLfBufferTime());
          newSP.setLocalFactorBufferRefreshEnabled(actIdRecord.getExtObjectProfile(xObjectIndex).isLocalFactorBufferRefreshEnabled());
          PeigLocalFactorTimeLock timeLock = lfMain.getNewTimeLock(lfMain.getCurrentLfRecord().get(pfIndex), actIdRecord);
          newSP.setTimeLock(timeLock);
          // The revocation timestamp is set whether or not revocation is active, unlike in
          // createLocalFactor.
          newSP.setNewReferenceTimeStamp(lfMain.getLfRevocationTimeStamp());
          lfMain.getCurrentLfRecord().get(pfIndex).addSpRecord(newSP, false);
          // The provider index is taken as the last position of the provider list after adding,
          // and the status passed on is whatever newLocalFactorStatus currently holds.
          int provider = lfMain.getCurrentLfRecord().get(pfIndex).getSpRecordList().size() - 1;
          PeigLocalFactorIndex referenceAuthItem = new PeigLocalFactorIndex();
          referenceAuthItem.setAuthVectorItem(lfType);
          referenceAuthItem.setLocalFactorIndex(pfIndex);
          referenceAuthItem.setLocalFactorMethodAttribute(PeigObjectParameter.POMP_USE_PERSONAL_FACTOR);
          referenceAuthItem.setProviderIndex(provider);
          referenceAuthItem.setStatus(newLocalFactorStatus);
          lfMain.synchro.doSynchronizeNewLf(pfIndex, provider, referenceAuthItem, engine, PeigObjectParameter.POMP_NONE);
        }
      } 
    }
  }

  /**
   *  Returns the first local factor that is not a replica factor.
   *
   * @return personal factor object, or null when none exists.
   */
  public PeigLocalFactorBaseRecord getPersonalFactor() {
    // Returns the first record in list order whose technology is not replica; for example,
    // [REPLICA, PICTURE_KEYBOARD, FACE_ID] gives the second record.
    if (!lfMain.getCurrentLfRecord().isEmpty()) {
      for (int i = 0; i < lfMain.getCurrentLfRecord().size(); i++) {
        if (lfMain.getCurrentLfRecord().get(i).getLocalFactorTechnologyIndex() != 
            LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_REPLICA) {
          return lfMain.getCurrentLfRecord().get(i);
        }
      }
    }
    return null;
  }

  /**
   *  Performs operation of adding new comfort factor.
   *
   * @param oldLf - verified personal factor reference.
   * @param verifiedOldLf - old local factor verification flag.
   * @param core - PEIG core object.
   *
   * @return appropriate verification status code.
   *
   * @throws Exception - PEIG exceptions.
   */
  private PeigReturnCode addTheComfortFactor(PeigLocalFactorExchange oldLf, boolean verifiedOldLf, PeigCore core) 
      throws Exception {
    // The personal factor is located by id. When not yet verified, a lock on any AIM gives LLF,
    // and a failed prompt is stored in comfortFactorPrimaryVerification and returned.
    int personalFactor = lfMain.getLfRecordByName(oldLf.getLfId());
    if (!verifiedOldLf) {
      byte[] lfSecret = null;
      if (lfMain.isLfLockedByAnySp()) {
        return PeigReturnCode.PEIG_RC_LLF;
      }
      lfMain.cleanCurrentTmpLfRecord();
      PeigLocalFactorExchange tmpLf = lfMain.utils.getPersonalFactorSecret(personalFactor, 
          lfMain.getLocalFactorBufferTime(personalFactor));
      if (tmpLf.getReturnCode() != PeigReturnCode.PEIG_RC_OK) {
        this.comfortFactorPrimaryVerification = tmpLf.getReturnCode();
        return tmpLf.getReturnCode();
      }
      lfSecret = tmpLf.getLocalFactorSecret(); 
      lfMain.cleanCurrentTmpLfRecord();
      // Temporary records are cleared both before and after the prompt, and secondary verification
      // then uses the core's engine; any failure is stored and reported as KO.
      this.comfortFactorPrimaryVerification = lfMain.utils.secondaryVerifyLocalFactor(lfSecret, personalFactor, null, null, core.getEngine());
      if (this.comfortFactorPrimaryVerification != PeigReturnCode.PEIG_RC_OK) {
        return PeigReturnCode.PEIG_RC_KO;
      }
    }
    // An alternative index of MIN_VALUE or -1 means no comfort factor is attached yet.
    if ((lfMain.getCurrentLfRecord().get(personalFactor).getAlternativeLf() != Integer.MIN_VALUE)
        && (lfMain.getCurrentLfRecord().get(personalFactor).getAlternativeLf() != -1)) {
      return PeigReturnCode.PEIG_RC_NTD;
    }
    // The user picks a new comfort factor from the available technologies. Bluetooth and NFC get
    // references on every AIM of the personal factor; other technologies get a bare record with a
    // generated id and no providers.
    List<LocalFactorTechnology> technologies = lfMain.getAvailableComfortFactorTechnology();
    PeigLocalFactorExchange newLf = lfMain.getNewComfortFactor(technologies);
    if (newLf != null) {
      newLf.setLfType(LocalFactorIndex.COMFORT_FACTOR);
      newLf.setIsNew(true);
    }
    if ((newLf != null) && (newLf.getReturnCode() == PeigReturnCode.PEIG_RC_OK)) {
      if (isDualVerificationComfortFactor(newLf)) {
        createComfortFactorReferences(newLf, personalFactor, core);
      } else {
        PeigLocalFactorBaseRecord newLF = new PeigLocalFactorBaseRecord();
        newLF.setLfId(PeigCryptoServices.generateUUID());
        newLF.setLfDisplayName(newLf.getLfDisplayName());
        newLF.setLocalFactorTechnologyIndex(newLf.getLocalFactorTechnologyIndex());
        lfMain.getCurrentLfRecord().add(newLF);
        PeigLocalFactorTemporaryBaseRecord item = new PeigLocalFactorTemporaryBaseRecord();
        item.setLocalFactorTechnologyIndex(newLf.getLocalFactorTechnologyIndex());
        lfMain.getCurrentTmpLfRecord().add(item);
      }
      // Both paths append the comfort record last, so size - 1 is its index, and the two records
      // are linked both ways. For example, personal index 0 with three records gives links 0 to 2
      // and 2 to 0.
      int comfortFactor = lfMain.getCurrentLfRecord().size() - 1;
      lfMain.getCurrentLfRecord().get(personalFactor).setAlternativeLf(comfortFactor);
      lfMain.getCurrentLfRecord().get(comfortFactor).setAlternativeLf(personalFactor);
      // Returns the stored primary verification; when verifiedOldLf is true, that is the value
      // left from an earlier call, PEIG_RC_UNKNOWN at first.
      return this.comfortFactorPrimaryVerification;
    } 
    // A missing offer or a non-OK offer gives NAU, with the personal factor left unlinked.
    return PeigReturnCode.PEIG_RC_NAU;
  }

  /**
   *  Creates a synchronous comfort factor reference on additional AIM's.
   *
   * @param lf - new comfort factor reference.
   * @param personalFactor - personal factor local factor.
   * @param core - PEIG core object.
   *
   * @throws Exception - PEIG exceptions.
   */
  private synchronized void createComfortFactorReferences(PeigLocalFactorExchange lf, int personalFactor, PeigCore core) 
      throws Exception {
    // The new record gets a generated id, and the comfort secret is hashed once and reused for
    // every AIM.
    PeigLocalFactorBaseRecord newLF = new PeigLocalFactorBaseRecord();
    newLF.setLfId(PeigCryptoServices.generateUUID());
    newLF.setLfDisplayName(lf.getLfDisplayName());
    newLF.setLocalFactorTechnologyIndex(lf.getLocalFactorTechnologyIndex());
    byte[] lfSecret = PeigCoreMath.getLocalFactorSecret(lf.getLocalFactorSecret(), 
        lfMain.localSecurityProfile.getLocalFactorHashMethod());
    // One request per AIM that holds a personal factor provider; an AIM without an id record in
    // memory has no URL and is skipped.
    for (PeigLocalFactorProviderRecord aim : lfMain.getCurrentLfRecord().get(personalFactor).getSpRecordList()) {
      char[] spid = Arrays.clone(aim.getSpid());
      PeigCoreIdRecord idRecord = core.getMemory().findRecord(spid, core.getIndex());
      String aimUrl;
      if (idRecord == null) {
        aimUrl = null;
      } else {
        aimUrl = idRecord.getAimUrl();
      }
      PeigCoreActionRecord reqest = new PeigCoreActionRecord();
      reqest.setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
      reqest.setAction(PeigObjectMethod.POM_CREATE_COMFORT_FACTOR_REFERENCE);
      List<PeigCoreActionRecord> sync = new ArrayList<PeigCoreActionRecord>();
      sync.add(reqest);
      PeigCore peig = new PeigCore(core.getIndex(), core.getPeigCoreEnv(), core.getR5Sender());
      if (aimUrl != null) {
        try {
          // A separate core per AIM sends the create request; a secondary communication error,
          // matched by exact message, is dropped, other exceptions are rethrown.
          peig.secondaryAimCommunication(core.getEngine(), aimUrl, spid, sync, PeigCoreConstants.DIRECT_INIT_MODE_PROHIBITED, true, false, false);
        } catch (Exception e) {
          if (!"PEIG Core - secondary communication error ".equals(e.getMessage())) {
            throw e;
          }
        }
      } else {
        continue;
      }
      // Each contacted AIM must answer with a comfort type reference id; a missing or different
      // answer throws, which also follows a dropped communication error.
      if (peig.getEngine().getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_SYNC_LF_INIT_CF_REFERENCE_ID)) {
        AuthVectorType lfType = AuthVectorType.create(peig.getEngine().getActionInputRecord().getStringActionParameter(
            PeigObjectParameter.POMP_SYNC_LF_INIT_CF_REFERENCE_ID));
        int refId = Integer.parseInt(new String(peig.getEngine().getActionInputRecord().getCharActionSecondaryParameter(
            PeigObjectParameter.POMP_SYNC_LF_INIT_CF_REFERENCE_ID)));
        if (lfType == AuthVectorType.AUTH_VECTOR_ITEM_COMFORT_FACTOR) {
          PeigLocalFactorProviderRecord newSP = new PeigLocalFactorProviderRecord();
          newSP.setPoName(lfMain.getCurrentLfRecord().get(personalFactor).getSpRecordBySpid(spid, 
              AuthVectorType.AUTH_VECTOR_ITEM_PERSONAL_FACTOR).getPoName());
          newSP.setExtObjectType(lfMain.getCurrentLfRecord().get(personalFactor).getSpRecordBySpid(spid, 
              AuthVectorType.AUTH_VECTOR_ITEM_PERSONAL_FACTOR).getExtObjectType());
          newSP.setAuthVectorType(AuthVectorType.AUTH_VECTOR_ITEM_COMFORT_FACTOR);
          newSP.setLocalFactorType(lf.getLocalFactorTechnologyIndex());
          int xObjectIndex = PeigCoreMath.findExtObject(null, EOPTypeName.EOP_TYPE_0_PEIG_MGMT, 
              PeigObjectMethod.POM_VERIFY_LF, idRecord);
          PeigCoreExtObjectProfile extObjectProf = idRecord.getExtObjectProfile(xObjectIndex);
          // The reference is derived from the session key of the per-AIM core's engine and uses
          // the object found for POM_VERIFY_LF on that AIM's record.
          byte[] cryptMess = PeigCoreMath.getLocalEncryptMessage(PeigCoreMath.doLfInitSecret(peig.getEngine().getPrimarySessionKey(), 
              extObjectProf.getLocalFactorHmacAlgorithm(), extObjectProf.getLocalFactorCoding(), 
              lfMain.localSecurityProfile.getAuthVectorLocalEncryptionKeyLength()), lfSecret, 
              lfMain.localSecurityProfile.getAuthVectorLocalEncryptionHmacAlgorithm(), 
              lfMain.localSecurityProfile.getAuthVectorLocalEncryptionAlgorithm(), 
              lfMain.localSecurityProfile.getAuthVectorLocalEncryptionKeyLength(), 
              lfMain.localSecurityProfile.getLocalFactorCoding(), newLF.getLfId().getBytes());
          newSP.setReferenceAuthValue(cryptMess);
          newSP.setReferenceId(refId);
          newSP.setSpid(spid);
          newSP.setLocalFactorBufferTime(idRecord.getExtObjectProfile(xObjectIndex).getLfBufferTime());
          newSP.setLocalFactorBufferRefreshEnabled(idRecord.getExtObjectProfile(xObjectIndex).isLocalFactorBufferRefreshEnabled());
          PeigLocalFactorTimeLock timeLock = lfMain.getNewTimeLock(lfMain.getCurrentLfRecord().get(personalFactor), idRecord);
          newSP.setTimeLock(timeLock);
          newLF.addSpRecord(newSP, false);
        } else {
          throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
        }
      } else {
        throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
      }
    }
    // The record is appended only after the loop, so an exception in any pass leaves the local
    // lists unchanged, though AIMs contacted before it have already received the request.
    lfMain.getCurrentLfRecord().add(newLF);
    PeigLocalFactorTemporaryBaseRecord item = new PeigLocalFactorTemporaryBaseRecord();
    item.setLocalFactorTechnologyIndex(newLF.getLocalFactorTechnologyIndex());
    lfMain.getCurrentTmpLfRecord().add(item);
  }

  /**
   *  Performs synchronous change of local factor for all authentication operations.
   *
   * @param oldLf - verified main personal factor local factor reference.
   *
   * @return appropriate verification status code.
   *
   * @throws Exception - PEIG exceptions.
   */
  private synchronized PeigReturnCode changeTheLocalFactor(PeigLocalFactorExchange oldLf) 
      throws Exception {
    // Any lock on any AIM stops the change with LLF; data is refreshed from the home AIM and
    // temporary records cleared before the old factor is prompted.
    int localFactor = lfMain.getLfRecordByName(oldLf.getLfId());
    byte[] lfSecret = null;
    if (lfMain.isLfLockedByAnySp()) {
      return PeigReturnCode.PEIG_RC_LLF;
    }
    lfMain.utils.updateLfFromHomeAim();
    lfMain.cleanCurrentTmpLfRecord();
    PeigLocalFactorExchange tmpLf = lfMain.utils.getPersonalFactorSecret(localFactor, 
        lfMain.getLocalFactorBufferTime(localFactor));
    if (tmpLf.getReturnCode() != PeigReturnCode.PEIG_RC_OK) {
      return tmpLf.getReturnCode();
    }
    lfSecret = tmpLf.getLocalFactorSecret(); 
    // The old secret must pass secondary verification, and a failure is reported as WLF so it
    // differs from a prompt failure.
    PeigReturnCode status = lfMain.utils.secondaryVerifyLocalFactor(lfSecret, localFactor, null, null, null);
    if (status != PeigReturnCode.PEIG_RC_OK) {
      return PeigReturnCode.PEIG_RC_WLF;
    }
    // The new personal factor keeps the old id, so lookups by id and the id bytes used during
    // encryption stay the same.
    String lfId = oldLf.getLfId();
    PeigLocalFactorExchange newLf = lfMain.getNewPersonalFactor();
    if (newLf != null) {
      newLf.setIsNew(true);
      newLf.setLfId(lfId);
    }
    byte[] newLfSecret;
    if ((newLf != null) && (newLf.getReturnCode() == PeigReturnCode.PEIG_RC_OK)) {
      newLfSecret = null;
      // A null hash or a non-OK offer ends with NAU before any reference is touched.
      newLfSecret = PeigCoreMath.getLocalFactorSecret(newLf.getLocalFactorSecret(), 
          lfMain.localSecurityProfile.getLocalFactorHashMethod());
      if ((newLf.getReturnCode() == PeigReturnCode.PEIG_RC_OK) && (newLfSecret != null)) {
        List<PeigLocalFactorProviderRecord> spRecordList = 
            lfMain.getCurrentLfRecord().get(localFactor).getSpRecordList();
        // Nothing is changed until every reference has been re-encrypted.
        List<byte[]> newReferences = new ArrayList<>();
        for (PeigLocalFactorProviderRecord peigLocalFactorProviderRecord : spRecordList) {
          byte[] in = peigLocalFactorProviderRecord.getReferenceAuthValue();
          byte[] decryptMess;
          try {
            // Each reference is decrypted with the old secret; if any fails, ERR is returned while
            // every stored reference is still unchanged.
            decryptMess = PeigCoreMath.getLocalDecryptMessage(in, lfSecret, 
                lfMain.localSecurityProfile.getAuthVectorLocalEncryptionHmacAlgorithm(),
                lfMain.localSecurityProfile.getAuthVectorLocalEncryptionAlgorithm(),
                lfMain.localSecurityProfile.getAuthVectorLocalEncryptionKeyLength(),
                lfMain.localSecurityProfile.getLocalFactorCoding(),
                lfMain.getCurrentLfRecord().get(localFactor).getLfId().getBytes());
          } catch (Exception e) {
            return PeigReturnCode.PEIG_RC_ERR;
          }
          byte[] cryptMess = Arrays.clone(PeigCoreMath.getLocalEncryptMessage(decryptMess, newLfSecret, 
              lfMain.localSecurityProfile.getAuthVectorLocalEncryptionHmacAlgorithm(),
              lfMain.localSecurityProfile.getAuthVectorLocalEncryptionAlgorithm(),
              lfMain.localSecurityProfile.getAuthVectorLocalEncryptionKeyLength(),
              lfMain.localSecurityProfile.getLocalFactorCoding(),
              lfMain.getCurrentLfRecord().get(localFactor).getLfId().getBytes()));
          newReferences.add(cryptMess);
        }
        // Only after all references re-encrypt are they written back by position. Technology,
        // display name and internal id are then updated and the change is synchronized; NTD from
        // synchronization counts as OK.
        for (int i = 0; i < spRecordList.size(); i++) {
          spRecordList.get(i).setReferenceAuthValue(newReferences.get(i));
        }
        lfMain.getCurrentLfRecord().get(localFactor).setLocalFactorTechnologyIndex(newLf.getLocalFactorTechnologyIndex());
        lfMain.getCurrentLfRecord().get(localFactor).setLfDisplayName(newLf.getLfDisplayName());
        lfMain.getCurrentLfRecord().get(localFactor).setLfInternalId(newLf.getLfInternalId());
        status = lfMain.synchro.doSynchronizeChangedLf(localFactor);
        if (status == PeigReturnCode.PEIG_RC_NTD) {
          status = PeigReturnCode.PEIG_RC_OK;
        }
      } else {
        return PeigReturnCode.PEIG_RC_NAU;
      }
    } else {
      return PeigReturnCode.PEIG_RC_NAU;
    }
    return status;
  }

  /**
   *  Performs synchronous removing comfort factor references from additional AIM's.
   *
   * @param comfortFactor - comfort factor local factor.
   * @param core - PEIG core object.
   *
   * @throws Exception - PEIG exceptions.
   */
  private synchronized void removeComfortFactorReferences(int comfortFactor, PeigCore core) 
      throws Exception {
    // Each AIM of the comfort record must have an id record whose status is ON, or it throws; AIMs
    // earlier in the list have already been sent their removal request by then.
    for (PeigLocalFactorProviderRecord aim : lfMain.getCurrentLfRecord().get(comfortFactor).getSpRecordList()) {
      char[] spid = Arrays.clone(aim.getSpid());
      PeigCoreIdRecord idRecord = core.getMemory().findRecord(spid, core.getIndex());
      if (idRecord == null) {
        throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
      } 
      if (idRecord.getIdStatus() != IdRecordStatusType.ID_RECORD_STATUS_ON) {
        throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
      }
      String aimUrl = idRecord.getAimUrl();
      PeigCoreActionRecord reqest = new PeigCoreActionRecord();
      reqest.setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
      reqest.setAction(PeigObjectMethod.POM_REMOVE_COMFORT_FACTOR_REFERENCE);
      List<PeigCoreActionRecord> sync = new ArrayList<PeigCoreActionRecord>();
      sync.add(reqest);
      PeigCore peig = new PeigCore(core.getIndex(), core.getPeigCoreEnv(), core.getR5Sender());
      try {
        // The removal request is sent through a separate core; a secondary communication error,
        // matched by exact message, is dropped, other exceptions are rethrown.
        peig.secondaryAimCommunication(core.getEngine(), aimUrl, spid, sync, PeigCoreConstants.DIRECT_INIT_MODE_PROHIBITED, false, true, false);
      } catch (Exception e) {
        if (!"PEIG Core - secondary communication error ".equals(e.getMessage())) {
          throw e;
        }
      }
    }
  }

  /**
   *  Creates a synchronous replica factor.
   * 
   * @param actIdRecord - active identifier record.
   * @param engine - PEIG engine.
   * @param isReinit - re-init flag.
   *
   * @throws Exception - PEIG exceptions.
   */
  public synchronized void createReplicaFactor(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine, boolean isReinit) 
      throws Exception {
    int xObjectIndex = PeigCoreMath.findExtObject(null, EOPTypeName.EOP_TYPE_0_PEIG_MGMT, 
        PeigObjectMethod.POM_INIT, actIdRecord);
    // Integer.MAX_VALUE from findExtObject leads to adding an empty management object record, so
    // the record has a management object afterwards.
    if (xObjectIndex == Integer.MAX_VALUE) {
      PeigCoreExtObjectRecord extData = new PeigCoreExtObjectRecord();
      PeigCoreExtObjectProfile extProf = new PeigCoreExtObjectProfile();
      extProf.setExtObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
      actIdRecord.addExObjectRecord(extData, extProf);
    }
    int rfReferenceId = Integer.MIN_VALUE;
    // The reference id comes from the POMP_SYNC_RF_INIT_REFERENCE_ID parameter; non-numeric text
    // throws NumberFormatException, and without the parameter it stays MIN_VALUE.
    if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_SYNC_RF_INIT_REFERENCE_ID)) {
      rfReferenceId = Integer.valueOf(engine.getActionInputRecord().getStringActionParameter(
              PeigObjectParameter.POMP_SYNC_RF_INIT_REFERENCE_ID));
    }
    // With a complete reference for this AIM already stored: reinit goes on, a sync id returns
    // after the conflict check (throwing on conflict), and anything else returns. Without one: a
    // sync id or reinit goes on, otherwise it throws.
    if (isMyReplicaFactor(actIdRecord)) {
      if (isReinit) {
      } else if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_SYNC_RF_INIT_REFERENCE_ID)) {
        if (isReplicaFactorSyncConflict(actIdRecord, rfReferenceId)) {
          throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
        }
        return;
      } else {
        return;
      }
    } else {
      if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_SYNC_RF_INIT_REFERENCE_ID)) {
      } else if (isReinit) {
      } else {
        throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
      }
    }
    // No replica record yet: a new one is created with a single provider holding a reference from
    // doReplicaInitSecret. A MIN_VALUE reference id throws before anything is added.
    if (!isReplicaFactor(actIdRecord)) {
      PeigLocalFactorBaseRecord newLF = new PeigLocalFactorBaseRecord();
      newLF.setLocalFactorTechnologyIndex(LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_REPLICA);
      PeigLocalFactorProviderRecord newSP = new PeigLocalFactorProviderRecord();
      newSP.setExtObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
      newSP.setAuthVectorType(AuthVectorType.AUTH_VECTOR_ITEM_REPLICA_FACTOR);
      newSP.setLocalFactorType(LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_REPLICA);
      byte[] cryptMess = PeigCoreMath.doReplicaInitSecret(engine.getPrimarySessionKey(), 
          actIdRecord.getSecurityProfile().getHmacAlgorithmName(), 
          actIdRecord.getSecurityProfile().getSignatureCodingName(), 128);
      newSP.setReferenceAuthValue(cryptMess);
      if (rfReferenceId == Integer.MIN_VALUE) {
        throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
      } else {
        newSP.setReferenceId(rfReferenceId);
      }
      newSP.setSpid(engine.getSpid());
      if (lfMain.isLfRevocation()) {
        newSP.setNewReferenceTimeStamp(lfMain.getLfRevocationTimeStamp());
      }
      newLF.addSpRecord(newSP, false);
      lfMain.getCurrentLfRecord().add(newLF);
      PeigLocalFactorTemporaryBaseRecord item = new PeigLocalFactorTemporaryBaseRecord();
      item.setLocalFactorTechnologyIndex(newLF.getLocalFactorTechnologyIndex());
      lfMain.getCurrentTmpLfRecord().add(item);
    } else {
      // Replica record exists: the provider's reference uses the local profile's key length. A
      // missing id returns quietly only on a reinit for an AIM that already holds a complete
      // reference; otherwise it throws.
      PeigLocalFactorProviderRecord newSP = new PeigLocalFactorProviderRecord();
      newSP.setExtObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
      newSP.setAuthVectorType(AuthVectorType.AUTH_VECTOR_ITEM_REPLICA_FACTOR);
      newSP.setLocalFactorType(LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_REPLICA);
      byte[] cryptMess = PeigCoreMath.doReplicaInitSecret(engine.getPrimarySessionKey(), 
          actIdRecord.getSecurityProfile().getHmacAlgorithmName(), 
          actIdRecord.getSecurityProfile().getSignatureCodingName(), 
          lfMain.localSecurityProfile.getAuthVectorLocalEncryptionKeyLength());
      newSP.setReferenceAuthValue(cryptMess);
      if (rfReferenceId == Integer.MIN_VALUE) {
        if (isReinit && isMyReplicaFactor(actIdRecord)) {
          return;
        } else {
          throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
        }
      } else {
        newSP.setReferenceId(rfReferenceId);
      }
      newSP.setSpid(engine.getSpid());
      if (lfMain.isLfRevocation()) {
        newSP.setNewReferenceTimeStamp(lfMain.getLfRevocationTimeStamp());
      }
      int newRfIndex = lfMain.getReplicaFactorIndex();
      // Reinit adds the provider with true and records the reinit SPID; a plain create adds it
      // with false.
      if (isReinit) {
        lfMain.getCurrentLfRecord().get(newRfIndex).addSpRecord(newSP, true);
        lfMain.update.setReinitSpid(engine.getSpid());
      } else {
        lfMain.getCurrentLfRecord().get(newRfIndex).addSpRecord(newSP, false);
      }
      int provider = lfMain.getCurrentLfRecord().get(newRfIndex).getSpRecordIndexBySpid(actIdRecord.getSpid(), 
              AuthVectorType.AUTH_VECTOR_ITEM_REPLICA_FACTOR);
      // A revoked id on this AIM's provider is moved to the old revoked id, cleared, and the
      // engine is flagged as having a revoked replica factor.
      if ((provider != Integer.MIN_VALUE) && (lfMain.getCurrentLfRecord().get(newRfIndex).getSpRecordList().get(provider).getRevokedRfId() != 
              Integer.MIN_VALUE)) {
        engine.setRevokedRf(true);
        lfMain.getCurrentLfRecord().get(newRfIndex).getSpRecordList().get(provider).setOldRevokedRfId(
                lfMain.getCurrentLfRecord().get(newRfIndex).getSpRecordList().get(provider).getRevokedRfId());
        lfMain.getCurrentLfRecord().get(newRfIndex).getSpRecordList().get(provider).setRevokedRfId(Integer.MIN_VALUE);
      }
    }
    // Synchronization requests are prepared with the reinit or new replica method, following the
    // flag.
    List<PeigCoreActionRecord> newSync = new ArrayList<PeigCoreActionRecord>();
    if (isReinit) {
      newSync = lfMain.synchro.doPrepareSynchronizeRf(newSync, actIdRecord.getSpid(), engine,
              PeigObjectMethod.POM_SYNCHRONIZE_REINIT_RF, false);
    } else {
      newSync = lfMain.synchro.doPrepareSynchronizeRf(newSync, actIdRecord.getSpid(), engine,
              PeigObjectMethod.POM_SYNCHRONIZE_NEW_RF, false);
    }
    engine.setEnforcedDelete(false);
    lfMain.isNewRf = true;
    // Replication runs only when requests were prepared. A KO sets the engine status to RSF and
    // removes this AIM's replica factor, undoing the provider added above.
    if (!newSync.isEmpty()) {
      lfMain.getUtils().setIdBuffer(actIdRecord);
      lfMain.getUtils().setNewRfSync(newSync);
      lfMain.getUtils().setRfInit(true);
      PeigReturnCode status = lfMain.synchro.doSynchronizeReplica(new ArrayList<>(), PeigCoreConstants.DIRECT_INIT_MODE_PROHIBITED, engine, 
              PeigReplicaSynchronization.REDUNDANT_BASIC);
      if (status == PeigReturnCode.PEIG_RC_KO) {
        engine.setStatusPeig(PeigReturnCode.PEIG_RC_RSF);
        lfMain.getUtils().removeRF(actIdRecord.getSpid());
      }
    }
  }

  /**
   *  Checks is replica factor exists.
   * 
   * @param actIdRecord - active identifier record.
   * @return true if replica factor exists.
   */
  public boolean isReplicaFactor(PeigCoreIdRecord actIdRecord) {
    // The record argument is not read; true when any replica record exists, for any AIM.
    int rfIndex = lfMain.getReplicaFactorIndex();
    return rfIndex != Integer.MIN_VALUE;
  }
  
  /**
   *  Checks whether a complete replica factor reference exists for the AIM of the record.
   * 
   * @param actIdRecord - active identifier record.
   * @return true if the AIM already has a replica factor reference.
   */
  private synchronized boolean isMyReplicaFactor(PeigCoreIdRecord actIdRecord) {
    // A reference counts as complete when its id is not MIN_VALUE and its value is not null; a
    // provider for another SPID never counts.
    int rfIndex = lfMain.getReplicaFactorIndex(); 
    if (rfIndex == Integer.MIN_VALUE) {
      return false;
    }
    List<PeigLocalFactorBaseRecord> rfRecord = lfMain.getCurrentLfRecord();
    if (rfRecord.get(rfIndex).getSpRecordList().isEmpty()) {
      return false;
    }
    for (PeigLocalFactorProviderRecord item : rfRecord.get(rfIndex).getSpRecordList()) {
      if (Arrays.areEqual(item.getSpid(), actIdRecord.getSpid())) {
        if ((item.getReferenceId() != Integer.MIN_VALUE) && (item.getReferenceAuthValue() != null)) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   *  Checks is there elements synchronization conflict.
   * 
   * @param actIdRecord - active identifier record.
   * @param rfReferenceId - replica factor reference identifier.
   * @return true if there is a synchronization conflict.
   */
  private boolean isReplicaFactorSyncConflict(PeigCoreIdRecord actIdRecord, int rfReferenceId) {
    // For this AIM's providers, checked in order: a revoked id without a reference id, or an
    // incoming id equal to the revoked or old revoked id, means no conflict. A complete reference
    // means conflict. For example, revoked 9 with incoming 9 gives false, while reference 4 with
    // incoming 9 and nothing revoked gives true.
    int rfIndex = lfMain.getReplicaFactorIndex();
    if (rfIndex == Integer.MIN_VALUE) {
      return false;
    }
    List<PeigLocalFactorBaseRecord> rfRecord = lfMain.getCurrentLfRecord();
    if (rfRecord.get(rfIndex).getSpRecordList().isEmpty()) {
      return false;
    }
    for (PeigLocalFactorProviderRecord item : rfRecord.get(rfIndex).getSpRecordList()) {
      if (Arrays.areEqual(item.getSpid(), actIdRecord.getSpid())) {
        if ((item.getRevokedRfId() != Integer.MIN_VALUE) && (item.getReferenceId() == Integer.MIN_VALUE)) {
          return false;
        }
        if (item.getRevokedRfId() == rfReferenceId) {
          return false;
        }
        if (item.getOldRevokedRfId() == rfReferenceId) {
          return false;
        }
        if ((item.getReferenceId() != Integer.MIN_VALUE) && (item.getReferenceAuthValue() != null)) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   *  Removes provider replica factor.
   *
   * @param spid - aim identifier.
   * @param uid - unique identifier.
   * @param isTmpRemove - tmp records removal flag.
   */
  public void removeMyReplicaFactor(char[] spid, byte[] uid, boolean isTmpRemove) {
    // Walks from the end, so that if removeRf shortens the provider list, entries not yet visited
    // keep their indexes; every provider of this SPID is passed to removeRf.
    int rfIndex = lfMain.getReplicaFactorIndex(); 
    if (rfIndex == Integer.MIN_VALUE) {
      return;
    }
    List<PeigLocalFactorBaseRecord> rfRecord = lfMain.getCurrentLfRecord();
    if (rfRecord.get(rfIndex).getSpRecordList().isEmpty()) {
      return;
    }
    for (int i = rfRecord.get(rfIndex).getSpRecordList().size() - 1; i >= 0; i--) {
      if (Arrays.areEqual(rfRecord.get(rfIndex).getSpRecordList().get(i).getSpid(), spid)) {
        lfMain.getCurrentLfRecord().get(rfIndex).removeRf(i, uid, isTmpRemove);
      }
    }
  }

  /**
   *  Removes all replica factor providers.
   */
  public void removeAllReplicaFactors() {
    // Same descending walk over every provider, with a null uid and false for temporary removal.
    int rfIndex = lfMain.getReplicaFactorIndex(); 
    if (rfIndex == Integer.MIN_VALUE) {
      return;
    }
    List<PeigLocalFactorBaseRecord> rfRecord = lfMain.getCurrentLfRecord();
    if (rfRecord.get(rfIndex).getSpRecordList().isEmpty()) {
      return;
    }
    for (int i = rfRecord.get(rfIndex).getSpRecordList().size() - 1; i >= 0; i--) {
      lfMain.getCurrentLfRecord().get(rfIndex).removeRf(i, null, false);
    }
  }
  
  /**
   *  Local factor verification operation.
   * 
   * @param localFactor - local factor index.
   * @param engine - PEIG engine.
   *
   * @return appropriate verification status code.
   *
   * @throws Exception - PEIG exceptions.
   */ 
  public PeigReturnCode sheduledLocalFactorVerification(int localFactor, PeigCoreEngine engine) 
      throws Exception {
    // Same checks as a personal factor change: lock on any AIM gives LLF, then refresh from the
    // home AIM, prompt, and secondary verification, with WLF on failure.
    byte[] lfSecret = null;
    if (lfMain.isLfLockedByAnySp()) {
      return PeigReturnCode.PEIG_RC_LLF;
    }
    lfMain.utils.updateLfFromHomeAim();
    lfMain.cleanCurrentTmpLfRecord();
    PeigLocalFactorExchange tmpLf = lfMain.utils.getPersonalFactorSecret(localFactor, 
        lfMain.getLocalFactorBufferTime(localFactor));
    if (tmpLf.getReturnCode() != PeigReturnCode.PEIG_RC_OK) {
      return tmpLf.getReturnCode();
    }
    lfSecret = tmpLf.getLocalFactorSecret(); 
    PeigReturnCode status = lfMain.utils.secondaryVerifyLocalFactor(lfSecret, localFactor, null, null, engine);
    if (status != PeigReturnCode.PEIG_RC_OK) {
      return PeigReturnCode.PEIG_RC_WLF;
    }
    // On success the temporary personal factor record is made multi-use, which isLfLocked treats
    // as unlocked.
    lfMain.getTmpPersonalFactorRecord().setMultiUse(true);
    return status;
  }

  /**
   *  Returns the highest identifier of list.
   *
   * @param idList - identifier list.
   *
   * @return highest identifier, or MIN_VALUE when the list is empty.
   */
  public int getLastId(List<Integer> idList) {
    // Starts from MIN_VALUE, so [3, 9, 4] gives 9, and an empty list gives MIN_VALUE, which
    // callers store as an unset reference id.
    int id = Integer.MIN_VALUE;
    for (int item : idList) {
      if (item > id) {
        id = item;
      }
    }
    return id;
  }
  
  /**
   *  Checks if identifier is included in list.
   *
   * @param idList - identifier list.
   * @param idRef - referenced identifier.
   *
   * @return true if identifier is included.
   */
  public boolean isIdIncluded(List<Integer> idList, int idRef) {
    // A linear scan; unboxing to int means a null element throws NullPointerException.
    for (int item : idList) {
      if (item == idRef) {
        return true;
      }
    }
    return false;
  }
  
  

  // TEST methods - Debug services -------------------------------------------------------------------------------------------------------------------

  /**
   *  For debugging use only.
   * 
   * Dumps all local factor data from PEIG memory.
   *
   * @param spid - aim identifier.
   * @param engine - PEIG engine object.
   */
  @Deprecated
  public void debugLfMemory(char[] spid, PeigCoreEngine engine) {
    // Logs each stored user's factors and, for providers of the given SPID, the id, type and SPID.
    // Reference values appear only as byte lengths, and replica providers add new and revoked ids
    // and the revoked uid in hex.
    Log.vv(" ############# Peig - DUMP LF ############### PeigStore LF - Aim: " + (new String(spid)));
    for (PeigLocalFactorMemRecord pItem : engine.getPeigCore().getStore().getLf()) {
      Log.vv(" ++++ Peig userID: " + pItem.getUserId());
      if (!pItem.getLFRecord().isEmpty()) {
        for (int i = 0; i < pItem.getLFRecord().size(); i++) {
          Log.vv(" ++++ Peig LF ID: " + i);
      Log.vv(" PEIG LF technology: " + new String(pItem.getLFRecord().get(i).getLocalFactorTechnologyIndex().getStringValue()));
          boolean isRecord = false;
          for (PeigLocalFactorProviderRecord item : pItem.getLFRecord().get(i).getSpRecordList()) {
            if (Arrays.areEqual(spid, item.getSpid())) {
              isRecord = true;
              Log.vv(" Peig LF reference ID: " + item.getReferenceId());
              Log.vv(" Peig LF lfType: " + item.getAuthVectorType());
              Log.vv(" Peig LF SPID: " + new String(item.getSpid()));
              if ((item.getAuthVectorType() == AuthVectorType.AUTH_VECTOR_ITEM_REPLICA_FACTOR) ||
                  (item.getAuthVectorType() == AuthVectorType.AUTH_VECTOR_ITEM_OLD_REPLICA_FACTOR) ||
                  (item.getAuthVectorType() == AuthVectorType.AUTH_VECTOR_ITEM_NEW_REPLICA_FACTOR)) {
                if (item.getReferenceAuthValue() == null) {
                  Log.vv(" PEIG RfReference:  null");
                } else {
                  Log.vv(" PEIG RfReference: <" + item.getReferenceAuthValue().length + " bytes>");
                }
                Log.vv(" Peig new LF ID: " + item.getNewReferenceId());
                if (item.getNewReferenceAuthValue() == null) {
                  Log.vv(" PEIG newRfReference:  null");
                } else {
                  Log.vv(" PEIG newRfReference: <" + item.getNewReferenceAuthValue().length + " bytes>");
                }
                Log.vv(" Peig revoked RF ID: " + item.getRevokedRfId());
                Log.vv(" Peig revoked uid: " + StringUtils.bytesToHex(item.getRevokedRfUid()));
                Log.vv(" Peig old revoked RF ID: " + item.getOldRevokedRfId());
              } else {
                if (item.getReferenceAuthValue() == null) {
                  Log.vv(" PEIG enReference:  null");
                } else{
                  Log.vv(" PEIG enReference: <" + item.getReferenceAuthValue().length + " bytes>");
                }
              }
            }
          }
          if (!isRecord) {
            Log.vv(" PEIG no LF SPID: " + new String(spid));
          }
        }
      }
    }
  }

  // Getters and setters -----------------------------------------------------------------------------------------------------------------------

  /**
   *  Returns recovery id reference.
   * 
   * @return recovery id reference.
   */
  List<Integer> getInitPersonalFactorReferenceId() {
    // Returns the field's list object itself, so changes by the caller alter the ids used for new
    // references.
    return initPersonalFactorReferenceId;
  }

  /**
   *  Sets recovery id table.
   * 
   * @param initPersonalFactorReferenceId - reference id table from core.
   */
  public void setInitPersonalFactorReferenceId(List<Integer> initPersonalFactorReferenceId) {
    // Stores the given list object; createLocalFactor and canLocalFactorBeVeryfied read it, and
    // sync handling can replace it.
    this.initPersonalFactorReferenceId = initPersonalFactorReferenceId;
  }

  /**
   *  Sets comfort factor recovery id table.
   * 
   * @param initComfortFactorReferenceId - reference id table from core.
   */
  public void setInitComfortFactorReferenceId(List<Integer> initComfortFactorReferenceId) {
    // Stores the given list object; it can later be replaced by the sync comfort id list.
    this.initComfortFactorReferenceId = initComfortFactorReferenceId;
  }

  /**
   *  Returns primary bio local factor verification.
   *
   * @return verification status code.
   */
  public PeigReturnCode getPrimaryBioLfVerification() {
    // PEIG_RC_UNKNOWN until addTheComfortFactor runs the personal factor check, then the prompt or
    // secondary verification result of the most recent such call.
    return this.comfortFactorPrimaryVerification;
  }

}
