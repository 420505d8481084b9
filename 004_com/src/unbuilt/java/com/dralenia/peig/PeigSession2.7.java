/*
 * Turns the entries of an authentication response into synchronization messages and routes
 * deferred changes to the management, crypto, template and browser-control handlers, then records
 * the outcome. dispatchEntries walks the response entries in index order and ends by sending a
 * replica sync. dispatchSync revokes factors, sorts the deferredChanges list into four batches by
 * action alias and object type, and applies them in a fixed order. The returnCode field is the
 * shared gate: dispatchSync stops after the merge batch, and again after the other batches, unless
 * it equals PEIG_RC_OK. finish maps that field to a ResultCode for the event notifier, while pause
 * and resume toggle a separate flag and step counter.
 */
package com.dralenia.peig;
import com.dralenia.error.InternalBindingException;
import com.dralenia.notify.EventNotifier;
import com.dralenia.operation.OperationType;
import com.dralenia.operation.OperationType2;
import com.dralenia.operation.PeigInputType;
import com.dralenia.operation.PompParameter;
import com.dralenia.operation.ResultCode;
import com.dralenia.operation.ReturnCode;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one session's state; dispatchSync is synchronized on the instance, while dispatchEntries
 * and the accessors are not.
 */
public final class PeigSession2
{
    /**
     * Checked first in finish: if its sync id is non-null, its limit is the one passed to
     * updateLimit.
     */
    private AuthContext currentRecord2 = new AuthContext();
    
    /**
     * Second choice in finish when currentRecord2 has no sync id; validateResponse also reads it
     * and returns early when it is null.
     */
    private AuthContext storedRecord2 = new AuthContext();
    /**
     * Last fallback in finish, used only when currentRecord2 has no sync id and storedRecord2 is
     * null.
     */
    private AuthContext cachedRecord2 = new AuthContext();

    /**
     * Starts at Integer.MIN_VALUE and is returned unchanged by getLastRevision; nothing in this
     * class assigns it after initialization.
     */
    private int previousRecordRevision = Integer.MIN_VALUE;

    /**
     * Set by pause and cleared by resume, and reported by isPaused; actionStep moves with it as 1
     * or 0.
     */
    private boolean actionStarted = false;
    private int actionStep;

    /**
     * Null until setResultCode runs. getResultCode reports null as PEIG_RC_UNKNOWN and
     * currentStatus reports it as KO, while dispatchSync treats null like any non-OK code and
     * stops.
     */
    private ReturnCode returnCode;

    private final PeigSession cipherEngine;

    private final OperationHandler templateHandler;

    private final PeigCore context;

    private final PeigManager syncHandler;

    private final SyncCryptoHandler cryptoProcessor;

    private final BrowserControlHandler browserHandler;

    private PeigCore backupSession;

    /**
     * Each entry from index 0 through getLastIndex inclusive is handled by type: management
     * entries become an XOBJECT_PARAMS message carrying lock and buffer settings, crypto entries
     * are skipped, template and browser-control entries go to static handlers, and any other type
     * throws. A throw leaves the messages already added in place and skips sendReplicaSync.
     */
    public final void dispatchEntries(final AuthContext response, final PeigCore3 peigCore, final boolean insertToServer) throws Exception
    {
    	// Called before the loop so the tracker sees begin ahead of any entryProcessed call for
    	// this response.
    	context2.getSyncTracker().begin(this, peigCore);
    	
        // Passed only to the browser-control handler: the protocol version when inserting to the
        // server, the server version otherwise.
        final int version = insertToServer ? context.getProtocolVersion()
                                           : context.getServerVersion();

        OperationType eopType;

        // A last index of -1 means no entries, so the loop is skipped, but sendReplicaSync below
        // still runs.
        if(response.getLastIndex() >= 0)
        {
            for(int loop = 0; loop <= response.getLastIndex(); ++loop)
            {
                eopType = response.getEntry(loop).getEopType();
                switch(eopType)
                {
                    case EOP_TYPE_0_PEIG_MGMT:
                    {
                        // A fresh message is built for each entry, so settings from one entry
                        // never carry over into the next.
                        final MessageParameters sMessage = new MessageParameters();

                        sMessage.setObjectType(OperationType.IDO_TYPE_XOBJECT_PARAMS);
                        sMessage.setActionAlias(OperationType2.EOM_SYNCHRONIZE_XOBJECT);
                        sMessage.setSyncObjectType(OperationType.EOP_TYPE_0_PEIG_MGMT);

                        // The signature coding name is optional: when it is null the parameter is
                        // left absent, whereas the four lock and buffer values are always set.
                        if(response.getEntry(loop).getSignatureCodingName() != null)
                            sMessage.setParameter(PompParameter.PO_PROF_SIGNATURE_CODING_NAME, response.getEntry(loop).getSignatureCodingName());

                        sMessage.setParameter(PompParameter.PO_PROF_LF_LOCK_DELAY, response.getEntry(loop).getLockDelay());
                        sMessage.setParameter(PompParameter.PO_PROF_LF_LOCK_BUNDLE_COUNT, response.getEntry(loop).getLockBundleCount());
                        sMessage.setParameter(PompParameter.PO_PROF_LF_BUFFER_TIME, response.getEntry(loop).getBufferTime());
                        sMessage.setParameter(PompParameter.PO_PROF_LF_BUFFER_REFRESH_ENABLED, response.getEntry(loop).getBufferRefreshEnabled());

                        addMessage(sMessage);

                        // Only the management branch reports progress to the sync tracker here;
                        // the template and browser branches pass response, session and index to
                        // their own handlers instead.
                        context2.getSyncTracker().entryProcessed(response, this, loop);
                    }
                    break;
                    // Crypto entries produce no message in this loop.
                    case EOP_TYPE_1_CRYPTO:
                    break;
                    case EOP_TYPE_2_TEMPLATE:
                    {
                        OperationHandler.synchronizeXObject(response, this, loop);
                    }
                    break;
                    case EOP_TYPE_3_BROWSER_CONTROL:
                    {
                        BrowserControlHandler.sendBrowserControlState(response, this, loop, version);
                    }
                    break;

                    // A type outside the four handled ones aborts the whole dispatch, so later
                    // entries and the replica sync are not processed.
                    default: throw new InternalBindingException("PEIG Core - unsupported feature ");
                }
            }
        }
        // Runs once after all entries, also when the response had none.
        SyncCryptoHandler.sendReplicaSync(this);
    }

    /**
     * Revokes factors and then, if the response was accepted, applies the batches in order: merge,
     * then crypto, browser control and template. After that it records the sync id and, when
     * afterAuth is set, starts authentication. isSync selects the revokeFactors mode and, together
     * with afterAuth, enables the per-message record sync.
     */
    final synchronized void dispatchSync(final AuthContext response, final PeigCore3 peigCore, final boolean isSync, final boolean responseAccepted, final boolean afterAuth) throws Exception
    {
        // Each batch holds the results of copy() rather than the deferredChanges elements
        // themselves.
        final List<MessageParameters> merge = new ArrayList<>();
        final List<MessageParameters> encrypt = new ArrayList<>();
        final List<MessageParameters> template = new ArrayList<>();
        final List<MessageParameters> browser = new ArrayList<>();

        List<MessageParameters> original;

        // The flag passed to revokeFactors is simply isSync; only the non-sync path also copies
        // every deferred change into notifications.
        if(isSync)
            syncHandler.revokeFactors(response, this, true);
        else
        {
            syncHandler.revokeFactors(response, this, false);

            // These copies are made before the responseAccepted check, so notifications are filled
            // even when the response is rejected.
            for(int i = 0; i < deferredChanges.size(); ++i)
                notifications.add(deferredChanges.get(i).copy());
        }

        // A rejected response stops after revocation: no batches are built, no sync id is stored
        // and authentication does not start.
        if(!responseAccepted)
            return;

        if(!deferredChanges.isEmpty())
        {
        	for(int loop = 0; loop < deferredChanges.size(); ++loop)
        	{	
        		// The outer switch picks the action alias and the inner one the sync object type,
        		// so a change lands in a batch only where both allow it. Example:
        		// EOM_SYNCHRONIZE_XOBJECT with EOP_TYPE_1_CRYPTO goes to encrypt, but
        		// POM_SYNCHRONIZE_NEW_LF with the same type is dropped.
        		switch(deferredChanges.get(loop).getActionAlias())
        		{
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
        			{
        			    // For these factor-related aliases only unknown, local-factor-synchro and
        			    // management objects reach merge; the other three EOP types are ignored
        			    // and anything else throws.
        			    switch(deferredChanges.get(loop).getSyncObjectType())
        			    {
        			        case EOP_TYPE_UNKNOWN:
        			        case IDO_TYPE_LOCAL_FACTOR_SYNCHRO:
        			        case EOP_TYPE_0_PEIG_MGMT: merge.add(deferredChanges.get(loop).copy()); break;
        			        case EOP_TYPE_1_CRYPTO:
        			        case EOP_TYPE_2_TEMPLATE:
        			        case EOP_TYPE_3_BROWSER_CONTROL:
        			        break;
                            default: throw new InternalBindingException("PEIG Core - unsupported feature ");
        			    }
        			}
        			break;
        			
                    // Removed-AIM changes are spread across all four batches by object type, and
                    // unknown objects are dropped. IDO_TYPE_LOCAL_FACTOR_SYNCHRO is not listed
                    // here, so it throws.
                    case POM_SYNCHRONIZE_REMOVED_AIM:

                    switch(deferredChanges.get(loop).getSyncObjectType())
                    {
                        case EOP_TYPE_UNKNOWN: break;
                        case EOP_TYPE_0_PEIG_MGMT: merge.add(deferredChanges.get(loop).copy()); break;
                        case EOP_TYPE_1_CRYPTO: encrypt.add(deferredChanges.get(loop).copy()); break;
                        case EOP_TYPE_2_TEMPLATE: template.add(deferredChanges.get(loop).copy()); break;
                        case EOP_TYPE_3_BROWSER_CONTROL: browser.add(deferredChanges.get(loop).copy()); break;
                        default: throw new InternalBindingException("PEIG Core - unsupported feature ");
                    }
        			break;
        			
        			// Same routing as for removed-AIM changes, except that local-factor-synchro
        			// objects are accepted and go to merge.
        			case EOM_SYNCHRONIZE_XOBJECT:
        			{
        			    switch(deferredChanges.get(loop).getSyncObjectType())
                        {
                            case EOP_TYPE_UNKNOWN: break;
                            case IDO_TYPE_LOCAL_FACTOR_SYNCHRO:
                            case EOP_TYPE_0_PEIG_MGMT: merge.add(deferredChanges.get(loop).copy()); break;
                            case EOP_TYPE_1_CRYPTO: encrypt.add(deferredChanges.get(loop).copy()); break;
                            case EOP_TYPE_2_TEMPLATE: template.add(deferredChanges.get(loop).copy()); break;
                            case EOP_TYPE_3_BROWSER_CONTROL: browser.add(deferredChanges.get(loop).copy()); break;
                            default: throw new InternalBindingException("PEIG Core - unsupported feature ");
                        }
        			}
        			break;
        				
                    // These browser aliases yield work only for browser-control objects; the other
                    // known types are dropped.
                    case POM_SYNCHRONIZE_BROWSER_CONTROL:
                    case POM_SYNCHRONIZE_BROWSER_VARIABLES:
                    case POM_WRITE_BROWSER_VARIABLES:
                    {
                        switch(deferredChanges.get(loop).getSyncObjectType())
                        {
                            case EOP_TYPE_UNKNOWN:
                            case IDO_TYPE_LOCAL_FACTOR_SYNCHRO:
                            case EOP_TYPE_0_PEIG_MGMT:
                            case EOP_TYPE_1_CRYPTO:
                            case EOP_TYPE_2_TEMPLATE: break;
                            case EOP_TYPE_3_BROWSER_CONTROL: browser.add(deferredChanges.get(loop).copy()); break;
                            default: throw new InternalBindingException("PEIG Core - unsupported feature ");
                        }
                    }
                    break;
                    	
                    // A replica secret refresh goes to merge only for management objects;
                    // IDO_TYPE_LOCAL_FACTOR_SYNCHRO is not listed and throws.
                    case POM_SYNCHRONIZE_REPLICA_SECRET_REFRESH:
                    {
                        switch(deferredChanges.get(loop).getSyncObjectType())
                        {
                            case EOP_TYPE_UNKNOWN:
                            case EOP_TYPE_1_CRYPTO:
                            case EOP_TYPE_2_TEMPLATE:
                            case EOP_TYPE_3_BROWSER_CONTROL: break;
                            case EOP_TYPE_0_PEIG_MGMT: merge.add(deferredChanges.get(loop).copy()); break;
                            default:throw new InternalBindingException("PEIG Core - unsupported feature ");
                        }
                    }
                    break;
                    
                    // These aliases never enter a batch. When isSync and afterAuth both hold, the
                    // change is synchronized with the record, and the returned messages are
                    // filtered into confirmedItems.
                    case POM_SYNCHRONIZE_MY_REVOCATION:
                    case POM_SYNCHRONIZE_MY_ACTIVATION:
                    case POM_SYNCHRONIZE_MY_DEACTIVATION:
                    case POM_SYNCHRONIZE_MY_IDENTITY_LINKED_USER_DATA:
                    case POM_SYNCHRONIZE_MY_ONE_TIME_LINKED_USER_DATA:
                    {
                        // synchronizace daný message
                        if(isSync && afterAuth && (original = context.syncWithRecord(deferredChanges.get(loop).copy())) != null)
                        {
                            // A null result from syncWithRecord skips this loop; returned messages
                            // without either parameter are not kept.
                            for(final MessageParameters sMessage: original)
                            {
                                if(sMessage.hasParameter(PompParameter.POMP_SYNC_COMFIRMATION) || sMessage.hasParameter(PompParameter.POMP_R_SYNC_LINKED_ID_RESPONSE))
                                    confirmedItems.add(sMessage);
                            }
                        }
                    }
                    break;

                    // Any other alias is skipped without error, unlike an unknown object type
                    // inside a handled alias, which throws.
                    default: continue;
        		}
        	}
        }
        
        // Merge runs first and alone, before the first result-code check.
        if(!merge.isEmpty())
        {
            syncHandler.syncFactorSettings(response, this, merge, peigCore);
        }
        // Checked after merge, so a non-OK code at this point stops the remaining batches; a null
        // returnCode also fails this test and returns.
        if(returnCode != ReturnCode.PEIG_RC_OK)
        {
            return;
        }
        // The three remaining batches run back to back with no check between them, in the order
        // crypto, browser, template.
        if(!encrypt.isEmpty())
        {
            cryptoProcessor.applySyncParams(this, encrypt);
        }

        if(!browser.isEmpty())
        {
            browserHandler.processSyncRequests(response, this, browser, isSync);
        }

        if(!template.isEmpty())
        {
            templateHandler.update(response, this, template, peigCore);
        }

        // Second gate: the sync id is recorded only when the result code is still OK after every
        // batch.
        if(returnCode != ReturnCode.PEIG_RC_OK)
        {
            return;
        }

        // The response's sync id is stored as last synced only on this fully successful path.
        context.setLastSyncedId(response.getSyncId());
        // Authentication begins with the same sync id and false as its third argument.
        if(afterAuth)
        {
        	syncHandler.beginAuthentication(response.getSyncId(), this, false);
        }
    }

    public final int getLastRevision()
    {
        return previousRecordRevision;
    }

    /**
     * Throws InternalBindingException at the first entry whose resolved type is not one of the
     * four EOP types; no state is changed either way.
     */
    private void validateResponse() throws Exception
    {
        // A null stored record counts as valid.
        if(storedRecord2 == null)
            return;

        OperationType eopType;

        // Returns when the last index is below 0, so every record with at least one entry is
        // checked. A type outside the four EOP types throws.
        if(storedRecord2.getLastIndex() < 0)
            return;

        for(int loop = 0; loop <= storedRecord2.getLastIndex(); ++loop)
        {
            // The type comes from resolveEopType on the entry, not from the entry's own getEopType
            // as in dispatchEntries.
            eopType =  AuthVectorItem.resolveEopType(storedRecord2.getEntry(loop));
            switch(eopType)
            {
                case EOP_TYPE_0_PEIG_MGMT:
                case EOP_TYPE_1_CRYPTO:
                case EOP_TYPE_2_TEMPLATE:
                case EOP_TYPE_3_BROWSER_CONTROL:
                break;
                default: throw new InternalBindingException("PEIG Core - unsupported feature ");
            }
        }
    }

    /**
     * The parameter shadows the field, so only the argument decides whether a limit is updated,
     * while the reported status comes from currentStatus, which reads the returnCode field.
     * Example: finish(PEIG_RC_OK) with the field still null updates the limit yet reports KO.
     */
    final void finish(ReturnCode returnCode)
    {
        if(returnCode == ReturnCode.PEIG_RC_OK)
        {
            // Limit source priority: the current record if it has a sync id, else the stored
            // record if non-null, else the cached record.
            if(currentRecord2.getSyncId() != null)
            {
                AuthVectorItem.updateLimit(currentRecord2.getLimit());
            }
            else if(storedRecord2 != null)
            {
                AuthVectorItem.updateLimit(storedRecord2.getLimit());
            }
            else
            {
                AuthVectorItem.updateLimit(cachedRecord2.getLimit());
            }

            // Notification is skipped for the internal browser input type in both the success and
            // the failure branch.
            if(context.getInputType() != PeigInputType.PEIG_INP_TYPE_INTERNAL_BROWSER)
            {
                final EventNotifier notifier = context.getEventNotifier();
                final ResultCode status = currentStatus();
                context.getLastSubject();
                notifier.attach(status);
            }
        }
        else
        {
            // Failure path: no limit update, but the same notification as the success branch.
            if(context.getInputType() != PeigInputType.PEIG_INP_TYPE_INTERNAL_BROWSER)
            {
                final EventNotifier notifier = context.getEventNotifier();
                final ResultCode status = currentStatus();
                context.getLastSubject();
                notifier.attach(status);
            }
        }
    }

    /**
     * Clears the pause flag and step; no other state changes.
     */
    public final void resume()
    {
        actionStarted = false;
        actionStep = 0;
    }

    /**
     * Marks the session paused with step 1; a second call has the same effect as the first.
     */
    public final void pause()
    {
        actionStarted = true;
        actionStep = 1;
    }

    public final boolean isPaused()
    {
        return actionStarted;
    }

    public final PeigCore getSession()
    {
        return context;
    }

    public final void setResultCode(final ReturnCode returnCode)
    {
        this.returnCode = returnCode;
    }

    /**
     * Never returns null: an unset code is reported as PEIG_RC_UNKNOWN.
     */
    public final ReturnCode getResultCode()
    {
        if(returnCode == null)
            return ReturnCode.PEIG_RC_UNKNOWN;

        return returnCode;
    }

    /**
     * Falls back to KO when mapResultCode returns null, which that method does only for a null
     * returnCode.
     */
    private ResultCode currentStatus()
    {
        ResultCode status;
        if((status = mapResultCode(returnCode)) == null)
            return ResultCode.KO;

        return status;
    }

    /**
     * Maps internal return codes to public ResultCode values; it returns null only for null input,
     * and any code not named reaches KO through the default.
     */
    private static ResultCode mapResultCode(final ReturnCode returnCode)
    {
        if(returnCode == null)
            return null;

        switch(returnCode)
        {
            // PEIG_RC_NBR is reported as success alongside PEIG_RC_OK.
            case PEIG_RC_OK:
            case PEIG_RC_NBR: return ResultCode.OK;
            case PEIG_RC_USP: return ResultCode.UNKNOWN_SERVICE_PROVIDER;
            case PEIG_RC_UI: return ResultCode.UNVALID_ID;
            case PEIG_RC_NTE: return ResultCode.NETWORK_ERROR;
            case PEIG_RC_NAU: return ResultCode.NOT_ACCPTED_BY_USER;
            case PEIG_RC_DI: return ResultCode.DUPLICIT_IDENTITY;
            case PEIG_RC_SCE: return ResultCode.SECONDARY_COMMUNICATION_ERROR;
            case PEIG_RC_USSP: return ResultCode.UNKNOWN_SECONDARY_SERVICE_PROVIDER;
            case PEIG_RC_MI: return ResultCode.MISSING_IDENTITY;

            case AIM_RC_LI: return ResultCode.LOCKED_ID;
            case AIM_RC_PTO: return ResultCode.PROCESS_TIMEOUT;
            case AIM_RC_MET: return ResultCode.MEETING_ROOM_ENTER_TIMEOUT;
            case AIM_RC_MCT: return ResultCode.MEETING_ROOM_CONFIRM_TIMEOUT;
            case AIM_RC_CTO: return ResultCode.COMMUNICATION_TIME_OUT;
            case AIM_RC_UU: return ResultCode.UNKNOWN_USER;
            case AIM_RC_UMR: return ResultCode.UNKNOWN_MEETING_ROOM;
            case AIM_RC_CMR: return ResultCode.CLOSED_MEETING_ROOM;
            case AIM_RC_DMR: return ResultCode.DUPLICIT_MEETING_ROOM;

            case PEIG_RC_DR: return ResultCode.DUPLICATE_REPLICA;
            case PEIG_RC_UTR: return ResultCode.UNTRUSTED_REPLICA;
            case PEIG_RC_DGR: return ResultCode.DUPLICIT_IDENTITY_GLOBAL_REPLICA_REQUIRED;
            case PEIG_RC_GRR: return ResultCode.GLOBAL_REPLICA_REQUIRED;
            case PEIG_RC_REV: return ResultCode.REPLICA_VERIFICATION;
            case PEIG_RC_RHE: return ResultCode.REPLICA_HOMEAIM_ERROR;
            case PEIG_RC_RSF: return ResultCode.REPLICA_SYNCHRONIZATION_FAILURE;
            case PEIG_RC_BLR: return ResultCode.REPLICA_IS_IMPOSIBLE;
            // PEIG_RC_EOP shares UNSUPPORTED_REPLICA_MODE with PEIG_RC_URM.
            case PEIG_RC_EOP:
            case PEIG_RC_URM: return ResultCode.UNSUPPORTED_REPLICA_MODE;

            // Every code in this group, including the PEIG_CC codes, reports the generic KO;
            // dropping a case here would still yield KO through the default.
            case PEIG_RC_UV:
            case PEIG_RC_UPR:
            case PEIG_RC_CR:
            case PEIG_RC_VI:
            case PEIG_RC_NEO:
            case PEIG_RC_UOP:
            case PEIG_RC_NER:
            case PEIG_RC_NU:
            case PEIG_RC_NTD:
            case PEIG_RC_LFM:
            case PEIG_RC_COR:
            case PEIG_RC_WFC:
            case PEIG_RC_DLV:
            case PEIG_RC_NAP:
            case PEIG_RC_CNS:
            case AIM_RC_UUS:
            case AIM_RC_UTL:
            case AIM_RC_DLN:
            case AIM_RC_UCC:
            case AIM_RC_NOP:
            case AIM_RC_STO:
            case AIM_RC_UIL:
            case AIM_RC_ILM:
            case AIM_RC_ISE:
            case AIM_RC_NSA:
            case AIM_RC_PNP:
            case AIM_RC_NS:
            case AIM_RC_MRC:
            case PEIG_RC_AU:
            case PEIG_RC_OPV:
            case AIM_RC_MRR:
            case AIM_RC_SLP:
            case AIM_RC_DLQ:
            case AIM_RC_PIS:
            case AIM_RC_BKA:
            case AIM_RC_SLP_TLS:
            case AIM_RC_DLQ_TLS:
            case AIM_RC_WAIT_FOR_BINDING_KEY_TLS:
            case AIM_RC_BIM:
            case AIM_RC_BEE:
            case AIM_RC_UBM:
            case AIM_RC_MAD:
            case AIM_RC_BTO:
            case AIM_RC_PCD:
            case AIM_RC_ADM:
            case AIM_RC_AAF:
            case AIM_RC_PAF:
            case AIM_RC_CAF:
            case AIM_RC_ACI:
            case PEIG_RC_LLF:
            case PEIG_RC_ULF:
            case PEIG_RC_SLS:
            case PEIG_RC_ALF:
            case PEIG_RC_ULT:
            case PEIG_RC_DLI:
            case PEIG_RC_NLF:
            case PEIG_RC_ICF:
            case AIM_RC_HCM:
            case AIM_RC_HCD:
            case PEIG_RC_USF:
            case PEIG_RC_BLS:
            case PEIG_RC_LRD:
            case PEIG_RC_WLF:
            case PEIG_RC_DBI:
            case PEIG_RC_DAI:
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
            case PEIG_RC_RHM:
            case AIM_RC_NFM:
            case AIM_RC_SPM:
            case PEIG_RC_RLI:
            return ResultCode.KO;

            // Both codes in this pair map to SECONDARY_PEIG_ERROR.
            case PEIG_RC_SPE:
            case PEIG_RC_SUV:
            return ResultCode.SECONDARY_PEIG_ERROR;

            case PEIG_RC_KO:
            case PEIG_RC_ERR:
            return ResultCode.KO;

            default: return ResultCode.KO;
        }
    }

    /**
     * Starts at -1 and is read only through getStateIndex; nothing in this class assigns it
     * afterwards.
     */
    private int matchIndex = -1;

    /**
     * Starts as POM_UNKNOWN and holds whatever setResultState last stored.
     */
    private OperationType2 pomType = OperationType2.POM_UNKNOWN;

    final PeigSession getSignals()
    {
        return cipherEngine;
    }

    public final PeigManager getReplicaSender()
    {
        return syncHandler;
    }

    final SyncCryptoHandler getSecondaryHandler()
    {
        return cryptoProcessor;
    }

    final int getStateIndex()
    {
    	return matchIndex;
    }

    final void setResultState(final OperationType2 pb)
    {
        this.pomType = pb;
    }

    public final OperationType2 getResultState()
    {
        return pomType;
    }

    /**
     * Receives the messages carrying a confirmation or linked-id-response parameter that
     * dispatchSync keeps.
     */
    private List<MessageParameters> confirmedItems;

    /**
     * Source list for dispatchSync: it is copied into notifications on non-sync runs and sorted
     * into batches when the response is accepted; dispatchSync does not clear it.
     */
    private List<MessageParameters> deferredChanges = new ArrayList<>();

    /**
     * Grows by one copy per deferred change on each non-sync dispatchSync call; nothing here
     * clears it.
     */
    private List<MessageParameters> notifications = new ArrayList<>();

	/**
	 * Supplies the sync tracker that dispatchEntries calls at its start and after each management
	 * entry.
	 */
	com.dralenia.peig.core.CoreCall context2;
}
