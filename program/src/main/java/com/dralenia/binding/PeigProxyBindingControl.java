/*
 * Runs the proxy side of a binding exchange between a local PEIG and a remote AIM server. start
 * builds an ADUCIDbinding request carrying module info, the binding id and the static proxy public
 * key, then loops on AIM replies, acting on each status code. verifyResponse and verifyStatus
 * check every reply: they rebuild bindingValueY from its fields and check its SY signature against
 * bindingValueX, which the AIM sends encrypted to the proxy key. Digests of that value, the input
 * keys and certificates become the binding keys passed to the local PEIG or to a QR display.
 * Outcomes go to BindingCoreIOEnv, and error or no-action paths send a stop message back to the
 * AIM.
 */
package com.dralenia.binding;

import com.dralenia.common.log.ExceptionListener;
import com.dralenia.env.PeigCryptoServices;
import com.dralenia.exception.NetworkOperationException;
import com.dralenia.exception.PeigSecondarySecurityException;
import com.dralenia.iface.ADUCIDbinding;
import com.dralenia.iface.ADUCIDbindingResponse;
import com.dralenia.iface.ADUCIDrequest;
import com.dralenia.iface.ADUCIDresponse;
import com.dralenia.iface.EmptyType;
import com.dralenia.iface.ModuleInfoType;
import com.dralenia.peig.communication.PeigSender;
import com.dralenia.peig_core.PeigCoreConstants;
import com.dralenia.peig_core.PeigCoreInput;
import com.dralenia.peig_core.PeigCoreMath;
import com.dralenia.peig_core.PeigCoreResult;
import com.dralenia.peig_core.PeigCoreSecurityProfile;
import com.dralenia.peig_core.PeigCoreUkpY;
import com.dralenia.peig_core.enums.PPStatus;
import com.dralenia.peig_core.enums.PeigFinalActionType;
import com.dralenia.peig_core.enums.PeigInputType;
import com.dralenia.peig_core.enums.PeigReturnCode;
import com.dralenia.tools.Arrays;

import java.security.KeyPair;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

public class PeigProxyBindingControl {

    /**
     * Bridge to the local side: it runs the local PEIG, shows and clears the QR display, shows
     * messages and receives the final result.
     */
    protected BindingCoreIOEnv bindingCoreIO;
    /**
     * Transport for every AIM request; each call passes aim as the target.
     */
    protected PeigSender peigSender;
    /**
     * Shared by all instances and set only by powerOn; start reads its public key, so powerOn must
     * run first, and a later call replaces the pair for every instance.
     */
    private static KeyPair ppKeyPair;

    /**
     * Copy of the input's binding id; it goes into every request and into bindingValueY, and it is
     * cleared nowhere.
     */
    private byte[] bindingId = null;
    /**
     * Decrypted from the EX field of a reply; it keys the SY signature checks and feeds the
     * binding-key digests. It keeps its last value when a reply has no EX.
     */
    private byte[] bindingValueX;
    /**
     * Rebuilt from scratch by each verifyResponse and verifyStatus call; only its accumulated
     * value is used for the signature check.
     */
    private PeigCoreUkpY bindingValueY;
    /**
     * Starts at the current version, is overwritten with the AIM's version by every
     * verifyResponse, and is forced to 5 by the PEIG_RC_UV branch.
     */
    private int bindingVersion = PeigCoreConstants.PEIG_CURRENT_VERSION;

    /**
     * LinkedHashSet keeps insertion order for the outgoing moduleInfo list and drops entries equal
     * to ones already present; only requestAimStop clears it.
     */
    private Set<ModuleInfoType> modules;

    private String aim;

    public PeigProxyBindingControl(PeigSender peigSender, BindingCoreIOEnv bindingCoreIO, String aim) {
        this.peigSender = peigSender;
        this.bindingCoreIO = bindingCoreIO;
        this.aim = aim;
        this.modules = new LinkedHashSet<ModuleInfoType>();
    }

    /**
     * A null argument is ignored, so callers can pass possibly absent module info directly.
     */
    public void addModuleInfo(ModuleInfoType moduleInfo) {
        if (moduleInfo != null) {
            modules.add(moduleInfo);
        }
    }

    public void addModulesInfo(Collection<ModuleInfoType> modulesInfo) {
        if (modulesInfo != null) {
            modules.addAll(modulesInfo);
        }
    }

    /**
     * Drives one binding. QR and push inputs go straight to the local PEIG; all other inputs go
     * through the AIM loop below. Every exception ends in the catch block, which shows a message
     * and, in some cases, stops the AIM. Nothing is thrown to the caller.
     */
    public void start(PeigCoreInput input, PeigInputType inputType) {
        ADUCIDbinding msg;

        ADUCIDbindingResponse bindingResult = null;

        try {
            // These input types need no AIM round trip: the local PEIG result is applied directly,
            // and no module info or binding id is used.
            if (inputType == PeigInputType.PEIG_INP_TYPE_QR_CODE
                    || inputType == PeigInputType.PEIG_INP_TYPE_ANDROID_QR_CODE
                    || inputType == PeigInputType.PEIG_INP_TYPE_IOS_QR_CODE
                    || inputType == PeigInputType.PEIG_INP_TYPE_IOS_PUSH_NOTIFICATION
                    || inputType == PeigInputType.PEIG_INP_TYPE_ANDROID_PUSH_NOTIFICATION) {
                PeigCoreResult result = doRequestLocalPeig(input, inputType);
                doApplyResult(result, inputType);
                return;
            }

            // Appended to whatever the set already holds, so module info from earlier start calls
            // stays in the request.
            addModuleInfo(bindingCoreIO.getPeigProxyModuleInfo());
            addModuleInfo(bindingCoreIO.getPeigModuleInfo());

            bindingId = Arrays.clone(input.getBindingId());
            // A missing binding id ends the run before any network call, with only the no-activity
            // message shown.
            if (bindingId == null) {
                doDisplayNoActivityMessage();
                return;
            }

            msg = new ADUCIDbinding();
            for (ModuleInfoType moduleInfo : modules) {
                msg.getModuleInfo().add(moduleInfo);
            }
            msg.setVersion(BindingConvertor_ref.doR3BindingIntefaceVersion(bindingVersion));
            msg.setBindingId(BindingConvertor_ref.doR3AuthId(bindingId));
            msg.setPeigInputType(BindingConvertor_ref.doR3PeigInputType(inputType));
            // Throws if powerOn has not run; the catch block then handles it.
            msg.setPpPublicKey(BindingConvertor_ref.doR3PubKey(ppKeyPair.getPublic().getEncoded()));

            // isWaiting makes the loop resend msg, which is used by the version downgrade and the
            // TLS binding-key wait. versionDowngraded limits the downgrade to one resend.
            boolean isWaiting = false;
            boolean versionDowngraded = false;
            do {
                bindingResult = doRequestAIM(msg);
                // This must run before doPpBindingKey, because it sets bindingValueX and
                // bindingVersion, which that method uses.
                PeigReturnCode statusSp = verifyResponse(bindingResult);

                isWaiting = false;

                // verifyResponse returns PEIG_RC_ERR for a missing version, but start treats it as
                // unsupported and throws into the catch block.
                if (bindingResult.getVersion() == null) {
                    throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
                }
                int aimVersion = PeigProxyBindingControl.getVersion(BindingConvertor_ref.doPpVersion(bindingResult.getVersion()));

                // getVersion gives table indexes, so an AIM whose version string is at index 9 or
                // lower cannot serve an internal-browser input; the run ends with NTD and a
                // NO_ACTION stop.
                if (aimVersion <= 9 && inputType == PeigInputType.PEIG_INP_TYPE_INTERNAL_BROWSER) {
                    doDisplayNoActivityMessage();
                    requestAimStop(PPStatus.PP_STATUS_NO_ACTION, bindingId);

                    doApplyResult(null, Arrays.clone(input.getAuthId()), null, inputType, PeigReturnCode.PEIG_RC_NTD);
                    return;
                }

                // With no statusSp in the reply, the switch is skipped and isWaiting stays false,
                // so start returns without applying any result.
                if (bindingResult.getStatusSp() != null) {
                    PeigReturnCode returnStatus = PeigReturnCode.PEIG_RC_UNKNOWN;
                    if (bindingResult.getReturnStatus() != null) {
                        returnStatus = BindingConvertor_ref.doPpStatusSP(bindingResult.getReturnStatus());
                    }

                    // Switches on the verified code, not the raw one, so a reply that fails
                    // verification lands in the PEIG_RC_ERR case.
                    switch (statusSp) {
                        case AIM_RC_SLP:
                        case AIM_RC_SLP_TLS: {
                            // The binding key is derived before the local PEIG runs, because that
                            // call reads it from input.
                            byte[] bindingKey = doPpBindingKey(bindingResult, input);
                            input.setBindingKey(bindingKey);
                            PeigCoreResult result = doRequestLocalPeig(input, inputType);
                            doApplyResult(result, inputType);
                            break;
                        }

                        case AIM_RC_DLQ:
                        case AIM_RC_DLQ_TLS:
                        case AIM_RC_DLQ_CERT:
                        case AIM_RC_DLQ_CERT0:
                        case AIM_RC_DLQ_CERT2:
                        case AIM_RC_DLQ_CERT3: {

                            char[] url;
                            if (bindingResult.getReturnUri() == null) {
                                url = null;
                            } else {
                                url = BindingConvertor_ref.doPpUrl(bindingResult.getReturnUri());
                            }

                            // In the DLQ cases the local PEIG runs on another device: the key is
                            // shown by QR, and the AIM is then polled with wait messages.
                            byte[] bindingKey = doPpBindingKey(bindingResult, input);

                            // the TLS binding certificate is not passed on to the QR display
                            input.setTlsBindingCert(null);

                            doRequestLocalQrDisplay(input, bindingKey, inputType);

                            EmptyType w = new EmptyType();
                            ADUCIDbinding wait = new ADUCIDbinding();
                            wait.setWait(w);
                            wait.setBindingId(BindingConvertor_ref.doR3AuthId(bindingId));
                            // AIMs below version 6 receive the wait message without a version
                            // field.
                            if (bindingVersion >= 6) {
                                wait.setVersion(BindingConvertor_ref.doR3BindingIntefaceVersion(bindingVersion));
                            }

                            ADUCIDbindingResponse waitResult;
                            // Polls while the AIM sends keep-alive (AIM_RC_BKA), updating
                            // returnStatus from each reply that carries one. The loop has no retry
                            // limit.
                            do {
                                waitResult = doRequestAIM(wait);
                                statusSp = verifyStatus(waitResult);
                                if (waitResult.getReturnStatus() != null) {
                                    returnStatus = BindingConvertor_ref.doPpStatusSP(waitResult.getReturnStatus());
                                }
                            } while (statusSp == PeigReturnCode.AIM_RC_BKA);

                            doClearLocalQrDisplay();

                            // verifyStatus also returns PEIG_RC_ERR when a wait reply fails its
                            // version or signature check, so such replies end here with an error
                            // message.
                            if (statusSp == PeigReturnCode.PEIG_RC_ERR) {

                                if (bindingResult.getReturnUri() == null) {
                                    url = null;
                                } else {
                                    url = BindingConvertor_ref.doPpUrl(bindingResult.getReturnUri());
                                }

                                doDisplayErrorMessage();

                                byte[] authId = Arrays.clone(input.getAuthId());
                                doApplyResult(url, authId, null, inputType, returnStatus);
                                break;
                            }

                            if (statusSp == PeigReturnCode.AIM_RC_BTO) {

                                if (bindingResult.getReturnUri() == null) {
                                    url = null;
                                } else {
                                    url = BindingConvertor_ref.doPpUrl(bindingResult.getReturnUri());
                                }

                                doDisplayTimeoutMessage();

                                byte[] authId = Arrays.clone(input.getAuthId());
                                doApplyResult(url, authId, null, inputType, returnStatus);
                                break;
                            }

                            // Compares the raw statusSp of the wait reply, not the verified code.
                            // Only the polling below follows PIS, and its replies do not update
                            // returnStatus.
                            if (BindingConvertor_ref.doPpStatusSP(waitResult.getStatusSp()) == PeigReturnCode.AIM_RC_PIS) {

                                // keeps polling while the AIM answers with keep-alive
                                do {
                                    waitResult = doRequestAIM(wait);
                                    statusSp = verifyStatus(waitResult);
                                } while (statusSp == PeigReturnCode.AIM_RC_BKA);
                            }

                            byte[] authId = Arrays.clone(input.getAuthId());
                            byte[] ppAuthKey = null;
                            // The auth key is the three-field digest of bindingValueX and the
                            // proxy public key with a null URI. It exists only when the final wait
                            // reply says PEIG_RC_OK.
                            if (BindingConvertor_ref.doPpStatusSP(waitResult.getStatusSp()) == PeigReturnCode.PEIG_RC_OK) {
                                ppAuthKey = doBindingDigest(bindingValueX, ppKeyPair.getPublic().getEncoded(), null);
                            } else {
                                ppAuthKey = null;
                            }

                            doApplyResult(url, authId, ppAuthKey, inputType, returnStatus);
                            break;
                        }

                        // The AIM reports nothing to do: the AIM gets a NO_ACTION stop, and the
                        // AIM's return status is applied.
                        case PEIG_RC_NTD: {
                            char[] url;
                            if (bindingResult.getReturnUri() == null) {
                                url = null;
                            } else {
                                url = BindingConvertor_ref.doPpUrl(bindingResult.getReturnUri());
                            }

                            doDisplayNoActivityMessage();
                            requestAimStop(PPStatus.PP_STATUS_NO_ACTION, bindingId);
                            byte[] authId = Arrays.clone(input.getAuthId());
                            doApplyResult(url, authId, null, inputType, returnStatus);
                            break;
                        }
                        case PEIG_RC_UV:

                            // On PEIG_RC_UV the request is resent once with version 5, and
                            // platform-specific input types are mapped to generic ones.
                            // verifyResponse overwrites bindingVersion on the next reply, so
                            // versionDowngraded keeps the resend to one.
                            if (versionDowngraded || bindingVersion == 5) {
                                doDisplayErrorMessage();
                            } else {
                                bindingVersion = 5;
                                versionDowngraded = true;
                                msg.setVersion(BindingConvertor_ref.doR3BindingIntefaceVersion(bindingVersion));

                                PeigInputType newInputType;
                                switch (inputType) {
                                    case PEIG_INP_TYPE_ANDROID_URI_SCHEMA:
                                        newInputType = PeigInputType.PEIG_INP_TYPE_URI_SCHEMA;
                                        break;

                                    case PEIG_INP_TYPE_IOS_URI_SCHEMA:
                                        newInputType = PeigInputType.PEIG_INP_TYPE_URI_SCHEMA;
                                        break;

                                    case PEIG_INP_TYPE_ANDROID_QR_CODE:
                                        newInputType = PeigInputType.PEIG_INP_TYPE_QR_CODE;
                                        break;

                                    case PEIG_INP_TYPE_IOS_QR_CODE:
                                        newInputType = PeigInputType.PEIG_INP_TYPE_QR_CODE;
                                        break;

                                    default:
                                        newInputType = inputType;
                                        break;
                                }

                                msg.setPeigInputType(BindingConvertor_ref.doR3PeigInputType(newInputType));
                                isWaiting = true;
                            }
                            break;

                        // Resends the same msg after PeigCoreMath.getWaitDelay(200), repeating
                        // until the AIM stops answering with this code.
                        case AIM_RC_WAIT_FOR_BINDING_KEY_TLS:
                            isWaiting = true;

                            PeigCoreMath.getWaitDelay(200);
                            break;

                        // These end in an error message but still apply a result, so the local
                        // side gets a final action.
                        case AIM_RC_STO:
                        case PEIG_RC_ERR: {
                            char[] url;
                            if (bindingResult.getReturnUri() == null) {
                                url = null;
                            } else {
                                url = BindingConvertor_ref.doPpUrl(bindingResult.getReturnUri());
                            }

                            doDisplayErrorMessage();

                            byte[] authId = Arrays.clone(input.getAuthId());
                            // PEIG_RC_UNKNOWN has no mapping in doApplyResult and would throw for
                            // version 6 and above, so it is turned into NTD (NOTHING_TO_DO).
                            if (returnStatus == PeigReturnCode.PEIG_RC_UNKNOWN) {
                                returnStatus = PeigReturnCode.PEIG_RC_NTD;
                            }
                            doApplyResult(url, authId, null, inputType, returnStatus);
                            break;
                        }
                        // Any other verified code, such as an unexpected BKA from the first reply,
                        // is thrown into the catch block.
                        default:
                            throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
                    }
                }
            } while (isWaiting);
        } catch (Exception e) {
            // The catch shows one message. A network failure or a failure before any reply returns
            // without a stop. Otherwise it shows SCE when the last reply carried an error message
            // and ERR in any other case, then stops the AIM.
            try {
                PeigCoreMath.getRandomDelay(1);
                ExceptionListener.catchProcessException(e);

                if (e instanceof NetworkOperationException) {
                    bindingCoreIO.doDisplayMessage(PeigReturnCode.PEIG_RC_NTE);
                    return;
                }

                if (bindingResult == null) {
                    bindingCoreIO.doDisplayMessage(PeigReturnCode.PEIG_RC_NER);
                    return;

                } else if (bindingResult.getErrorMessage() != null) {
                    bindingCoreIO.doDisplayMessage(PeigReturnCode.PEIG_RC_SCE);

                } else {
                    bindingCoreIO.doDisplayMessage(PeigReturnCode.PEIG_RC_ERR);
                }
            } catch (Exception ee) {
                return;
            }

            // The stop is sent with a null binding id, not the stored bindingId.
            requestAimStop(PPStatus.PP_STATUS_ERROR, null);
        }
    }

    /**
     * Tells the AIM that the QR was refused, using the same stop loop as start.
     */
    public void cancelRequest(byte[] bindingId) {
        requestAimStop(PPStatus.PP_STATUS_QR_REFUSED, bindingId);
    }

    /**
     * Creates the shared key pair with BindingCore's algorithm and size; it must be called before
     * any start.
     */
    public static void powerOn() throws Exception {
        ppKeyPair = getNewKeyPair();
    }

    /**
     * Checks the first reply of each round. On success it returns the raw status, and it records
     * the AIM version as a side effect. A missing version, an ERR status or an error message
     * returns PEIG_RC_ERR. A failed signature raises PeigSecondarySecurityException.
     */
    private PeigReturnCode verifyResponse(ADUCIDbindingResponse bindingResult)
            throws Exception {
        PeigReturnCode statusSp = BindingConvertor_ref.doPpStatusSP(bindingResult.getStatusSp());

        if (bindingResult.getVersion() == null) {
            return PeigReturnCode.PEIG_RC_ERR;
        }
        int version = PeigProxyBindingControl.getVersion(BindingConvertor_ref.doPpVersion(bindingResult.getVersion()));
        // Stored before the status checks, so even a failing reply changes the version used by
        // verifyStatus and doApplyResult.
        bindingVersion = version;
        if (statusSp == PeigReturnCode.PEIG_RC_ERR) {
            return PeigReturnCode.PEIG_RC_ERR;
        }

        if (bindingResult.getErrorMessage() != null) {
            return PeigReturnCode.PEIG_RC_ERR;
        }

        // Fixed order: "BIND", status, optional return status, optional return URI, bindingId,
        // then EX. The AIM's SY must sign exactly this sequence.
        bindingValueY = new PeigCoreUkpY();

        bindingValueY.update("BIND", BindingCore.getPeigProxySignatureCoding());
        bindingValueY.updateStatus(BindingConvertor_ref.doPpStatusSP(bindingResult.getStatusSp()), BindingCore.getPeigProxySignatureCoding());

        if (bindingResult.getReturnStatus() != null) {
            bindingValueY.updateStatus(BindingConvertor_ref.doPpStatusSP(bindingResult.getReturnStatus()), BindingCore.getPeigProxySignatureCoding());
        }

        if (bindingResult.getReturnUri() != null) {
            bindingValueY.update(BindingConvertor_ref.doPpUrl(bindingResult.getReturnUri()), BindingCore.getPeigProxySignatureCoding());
        }
        bindingValueY.update(bindingId);

        if (bindingResult.getEX() != null) {
            bindingValueY.update(BindingConvertor_ref.doPpEnX(bindingResult.getEX()));
            // The proxy private key decrypts EX into bindingValueX before the signature check,
            // which uses it as the key.
            bindingValueX = PeigCryptoServices.doAsymetricMessageDecrypt(BindingConvertor_ref.doPpEnX(bindingResult.getEX()), ppKeyPair.getPrivate(), BindingCore.getPeigProxyCipherTransformation());
        }

        if (bindingResult.getSY() != null) {
            try {
                // Any exception from the check, including a failed comparison, is turned into one
                // PeigSecondarySecurityException.
                if (!doSessionUkpVerify(bindingValueY.getY(), BindingConvertor_ref.doPpSignedItem(bindingResult.getSY()), bindingValueX)) {
                    throw new PeigSecondarySecurityException("PEIG Core - cryptographic error ");
                }
            } catch (Exception e) {
                throw new PeigSecondarySecurityException("PEIG Core - cryptographic error ");
            }
        } else if (version >= 6) {
            return PeigReturnCode.PEIG_RC_ERR;
        }

        return statusSp;
    }

    /**
     * Checks wait replies. The version must equal bindingVersion as set by verifyResponse; below
     * version 6 the raw status is returned unchecked. From version 6 on, no EX is allowed, and an
     * SY signed with the bindingValueX from the first reply is required.
     */
    private PeigReturnCode verifyStatus(ADUCIDbindingResponse bindingResult)
            throws Exception {
        PeigReturnCode statusSp = BindingConvertor_ref.doPpStatusSP(bindingResult.getStatusSp());
        if (bindingResult.getVersion() == null) {
            return PeigReturnCode.PEIG_RC_ERR;
        }
        int version = PeigProxyBindingControl.getVersion(BindingConvertor_ref.doPpVersion(bindingResult.getVersion()));
        if (bindingVersion != version) {
            return PeigReturnCode.PEIG_RC_ERR;
        }
        if (version < 6) {
            return statusSp;
        }

        if (bindingResult.getErrorMessage() != null) {
            return PeigReturnCode.PEIG_RC_ERR;
        }

        // Unlike verifyResponse, only the status codes go into this signature input; there is no
        // "BIND", URI or binding id.
        bindingValueY = new PeigCoreUkpY();
        bindingValueY.updateStatus(BindingConvertor_ref.doPpStatusSP(bindingResult.getStatusSp()), BindingCore.getPeigProxySignatureCoding());

        if (bindingResult.getReturnStatus() != null) {
            bindingValueY.updateStatus(BindingConvertor_ref.doPpStatusSP(bindingResult.getReturnStatus()), BindingCore.getPeigProxySignatureCoding());
        }

        if (bindingResult.getEX() != null) {
            throw new PeigSecondarySecurityException("PEIG Core - unsupported feature ");
        }

        if (bindingResult.getSY() != null) {
            if (bindingValueX == null) {
                throw new PeigSecondarySecurityException("PEIG Core - unsupported feature ");
            }
            try {
                if (!doSessionUkpVerify(bindingValueY.getY(), BindingConvertor_ref.doPpSignedItem(bindingResult.getSY()), bindingValueX)) {
                    throw new PeigSecondarySecurityException("PEIG Core - cryptographic error ");
                }
            } catch (Exception e) {
                throw new PeigSecondarySecurityException("PEIG Core - cryptographic error ");
            }
        } else {
            return PeigReturnCode.PEIG_RC_ERR;
        }
        return statusSp;
    }

    /**
     * Chooses the binding key by the raw statusSp. The TLS variants reuse the input's key
     * unchanged, and the CERT variants hash the key, the authId, certificates, bindingValueX, the
     * public key and the return URI. For DLQ_CERT and DLQ_CERT3 the first entry of the TLS
     * certificate list wins over the single certificate.
     */
    private byte[] doPpBindingKey(ADUCIDbindingResponse bindingResult, PeigCoreInput input)
            throws Exception {

        if (BindingConvertor_ref.doPpStatusSP(bindingResult.getStatusSp()) == PeigReturnCode.AIM_RC_SLP_TLS) {
            return Arrays.clone(input.getBindingKey());
        }

        if (BindingConvertor_ref.doPpStatusSP(bindingResult.getStatusSp()) == PeigReturnCode.AIM_RC_DLQ_TLS) {
            return Arrays.clone(input.getBindingKey());
        }

        if (BindingConvertor_ref.doPpStatusSP(bindingResult.getStatusSp()) == PeigReturnCode.AIM_RC_DLQ_CERT) {
            if (input.getTlsBindingCerts() != null && !input.getTlsBindingCerts().isEmpty()) {
                return doBindingDigest(input.getBindingKey(), input.getAuthId(), input.getTlsBindingCerts().get(0), bindingValueX, ppKeyPair.getPublic().getEncoded(), BindingConvertor_ref.doPpUrl(bindingResult.getReturnUri()));
            }

            return doBindingDigest(input.getBindingKey(), input.getAuthId(), input.getTlsBindingCert(), bindingValueX, ppKeyPair.getPublic().getEncoded(), BindingConvertor_ref.doPpUrl(bindingResult.getReturnUri()));
        }

        if (BindingConvertor_ref.doPpStatusSP(bindingResult.getStatusSp()) == PeigReturnCode.AIM_RC_DLQ_CERT0) {
            return doBindingDigest(input.getBindingKey(), input.getAuthId(), null, bindingValueX, ppKeyPair.getPublic().getEncoded(), BindingConvertor_ref.doPpUrl(bindingResult.getReturnUri()));
        }

        if (BindingConvertor_ref.doPpStatusSP(bindingResult.getStatusSp()) == PeigReturnCode.AIM_RC_DLQ_CERT2) {
            // DLQ_CERT2 puts the sender's R3 certificate where the other variants put the TLS
            // certificate.
            return doBindingDigest(input.getBindingKey(), input.getAuthId(), getR3Certificate(), bindingValueX, ppKeyPair.getPublic().getEncoded(), BindingConvertor_ref.doPpUrl(bindingResult.getReturnUri()));
        }

        if (BindingConvertor_ref.doPpStatusSP(bindingResult.getStatusSp()) == PeigReturnCode.AIM_RC_DLQ_CERT3) {
            if (input.getTlsBindingCerts() != null && !input.getTlsBindingCerts().isEmpty()) {
                return doBindingDigest(input.getBindingKey(), input.getAuthId(), input.getTlsBindingCerts().get(0), getR3Certificate(), bindingValueX, ppKeyPair.getPublic().getEncoded(), BindingConvertor_ref.doPpUrl(bindingResult.getReturnUri()));
            }

            return doBindingDigest(input.getBindingKey(), input.getAuthId(), input.getTlsBindingCert(), getR3Certificate(), bindingValueX, ppKeyPair.getPublic().getEncoded(), BindingConvertor_ref.doPpUrl(bindingResult.getReturnUri()));
        }

        // The remaining statuses (SLP, DLQ and others) add the input binding key only when it
        // exists and the AIM version is 8 or higher; otherwise they use the three-field digest.
        if (input.getBindingKey() != null && bindingVersion >= 8) {
            return doBindingDigest(input.getBindingKey(), bindingValueX, ppKeyPair.getPublic().getEncoded(), BindingConvertor_ref.doPpUrl(bindingResult.getReturnUri()));
        } else {
            return doBindingDigest(bindingValueX, ppKeyPair.getPublic().getEncoded(), BindingConvertor_ref.doPpUrl(bindingResult.getReturnUri()));
        }
    }

    private static KeyPair getNewKeyPair() throws Exception {
        PeigCoreSecurityProfile sProf = new PeigCoreSecurityProfile();

        sProf.setAsymetricKeyAlgorithm(BindingCore.getAsymetricKeyAlgorithm());
        sProf.setAsymetricKeySize(BindingCore.getAsymetricKeySize());

        return PeigCryptoServices.generateAssymetricKeyPair(sProf);
    }

    /**
     * Each digest overload feeds its fields into PeigCoreUkpY in parameter order, the URI last,
     * then hashes the result with BindingCore's hash algorithm. Reordering, adding or dropping a
     * field gives a different key.
     */
    private byte[] doBindingDigest(byte[] bindingSessionKey, byte[] enPublicKey, char[] returnUri)
            throws Exception {
        PeigCoreUkpY val = new PeigCoreUkpY();

        val.update(bindingSessionKey);
        val.update(enPublicKey);
        val.update(returnUri, BindingCore.getPeigProxySignatureCoding());

        return PeigCryptoServices.doDigest(val.getY(), BindingCore.getHashAlgorithm());
    }

    private byte[] doBindingDigest(byte[] dataChannelBindingKey,
            byte[] bindingSessionKey, byte[] enPublicKey, char[] returnUri)
            throws Exception {
        PeigCoreUkpY val = new PeigCoreUkpY();

        val.update(dataChannelBindingKey);
        val.update(bindingSessionKey);
        val.update(enPublicKey);
        val.update(returnUri, BindingCore.getPeigProxySignatureCoding());

        return PeigCryptoServices.doDigest(val.getY(), BindingCore.getHashAlgorithm());
    }

    private byte[] doBindingDigest(byte[] dataChannelBindingKey, byte[] bindingSessionKey, byte[] tlsBindingCert,
            byte[] bindingValueX, byte[] enPublicKey, char[] returnUri)
            throws Exception {
        PeigCoreUkpY val = new PeigCoreUkpY();

        val.update(dataChannelBindingKey);
        val.update(bindingSessionKey);
        val.update(tlsBindingCert);
        val.update(bindingValueX);
        val.update(enPublicKey);
        val.update(returnUri, BindingCore.getPeigProxySignatureCoding());

        return PeigCryptoServices.doDigest(val.getY(), BindingCore.getHashAlgorithm());
    }

    /**
     * The widest variant, used by DLQ_CERT3: both the TLS certificate and the R3 certificate sit
     * between the second key and bindingValueX.
     */
    private byte[] doBindingDigest(byte[] dataChannelBindingKey, byte[] bindingSessionKey, byte[] tlsBindingCert,
            byte[] r3Certificate, byte[] bindingValueX, byte[] enPublicKey, char[] returnUri)
            throws Exception {
        PeigCoreUkpY val = new PeigCoreUkpY();

        val.update(dataChannelBindingKey);
        val.update(bindingSessionKey);
        val.update(tlsBindingCert);
        val.update(r3Certificate);
        val.update(bindingValueX);
        val.update(enPublicKey);
        val.update(returnUri, BindingCore.getPeigProxySignatureCoding());

        return PeigCryptoServices.doDigest(val.getY(), BindingCore.getHashAlgorithm());
    }

    /**
     * Recomputes the session signature of data with ekey, using BindingCore's HMAC algorithm, and
     * compares it with the received one. A null data or signature gives false without computing
     * anything.
     */
    public boolean doSessionUkpVerify(byte[] data, byte[] signature, byte[] ekey)
            throws Exception {
        if (data == null) {
            return false;
        }

        if (signature == null) {
            return false;
        }

        byte[] newSignature = PeigCryptoServices.doUkpSessionSignature(data, ekey, BindingCore.getPeigProxyHmacAlgorithm(), BindingCore.getPeigProxySignatureCoding());

        return Arrays.areEqual(newSignature, signature);
    }

    /**
     * Sends a binding message to this instance's AIM; network failures surface as
     * NetworkOperationException.
     */
    ADUCIDbindingResponse doRequestAIM(ADUCIDbinding msg)
            throws NetworkOperationException {
        return peigSender.doRequestAIM(msg, aim);
    }

    ADUCIDresponse doRequestAIM(ADUCIDrequest msg)
            throws NetworkOperationException {
        return peigSender.transportXML(msg, aim);
    }

    void doApplyResult(PeigCoreResult result, PeigInputType inputType) {
        bindingCoreIO.doApplyResult(result, inputType);
    }

    /**
     * Maps the return status to a final action and passes a result with authId, authKey and the
     * URL as return name. Unmapped codes give VERSION_3_1_COMPATIBILITY below version 6 and throw
     * otherwise; for example, PEIG_RC_UNKNOWN at version 8 throws.
     */
    void doApplyResult(char[] url, byte[] authId, byte[] authKey, PeigInputType inputType, PeigReturnCode returnStatus) {

        PeigFinalActionType peigFinalAction;

        switch (returnStatus) {
            case PEIG_RC_NTD:
                peigFinalAction = PeigFinalActionType.NOTHING_TO_DO;
                break;
            case PEIG_CC_OPEN_URL:
                peigFinalAction = PeigFinalActionType.OPEN_URL;
                break;
            case PEIG_CC_CLOSE_PEIG:
                peigFinalAction = PeigFinalActionType.CLOSE_PEIG;
                break;
            case PEIG_CC_SEND_VIA_CMD:
                peigFinalAction = PeigFinalActionType.SEND_URL_CMD;
                break;
            case PEIG_CC_BACK_TO_QR:
                peigFinalAction = PeigFinalActionType.BACK_TO_READER;
                break;
            case PEIG_CC_BACK_TO_CALLER:
                peigFinalAction = PeigFinalActionType.BACK_TO_CALLER;
                break;
            case PEIG_CC_OPEN_INTERNAL_BROWSER:
                peigFinalAction = PeigFinalActionType.OPEN_INTERNAL_BROWSER;
                break;
            case PEIG_CC_OPEN_INTERNAL_SECURED_BROWSER:
                peigFinalAction = PeigFinalActionType.OPEN_SECURED_INTERNAL_BROWSER;
                break;
            default:
                if (bindingVersion < 6) {
                    peigFinalAction = PeigFinalActionType.VERSION_3_1_COMPATIBILITY;
                    break;
                }
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }

        PeigCoreResult result = new PeigCoreResult();
        result.setAuthId(authId);
        result.setAuthKey(authKey);

        // A null URL leaves the return name unset rather than empty.
        if (url != null) {
            result.setPeigReturnName(new String(url));
        }
        result.setPeigFinalAction(peigFinalAction);

        bindingCoreIO.doApplyResult(result, inputType);
    }

    PeigCoreResult doRequestLocalPeig(PeigCoreInput input, PeigInputType inputType) throws Exception {
        return bindingCoreIO.doRequestLocalPeig(input, inputType);
    }

    void doRequestLocalQrDisplay(PeigCoreInput input, byte[] bindingKey, PeigInputType inputType) {
        bindingCoreIO.doRequestLocalQrDisplay(input, bindingKey, inputType);
    }

    void doDisplayNoActivityMessage() {
        bindingCoreIO.doDisplayMessage(PeigReturnCode.PEIG_RC_NTD);
    }

    void doDisplayTimeoutMessage() {
        bindingCoreIO.doDisplayMessage(PeigReturnCode.AIM_RC_BTO);
    }

    void doDisplayErrorMessage() {
        bindingCoreIO.doDisplayMessage(PeigReturnCode.PEIG_RC_ERR);
    }

    void doClearLocalQrDisplay() {
        bindingCoreIO.doClearLocalQrDisplay();
    }

    /**
     * Fetched from the sender for this AIM on each call; used only by the CERT2 and CERT3 digests.
     */
    byte[] getR3Certificate() {
        return peigSender.getR3Certificate(aim);
    }

    /**
     * Tells the AIM to stop with the given status. Only the proxy module info is sent, after the
     * stored set is cleared, and the message has no version field. Any failure is swallowed.
     */
    private void requestAimStop(PPStatus stopStatus, byte[] bindingId) {
        try {
            modules.clear();

            bindingCoreIO.setPeigProxyStatus(stopStatus);
            addModuleInfo(bindingCoreIO.getPeigProxyModuleInfo());
            ADUCIDbinding msg = new ADUCIDbinding();

            for (ModuleInfoType moduleInfo : modules) {
                msg.getModuleInfo().add(moduleInfo);
            }

            msg.setBindingId(BindingConvertor_ref.doR3AuthId(bindingId));
            // Resends until the reply is null, has an error message, or reports ERR, NTD or NAP,
            // or until count exceeds MAX_COMMUNICATION_COUNT. With a maximum of 3, at most four
            // requests are sent.
            int count = 0;
            while (true) {
                count++;
                ADUCIDbindingResponse bindingResult = doRequestAIM(msg);
                if (bindingResult == null) {
                    break;
                } else if (bindingResult.getErrorMessage() != null) {
                    break;
                } else if (count > BindingCore.MAX_COMMUNICATION_COUNT) {
                    break;
                } else if (BindingConvertor_ref.doPpStatusSP(bindingResult.getStatusSp()) == PeigReturnCode.PEIG_RC_ERR) {
                    break;
                } else if (BindingConvertor_ref.doPpStatusSP(bindingResult.getStatusSp()) == PeigReturnCode.PEIG_RC_NTD) {
                    break;
                } else if (BindingConvertor_ref.doPpStatusSP(bindingResult.getStatusSp()) == PeigReturnCode.PEIG_RC_NAP) {
                    break;
                }
            }
        } catch (Exception e) {
            // failures while stopping are ignored
            return;
        }
    }

    /**
     * Turns the AIM version string into its index in PEIG_BINDING_VERSION, matching
     * case-insensitively; null or no match gives 0. Index 0 is never compared, and the search
     * covers indexes 1 to 13 and stops at the first match. For example, a string equal to entry 6
     * returns 6.
     */
    private static int getVersion(String aimVersion) {
        int aimVersionIndex = 0;
        if (aimVersion == null) {
            return 0;
        }
        int i = 1;
        do {
            if (PeigCoreConstants.PEIG_BINDING_VERSION[i].equalsIgnoreCase(aimVersion)) {
                aimVersionIndex = i;
            }
            i++;
        } while (aimVersionIndex == 0 && i < 14);

        return aimVersionIndex;
    }
}
