/*
 * Runs one client-side binding exchange against a server endpoint. bind builds a request from
 * module infos, the session id and the shared RSA public key, sends it through Transport, and
 * checks each reply in verifyBinding, which records the server's protocol version and unwraps the
 * HMAC secret. The reply status then picks a branch: hand the request straight to ClientBase, wait
 * and resend, downgrade to version 5, or run the acknowledgement loop checked by verifyAck.
 * Results reach the caller only through ClientBase callbacks (onResponse, onReturnCode,
 * handleBinding), and sendStatus reports the final process status back to the same endpoint.
 */
package com.dralenia.bridge;

import com.dralenia.auth.client.Transport;
import com.dralenia.convert.CryptoHelper;
import com.dralenia.error.BindingException;
import com.dralenia.error.InternalBindingException;
import com.dralenia.error.ProtocolException;
import com.dralenia.peig.ClientRequest;
import com.dralenia.peig.PeigResult;
import com.dralenia.peig.ProfileWriter;
import com.dralenia.peig.ProtocolConfig;
import com.dralenia.peig.SecurityProfile;
import com.dralenia.operation.BrowserAction;
import com.dralenia.operation.PeigInputType;
import com.dralenia.operation.ProcessStatus;
import com.dralenia.operation.ReturnCode;
import com.dralenia.protocol.BindingDocument;
import com.dralenia.protocol.BindingResponse;
import com.dralenia.protocol.ModuleInfo;
import com.dralenia.util2.ByteUtils;
import com.dralenia.base64.UrlEncoder;

import java.security.KeyPair;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import static com.dralenia.bridge.ClientBase.*;
import static com.dralenia.diag.report.ErrorReporter.logError;
import static com.dralenia.peig.Delays.applyRandomDelay;
import static com.dralenia.operation.PeigInputType.*;
import static com.dralenia.operation.ProcessStatus.*;
import static com.dralenia.operation.ReturnCode.*;
import static com.dralenia.util2.ByteUtils.copyBytes;
import static com.dralenia.util3.UrlQuery.sleepQuietly;

/**
 * Holds the mutable state of one binding exchange; secret and protocolVersion change as replies
 * arrive, so the later steps of bind depend on what earlier replies set.
 */
public final class BindingSession {

    /**
     * Sends every request to endpoint and also supplies the raw response bytes mixed into the
     * DLQ_CERT2 and DLQ_CERT3 binding hashes.
     */
    private Transport transport;
    private ClientBase clientBase;
    /**
     * Static, so every session shares one RSA pair. initKeyPair must have run before bind reaches
     * its non-delegated path, otherwise reading the public key throws and the catch block reports
     * PEIG_RC_NER, since no reply exists yet.
     */
    private static KeyPair keyPair;
    /**
     * Copy of the request's binding id; sent as the binding id, written into the signed reply data
     * in verifyBinding, and reused in status reports.
     */
    private byte[] sessionId = null;
    /**
     * Session key decrypted with the private RSA key in verifyBinding; null until a reply carries
     * one. It keys every HMAC check and is an input to most binding hashes.
     */
    private byte[] secret;
    /**
     * Rebuilt by each verify call as the exact byte sequence the reply signature must cover.
     */
    private ProfileWriter requestBody;
    /**
     * Starts at ProtocolConfig.limitA, but verifyBinding overwrites it with the server's version
     * index on every reply, and bind forces it to 5 on PEIG_RC_UV; the thresholds 6, 8 and 9
     * elsewhere switch behaviour on this value.
     */
    private int protocolVersion = ProtocolConfig.limitA;
    /**
     * Insertion-ordered and duplicate-free; sendStatus clears it, so entries added before a status
     * report do not survive it.
     */
    private Set<ModuleInfo> requestInfoSet;
    private String endpoint;

    public BindingSession(Transport auth, ClientBase atomicProcessorFlow, String endpoint) {
        this.transport = auth;
        this.clientBase = atomicProcessorFlow;
        this.endpoint = endpoint;
        this.requestInfoSet = new LinkedHashSet<ModuleInfo>();
    }

    /**
     * Null values are dropped, so a null auth info from ClientBase simply omits that entry.
     */
    private void addRequestInfo(ModuleInfo value) {
        if (value != null) {
            requestInfoSet.add(value);
        }
    }

    /**
     * Entries keep the order in which they were first added, and bind copies the whole set into
     * its request in that order.
     */
    public final void addRequestInfos(Collection<ModuleInfo> values) {
        if (values != null) {
            requestInfoSet.addAll(values);
        }
    }

    /**
     * Drives the whole exchange; it neither returns a value nor throws, and every outcome reaches
     * ClientBase either through a callback in the switch or through the error mapping in the catch
     * block.
     */
    public final void bind(ClientRequest req, PeigInputType inputType) {
        BindingResponse response = null;

        try {
            // QR and push inputs skip the binding protocol entirely and go straight to
            // handleRequest, with its result forwarded to onResponse.
            if ((inputType == PEIG_INP_TYPE_QR_CODE)
                    || (inputType == PEIG_INP_TYPE_ANDROID_QR_CODE)
                    || (inputType == PEIG_INP_TYPE_IOS_QR_CODE)
                    || (inputType == PEIG_INP_TYPE_IOS_PUSH_NOTIFICATION)
                    || (inputType == PEIG_INP_TYPE_ANDROID_PUSH_NOTIFICATION)) {

                deliverResponse(delegateRequest(req, inputType));
                return;
            }

            addRequestInfo(clientBase.createRequestInfo());
            addRequestInfo(clientBase.createAuthInfo());
            // A request without a binding id has nothing to bind: PEIG_RC_NTD is reported and no
            // request is sent.
            sessionId = ByteUtils.copyBytes(req.getBindingId());
            if (sessionId == null) {
                sendNothingToDo();
                return;
            }

            boolean again = false;
            BindingDocument request = new BindingDocument();
            for (ModuleInfo info : requestInfoSet) {
                request.getModuleInfos().add(info);
            }
            request.setVersion(intName(protocolVersion));
            request.setBindingId(encodeBytes(sessionId));
            request.setPeigInputType(inputTypeName(inputType));


            // The session key in replies is decrypted with the private half of this same static
            // pair in verifyBinding, so the pair must not change between sending and checking.
            byte[] publicKeyBinAlice = keyPair.getPublic().getEncoded();
            request.setPpPublicKey(facade.parseMessage(publicKeyBinAlice));

            // Repeats only when a branch sets again, which happens while waiting for a binding key
            // or after the downgrade to version 5; every other branch ends after one pass.
            do {
                again = false;
                response = sendBindRequest(request);

                // Called before the version check below, so protocolVersion and secret are already
                // updated from this reply, and a bad signature throws ProtocolException into the
                // catch block.
                ReturnCode bindingResponseStatus = verifyBinding(response);

                if (response.getVersion() == null) {
                    throw new InternalBindingException("PEIG Core - unsupported feature ");
                }
                // protocolIndexOf returns 0 for an unknown version string, so unknown versions
                // also count as 9 or lower here; for the internal browser that means nothing to
                // do, reported three ways: return code, NO_ACTION status and a NOTHING_TO_DO UI
                // result.
                if ((protocolIndexOf(decodeBase64(response.getVersion())) <= 9) && (inputType == PEIG_INP_TYPE_INTERNAL_BROWSER)) {
                    sendNothingToDo();
                    sendStatus(PP_STATUS_NO_ACTION, sessionId);
                    notifyUi(null, copyBytes(req.getToken()), null, PEIG_RC_NTD);
                    return;
                }

                // A reply without statusSp skips the switch, leaves again false and ends bind with
                // no callback at all.
                if (response.getStatusSp() != null) {
                    // arc chooses the UI action in notifyUi; it stays PEIG_RC_UNKNOWN when the
                    // reply has no return status.
                    ReturnCode arc = ReturnCode.PEIG_RC_UNKNOWN;
                    if (response.getReturnStatus() != null) {
                        arc = returnCode(response.getReturnStatus());
                    }
                    switch (bindingResponseStatus) {
                        case AIM_RC_SLP_TLS:
                        case AIM_RC_SLP:
                            // The SLP variants store the binding hash on the request before
                            // delegating, so handleRequest already sees it.
                            req.setBindingHash(buildBindingHash(response, req));
                            deliverResponse(delegateRequest(req, inputType));
                            break;
                        case AIM_RC_WAIT_FOR_BINDING_KEY_TLS:
                            again = true;
                            // Waits 200 ms and resends the same request; the loop repeats for as
                            // long as the server keeps answering with this status.
                            sleepQuietly(200L);
                            break;
                        case AIM_RC_DLQ_TLS:
                        case AIM_RC_DLQ_CERT:
                        case AIM_RC_DLQ_CERT0:
                        case AIM_RC_DLQ_CERT2:
                        case AIM_RC_DLQ_CERT3:
                        case AIM_RC_DLQ: {
                            // The return URI comes from the first reply, read before the
                            // acknowledgement loop, and is what the UI results of this branch
                            // carry.
                            char[] retUri = response.getReturnUri() == null ? null : toCharArray(response.getReturnUri());
                            byte[] hash = buildBindingHash(response, req);
                            // Binding data is cleared on the request before handleBinding receives
                            // it together with the hash.
                            req.setBindingData(null);
                            clientBase.handleBinding(req, hash);
                            UrlEncoder waitContent = new UrlEncoder();
                            BindingDocument requestAck = new BindingDocument();
                            // The acknowledgement request carries only the wait flag, the binding
                            // id and, from version 6, the version; below version 6 verifyAck also
                            // accepts unsigned acknowledgements.
                            requestAck.setWaitFlag(waitContent);
                            requestAck.setBindingId(encodeBytes(sessionId));
                            if (protocolVersion >= 6) {
                                requestAck.setVersion(intName(protocolVersion));
                            }
                            BindingResponse bindingResponseAck;
                            ReturnCode bindingResponseAckStatus;
                            // Polls while verifyAck reports AIM_RC_BKA; arc follows the return
                            // status of the latest acknowledgement that has one.
                            do {
                                bindingResponseAck = sendBindRequest(requestAck);
                                bindingResponseAckStatus = verifyAck(bindingResponseAck);
                                if (bindingResponseAck.getReturnStatus() != null) {
                                    arc = returnCode(bindingResponseAck.getReturnStatus());
                                }
                            } while (bindingResponseAckStatus == ReturnCode.AIM_RC_BKA);
                            // ERR and BTO end the branch early; BTO is passed to onReturnCode as
                            // it is, not turned into an error code.
                            if (bindingResponseAckStatus == ReturnCode.PEIG_RC_ERR) {
                                retUri = response.getReturnUri() == null ? null : toCharArray(response.getReturnUri());
                                sendError();
                                notifyUi(retUri, copyBytes(req.getToken()), null, arc);
                                break;
                            }
                            if (bindingResponseAckStatus == ReturnCode.AIM_RC_BTO) {
                                retUri = response.getReturnUri() == null ? null : toCharArray(response.getReturnUri());
                                clientBase.onReturnCode(ReturnCode.AIM_RC_BTO);
                                notifyUi(retUri, copyBytes(req.getToken()), null, arc);
                                break;
                            }

                            // AIM_RC_PIS starts a second polling round, and the last reply of that
                            // round decides the OK check below.
                            if (returnCode(bindingResponseAck.getStatusSp()) == ReturnCode.AIM_RC_PIS) {
                                do {
                                    bindingResponseAck = sendBindRequest(requestAck);
                                } while (verifyAck(bindingResponseAck) == ReturnCode.AIM_RC_BKA);
                            }
                            byte[] tokenBytes = copyBytes(req.getToken());
                            byte[] hashBytes = null;
                            // Only a final OK status yields a hash, built from secret and public
                            // key with a null page; otherwise the UI result carries a null hash.
                            if (returnCode(bindingResponseAck.getStatusSp()) == ReturnCode.PEIG_RC_OK) {
                                hashBytes = hashBindingInputs(secret, keyPair.getPublic().getEncoded(), null);
                            }
                            notifyUi(retUri, tokenBytes, hashBytes, arc);

                            break;
                        }

                        case PEIG_RC_UV: {
                            // protocolVersion here already holds this reply's version, set by
                            // verifyBinding, so a UV answer that itself reports version 5 ends in
                            // an error instead of another retry.
                            if (protocolVersion == 5) {
                                sendError();
                            } else {
                                again = true;
                                protocolVersion = 5;
                                request.setVersion(intName(protocolVersion));
                                PeigInputType temp;
                                // The downgraded request maps the iOS and Android QR and
                                // URI-schema types to their generic forms; other input types are
                                // sent unchanged.
                                switch (inputType) {
                                    case PEIG_INP_TYPE_IOS_QR_CODE:
                                        temp = PeigInputType.PEIG_INP_TYPE_QR_CODE;
                                        break;
                                    case PEIG_INP_TYPE_IOS_URI_SCHEMA:
                                        temp = PeigInputType.PEIG_INP_TYPE_URI_SCHEMA;
                                        break;
                                    case PEIG_INP_TYPE_ANDROID_QR_CODE:
                                        temp = PeigInputType.PEIG_INP_TYPE_QR_CODE;
                                        break;
                                    case PEIG_INP_TYPE_ANDROID_URI_SCHEMA:
                                        temp = PeigInputType.PEIG_INP_TYPE_URI_SCHEMA;
                                        break;
                                    default:
                                        temp = inputType;
                                        break;
                                }
                                request.setPeigInputType(inputTypeName(temp));
                            }
                            break;

                        }

                        case PEIG_RC_NTD:
                            char[] retUri = response.getReturnUri() == null ? null : toCharArray(response.getReturnUri());
                            sendNothingToDo();
                            sendStatus(PP_STATUS_NO_ACTION, sessionId);
                            notifyUi(retUri, copyBytes(req.getToken()), null, arc);
                            break;

                        case AIM_RC_STO:
                        case PEIG_RC_ERR:

                            retUri = response.getReturnUri() == null ? null : toCharArray(response.getReturnUri());

                            sendError();

                            byte[] msg = copyBytes(req.getToken());
                            // An unknown arc would fall into notifyUi's default branch, which
                            // throws from version 6 on; mapping it to NTD gives the UI a
                            // NOTHING_TO_DO result instead.
                            if (arc == ReturnCode.PEIG_RC_UNKNOWN) {
                                arc = ReturnCode.PEIG_RC_NTD;
                            }
                            notifyUi(retUri, msg, null, arc);
                            break;

                        default:
                            throw new InternalBindingException("PEIG Core - unsupported feature ");
                    }
                }

            } while (again);
        } catch (Exception ex) {
            // Error mapping: a BindingException gives PEIG_RC_NTE, no bind reply at all gives
            // PEIG_RC_NER, a reply without error message gives PEIG_RC_ERR and one with a server
            // error message gives PEIG_RC_SCE. Only the last two also report PP_STATUS_ERROR; if
            // the mapping itself throws, nothing more is reported.
            try {
                // The random delay runs before any callback on every failure path.
                applyRandomDelay();

                logError(ex);
                if (ex instanceof BindingException) {
                    clientBase.onReturnCode(PEIG_RC_NTE);
                    return;
                } else if (response == null || response.getErrorMessage() == null) {
                    if (response == null) {
                        clientBase.onReturnCode(PEIG_RC_NER);
                        return;
                    } else {
                        clientBase.onReturnCode(PEIG_RC_ERR);
                    }
                } else {
                    clientBase.onReturnCode(PEIG_RC_SCE);
                }
            } catch (Exception ignored) {
                return;
            }
            sendStatus(PP_STATUS_ERROR, null);
        }
    }

    /**
     * Reports PP_STATUS_QR_REFUSED, using the given tag as the binding id of the status request.
     */
    public final void refuseQr(byte[] cmptag) {
        sendStatus(PP_STATUS_QR_REFUSED, cmptag);
    }


    /**
     * Generates a 2048-bit RSA pair into the static field; calling it again replaces the pair for
     * every session, including one that has sent its public key but not yet decrypted the reply.
     */
    public static void initKeyPair() throws Exception {
        SecurityProfile profile = new SecurityProfile();
        profile.setAsymmetricKeyAlgorithmName("RSA");
        profile.setAsymmetricKeyLength(2048);
        keyPair = CryptoHelper.generateKeyPair(profile);
    }

    /**
     * Returns the reply status, or PEIG_RC_ERR for a missing version, an ERR status, a server
     * error message, or a missing signature from version 6 on. The signed data is "BIND", the
     * status, the optional return status and return URI, the session id and the optional session
     * key, written in that order; a signature mismatch or any failure while checking throws
     * ProtocolException.
     */
    private ReturnCode verifyBinding(BindingResponse aimRequest) throws Exception {
        ReturnCode status = returnCode(aimRequest.getStatusSp());

        if (aimRequest.getVersion() == null) {
            return ReturnCode.PEIG_RC_ERR;
        }

        // Stored before any error check, so even a rejected reply sets the version that later
        // branches compare against.
        protocolVersion = protocolIndexOf(decodeBase64(aimRequest.getVersion()));
        if (status == ReturnCode.PEIG_RC_ERR) {
            return ReturnCode.PEIG_RC_ERR;
        }
        if (aimRequest.getErrorMessage() != null) {
            return ReturnCode.PEIG_RC_ERR;
        }

        requestBody = new ProfileWriter();
        requestBody.writeString("BIND", "UTF-8");
        requestBody.writeText(returnCode(aimRequest.getStatusSp()), "UTF-8");
        if (aimRequest.getReturnStatus() != null) {
            requestBody.writeText(returnCode(aimRequest.getReturnStatus()), "UTF-8");
        }
        if (aimRequest.getReturnUri() != null) {
            requestBody.writeChars(toCharArray(aimRequest.getReturnUri()), "UTF-8");
        }
        requestBody.writeBytes(sessionId);

        if (aimRequest.getSessionKey() != null) {
            requestBody.writeBytes(encrypt(aimRequest.getSessionKey()));
            // The session key becomes secret here, before the signature is checked, so the MAC of
            // this same reply is verified with the key it carries.
            secret = CryptoHelper.decryptWithPrivateKey(encrypt(aimRequest.getSessionKey()), keyPair.getPrivate(), "RSA/ECB/PKCS1PADDING");
        }
        if (aimRequest.getSignature() != null) {
            try {
                if (!hmacMatches(requestBody.toByteArray(), decrypt(aimRequest.getSignature()), secret)) {
                    throw new ProtocolException("PEIG Core - cryptographic error ");

                }

            } catch (Exception ex) {
                throw new ProtocolException("PEIG Core - cryptographic error ");
            }
        } else if (protocolVersion >= 6) {
            return ReturnCode.PEIG_RC_ERR;
        }
        return status;
    }

    /**
     * The acknowledgement's version must equal the one the bind reply set, and below version 6 its
     * status is returned without any signature check. From version 6 the signed data is only the
     * status and optional return status; a reply carrying a session key, or one signed while
     * secret is still null, throws, and an unsigned one returns PEIG_RC_ERR.
     */
    private ReturnCode verifyAck(BindingResponse aimRequest) throws Exception {
        ReturnCode status = returnCode(aimRequest.getStatusSp());

        if (aimRequest.getVersion() == null) {
            return ReturnCode.PEIG_RC_ERR;
        }

        int version = protocolIndexOf(decodeBase64(aimRequest.getVersion()));
        if (protocolVersion != version) {
            return ReturnCode.PEIG_RC_ERR;
        }
        if (version < 6) {
            return status;
        }
        if (aimRequest.getErrorMessage() != null) {
            return ReturnCode.PEIG_RC_ERR;
        }

        requestBody = new ProfileWriter();
        requestBody.writeText(returnCode(aimRequest.getStatusSp()), "UTF-8");
        if (aimRequest.getReturnStatus() != null) {
            requestBody.writeText(returnCode(aimRequest.getReturnStatus()), "UTF-8");
        }

        if (aimRequest.getSessionKey() != null) {
            throw new ProtocolException("PEIG Core - unsupported feature ");

        }
        if (aimRequest.getSignature() != null) {
            if (secret == null) {
                throw new ProtocolException("PEIG Core - unsupported feature ");
            }
            try {
                if (!hmacMatches(requestBody.toByteArray(), decrypt(aimRequest.getSignature()), secret)) {
                    throw new ProtocolException("PEIG Core - cryptographic error ");
                }
            } catch (Exception ex) {
                throw new ProtocolException("PEIG Core - cryptographic error ");
            }
        } else {
            return ReturnCode.PEIG_RC_ERR;
        }

        return status;
    }


    /**
     * Chooses the hash inputs by reply status: the TLS variants use a copy of the TLS binding
     * bytes alone; DLQ_CERT prefers the first entry of the certificate list over the single
     * certificate; DLQ_CERT0 passes null in the certificate slot; DLQ_CERT2 puts the transport's
     * response bytes there; DLQ_CERT3 includes both. Any other status hashes secret, public key
     * and return URI, prefixed with the TLS binding only from version 8 when one exists.
     */
    private byte[] buildBindingHash(BindingResponse response, ClientRequest req) throws Exception {
        byte[] hash;
        if (returnCode(response.getStatusSp()) == ReturnCode.AIM_RC_SLP_TLS) {
            hash = copyBytes(req.getTlsBinding());
        } else if (returnCode(response.getStatusSp()) == ReturnCode.AIM_RC_DLQ_TLS) {
            hash = copyBytes(req.getTlsBinding());
        } else if (returnCode(response.getStatusSp()) == ReturnCode.AIM_RC_DLQ_CERT) {
            if (req.getCertificates() != null && !req.getCertificates().isEmpty()) {
                hash = hashBindingInputs(req.getTlsBinding(), req.getToken(), (byte[]) req.getCertificates().get(0), secret, keyPair.getPublic().getEncoded(), toCharArray(response.getReturnUri()));
            } else {
                hash = hashBindingInputs(req.getTlsBinding(), req.getToken(), req.getCertificate(), secret, keyPair.getPublic().getEncoded(), toCharArray(response.getReturnUri()));
            }
        } else if (returnCode(response.getStatusSp()) == ReturnCode.AIM_RC_DLQ_CERT0) {
            hash = hashBindingInputs(req.getTlsBinding(), req.getToken(), null, secret, keyPair.getPublic().getEncoded(), toCharArray(response.getReturnUri()));
        } else if (returnCode(response.getStatusSp()) == ReturnCode.AIM_RC_DLQ_CERT2) {
            hash = hashBindingInputs(req.getTlsBinding(), req.getToken(), transport.getResponseBytes(), secret, keyPair.getPublic().getEncoded(), toCharArray(response.getReturnUri()));

        } else if (returnCode(response.getStatusSp()) == ReturnCode.AIM_RC_DLQ_CERT3) {
            if (req.getCertificates() != null && !req.getCertificates().isEmpty()) {
                hash = hashBindingInputs(req.getTlsBinding(), req.getToken(), (byte[]) req.getCertificates().get(0), transport.getResponseBytes(), secret, keyPair.getPublic().getEncoded(), toCharArray(response.getReturnUri()));
            } else {
                hash = hashBindingInputs(req.getTlsBinding(), req.getToken(), req.getCertificate(), transport.getResponseBytes(), secret, keyPair.getPublic().getEncoded(), toCharArray(response.getReturnUri()));
            }
        } else if ((req.getTlsBinding() != null) && (protocolVersion >= 8)) {
            hash = hashBindingInputs(req.getTlsBinding(), secret, keyPair.getPublic().getEncoded(), toCharArray(response.getReturnUri()));
        } else {
            hash = hashBindingInputs(secret, keyPair.getPublic().getEncoded(), toCharArray(response.getReturnUri()));
        }
        return hash;
    }


    /**
     * Each overload writes its arguments into a ProfileWriter in parameter order and returns the
     * SHA256 digest, so argument order at the call site is part of the result; go by position,
     * e.g. buildBindingHash passes secret as the first argument of this three-input form.
     */
    private static byte[] hashBindingInputs(byte[] inpSoid, byte[] prKey, char[] indexPage) throws Exception {
        ProfileWriter subout = new ProfileWriter();
        subout.writeBytes(inpSoid);
        subout.writeBytes(prKey);
        subout.writeChars(indexPage, "UTF-8");
        return CryptoHelper.hashBytes(subout.toByteArray(), "SHA256");
    }

    /**
     * Four-input form, used on the version-8 path with the TLS binding first.
     */
    private static byte[] hashBindingInputs(byte[] inpSoid, byte[] usrDataSoid, byte[] prKey, char[] indexPage) throws Exception {
        ProfileWriter subout = new ProfileWriter();
        subout.writeBytes(inpSoid);
        subout.writeBytes(usrDataSoid);
        subout.writeBytes(prKey);
        subout.writeChars(indexPage, "UTF-8");
        return CryptoHelper.hashBytes(subout.toByteArray(), "SHA256");
    }

    /**
     * Six-input form used by DLQ_CERT, DLQ_CERT0 and DLQ_CERT2, where only the third slot differs
     * per status.
     */
    private static byte[] hashBindingInputs(byte[] inpSoid, byte[] usrDataSoid, byte[] inpCertSoid, byte[] inpCertSoidOrig, byte[] prKey, char[] indexPage) throws Exception {
        ProfileWriter subout = new ProfileWriter();
        subout.writeBytes(inpSoid);
        subout.writeBytes(usrDataSoid);
        subout.writeBytes(inpCertSoid);
        subout.writeBytes(inpCertSoidOrig);
        subout.writeBytes(prKey);
        subout.writeChars(indexPage, "UTF-8");
        return CryptoHelper.hashBytes(subout.toByteArray(), "SHA256");
    }

    /**
     * Seven-input form, used by DLQ_CERT3 alone.
     */
    private static byte[] hashBindingInputs(byte[] inpSoid, byte[] usrDataSoid, byte[] qrCode, byte[] inpCertSoid, byte[] inpCertSoidOrig, byte[] prKey, char[] indexPage) throws Exception {
        ProfileWriter subout = new ProfileWriter();
        subout.writeBytes(inpSoid);
        subout.writeBytes(usrDataSoid);
        subout.writeBytes(qrCode);
        subout.writeBytes(inpCertSoid);
        subout.writeBytes(inpCertSoidOrig);
        subout.writeBytes(prKey);
        subout.writeChars(indexPage, "UTF-8");
        return CryptoHelper.hashBytes(subout.toByteArray(), "SHA256");
    }

    /**
     * Null data or a null received signature counts as a mismatch; otherwise the HMAC-SHA256 of
     * the data under secret is compared bytewise with the received value.
     */
    private static boolean hmacMatches(byte[] req, byte[] result, byte[] secret) throws Exception {
        if (req == null) {
            return false;
        }
        if (result == null) {
            return false;
        }
        byte[] data = CryptoHelper.hmacSign(req, secret, "HmacSHA256", "UTF-8");

        return (ByteUtils.bytesEqual(data, result));
    }

    /**
     * Every bind, acknowledgement and status request goes to the endpoint fixed at construction.
     */
    private BindingResponse sendBindRequest(BindingDocument paoReq) throws BindingException {
        return (transport.sendAimRequest(paoReq, endpoint));
    }

    private void deliverResponse(com.dralenia.peig.PeigResult result) {
        clientBase.onResponse(result);
    }

    /**
     * Maps arc to a browser action and delivers it through onResponse with token, hash and the
     * return URI as message. Codes outside the listed ones become VERSION_3_1_COMPATIBILITY below
     * version 6 and throw InternalBindingException otherwise.
     */
    private void notifyUi(char[] indexPage, byte[] msg, byte[] hash, com.dralenia.operation.ReturnCode arc) {
        BrowserAction uic;
        switch (arc) {
            case PEIG_RC_NTD:
                uic = BrowserAction.NOTHING_TO_DO;
                break;
            case PEIG_CC_CLOSE_PEIG:
                uic = BrowserAction.CLOSE_PEIG;
                break;
            case PEIG_CC_OPEN_URL:
                uic = BrowserAction.OPEN_URL;
                break;
            case PEIG_CC_SEND_VIA_CMD:
                uic = BrowserAction.SEND_URL_CMD;
                break;
            case PEIG_CC_BACK_TO_CALLER:
                uic = BrowserAction.BACK_TO_CALLER;
                break;
            case PEIG_CC_BACK_TO_QR:
                uic = BrowserAction.BACK_TO_READER;
                break;
            case PEIG_CC_OPEN_INTERNAL_BROWSER:
                uic = BrowserAction.OPEN_INTERNAL_BROWSER;
                break;
            case PEIG_CC_OPEN_INTERNAL_SECURED_BROWSER:
                uic = BrowserAction.OPEN_SECURED_INTERNAL_BROWSER;
                break;
            default:
                if (protocolVersion < 6) {
                    uic = BrowserAction.VERSION_3_1_COMPATIBILITY;
                } else {
                    throw new InternalBindingException("PEIG Core - unsupported feature ");
                }
        }

        PeigResult result = new PeigResult();
        result.setTokenBytes(msg);
        result.setHashBytes(hash);
        // Without a return URI the result carries no message.
        if (indexPage != null) {
            result.setMessage(new String(indexPage));
        }
        result.setStatus(uic);
        clientBase.onResponse(result);
    }

    private PeigResult delegateRequest(ClientRequest req, PeigInputType inputType) throws Exception {
        return clientBase.handleRequest(req, inputType);
    }

    private void sendNothingToDo() {
        clientBase.onReturnCode(PEIG_RC_NTD);
    }

    private void sendError() {
        clientBase.onReturnCode(PEIG_RC_ERR);
    }

    /**
     * Sends one status report and resends while the reply status is anything other than ERR, NTD
     * or NAP. retCount is checked after each send, so at most 11 requests go out; a null reply, a
     * server error message or any exception ends the report silently. The request has no version
     * field.
     */
    private void sendStatus(ProcessStatus status, byte[] soutflow) {
        try {
            // Clearing drops the module and auth infos bind added; setStatus comes first so the
            // fresh module info carries the new status.
            requestInfoSet.clear();
            clientBase.setStatus(status);
            addRequestInfo(clientBase.createRequestInfo());

            boolean again;
            int retCount = 0;
            BindingResponse response;
            BindingDocument request = new BindingDocument();
            for (ModuleInfo info : requestInfoSet) {
                request.getModuleInfos().add(info);
            }
            request.setBindingId(encodeBytes(soutflow));
            do {
                again = false;
                retCount++;

                response = sendBindRequest(request);

                if (response == null) {
                    return;
                }
                if (response.getErrorMessage() != null) {
                    return;
                }
                if (retCount > 10) {
                    return;
                }
                if (returnCode(response.getStatusSp()) == ReturnCode.PEIG_RC_ERR) {
                    return;
                }
                if (returnCode(response.getStatusSp()) == ReturnCode.PEIG_RC_NTD) {
                    return;
                }
                if (returnCode(response.getStatusSp()) != ReturnCode.PEIG_RC_NAP) {
                    again = true;
                }

            } while (again);
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns the index, 1 to 13, of the first entry of ProtocolConfig.versionTableK that matches
     * ignoring case, or 0 for null or no match; index 0 of the table is never compared. For
     * example a string equal to entry 7 yields 7, which bind treats as 9 or lower.
     */
    private static int protocolIndexOf(String checkSubversion) {
        int result = 0;
        if (checkSubversion == null) {
            return result;
        }
        for (int i = 1; result == 0 && i < 14; i++) {
            if (ProtocolConfig.versionTableK[i].equalsIgnoreCase(checkSubversion)) {
                result = i;
            }
        }
        return result;
    }

}
