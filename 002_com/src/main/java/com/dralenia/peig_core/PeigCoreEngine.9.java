package com.dralenia.peig_core;
import com.dralenia.iface.ADUCIDrequest;
import com.dralenia.iface.ExtObjectType;
import com.dralenia.peig_core.enums.EOPTypeName;
import com.dralenia.peig_core.enums.PeigCoreMessageCode;
import com.dralenia.peig_core.enums.PeigInputType;
import com.dralenia.peig_core.enums.PeigObjectMethod;
import com.dralenia.peig_core.enums.PeigObjectParameter;
import com.dralenia.peig_core.enums.PeigReturnCode;

import java.util.ArrayList;
import java.util.List;

public class PeigCoreEngine {
  private PeigCoreIdRecord idBuffer = new PeigCoreIdRecord();
  private PeigCoreIdRecord actIdRecord = new PeigCoreIdRecord();
  private char[] spid;
  private PeigReturnCode statusPeig;
  /**
   * The same request instance is returned every time, so changes made by one caller are seen by
   * the next.
   */
  private final ADUCIDrequest r3RefuseRequest = new ADUCIDrequest();
  private int index = Integer.MIN_VALUE;
  private final PeigCore peigCore;
  private final PeigCoreAuthMethod4 authMethod4;
  private final PeigCoreExObject0 extObject0;
  private final PeigCoreExObject1 extObject1;
  private final PeigCoreExObject2Example extObjectExample;
  private final PeigCoreExObject3 extObject3;
  private byte[] rKey2;
  /**
   * -1 until an external object index is set.
   */
  private int exObjectIndex = -1;
  private boolean asked = false;
  private int oldStatus;
  private final ExtObjectType exObject = new ExtObjectType();
  private boolean isNewExtObject = false;
  private List<PeigCoreActionRecord> secActionInputRecord = new ArrayList<>();
  
  
  /**
   * Synchronized so that routing input action records and running the per-object updates cannot
   * interleave with another call on the same engine. The parameter actIdRecord hides the field of
   * the same name; the field is not touched here.
   */
  synchronized void doUpdateAllObjects(PeigCoreIdRecord actIdRecord, PeigCoreExObject0LocalLink localLink, boolean isPrimary, boolean isRealUpdate, boolean isRedundatHARefresh) throws Exception{
    List<PeigCoreActionRecord> actionInputRecordObject0 = new ArrayList<>();
    List<PeigCoreActionRecord> actionInputRecordObject1 = new ArrayList<>();
    List<PeigCoreActionRecord> actionInputRecordObject2 = new ArrayList<>();
    List<PeigCoreActionRecord> actionInputRecordObject3 = new ArrayList<>();//browser control
    if(isPrimary) {
      // The local factor is always recovered first, even when isRealUpdate is false, so the
      // primary or secondary state is ready before any object update runs.
      extObject0.recoverLocalFactorWithInit2(actIdRecord, this, true);
    }
    else {
      extObject0.recoverLocalFactorWithInit2(actIdRecord, this, false);
      // On a secondary, a duplicate of every input action record is appended to
      // secActionInputRecord. The list is not cleared first, so each call adds one more copy of
      // each record.
      for(int i = 0; i < getAllActionInputRecords().size(); i++) { //Check for strong decoupling
        secActionInputRecord.add(getAllActionInputRecords().get(i).duplicate());
      }
    }
     
    // Without a real update, only the local factor recovery (and the secondary copy) takes effect.
    // No object update, spid update or full refresh follows.
    if(!isRealUpdate) {
      return;
    }
    
    // Each input record is routed by action, then by sync object type, into one list per external
    // object. A record can land in at most one list. Actions missing from the outer switch are
    // ignored silently. An unsupported object type throws before any object update has run.
    if (!getAllActionInputRecords().isEmpty()) {
      for (int i = 0; i < getAllActionInputRecords().size(); i++) {//recover other objects
        switch (getAllActionInputRecords().get(i).getAction()) {
          // For local factor and replica actions, only the management object (type 0, unknown or
          // local factor synchro) receives the record. Crypto, template and browser control types
          // are dropped.
          case POM_SYNCHRONIZE_CHANGED_LF:
          case POM_SYNCHRONIZE_NEW_LF:
          case EOM_SYNCHRONIZE_MERGED_LF:
          case EOM_SYNCHRONIZE_DELETED_LF:
          case POM_SYNCHRONIZE_CHANGED_LF_REFERENCE:
          case POM_SYNCHRONIZE_REVOKED_LF:
          case POM_SYNCHRONIZE_NEW_REDUNDANT_HOME_AIM:
          case POM_SYNCHRONIZE_NEW_RF:
          case POM_SYNCHRONIZE_REINIT_RF:
          case POM_SYNCHRONIZE_REPLICA_RF:
          case POM_SYNCHRONIZE_REPLICA_RF_FINAL:
          case POM_SYNCHRONIZE_RF_ACK:

            switch (getAllActionInputRecords().get(i).getSyncObjectType()) {
              case EOP_TYPE_UNKNOWN:
              case IDO_TYPE_LOCAL_FACTOR_SYNCHRO:
              case EOP_TYPE_0_PEIG_MGMT: {
                actionInputRecordObject0.add(getAllActionInputRecords().get(i).duplicate());
                break;
              }
              case EOP_TYPE_1_CRYPTO: {
                break;
              }
              case EOP_TYPE_2_TEMPLATE: {//structure addresses
                break;
              }
              case EOP_TYPE_3_BROWSER_CONTROL: //browser variables
                break;
              default:
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
            }
            break;
          // Only the type 0 identity key takes part in a secret refresh. A local factor synchro
          // type is not listed here, so it falls to default and throws.
          case POM_SYNCHRONIZE_REPLICA_SECRET_REFRESH:

            switch (getAllActionInputRecords().get(i).getSyncObjectType()) {
              case EOP_TYPE_UNKNOWN:
              case EOP_TYPE_1_CRYPTO:
                break;
              case EOP_TYPE_2_TEMPLATE: {
                break;
              }
              case EOP_TYPE_3_BROWSER_CONTROL: //browser variables
                break;
              case EOP_TYPE_0_PEIG_MGMT: // my identity key
                actionInputRecordObject0.add(getAllActionInputRecords().get(i).duplicate());
                break;
              default:
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
            }
            break;

          // These records go nowhere unless this is the primary during a redundant HA refresh.
          // They are then synchronized at once, inside the loop, before any object update. Only
          // confirmation and linked-id response items are kept as output; a null response adds
          // nothing.
          case POM_SYNCHRONIZE_MY_REVOCATION:
          case POM_SYNCHRONIZE_MY_ACTIVATION:
          case POM_SYNCHRONIZE_MY_DEACTIVATION:
          case POM_SYNCHRONIZE_MY_IDENTITY_LINKED_USER_DATA:
          case POM_SYNCHRONIZE_MY_ONE_TIME_LINKED_USER_DATA:
            if (isPrimary && isRedundatHARefresh) {
              List<PeigCoreActionRecord> response = peigCore.syncMyAimAim(getAllActionInputRecords().get(i).duplicate());
              if (response != null) {
                for (PeigCoreActionRecord item : response) {
                  if (item.isActionParameter(PeigObjectParameter.POMP_SYNC_COMFIRMATION) || item.isActionParameter(PeigObjectParameter.POMP_R_SYNC_LINKED_ID_RESPONSE)) {
                    getAllActionOutputRecords().add(item);
                  }
                }
              }
            }
            break;
          // A removed AIM concerns every object, so each type goes to its own list. A local factor
          // synchro type is not listed and throws.
          case POM_SYNCHRONIZE_REMOVED_AIM:

            switch (getAllActionInputRecords().get(i).getSyncObjectType()) {
              case EOP_TYPE_UNKNOWN:
                break;
              case EOP_TYPE_0_PEIG_MGMT: // my identity key
                actionInputRecordObject0.add(getAllActionInputRecords().get(i).duplicate());
                break;
              case EOP_TYPE_1_CRYPTO:
                actionInputRecordObject1.add(getAllActionInputRecords().get(i).duplicate());
                break;
              case EOP_TYPE_2_TEMPLATE: {//structure addresses
                actionInputRecordObject2.add(getAllActionInputRecords().get(i).duplicate());
                break;
              }
              case EOP_TYPE_3_BROWSER_CONTROL: //browser variables
                actionInputRecordObject3.add(getAllActionInputRecords().get(i).duplicate());
                break;
              default:
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
            }
            break;
          // Like a removed AIM, except that a local factor synchro record is routed to object 0 as
          // well.
          case EOM_SYNCHRONIZE_XOBJECT:

            switch (getAllActionInputRecords().get(i).getSyncObjectType()) {
              case EOP_TYPE_UNKNOWN:
                break;
              case IDO_TYPE_LOCAL_FACTOR_SYNCHRO:
              case EOP_TYPE_0_PEIG_MGMT: // my identity key
                actionInputRecordObject0.add(getAllActionInputRecords().get(i).duplicate());
                break;
              case EOP_TYPE_1_CRYPTO:
                actionInputRecordObject1.add(getAllActionInputRecords().get(i).duplicate());
                break;
              case EOP_TYPE_2_TEMPLATE: //structure addresses
                actionInputRecordObject2.add(getAllActionInputRecords().get(i).duplicate());
                break;
              case EOP_TYPE_3_BROWSER_CONTROL: //browser variables
                actionInputRecordObject3.add(getAllActionInputRecords().get(i).duplicate());
                break;
              default:
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
            }

            break;
          // Browser control actions reach only object 3; every other listed type is dropped.
          case POM_SYNCHRONIZE_BROWSER_CONTROL:
          case POM_SYNCHRONIZE_BROWSER_VARIABLES:
          case POM_WRITE_BROWSER_VARIABLES: {

            switch (getAllActionInputRecords().get(i).getSyncObjectType()) {
              case EOP_TYPE_UNKNOWN:
              case IDO_TYPE_LOCAL_FACTOR_SYNCHRO:
              case EOP_TYPE_0_PEIG_MGMT:
              case EOP_TYPE_1_CRYPTO:
              case EOP_TYPE_2_TEMPLATE: //structure addresses
                break;
              case EOP_TYPE_3_BROWSER_CONTROL: //browser variables
                actionInputRecordObject3.add(getAllActionInputRecords().get(i).duplicate());
                break;
              default:
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
            }
            break;
          }
        }
      }
    }
    // Object 0 runs first, because the other objects depend on its outcome through statusPeig.
    if(!actionInputRecordObject0.isEmpty()) {
      extObject0.doUpdate(actIdRecord, this, actionInputRecordObject0, localLink);
    }
    // This check runs even when object 0 had nothing to do, so a non-OK status set earlier
    // (including a null status) stops the update here.
    if(statusPeig != PeigReturnCode.PEIG_RC_OK) {
      return;
    }
    if(!actionInputRecordObject1.isEmpty()) {
      extObject1.doUpdate(this, actionInputRecordObject1);
    }
    // The order is crypto, then browser control, then template. Later objects still run after an
    // earlier one fails; status is checked only once, after all three.
    if(!actionInputRecordObject3.isEmpty()) {
      extObject3.doUpdate(actIdRecord, this, actionInputRecordObject3, isPrimary);
    }
    if(!actionInputRecordObject2.isEmpty()) {
      extObjectExample.doUpdate(actIdRecord, this, actionInputRecordObject2, localLink);
    }
    if(statusPeig != PeigReturnCode.PEIG_RC_OK) {
      return;
    }
    // The updated local factor spid is recorded only when every object update left the status OK.
    getPeigCore().setUpdatedLfSpid(actIdRecord.getSpid());
    // The full refresh runs on both primary and secondary whenever an HA refresh is requested.
    if(isRedundatHARefresh) {//full refresh
      extObject0.doRedundantHomeAimFullRefresh(actIdRecord.getSpid(), this);
    }
  }
  
  PeigCoreIdRecord findExtObjectRecord(char[] oName, EOPTypeName oType, PeigObjectMethod oMethod, char[] spid) {
    // The lookup always uses this engine's current index.
    return peigCore.getMemory().findExtObjectRecord(oName, oType, oMethod, spid, index);
  }
  
  public int getIndex() {
    return index;
  }
  
  private ADUCIDrequest getRefuseRequest(){
    return r3RefuseRequest;
  }
  
  
  /**
   * Only checks that each stored profile maps to one of the four known object types, and throws
   * otherwise. Nothing is changed. With a last index of 0 or less the loop is skipped, so a record
   * holding a single object at index 0 is not checked. The loop bound includes the last index.
   */
  private void clearExObjectTemporaryFlags() throws Exception{
    if(actIdRecord == null) {
      return;
    }
    if (actIdRecord.getLastExtObjectIndex() <=0) {
        return;
      }
    for(int i = 0; i <= actIdRecord.getLastExtObjectIndex(); i++){
      EOPTypeName eoTypeIndex = PeigCoreMath.getExtObjectType((actIdRecord.getExtObjectProfile(i)));
      
      switch(eoTypeIndex){
        case EOP_TYPE_0_PEIG_MGMT:
          break;
        case EOP_TYPE_1_CRYPTO:
          break;
        case EOP_TYPE_2_TEMPLATE: {
          break;
        }
        case EOP_TYPE_3_BROWSER_CONTROL:
          break;
        default:
          throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
      }
    }
  }
  
  /**
   * The engine spid is preferred, then the secondary spid. The result may still be null when
   * neither is set.
   */
  void setFinalGuiSignals(PeigReturnCode status){
    char[] mySpid = null;
        if (spid != null) {
          mySpid = spid;
        }
        if (mySpid == null) {
          mySpid = getSecSpid();
        }
        if (status == PeigReturnCode.PEIG_RC_OK) {
          //success
          boolean isOrange = false;;
            // The orange flag comes from the first available record: the buffer filled from a
            // secondary PEIG, then the active record, then the active secondary record.
            if (idBuffer.getSpid() != null) {//get id from secondary PEIG with orange flag
              isOrange = PeigCoreMath.isUidOrange(idBuffer.getSecurityProfile());
            } else if (actIdRecord != null) {
              isOrange = PeigCoreMath.isUidOrange(actIdRecord.getSecurityProfile());
            }
            else {
              isOrange = PeigCoreMath.isUidOrange(getActSecIdRecord().getSecurityProfile());
            }
            // With the internal browser input type nothing is sent, on success or failure.
            if (getPeigCore().getInputType() != PeigInputType.PEIG_INP_TYPE_INTERNAL_BROWSER) {
              getPeigCore().getIO().finishAuthnectication(getPeigMessage(), isOrange, mySpid, getPeigCore().getGuiControl(), index);
            }
        } else {
          if (getPeigCore().getInputType() != PeigInputType.PEIG_INP_TYPE_INTERNAL_BROWSER) {//for browser will not sent to cmd line
            // A failure is never shown as orange.
            getPeigCore().getIO().finishAuthnectication(getPeigMessage(), false, mySpid, getPeigCore().getGuiControl(), index);
          }
        }
  }
   
  public void resetAsked() {//clear asked status
    asked = false;
    // oldStatus mirrors asked: 0 when cleared, 1 when set.
    oldStatus = 0;
  }
  
  public void setAsked() {
    asked = true;
    oldStatus = 1;
  }
  
  public boolean isAsked() {
    return asked;
  }
  
  
  public PeigCore getPeigCore() {
    return peigCore;
  }
  
  public void setStatusPeig(PeigReturnCode statusPeig) {
    this.statusPeig = statusPeig;
  }

  /**
   * get overall state of protocol execution
   *
   * @return status
   */
  public PeigReturnCode getStatusPeig() {
    // Null is reported as UNKNOWN. getPeigMessage reads the raw field instead and turns null into
    // KO.
    if (statusPeig == null) {
      return PeigReturnCode.PEIG_RC_UNKNOWN;
    }
    return statusPeig;
  }
  
  public PeigCoreMessageCode getPeigMessage(){
    // A null status converts to null, which is reported as KO.
    PeigCoreMessageCode status = convertPeigMessage(statusPeig);
    if(status == null){
      return PeigCoreMessageCode.KO;
    }
    return status;
  }
  
  /**
   * Static, so it can map codes without an engine. It returns null only for a null status. Every
   * code without a specific message, including any constant added later, maps to KO through the
   * default.
   */
  static public PeigCoreMessageCode convertPeigMessage(PeigReturnCode status){//for detail GUI info
    if(status == null){
      return null;
    }
    switch(status){
      case PEIG_RC_OK:
      // A missing response counts as success for the GUI message.
      case PEIG_RC_NBR: // no response = valid
        return PeigCoreMessageCode.OK;
      case PEIG_RC_ERR:
        return PeigCoreMessageCode.KO;
      case PEIG_RC_USP:  //unknown service provider
        return PeigCoreMessageCode.UNKNOWN_SERVICE_PROVIDER;
      case PEIG_RC_NAU:   //not accepted by user (confirmation failed)
        return PeigCoreMessageCode.NOT_ACCPTED_BY_USER;
      case PEIG_RC_UI: //unknown ID
        return PeigCoreMessageCode.UNVALID_ID;
      case AIM_RC_LI: //Locked ID 
        return PeigCoreMessageCode.LOCKED_ID;
      case AIM_RC_PTO: //Proccess Time Out 
        return PeigCoreMessageCode.PROCESS_TIMEOUT;
      case PEIG_RC_NTE:
        return PeigCoreMessageCode.NETWORK_ERROR;
      case PEIG_RC_SUV:
      case PEIG_RC_SPE://secondary peig processing error
        return PeigCoreMessageCode.SECONDARY_PEIG_ERROR;
      case PEIG_RC_DR:  //duplicated replica
        return PeigCoreMessageCode.DUPLICATE_REPLICA;
      case PEIG_RC_EOP: //unsuported replica mode
      case PEIG_RC_URM: // unknown replica mode
        return PeigCoreMessageCode.UNSUPPORTED_REPLICA_MODE;
      case PEIG_RC_RHE://replica home aim error
        return PeigCoreMessageCode.REPLICA_HOMEAIM_ERROR;
      case PEIG_RC_GRR: // globlal replica required
        return PeigCoreMessageCode.GLOBAL_REPLICA_REQUIRED;
      case PEIG_RC_DGR:
        return PeigCoreMessageCode.DUPLICIT_IDENTITY_GLOBAL_REPLICA_REQUIRED;
      case PEIG_RC_UTR://unstrusted replica - no serserver certificate found
        return PeigCoreMessageCode.UNTRUSTED_REPLICA;
      case PEIG_RC_REV://revoked identity 
        return PeigCoreMessageCode.REPLICA_VERIFICATION;
      case AIM_RC_MET: //meeting room enter time out
        return PeigCoreMessageCode.MEETING_ROOM_ENTER_TIMEOUT;
      case AIM_RC_MCT: //meeting room confirm time out
        return PeigCoreMessageCode.MEETING_ROOM_CONFIRM_TIMEOUT;
      case PEIG_RC_USSP://unknown secondary service provider
        return PeigCoreMessageCode.UNKNOWN_SECONDARY_SERVICE_PROVIDER;
      case PEIG_RC_SCE: //secondary commu error
        return PeigCoreMessageCode.SECONDARY_COMMUNICATION_ERROR;
      case AIM_RC_UMR://unknown meeting room
        return PeigCoreMessageCode.UNKNOWN_MEETING_ROOM;
      case AIM_RC_CMR:  //close meeting room
        return PeigCoreMessageCode.CLOSED_MEETING_ROOM;
      case AIM_RC_DMR: // duplicated meeting room
        return PeigCoreMessageCode.DUPLICIT_MEETING_ROOM;
      case AIM_RC_CTO://communication time out (Aim function blocking)
        return PeigCoreMessageCode.COMMUNICATION_TIME_OUT;
      case PEIG_RC_DI:  
        return PeigCoreMessageCode.DUPLICIT_IDENTITY;
      case AIM_RC_UU: //unknown Identity in aim
        return PeigCoreMessageCode.UNKNOWN_USER;
      case PEIG_RC_MI: //missing identity
        return PeigCoreMessageCode.MISSING_IDENTITY;
      case PEIG_RC_RSF:
        return PeigCoreMessageCode.REPLICA_SYNCHRONIZATION_FAILURE;
        case PEIG_RC_BLR: //may be use to refusing too large data package to micro controllers
        return PeigCoreMessageCode.REPLICA_IS_IMPOSIBLE;
        
        case PEIG_RC_UV: // unstrusted version
        case PEIG_RC_UPR: // unstrusted protocol
        case PEIG_RC_CR: // corrupted response
        case PEIG_RC_VI: // verification failed - response from PEIG was not verified successfully
        case PEIG_RC_NEO: // no external object
        case PEIG_RC_UOP: // unknown operation
        case PEIG_RC_NER: // no response
        case PEIG_RC_NU:   //null parameter, uninitialized object
        case PEIG_RC_NTD:  //null Thread pointer
        case PEIG_RC_LFM:  //local factor master required (pesonal id only)
        case PEIG_RC_COR:  //corrupted object
        case PEIG_RC_WFC:  //waiting for confirmation
        case PEIG_RC_DLV:  //Delivery error
        case PEIG_RC_NAP:   //NOt allowed Pair thread
        case PEIG_RC_CNS:   //Channel not secure
        case AIM_RC_UUS:    //unknow user signature in aim
        case AIM_RC_UTL:   // unknown timeline in aim
        case AIM_RC_DLN:   // null delivery
        case AIM_RC_UCC:   // unknow command content in aim
        case AIM_RC_NOP: //not opened channel
        case AIM_RC_STO: //sending TO on Channel Out
        case AIM_RC_UIL: //unknown inner data length
        case AIM_RC_ILM: //incorrect length message
        case AIM_RC_ISE: //inner data size error
        case AIM_RC_NSA: //not a secret area
        case AIM_RC_PNP: //particular not possible
        case AIM_RC_NS: //particular key not selected
        case AIM_RC_MRC: //meeting room creation error
        case PEIG_RC_AU:   //authorisatin required (even sucessfull defense may be auther=0)
        case AIM_RC_MRR: //meeting room reentered
        case AIM_RC_SLP: //secondary leaved during primary was waiting in meetin room
        case AIM_RC_DLQ: //unexpected delivery in queue
        case AIM_RC_PIS:   //PIS response
        case AIM_RC_BKA: //secondary leved - switch Back Aim
        case AIM_RC_SLP_TLS: //secondary left during primary waiting for query in self managed communication
        case AIM_RC_DLQ_TLS: //primary leaved during secondary waited for unique SID
        case AIM_RC_WAIT_FOR_BINDING_KEY_TLS: //secondary key not found
        case AIM_RC_BIM://both identity machine - invalid async request
        case AIM_RC_BEE://binding key exist
        case AIM_RC_UBM://unknow binding method
        case AIM_RC_MAD://missing or duplicated key (binding key, meeting id)
        case AIM_RC_BTO:// binding to
        case AIM_RC_PCD://packet check summ error
        case AIM_RC_ADM: //aim data format error
        case AIM_RC_AAF: //aim access denied
        case AIM_RC_PAF:   //particular access denied
        case AIM_RC_CAF://category access denied
        case AIM_RC_ACI:   //aim column index error
        
        case PEIG_RC_LLF://locked local factor
        case PEIG_RC_ULF:
        case PEIG_RC_SLS:
        case PEIG_RC_ALF:
        case PEIG_RC_ULT:
        case PEIG_RC_DLI:
        case PEIG_RC_NLF:
        case PEIG_RC_ICF:
        case AIM_RC_HCM:// hash change mod
        case AIM_RC_HCD:// HAsh change not possible during duplicit
        case PEIG_RC_OPV:
        case PEIG_RC_USF:
        case PEIG_RC_BLS:
        case PEIG_RC_LRD:
        case PEIG_RC_WLF:
        case PEIG_RC_DBI: // null be associated
        case PEIG_RC_DAI: //null be deleted
          
        case PEIG_RC_UFO:
        case AIM_RC_ASE:
        case AIM_RC_RSE:
        case PEIG_RC_REP:
        case PEIG_RC_IDP:
        case PEIG_RC_NIL:
        case PEIG_RC_LCI:
        case PEIG_RC_FAD:
        case AIM_RC_HAR:
        case PEIG_RC_PIR:
          
        case PEIG_CC_CLOSE_PEIG:
        case PEIG_CC_SEND_VIA_CMD:
        case PEIG_CC_OPEN_URL:
        case PEIG_CC_BACK_TO_QR:
        case PEIG_CC_BACK_TO_CALLER:
        case PEIG_CC_CALL_PEIG_GUI:
        case PEIG_CC_OPEN_INTERNAL_BROWSER:
        case PEIG_CC_OPEN_INTERNAL_SECURED_BROWSER:
          
        case AIM_RC_ORM:
        case AIM_RC_ORE: 
        case AIM_RC_PNE:        
        case AIM_RC_PNM: 
        case AIM_RC_PNR: 
        case AIM_RC_IFF:
        case PEIG_RC_DSV: 
        case PEIG_RC_FLS:
        case PEIG_RC_NOL:
        case AIM_RC_RIM: 
        case AIM_RC_RBE: 
        case AIM_RC_DLQ_CERT: 
        case AIM_RC_DLQ_CERT0: 
        case AIM_RC_DLQ_CERT2: 
        case AIM_RC_DLQ_CERT3: 
        case PEIG_RC_PNA: 
        case   PEIG_RC_RHM: 
        case AIM_RC_NFM: 
        case AIM_RC_SPM: 
        case  PEIG_RC_RLI: 
          // These codes are listed only to make the KO result explicit; default gives the same
          // answer.
          return PeigCoreMessageCode.KO;
        default:
          return PeigCoreMessageCode.KO;
    }
  }
  
  PeigCoreAuthMethod4 getAuthMethod4(){
    return authMethod4;
  }
  
  public PeigCoreExObject0 getExtObject0(){
    return extObject0;
  }
  
  PeigCoreExObject1 getExtObject1(){
    return extObject1;
  }
  
  byte[] getrKey2(){
    return rKey2;
  }
  
  void setExObjectIndex(int exObjectIndex){
    this.exObjectIndex = exObjectIndex;
  }
  
  int getExObjectIndex(){
    return exObjectIndex;
  }
  
  ExtObjectType getExObject(){
    return exObject;
  }
  
  void setNewExtObject(boolean isNewExtObject){
    this.isNewExtObject = isNewExtObject;
  }
  
  boolean isNewExtObject(){
    return isNewExtObject;
  }
}
