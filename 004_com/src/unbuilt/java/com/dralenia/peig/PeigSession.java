/*
 * Runs the client side of a chain of signed request and response exchanges with a service, for
 * three key-setup variants: AP_4_UKP (random string plus wrapped key), AP_5_UKP2 (Diffie-Hellman
 * key agreement) and AP_6_UKP3 (EC commit and proof). Each exchange pairs build methods that
 * return a request with process or verify methods that read the matching DraleniaResponse. Both
 * kinds feed every field, in a fixed order, into running ProfileWriter transcripts: an inbound one
 * for what the service sent and an outbound one for what this side sent. Each proof or signature
 * covers the whole transcript so far, and the last signature sent is chained into the next inbound
 * transcript. Once a service proof checks out, the resulting session key encrypts challenge fields
 * and MACs auth-vector items, using per-direction counters. A second channel keeps the same kind
 * of state in fields suffixed Two or B, gated by the server version instead of the session
 * protocol version.
 */
package com.dralenia.peig;

import com.dralenia.codec.text.TextEncoder;
import com.dralenia.convert.CoreFacade;
import com.dralenia.convert.CryptoHelper;
import com.dralenia.convert.EventNotifier;
import com.dralenia.error.InternalBindingException;
import com.dralenia.error.ProtocolException;
import com.dralenia.operation.AuthVectorItem;
import com.dralenia.operation.CryptoConstant;
import com.dralenia.operation.IdRecordStatus;
import com.dralenia.operation.OperationType;
import com.dralenia.operation.OperationType2;
import com.dralenia.operation.PompParameter;
import com.dralenia.operation.ProtocolVersion;
import com.dralenia.operation.ResultCode;
import com.dralenia.operation.ReturnCode;
import com.dralenia.protocol.DraleniaRequest;
import com.dralenia.protocol.DraleniaResponse;
import com.dralenia.protocol.AuthRequest;
import com.dralenia.protocol.AuthenticationVector;
import com.dralenia.protocol.ExtObjectRequest;
import com.dralenia.protocol.ExtObjectVectorRequest;
import com.dralenia.protocol.KeyChangeConfirmRequest;
import com.dralenia.protocol.KeyChangeRequest;
import com.dralenia.protocol.MgmtPeigAuthentication;
import com.dralenia.protocol.PeigCommitRequest2;
import com.dralenia.protocol.PeigCommitRequest3;
import com.dralenia.protocol.PeigFullRecord;
import com.dralenia.protocol.PeigRequest2;
import com.dralenia.protocol.PeigResponse;
import com.dralenia.protocol.PeigSetup;
import com.dralenia.protocol.PeigVectorBatch;
import com.dralenia.protocol.PeigVectorRequest;
import com.dralenia.util2.ByteUtils;

import java.util.ArrayList;
import java.util.List;

import javax.crypto.KeyAgreement;

/**
 * Methods marked synchronized lock this instance, but the identity, key-change, IE and XU methods
 * are not synchronized. Calls on one session from several threads can therefore interleave writes
 * to the shared digests, keys and counters. Channel A state (no suffix, or suffix A) and channel B
 * state (suffix Two or B) are kept apart, apart from failureCount, which processors on both
 * channels increment.
 */
public final class PeigSession {

    /**
     * Random string for AP_4_UKP, drawn fresh by each first-message builder on channel A and sent
     * to the service; for AP_5_UKP2 and AP_6_UKP3 those builders set it to null. Only the AP_4_UKP
     * transcript branches read it, and they write it into both the inbound and outbound digests so
     * that both proofs cover it.
     */
    private byte[] initVector;

    /**
     * Session key for channel A. It is set once a service proof is accepted, and for AP_6_UKP3
     * already while the key material is derived. It then keys encryptWithPrimaryKey,
     * decryptWithPrimaryKey, the auth-vector MACs, the anti-copy key derivation, deriveKeyA,
     * deriveKeyB and buildHashPrefix. verifyInitMessage and processUpdateRequest also pass it to
     * the context.
     */
    private byte[] primaryKey;

    /**
     * Running transcript of the service's messages on channel A. Each processor that reads a
     * service's first reply creates a new writer. Later steps append status, requests and
     * lastSignature before checking the next service proof, so each proof covers every field
     * written since the writer was created. processChainedResult replaces it with a writer that
     * holds only its own block.
     */
    private ProfileWriter inboundDigest;

    /**
     * Running transcript of this side's messages on channel A. It is created next to inboundDigest
     * by the first-reply processors and created again by buildKeyChangeResponse. Each builder
     * appends its fields and then signs or MACs the whole writer; buildObjectResponse resets it so
     * that it holds only its last block.
     */
    private ProfileWriter outboundDigest;

    /**
     * Signature or MAC last sent on channel A. It is never written to outboundDigest. Instead, the
     * next reply check appends it to inboundDigest, which ties the service's proof to the exact
     * request it answers.
     */
    private byte[] lastSignature;

    /**
     * Decoded new service proof from a key-change response, kept by buildKeyChangeResponse at
     * session protocol version 10 or later. That method writes it into the outbound transcript,
     * and buildKeyChangeConfirm later writes it into the inbound transcript.
     */
    private byte[] extraKeyOne;

    /**
     * Signature made by the new AIM record over a labelled copy of the key-change outbound
     * transcript, at session protocol version 10 or later. It is sent as the new shared-secret
     * field, and buildKeyChangeConfirm writes it into both transcripts.
     */
    private byte[] extraKeyTwo;

    /**
     * Client nonce from the init response. buildAuthResponse encrypts it with sharedSecret through
     * PeigCore2.encryptSessionData to initialise the AIM record.
     */
    private byte[] clientNonce;

    /**
     * Channel B random string for AP_4_UKP, set by buildStatusResponseTwo and null for the other
     * variants. buildUpdateResponse writes it into outboundDigestTwo for every variant, while
     * processUpdateRequestTwo writes it only in its AP_4_UKP branch.
     */
    private byte[] initVectorTwo;

    /**
     * Session key for channel B, set by processUpdateRequestTwo after the service proof check. It
     * keys encryptWithSecondaryKey, decryptWithSecondaryKey, the channel B auth-vector MACs and
     * the auth key in finishUpdate. deriveKeyA and deriveKeyB fall back to it when primaryKey is
     * null.
     */
    private byte[] secondaryKey;

    /**
     * Channel B counterpart of inboundDigest. processUpdateRequestTwo creates it, finishUpdate and
     * handleSecondRequest extend it, and handleSecondRequest resets it so that it holds only its
     * last block.
     */
    private ProfileWriter inboundDigestTwo;

    /**
     * Channel B counterpart of outboundDigest. processUpdateRequestTwo creates it,
     * buildUpdateResponse and buildSecondResponse extend and sign it, and buildSecondResponse
     * resets it so that it holds only its last block.
     */
    private ProfileWriter outboundDigestTwo;

    /**
     * Channel B signature last sent. finishUpdate and handleSecondRequest append it to
     * inboundDigestTwo before checking the service proof.
     */
    private byte[] signatureTwo;

    /**
     * Channel A message counters, one per direction. The channel A first-message builders reset
     * both to zero, and encryptWithPrimaryKey and decryptWithPrimaryKey increment before use, so
     * the first encryption and the first decryption of an exchange each use counter 1. An extra or
     * missing call shifts the value used by every later call in that direction.
     */
    private int outCounterA;
    private int inCounterA;

    /**
     * Channel B counters. Only buildStatusResponseTwo resets them, and encryptWithSecondaryKey and
     * decryptWithSecondaryKey pre-increment them in the same way.
     */
    private int outCounterB;
    private int inCounterB;

    /**
     * AP_5_UKP2 state for channel A. keyAgreementA is the local agreement object from
     * CryptoHelper.createEcdhKeyBundle, and peerPublicKeyA holds the bytes the builders send as
     * the first DH public key. peerKeyMaterialA is the service's DH public key from the reply, and
     * sharedSecret is the value PeigCore2.deriveSharedSecret gets from it. All three byte arrays
     * go into the AP_5_UKP2 transcript tails; sharedSecret is also set by the AP_4_UKP
     * key-agreement path and, for AP_6_UKP3, by verifyInitMessage.
     */
    private KeyAgreement keyAgreementA;
    private byte[] sharedSecret;
    private byte[] peerPublicKeyA;
    private byte[] peerKeyMaterialA;

    /**
     * Channel B copies of the AP_5_UKP2 state, set by buildStatusResponseTwo and
     * processUpdateRequestTwo and written into the channel B transcript tails.
     */
    private KeyAgreement keyAgreementB;
    private byte[] sharedSecretB;
    private byte[] peerPublicKeyB;
    private byte[] peerKeyMaterialB;

    /**
     * Session-wide collaborator. It supplies the protocol and server versions, the binding and
     * PEIG keys, the event notifier and the message queues. It also receives the derived keys,
     * encoded replies and item descriptors produced here.
     */
    private PeigSession2 context;

    /**
     * Read from the init challenge in buildInitResponse or from the key-change response.
     * verifyInitMessage or processKeyChangeResponse writes it into the inbound transcript.
     */
    private char[] sessionLabel;

    /**
     * Server nonce, read and used in the same places as sessionLabel. It is always the last common
     * field before the payloads and variant tail in those transcripts.
     */
    private byte[] serverNonce;

    /**
     * Challenge record built from the event notifier's state. buildAuthResponse builds it at
     * session version 3 or later; the other builders build it only when that state differs from
     * the AIM record. Its fields are encrypted into the request's session flags, and
     * verifyAuthResponse or completeResponse attaches it to the AIM record only after the service
     * proof passes.
     */
    private PeigRecord certificateChallenge = null;

    /**
     * Count of AP_4_UKP wrapped-key unwrap failures on either channel. The processors do not throw
     * on such a failure; instead, completeResponse returns -1 whenever this count is above zero.
     * Nothing in this class resets it, so a single failure marks every later completeResponse call
     * on the same session.
     */
    private int failureCount = 0;

    /**
     * Auth-vector items MACed with primaryKey by buildObjectListRequest, the only method that
     * assigns this field; the other methods that use the name itemList declare their own local.
     * findItemByType searches this field.
     */
    private List<AuthVectorRecord> itemList = new ArrayList<>();

    /**
     * AP_6_UKP3 key material derived from a service commit, the service proof and the local
     * private value. A is for channel A, B for channel B and C for the new key during a key
     * change.
     */
    private KeyMaterial keyPairA;
    private KeyMaterial keyPairB;
    private KeyMaterial keyPairC;

    /**
     * Local EC key pairs for AP_6_UKP3, in the same A, B and C roles. Their points are sent
     * uncompressed as commits, and their private values feed key derivation and signWithKey.
     */
    private PeerKeyValues peerKeyA = null;
    private PeerKeyValues peerKeyB = null;
    private PeerKeyValues peerKeyC = null;

    /**
     * Uncompressed encodings of the local points. The A and B encodings are kept because several
     * AP_6_UKP3 transcript tails write them again after they have been sent.
     */
    private byte[] encodedPublicKeyA = null;
    private byte[] encodedPublicKeyB = null;
    private byte[] encodedPublicKeyC = null;

    /**
     * Hashes of the service commits, in the same A, B and C roles. They feed key derivation and
     * proof checks and appear in several AP_6_UKP3 transcript tails.
     */
    private byte[] peerSecretA = null;
    private byte[] peerSecretB = null;
    private byte[] peerSecretC = null;

    /**
     * Initializes new instance of PeigSession class
     */
    PeigSession(PeigSession2 pc) {
        context = pc;
    }


    /**
     * Builds the first init message on channel A. securityProfile0 is only advertised as the
     * offered parameters, while securityProfile decides which key material is created. The method
     * resets the channel A counters, keeps the challenge's server nonce and session label for
     * verifyInitMessage, and returns a request that carries only the Ii1 part. A variant outside
     * the three handled throws InternalBindingException.
     */
    final synchronized DraleniaRequest buildInitResponse(SecurityProfile securityProfile0,
    		                                        SecurityProfile securityProfile,
										       DraleniaResponse response) throws Exception {
        ReturnCode  rCode;
        DraleniaRequest request;
        PeigSetup peigRequest1;

        // Resetting here makes the first encryptWithPrimaryKey call after the init exchange use
        // counter 1.
        outCounterA = 0;
        inCounterA = 0;

        rCode = ReturnCode.PEIG_RC_OK;

        request = new DraleniaRequest();
        peigRequest1 = new PeigSetup();

        // Stored rather than used now: verifyInitMessage writes both values into inboundDigest,
        // which binds the init proof to this challenge.
        serverNonce = CoreFacade.decodeStream(response.getInitChallenge().getServerNonce());
        sessionLabel = CoreFacade.nameToChars(response.getInitChallenge().getSessionLabel());

        peigRequest1.setStatus(CoreFacade.keyName(rCode));
        peigRequest1.setSpParams(CoreFacade.openCursor(securityProfile0, context.getSession().getProtocolVersion()));

        switch (securityProfile.getProtocolVersion()) {
            case AP_4_UKP:
                // Kept in initVector because the AP_4_UKP transcript tails of verifyInitMessage
                // and buildAuthResponse write it again. Its length comes from the profile.
                initVector = CryptoHelper.randomBytes(securityProfile.getRandomStringLength());
                peigRequest1.setRandomSecret2(CoreFacade.decodeBlob(initVector));

                // With key agreement, the service's DH public key from the challenge is combined
                // with a fresh local key. The peer bytes become sharedSecret, which
                // verifyInitMessage uses to check the AP_4_UKP proof and derive primaryKey, and
                // the secret bytes are sent as the second DH public key. Without key agreement,
                // sharedSecret keeps whatever value it already had.
                if (PeigCore2.isKeyAgreement(securityProfile)) {
                    KeyMaterial2 dhKeyMaterials;
                    dhKeyMaterials = CryptoHelper.deriveEcdhSharedSecret(CoreFacade.packBlob(response.getInitChallenge().getDhPublicKey()), securityProfile);
                    sharedSecret = dhKeyMaterials.getPeerBytes();
                    peigRequest1.setDhPublicKey2(CoreFacade.parseBlob(dhKeyMaterials.getSecretBytes()));
                }
                break;

            case AP_5_UKP2:
                KeyExchangeState state;
                // A new key bundle is created on each call. keyAgreementA must survive until
                // verifyInitMessage completes the agreement with the service's reply.
                state = CryptoHelper.createEcdhKeyBundle(securityProfile);

                keyAgreementA = state.getKeyAgreement();
                peerPublicKeyA = state.getSecretBytes();

                peigRequest1.setDhPublicKey1(CoreFacade.parseBlob(peerPublicKeyA));

                // Cleared because only the AP_4_UKP branches read initVector, so no random string
                // from an earlier exchange remains.
                initVector = null;
                break;

            case AP_6_UKP3:
                // The point is encoded uncompressed (getEncoded(false)) and sent as the first DH
                // public key. verifyInitMessage later uses the private value of peerKeyA to derive
                // keyPairA.
                peerKeyA = CryptoHelper.generateEcKeyPairWithPoint(securityProfile.getEcGenParameterSpec());
                encodedPublicKeyA = peerKeyA.getPeerPoint().getEncoded(false);

                peigRequest1.setDhPublicKey1(CoreFacade.parseBlob(encodedPublicKeyA));

                initVector = null;
                break;

            default:
                throw new InternalBindingException("PEIG Core - unsupported feature ");
        }

        // The input type is sent only from session protocol version 7; earlier versions leave it
        // unset.
        if (context.getSession().getProtocolVersion() >= 7) {
            peigRequest1.setPeigInputType(CoreFacade.describeEntry(context.getSession().getInputType()));
        }

        request.setIi1Request(peigRequest1);

        return request;
    }

    /**
     * Reads the init response. It completes the key setup for the profile's variant, starts fresh
     * inbound and outbound transcripts, writes the service's fields in a fixed order, checks the
     * service proof, and sets primaryKey, which it also passes to the notifier seed and the
     * context. It depends on buildInitResponse having set the variant's key material. A proof
     * mismatch throws ProtocolException and an unknown variant throws InternalBindingException;
     * reordering any write changes the bytes the proof is checked against.
     */
    final synchronized void verifyInitMessage(SecurityProfile securityProfile,
                                            DraleniaResponse response,
                                            String saltBlock) throws Exception {
        List payloadList;

        payloadList = new ArrayList<>();
        // Ext objects are read only from session version 10 and only when present. Otherwise
        // payloadList stays empty; at version 10 or later that empty list is still written into
        // the transcript and produces no replies.
        if (context.getSession().getProtocolVersion() >= 10) {
            if (response.getInitResponse().getExtObject() != null) {
                payloadList = CoreFacade.unpackList(response.getInitResponse().getExtObject(), context.getSession().getProtocolVersion());
            }
        }

        // Cleared so that AP_4_UKP and AP_6_UKP3 do not carry the DH key of an earlier exchange
        // into the transcript.
        peerKeyMaterialA = null;

        switch (securityProfile.getProtocolVersion()) {
            case AP_4_UKP:
                break;
            case AP_6_UKP3:
                // AP_6_UKP3 derives keyPairA from the hash of the service commit, the decoded
                // service proof, the local private value and the service nonce. primaryKey is set
                // here, before the proof is checked, and the derived key is also written into the
                // transcript tail below.
                peerSecretA = CoreFacade.hashBlob(response.getInitResponse().getServiceCommit());

                keyPairA = PeigCore2.computeKeyAgreement(peerSecretA, CoreFacade.decryptBytes(response.getInitResponse().getServiceProof()),
                        peerKeyA.getPeerValue(), CoreFacade.packBlob(response.getInitResponse().getServiceNonce()), securityProfile);

                primaryKey = ByteUtils.copyBytes(keyPairA.getEncodedKey());
                // sharedSecret takes the same derived key for AP_6_UKP3, so buildAuthResponse's
                // encryption of the client nonce and the cached record uses it too.
                sharedSecret = ByteUtils.copyBytes(keyPairA.getEncodedKey());

                context.getSession().getEventNotifier().setSeed(primaryKey);
                break;
            case AP_5_UKP2:
                // AP_5_UKP2 needs the service's DH public key; a reply without it is treated as an
                // unsupported feature.
                if (response.getInitResponse().getDhPublicKey() == null) {
                    throw new InternalBindingException("PEIG Core - unsupported feature ");
                }

                peerKeyMaterialA = CoreFacade.packBlob(response.getInitResponse().getDhPublicKey());

                // Completes, with keyAgreementA, the agreement that buildInitResponse started.
                sharedSecret = PeigCore2.deriveSharedSecret(peerKeyMaterialA, keyAgreementA, securityProfile);

                context.getSession().getEventNotifier().setSeed(peerKeyMaterialA);
                break;
            default:
                throw new InternalBindingException("PEIG Core - unsupported feature ");
        }

        // Kept for buildAuthResponse, which encrypts it to initialise the AIM record.
        clientNonce = CoreFacade.inflateBlob(response.getInitResponse().getClientNonce());

        // Both transcripts restart here; outboundDigest stays empty until buildAuthResponse writes
        // to it.
        inboundDigest = new ProfileWriter();
        outboundDigest = new ProfileWriter();

        // Transcript order: salt block, binding key, status, service id, inbound keys, client
        // nonce, service nonce, session label, server nonce, payloads (version 10 or later) and
        // the variant tail.
        inboundDigest.writeString(saltBlock, securityProfile);
        inboundDigest.writeBytes(context.getSession().getBindingKey());
        inboundDigest.writeChars(CoreFacade.parseCellRef(response.getInitResponse().getStatus()), securityProfile);
        inboundDigest.writeChars(CoreFacade.stringToChars(response.getInitResponse().getServiceId()), securityProfile);

        // Versions 9 and below encode the inbound keys with writeCharsAlt and later versions with
        // writeChars. Moving this threshold changes the transcript bytes for the versions
        // affected.
        if (context.getSession().getProtocolVersion() <= 9) {
            inboundDigest.writeCharsAlt(context.getInboundKeys(), securityProfile);
        } else {
            inboundDigest.writeChars(context.getInboundKeys(), securityProfile);
        }

        inboundDigest.writeBytes(clientNonce);
        inboundDigest.writeBytes(CoreFacade.packBlob(response.getInitResponse().getServiceNonce()));
        // The notifier seed is updated several times in this method; the last call, after the
        // proof check, leaves it set to primaryKey.
        context.getSession().getEventNotifier().setSeed(CoreFacade.packBlob(response.getInitResponse().getServiceNonce()));
        inboundDigest.writeChars(sessionLabel, securityProfile);
        inboundDigest.writeBytes(serverNonce);

        if (context.getSession().getProtocolVersion() >= 10) {
            inboundDigest.writeSegments(payloadList);
        }

        // Variant tail: AP_4_UKP binds the random string and the wrapped key, AP_6_UKP3 binds the
        // derived key, and AP_5_UKP2 binds both DH public keys and the shared secret.
        // buildAuthResponse writes the same tail into outboundDigest.
        switch (securityProfile.getProtocolVersion()) {
            case AP_4_UKP:
                inboundDigest.writeBytes(initVector);
                inboundDigest.writeBytes(CoreFacade.hashBlob(response.getInitResponse().getWrappedKey()));
                break;
            case AP_6_UKP3:
                inboundDigest.writeBytes(primaryKey);
                break;

            case AP_5_UKP2:
                inboundDigest.writeBytes(peerPublicKeyA);
                inboundDigest.writeBytes(peerKeyMaterialA);
                inboundDigest.writeBytes(sharedSecret);
                break;
            default:
                throw new InternalBindingException("PEIG Core - unsupported feature ");
        }

        // For AP_4_UKP and AP_5_UKP2 the proof is checked as a MAC over the transcript with
        // sharedSecret before primaryKey is assigned, so a failed check throws and leaves
        // primaryKey unchanged. AP_4_UKP then derives primaryKey from the wrapped key and
        // sharedSecret through PeigCore2.encryptSessionData, while AP_5_UKP2 uses the shared
        // secret itself.
        switch (securityProfile.getProtocolVersion()) {
            case AP_4_UKP:
                if ( ! PeigCore2.verifyKeyAgreementMac(inboundDigest.toByteArray(), CoreFacade.decryptBytes(response.getInitResponse().getServiceProof()), sharedSecret,
                        securityProfile)) {
                    throw new ProtocolException("PEIG Core - cryptographic error ");
                }
                primaryKey = PeigCore2.encryptSessionData(CoreFacade.hashBlob(response.getInitResponse().getWrappedKey()), sharedSecret, securityProfile);
                break;
            case AP_6_UKP3:
                // AP_6_UKP3 checks the transcript against the commit hash and keyPairA's point;
                // primaryKey was already set above.
                if ( ! PeigCore2.verifyEcPoint(peerSecretA, keyPairA.getKeyPoint(), inboundDigest.toByteArray(), securityProfile)) {
                    throw new ProtocolException("CRYPTO_ERR");
                }
                break;
            case AP_5_UKP2:
                if ( ! PeigCore2.verifyKeyAgreementMac(inboundDigest.toByteArray(), CoreFacade.decryptBytes(response.getInitResponse().getServiceProof()), sharedSecret, securityProfile)) {
                    throw new ProtocolException("PEIG Core - cryptographic error ");
                }
                primaryKey = ByteUtils.copyBytes(sharedSecret);
                break;
            default:
                throw new InternalBindingException("PEIG Core - unsupported feature ");
        }

        context.getSession().getEventNotifier().setSeed(primaryKey);

        // Replies are encoded only when the response carried payloads. A new AimRecord holding
        // just the profile is what encodeReplies receives.
        if (context.getSession().getProtocolVersion() >= 10) {
            AimRecord confirmRecord;

            if ( ! payloadList.isEmpty()) {
                confirmRecord = new AimRecord();
                confirmRecord.setSecurityProfile(securityProfile);

                context.setResponses(context.encodeReplies(payloadList, confirmRecord));
            }
        }

        // From here on, the context holds the channel A session key.
        context.setKeyBytes(primaryKey);
    }

    /**
     * Builds the second init message from the verified init state. It initialises the AIM record,
     * adds anti-copy, challenge, ext-object, replica and certificate items according to the
     * session version, then writes the outbound transcript in a fixed order and signs it. It
     * requires verifyInitMessage to have run, because that method creates outboundDigest and sets
     * clientNonce, sharedSecret and primaryKey. The returned request carries only the Ii2 part.
     */
    final synchronized DraleniaRequest buildAuthResponse(SecurityProfile securityProfile,
                                                        AimRecord aim,
                                                        DraleniaResponse response, String label) throws Exception {
        DraleniaRequest request;
        PeigFullRecord peigRequest2;

        byte[] dynamicKey;
        ReturnCode rmsCode;

        List<AuthVectorRecord> antiCopySet;

        rmsCode = ReturnCode.PEIG_RC_OK;

        request = new DraleniaRequest();
        peigRequest2 = new PeigFullRecord();

        // The AIM record is initialised with the client nonce encrypted under sharedSecret, the
        // service id and nonce, the last revision, the PEIG id and the record store.
        aim.initRecord(securityProfile, PeigCore2.encryptSessionData(clientNonce, sharedSecret, securityProfile),
                CoreFacade.stringToChars(response.getInitResponse().getServiceId()),
                CoreFacade.packBlob(response.getInitResponse().getServiceNonce()), context.getLastRevision(),
                context.getSession().getPeigId(), context.getSession().getRecordStore());

        // Each iteration clears the context's extra records before adding items under the key
        // derived for index i, so after the loop only the last iteration's items remain. With a
        // count of 3, the items keyed for i = 2 stay. With a count of 0 the loop does not run and
        // the existing extra records are kept.
        if (context.getSession().getProtocolVersion() >= 4) {
            int antiCopyCount = aim.getSecurityProfile().getAntiCopyCount();

            for (int i = 0; i < antiCopyCount; i++) {
                context.getExtraRecords().clear();
                context.addAntiCopyItems(aim, PeigCore2.deriveIndexedAntiCopyKey(primaryKey, aim.getSecurityProfile(), i));
                context.reinitialize(aim.getCurrentRecord());
            }

            // initAuthVectors runs here only at session versions 4 and 5.
            if (context.getSession().getProtocolVersion() < 6) {
                initAuthVectors(aim);
            }
        }

        CipherParams sessionFlags;
        sessionFlags = null;

        // From version 3 a challenge record is always built. When the AIM record has none, a new
        // record is filled from the notifier state; otherwise the AIM record's own record is
        // updated and the result of its applyDraft is used. buildChallengeInfo then encrypts it,
        // advancing outCounterA once for each non-null field.
        if (context.getSession().getProtocolVersion() >= 3) {
            EventNotifier notifier;

            if (aim.getChallengeRecord() == null) {
                certificateChallenge = new PeigRecord();
                notifier = context.getSession().getEventNotifier();
                context.getLastRevision();
                certificateChallenge.applyDraft(notifier.check());
            } else {
                PeigRecord challengeRecord = aim.getChallengeRecord();
                notifier = context.getSession().getEventNotifier();
                context.getLastRevision();
                certificateChallenge = challengeRecord.applyDraft(notifier.check());
            }

            sessionFlags = buildChallengeInfo(certificateChallenge, aim);
        }

        // Pending ext requests are re-encoded from the context's messages unless the message is
        // locked; a locked message keeps the pending requests already set.
        if (context.getSession().getProtocolVersion() >= 6) {
            if ( ! context.getOrCreateMessage().isLocked()) {
                context.setPendingRequests(context.encodeRecords(context.getMessages(), aim));
            }
        }

        // At version 10 or later, replica data that is present is sent as an
        // AUTH_VECTOR_ITEM_LOCAL_LINK_PK item.
        if (context.getSession().getProtocolVersion() >= 10) {
            if (context.getReplicaData() != null) {
                context.sendItem(aim, context.getReplicaData(), AuthVectorItem.AUTH_VECTOR_ITEM_LOCAL_LINK_PK,
                        context.getSession().getProtocolVersion());
            }
        }

        // Certificate items are added at every session version.
        context.addCertificateItems(aim);

        antiCopySet = new ArrayList<>();

        if (context.getSession().getProtocolVersion() >= 3) {
            // Extra records are copied with their auth values replaced by MACs under primaryKey.
            // With no records, antiCopySet stays empty, and at version 3 or later that empty list
            // is still written into the transcript.
            if (context.getExtraRecords() != null && ! context.getExtraRecords().isEmpty()) {
                antiCopySet = cloneItemsWithPrimaryKey(context.getExtraRecords(), aim.getSecurityProfile());
            }
        }

        // Cached record is encrypted with the shared secret when key agreement is in use
        byte[] cachedRecord = aim.getCachedRecord();

        if (cachedRecord == null) {
            dynamicKey = null;
        } else if (PeigCore2.isKeyAgreement(securityProfile)) {
            String cipherName;

            // Outside AP_5_UKP2 and AP_6_UKP3, the cipher name is the part of the init
            // key-agreement algorithm name after the first slash, so "X/Y" yields "Y". For a name
            // without a slash, indexOf returns -1, adding 1 makes substring start at 0, and the
            // whole name is used.
            if (securityProfile.getProtocolVersion() != ProtocolVersion.AP_5_UKP2
                    && securityProfile.getProtocolVersion() != ProtocolVersion.AP_6_UKP3) {
                cipherName = securityProfile.getInitKeyAgreementAlgorithmName().substring(
                        securityProfile.getInitKeyAgreementAlgorithmName().indexOf("/") + 1);
            } else {
                cipherName = securityProfile.getSessionCipherTransformationName();
            }

            // Counter 0 is passed here, so this encryption neither uses nor advances outCounterA.
            dynamicKey = CryptoHelper.encryptData(cachedRecord, sharedSecret, securityProfile.getHmacAlgorithmName(), cipherName,
                    securityProfile.getSymmetricKeyLength(), 0, securityProfile.getSignatureCodingName());
        } else {
            dynamicKey = cachedRecord;
        }

        // Outbound order: label, binding key, result code, current record, encrypted cached
        // record, outbound keys and request bytes. From version 3 these are followed by the
        // session flags, the input type, the pending requests (version 6 or later) and the
        // anti-copy items. The variant tail and the init response's service proof come last.
        outboundDigest.writeString(label, securityProfile);
        outboundDigest.writeBytes(context.getSession().getBindingKey());
        outboundDigest.writeText(rmsCode, securityProfile);
        outboundDigest.writeRecord(aim.getCurrentRecord(), securityProfile);
        outboundDigest.writeBytes(dynamicKey);

        // Versions 9 and below encode the outbound keys with context.context2; a different encoder
        // would produce different transcript bytes.
        if (context.getSession().getProtocolVersion() <= 9) {
            outboundDigest.writeCharsWithContext(context.getOutboundKeys(), securityProfile, context.context2);
        } else {
            outboundDigest.writeChars(context.getOutboundKeys(), securityProfile);
        }

        // The AIM record's request bytes are also sent as the user public key, so the transcript
        // covers what the request carries.
        outboundDigest.writeBytes(aim.getRequestBytes());

        if (context.getSession().getProtocolVersion() >= 3) {
            outboundDigest.writeBlock(sessionFlags);
            outboundDigest.writeInputType(context.getSession().getInputType(), securityProfile);

            if (context.getSession().getProtocolVersion() >= 6) {
                outboundDigest.writeSegments(context.getPendingRequests());
            }

            outboundDigest.writeEntries(antiCopySet, aim.getSecurityProfile());
        }

        // This tail matches what verifyInitMessage wrote to inboundDigest, so both transcripts
        // bind the same key material.
        switch (securityProfile.getProtocolVersion()) {
            case AP_4_UKP:
                outboundDigest.writeBytes(initVector);
                outboundDigest.writeBytes(CoreFacade.hashBlob(response.getInitResponse().getWrappedKey()));
                break;
            case AP_6_UKP3:
                outboundDigest.writeBytes(primaryKey);
                break;
            case AP_5_UKP2:
                outboundDigest.writeBytes(peerPublicKeyA);
                outboundDigest.writeBytes(peerKeyMaterialA);
                outboundDigest.writeBytes(sharedSecret);
                break;
            default:
                throw new InternalBindingException("PEIG Core - unsupported feature ");
        }

        // The decoded service proof closes the transcript, so this message's signature also covers
        // the proof it answers.
        outboundDigest.writeBytes(CoreFacade.decryptBytes(response.getInitResponse().getServiceProof()));

        // At version 3 or later, sessionFlags is always set by this point because the challenge
        // block above ran.
        if (context.getSession().getProtocolVersion() >= 3) {
            peigRequest2.setMgmtPeig(CoreFacade.loadConfigAt(sessionFlags, context.getSession().getProtocolVersion()));
            peigRequest2.setPeigInputType(CoreFacade.describeEntry(context.getSession().getInputType()));

            if (context.getSession().getProtocolVersion() >= 6) {
                if ( ! context.isPendingRequestsEmpty()) {
                    peigRequest2.setExtObject(CoreFacade.packList(context.getPendingRequests(),
                            context.getSession().getProtocolVersion()));
                }
            }

            if (antiCopySet != null) {
                for (int i = 0; i < antiCopySet.size(); i++) {
                    peigRequest2.getAuthVectors().add(CoreFacade.openFile(antiCopySet.get(i), context.getSession().getProtocolVersion()));
                }
            }
        }

        // The result code is always PEIG_RC_OK in this method, and the uid is null when the AIM
        // record had no cached record.
        peigRequest2.setStatus(CoreFacade.keyName(rmsCode));
        peigRequest2.setUidPeig(CoreFacade.encodeBlob(dynamicKey));
        peigRequest2.setUserPublicKey(CoreFacade.parseBlob(aim.getRequestBytes()));

        // Digest is signed by HMAC with the shared secret, or only hashed without key agreement
        byte[] digest = outboundDigest.toByteArray();

        if (digest == null) {
            lastSignature = null;
        } else if (PeigCore2.isKeyAgreement(securityProfile)) {
            lastSignature = CryptoHelper.computeHmac(digest, sharedSecret, securityProfile.getHmacAlgorithmName(),
                    securityProfile.getSignatureCodingName());
        } else {
            lastSignature = CryptoHelper.hashBytes(digest, securityProfile.getHashAlgorithmName());
        }

        peigRequest2.setSharedSecretZ(CoreFacade.encodeKey(lastSignature));

        request.setIi2Request(peigRequest2);

        return request;
    }

    /**
     * Checks the service's reply to the second init message. It extends inboundDigest from
     * verifyInitMessage with the AIM status (version 6 or later), the status, an optional message,
     * the ext requests and lastSignature, then verifies the proof as a MAC with sharedSecret. It
     * returns 1 on success; a mismatch throws ProtocolException, and only a verified reply gets
     * certificateChallenge attached to the AIM record.
     */
    final synchronized int verifyAuthResponse(SecurityProfile securityProfile,
                                             AimRecord aim,
                                             PeigCore handler,
                                             DraleniaResponse response) throws Exception {
        if (context.getSession().getProtocolVersion() >= 6) {
            if (response.getInitResult().getExtObject() != null) {
                context.setRequests(CoreFacade.unpackList(response.getInitResult().getExtObject(), context.getSession().getProtocolVersion()));
            }
        }

        // From version 6 the AIM status precedes the status, and this order must match the
        // service's transcript.
        if (context.getSession().getProtocolVersion() >= 6) {
            inboundDigest.writeChars(CoreFacade.parseCellRef(response.getInitResult().getAimStatus()), securityProfile);
        }

        inboundDigest.writeChars(CoreFacade.parseCellRef(response.getInitResult().getStatus()), securityProfile);
        
        // The message is written with the AIM record's profile and passed to the handler as
        // characters; when there is no message, nothing is written for it.
        if (response.getInitResult().getMessage() != null) {
            inboundDigest.writeChars(CoreFacade.valueToChars(response.getInitResult().getMessage()), aim.getSecurityProfile());
            handler.setMessageChars(CoreFacade.valueToChars(response.getInitResult().getMessage()));
        }

        if (context.getSession().getProtocolVersion() >= 6) {
            inboundDigest.writeSegments(context.getRequests());
        }

        // lastSignature, sent by buildAuthResponse, chains this proof to that request.
        inboundDigest.writeBytes(lastSignature);

        // All three variants are checked with sharedSecret here; for AP_6_UKP3, verifyInitMessage
        // set it to the derived key.
        if ( ! PeigCore2.verifyKeyAgreementMac(inboundDigest.toByteArray(), CoreFacade.decryptBytes(response.getInitResult().getServiceProof()), sharedSecret, securityProfile)) {
            throw new ProtocolException("PEIG Core - cryptographic error ");
        }

        aim.attachChallenge(certificateChallenge);

        return 1;
    }

    /**
     * Builds a follow-up channel A message after authentication. It appends the label, binding
     * key, context result code, pending requests, anti-copy items and the init result's service
     * proof to outboundDigest. It then signs the whole transcript with aim.signBytes and returns a
     * request that carries only the Ii3 part.
     */
    final synchronized DraleniaRequest buildResponseMessage(AimRecord aim,
                                                       DraleniaResponse response, String conv) throws Exception {
        DraleniaRequest request;
        PeigRequest2 peigRequest2;

        ReturnCode  rCode;
        List<AuthVectorRecord> antiCopySet;

        rCode = context.getResultCode();

        request = new DraleniaRequest();
        peigRequest2 = new PeigRequest2();

        // Unlike the init builders, this method re-encodes pending requests without a version
        // check.
        if ( ! context.getOrCreateMessage().isLocked()) {
            context.setPendingRequests(context.encodeRecords(context.getMessages(), aim));
        }

        antiCopySet = new ArrayList<>();

        if (context.getSession().getProtocolVersion() >= 3) {
            if (context.getExtraRecords() != null && ! context.getExtraRecords().isEmpty()) {
                antiCopySet = cloneItemsWithPrimaryKey(context.getExtraRecords(), aim.getSecurityProfile());
            }
        }

        // These fields extend the existing outboundDigest instead of starting a new one, so the
        // signature covers all earlier outbound fields as well.
        outboundDigest.writeString(conv, aim.getSecurityProfile());
        outboundDigest.writeBytes(context.getSession().getBindingKey());
        outboundDigest.writeText(rCode, aim.getSecurityProfile());
        outboundDigest.writeSegments(context.getPendingRequests());
        outboundDigest.writeEntries(antiCopySet, aim.getSecurityProfile());

        outboundDigest.writeBytes(CoreFacade.decryptBytes(response.getInitResult().getServiceProof()));

        if ( ! context.isPendingRequestsEmpty()) {
            peigRequest2.setExtObject(CoreFacade.packList(context.getPendingRequests(),
                    context.getSession().getProtocolVersion()));
        }

        if (antiCopySet != null) {
            for (int i = 0; i < antiCopySet.size(); i++) {
                peigRequest2.getAuthenticationVectors().add(CoreFacade.openFile(antiCopySet.get(i), context.getSession().getProtocolVersion()));
            }
        }

        peigRequest2.setStatusPeig(CoreFacade.keyName(rCode));

        // All variants are signed through aim.signBytes here, with no AP_6_UKP3 branch.
        lastSignature = aim.signBytes(outboundDigest.toByteArray());

        peigRequest2.setSZBytes(CoreFacade.encodeKey(lastSignature));

        request.setIi3Request(peigRequest2);

        return request;
    }

    /**
     * Builds the first message of the identity exchange on channel A. It resets the channel A
     * counters, reports PEIG_RC_PIR instead of PEIG_RC_OK for a revoked record, sends the stored
     * record as uid, and creates the variant's key material from the AIM record's profile. A
     * revoked record still produces a request; only its status differs. The request carries only
     * the Iu1 part.
     */
    final DraleniaRequest buildStatusResponse(AimRecord aim) throws Exception {
        ReturnCode resultCode;

        DraleniaRequest request;
        PeigResponse peigResponse;
        KeyExchangeState dhKeyMaterials;

        outCounterA = 0;
        inCounterA = 0;

        resultCode = ReturnCode.PEIG_RC_OK;

        request = new DraleniaRequest();
        peigResponse = new PeigResponse();

        if (aim.getRecordStatus() == IdRecordStatus.ID_RECORD_STATUS_REVOKED) {
            resultCode = ReturnCode.PEIG_RC_PIR;
        }

        peigResponse.setPeigStatus(CoreFacade.keyName(resultCode));
        peigResponse.setUid(CoreFacade.encodeBlob(aim.getStoredRecord()));

        // Same three variants as buildInitResponse, with two differences: AP_4_UKP never takes a
        // key-agreement path here, and AP_6_UKP3 sends its point as the PEIG commit.
        switch (aim.getSecurityProfile().getProtocolVersion()) {
            case AP_4_UKP:
                initVector = CryptoHelper.randomBytes(aim.getSecurityProfile().getRandomStringLength());
                peigResponse.setRs2Data(CoreFacade.decodeBlob(initVector));
                break;
            case AP_5_UKP2:
                dhKeyMaterials = CryptoHelper.createEcdhKeyBundle(aim.getSecurityProfile());

                keyAgreementA = dhKeyMaterials.getKeyAgreement();
                peerPublicKeyA = dhKeyMaterials.getSecretBytes();

                peigResponse.setDhpuk1(CoreFacade.parseBlob(peerPublicKeyA));

                initVector = null;
                break;
            case AP_6_UKP3:
                peerKeyA = CryptoHelper.generateEcKeyPairWithPoint(aim.getSecurityProfile().getEcGenParameterSpec());
                encodedPublicKeyA = peerKeyA.getPeerPoint().getEncoded(false);

                peigResponse.setPeigCommit(CoreFacade.decodeBlob(encodedPublicKeyA));

                initVector = null;
                break;
            default:
                throw new InternalBindingException("PEIG Core - unsupported feature ");
        }

        // The input type is sent only from session version 7.
        if (context.getSession().getProtocolVersion() >= 7) {
            peigResponse.setPeigInputType(CoreFacade.describeEntry(context.getSession().getInputType()));
        }

        request.setIu1Request(peigResponse);

        return request;
    }

    /**
     * Reads the identity response. It completes the key setup started by buildStatusResponse and
     * starts fresh inbound and outbound transcripts. It writes the label, binding key, service id,
     * stored record, requests (version 8 or later) and variant tail, and checks the service proof
     * through the AIM record. It then sets primaryKey, encodes replies and, from version 4, adds
     * anti-copy items under a key derived from primaryKey.
     */
    final void processSessionKeys(AimRecord aim, DraleniaResponse response, String label) throws Exception {
        if (context.getSession().getProtocolVersion() >= 8) {
            if (response.getIdentityResponse().getExtObject() != null) {
                context.setRequests(CoreFacade.unpackList(response.getIdentityResponse().getExtObject(), context.getSession().getProtocolVersion()));
            }
        }

        peerKeyMaterialA = null;
        switch (aim.getSecurityProfile().getProtocolVersion()) {
            case AP_4_UKP:
                break;
            // AP_6_UKP3 derives keyPairA through the AIM record from the commit hash, the decoded
            // proof and the local private value, and sets primaryKey before the proof check.
            // Unlike verifyInitMessage, no service nonce is passed.
            case AP_6_UKP3:
                peerSecretA = CoreFacade.hashBlob(response.getIdentityResponse().getServiceCommit());
                keyPairA = aim.deriveKeyMaterial(peerSecretA, CoreFacade.decryptBytes(response.getIdentityResponse().getServiceProof()),
                                              peerKeyA.getPeerValue());

                primaryKey = ByteUtils.copyBytes(keyPairA.getEncodedKey());

                context.getSession().getEventNotifier().setSeed(peerSecretA);
                break;
            case AP_5_UKP2:
                if (response.getIdentityResponse().getDhPublicKey() == null) {
                    throw new InternalBindingException("PEIG Core - unsupported feature ");
                }
                peerKeyMaterialA = CoreFacade.packBlob(response.getIdentityResponse().getDhPublicKey());

                sharedSecret = PeigCore2.deriveSharedSecret(peerKeyMaterialA, keyAgreementA, aim.getSecurityProfile());

                context.getSession().getEventNotifier().setSeed(peerKeyMaterialA);
                break;
            default:
                throw new InternalBindingException("PEIG Core - unsupported feature ");
        }

        // Both transcripts restart for this exchange; buildConfirmMessage appends to the fresh
        // outboundDigest.
        inboundDigest = new ProfileWriter();
        outboundDigest = new ProfileWriter();

        inboundDigest.writeString(label, aim.getSecurityProfile());
        inboundDigest.writeBytes(context.getSession().getBindingKey());
        inboundDigest.writeChars(CoreFacade.stringToChars(response.getIdentityResponse().getServiceId()), aim.getSecurityProfile());
        inboundDigest.writeBytes(aim.getStoredRecord());

        if (context.getSession().getProtocolVersion() >= 8) {
            inboundDigest.writeSegments(context.getRequests());
        }

        switch (aim.getSecurityProfile().getProtocolVersion()) {
            case AP_4_UKP:
                inboundDigest.writeBytes(initVector);
                inboundDigest.writeBytes(CoreFacade.hashBlob(response.getIdentityResponse().getWrappedKey()));
                break;
            case AP_6_UKP3:
                inboundDigest.writeBytes(primaryKey);
                break;
            case AP_5_UKP2:
                inboundDigest.writeBytes(peerPublicKeyA);
                inboundDigest.writeBytes(peerKeyMaterialA);
                inboundDigest.writeBytes(sharedSecret);
                break;
            default:
                throw new InternalBindingException("PEIG Core - unsupported feature ");
        }

        // Every exception in the check is reported as FAKED_SERVICE_PROVIDER and rethrown as
        // ProtocolException("CRYPTO_ERR"), and the original exception is not kept. This includes
        // InternalBindingException for an unknown variant and any error inside checkMac.
        try {
            switch (aim.getSecurityProfile().getProtocolVersion()) {
                case AP_4_UKP:
                    if (!aim.checkMac(inboundDigest.toByteArray(), CoreFacade.decryptBytes(response.getIdentityResponse().getServiceProof()))) {
                        throw new ProtocolException("CRYPTO_ERR");
                    }
                    break;
                case AP_6_UKP3:
                    if (!aim.verifyWithKeyMaterial(inboundDigest.toByteArray(), peerSecretA, keyPairA)) {
                        throw new ProtocolException("CRYPTO_ERR");
                    }
                    break;
                case AP_5_UKP2:
                    if (!aim.checkMac(inboundDigest.toByteArray(), CoreFacade.decryptBytes(response.getIdentityResponse().getServiceProof()))) {
                        throw new ProtocolException("CRYPTO_ERR");
                    }
                    break;
                default:
                    throw new InternalBindingException("PEIG Core - unsupported feature ");
            }
        } catch (Exception exception) {
            context.getSession().getEventNotifier().reportResult(ResultCode.FAKED_SERVICE_PROVIDER);
            throw new ProtocolException("CRYPTO_ERR");
        }

        // AP_4_UKP unwraps the wrapped key through the AIM record. On failure the method does not
        // throw: it counts the failure and keeps the raw wrapped bytes as primaryKey, which later
        // makes completeResponse return -1. AP_6_UKP3 keeps the key set above, and AP_5_UKP2 takes
        // the shared secret.
        switch (aim.getSecurityProfile().getProtocolVersion()) {
            case AP_4_UKP:
                try {
                    primaryKey = aim.unwrapKey(CoreFacade.hashBlob(response.getIdentityResponse().getWrappedKey()));
                    context.getSession().getEventNotifier().setSeed(primaryKey);
                } catch (Exception cryptoEx) {
                    failureCount++;

                    primaryKey = CoreFacade.hashBlob(response.getIdentityResponse().getWrappedKey());
                }
                break;
            case AP_6_UKP3:
                break;
            case AP_5_UKP2:
                primaryKey = ByteUtils.copyBytes(sharedSecret);
                break;
            default:
                throw new InternalBindingException("PEIG Core - unsupported feature ");
        }

        // From version 8, replies are encoded only when the context holds requests.
        if (context.getSession().getProtocolVersion() >= 8) {
            if (!context.hasNoRequests()) {
                context.setResponses(context.encodeReplies(context.getRequests(), aim));
            }
        }

        // Uses the single key from deriveAntiCopyKey, unlike the indexed keys in
        // buildAuthResponse, and then reinitialises the context with the current record.
        if (context.getSession().getProtocolVersion() >= 4) {
            context.addAntiCopyItems(aim, PeigCore2.deriveAntiCopyKey(primaryKey, aim.getSecurityProfile()));
            context.reinitialize(aim.getCurrentRecord());
        }
    }

    /**
     * Builds the second identity message. From version 10 it first processes the replica factor.
     * It then refreshes pending requests, builds a challenge only when the notifier state differs
     * from the AIM record, writes the outbound transcript, and signs it with the AIM record, using
     * signWithKey and peerKeyA for AP_6_UKP3. It relies on processSessionKeys for the fresh
     * outboundDigest and for the key material in the tail. The request carries only the Iu2 part.
     */
    final DraleniaRequest buildConfirmMessage(AimRecord aim,  DraleniaResponse response, String label) throws Exception {
        DraleniaRequest request;
        AuthRequest peigRequest2;

        ReturnCode  rCode;

        List<AuthVectorRecord> antiCopySet;
        CipherParams sessionFlags;

        rCode = context.getResultCode();

        request = new DraleniaRequest();
        peigRequest2 = new AuthRequest();

        if (context.getSession().getProtocolVersion() >= 10) {
            context.processReplicaFactor(aim);
        }

        if (context.getSession().getProtocolVersion() >= 6) {
            if ( ! context.getOrCreateMessage().isLocked()) {
                context.setPendingRequests(context.encodeRecords(context.getMessages(), aim));
            }
        }

        sessionFlags = null;

        if (context.getSession().getProtocolVersion() >= 3) {
            // Cleared first, so that completeResponse does not attach a challenge from an earlier
            // exchange when the state has not changed.
            certificateChallenge = null;

            EventNotifier notifier = context.getSession().getEventNotifier();
            context.getLastRevision();

            // When the notifier state matches the AIM record, no challenge is built and
            // sessionFlags stays null for both the transcript and the request.
            if (PeigCore2.differsFrom(notifier.check(), aim)) {
                if (aim.getChallengeRecord() == null) {
                    certificateChallenge = new PeigRecord();
                    notifier = context.getSession().getEventNotifier();
                    context.getLastRevision();
                    certificateChallenge.applyDraft(notifier.check());
                } else {
                    PeigRecord challengeRecord = aim.getChallengeRecord();
                    notifier = context.getSession().getEventNotifier();
                    context.getLastRevision();
                    certificateChallenge = challengeRecord.applyDraft(notifier.check());
                }

                sessionFlags = buildChallengeInfo(certificateChallenge, aim);
            }
        }

        antiCopySet = new ArrayList<>();

        if (context.getSession().getProtocolVersion() >= 3) {
            if (context.getExtraRecords() != null && ! context.getExtraRecords().isEmpty()) {
                antiCopySet = cloneItemsWithPrimaryKey(context.getExtraRecords(), aim.getSecurityProfile());
            }
        }

        // Order here: label, binding key, result code, current record and stored record. From
        // version 3 the session flags, input type and anti-copy items follow, and from version 6
        // the pending requests. The variant tail and the decoded service proof come last. Pending
        // requests therefore come after the anti-copy items here, the reverse of
        // buildAuthResponse.
        outboundDigest.writeString(label, aim.getSecurityProfile());
        outboundDigest.writeBytes(context.getSession().getBindingKey());
        outboundDigest.writeText(rCode, aim.getSecurityProfile());
        outboundDigest.writeRecord(aim.getCurrentRecord(), aim.getSecurityProfile());
        outboundDigest.writeBytes(aim.getStoredRecord());

        if (context.getSession().getProtocolVersion() >= 3) {
            outboundDigest.writeBlock(sessionFlags);
            outboundDigest.writeInputType(context.getSession().getInputType(), aim.getSecurityProfile());
            outboundDigest.writeEntries(antiCopySet, aim.getSecurityProfile());
        }

        if (context.getSession().getProtocolVersion() >= 6) {
            outboundDigest.writeSegments(context.getPendingRequests());
        }

        switch (aim.getSecurityProfile().getProtocolVersion()) {
            case AP_4_UKP:
                outboundDigest.writeBytes(initVector);
                outboundDigest.writeBytes(CoreFacade.hashBlob(response.getIdentityResponse().getWrappedKey()));
                break;
            case AP_5_UKP2:
                outboundDigest.writeBytes(peerPublicKeyA);
                outboundDigest.writeBytes(peerKeyMaterialA);
                outboundDigest.writeBytes(sharedSecret);
                break;
            case AP_6_UKP3:
                outboundDigest.writeBytes(primaryKey);
                break;
            default:
                throw new InternalBindingException("PEIG Core - unsupported feature ");
        }
        outboundDigest.writeBytes(CoreFacade.decryptBytes(response.getIdentityResponse().getServiceProof()));

        if (context.getSession().getProtocolVersion() >= 3) {
            peigRequest2.setMgmtPeig(CoreFacade.loadConfigAt(sessionFlags, context.getSession().getProtocolVersion()));
            peigRequest2.setPeigInputType(CoreFacade.describeEntry(context.getSession().getInputType()));

            if (antiCopySet != null) {
                for (int i = 0; i < antiCopySet.size(); i++) {
                    peigRequest2.getAuthVectors().add(CoreFacade.openFile(antiCopySet.get(i),
                            context.getSession().getProtocolVersion()));
                }
            }
        }

        if (context.getSession().getProtocolVersion() >= 6) {
            if ( ! context.isPendingRequestsEmpty()) {
                peigRequest2.setExtObject(CoreFacade.packList(context.getPendingRequests(),
                        context.getSession().getProtocolVersion()));
            }
        }

        peigRequest2.setPeigStatus(CoreFacade.keyName(rCode));
        peigRequest2.setUid(CoreFacade.encodeBlob(aim.getStoredRecord()));

        // AP_4_UKP and AP_5_UKP2 sign through the AIM record's signBytes. AP_6_UKP3 signs with the
        // private value of peerKeyA, and only the toByteArray bytes of the result's scalar are
        // sent and kept as lastSignature.
        switch (aim.getSecurityProfile().getProtocolVersion()) {
            case AP_4_UKP:
            case AP_5_UKP2:
                lastSignature = aim.signBytes(outboundDigest.toByteArray());
                peigRequest2.setSessionKey(CoreFacade.encodeKey(lastSignature));
                break;
            case AP_6_UKP3:
                lastSignature = aim.signWithKey(outboundDigest.toByteArray(),peerKeyA.getPeerValue()).getScalar().toByteArray();
                peigRequest2.setSessionKey(CoreFacade.encodeKey(lastSignature));
                break;
            default:
                throw new InternalBindingException("PEIG Core - unsupported feature ");
        }

        request.setIu2Request(peigRequest2);

        return request;
    }

    /**
     * Builds the first key-change message. The status, the offered parameters from
     * securityProfile0, the uid and the current key material follow the AIM record's profile,
     * while securityProfile is the new profile. For AP_6_UKP3 the new profile adds a second EC key
     * pair, peerKeyC, whose point is sent as the new PEIG commit; for AP_4_UKP and AP_5_UKP2 it
     * adds nothing. An unknown variant in either profile throws, and the request carries only the
     * Rc1 part.
     */
    final DraleniaRequest buildKeyExchangeResponse(AimRecord aim, SecurityProfile securityProfile0,
									   SecurityProfile securityProfile) throws Exception {
        ReturnCode resultCode;

        DraleniaRequest request;
        com.dralenia.protocol.PeigRecord crpRequest1;
        KeyExchangeState dhKeyMaterials;

        // Resetting here means that, if nothing else uses the counters in between,
        // processKeyChangeResponse encrypts with outCounterA 1 and buildKeyChangeResponse decrypts
        // with inCounterA 1 for AP_5_UKP2 and AP_6_UKP3.
        outCounterA = 0;
        inCounterA = 0;

        resultCode = ReturnCode.PEIG_RC_OK;

        request = new DraleniaRequest();
        crpRequest1 = new com.dralenia.protocol.PeigRecord();

        // A revoked record still produces a request, with status PEIG_RC_PIR.
        if (aim.getRecordStatus() == IdRecordStatus.ID_RECORD_STATUS_REVOKED) {
            resultCode = ReturnCode.PEIG_RC_PIR;
        }

        crpRequest1.setStatus(CoreFacade.keyName(resultCode));
        crpRequest1.setSpParams(CoreFacade.openCursor(securityProfile0, context.getSession().getProtocolVersion()));
        crpRequest1.setUid(CoreFacade.encodeBlob(aim.getStoredRecord()));

        switch (aim.getSecurityProfile().getProtocolVersion()) {
            case AP_4_UKP:
                initVector = CryptoHelper.randomBytes(aim.getSecurityProfile().getRandomStringLength());
                crpRequest1.setRandomSecret2(CoreFacade.decodeBlob(initVector));
                break;
            case AP_5_UKP2:
                dhKeyMaterials = CryptoHelper.createEcdhKeyBundle(aim.getSecurityProfile());

                keyAgreementA = dhKeyMaterials.getKeyAgreement();
                peerPublicKeyA = dhKeyMaterials.getSecretBytes();

                crpRequest1.setDhPublicKey1(CoreFacade.parseBlob(peerPublicKeyA));

                initVector = null;
                break;
            case AP_6_UKP3:
                peerKeyA = CryptoHelper.generateEcKeyPairWithPoint(aim.getSecurityProfile().getEcGenParameterSpec());
                encodedPublicKeyA = peerKeyA.getPeerPoint().getEncoded(false);

                crpRequest1.setPeigCommit(CoreFacade.decodeBlob(encodedPublicKeyA));

                initVector = null;
                break;

            default:
                throw new InternalBindingException("PEIG Core - unsupported feature ");
        }

        switch (securityProfile.getProtocolVersion()) {
            case AP_4_UKP:
                break;
            case AP_5_UKP2:
                break;
            case AP_6_UKP3:
                peerKeyC = CryptoHelper.generateEcKeyPairWithPoint(securityProfile.getEcGenParameterSpec());
                encodedPublicKeyC = peerKeyC.getPeerPoint().getEncoded(false);

                crpRequest1.setNewPeigCommit(CoreFacade.decodeBlob(encodedPublicKeyC));
                break;
            default:
                throw new InternalBindingException("PEIG Core - unsupported feature ");
        }

        if (context.getSession().getProtocolVersion() >= 7) {
            crpRequest1.setPeigInputType(CoreFacade.describeEntry(context.getSession().getInputType()));
        }

        request.setRc1Request(crpRequest1);

        return request;
    }

    /**
     * Reads the key-change response under the current key and prepares the new record. It derives
     * the current key material, writes a fresh inbound transcript, checks the service proof and
     * sets primaryKey. It then initialises newAim with the new client nonce processed under the
     * current key, and from version 10 also checks the new service proof with newAim. It always
     * returns PEIG_RC_OK; failures surface as exceptions.
     */
    final ReturnCode processKeyChangeResponse(AimRecord aim, AimRecord newAim, SecurityProfile newSecurityProfile,
                                              DraleniaResponse response, String label) throws Exception {
        ReturnCode rCode;
        byte[] newClientNonce;

        rCode = ReturnCode.PEIG_RC_OK;

        // The new server nonce and label replace those from the init challenge and are written
        // into this transcript.
        serverNonce = CoreFacade.decodeStream(response.getKeyChangeResponse().getServerNonce());
        sessionLabel = CoreFacade.nameToChars(response.getKeyChangeResponse().getSessionLabel());

        if (context.getSession().getProtocolVersion() >= 8) {
            if (response.getKeyChangeResponse().getExtObject() != null) {
                context.setRequests(CoreFacade.unpackList(response.getKeyChangeResponse().getExtObject(), context.getSession().getProtocolVersion()));
            }
        }

        peerKeyMaterialA = null;
        switch (aim.getSecurityProfile().getProtocolVersion()) {
            case AP_4_UKP:
                break;
            case AP_5_UKP2:
                if (response.getKeyChangeResponse().getDhPublicKey() == null) {
                    throw new InternalBindingException("PEIG Core - unsupported feature ");
                }
                peerKeyMaterialA = CoreFacade.packBlob(response.getKeyChangeResponse().getDhPublicKey());

                sharedSecret = PeigCore2.deriveSharedSecret(peerKeyMaterialA, keyAgreementA, aim.getSecurityProfile());

                context.getSession().getEventNotifier().setSeed(peerKeyMaterialA);
                break;
            case AP_6_UKP3:
                peerSecretA = CoreFacade.hashBlob(response.getKeyChangeResponse().getServiceCommit());
                // The new commit hash is kept for the AP_6_UKP3 tail in buildKeyChangeResponse.
                peerSecretC = CoreFacade.hashBlob(response.getKeyChangeResponse().getNewServiceCommit());
                keyPairA = aim.deriveKeyMaterial(peerSecretA, CoreFacade.decryptBytes(response.getKeyChangeResponse().getServiceProof()),
                                              peerKeyA.getPeerValue());

                primaryKey = ByteUtils.copyBytes(keyPairA.getEncodedKey());

                context.getSession().getEventNotifier().setSeed(peerSecretA);
                break;
            default:
                throw new InternalBindingException("PEIG Core - unsupported feature ");
        }

        // This nonce is not stored in clientNonce; it is used only for this transcript and for
        // initialising newAim.
        newClientNonce = CoreFacade.inflateBlob(response.getKeyChangeResponse().getClientNonce());

        // Only the inbound transcript restarts here; buildKeyChangeResponse creates the new
        // outbound one.
        inboundDigest = new ProfileWriter();

        // Order: label, binding key, service id, new client nonce, inbound keys, session label,
        // server nonce, service nonce, AIM status, requests and variant tail.
        inboundDigest.writeString(label, aim.getSecurityProfile());
        inboundDigest.writeBytes(context.getSession().getBindingKey());
        inboundDigest.writeChars(CoreFacade.stringToChars(response.getKeyChangeResponse().getServiceId()), aim.getSecurityProfile());
        inboundDigest.writeBytes(newClientNonce);

        if (context.getSession().getProtocolVersion() <= 9) {
            inboundDigest.writeCharsAlt(context.getInboundKeys(), aim.getSecurityProfile());
        } else {
            inboundDigest.writeChars(context.getInboundKeys(), aim.getSecurityProfile());
        }

        inboundDigest.writeChars(sessionLabel, aim.getSecurityProfile());
        inboundDigest.writeBytes(serverNonce);
        inboundDigest.writeBytes(CoreFacade.packBlob(response.getKeyChangeResponse().getServiceNonce()));
        context.getSession().getEventNotifier().setSeed(CoreFacade.packBlob(response.getKeyChangeResponse().getServiceNonce()));

        // Unlike verifyAuthResponse, this method writes the AIM status only when it is present.
        if (context.getSession().getProtocolVersion() >= 6 && response.getKeyChangeResponse().getAimStatus() != null) {
            inboundDigest.writeChars(CoreFacade.parseCellRef(response.getKeyChangeResponse().getAimStatus()), aim.getSecurityProfile());
        }

        if (context.getSession().getProtocolVersion() >= 8) {
            inboundDigest.writeSegments(context.getRequests());
        }

        switch (aim.getSecurityProfile().getProtocolVersion()) {
            case AP_4_UKP:
                inboundDigest.writeBytes(initVector);
                inboundDigest.writeBytes(CoreFacade.hashBlob(response.getKeyChangeResponse().getWrappedKey()));
                break;
            case AP_5_UKP2:
                inboundDigest.writeBytes(peerPublicKeyA);
                inboundDigest.writeBytes(peerKeyMaterialA);
                inboundDigest.writeBytes(sharedSecret);
                break;
            case AP_6_UKP3:
                inboundDigest.writeBytes(primaryKey);
                break;
            default:
                throw new InternalBindingException("PEIG Core - unsupported feature ");
        }

        // As in processSessionKeys, any error in the check becomes FAKED_SERVICE_PROVIDER plus
        // ProtocolException("CRYPTO_ERR").
        try {
            switch (aim.getSecurityProfile().getProtocolVersion()) {
                case AP_4_UKP:
                case AP_5_UKP2:
                    if (!aim.checkMac(inboundDigest.toByteArray(), CoreFacade.decryptBytes(response.getKeyChangeResponse().getServiceProof()))) {
                        throw new ProtocolException("CRYPTO_ERR");
                    }
                    break;
                case AP_6_UKP3:
                    if (!aim.verifyWithKeyMaterial(inboundDigest.toByteArray(), peerSecretA, keyPairA)) {
                        throw new ProtocolException("CRYPTO_ERR");
                    }
                    break;
                default:
                    throw new InternalBindingException("PEIG Core - unsupported feature ");
            }
        } catch (Exception exception) {
            context.getSession().getEventNotifier().reportResult(ResultCode.FAKED_SERVICE_PROVIDER);
            throw new ProtocolException("CRYPTO_ERR");
        }

        // Same unwrap fallback as processSessionKeys: a failed AP_4_UKP unwrap keeps the raw
        // wrapped bytes as primaryKey and increments failureCount instead of throwing.
        switch (aim.getSecurityProfile().getProtocolVersion()) {
            case AP_4_UKP:
                try {
                    primaryKey = aim.unwrapKey(CoreFacade.hashBlob(response.getKeyChangeResponse().getWrappedKey()));
                    context.getSession().getEventNotifier().setSeed(primaryKey);
                } catch (Exception cryptoEx) {
                    failureCount++;

                    primaryKey = CoreFacade.hashBlob(response.getKeyChangeResponse().getWrappedKey());
                }
                break;
            case AP_5_UKP2:
                primaryKey = ByteUtils.copyBytes(sharedSecret);
                break;
            case AP_6_UKP3:
                primaryKey = ByteUtils.copyBytes(keyPairA.getEncodedKey());
                break;
            default:
                throw new InternalBindingException("PEIG Core - unsupported feature ");
        }

        // The new client nonce is processed with the current AIM record or key before it
        // initialises newAim. For AP_5_UKP2 and AP_6_UKP3, encryptWithPrimaryKey advances
        // outCounterA; right after the reset in buildKeyExchangeResponse, with no other encryption
        // in between, that call uses counter 1.
        switch (aim.getSecurityProfile().getProtocolVersion()) {
            case AP_4_UKP:
                newAim.initRecord(newSecurityProfile, aim.unwrapKey(newClientNonce),
                        CoreFacade.stringToChars(response.getKeyChangeResponse().getServiceId()),
                        CoreFacade.packBlob(response.getKeyChangeResponse().getServiceNonce()), context.getLastRevision(),
                        context.getSession().getPeigId(), context.getSession().getRecordStore());
                break;
            case AP_5_UKP2:
                newAim.initRecord(newSecurityProfile, encryptWithPrimaryKey(newClientNonce, aim),
                        CoreFacade.stringToChars(response.getKeyChangeResponse().getServiceId()),
                        CoreFacade.packBlob(response.getKeyChangeResponse().getServiceNonce()), context.getLastRevision(),
                        context.getSession().getPeigId(), context.getSession().getRecordStore());
                break;
            case AP_6_UKP3:
                newAim.initRecord(newSecurityProfile, encryptWithPrimaryKey(newClientNonce, aim),
                        CoreFacade.stringToChars(response.getKeyChangeResponse().getServiceId()),
                        CoreFacade.packBlob(response.getKeyChangeResponse().getServiceNonce()), context.getLastRevision(),
                        context.getSession().getPeigId(), context.getSession().getRecordStore());
                break;
            default:
                throw new InternalBindingException("PEIG Core - unsupported feature ");
        }

        // The new-key proof covers the bytes of "bynewkeyY" in the platform default charset,
        // followed by the whole inbound transcript so far, and newAim checks it. For AP_6_UKP3,
        // keyPairC is first derived from the new commit hash, the new proof and peerKeyC. Any
        // failure is reported as FAKED_SERVICE_PROVIDER and rethrown as
        // ProtocolException("CRYPTO_ERR").
        if (context.getSession().getProtocolVersion() >= 10) {
            try {
                ProfileWriter newKeyWriter;
                newKeyWriter = new ProfileWriter();
                newKeyWriter.writeBytes("bynewkeyY".getBytes());
                newKeyWriter.writeBytes(inboundDigest.toByteArray());

                switch (newSecurityProfile.getProtocolVersion()) {
                    case AP_4_UKP:
                    case AP_5_UKP2:
                        if (!newAim.checkMac(newKeyWriter.toByteArray(), CoreFacade.decryptBytes(response.getKeyChangeResponse().getNewServiceProof()))) {
                            throw new ProtocolException("CRYPTO_ERR");
                        }
                        break;
                    case AP_6_UKP3:
                        peerSecretC = CoreFacade.hashBlob(response.getKeyChangeResponse().getNewServiceCommit());
                        keyPairC = newAim.deriveKeyMaterial(peerSecretC, CoreFacade.decryptBytes(response.getKeyChangeResponse().getNewServiceProof()),
                                peerKeyC.getPeerValue());
                        if (!newAim.verifyWithKeyMaterial(newKeyWriter.toByteArray(), peerSecretC, keyPairC)) {
                            throw new ProtocolException("CRYPTO_ERR");
                        }
                        break;
                    default:
                        throw new InternalBindingException("PEIG Core - unsupported feature ");
                }
            } catch (Exception exception) {
                context.getSession().getEventNotifier().reportResult(ResultCode.FAKED_SERVICE_PROVIDER);
                throw new ProtocolException("CRYPTO_ERR");
            }
        }

        // From version 8, replies are encoded with the current AIM record.
        if (context.getSession().getProtocolVersion() >= 8) {
            if (!context.hasNoRequests()) {
                context.setResponses(context.encodeReplies(context.getRequests(), aim));
            }
        }

        // The anti-copy key comes from the current primaryKey, not from the new record.
        if (context.getSession().getProtocolVersion() >= 4) {
            context.addAntiCopyItems(aim, PeigCore2.deriveAntiCopyKey(primaryKey, aim.getSecurityProfile()));
            context.reinitialize(aim.getCurrentRecord());
        }

        return rCode;
    }

    /**
     * Builds the second key-change message. It takes the new record from newAim's cached record:
     * wrapped by the current record for AP_4_UKP, or passed through decryptWithPrimaryKey for the
     * other variants. It starts a new outboundDigest, writes the transcript and signs it with the
     * current AIM record. From version 10 newAim also signs a labelled copy of the transcript,
     * giving extraKeyTwo, and anti-copy items are attached. The request carries only the Rc2 part.
     */
    final DraleniaRequest buildKeyChangeResponse(AimRecord aim, AimRecord newAim, SecurityProfile newSecurityProfile,
                                               DraleniaResponse response, String label) throws Exception {
        ReturnCode rCode;

        DraleniaRequest request;
        KeyChangeRequest keyChangeRequest;

        byte[] newRecord;
        List<AuthVectorRecord> antiCopySet;

        rCode = ReturnCode.PEIG_RC_OK;

        request = new DraleniaRequest();
        keyChangeRequest = new KeyChangeRequest();

        if (context.getSession().getProtocolVersion() >= 10) {
            context.processReplicaFactor(aim);
        }

        switch (aim.getSecurityProfile().getProtocolVersion()) {
            case AP_4_UKP:
                newRecord = aim.wrapKey(newAim.getCachedRecord());
                break;
            case AP_5_UKP2:
                // Right after the counter reset in buildKeyExchangeResponse, with no earlier
                // decryption, this call uses inCounterA 1.
                newRecord = decryptWithPrimaryKey(newAim.getCachedRecord(), aim);
                break;
            case AP_6_UKP3:
                newRecord = decryptWithPrimaryKey(newAim.getCachedRecord(), aim);
                break;
            default:
                throw new InternalBindingException("PEIG Core - unsupported feature ");
        }

        // From version 6, pending requests are refreshed unless the message is locked.
        if (context.getSession().getProtocolVersion() >= 6) {
            if ( ! context.getOrCreateMessage().isLocked()) {
                context.setPendingRequests(context.encodeRecords(context.getMessages(), aim));
            }
        }

        antiCopySet = new ArrayList<>();

        // Here anti-copy items are taken only from version 10, whereas the other builders take
        // them from version 3.
        if (context.getSession().getProtocolVersion() >= 10) {
            if (context.getExtraRecords() != null && ! context.getExtraRecords().isEmpty()) {
                antiCopySet = cloneItemsWithPrimaryKey(context.getExtraRecords(), aim.getSecurityProfile());
            }
        }

        // A new writer, because processKeyChangeResponse restarted only the inbound transcript.
        outboundDigest = new ProfileWriter();

        // Order: label, binding key, result code, current record, new record, outbound keys,
        // newAim's request bytes, pending requests (version 6 or later), variant tail and service
        // proof. From version 10 the new service proof and the anti-copy items follow.
        outboundDigest.writeString(label, aim.getSecurityProfile());
        outboundDigest.writeBytes(context.getSession().getBindingKey());
        outboundDigest.writeText(rCode, aim.getSecurityProfile());
        outboundDigest.writeRecord(aim.getCurrentRecord(), aim.getSecurityProfile());
        outboundDigest.writeBytes(newRecord);

        if (context.getSession().getProtocolVersion() <= 9) {
            outboundDigest.writeCharsWithContext(context.getOutboundKeys(), aim.getSecurityProfile(), context.context2);
        } else {
            outboundDigest.writeChars(context.getOutboundKeys(), aim.getSecurityProfile());
        }

        outboundDigest.writeBytes(newAim.getRequestBytes());

        if (context.getSession().getProtocolVersion() >= 6) {
            outboundDigest.writeSegments(context.getPendingRequests());
        }

        switch (aim.getSecurityProfile().getProtocolVersion()) {
            case AP_4_UKP:
                outboundDigest.writeBytes(initVector);
                outboundDigest.writeBytes(CoreFacade.hashBlob(response.getKeyChangeResponse().getWrappedKey()));
                break;
            case AP_5_UKP2:
                outboundDigest.writeBytes(peerPublicKeyA);
                outboundDigest.writeBytes(peerKeyMaterialA);
                outboundDigest.writeBytes(sharedSecret);
                break;
            // The AP_6_UKP3 tail here is the local point plus both commit hashes, not the derived
            // key that processKeyChangeResponse wrote to the inbound transcript.
            case AP_6_UKP3:
                outboundDigest.writeBytes(encodedPublicKeyA);
                outboundDigest.writeBytes(peerSecretA);
                outboundDigest.writeBytes(peerSecretC);
                break;
            default:
                throw new InternalBindingException("PEIG Core - unsupported feature ");
        }

        outboundDigest.writeBytes(CoreFacade.decryptBytes(response.getKeyChangeResponse().getServiceProof()));

        if (context.getSession().getProtocolVersion() >= 10) {
            // Kept because buildKeyChangeConfirm writes it into the inbound transcript.
            extraKeyOne = CoreFacade.decryptBytes(response.getKeyChangeResponse().getNewServiceProof());
            outboundDigest.writeBytes(extraKeyOne);
            outboundDigest.writeEntries(antiCopySet, aim.getSecurityProfile());
        }

        if (context.getSession().getProtocolVersion() >= 6) {
            if ( ! context.isPendingRequestsEmpty()) {
                keyChangeRequest.setExtObject(CoreFacade.packList(context.getPendingRequests(),
                        context.getSession().getProtocolVersion()));
            }
        }

        // newRecord is sent as the new uid and newAim's request bytes as the user public key, both
        // matching what the transcript covers.
        keyChangeRequest.setStatus(CoreFacade.keyName(rCode));
        keyChangeRequest.setUid(CoreFacade.encodeBlob(aim.getStoredRecord()));
        keyChangeRequest.setNewUid(CoreFacade.encodeBlob(newRecord));
        keyChangeRequest.setUserPublicKey(CoreFacade.parseBlob(newAim.getRequestBytes()));

        switch (aim.getSecurityProfile().getProtocolVersion()) {
            case AP_4_UKP:
            case AP_5_UKP2:
                lastSignature = aim.signBytes(outboundDigest.toByteArray());
                keyChangeRequest.setSharedSecretZ(CoreFacade.encodeKey(lastSignature));
                break;
            case AP_6_UKP3:
                lastSignature = aim.signWithKey(outboundDigest.toByteArray(), peerKeyA.getPeerValue()).getScalar().toByteArray();
                keyChangeRequest.setSharedSecretZ(CoreFacade.encodeKey(lastSignature));
                break;
            default:
                throw new InternalBindingException("PEIG Core - unsupported feature ");
        }

        // The new-key signature covers "bynewkeyZ" followed by the outbound transcript the current
        // record has just signed, so both signatures cover the same fields. For AP_6_UKP3 it is
        // made with peerKeyC's private value.
        if (context.getSession().getProtocolVersion() >= 10) {
            ProfileWriter newKeyWriter;
            newKeyWriter = new ProfileWriter();
            newKeyWriter.writeBytes("bynewkeyZ".getBytes());
            newKeyWriter.writeBytes(outboundDigest.toByteArray());

            switch (newSecurityProfile.getProtocolVersion()) {
                case AP_4_UKP:
                case AP_5_UKP2:
                    extraKeyTwo = newAim.signBytes(newKeyWriter.toByteArray());
                    keyChangeRequest.setNewSharedSecretZ(CoreFacade.encodeKey(extraKeyTwo));
                    break;
                case AP_6_UKP3:
                    extraKeyTwo = newAim.signWithKey(newKeyWriter.toByteArray(), peerKeyC.getPeerValue()).getScalar().toByteArray();
                    keyChangeRequest.setNewSharedSecretZ(CoreFacade.encodeKey(extraKeyTwo));
                    break;
                default:
                    throw new InternalBindingException("PEIG Core - unsupported feature ");
            }

            if (antiCopySet != null) {
                for (int i = 0; i < antiCopySet.size(); i++) {
                    keyChangeRequest.getAuthVectors().add(CoreFacade.openFile(antiCopySet.get(i), context.getSession().getProtocolVersion()));
                }
            }
        }

        request.setRc2Request(keyChangeRequest);

        return request;
    }

    /**
     * Builds the final key-change message. It first checks the key-change result by appending
     * status, requests, the two new-key values (version 10 or later) and lastSignature to
     * inboundDigest, then verifying a MAC through the AIM record for every variant. Only after
     * that does it encode replies and pending requests, build a challenge if the state changed,
     * extend outboundDigest and sign it with aim.signBytes. rCode is sent as given, and the
     * request carries only the Rc3 part.
     */
    final DraleniaRequest buildKeyChangeConfirm(AimRecord aim, ReturnCode rCode, DraleniaResponse response) throws Exception {
        DraleniaRequest request;
        KeyChangeConfirmRequest confirmRequest;

        List<AuthVectorRecord> antiCopySet;
        CipherParams sessionFlags;
        byte[] serviceProof;

        if (context.getSession().getProtocolVersion() >= 6) {
            if (response.getKeyChangeResult().getExtObject() != null) {
                context.setRequests(CoreFacade.unpackList(response.getKeyChangeResult().getExtObject(), context.getSession().getProtocolVersion()));
            }
        }

        request = new DraleniaRequest();
        confirmRequest = new KeyChangeConfirmRequest();

        // Continues the inbound transcript from processKeyChangeResponse.
        inboundDigest.writeChars(CoreFacade.parseCellRef(response.getKeyChangeResult().getStatus()), aim.getSecurityProfile());

        if (context.getSession().getProtocolVersion() >= 6) {
            inboundDigest.writeSegments(context.getRequests());
        }

        if (context.getSession().getProtocolVersion() >= 10) {
            inboundDigest.writeBytes(extraKeyOne);
            inboundDigest.writeBytes(extraKeyTwo);
        }

        inboundDigest.writeBytes(lastSignature);

        // Decoded once and used both in the check and as the last outbound field.
        serviceProof = CoreFacade.decryptBytes(response.getKeyChangeResult().getServiceProof());

        // Any error in the check is reported as FAKED_SERVICE_PROVIDER and rethrown as
        // ProtocolException("CRYPTO_ERR").
        try {
            if ( ! aim.checkMac(inboundDigest.toByteArray(), serviceProof)) {
                throw new ProtocolException("CRYPTO_ERR");
            }
        } catch (Exception exception) {
            context.getSession().getEventNotifier().reportResult(ResultCode.FAKED_SERVICE_PROVIDER);
            throw new ProtocolException("CRYPTO_ERR");
        }

        // Replies and pending requests are produced only after the check has passed.
        if (context.getSession().getProtocolVersion() >= 6) {
            if ( ! context.hasNoRequests()) {
                context.setResponses(context.encodeReplies(context.getRequests(), aim));
            }

            if ( ! context.getOrCreateMessage().isLocked()) {
                context.setPendingRequests(context.encodeRecords(context.getMessages(), aim));
            }
        }

        sessionFlags = null;

        if (context.getSession().getProtocolVersion() >= 3) {
            EventNotifier notifier = context.getSession().getEventNotifier();
            context.getLastRevision();

            if (PeigCore2.differsFrom(notifier.check(), aim)) {
                if (aim.getChallengeRecord() == null) {
                    certificateChallenge = new PeigRecord();
                    notifier = context.getSession().getEventNotifier();
                    context.getLastRevision();
                    certificateChallenge.applyDraft(notifier.check());
                } else {
                    PeigRecord challengeRecord = aim.getChallengeRecord();
                    notifier = context.getSession().getEventNotifier();
                    context.getLastRevision();
                    certificateChallenge = challengeRecord.applyDraft(notifier.check());
                }

                sessionFlags = buildChallengeInfo(certificateChallenge, aim);
            }
        }

        antiCopySet = new ArrayList<>();

        if (context.getSession().getProtocolVersion() >= 3) {
            if (context.getExtraRecords() != null && ! context.getExtraRecords().isEmpty()) {
                antiCopySet = cloneItemsWithPrimaryKey(context.getExtraRecords(), aim.getSecurityProfile());
            }
        }

        // Continues the outbound transcript from buildKeyChangeResponse with the result code,
        // flags, input type, anti-copy items, pending requests, the new-key signature and the
        // service proof.
        outboundDigest.writeText(rCode, aim.getSecurityProfile());

        if (context.getSession().getProtocolVersion() >= 3) {
            outboundDigest.writeBlock(sessionFlags);
            outboundDigest.writeInputType(context.getSession().getInputType(), aim.getSecurityProfile());
            outboundDigest.writeEntries(antiCopySet, aim.getSecurityProfile());
        }

        if (context.getSession().getProtocolVersion() >= 6) {
            outboundDigest.writeSegments(context.getPendingRequests());
        }

        if (context.getSession().getProtocolVersion() >= 10) {
            outboundDigest.writeBytes(extraKeyTwo);
        }

        outboundDigest.writeBytes(serviceProof);

        if (context.getSession().getProtocolVersion() >= 3) {
            confirmRequest.setMgmtPeig(CoreFacade.loadConfigAt(sessionFlags, context.getSession().getProtocolVersion()));
            confirmRequest.setPeigInputType(CoreFacade.describeEntry(context.getSession().getInputType()));

            if (antiCopySet != null) {
                for (int i = 0; i < antiCopySet.size(); i++) {
                    confirmRequest.getAuthVectors().add(CoreFacade.openFile(antiCopySet.get(i), context.getSession().getProtocolVersion()));
                }
            }
        }

        if (context.getSession().getProtocolVersion() >= 6) {
            if ( ! context.isPendingRequestsEmpty()) {
                confirmRequest.setExtObject(CoreFacade.packList(context.getPendingRequests(),
                        context.getSession().getProtocolVersion()));
            }
        }

        confirmRequest.setStatus(CoreFacade.keyName(rCode));
        confirmRequest.setUid(CoreFacade.encodeBlob(aim.getStoredRecord()));

        // Every variant is signed through aim.signBytes here, including AP_6_UKP3.
        lastSignature = aim.signBytes(outboundDigest.toByteArray());

        confirmRequest.setSharedSecretZ(CoreFacade.encodeKey(lastSignature));

        request.setRc3Request(confirmRequest);

        return request;
    }

    /**
     * Builds the first IE message. It resets the channel A counters, sends OK status, the stored
     * record as uid and the variant's key material, and returns a request that carries only the
     * Ri2 part. Unlike buildStatusResponse, it has no revoked-record check.
     */
    final DraleniaRequest buildSimpleResponse(AimRecord aim) throws Exception {
        ReturnCode rCode;

        DraleniaRequest request;
        PeigCommitRequest3 crpRequest2;
        KeyExchangeState dhKeyMaterials;

        outCounterA = 0;
        inCounterA = 0;

        rCode = ReturnCode.PEIG_RC_OK;

        request = new DraleniaRequest();
        crpRequest2 = new PeigCommitRequest3();

        crpRequest2.setStatus(CoreFacade.keyName(rCode));
        crpRequest2.setUid(CoreFacade.encodeBlob(aim.getStoredRecord()));

        switch (aim.getSecurityProfile().getProtocolVersion()) {
            case AP_4_UKP:
                initVector = CryptoHelper.randomBytes(aim.getSecurityProfile().getRandomStringLength());
                crpRequest2.setRandomSecret2(CoreFacade.decodeBlob(initVector));
                break;
            case AP_5_UKP2:
                dhKeyMaterials = CryptoHelper.createEcdhKeyBundle(aim.getSecurityProfile());

                keyAgreementA = dhKeyMaterials.getKeyAgreement();
                peerPublicKeyA = dhKeyMaterials.getSecretBytes();

                crpRequest2.setDhPublicKey1(CoreFacade.parseBlob(peerPublicKeyA));

                initVector = null;
                break;
            case AP_6_UKP3:
                peerKeyA = CryptoHelper.generateEcKeyPairWithPoint(aim.getSecurityProfile().getEcGenParameterSpec());
                encodedPublicKeyA = peerKeyA.getPeerPoint().getEncoded(false);

                crpRequest2.setPeigCommit(CoreFacade.decodeBlob(encodedPublicKeyA));

                initVector = null;
                break;
            default:
                throw new InternalBindingException("PEIG Core - unsupported feature ");
        }

        if (context.getSession().getProtocolVersion() >= 7) {
            crpRequest2.setPeigInputType(CoreFacade.describeEntry(context.getSession().getInputType()));
        }

        request.setRi2Request(crpRequest2);

        // The replica factor is processed after the request is built, when either the session
        // version or the server version is 10 or later.
        if (context.getSession().getProtocolVersion() >= 10
            || context.getSession().getServerVersion() >= 10) {
            context.processReplicaFactor(aim);
        }

        return request;
    }

    /**
     * Reads the IE response the way processSessionKeys reads the identity response, but with the
     * fixed label "IE", version 6 as the threshold for requests and replies, and no anti-copy
     * items. It starts fresh transcripts, checks the proof through the AIM record, sets primaryKey
     * with the same AP_4_UKP unwrap fallback that counts a failure, and encodes replies.
     */
    final void processIeResponse(AimRecord aim, DraleniaResponse response) throws Exception {
        if (context.getSession().getProtocolVersion() >= 6) {
            if (response.getIeResponse().getExtObject() != null) {
                context.setRequests(CoreFacade.unpackList(response.getIeResponse().getExtObject(), context.getSession().getProtocolVersion()));
            }
        }

        peerKeyMaterialA = null;
        switch (aim.getSecurityProfile().getProtocolVersion()) {
            case AP_4_UKP:
                break;
            case AP_6_UKP3:
                peerSecretA = CoreFacade.hashBlob(response.getIeResponse().getServiceCommit());
                keyPairA = aim.deriveKeyMaterial(peerSecretA, CoreFacade.decryptBytes(response.getIeResponse().getServiceProof()),
                                                peerKeyA.getPeerValue());

                primaryKey = ByteUtils.copyBytes(keyPairA.getEncodedKey());

                context.getSession().getEventNotifier().setSeed(peerSecretA);
                break;
            case AP_5_UKP2:
                if (response.getIeResponse().getDhPublicKey() == null) {
                    throw new InternalBindingException("PEIG Core - unsupported feature ");
                }
                peerKeyMaterialA = CoreFacade.packBlob(response.getIeResponse().getDhPublicKey());

                sharedSecret = PeigCore2.deriveSharedSecret(peerKeyMaterialA, keyAgreementA, aim.getSecurityProfile());

                context.getSession().getEventNotifier().setSeed(peerKeyMaterialA);
                break;
            default:
                throw new InternalBindingException("PEIG Core - unsupported feature ");
        }

        inboundDigest = new ProfileWriter();
        outboundDigest = new ProfileWriter();

        inboundDigest.writeString("IE", aim.getSecurityProfile());
        inboundDigest.writeBytes(context.getSession().getBindingKey());
        inboundDigest.writeChars(CoreFacade.stringToChars(response.getIeResponse().getServiceId()), aim.getSecurityProfile());
        inboundDigest.writeBytes(aim.getStoredRecord());

        if (context.getSession().getProtocolVersion() >= 6) {
            inboundDigest.writeSegments(context.getRequests());
        }

        switch (aim.getSecurityProfile().getProtocolVersion()) {
            case AP_4_UKP:
                inboundDigest.writeBytes(initVector);
                inboundDigest.writeBytes(CoreFacade.hashBlob(response.getIeResponse().getWrappedKey()));
                break;
            case AP_6_UKP3:
                inboundDigest.writeBytes(primaryKey);
                break;
            case AP_5_UKP2:
                inboundDigest.writeBytes(peerPublicKeyA);
                inboundDigest.writeBytes(peerKeyMaterialA);
                inboundDigest.writeBytes(sharedSecret);
                break;
            default:
                throw new InternalBindingException("PEIG Core - unsupported feature ");
        }

        // As in the other processors, any error in the check becomes FAKED_SERVICE_PROVIDER plus
        // ProtocolException("CRYPTO_ERR").
        try {
            switch (aim.getSecurityProfile().getProtocolVersion()) {
                case AP_4_UKP:
                    if (!aim.checkMac(inboundDigest.toByteArray(), CoreFacade.decryptBytes(response.getIeResponse().getServiceProof()))) {
                        throw new ProtocolException("CRYPTO_ERR");
                    }
                    break;
                case AP_6_UKP3:
                    if (!aim.verifyWithKeyMaterial(inboundDigest.toByteArray(), peerSecretA, keyPairA)) {
                        throw new ProtocolException("CRYPTO_ERR");
                    }
                    break;
                case AP_5_UKP2:
                    if (!aim.checkMac(inboundDigest.toByteArray(), CoreFacade.decryptBytes(response.getIeResponse().getServiceProof()))) {
                        throw new ProtocolException("CRYPTO_ERR");
                    }
                    break;
                default:
                    throw new InternalBindingException("PEIG Core - unsupported feature ");
            }
        } catch (Exception decryptEx) {
            context.getSession().getEventNotifier().reportResult(ResultCode.FAKED_SERVICE_PROVIDER);
            throw new ProtocolException("CRYPTO_ERR");
        }

        switch (aim.getSecurityProfile().getProtocolVersion()) {
            case AP_4_UKP:
                try {
                    primaryKey = aim.unwrapKey(CoreFacade.hashBlob(response.getIeResponse().getWrappedKey()));
                    context.getSession().getEventNotifier().setSeed(primaryKey);
                } catch (Exception cryptoEx) {
                    failureCount++;

                    primaryKey = CoreFacade.hashBlob(response.getIeResponse().getWrappedKey());
                }
                break;
            case AP_6_UKP3:
                primaryKey = ByteUtils.copyBytes(keyPairA.getEncodedKey());
                break;
            case AP_5_UKP2:
                primaryKey = ByteUtils.copyBytes(sharedSecret);
                break;
            default:
                throw new InternalBindingException("PEIG Core - unsupported feature ");
        }

        if (context.getSession().getProtocolVersion() >= 6) {
            if (!context.hasNoRequests()) {
                context.setResponses(context.encodeReplies(context.getRequests(), aim));
            }
        }
    }

    /**
     * Builds the second IE message on the transcript started by processIeResponse. It writes "IE",
     * the binding key, the OK result code, the current and stored records, the flags, input type
     * and anti-copy items (version 3 or later), the variant tail and the IE service proof. It
     * carries no pending requests. AP_6_UKP3 signs with peerKeyA and the other variants with
     * aim.signBytes; the request carries only the Ie2 part.
     */
    final DraleniaRequest buildRelayResponse(AimRecord aim, DraleniaResponse response) throws Exception {
        ReturnCode  rCode;

        DraleniaRequest request;
        MgmtPeigAuthentication peigRequest2;

        List<AuthVectorRecord> antiCopySet;
        CipherParams sessionFlags;

        rCode = ReturnCode.PEIG_RC_OK;

        request = new DraleniaRequest();
        peigRequest2 = new MgmtPeigAuthentication();

        sessionFlags = null;

        if (context.getSession().getProtocolVersion() >= 3) {
            // Cleared so that completeResponse attaches nothing when the state has not changed.
            certificateChallenge = null;

            EventNotifier notifier = context.getSession().getEventNotifier();
            context.getLastRevision();

            if (PeigCore2.differsFrom(notifier.check(), aim)) {
                if (aim.getChallengeRecord() == null) {
                    certificateChallenge = new PeigRecord();
                    notifier = context.getSession().getEventNotifier();
                    context.getLastRevision();
                    certificateChallenge.applyDraft(notifier.check());
                } else {
                    PeigRecord challengeRecord = aim.getChallengeRecord();
                    notifier = context.getSession().getEventNotifier();
                    context.getLastRevision();
                    certificateChallenge = challengeRecord.applyDraft(notifier.check());
                }

                sessionFlags = buildChallengeInfo(certificateChallenge, aim);
            }
        }

        antiCopySet = new ArrayList<>();

        if (context.getSession().getProtocolVersion() >= 3) {
            if (context.getExtraRecords() != null && ! context.getExtraRecords().isEmpty()) {
                antiCopySet = cloneItemsWithPrimaryKey(context.getExtraRecords(), aim.getSecurityProfile());
            }
        }

        outboundDigest.writeString("IE", aim.getSecurityProfile());
        outboundDigest.writeBytes(context.getSession().getBindingKey());
        outboundDigest.writeText(rCode, aim.getSecurityProfile());
        outboundDigest.writeRecord(aim.getCurrentRecord(), aim.getSecurityProfile());
        outboundDigest.writeBytes(aim.getStoredRecord());

        if (context.getSession().getProtocolVersion() >= 3) {
            outboundDigest.writeBlock(sessionFlags);
            outboundDigest.writeInputType(context.getSession().getInputType(), aim.getSecurityProfile());
            outboundDigest.writeEntries(antiCopySet, aim.getSecurityProfile());
        }

        switch (aim.getSecurityProfile().getProtocolVersion()) {
            case AP_4_UKP:
                outboundDigest.writeBytes(initVector);
                outboundDigest.writeBytes(CoreFacade.hashBlob(response.getIeResponse().getWrappedKey()));
                break;
            case AP_5_UKP2:
                outboundDigest.writeBytes(peerPublicKeyA);
                outboundDigest.writeBytes(peerKeyMaterialA);
                outboundDigest.writeBytes(sharedSecret);
                break;
            // The AP_6_UKP3 tail here is the local point and the commit hash.
            case AP_6_UKP3:
                outboundDigest.writeBytes(encodedPublicKeyA);
                outboundDigest.writeBytes(peerSecretA);
                break;
            default:
                throw new InternalBindingException("PEIG Core - unsupported feature ");
        }

        outboundDigest.writeBytes(CoreFacade.decryptBytes(response.getIeResponse().getServiceProof()));

        if (context.getSession().getProtocolVersion() >= 3) {
            peigRequest2.setMgmtPeig(CoreFacade.loadConfigAt(sessionFlags, context.getSession().getProtocolVersion()));
            peigRequest2.setPeigInputType(CoreFacade.describeEntry(context.getSession().getInputType()));

            if (antiCopySet != null) {
                for (int i = 0; i < antiCopySet.size(); i++) {
                    peigRequest2.getAuthVectors().add(CoreFacade.openFile(antiCopySet.get(i), context.getSession().getProtocolVersion()));
                }
            }
        }

        peigRequest2.setStatus(CoreFacade.keyName(rCode));
        peigRequest2.setUid(CoreFacade.encodeBlob(aim.getStoredRecord()));

        switch (aim.getSecurityProfile().getProtocolVersion()) {
            case AP_4_UKP:
            case AP_5_UKP2:
                lastSignature = aim.signBytes(outboundDigest.toByteArray());
                peigRequest2.setSharedSecretZ(CoreFacade.encodeKey(lastSignature));
                break;
            case AP_6_UKP3:
                lastSignature = aim.signWithKey(outboundDigest.toByteArray(),peerKeyA.getPeerValue()).getScalar().toByteArray();
                peigRequest2.setSharedSecretZ(CoreFacade.encodeKey(lastSignature));
                break;
            default:
                throw new InternalBindingException("PEIG Core - unsupported feature ");
        }

        request.setIe2Request(peigRequest2);

        return request;
    }

    /**
     * Reads the XU response for channel A. It completes the key setup from channel A state set by
     * an earlier builder (initVector, keyAgreementA or peerKeyA), writes a fresh inbound
     * transcript labelled "XU", checks the proof through the AIM record, and sets primaryKey with
     * the AP_4_UKP unwrap fallback. From version 4, anti-copy items are added only when
     * dynamicAntiCopy is true; primaryKey goes to the context at the end.
     */
    final void processUpdateRequest(AimRecord aim, DraleniaResponse response, boolean dynamicAntiCopy) throws Exception {
        // Unlike the other processors, this method reads requests and writes them into the
        // transcript with no version check.
        if (response.getXuResponse().getExtObject() != null) {
            context.setRequests(CoreFacade.unpackList(response.getXuResponse().getExtObject(), context.getSession().getProtocolVersion()));
        }

        peerKeyMaterialA = null;
        switch (aim.getSecurityProfile().getProtocolVersion()) {
            case AP_4_UKP:
                break;
            case AP_6_UKP3:
                peerSecretA = CoreFacade.hashBlob(response.getXuResponse().getServiceCommit());
                keyPairA = aim.deriveKeyMaterial(peerSecretA, CoreFacade.decryptBytes(response.getXuResponse().getServiceProof()),
                                              peerKeyA.getPeerValue());

                primaryKey = ByteUtils.copyBytes(keyPairA.getEncodedKey());

                context.getSession().getEventNotifier().setSeed(peerSecretA);
                break;
            case AP_5_UKP2:
                if (response.getXuResponse().getDhPublicKey() == null) {
                    throw new InternalBindingException("PEIG Core - unsupported feature ");
                }
                peerKeyMaterialA = CoreFacade.packBlob(response.getXuResponse().getDhPublicKey());

                sharedSecret = PeigCore2.deriveSharedSecret(peerKeyMaterialA, keyAgreementA, aim.getSecurityProfile());

                context.getSession().getEventNotifier().setSeed(peerKeyMaterialA);
                break;
            default:
                throw new InternalBindingException("PEIG Core - unsupported feature ");
        }

        inboundDigest = new ProfileWriter();
        outboundDigest = new ProfileWriter();

        inboundDigest.writeString("XU", aim.getSecurityProfile());
        inboundDigest.writeBytes(context.getSession().getBindingKey());
        inboundDigest.writeChars(CoreFacade.stringToChars(response.getXuResponse().getServiceId()), aim.getSecurityProfile());
        inboundDigest.writeBytes(aim.getStoredRecord());
        inboundDigest.writeSegments(context.getRequests());

        switch (aim.getSecurityProfile().getProtocolVersion()) {
            case AP_4_UKP:
                inboundDigest.writeBytes(initVector);
                inboundDigest.writeBytes(CoreFacade.hashBlob(response.getXuResponse().getWrappedKey()));
                break;
            case AP_6_UKP3:
                inboundDigest.writeBytes(primaryKey);
                break;
            case AP_5_UKP2:
                inboundDigest.writeBytes(peerPublicKeyA);
                inboundDigest.writeBytes(peerKeyMaterialA);
                inboundDigest.writeBytes(sharedSecret);
                break;
            default:
                throw new InternalBindingException("PEIG Core - unsupported feature ");
        }

        try {
            switch (aim.getSecurityProfile().getProtocolVersion()) {
                case AP_4_UKP:
                    if (!aim.checkMac(inboundDigest.toByteArray(), CoreFacade.decryptBytes(response.getXuResponse().getServiceProof()))) {
                        throw new ProtocolException("CRYPTO_ERR");
                    }
                    break;
                case AP_6_UKP3:
                    if (!aim.verifyWithKeyMaterial(inboundDigest.toByteArray(), peerSecretA, keyPairA)) {
                        throw new ProtocolException("CRYPTO_ERR");
                    }
                    break;
                case AP_5_UKP2:
                    if (!aim.checkMac(inboundDigest.toByteArray(), CoreFacade.decryptBytes(response.getXuResponse().getServiceProof()))) {
                        throw new ProtocolException("CRYPTO_ERR");
                    }
                    break;
                default:
                    throw new InternalBindingException("PEIG Core - unsupported feature ");
            }
        } catch (Exception decryptEx) {
            context.getSession().getEventNotifier().reportResult(ResultCode.FAKED_SERVICE_PROVIDER);
            throw new ProtocolException("CRYPTO_ERR");
        }

        switch (aim.getSecurityProfile().getProtocolVersion()) {
            case AP_4_UKP:
                try {
                    primaryKey = aim.unwrapKey(CoreFacade.hashBlob(response.getXuResponse().getWrappedKey()));
                    context.getSession().getEventNotifier().setSeed(primaryKey);
                } catch (Exception cryptoEx) {
                    failureCount++;

                    primaryKey = CoreFacade.hashBlob(response.getXuResponse().getWrappedKey());
                }
                break;
            case AP_6_UKP3:
                primaryKey = ByteUtils.copyBytes(keyPairA.getEncodedKey());
                break;
            case AP_5_UKP2:
                primaryKey = ByteUtils.copyBytes(sharedSecret);
                break;
            default:
                throw new InternalBindingException("PEIG Core - unsupported feature ");
        }

        // Replies are encoded whenever the context holds requests, with no version check.
        if ( ! context.hasNoRequests()) {
            context.setResponses(context.encodeReplies(context.getRequests(), aim));
        }

        if (context.getSession().getProtocolVersion() >= 4) {
            if (dynamicAntiCopy) {
                context.addAntiCopyItems(aim, PeigCore2.deriveAntiCopyKey(primaryKey, aim.getSecurityProfile()));
                context.reinitialize(aim.getCurrentRecord());
            }
        }

        context.setKeyBytes(primaryKey);
    }

    /**
     * Reads the XU result. It parses the returned auth vectors and gathers the status, requests,
     * parsed items (version 5 or later) and lastSignature into one block. It appends that block to
     * inboundDigest and checks the MAC through the AIM record. After a passing check,
     * inboundDigest is replaced by a writer holding only that block, so the next channel A check
     * covers this block and what follows, not the whole history.
     */
    final void processChainedResult(AimRecord aim, DraleniaResponse response) throws Exception {
        ProfileWriter signatureWriter;
        List<AuthVectorRecord> itemList;

        if (response.getXuResult().getExtObject() != null) {
            context.setRequests(CoreFacade.unpackList(response.getXuResult().getExtObject(), context.getSession().getProtocolVersion()));
        }

        itemList = new ArrayList<>();

        if (response.getXuResult().getAuthVectors() != null) {
            for (int i = 0; i < response.getXuResult().getAuthVectors().size(); i++) {
                itemList.add(CoreFacade.parseFile((AuthenticationVector) response.getXuResult().getAuthVectors().get(i),
                        context.getSession().getProtocolVersion()));
            }
        }

        signatureWriter = new ProfileWriter();
        signatureWriter.writeChars(CoreFacade.parseCellRef(response.getXuResult().getStatus()), aim.getSecurityProfile());
        signatureWriter.writeSegments(context.getRequests());

        if (context.getSession().getProtocolVersion() >= 5) {
            signatureWriter.writeEntries(itemList, aim.getSecurityProfile());
        }

        signatureWriter.writeBytes(lastSignature);
        inboundDigest.writeBytes(signatureWriter.toByteArray());

        try {
            if ( ! aim.checkMac(inboundDigest.toByteArray(), CoreFacade.decryptBytes(response.getXuResult().getServiceProof()))) {
                throw new ProtocolException("CRYPTO_ERR");
            }
        } catch (Exception decryptEx) {
            context.getSession().getEventNotifier().reportResult(ResultCode.FAKED_SERVICE_PROVIDER);
            throw new ProtocolException("CRYPTO_ERR");
        }

        inboundDigest = new ProfileWriter();
        inboundDigest.writeBytes(signatureWriter.toByteArray());
        // The parsed items are passed as the first list and the context's items as the second;
        // compareItemsWithPrimaryKey returns null when no items were parsed.
        context.setDescriptors(compareItemsWithPrimaryKey(itemList, context.getItems(), aim.getSecurityProfile()));

        if ( ! context.hasNoRequests()) {
            context.setResponses(context.encodeReplies(context.getRequests(), aim));
        }
    }

    /**
     * Builds the XU request on the transcript started by processUpdateRequest. It writes "XU", the
     * binding key, the OK result code, the current and stored records and the pending requests. In
     * read mode the names of the AIM items follow, then from version 3 the flags, input type and
     * anti-copy items, then the variant tail and the XU service proof. The whole transcript is
     * signed, and the MACed anti-copy items are stored in the itemList field.
     */
    final ExtObjectRequest buildObjectListRequest(AimRecord aim, DraleniaResponse response,
                                               OperationType2 mode) throws Exception {
        ReturnCode rCode;

        ExtObjectRequest request;
        CipherParams sessionFlags;

        rCode = ReturnCode.PEIG_RC_OK;
        request = new ExtObjectRequest();

        if (context.getSession().getProtocolVersion() >= 10) {
            context.processReplicaFactor(aim);
        }

        if ( ! context.getOrCreateMessage().isLocked()) {
            context.setPendingRequests(context.encodeRecords(context.getMessages(), aim));
        }

        sessionFlags = null;

        if (context.getSession().getProtocolVersion() >= 3) {
            certificateChallenge = null;

            EventNotifier notifier = context.getSession().getEventNotifier();
            context.getLastRevision();

            if (PeigCore2.differsFrom(notifier.check(), aim)) {
                if (aim.getChallengeRecord() == null) {
                    certificateChallenge = new PeigRecord();
                    notifier = context.getSession().getEventNotifier();
                    context.getLastRevision();
                    certificateChallenge.applyDraft(notifier.check());
                } else {
                    PeigRecord challengeRecord = aim.getChallengeRecord();
                    notifier = context.getSession().getEventNotifier();
                    context.getLastRevision();
                    certificateChallenge = challengeRecord.applyDraft(notifier.check());
                }

                sessionFlags = buildChallengeInfo(certificateChallenge, aim);
            }
        }

        // This assigns the field, not a local, so findItemByType sees this list until the next
        // call.
        itemList = new ArrayList<>();

        if (context.getSession().getProtocolVersion() >= 3) {
            if (context.getExtraRecords() != null && ! context.getExtraRecords().isEmpty()) {
                itemList = cloneItemsWithPrimaryKey(context.getExtraRecords(), aim.getSecurityProfile());
            }
        }

        outboundDigest.writeString("XU", aim.getSecurityProfile());
        outboundDigest.writeBytes(context.getSession().getBindingKey());
        outboundDigest.writeText(rCode, aim.getSecurityProfile());
        outboundDigest.writeRecord(aim.getCurrentRecord(), aim.getSecurityProfile());
        outboundDigest.writeBytes(aim.getStoredRecord());
        outboundDigest.writeSegments(context.getPendingRequests());

        // Item names are listed in POM_READ mode when the incoming message is missing, locked or
        // lacks the object-name parameter. Indices run from 0 to getLastIndex inclusive: a last
        // index of 2 writes items 0, 1 and 2, and -1 writes none. Each name goes into both the
        // transcript and the request, in the same order.
        if (mode == OperationType2.POM_READ
                && (context.getIncomingMessage() == null || context.getIncomingMessage().isLocked()
                        || ! context.getIncomingMessage().hasParameter(PompParameter.PO_PAR_OBJECT_NAME))) {
            for (int i = 0; i <= aim.getLastIndex(); i++) {
                outboundDigest.writeChars(aim.getItem(i).getItemName(), aim.getSecurityProfile());
                request.getExtObjectNames().add(CoreFacade.charsToString(aim.getItem(i).getItemName()));
            }
        }

        if (context.getSession().getProtocolVersion() >= 3) {
            outboundDigest.writeBlock(sessionFlags);
            outboundDigest.writeInputType(context.getSession().getInputType(), aim.getSecurityProfile());
            outboundDigest.writeEntries(itemList, aim.getSecurityProfile());
        }

        switch (aim.getSecurityProfile().getProtocolVersion()) {
            case AP_4_UKP:
                outboundDigest.writeBytes(initVector);
                outboundDigest.writeBytes(CoreFacade.hashBlob(response.getXuResponse().getWrappedKey()));
                break;
            case AP_5_UKP2:
                outboundDigest.writeBytes(peerPublicKeyA);
                outboundDigest.writeBytes(peerKeyMaterialA);
                outboundDigest.writeBytes(sharedSecret);
                break;
            case AP_6_UKP3:
                outboundDigest.writeBytes(encodedPublicKeyA);
                outboundDigest.writeBytes(peerSecretA);
                break;
            default:
                throw new InternalBindingException("PEIG Core - unsupported feature ");
        }

        outboundDigest.writeBytes(CoreFacade.decryptBytes(response.getXuResponse().getServiceProof()));

        if (context.getSession().getProtocolVersion() >= 3) {
            request.setMgmtPeig(CoreFacade.loadConfigAt(sessionFlags, context.getSession().getProtocolVersion()));
            request.setPeigInputType(CoreFacade.describeEntry(context.getSession().getInputType()));

            if (itemList != null) {
                for (int i = 0; i < itemList.size(); i++) {
                    request.getAuthVectors().add(CoreFacade.openFile(itemList.get(i), context.getSession().getProtocolVersion()));
                }
            }
        }

        if ( ! context.isPendingRequestsEmpty()) {
            request.setExtObject(CoreFacade.packList(context.getPendingRequests(),
                    context.getSession().getProtocolVersion()));
        }

        request.setPeigStatus(CoreFacade.keyName(rCode));
        request.setUid(CoreFacade.encodeBlob(aim.getStoredRecord()));

        switch (aim.getSecurityProfile().getProtocolVersion()) {
            case AP_4_UKP:
            case AP_5_UKP2:
                lastSignature = aim.signBytes(outboundDigest.toByteArray());
                request.setSigData(CoreFacade.encodeKey(lastSignature));
                break;
            case AP_6_UKP3:
                lastSignature = aim.signWithKey(outboundDigest.toByteArray(), peerKeyA.getPeerValue()).getScalar().toByteArray();
                request.setSigData(CoreFacade.encodeKey(lastSignature));
                break;
            default:
                throw new InternalBindingException("PEIG Core - unsupported feature ");
        }

        return request;
    }

    /**
     * Builds a follow-up XU message. The result code, pending requests, anti-copy items (version 3
     * or later) and the XU result's service proof form one block, which is appended to
     * outboundDigest before aim.signBytes signs the whole transcript. Afterwards outboundDigest is
     * reset to hold only that block, matching the way processChainedResult resets inboundDigest.
     */
    final ExtObjectVectorRequest buildObjectResponse(AimRecord aim, DraleniaResponse response) throws Exception {
        ProfileWriter objectWriter;
        ExtObjectVectorRequest request;
        List<AuthVectorRecord> itemList;

        request = new ExtObjectVectorRequest();

        if ( ! context.getOrCreateMessage().isLocked()) {
            context.setPendingRequests(context.encodeRecords(context.getMessages(), aim));
        }

        itemList = new ArrayList<>();

        // There is no version check here: extra records are MACed under primaryKey whenever
        // present and non-empty, but they enter the block only from version 3.
        if (context.getExtraRecords() != null && ! context.getExtraRecords().isEmpty()) {
            itemList = cloneItemsWithPrimaryKey(context.getExtraRecords(), aim.getSecurityProfile());
        }

        objectWriter = new ProfileWriter();
        objectWriter.writeText(context.getResultCode(), aim.getSecurityProfile());
        objectWriter.writeSegments(context.getPendingRequests());

        if (context.getSession().getProtocolVersion() >= 3) {
            objectWriter.writeEntries(itemList, aim.getSecurityProfile());
        }

        objectWriter.writeBytes(CoreFacade.decryptBytes(response.getXuResult().getServiceProof()));
        outboundDigest.writeBytes(objectWriter.toByteArray());

        lastSignature = aim.signBytes(outboundDigest.toByteArray());
        request.setSigData(CoreFacade.encodeKey(lastSignature));

        if ( ! context.isPendingRequestsEmpty()) {
            request.setExtObject(CoreFacade.packList(context.getPendingRequests(),
                                                                 context.getSession().getProtocolVersion()));
        }

        if (context.getSession().getProtocolVersion() >= 3) {
            if (itemList!= null) {
                for (int i = 0; i < itemList.size(); i++) {
                    request.getAuthenticationVectors().
                            add(CoreFacade.openFile(itemList.get(i), context.getSession().getProtocolVersion()));
                }
            }
        }

        request.setPeigStatus(CoreFacade.keyName(context.getResultCode()));

        // Resetting after signing means the next signature on channel A covers this block and what
        // follows.
        outboundDigest = new ProfileWriter();
        outboundDigest.writeBytes(objectWriter.toByteArray());

        return request;
    }

    /**
     * Builds the first channel B message. It resets the channel B counters, reports PEIG_RC_PIR
     * for a revoked record, sends the stored record as uid and keeps the variant's key material in
     * the B fields, leaving channel A state untouched. The request carries only the Sx2 part.
     */
    final synchronized DraleniaRequest buildStatusResponseTwo(AimRecord aim) throws Exception {
        ReturnCode rCode;

        DraleniaRequest request;
        PeigCommitRequest2 crpRequest2;
        KeyExchangeState dhKeyMaterials;

        outCounterB = 0;
        inCounterB = 0;

        rCode = ReturnCode.PEIG_RC_OK;

        request = new DraleniaRequest();
        crpRequest2 = new PeigCommitRequest2();

        if (aim.getRecordStatus() == IdRecordStatus.ID_RECORD_STATUS_REVOKED) {
            rCode = ReturnCode.PEIG_RC_PIR;
        }

        crpRequest2.setStatusPeig(CoreFacade.keyName(rCode));
        crpRequest2.setUid(CoreFacade.encodeBlob(aim.getStoredRecord()));

        switch (aim.getSecurityProfile().getProtocolVersion()) {
            case AP_4_UKP:
                initVectorTwo = CryptoHelper.randomBytes(aim.getSecurityProfile().getRandomStringLength());
                crpRequest2.setRs2(CoreFacade.decodeBlob(initVectorTwo));
                break;
            case AP_5_UKP2:
                dhKeyMaterials = CryptoHelper.createEcdhKeyBundle(aim.getSecurityProfile());

                keyAgreementB = dhKeyMaterials.getKeyAgreement();
                peerPublicKeyB = dhKeyMaterials.getSecretBytes();

                crpRequest2.setDhPublicKey(CoreFacade.parseBlob(peerPublicKeyB));

                initVectorTwo = null;
                break;
            case AP_6_UKP3:
                peerKeyB = CryptoHelper.generateEcKeyPairWithPoint(aim.getSecurityProfile().getEcGenParameterSpec());
                encodedPublicKeyB = peerKeyB.getPeerPoint().getEncoded(false);

                crpRequest2.setPeigCommit(CoreFacade.decodeBlob(encodedPublicKeyB));

                initVectorTwo = null;
                break;
            default:
                throw new InternalBindingException("PEIG Core - unsupported feature ");
        }

        request.setSx2Request(crpRequest2);

        return request;
    }

    /**
     * Reads the channel B response. Version checks here use the server version rather than the
     * session protocol version, and the transcript starts with the label and the PEIG key instead
     * of the binding key. After the proof check it sets secondaryKey, with the AP_4_UKP unwrap
     * fallback that counts a failure, decodes replies when ext objects were present, and passes
     * secondaryKey to the context.
     */
    final synchronized void processUpdateRequestTwo(AimRecord aim, DraleniaResponse response, String label) throws Exception {
        if (context.getSession().getServerVersion() >= 8) {
            if (response.getSecondaryResponse().getExtObject() != null) {
                context.setRequests(CoreFacade.unpackList(response.getSecondaryResponse().getExtObject(), context.getSession().getServerVersion()));
            }
        }

        peerKeyMaterialB = null;
        switch (aim.getSecurityProfile().getProtocolVersion()) {
            case AP_4_UKP:
                break;
            case AP_5_UKP2:
                if (response.getSecondaryResponse().getDhPublicKey() == null) {
                    throw new InternalBindingException("PEIG Core - unsupported feature ");
                }
                peerKeyMaterialB = CoreFacade.packBlob(response.getSecondaryResponse().getDhPublicKey());

                // Completes, with keyAgreementB, the agreement that buildStatusResponseTwo
                // started.
                sharedSecretB = PeigCore2.deriveSharedSecret(peerKeyMaterialB, keyAgreementB, aim.getSecurityProfile());

                context.getSession().getEventNotifier().setSeed(peerKeyMaterialB);
                break;
            case AP_6_UKP3:
                peerSecretB = CoreFacade.hashBlob(response.getSecondaryResponse().getServiceCommit());
                keyPairB = aim.deriveKeyMaterial(peerSecretB, CoreFacade.decryptBytes(response.getSecondaryResponse().getServiceProof()),
                                              peerKeyB.getPeerValue());

                secondaryKey = ByteUtils.copyBytes(keyPairB.getEncodedKey());

                context.getSession().getEventNotifier().setSeed(peerSecretB);
                break;
            default:
                throw new InternalBindingException("PEIG Core - unsupported feature ");
        }

        inboundDigestTwo = new ProfileWriter();
        outboundDigestTwo = new ProfileWriter();

        inboundDigestTwo.writeString(label, aim.getSecurityProfile());
        inboundDigestTwo.writeBytes(context.getSession().getPeigKey());
        inboundDigestTwo.writeChars(CoreFacade.stringToChars(response.getSecondaryResponse().getServiceId()), aim.getSecurityProfile());
        inboundDigestTwo.writeBytes(aim.getStoredRecord());

        // The transcript takes the list unpacked directly from the response, not from
        // context.getRequests().
        if (context.getSession().getServerVersion() >= 8) {
            inboundDigestTwo.writeSegments(CoreFacade.unpackList(response.getSecondaryResponse().getExtObject(),
                    context.getSession().getServerVersion()));
        }

        switch (aim.getSecurityProfile().getProtocolVersion()) {
            case AP_4_UKP:
                inboundDigestTwo.writeBytes(initVectorTwo);
                inboundDigestTwo.writeBytes(CoreFacade.hashBlob(response.getSecondaryResponse().getWrappedKey()));
                break;
            case AP_5_UKP2:
                inboundDigestTwo.writeBytes(peerPublicKeyB);
                inboundDigestTwo.writeBytes(peerKeyMaterialB);
                inboundDigestTwo.writeBytes(sharedSecretB);
                break;
            case AP_6_UKP3:
                inboundDigestTwo.writeBytes(secondaryKey);
                break;
            default:
                throw new InternalBindingException("PEIG Core - unsupported feature ");
        }

        // Any error in the check becomes FAKED_SERVICE_PROVIDER plus
        // ProtocolException("CRYPTO_ERR").
        try {
            switch (aim.getSecurityProfile().getProtocolVersion()) {
                case AP_4_UKP:
                    if (!aim.checkMac(inboundDigestTwo.toByteArray(), CoreFacade.decryptBytes(response.getSecondaryResponse().getServiceProof()))) {
                        throw new ProtocolException("CRYPTO_ERR");
                    }
                    break;
                case AP_6_UKP3:
                    if (!aim.verifyWithKeyMaterial(inboundDigestTwo.toByteArray(), peerSecretB, keyPairB)) {
                        throw new ProtocolException("CRYPTO_ERR");
                    }
                    break;
                case AP_5_UKP2:
                    if (!aim.checkMac(inboundDigestTwo.toByteArray(), CoreFacade.decryptBytes(response.getSecondaryResponse().getServiceProof()))) {
                        throw new ProtocolException("CRYPTO_ERR");
                    }
                    break;
                default:
                    throw new InternalBindingException("PEIG Core - unsupported feature ");
            }
        } catch (Exception decryptEx) {
            context.getSession().getEventNotifier().reportResult(ResultCode.FAKED_SERVICE_PROVIDER);
            throw new ProtocolException("CRYPTO_ERR");
        }

        switch (aim.getSecurityProfile().getProtocolVersion()) {
            case AP_4_UKP:
                try {
                    secondaryKey = aim.unwrapKey(CoreFacade.hashBlob(response.getSecondaryResponse().getWrappedKey()));
                    context.getSession().getEventNotifier().setSeed(secondaryKey);
                } catch (Exception cryptoEx) {
                    failureCount++;

                    secondaryKey = CoreFacade.hashBlob(response.getSecondaryResponse().getWrappedKey());
                }
                break;
            case AP_6_UKP3:
                secondaryKey = ByteUtils.copyBytes(keyPairB.getEncodedKey());
                break;
            case AP_5_UKP2:
                secondaryKey = ByteUtils.copyBytes(sharedSecretB);
                break;
            default:
                throw new InternalBindingException("PEIG Core - unsupported feature ");
        }

        // Replies are decoded only when the response carried ext objects, whereas the channel A
        // processors test whether the context holds requests.
        if (context.getSession().getServerVersion() >= 8 && response.getSecondaryResponse().getExtObject() != null) {
            context.setResponses(context.decodeReplies(context.getRequests(), aim));
        }

        context.setKeyBytes(secondaryKey);
    }

    /**
     * Builds the channel B reply. From server version 5 it either adds anti-copy items under a key
     * derived from secondaryKey or, when dynamicAntiCopy is false, adds the
     * POMP_NO_DYNAMIC_ANTICOPY parameter to the outgoing message. From version 10 it sends the
     * replica key and processes the replica factor. The outbound transcript is signed with the AIM
     * record (with peerKeyB for AP_6_UKP3) and kept as signatureTwo; the request carries only the
     * Sx3 part.
     */
    final synchronized DraleniaRequest buildUpdateResponse(AimRecord aim, DraleniaResponse response, String label,
                                                    boolean dynamicAntiCopy) throws Exception {
        ReturnCode rCode;

        DraleniaRequest request;
        PeigVectorRequest xuResponse;

        List<AuthVectorRecord> itemList;

        rCode = context.getResultCode();

        request = new DraleniaRequest();
        xuResponse = new PeigVectorRequest();

        if (context.getSession().getServerVersion() >= 5) {
            if (dynamicAntiCopy) {
                context.addAntiCopyItems(aim, PeigCore2.deriveAntiCopyKey(secondaryKey, aim.getSecurityProfile()));
                context.reinitialize(aim.getCurrentRecord());
            } else {
                context.getOrCreateMessage().addParameter(PompParameter.POMP_NO_DYNAMIC_ANTICOPY);
            }
        }

        if (context.getSession().getServerVersion() >= 10) {
            if (context.getReplicaKey() != null) {
                context.sendItem(aim, context.getReplicaKey(), AuthVectorItem.AUTH_VECTOR_ITEM_LOCAL_LINK_K,
                        context.getSession().getServerVersion());
            }
        }

        if (context.getSession().getServerVersion() >= 10) {
            context.processReplicaFactor(aim);
        }

        itemList = new ArrayList<>();

        // A non-null but empty list of extra records yields an empty copy, and the MACs use
        // secondaryKey.
        if (context.getExtraRecords() != null) {
            itemList = cloneItemsWithSecondaryKey(context.getExtraRecords(), aim.getSecurityProfile());
        }

        if ( ! context.getOrCreateMessage().isLocked()) {
            context.setPendingRequests(context.decodeRecords(context.getMessages(), aim));
        }

        // Order: label, PEIG key, result code, current record, stored record, initVectorTwo,
        // pending requests, anti-copy items (server version 5 or later), variant tail and service
        // proof. Because initVectorTwo is written for every variant, the AP_4_UKP tail below adds
        // only the wrapped key.
        outboundDigestTwo.writeString(label, aim.getSecurityProfile());
        outboundDigestTwo.writeBytes(context.getSession().getPeigKey());
        outboundDigestTwo.writeText(rCode, aim.getSecurityProfile());
        outboundDigestTwo.writeRecord(aim.getCurrentRecord(), aim.getSecurityProfile());
        outboundDigestTwo.writeBytes(aim.getStoredRecord());
        outboundDigestTwo.writeBytes(initVectorTwo);
        outboundDigestTwo.writeSegments(context.getPendingRequests());

        if (context.getSession().getServerVersion() >= 5) {
            outboundDigestTwo.writeEntries(itemList, aim.getSecurityProfile());
        }

        switch (aim.getSecurityProfile().getProtocolVersion()) {
            case AP_4_UKP:
                outboundDigestTwo.writeBytes(CoreFacade.hashBlob(response.getSecondaryResponse().getWrappedKey()));
                break;
            case AP_6_UKP3:
                outboundDigestTwo.writeBytes(encodedPublicKeyB);
                outboundDigestTwo.writeBytes(peerSecretB);
                break;
            case AP_5_UKP2:
                outboundDigestTwo.writeBytes(peerPublicKeyB);
                outboundDigestTwo.writeBytes(peerKeyMaterialB);
                outboundDigestTwo.writeBytes(sharedSecretB);
                break;
            default:
                throw new InternalBindingException("PEIG Core - unsupported feature ");
        }

        outboundDigestTwo.writeBytes(CoreFacade.decryptBytes(response.getSecondaryResponse().getServiceProof()));

        // Ext objects are attached only when a message exists and pending requests are present.
        if (context.getOrCreateMessage() != null && ! context.isPendingRequestsEmpty()) {
            xuResponse.setExtObject(CoreFacade.packList(context.getPendingRequests(), context.getSession().getServerVersion()));
        }

        xuResponse.setStatusPeig(CoreFacade.keyName(rCode));
        xuResponse.setUid(CoreFacade.encodeBlob(aim.getStoredRecord()));

        switch (aim.getSecurityProfile().getProtocolVersion()) {
            case AP_4_UKP:
            case AP_5_UKP2:
                signatureTwo = aim.signBytes(outboundDigestTwo.toByteArray());
                xuResponse.setPeigProof(CoreFacade.encodeKey(signatureTwo));
                break;
            case AP_6_UKP3:
                signatureTwo = aim.signWithKey(outboundDigestTwo.toByteArray(),peerKeyB.getPeerValue()).getScalar().toByteArray();
                xuResponse.setPeigProof(CoreFacade.encodeKey(signatureTwo));
                break;
            default:
                throw new InternalBindingException("PEIG Core - unsupported feature ");
        }

        if (context.getSession().getServerVersion() >= 5) {
            if (itemList != null) {
                for (int i = 0; i < itemList.size(); i++) {
                    xuResponse.getAuthVectors().add(CoreFacade.openFile(itemList.get(i), context.getSession().getServerVersion()));
                }
            }
        }

        request.setSx3Request(xuResponse);

        return request;
    }

    /**
     * Checks the channel B result by appending the requests and signatureTwo to inboundDigestTwo
     * and verifying the MAC through the AIM record. Any error is reported as
     * FAKED_SERVICE_PROVIDER and rethrown as ProtocolException("CRYPTO_ERR"). On success it
     * decodes replies and, when the profile's auth key length is above zero, passes the core an
     * auth key derived from secondaryKey.
     */
    final synchronized void finishUpdate(AimRecord aim, PeigCore core, DraleniaResponse response) throws Exception {
        if (response.getSecondaryResult().getExtObject() != null) {
            context.setRequests(CoreFacade.unpackList(response.getSecondaryResult().getExtObject(), context.getSession().getServerVersion()));
        }

        inboundDigestTwo.writeSegments(context.getRequests());
        inboundDigestTwo.writeBytes(signatureTwo);

        try {
            if (!aim.checkMac(inboundDigestTwo.toByteArray(), CoreFacade.decryptBytes(response.getSecondaryResult().getServiceProof()))) {
                throw new ProtocolException("CRYPTO_ERR");
            }
        } catch (Exception exception) {
            context.getSession().getEventNotifier().reportResult(ResultCode.FAKED_SERVICE_PROVIDER);
            throw new ProtocolException("CRYPTO_ERR");
        }

        if (!context.hasNoRequests()) {
            context.setResponses(context.decodeReplies(context.getRequests(), aim));
        }

        PeigCore peigCore = core;
        AimRecord record = aim;
        PeigSession peigSession = this;
        // With an auth key length of 0, the core's aux data is left as it was.
        if (record.getSecurityProfile().getAuthKeyLength() > 0) {
            peigCore.setAuxData(PeigCore2.deriveAuthKey(peigSession.secondaryKey, record.getSecurityProfile()));
        }
    }

    /**
     * Channel B counterpart of buildObjectResponse. The result code, pending requests, anti-copy
     * items (server version 5 or later) and the result's service proof form one block. The block
     * is appended to outboundDigestTwo and signed into signatureTwo, after which outboundDigestTwo
     * holds only that block.
     */
    final synchronized DraleniaRequest buildSecondResponse(AimRecord aim,
                                                     DraleniaResponse response) throws Exception {
        DraleniaRequest request;
        PeigVectorBatch peigRequest3;

        ProfileWriter objectWriter;
        List<AuthVectorRecord> itemList;

        request = new DraleniaRequest();

        if ( ! context.getOrCreateMessage().isLocked()) {
            context.setPendingRequests(context.decodeRecords(context.getMessages(), aim));
        }

        itemList = new ArrayList<>();

        if (context.getExtraRecords() != null) {
            itemList = cloneItemsWithSecondaryKey(context.getExtraRecords(), aim.getSecurityProfile());
        }

        peigRequest3 = new PeigVectorBatch();

        objectWriter = new ProfileWriter();
        objectWriter.writeText(context.getResultCode(), aim.getSecurityProfile());
        objectWriter.writeSegments(context.getPendingRequests());

        if (context.getSession().getServerVersion() >= 5) {
            objectWriter.writeEntries(itemList, aim.getSecurityProfile());
        }

        objectWriter.writeBytes(CoreFacade.decryptBytes(response.getSecondaryObjectResult().getServiceProof()));

        outboundDigestTwo.writeBytes(objectWriter.toByteArray());
        signatureTwo = aim.signBytes(outboundDigestTwo.toByteArray());

        peigRequest3.setProof(CoreFacade.encodeKey(signatureTwo));

        if ( ! context.isPendingRequestsEmpty()) {
            peigRequest3.setExtObject(CoreFacade.packList(context.getPendingRequests(), context.getSession().getServerVersion()));
        }

        if (context.getSession().getServerVersion() >= 3) {
            if (itemList != null) {
                for (int i = 0; i < itemList.size(); i++) {
                    peigRequest3.getAuthVectors().add(CoreFacade.openFile(itemList.get(i), context.getSession().getServerVersion()));
                }
            }
        }

        peigRequest3.setStatusPeig(CoreFacade.keyName(context.getResultCode()));

        request.setSxwRequest(peigRequest3);

        outboundDigestTwo = new ProfileWriter();
        outboundDigestTwo.writeBytes(objectWriter.toByteArray());

        return request;
    }

    /**
     * Channel B counterpart of processChainedResult. It parses the returned auth vectors and
     * appends one block to inboundDigestTwo: the status (when present), requests, items (server
     * version 5 or later) and signatureTwo. It then checks the MAC, resets inboundDigestTwo to
     * that block, and stores the item comparison made with secondaryKey.
     */
    final synchronized void handleSecondRequest(AimRecord aim, DraleniaResponse response) throws Exception {
        ProfileWriter signatureWriter;
        List<AuthVectorRecord> itemList;

        if (response.getSecondaryObjectResult().getExtObject() != null) {
            context.setRequests(CoreFacade.unpackList(response.getSecondaryObjectResult().getExtObject(),
                    context.getSession().getServerVersion()));
        }

        itemList = new ArrayList<>();

        if (response.getSecondaryObjectResult().getAuthVectors() != null) {
            for (int i = 0; i < response.getSecondaryObjectResult().getAuthVectors().size(); i++) {
                itemList.add(CoreFacade.parseFile((AuthenticationVector) response.getSecondaryObjectResult().getAuthVectors().get(i),
                        context.getSession().getServerVersion()));
            }
        }

        signatureWriter = new ProfileWriter();

        if (response.getSecondaryObjectResult().getStatus() != null) {
            signatureWriter.writeChars(CoreFacade.parseCellRef(response.getSecondaryObjectResult().getStatus()), aim.getSecurityProfile());
        }

        signatureWriter.writeSegments(context.getRequests());

        if (context.getSession().getServerVersion() >= 5) {
            signatureWriter.writeEntries(itemList, aim.getSecurityProfile());
        }

        signatureWriter.writeBytes(signatureTwo);
        inboundDigestTwo.writeBytes(signatureWriter.toByteArray());

        try {
            if (!aim.checkMac(inboundDigestTwo.toByteArray(), CoreFacade.decryptBytes(response.getSecondaryObjectResult().getServiceProof()))) {
                throw new ProtocolException("CRYPTO_ERR");
            }
        } catch (Exception decryptEx) {
            context.getSession().getEventNotifier().reportResult(ResultCode.FAKED_SERVICE_PROVIDER);
            throw new ProtocolException("CRYPTO_ERR");
        }

        // Resetting after the check means the next channel B check covers this block and what
        // follows.
        inboundDigestTwo = new ProfileWriter();
        inboundDigestTwo.writeBytes(signatureWriter.toByteArray());

        context.setDescriptors(compareItemsWithSecondaryKey(itemList, context.getItems(), aim.getSecurityProfile()));

        if (!context.hasNoRequests()) {
            context.setResponses(context.decodeReplies(context.getRequests(), aim));
        }
    }

    /**
     * Finishes a channel A exchange. A counted unwrap failure makes it clear the handler's
     * response data, report FAKED_SERVICE_PROVIDER and return -1 before doing anything else.
     * Otherwise it sets the derived auth key when the profile asks for one, checks the final
     * result if there is one, attaches the challenge and encodes replies, then returns 1. A failed
     * check throws ProtocolException("CRYPTO_ERR") after clearing the response data.
     */
    final synchronized int completeResponse(AimRecord aim, PeigCore handler, DraleniaResponse response) throws Exception {
        if (failureCount > 0) {
            handler.setResponseData(null);

            context.getSession().getEventNotifier().reportResult(ResultCode.FAKED_SERVICE_PROVIDER);

            return -1;
        }

        // The auth key is set before the final proof is checked, and a failed check clears it
        // again.
        if (aim.getSecurityProfile().getAuthKeyLength() > 0) {
            handler.setResponseData(PeigCore2.deriveAuthKey(primaryKey, aim.getSecurityProfile()));
        }

        // With no final result, nothing is checked and the method still returns 1 after attaching
        // any challenge.
        if (response.getFinalResult() != null) {
            if (response.getFinalResult().getMessage() != null) {
                inboundDigest.writeChars(CoreFacade.valueToChars(response.getFinalResult().getMessage()), aim.getSecurityProfile());

                // When the handler is finished, the secondary handler's suffix is added to the
                // message passed to the handler, but only the plain message goes into the
                // transcript.
                if (handler.isFinished()) {
                    handler.setMessageChars(CoreFacade.valueToChars(response.getFinalResult().getMessage() + context.getSecondaryHandler().getSuffix()));
                } else {
                    handler.setMessageChars(CoreFacade.valueToChars(response.getFinalResult().getMessage()));
                }
            }

            if (response.getFinalResult().getExtObject() != null) {
                context.setRequests(CoreFacade.unpackList(response.getFinalResult().getExtObject(), context.getSession().getProtocolVersion()));
            }

            if (context.getSession().getProtocolVersion() >= 6) {
                inboundDigest.writeChars(CoreFacade.parseCellRef(response.getFinalResult().getAimStatus()), aim.getSecurityProfile());
            }

            inboundDigest.writeSegments(context.getRequests());

            // From handler protocol version 3, lastSignature is appended and the proof is always
            // checked. Below that version the proof is checked only when there is a message or an
            // ext object, and the transcript does not include lastSignature.
            if (handler.getProtocolVersion() >= 3) {
                inboundDigest.writeBytes(lastSignature);

                try {
                    if ( ! aim.checkMac(inboundDigest.toByteArray(), CoreFacade.decryptBytes(response.getFinalResult().getServiceProof()))) {
                        throw new ProtocolException("CRYPTO_ERR");
                    }
                } catch (Exception exception) {
                    handler.setResponseData(null);

                    context.getSession().getEventNotifier().reportResult(ResultCode.FAKED_SERVICE_PROVIDER);
                    throw new ProtocolException("CRYPTO_ERR");
                }
            } else {
                if ((handler.getMessageChars() != null) || (response.getFinalResult().getExtObject() != null)) {
                    try {
                        if ( ! aim.checkMac(inboundDigest.toByteArray(), CoreFacade.decryptBytes(response.getFinalResult().getServiceProof()))) {
                            throw new ProtocolException("CRYPTO_ERR");
                        }
                    } catch (Exception exception2) {
                        handler.setResponseData(null);

                        throw new ProtocolException("CRYPTO_ERR");
                    }
                }
            }
        }

        // Builders that clear certificateChallenge when the state is unchanged leave nothing to
        // attach here.
        if (certificateChallenge != null) {
            aim.attachChallenge(certificateChallenge);
        }

        if (!context.hasNoRequests()) {
            context.setResponses(context.encodeReplies(context.getRequests(), aim));
        }

        return 1;
    }

    /**
     * Pre-increments, so after a reset the first call uses counter 1 and the second uses 2; the
     * counter and primaryKey are passed to PeigCore2.encryptSession.
     */
    final byte[] encryptWithPrimaryKey(byte[] data, AimRecord aim) throws Exception {
        outCounterA++;

        return PeigCore2.encryptSession(data, primaryKey, aim.getSecurityProfile(), outCounterA);
    }

    /**
     * Same scheme with outCounterB and secondaryKey.
     */
    final byte[] encryptWithSecondaryKey(byte[] data, AimRecord aim) throws Exception {
        outCounterB++;

        return PeigCore2.encryptSession(data, secondaryKey, aim.getSecurityProfile(), outCounterB);
    }
    
    /**
     * Uses its own inbound counter, which is also pre-incremented. The key-change record in
     * buildKeyChangeResponse uses it, so the order of those calls within one exchange must stay fixed.
     */
    final byte[] decryptWithPrimaryKey(byte[] data, AimRecord aim) throws Exception {
        inCounterA++;

        return PeigCore2.decryptSession(data, primaryKey, aim.getSecurityProfile(), inCounterA);
    }

    /**
     * Channel B decryption with inCounterB, which only buildStatusResponseTwo resets; after that
     * reset, the first call uses 1.
     */
    final byte[] decryptWithSecondaryKey(byte[] data, AimRecord aim) throws Exception {
        inCounterB++;

        return PeigCore2.decryptSession(data, secondaryKey, aim.getSecurityProfile(), inCounterB);
    }

    /**
     * Returns false at the first failed check and true only when all checks pass. The id length
     * must be positive, while a random-string length of 0 is accepted. Each algorithm field is
     * checked by the CryptoHelper validator the code pairs it with.
     */
    static boolean isValidParameters(SecurityProfile securityProfile) {
    	
        if (securityProfile.getIdLength() <= 0) {
            return false;
        }

        if (securityProfile.getRandomStringLength() < 0) {
            return false;
        }

        if ( ! CryptoHelper.isValidCipherKeySpec(securityProfile.getAsymmetricKeyAlgorithmName(),
                securityProfile.getAsymmetricKeyLength(), securityProfile.getEcGenParameterSpec())) {
            return false;
        }

        if ( ! CryptoHelper.isValidPadSpec(securityProfile.getSignatureAlgorithmName())) {
            return false;
        }

        if ( ! CryptoHelper.isValidHashSpec(securityProfile.getHashAlgorithmName())) {
            return false;
        }

        if ( ! CryptoHelper.isValidMacSpec(securityProfile.getCipherTransformationName())) {
            return false;
        }

        if ( ! CryptoHelper.isValidSignSpec(securityProfile.getHmacAlgorithmName())) {
            return false;
        }

        if ( ! CryptoHelper.isValidKeyLength(securityProfile.getSessionCipherTransformationName(),
        		                             securityProfile.getSymmetricKeyLength())) {
            return false;
        }

        // A null key-agreement name, or the CC_NONE name in any letter case, skips this check, so
        // a profile without key agreement passes.
        if (securityProfile.getInitKeyAgreementAlgorithmName() != null
                && ! CryptoConstant.CC_NONE.getName().equalsIgnoreCase(securityProfile.getInitKeyAgreementAlgorithmName())) {
            if ( ! CryptoHelper.isValidKeyAgreementSpec(securityProfile.getInitKeyAgreementAlgorithmName())) {
                return false;
            }
        }

        return true;
    }

    /**
     * Overwrites defaultParameters and returns that same object. Algorithm names, the EC spec, the
     * coding name and the home-AIM fields are copied from customParameters unconditionally, null
     * values included. Without previousParameters the four lengths also come from
     * customParameters. With them, each previous length above zero acts as a floor: previous
     * symmetric 32 with custom 16 gives 32, with custom 48 gives 48, and a previous length of 0
     * takes the custom value.
     */
    static SecurityProfile mergeParameters(SecurityProfile defaultParameters,
    		                                 SecurityProfile customParameters, SecurityProfile previousParameters) {

        defaultParameters.setAsymmetricKeyAlgorithmName(customParameters.getAsymmetricKeyAlgorithmName());
        defaultParameters.setSignatureAlgorithmName(customParameters.getSignatureAlgorithmName());
        defaultParameters.setCipherTransformationName(customParameters.getCipherTransformationName());
        defaultParameters.setSessionCipherTransformationName(customParameters.getSessionCipherTransformationName());
        defaultParameters.setInitKeyAgreementAlgorithmName(customParameters.getInitKeyAgreementAlgorithmName());
        defaultParameters.setHmacAlgorithmName(customParameters.getHmacAlgorithmName());
        defaultParameters.setHashAlgorithmName(customParameters.getHashAlgorithmName());
        defaultParameters.setEcGenParameterSpec(customParameters.getEcGenParameterSpec());
        defaultParameters.setSignatureCodingName(customParameters.getSignatureCodingName());

        if (previousParameters == null) {
            defaultParameters.setAsymmetricKeyLength(customParameters.getAsymmetricKeyLength());
            defaultParameters.setRandomStringLength(customParameters.getRandomStringLength());
            defaultParameters.setSharedSecretLength(customParameters.getSharedSecretLength());
            defaultParameters.setSymmetricKeyLength(customParameters.getSymmetricKeyLength());
        } else {
            if (previousParameters.getAsymmetricKeyLength() > 0) {
                defaultParameters.setAsymmetricKeyLength(Math.max(previousParameters.getAsymmetricKeyLength(),
                        customParameters.getAsymmetricKeyLength()));
            } else {
                defaultParameters.setAsymmetricKeyLength(customParameters.getAsymmetricKeyLength());
            }

            if (previousParameters.getRandomStringLength() > 0) {
                defaultParameters.setRandomStringLength(Math.max(previousParameters.getRandomStringLength(),
                        customParameters.getRandomStringLength()));
            } else {
                defaultParameters.setRandomStringLength(customParameters.getRandomStringLength());
            }

            if (previousParameters.getSharedSecretLength() > 0) {
                defaultParameters.setSharedSecretLength(Math.max(previousParameters.getSharedSecretLength(),
                        customParameters.getSharedSecretLength()));
            } else {
                defaultParameters.setSharedSecretLength(customParameters.getSharedSecretLength());
            }

            if (previousParameters.getSymmetricKeyLength() > 0) {
                defaultParameters.setSymmetricKeyLength(Math.max(previousParameters.getSymmetricKeyLength(),
                        customParameters.getSymmetricKeyLength()));
            } else {
                defaultParameters.setSymmetricKeyLength(customParameters.getSymmetricKeyLength());
            }
        }

        defaultParameters.setHomeAimMode(customParameters.getHomeAimMode());
        defaultParameters.setHomeAimSpid(customParameters.getHomeAimSpid());
        defaultParameters.setHomeAimR3Url(customParameters.getHomeAimR3Url());
        defaultParameters.setHomeAimGuiUrl(customParameters.getHomeAimGuiUrl());
        defaultParameters.setHomeAimName(customParameters.getHomeAimName());

        return defaultParameters;
    }

    /**
     * Encrypts the type level, name and colour of the record with primaryKey, in that order. Each
     * non-null field advances the outbound counter once. If all three are set and the counter was
     * 4, they use 5, 6 and 7. Null fields are skipped and leave their slots in the result unset.
     */
    private CipherParams buildChallengeInfo(PeigRecord record, AimRecord aim) throws Exception {
        CipherParams crypto = new CipherParams();

        // The coding name is used as a charset for String.getBytes, so an unknown name throws
        // UnsupportedEncodingException.
        String encoding = aim.getSecurityProfile().getSignatureCodingName();

        if (record.getType() != null) {
            // The level is turned into its decimal string, so level 3 is encrypted as the text "3"
            // in that charset.
            crypto.setIvBytes(encryptWithPrimaryKey(String.valueOf(record.getType().getLevel()).getBytes(encoding), aim));
        }

        if (record.getName() != null) {
            crypto.setMacBytes(encryptWithPrimaryKey(record.getName().getBytes(encoding), aim));
        }

        if (record.getColor() != null) {
            crypto.setSaltBytes(encryptWithPrimaryKey(record.getColor().getBytes(encoding), aim));
        }

        return crypto;
    }
    
    /**
     * Returns new records with the same index and secondary index, each with its auth value
     * replaced by PeigCore2.computeMac under primaryKey; the input records are only read. A null
     * input gives null, and an empty list gives an empty list.
     */
    private List<AuthVectorRecord> cloneItemsWithPrimaryKey(List<AuthVectorRecord> items, SecurityProfile securityProfile) throws Exception{
        AuthVectorRecord item;
        List<AuthVectorRecord> itemsOut;

        if (items == null) {
            return null;
        }

        itemsOut = new ArrayList<>();

        for (int i = 0; i < items.size(); i++) {
            item = new AuthVectorRecord();
            item.setIndex(items.get(i).getIndex());
            item.setSecondaryIndex(items.get(i).getSecondaryIndex());
            item.setAuthValue(PeigCore2.computeMac(items.get(i).getAuthValue(), primaryKey, securityProfile));

            itemsOut.add(item);
        }

        return itemsOut;
    }

    /**
     * Same as cloneItemsWithPrimaryKey, but the MACs use secondaryKey.
     */
    private List<AuthVectorRecord> cloneItemsWithSecondaryKey(List<AuthVectorRecord> items, SecurityProfile securityProfile) throws Exception {
        AuthVectorRecord item;
        List<AuthVectorRecord> itemsOut;

        if (items == null) {
            return null;
        }

        itemsOut = new ArrayList<>();

        for (int i = 0; i < items.size(); i++) {
            item = new AuthVectorRecord();

            item.setIndex(items.get(i).getIndex());
            item.setSecondaryIndex(items.get(i).getSecondaryIndex());
            item.setAuthValue(PeigCore2.computeMac(items.get(i).getAuthValue(), secondaryKey, securityProfile));

            itemsOut.add(item);
        }

        return itemsOut;
    }

    /**
     * Matches the second list against the first by index. For each entry of the second list it
     * looks up the first entry of the first list with the same index (compared with ==) and leaves
     * out entries without a match; first-list indices P and Q against second-list Q and R give one
     * entry, for Q. A match is active when its auth values verify under primaryKey, waiting when
     * the PEIG_RC_LLF code bytes verify instead, and idle otherwise. An empty first list returns
     * null; a null second list throws.
     */
    private List<SessionState> compareItemsWithPrimaryKey(List<AuthVectorRecord> localItemList, List<AuthVectorRecord> receivedItemList,
                                                         SecurityProfile securityProfile) throws Exception {
        int k;
        List<SessionState> seList;
        SessionState sessionEntry;

        if (localItemList.isEmpty()) {
            return null;
        }

        if (receivedItemList == null) {
            throw new InternalBindingException("PEIG Core - unsupported feature ");
        }

        seList = new ArrayList<>();

        for (int j = 0; j < receivedItemList.size(); j++) {
            sessionEntry = new SessionState();

            k = -1;
            // Breaking at the first match means that a later duplicate index in the first list is
            // never compared.
            for (int i = 0; i < localItemList.size(); i++) {
                if (localItemList.get(i).getIndex() == (receivedItemList.get(j).getIndex())) {
                    k = i;
                    break;
                }
            }

            if (k >= 0) {
                sessionEntry.setVectorItem(localItemList.get(k).getIndex());

                if (PeigCore2.verifyMac(receivedItemList.get(j).getAuthValue(), localItemList.get(k).getAuthValue(), primaryKey, securityProfile)) {
                    sessionEntry.setStateActive();
                } else if (PeigCore2.verifyMac(ReturnCode.PEIG_RC_LLF.getCode().getBytes(securityProfile.getSignatureCodingName()),
                        localItemList.get(k).getAuthValue(), primaryKey, securityProfile)) {
                    sessionEntry.setStateWaiting();
                } else {
                    sessionEntry.setStateIdle();
                }

                seList.add(sessionEntry);
            }
        }

        return seList;
    }

    /**
     * Same as compareItemsWithPrimaryKey, with secondaryKey as the MAC key.
     */
    private List<SessionState> compareItemsWithSecondaryKey(List<AuthVectorRecord> localItemList, List<AuthVectorRecord> receivedItemList,
                                                           SecurityProfile securityProfile) throws Exception {
        int k;
        List<SessionState> seList;
        SessionState sessionEntry;

        if (localItemList.isEmpty()) {
            return null;
        }

        if (receivedItemList == null) {
            throw new InternalBindingException("PEIG Core - unsupported feature ");
        }

        seList = new ArrayList<>();

        for (int j = 0; j < receivedItemList.size(); j++) {
            sessionEntry = new SessionState();

            k = -1;
            for (int i = 0; i < localItemList.size(); i++) {
                if (localItemList.get(i).getIndex() == (receivedItemList.get(j).getIndex())) {
                    k = i;
                    break;
                }
            }

            if (k >= 0) {
                sessionEntry.setVectorItem(localItemList.get(k).getIndex());

                if (PeigCore2.verifyMac(receivedItemList.get(j).getAuthValue(), localItemList.get(k).getAuthValue(), secondaryKey, securityProfile)) {
                    sessionEntry.setStateActive();
                } else if (PeigCore2.verifyMac(ReturnCode.PEIG_RC_LLF.getCode().getBytes(securityProfile.getSignatureCodingName()),
                        localItemList.get(k).getAuthValue(), secondaryKey, securityProfile)) {
                    sessionEntry.setStateWaiting();
                } else {
                    sessionEntry.setStateIdle();
                }

                seList.add(sessionEntry);
            }
        }

        return seList;
    }
    
    /**
     * Returns a MAC of data under secondaryKey from PeigCore2.computeMac, with no decryption step;
     * null data gives null.
     */
    final byte[] decryptWithSecondaryKeyParams(byte[] data, SecurityProfile securityProfile) throws Exception {
        if (data == null) {
            return null;
        }

        return PeigCore2.computeMac(data, secondaryKey, securityProfile);
    }
    
    /**
     * Replaces the AIM record's auth-vector list with one AUTH_VECTOR_ITEM_CORE_HW_CHECK item,
     * whose value is the notifier seed encrypted by PeigCore2.encryptSecured with the filler
     * bytes. When the session or server version is 6 or later, the key comes from deriveKeyA and
     * the algorithms from the settings found for the POM_INIT management operation. Otherwise
     * primaryKey and context.context2's settings are used. buildAuthResponse calls this only at
     * session versions 4 and 5, so there the first branch needs server version 6 or later.
     */
    final void initAuthVectors(AimRecord aim) throws Exception {
        byte[] seed;
        ProfileSettings settingsA;
        AuthVectorRecord item;

        aim.getAuthVectorList().clear();

        // The loop body runs once, with i = 0.
        for (int i = 0; i <= 0; i++) {
            // The seed is whatever the notifier last received through setSeed; the last such call
            // in verifyInitMessage passes primaryKey.
            seed = context.getSession().getEventNotifier().getSeed();

            if (context.getSession().getProtocolVersion() >= 6
                    || context.getSession().getServerVersion() >= 6) {
                settingsA = aim.lookupSettings(PeigCore2.findKeyIndex(null, OperationType.EOP_TYPE_0_PEIG_MGMT,
                        OperationType2.POM_INIT, aim));
                item = new AuthVectorRecord();
                item.setAuthValue(PeigCore2.encryptSecured(deriveKeyA(aim), seed, settingsA.getOffLineReferenceHmacAlgorithm(),
                		                                settingsA.getOffLineLocalEncryptionAlgorithm(), settingsA.getOffLineLocalEncryptionKeyLength(),
                                                        settingsA.getOffLineReferenceCoding(), PeigSession2.fillerBytes));
            } else {

                item = new AuthVectorRecord();
                item.setAuthValue(PeigCore2.encryptSecured(primaryKey, seed, context.context2.getSettings().getReferenceHmacAlgorithm(),
                                context.context2.getSettings().getLocalEncryptionAlgorithm(), context.context2.getSettings().getLocalEncryptionKeyLength(),
                                context.context2.getSettings().getReferenceCoding(), PeigSession2.fillerBytes));
            }

            item.setIndex(AuthVectorItem.AUTH_VECTOR_ITEM_CORE_HW_CHECK);
            item.setSecondaryIndex(0);
            aim.getAuthVectorList().add(item);
        }

        context.getSession().getEventNotifier();
        deriveKeyB(aim);
        context.getLastRevision();

        // No secure-module check value is produced, so this item is never added
        byte[] smBytes = null;

        if (smBytes != null) {
            item = new AuthVectorRecord();
            item.setAuthValue(smBytes);
            item.setIndex(AuthVectorItem.AUTH_VECTOR_ITEM_CORE_HW_SM_CHECK);
            item.setSecondaryIndex(0);
            aim.getAuthVectorList().add(item);

            context.getOrCreateMessage().addParameter(PompParameter.POMP_INIT_HW_SM_CHECK);
        }
    }
    
    /**
     * Hashes primaryKey with the profile's hash algorithm, or secondaryKey when primaryKey is
     * null, and throws InternalBindingException when both are null. primaryKey is used whenever it
     * is set, even during a channel B exchange.
     */
    final byte[] deriveKeyA(AimRecord aim) throws Exception {
        if (primaryKey != null) {
            return CryptoHelper.hashBytes(primaryKey, aim.getSecurityProfile().getHashAlgorithmName());
        }

        if (secondaryKey != null) {
            return CryptoHelper.hashBytes(secondaryKey, aim.getSecurityProfile().getHashAlgorithmName());
        }

        throw new InternalBindingException("PEIG Core - unsupported feature ");
    }

    /**
     * Uses the same choice of key as deriveKeyA, but first passes the key through
     * ByteUtils.truncateBytes with ProtocolConfig.hsmSeed and then hashes the result.
     */
    private byte[] deriveKeyB(AimRecord aim) throws Exception {
        if (primaryKey != null) {
            return CryptoHelper.hashBytes(ByteUtils.truncateBytes(primaryKey, ProtocolConfig.hsmSeed),
                                          aim.getSecurityProfile().getHashAlgorithmName());
        }

        if (secondaryKey != null) {
            return CryptoHelper.hashBytes(ByteUtils.truncateBytes(secondaryKey, ProtocolConfig.hsmSeed),
                                          aim.getSecurityProfile().getHashAlgorithmName());
        }

        throw new InternalBindingException("PEIG Core - unsupported feature ");
    }

    /**
     * MACs the bytes of "aotp", in the profile's coding charset, under primaryKey, encodes the
     * result with TextEncoder and appends at most its first 32 characters to prefix. A
     * 44-character encoding contributes 32 characters and a 20-character one all 20. The result
     * changes whenever primaryKey changes.
     */
    final String buildHashPrefix(AimRecord aim, String prefix) throws Exception {
        String encoded;
        
        encoded = TextEncoder.encode(PeigCore2.computeMac("aotp".getBytes(aim.getSecurityProfile().getSignatureCodingName()),
                                          primaryKey, aim.getSecurityProfile()));

        return prefix.concat(encoded.substring(0, Math.min(32, encoded.length())));
    }

    /**
     * Returns the first item in the itemList field whose index is the given type, compared with
     * ==, or null if there is none. The field holds the items from the last buildObjectListRequest
     * call; before any such call it is empty, so the result is null.
     */
    final AuthVectorRecord findItemByType(AuthVectorItem itemType) {
        for (AuthVectorRecord item : itemList) {
            if (itemType == item.getIndex()) {
                return item;
            }
        }

        return null;
    }
}
