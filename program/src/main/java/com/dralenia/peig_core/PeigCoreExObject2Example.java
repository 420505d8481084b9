/*
 * Handles the template-type extended object (EOP_TYPE_2_TEMPLATE) of an identity record: creating
 * it with its local factors, reading it, deleting it, granting and withdrawing execute rights, and
 * applying synchronized profile updates. Initialization is split into two calls that share
 * instance state. init1 finds or creates the object and records the request in oName, newObject
 * and the two factor flags, then arms a waiting control; init2 later reads those fields to create
 * the factors and queue synchronization output. Every lookup goes through
 * PeigCoreMath.findExtObject, where -1 and Integer.MAX_VALUE both mean not found, and results are
 * reported through the engine's status and action output record.
 */
package com.dralenia.peig_core;

import com.dralenia.env.PeigCoreR5Convertor_ref;
import com.dralenia.iface.ADUCIDresponse;
import com.dralenia.peig_core.enums.AuthVectorType;
import com.dralenia.peig_core.enums.EOPTypeName;
import com.dralenia.peig_core.enums.PeigObjectMethod;
import com.dralenia.peig_core.enums.PeigObjectParameter;
import com.dralenia.peig_core.enums.PeigReturnCode;
import com.dralenia.peig_core.local_factor.PeigLocalFactorIndex;

import java.util.List;

public class PeigCoreExObject2Example {
    /**
     * Set by init1 from the POMP_USE_PERSONAL_FACTOR and POMP_USE_COMFORT_FACTOR parameters and
     * read by init2 to choose which local factors to create; init1 resets both to false on every
     * call.
     */
    private boolean isPersonalFactor = false, isComfortFactor = false;
    /**
     * Name of the object being worked on; init1 sets it from the action input and doUpdate from
     * the synchronization record, and init2 reuses it for its own lookup, so init2 depends on the
     * value left by the last of these calls on this instance.
     */
    private char[] oName = null;
    /**
     * True only when the last init1 had to create the object; init2 then creates the requested
     * factors without first checking whether existing ones can be verified.
     */
    private boolean newObject = false;

    /**
     * First init step: makes sure the object exists and applies local-factor updates. It then
     * either ends with PEIG_RC_NTD when there is nothing to do, or prepares a management object, a
     * postponed method output and a waiting request so that init2 can run after the wait. Throws
     * UnsupportedOperationException when no input record of the template type is found.
     */
    synchronized void init1(final PeigCoreIdRecord actIdRecord, PeigCoreEngine engine) throws Exception {
        // OK, we have to find embedded object data profile
        oName = engine.getActionInputRecord().getObjectName();
        // Cleared first so that creation in an earlier call does not carry over into this one.
        this.newObject = false;

        int xObjectIndex = PeigCoreMath.findExtObject(this.oName, EOPTypeName.EOP_TYPE_2_TEMPLATE, PeigObjectMethod.POM_INIT, actIdRecord);

        // find input data
        int inputIndex = -1;
        // Keeps the last input record whose type is the template type; for records of types
        // [template, other, template] inputIndex ends at 2. A clear-empty primary record skips the
        // scan and so leads to the exception below.
        if (engine.getActionInputRecord() != null && !engine.getActionInputRecord().isClearEmpty()) {
            for (int i = 0; i < engine.getAllActionInputRecords().size(); i++) {
                if (engine.getAllActionInputRecords().get(i).getObjectType() == EOPTypeName.EOP_TYPE_2_TEMPLATE) {
                    inputIndex = i;
                }
            }
        }
        // Without a template-type input record there are no parameters to work from, so the whole
        // init is refused.
        if (inputIndex == -1) {
            throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }
        
        // Both not-found results lead to a new record and profile built from the input parameters,
        // with the AIM URL taken from the core.
        if (xObjectIndex == -1 || xObjectIndex == Integer.MAX_VALUE) {
            // object does not exists. LF setting must be allowed
            PeigCoreExtObjectRecord xObjectData = new PeigCoreExtObjectRecord();
            this.newObject = true;
            xObjectData.setObjectName(this.oName);
            xObjectData.setAimUrl(engine.getPeigCore().getAimUrl());
            
            PeigCoreExtObjectProfile objProfile = new PeigCoreExtObjectProfile();
            objProfile.setExtObjectType(EOPTypeName.EOP_TYPE_2_TEMPLATE);

            // Each profile setting is copied only when its parameter is present; an absent one
            // leaves whatever value a new PeigCoreExtObjectProfile starts with.
            if (engine.getAllActionInputRecords().get(inputIndex).isActionParameter(PeigObjectParameter.PO_PROF_LF_LOCK_DELAY) == true) {
                objProfile.setLfLockDelay(engine.getAllActionInputRecords().get(inputIndex).getIntegerActionParameter(PeigObjectParameter.PO_PROF_LF_LOCK_DELAY));
            }
            if (engine.getAllActionInputRecords().get(inputIndex).isActionParameter(PeigObjectParameter.PO_PROF_LF_LOCK_BUNDLE_COUNT) == true) {
                objProfile.setLfLockBundleCount(engine.getAllActionInputRecords().get(inputIndex).getIntegerActionParameter(PeigObjectParameter.PO_PROF_LF_LOCK_BUNDLE_COUNT));
            }
            if (engine.getAllActionInputRecords().get(inputIndex).isActionParameter(PeigObjectParameter.PO_PROF_LF_BUFFER_TIME) == true) {
                objProfile.setLfBufferTime(engine.getAllActionInputRecords().get(inputIndex).getIntegerActionParameter(PeigObjectParameter.PO_PROF_LF_BUFFER_TIME));
            }
            if (engine.getAllActionInputRecords().get(inputIndex).isActionParameter(PeigObjectParameter.PO_PROF_LF_BUFFER_REFRESH_ENABLED) == true) {
                objProfile.setLocalFactorBufferRefreshEnabled(engine.getAllActionInputRecords().get(inputIndex).getBooleanActionParameter(PeigObjectParameter.PO_PROF_LF_BUFFER_REFRESH_ENABLED));
            }
            actIdRecord.addExObjectRecord(xObjectData, objProfile);
            
            // Looked up again because the index of the record just added is only known through
            // findExtObject.
            xObjectIndex = PeigCoreMath.findExtObject(this.oName, EOPTypeName.EOP_TYPE_2_TEMPLATE, PeigObjectMethod.POM_INIT, actIdRecord);
        }
        // Runs the local-factor update on the found or new object with all input records and no
        // local link.
        engine.getLocalFactorMain().getUpdate().updateLf(actIdRecord, engine, actIdRecord.getExtObjectRecord(xObjectIndex), engine.getAllActionInputRecords(), null);

        // We have to read action parameters from action record
        this.isPersonalFactor = false; this.isComfortFactor = false;

        if (engine.getActionInputRecord() != null) {
            // Only the presence of the parameter is tested, not its value.
            if (engine.getAllActionInputRecords().get(inputIndex).isActionParameter(PeigObjectParameter.POMP_USE_PERSONAL_FACTOR) == true) {
                this.isPersonalFactor = true;
            }
            if (engine.getAllActionInputRecords().get(inputIndex).isActionParameter(PeigObjectParameter.POMP_USE_COMFORT_FACTOR) == true) {
                this.isComfortFactor = true;
            }
        }

        // An existing object with neither factor requested has nothing to do; a new object
        // continues even without factor parameters, so the wait and init2 still follow.
        if ((this.newObject == false) && (this.isPersonalFactor == false) && (this.isComfortFactor == false) ) {
            engine.setStatusPeig(PeigReturnCode.PEIG_RC_NTD); // no parameters
            return;
        }

        // OK first - init a new IDmgmt, because object will be locked etc
        engine.getExtObject0().initMgmtObject(actIdRecord, engine);

        // Push method output
        engine.setAokPosponedExtObject(EOPTypeName.EOP_TYPE_2_TEMPLATE, PeigObjectMethod.POM_INIT);
        // Prepare waiting control
        // set objectType & initParams
        PeigCoreWaitControlRecord waitControl = new PeigCoreWaitControlRecord();
        // The wait uses the input record's waiting command and its PO_PAR_WAITING_DELAY value, and
        // records the template type and POM_INIT as the object and method being waited on.
        waitControl.setCommand(engine.getAllActionInputRecords().get(inputIndex).getActionWaitingCommand());
        waitControl.setDelay(engine.getAllActionInputRecords().get(inputIndex).getIntegerActionParameter(PeigObjectParameter.PO_PAR_WAITING_DELAY));
        waitControl.setWaitingRequest(true);
        waitControl.setPersonalObjectType(EOPTypeName.EOP_TYPE_2_TEMPLATE);
        waitControl.setPersonalObjectMethod(PeigObjectMethod.POM_INIT);
        engine.setWaitingControl(waitControl);
        // The output carries the name as stored in the identity record.
        engine.getActionOutputRecord().setObjectName(actIdRecord.getExtObjectRecord(xObjectIndex).getObjectName());
    }

    /**
     * Second init step, using oName, newObject and the factor flags left by init1. For each
     * requested factor it either reports PEIG_RC_DLI and stops, when an existing object already
     * has a verifiable factor of that kind, or creates the factor and adds its status as
     * PO_PROF_LF_STATUS. A failed creation ends the method with the object's name and type in the
     * output. Personal is handled before comfort, so a stop in the personal branch skips the
     * comfort factor, synchronization and the final store.
     */
    void init2(final PeigCoreIdRecord actIdRecord, PeigCoreEngine engine) throws Exception {
        // first find requested LF and store if it will be update
        int xObjectIndex = PeigCoreMath.findExtObject(this.oName, EOPTypeName.EOP_TYPE_2_TEMPLATE, PeigObjectMethod.POM_INIT, actIdRecord);
        // The management object is found by type alone (null name); its index is needed for the
        // link synchronization at the end.
        int xMgmtObjectIndex = PeigCoreMath.findExtObject(null, EOPTypeName.EOP_TYPE_0_PEIG_MGMT, PeigObjectMethod.POM_INIT, actIdRecord);
        PeigCoreExtObjectRecord xObjectData = actIdRecord.getExtObjectRecord(xObjectIndex);

        // PERSONAL FACTOR
        if (this.isPersonalFactor == true) {
            // an existing object whose personal factor can already be verified is left as it is
            if(this.newObject == false && engine.getLocalFactorMain().getControl().canLocalFactorBeVeryfied(actIdRecord, AuthVectorType.AUTH_VECTOR_ITEM_PERSONAL_FACTOR, engine)) {
                    engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.PO_PROF_LF_STATUS, PeigReturnCode.PEIG_RC_DLI);
                    engine.getActionOutputRecord().setObjectName(xObjectData.getObjectName());
                    return;
            }
            // create the personal factor
            PeigLocalFactorIndex referenceAuthItem = engine.getLocalFactorMain().getControl().createLocalFactor(actIdRecord, engine, xObjectIndex,  PeigObjectParameter.POMP_USE_PERSONAL_FACTOR, AuthVectorType.AUTH_VECTOR_ITEM_PERSONAL_FACTOR, PeigObjectParameter.POMP_NONE);
            // Any status other than PEIG_RC_OK returns before synchronization and before the
            // record is written back.
            if (referenceAuthItem.getStatus() != PeigReturnCode.PEIG_RC_OK) {
                engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.PO_PROF_LF_STATUS, referenceAuthItem.getStatus());
                engine.getActionOutputRecord().setObjectName(xObjectData.getObjectName());
                engine.getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_2_TEMPLATE);
                return;
            }
            // A successful creation is reported too, so with both factors requested the output can
            // hold two PO_PROF_LF_STATUS entries.
            engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.PO_PROF_LF_STATUS, referenceAuthItem.getStatus());
        } // Personal factor
        // COMFORT FACTOR
        if (this.isComfortFactor == true) {
            // an existing object whose comfort factor can already be verified is left as it is
            if(this.newObject == false && engine.getLocalFactorMain().getControl().canLocalFactorBeVeryfied(actIdRecord, AuthVectorType.AUTH_VECTOR_ITEM_COMFORT_FACTOR, engine)) {
                    engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.PO_PROF_LF_STATUS, PeigReturnCode.PEIG_RC_DLI);
                    engine.getActionOutputRecord().setObjectName(xObjectData.getObjectName());
                    return;
            }
            // create the comfort factor
            PeigLocalFactorIndex referenceAuthItem = engine.getLocalFactorMain().getControl().createLocalFactor(actIdRecord, engine, xObjectIndex,  PeigObjectParameter.POMP_USE_COMFORT_FACTOR, AuthVectorType.AUTH_VECTOR_ITEM_COMFORT_FACTOR, PeigObjectParameter.POMP_NONE);
            if (referenceAuthItem.getStatus() != PeigReturnCode.PEIG_RC_OK) {
                engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.PO_PROF_LF_STATUS, referenceAuthItem.getStatus());
                engine.getActionOutputRecord().setObjectName(xObjectData.getObjectName());
                engine.getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_2_TEMPLATE);
                return;
            }
            engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.PO_PROF_LF_STATUS, referenceAuthItem.getStatus());
        } // Comfort factor

        // With PEIG encryption on, synchronization output is prepared in this order: local-factor
        // data, then this object's parameters and link through doSynchronize, then the link of the
        // management object.
        if (engine.getLocalFactorMain().isPeigEncryption() == true) {
            // do synchronization
            engine.getLocalFactorMain().getSynchro().prepareSyncLfData(engine, null);
            doSynchronize(actIdRecord, engine, xObjectIndex);
            engine.getLocalFactorMain().getSynchro().prepareSyncLfLink(actIdRecord, engine, xMgmtObjectIndex);
        }
        
        engine.getActionOutputRecord().setObjectName(xObjectData.getObjectName());
        // Writes the record back at the same index so that changes made through xObjectData stay
        // in the identity record.
        actIdRecord.setExtObjectRecord(xObjectData, xObjectIndex);              // store the updated record
    }

    /**
     * Looks up the requested object for POM_READ, refreshes its local factors, and puts its stored
     * name and type in the output; with POMP_ALL it also copies every execute right of the
     * profile. A missing object gives PEIG_RC_NEO and no output.
     */
    synchronized void read(final PeigCoreIdRecord actIdRecord, PeigCoreEngine engine) throws Exception {
        char[] requestedName = engine.getActionInputRecord().getObjectName();
        // OK, we have to find embedded object data profile
        int xObjectIndex = PeigCoreMath.findExtObject(requestedName, EOPTypeName.EOP_TYPE_2_TEMPLATE, PeigObjectMethod.POM_READ, actIdRecord);
        if (xObjectIndex != -1 && xObjectIndex != Integer.MAX_VALUE) {
            engine.getLocalFactorMain().getUpdate().updateLf(actIdRecord, engine, actIdRecord.getExtObjectRecord(xObjectIndex), engine.getAllActionInputRecords(), null);
            engine.getActionOutputRecord().setObjectName(actIdRecord.getExtObjectRecord(xObjectIndex).getObjectName());
            engine.getActionOutputRecord().setObjectType(actIdRecord.getExtObjectProfile(xObjectIndex).getExtObjectType());

            if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_NONE)) {
            }
            // profile
            if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_ALL)) {
                // Execute rights are walked by index from 0 until the next SPID is null; with
                // SPIDs at 0 and 1 and null at 2, rights 0 and 1 are added. This first check keeps
                // an object without rights from adding an entry for index 0.
                if (actIdRecord.getExtObjectProfile(xObjectIndex).getSpidOfObjectExecuteRight(0) != null) {
                    for (int i = 0; ; i++) {
                        engine.getActionOutputRecord().addObjectAccessRight(actIdRecord.getExtObjectProfile(xObjectIndex).getSpidOfObjectExecuteRight(i), actIdRecord.getExtObjectProfile(xObjectIndex).getMethodOfObjectExecuteRight(i));
                        if (actIdRecord.getExtObjectProfile(xObjectIndex).getSpidOfObjectExecuteRight(i+1) == null) {
                            break;
                        }
                    }
                }
            }
        } else {
            engine.setStatusPeig(PeigReturnCode.PEIG_RC_NEO);
        }
    }

    // deletes ExtObject from extIdentityData
    void delete(final PeigCoreIdRecord actIdRecord, PeigCoreEngine engine)  throws Exception {
        // Deletes the named template object; any status other than 1 from deleteExtObjectRecord is
        // reported as PEIG_RC_NTD, and the name is then left out of the output.
        char[] requestedName = engine.getActionInputRecord().getObjectName();
        int status = actIdRecord.deleteExtObjectRecord(requestedName, EOPTypeName.EOP_TYPE_2_TEMPLATE);

        if (status != 1) {
            engine.setStatusPeig(PeigReturnCode.PEIG_RC_NTD);
            return;
        }
        engine.getActionOutputRecord().setObjectName(requestedName);
    }

    // set object execute rights
    void setExecuteRight(final PeigCoreIdRecord actIdRecord, PeigCoreEngine engine) throws Exception {
        // Adds each SPID and method pair from the input's access-right list to the object's
        // profile, in list order; an empty list changes nothing, and a missing object gives
        // PEIG_RC_NEO.
        char[] requestedName = engine.getActionInputRecord().getObjectName();
        int exObjectIndex = PeigCoreMath.findExtObject(requestedName, EOPTypeName.EOP_TYPE_2_TEMPLATE, PeigObjectMethod.POM_SET_EXECUTE_RIGHT, actIdRecord);
        if (exObjectIndex != -1 && exObjectIndex != Integer.MAX_VALUE) {
            List<PeigCoreExtObjectAccessRightRecord> executeRight = engine.getActionInputRecord().getObjectAccessRight();
            if (!executeRight.isEmpty()) {
                for (int i = 0; i < executeRight.size(); i++) {
                    actIdRecord.getExtObjectProfile(exObjectIndex).addObjectExecuteRight(executeRight.get(i).getEnabledSpid(), executeRight.get(i).getEnabledMethod());
                }
            }
        } else {
            engine.setStatusPeig(PeigReturnCode.PEIG_RC_NEO);
        }
    } // setExecuteRight

    // clear object execute rights
    void clearExecuteRight(final PeigCoreIdRecord actIdRecord, PeigCoreEngine engine) throws Exception {
        // Removes each SPID and method pair in the input's access-right list from the object's
        // profile; an empty list changes nothing, and a missing object gives PEIG_RC_NEO.
        char[] requestedName = engine.getActionInputRecord().getObjectName();
        int exObjectIndex = PeigCoreMath.findExtObject(requestedName, EOPTypeName.EOP_TYPE_2_TEMPLATE, PeigObjectMethod.POM_CLEAR_EXECUTE_RIGHT, actIdRecord);
        if (exObjectIndex != -1 && exObjectIndex != Integer.MAX_VALUE) {
            List<PeigCoreExtObjectAccessRightRecord> executeRight = engine.getActionInputRecord().getObjectAccessRight();
            if (!executeRight.isEmpty()) {
                for (int i = 0; i < executeRight.size(); i++) {
                    actIdRecord.getExtObjectProfile(exObjectIndex).deleteObjectExecuteRight(executeRight.get(i).getEnabledSpid(), executeRight.get(i).getEnabledMethod());
                }
            }
        } else {
            engine.setStatusPeig(PeigReturnCode.PEIG_RC_NEO);
        }
    } // clearExecuteRight

    // Template method, has no parameters, only general ones
    void templateA(final PeigCoreIdRecord actIdRecord, PeigCoreEngine engine) throws Exception {
        // Behaves exactly as read, with the same lookup, output and status.
        this.read(actIdRecord, engine);
    } // templateA

    /**
     * Builds a synchronization record of type IDO_TYPE_XOBJECT_PARAMS carrying the object's name
     * and its four local-factor profile settings, appends it to the engine's output records, then
     * prepares the link for this object. doUpdate recognises such a record by its type and sync
     * object type and applies the same four settings.
     */
    void doSynchronize(final PeigCoreIdRecord actIdRecord, PeigCoreEngine engine, int xObjectIndex) throws Exception {
        PeigCoreActionRecord oPar = new PeigCoreActionRecord();
        oPar.setObjectType(EOPTypeName.IDO_TYPE_XOBJECT_PARAMS);
        oPar.setAction(PeigObjectMethod.EOM_SYNCHRONIZE_XOBJECT);
        oPar.setSyncObjectType(EOPTypeName.EOP_TYPE_2_TEMPLATE);
        oPar.setObjectName(actIdRecord.getExtObjectRecord(xObjectIndex).getObjectName());
        oPar.addActionParameter(PeigObjectParameter.PO_PROF_LF_LOCK_DELAY, actIdRecord.getExtObjectProfile(xObjectIndex).getLfLockDelay());
        oPar.addActionParameter(PeigObjectParameter.PO_PROF_LF_LOCK_BUNDLE_COUNT, actIdRecord.getExtObjectProfile(xObjectIndex).getLfLockBundleCount());
        oPar.addActionParameter(PeigObjectParameter.PO_PROF_LF_BUFFER_TIME, actIdRecord.getExtObjectProfile(xObjectIndex).getLfBufferTime());
        oPar.addActionParameter(PeigObjectParameter.PO_PROF_LF_BUFFER_REFRESH_ENABLED, actIdRecord.getExtObjectProfile(xObjectIndex).isLocalFactorBufferRefreshEnabled());

        engine.addActionOutputRecord(oPar);
        engine.getLocalFactorMain().getSynchro().prepareSyncLfLink(actIdRecord, engine, xObjectIndex);
    }

    /**
     * Converts the SP status of the response; only an OK status clears the waiting request and
     * sets PEIG_RC_OK, while any other status leaves the wait and the engine status as they were.
     */
    void finishCommunication(PeigCoreEngine engine, ADUCIDresponse r3Response) throws Exception {
        final PeigReturnCode status = PeigCoreR5Convertor_ref.doPeigStatusSP(r3Response.getXuwr().getStatusSp());
        if (status == PeigReturnCode.PEIG_RC_OK) {
            engine.getWaitingControl().setWaitingRequest(false);
            engine.setStatusPeig(PeigReturnCode.PEIG_RC_OK);
        }
    }

    /**
     * Applies a synchronization record of the kind doSynchronize builds: takes the first input
     * record of type IDO_TYPE_XOBJECT_PARAMS whose sync type is the template type, creates the
     * named object if absent, copies those of the four profile settings that are present, runs the
     * local-factor update with the given link, and marks the identity's SPID as updated. Without
     * such a record it returns without any change.
     */
    synchronized void doUpdate(final PeigCoreIdRecord actIdRecord, PeigCoreEngine engine, List<PeigCoreActionRecord> actionInputRecord, PeigCoreExObject0LocalLink localLink) throws Exception {
        // check whether the request is a synchronization of this object type
        int syncIndex = -1;
        if (!actionInputRecord.isEmpty()) {
            for (int i = 0; i < actionInputRecord.size(); i++) {
                if (actionInputRecord.get(i).getObjectType() == EOPTypeName.IDO_TYPE_XOBJECT_PARAMS) {
                    if (actionInputRecord.get(i).getSyncObjectType() == EOPTypeName.EOP_TYPE_2_TEMPLATE) {
                        syncIndex = i;
                        // Overwrites the oName shared with init1 and init2 with the synchronized
                        // object's name.
                        this.oName = actionInputRecord.get(i).getObjectName();
                        break;
                    }
                }
            }
        }
        if (syncIndex == -1) {
            return;
        }

        int xObjectIndex = PeigCoreMath.findExtObject(this.oName, EOPTypeName.EOP_TYPE_2_TEMPLATE, PeigObjectMethod.POM_INIT, actIdRecord);
        if (xObjectIndex == -1 || xObjectIndex == Integer.MAX_VALUE) {
            // object does not exists....create it
            PeigCoreExtObjectRecord extData = new PeigCoreExtObjectRecord();
            // Unlike init1, the created record gets no AIM URL here; its profile settings are
            // filled only from the parameters below.
            extData.setObjectName(this.oName);
            PeigCoreExtObjectProfile extProf = new PeigCoreExtObjectProfile();
            extProf.setExtObjectType(EOPTypeName.EOP_TYPE_2_TEMPLATE);
            actIdRecord.addExObjectRecord(extData, extProf);
            xObjectIndex = PeigCoreMath.findExtObject(this.oName, EOPTypeName.EOP_TYPE_2_TEMPLATE, PeigObjectMethod.POM_INIT, actIdRecord);
        }

        // set new profile values if present
        if (actionInputRecord.get(syncIndex).isActionParameter(PeigObjectParameter.PO_PROF_LF_LOCK_DELAY)) {
            actIdRecord.getExtObjectProfile(xObjectIndex).setLfLockDelay(actionInputRecord.get(syncIndex).getIntegerActionParameter(PeigObjectParameter.PO_PROF_LF_LOCK_DELAY));
        }
        if (actionInputRecord.get(syncIndex).isActionParameter(PeigObjectParameter.PO_PROF_LF_LOCK_BUNDLE_COUNT)) {
            actIdRecord.getExtObjectProfile(xObjectIndex).setLfLockBundleCount(actionInputRecord.get(syncIndex).getIntegerActionParameter(PeigObjectParameter.PO_PROF_LF_LOCK_BUNDLE_COUNT));
        }
        if (actionInputRecord.get(syncIndex).isActionParameter(PeigObjectParameter.PO_PROF_LF_BUFFER_TIME)) {
            actIdRecord.getExtObjectProfile(xObjectIndex).setLfBufferTime(actionInputRecord.get(syncIndex).getIntegerActionParameter(PeigObjectParameter.PO_PROF_LF_BUFFER_TIME));
        }
        if (actionInputRecord.get(syncIndex).isActionParameter(PeigObjectParameter.PO_PROF_LF_BUFFER_REFRESH_ENABLED)) {
            actIdRecord.getExtObjectProfile(xObjectIndex).setLocalFactorBufferRefreshEnabled(actionInputRecord.get(syncIndex).getBooleanActionParameter(PeigObjectParameter.PO_PROF_LF_BUFFER_REFRESH_ENABLED));
        }

        engine.getLocalFactorMain().getUpdate().updateLf(actIdRecord, engine, actIdRecord.getExtObjectRecord(xObjectIndex), actionInputRecord, localLink);
        engine.getPeigCore().setUpdatedLfSpid(actIdRecord.getSpid());
    } // doUpdate

    // static method
    static boolean verifySecurityProfile(final PeigCoreExtObjectProfile sp) {
        // Accepts any profile, including null, since the result is always true.
        return true;
    }

    /**
     * Accepts eight methods for this object type: init, delete, read, change, set and clear
     * execute right, and the two template methods; any other method gives false.
     */
    static boolean isMethodSupported(final PeigObjectMethod exMethod) {
        switch(exMethod) {
            case POM_INIT					: return true;
            case POM_DELETE					: return true;
            case POM_READ     				: return true;
            case POM_CHANGE					: return true;
            case POM_SET_EXECUTE_RIGHT		: return true;
            case POM_CLEAR_EXECUTE_RIGHT	: return true;
            case POM_TEMPLATE_A: 			return true;
            case POM_TEMPLATE_B: 			return true;
            default: return false;
        }
    }
} // class
