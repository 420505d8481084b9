package com.dralenia.peig_core;
import com.dralenia.iface.ADUCIDresponse;
import com.dralenia.peig_core.enums.EOPTypeName;
import com.dralenia.peig_core.enums.PeigObjectMethod;
import com.dralenia.peig_core.enums.PeigObjectParameter;
import com.dralenia.peig_core.enums.PeigReturnCode;
import com.dralenia.peig_core.local_factor.PeigLocalFactorIndex;
import com.dralenia.tools.Arrays;

import java.util.ArrayList;
import java.util.List;

import static com.dralenia.peig_core.enums.EOPTypeName.EOP_TYPE_0_PEIG_MGMT;
import static com.dralenia.peig_core.enums.PeigObjectMethod.POM_ENTER_MEETING_ROOM_BY_STORY;
import static com.dralenia.peig_core.enums.PeigObjectMethod.POM_INIT;
import static com.dralenia.peig_core.enums.PeigObjectMethod.POM_LIST;
import static com.dralenia.peig_core.enums.PeigObjectMethod.POM_PEIG_IDENTITY_LINK_END;
import static com.dralenia.peig_core.enums.PeigObjectMethod.POM_READ;
import static com.dralenia.peig_core.enums.PeigObjectMethod.POM_REPLICA_IDENTITY_LINK;
import static com.dralenia.peig_core.enums.PeigObjectMethod.POM_SYNCHRONIZE_UPDATE_PEIG_MAP;
import static com.dralenia.peig_core.enums.PeigObjectMethod.POM_VERIFY_LF;
import static com.dralenia.peig_core.enums.PeigObjectParameter.POMP_NONE;
import static com.dralenia.peig_core.enums.PeigObjectParameter.POMP_SYNC_PEIG_MAP_IL_PID;
import static com.dralenia.peig_core.enums.PeigObjectParameter.POMP_SYNC_PEIG_MAP_REFERENCE_AIM_SPID;
import static com.dralenia.peig_core.enums.PeigObjectParameter.POMP_SYNC_PEIG_MAP_SIGNATURE;
import static com.dralenia.peig_core.enums.PeigObjectParameter.POMP_SYNC_PEIG_MAP_TARGET_AIM_ID;
import static com.dralenia.peig_core.enums.PeigObjectParameter.POMP_SYNC_USER_REFERENCE_ID;
import static com.dralenia.peig_core.enums.PeigObjectParameter.POMP_USE_COMFORT_FACTOR;
import static com.dralenia.peig_core.enums.PeigObjectParameter.POMP_USE_PERSONAL_FACTOR;
import static com.dralenia.peig_core.enums.PeigObjectParameter.PO_PAR_OBJECT_NAME;
import static com.dralenia.peig_core.enums.PeigObjectParameter.PO_PROF_LF_STATUS;
import static com.dralenia.peig_core.enums.PeigReturnCode.PEIG_RC_NTD;
import static com.dralenia.peig_core.enums.PeigReturnCode.PEIG_RC_OK;
import static com.dralenia.peig_core.enums.PeigReturnCode.PEIG_RC_UNKNOWN;

public class PeigCoreExObject0 {
    protected boolean isPersonalFactor = false;                  //local factor: user personal
    protected boolean isComfortFactor = false;                   //local factor: user comfort

    private boolean isIlinkInitLF = false;

    private PeigReturnCode secondaryLfStatus = PeigReturnCode.PEIG_RC_UNKNOWN;
    protected PeigCoreExObject0LocalLink localLink;
    private PeigCoreIdRecord remoteIdRecord;

        /**
         * Replicates the identity link of actIdRecord to every remote AIM named by a
         * POMP_REPLICA_REMOTE_AIM parameter, through a new secondary PeigCore. It returns false
         * without doing anything while either the primary or the secondary core is already in
         * secondary AIM communication. It also returns false, with the engine status set, when any
         * AIM step fails. It returns true only after every remote AIM answered OK.
         */
        synchronized boolean replicaIdentityLink(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine, boolean isClean) throws Exception {
            if ((engine.getPeigCore() != null) //TODO checking IL layer betwen AIM
                    && (engine.getPeigCore().isSecondaryAimCommunication())) {
              return false;
            } else if (engine.getSecondaryPeigCore() != null
                       && engine.getSecondaryPeigCore().isSecondaryAimCommunication()){
              return false;
            }

            if (isClean) {
              engine.cleanInputAuthVector();
              engine.cleanOutputActionRecord();
            }
            // Remote AIM identification
            List<PeigCoreAimIdRecord> remoteAims = new ArrayList<>();
            //home AIM replica deploy
            if (engine.getActionInputRecord() != null && !engine.getActionInputRecord().isClearEmpty()
                    && engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_REPLICA_REMOTE_AIM)) {
              List<PeigCoreActionParameter> replicaAimsParam = engine.getActionInputRecord().getParameters(PeigObjectParameter.POMP_REPLICA_REMOTE_AIM);
              for (PeigCoreActionParameter item : replicaAimsParam) {
                PeigCoreAimIdRecord remoteAim = new PeigCoreAimIdRecord();
                remoteAim.setSpid(item.getCharParameterValue());
                // This local shadows the remoteIdRecord field; here the lookup only decides
                // whether the AIM is already known in memory.
                PeigCoreIdRecord remoteIdRecord = engine.getPeigCore().getMemory().findRecord(remoteAim.getSpid(), engine.getIndex());
                if (remoteIdRecord != null) { // remote AIM is in the memory
                  remoteAims.add(remoteAim);
                } else { // remote AIM is new
                  // For an AIM not in memory, the URL is taken from the secondary value of the
                  // parameter with the same SPID. A repeated SPID in the input therefore yields
                  // repeated entries.
                  for (PeigCoreActionParameter rItem : replicaAimsParam) {
                    PeigCoreAimIdRecord replicaAim = new PeigCoreAimIdRecord();
                    replicaAim.setSpid(rItem.getCharParameterValue());
                    replicaAim.setAimUrl(new String(rItem.getCharParameterSecondaryValue()));
                    if (Arrays.areEqual(remoteAim.getSpid(), replicaAim.getSpid())) {
                      remoteAims.add(replicaAim);
                    }
                  }
                }
              }
            }
            // Also reached when there is no action input record, it is empty, or it has no
            // POMP_REPLICA_REMOTE_AIM parameter.
            if (remoteAims.isEmpty()) {
              throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
            }

            // The secondary core shares the primary core's environment and R5 sender, so
            // engine.getPeigCore() must be set here.
            PeigCore peig = new PeigCore(engine.getIndex(), engine.getPeigCore().getPeigCoreEnv(), engine.getPeigCore().getR5Sender());

            //peigMap for local user
            PeigCoreActionRecord returnParam = new PeigCoreActionRecord();
            returnParam.setObjectType(EOP_TYPE_0_PEIG_MGMT);
            returnParam.setAction(POM_REPLICA_IDENTITY_LINK);
            returnParam.addActionParameter(POMP_SYNC_PEIG_MAP_TARGET_AIM_ID, actIdRecord.getSpid());

            List<PeigCoreActionRecord> sync = new ArrayList<>();
            sync.add(returnParam);
            peig.getEngine().setoType(EOP_TYPE_0_PEIG_MGMT);
            peig.getEngine().setoMethod(POM_REPLICA_IDENTITY_LINK);

            // The field remoteIdRecord is overwritten for each AIM. After the loop it holds the
            // record of the last AIM, which identityLinkEnd passes on to local factor
            // verification.
            for (PeigCoreAimIdRecord theAim : remoteAims) {
              remoteIdRecord = engine.getPeigCore().getMemory().findRecord(theAim.getSpid(), engine.getIndex());;
              //synchro AimSpids
              for (char[] item : engine.getSxSpid()) {
                peig.getEngine().addSxSpid(item);
              }
              try {
                // An AIM unknown in memory first gets the home PEIG map appended after returnParam
                // and is called with the replica init flag. A known AIM gets only returnParam,
                // sent to its stored URL and SPID.
                if (remoteIdRecord == null) { //sync remote Aim peig map
                  //get home PeigMap from home ILP
                  List<PeigCoreActionRecord> peigMaps = new ArrayList<>();
                  try {
                    peigMaps = getHomePeigMap(theAim.getSpid(), theAim.getAimUrl(), actIdRecord, engine, true);
                    if (engine.getStatusPeig() != PEIG_RC_OK) {
                      engine.setStatusPeig(peig.getEngine().getStatusPeig());
                      return false;
                    }
                  } catch (Exception e) {
                    // The exception is matched by exact message text, trailing space included. A
                    // secondary communication error becomes PEIG_RC_SCE and false; any other
                    // exception propagates to the caller.
                    if ("PEIG Core - secondary communication error ".equals(e.getMessage())) {
                      engine.setStatusPeig(PeigReturnCode.PEIG_RC_SCE);
                      return false;
                    } else {
                      throw e;
                    }
                  }

                  // The list is rebuilt so that maps fetched for one AIM are never sent to
                  // another.
                  sync = new ArrayList<>();
                  sync.add(returnParam);
                  peig.getEngine().setoType(EOP_TYPE_0_PEIG_MGMT);
                  peig.getEngine().setoMethod(POM_REPLICA_IDENTITY_LINK);

                  for (PeigCoreActionRecord peigMap : peigMaps) {
                    sync.add(peigMap);
                  }
                  peig.getEngine().setReplicaIdentityLinkInit(true);
                  peig.secondaryAimCommunication(peig.getEngine(), theAim.getAimUrl(), theAim.getSpid(), sync, 2, true, false, false);
                } else {
                  peig.secondaryAimCommunication(peig.getEngine(), remoteIdRecord.getAimUrl(), remoteIdRecord.getSpid(), sync, 0, true, false, false);
                }
              } catch (Exception e) {
                if ("PEIG Core - secondary communication error ".equals(e.getMessage())) {
                  engine.setStatusPeig(PeigReturnCode.PEIG_RC_SCE);
                  return false;
                } else {
                  throw e;
                }
              }
              // The secondary SPID is kept in the engine even when the status check below fails.
              engine.addSxSpid(peig.getEngine().getSecSpid());

              if (peig.getEngine().getStatusPeig() != PEIG_RC_OK) {
                engine.setStatusPeig(peig.getEngine().getStatusPeig());;
                return false;
              }

              //get peigMap from remote AIM e.g.: for ELRs
              PeigCoreActionRecord remoteAimRecords = new PeigCoreActionRecord();
              for (PeigCoreActionRecord record : peig.getEngine().getAllActionInputRecords()) {
                if (record.getAction() == POM_SYNCHRONIZE_UPDATE_PEIG_MAP) {
                  remoteAimRecords.setAction(POM_SYNCHRONIZE_UPDATE_PEIG_MAP);
                  List<PeigCoreActionParameter> parameters = record.getParameters();
                  for (int i = 0; i < parameters.size(); i++) {
                    if (parameters.get(i).getParameterName() == POMP_SYNC_PEIG_MAP_REFERENCE_AIM_SPID
                        || parameters.get(i).getParameterName() == POMP_SYNC_PEIG_MAP_IL_PID
                        || parameters.get(i).getParameterName() == POMP_SYNC_USER_REFERENCE_ID
                        || parameters.get(i).getParameterName() == POMP_SYNC_PEIG_MAP_SIGNATURE) {
                      PeigCoreActionParameter parameter = new PeigCoreActionParameter();
                      parameter.setParameterName(parameters.get(i).getParameterName());
                      parameter.setByteParameterValue(parameters.get(i).getByteParameterValue());
                      parameter.setByteParameterSecondaryValue(parameters.get(i).getByteParameterSecondaryValue());
                      parameter.setCharParameterValue(parameters.get(i).getCharParameterValue());
                      parameter.setCharParameterSecondaryValue(parameters.get(i).getCharParameterSecondaryValue());
                      remoteAimRecords.addParameter(parameter);
                    }
                  }
                }
              }
              engine.addActionOutputRecord(remoteAimRecords);
            }

            // Reached only when every remote AIM succeeded.
            engine.setSecondaryPeigCore(peig);
            return true;
    }

    /**
     * Works on the engine's active secondary ID record: it makes sure a PEIG management object
     * exists and updates its local factors. When isVerifyLf is set it also verifies the enabled
     * factors and keeps the result for verifyIdentityLinkLocalFactor.
     */
    synchronized void secondaryLink(PeigCoreEngine engine, boolean isVerifyLf) throws Exception {
        int xObjectIndex = PeigCoreMath.findExtObject(null, EOP_TYPE_0_PEIG_MGMT, POM_INIT, engine.getActSecIdRecord());
        // Integer.MAX_VALUE means not found. An empty record and profile are added, then the
        // object is looked up again.
        if (xObjectIndex == Integer.MAX_VALUE) {
            PeigCoreExtObjectRecord extData = new PeigCoreExtObjectRecord();
            PeigCoreExtObjectProfile extProf = new PeigCoreExtObjectProfile();
            extProf.setExtObjectType(EOP_TYPE_0_PEIG_MGMT);
            engine.getActSecIdRecord().addExObjectRecord(extData, extProf);
            xObjectIndex = PeigCoreMath.findExtObject(null, EOP_TYPE_0_PEIG_MGMT, POM_INIT , engine.getActSecIdRecord());
        }
        engine.getLocalFactorMain().getUpdate().updateLf(engine.getActSecIdRecord(), engine, engine.getActSecIdRecord().getExtObjectRecord(xObjectIndex), engine.getAllActionInputRecords(), localLink);

        if (isVerifyLf) {
          engine.getLocalFactorMain().cleanLocalFactorBufferMultiuse(); //clear the multiuse local factor buffer before verification

          // The status is reset so a result from an earlier link is not reused. With both factors
          // enabled, the comfort result overwrites the personal one.
          secondaryLfStatus = PEIG_RC_UNKNOWN;

          if (isPersonalFactor) {
              //TODO preferred LF
              secondaryLfStatus = engine.getLocalFactorMain().getControl().verifyLocalFactor(engine.getActSecIdRecord(), engine, POMP_USE_PERSONAL_FACTOR, true, false);
              //give the right to use the local factors across linked AIM
              PeigLocalFactorIndex lf = engine.getLocalFactorMain().getLocalFactorIndexByMethod(POMP_USE_PERSONAL_FACTOR, engine.getActSecIdRecord().getSpid());
              // Integer.MIN_VALUE means this SPID has no such factor; the output parameter is
              // added either way.
              if (lf.getLocalFactorIndex() != Integer.MIN_VALUE) {
                engine.getLocalFactorMain().setLocalFactorBufferMultiuse(lf.getLocalFactorIndex());// TODO having to be reset after EOP managemnt action LF verification
              }
             engine.getActionOutputRecord().addActionParameter(POMP_USE_PERSONAL_FACTOR);
          }
          if (isComfortFactor) {
              //TODO preferred LF
              secondaryLfStatus = engine.getLocalFactorMain().getControl().verifyLocalFactor(engine.getActSecIdRecord(), engine, POMP_USE_COMFORT_FACTOR, true, false);

              //give the right to use the local factors across linked AIM
              PeigLocalFactorIndex lf = engine.getLocalFactorMain().getLocalFactorIndexByMethod(POMP_USE_COMFORT_FACTOR, engine.getActSecIdRecord().getSpid());
              if (lf.getLocalFactorIndex() != Integer.MIN_VALUE) {
                // When the personal factor substitutes the comfort factor, the personal factor
                // index is the one granted for multiuse.
                if (engine.getLocalFactorMain().getUtils().isPersonalFactorSubstitutesComfortFactor()) {
                  engine.getLocalFactorMain().setLocalFactorBufferMultiuse(engine.getLocalFactorMain().getPersonalFactorIndex());
                }
                else {
                  engine.getLocalFactorMain().setLocalFactorBufferMultiuse(engine.getLocalFactorMain().getComfortFactorIndex());
                }
              }
              engine.getActionOutputRecord().addActionParameter(POMP_USE_COMFORT_FACTOR);
          }
        }
    }

    /**
     * Verifies local factors against remoteIdRecord, which stays null until replicaIdentityLink
     * has run. Only when the response carries an AOK is the waiting request cleared and the status
     * set to OK.
     */
    void identityLinkEnd(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine, ADUCIDresponse response) throws Exception {
        //verify the local factors
        finishVerifyLocalFactor(actIdRecord, engine, remoteIdRecord, null, POMP_NONE);
        if (response.getAok() != null) { //TODO integrate in finishVerifyLocalFactor
          if (engine.getWaitingControl() != null) {
            engine.getWaitingControl().setWaitingRequest(false);
          }
          engine.setStatusPeig(PEIG_RC_OK);
        }
    }

    /**
     * Does nothing once the ilink init flag is set. Unlike the other methods it throws instead of
     * creating a missing POM_VERIFY_LF object. On a secondary error no factor is verified and NTD
     * is reported, but the multiuse grants are still withdrawn.
     */
    private synchronized void verifyIdentityLinkLocalFactor(PeigCoreEngine engine, boolean isSecondaryError) throws Exception {
        //check the flag
        if (isIlinkInitLF()) {// return if the flag is set up
          return;
        }

        int xObjectIndex = PeigCoreMath.findExtObject(null, EOP_TYPE_0_PEIG_MGMT, POM_VERIFY_LF, engine.getActIdRecord());

        if (xObjectIndex == Integer.MAX_VALUE) {
          throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }

        //-- local factors processing --
           if (!isSecondaryError) {
             // UNKNOWN remains only when no factor is enabled, and then no status parameter is
             // added. With both factors enabled, the comfort result is the one reported.
             PeigReturnCode lfStatus = PEIG_RC_UNKNOWN;
             if (isPersonalFactor) {
               lfStatus = engine.getLocalFactorMain().getControl().verifyLocalFactor(engine.getActIdRecord(), engine, POMP_USE_PERSONAL_FACTOR, true, false);
             }
             if (isComfortFactor) {
               lfStatus = engine.getLocalFactorMain().getControl().verifyLocalFactor(engine.getActIdRecord(), engine, POMP_USE_COMFORT_FACTOR, true, false);
             }
             if (lfStatus != PEIG_RC_UNKNOWN) {
               engine.getActionOutputRecord().addStatusParameter(PO_PROF_LF_STATUS, lfStatus);
             }

             //postpone the AOK to the identity link end
             engine.setoType(EOP_TYPE_0_PEIG_MGMT);
             engine.setoMethod(POM_PEIG_IDENTITY_LINK_END);
             engine.setAokPosponedExtObject(EOP_TYPE_0_PEIG_MGMT, POM_PEIG_IDENTITY_LINK_END);
             //second AIM local factor wrap-up
             if (secondaryLfStatus == PeigReturnCode.PEIG_RC_OK) {
                 if (isPersonalFactor) {
                     engine.getSecondaryPeigCore().getEngine().getLocalFactorMain().getUtils().confirmPersonalFactorSuccess(engine.getSecondaryPeigCore().getEngine().getActSecIdRecord(), engine.getSecondaryPeigCore().getEngine(), engine.getSecondaryPeigCore().getEngine().getLocalFactorMain().getLocalFactorIndexByMethod(POMP_USE_PERSONAL_FACTOR, engine.getSecondaryPeigCore().getEngine().getActSecIdRecord().getSpid()), POMP_NONE);
                 }
                 if (isComfortFactor) {
                     engine.getSecondaryPeigCore().getEngine().getLocalFactorMain().getUtils().confirmComfortFactorSuccess(engine.getSecondaryPeigCore().getEngine().getActSecIdRecord(), engine.getSecondaryPeigCore().getEngine(), POMP_NONE);
                 }
             }
           }
           else {
             engine.getActionOutputRecord().addStatusParameter(PO_PROF_LF_STATUS, PEIG_RC_NTD);
           }
           // Withdraws the multiuse grants made in secondaryLink, using the home AIM's index and
           // falling back to the secondary AIM's index.
           if (isPersonalFactor) {
             PeigLocalFactorIndex lf = engine.getLocalFactorMain().getLocalFactorIndexByMethod(POMP_USE_PERSONAL_FACTOR, engine.getActIdRecord().getSpid());
             if (lf.getLocalFactorIndex() != Integer.MIN_VALUE) {
               engine.getLocalFactorMain().resetLocalFactorBufferMultiuse(lf.getLocalFactorIndex());
             }
             else {// the home AIM has no personal factor
                 lf = engine.getLocalFactorMain().getLocalFactorIndexByMethod(POMP_USE_PERSONAL_FACTOR, engine.getSecondaryPeigCore().getEngine().getActSecIdRecord().getSpid());
                  if (lf.getLocalFactorIndex() != Integer.MIN_VALUE) {
                    engine.getLocalFactorMain().resetLocalFactorBufferMultiuse(lf.getLocalFactorIndex());
                  }
             }
           }
           if (isComfortFactor) {
             PeigLocalFactorIndex lf = engine.getLocalFactorMain().getLocalFactorIndexByMethod(POMP_USE_COMFORT_FACTOR, engine.getActIdRecord().getSpid());
             if (lf.getLocalFactorIndex() != Integer.MIN_VALUE) {
               engine.getLocalFactorMain().resetLocalFactorBufferMultiuse(lf.getLocalFactorIndex());
               // The comfort factor index is reset as well, because secondaryLink may have granted
               // that index rather than the one found.
               engine.getLocalFactorMain().resetLocalFactorBufferMultiuse(engine.getLocalFactorMain().getComfortFactorIndex());
             }
             else {// the home AIM has no comfort factor
                 lf = engine.getLocalFactorMain().getLocalFactorIndexByMethod(POMP_USE_COMFORT_FACTOR, engine.getSecondaryPeigCore().getEngine().getActSecIdRecord().getSpid());
                 if (lf.getLocalFactorIndex() != Integer.MIN_VALUE) {
                   engine.getLocalFactorMain().resetLocalFactorBufferMultiuse(lf.getLocalFactorIndex());
                   engine.getLocalFactorMain().resetLocalFactorBufferMultiuse(engine.getLocalFactorMain().getComfortFactorIndex());
                 }
             }
           }
    }

    // Object, description and user ELR methods
   synchronized void read(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine) throws Exception {
        // Reports the name, type and execute rights of the PEIG management object; the status is
        // NTD when no object is found.
        int xObjectIndex = PeigCoreMath.findExtObject(null, EOP_TYPE_0_PEIG_MGMT, POM_READ, actIdRecord);
        if (xObjectIndex == Integer.MAX_VALUE) {
          PeigCoreExtObjectRecord extData = new PeigCoreExtObjectRecord();
          PeigCoreExtObjectProfile extProf = new PeigCoreExtObjectProfile();
          extProf.setExtObjectType(EOP_TYPE_0_PEIG_MGMT);
          actIdRecord.addExObjectRecord(extData, extProf);
          xObjectIndex = PeigCoreMath.findExtObject(null, EOPTypeName.EOP_TYPE_0_PEIG_MGMT, POM_ENTER_MEETING_ROOM_BY_STORY, actIdRecord);
        }
        engine.getLocalFactorMain().getUpdate().updateLf(actIdRecord, engine, actIdRecord.getExtObjectRecord(xObjectIndex), engine.getAllActionInputRecords(), localLink);
        //verify ELR object existence
        if (xObjectIndex != Integer.MAX_VALUE) {
          if (actIdRecord.getExtObjectRecord(xObjectIndex).getObjectName() != null) {
              engine.getActionOutputRecord().setObjectName(actIdRecord.getExtObjectRecord(xObjectIndex).getObjectName());
          }
          engine.getActionOutputRecord().setObjectType(EOP_TYPE_0_PEIG_MGMT);

          int i = 0;
          // Execute rights are read from index 0 up to the first null SPID. A null at index 0 adds
          // no rights.
          if (actIdRecord.getExtObjectProfile(xObjectIndex).getSpidOfObjectExecuteRight(0) != null) {
              do {
                  engine.getActionOutputRecord().addObjectAccessRight(actIdRecord.getExtObjectProfile(xObjectIndex).getSpidOfObjectExecuteRight(i), actIdRecord.getExtObjectProfile(xObjectIndex).getMethodOfObjectExecuteRight(i));
                  i++;
              } while (actIdRecord.getExtObjectProfile(xObjectIndex).getSpidOfObjectExecuteRight(i) != null);
          }
        }
        else {
          engine.setStatusPeig(PEIG_RC_NTD);
        }
    }

    synchronized void list(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine) throws Exception {
        int xObjectIndex = PeigCoreMath.findExtObject(null, EOP_TYPE_0_PEIG_MGMT, POM_LIST, actIdRecord);
        if (xObjectIndex == Integer.MAX_VALUE) {
            PeigCoreExtObjectRecord extData = new PeigCoreExtObjectRecord();
            PeigCoreExtObjectProfile extProf = new PeigCoreExtObjectProfile();
            extProf.setExtObjectType(EOP_TYPE_0_PEIG_MGMT);
            actIdRecord.addExObjectRecord(extData, extProf);
            xObjectIndex = PeigCoreMath.findExtObject(null, EOP_TYPE_0_PEIG_MGMT, POM_INIT , actIdRecord);
        }
        engine.getLocalFactorMain().getUpdate().updateLf(actIdRecord, engine, actIdRecord.getExtObjectRecord(xObjectIndex), engine.getAllActionInputRecords(), localLink);
        // static types are listed by their type name, the others by their object name
        for (int i = 0; i <= engine.getActIdRecord().getLastExtObjectIndex(); i++) {
          EOPTypeName objectType = engine.getActIdRecord().getExtObjectProfile(i).getExtObjectType();
          if (PeigCoreMath.isStaticType(objectType)) {
            engine.getActionOutputRecord().addActionParameter(PO_PAR_OBJECT_NAME, objectType.getValue().toCharArray());
          }
          else {
            engine.getActionOutputRecord().addActionParameter(PO_PAR_OBJECT_NAME, engine.getActIdRecord().getExtObjectRecord(i).getObjectName());
          }
        }
    }


}
