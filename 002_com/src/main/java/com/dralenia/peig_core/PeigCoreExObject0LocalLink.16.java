package com.dralenia.peig_core;
import com.dralenia.peig_core.enums.EOPTypeName;
import com.dralenia.peig_core.enums.PeigObjectMethod;
import com.dralenia.peig_core.enums.PeigObjectParameter;
import com.dralenia.peig_core.enums.PeigReturnCode;
import com.dralenia.tools.Arrays;

/**
 * Holds local-link state: the direction flags filled by automaticDirection and the home AIM SPID
 * from before a change.
 */
public class PeigCoreExObject0LocalLink
{
    private PeigObjectParameter action = PeigObjectParameter.POMP_UNKNOWN;
    private char[] oldHomeAimSpid = null;
    private boolean isSecondaryPeig = false;
    private boolean isRfSync = false;
    private boolean isTargetPeigRf = false;

    private void changeMyHomeAim(PeigCoreEngine peigCoreEngine) throws Exception {
        char[] newHomeAimSpid = peigCoreEngine.getActionInputRecord().getCharActionParameter(PeigObjectParameter.POMP_SYNC_REPLICA_HOME_AIM_SPID);
        String newHomeAimR3Url = peigCoreEngine.getActionInputRecord().getStringActionParameter(PeigObjectParameter.POMP_SYNC_REPLICA_HOME_AIM_SPID);
        String newHomeAimGuiUrl = peigCoreEngine.getActionInputRecord().getStringActionParameter(PeigObjectParameter.POMP_SYNC_REPLICA_HOME_AIM_GUI_URL);
        // Read before the home AIM is changed below, so the previous SPID is kept after the new
        // one takes effect.
        this.oldHomeAimSpid = Arrays.clone(peigCoreEngine.localFactorMain.getMyHomeAimSpid());
        // Looks up the record for the new SPID, which is passed with it into the change.
        PeigCoreIdRecord actIdRecord = peigCoreEngine.getPeigCore().getMemory().findRecord(newHomeAimSpid, peigCoreEngine.getIndex());
        peigCoreEngine.localFactorMain.changeMyHomeAim(actIdRecord, newHomeAimSpid, newHomeAimR3Url, newHomeAimGuiUrl);
    }

    /**
     * Every input record carrying a direction is applied in turn, so a later record overrides
     * flags set by an earlier one.
     */
    private void automaticDirection(PeigCoreEngine peigCoreEngine) {
        for (PeigCoreActionRecord item : peigCoreEngine.getAllActionInputRecords()) {
            if (item.isActionParameter(PeigObjectParameter.POMP_AUTOMATIC_REPLICA_DIRECTION)) {
                String dir = item.getStringActionParameter(PeigObjectParameter.POMP_AUTOMATIC_REPLICA_DIRECTION);
                PeigObjectParameter direction = PeigObjectParameter.create(dir);

                // A null from create would make this switch throw NullPointerException.
                switch (direction) {
                    case POMP_NONE:
                        break;
                    case POMP_PRIMARY_REPLICA:
                        // The target is the RF side exactly when this PEIG's role differs from the
                        // named replica, so isSecondaryPeig must be set first.
                        if (isSecondaryPeig) {
                            isTargetPeigRf = true;
                        } else {
                            isTargetPeigRf = false;
                        }
                        isRfSync = true;
                        break;
                    case POMP_SECONDARY_REPLICA:
                        if (isSecondaryPeig) {
                            isTargetPeigRf = false;
                        } else {
                            isTargetPeigRf = true;
                        }
                        isRfSync = true;
                        break;
                    // Recovery and verification directions leave all flags unchanged.
                    case POMP_PRIMARY_RECOVERY:
                        // nothing
                        break;
                    case POMP_SECONDARY_RECOVERY:
                        // nothing
                        break;
                    case POMP_PRIMARY_VERIFICATION:
                        // nothing
                        break;
                    case POMP_SECONDARY_VERIFICATION:
                        // nothing
                        break;
                    default:
                        throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
                }
            }
        }
    }

    /**
     * Returns false on an empty list; the local action hides the field.
     */
    private boolean isInputLfMerge(PeigCoreEngine peigCoreEngine) {
        for (PeigCoreActionRecord rec : peigCoreEngine.getAllActionInputRecords()) {
            if (rec.isActionParameter(PeigObjectParameter.PO_PROF_LF_STATUS)) {
                PeigReturnCode merge = rec.getExObjectStatus(PeigObjectParameter.PO_PROF_LF_STATUS);
                EOPTypeName oType = rec.getObjectType();
                PeigObjectMethod action = rec.getAction();
                if (merge == PeigReturnCode.PEIG_RC_LFM && oType == EOPTypeName.EOP_TYPE_0_PEIG_MGMT && action == PeigObjectMethod.POM_PEIG_LOCAL_LINK) {
                    return true;
                }
            }
        }
        return false;
    }

    public PeigObjectParameter getAction() {
        return action;
    }

    public boolean isSecondaryPeig() {
        return isSecondaryPeig;
    }

    public boolean isTargetPeigRf() {
        return isTargetPeigRf;
    }
}
