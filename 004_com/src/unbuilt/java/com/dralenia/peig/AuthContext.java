/*
 * Holds one identity record's ids, key pair, the other side's public key, a security profile and
 * two parallel lists of extension data and profile settings, and saves them through write and read
 * on a MapValue. initialize builds a fresh record from a template profile: it copies the profile
 * with relative times turned into absolute deadlines, draws a fingerprint that the RecordManager
 * accepts as new, builds the uid and creates a key pair chosen by method index. The removal
 * methods zero the uid, set a status and write the record back to the identity store, which must
 * report exactly one updated record. restoreExtensions and mergeManagement read the
 * savedExt/savedProf backup that only replaceManagementEntry fills, so that call has to come
 * first.
 */
package com.dralenia.peig;

import com.dralenia.common.text.CharArrayConverter;
import com.dralenia.convert.CoreGateway;
import com.dralenia.convert.PlatformContext;
import com.dralenia.convert.SecretStore;
import com.dralenia.error.InternalBindingException;
import com.dralenia.peig.core.CoreCall;
import com.dralenia.operation.IdRecordStatus;
import com.dralenia.operation.OperationType;
import com.dralenia.operation.OperationType2;
import com.dralenia.serial.MapValue;
import com.dralenia.serial.Marshallable;
import com.dralenia.util2.ByteUtils;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AuthContext implements Marshallable, Serializable {

    /**
     * Full id: the uidp fingerprint in the first half and the caller's random part in the second;
     * the removal methods zero this array in place.
     */
    private byte[] uid;
    /**
     * Fingerprint half of the uid, accepted by RecordManager.isNewFingerprint in initialize.
     */
    private byte[] uidp;
    /**
     * Kept as a char array in memory and turned into a String only when written to the map.
     */
    private char[] spid;
    private byte[] uidPublicKey;
    /**
     * Own private key, used by decrypt, sign and deriveSecret.
     */
    private byte[] uidPrivateKey;
    /**
     * The other side's public key, used by encrypt, verify and keyAgreement.
     */
    private byte[] spPublicKey;

    //security profile
    private SecurityProfile sProf = new SecurityProfile();
    //external data
    private List<SyncState> extData = new CopyOnWriteArrayList<SyncState>();
    //external profiles
    private List<ProfileSettings> extProf = new CopyOnWriteArrayList<ProfileSettings>();

    /**
     * Backup of the extension lists; null until replaceManagementEntry runs.
     */
    private List<SyncState> savedExt;
    private List<ProfileSettings> savedProf;

    private int index = 0;

    private PeigRecord peigMgmt = new PeigRecord();

    /**
     * Setters replace these lists with the caller's own list objects.
     */
    private List<RecordEntry> anticopyBuffer = new CopyOnWriteArrayList<RecordEntry>();
    private List<RecordEntry> hwCheckBuffer = new CopyOnWriteArrayList<RecordEntry>();

    private String aimUrl = null;
    private IdRecordStatus idStatus = IdRecordStatus.ID_RECORD_STATUS_UNKNOWN;

    /**
     * Long.MIN_VALUE marks a time not yet set; initialize sets birthTimeStamp from the platform
     * timestamp.
     */
    private long birthTimeStamp = Long.MIN_VALUE;
    private int swVersion = 0;

    private boolean enforcedHomeAimInitFlag = false;

    private boolean activeHomeAimReplicaSyncFlag = false;
    private long replicaSyncTimeStamp = Long.MIN_VALUE;
    private int mapSyncCount = 0;
    private int haListSyncCount = 0;
    private boolean removedHomeAimReplicaSyncFlag = false;

    /**
     * Returns an empty record whose fields keep their defaults until initialize, read or copyFrom
     * fills them.
     */
    static AuthContext create() {
        return new AuthContext();
    }

    /**
     * Byte and char arrays are copied through ByteUtils, but sProf is taken by reference, so both
     * records share one profile. Extension lists, peigMgmt, buffers, timestamps, sync flags and
     * counters are not copied. spPublicKey comes through getSpPublicKey, so a source whose profile
     * has an unsupported method index makes this throw InternalBindingException.
     */
    final AuthContext copyFrom(AuthContext source) throws Exception {
        this.uid = ByteUtils.copyBytes(source.uid);
        this.uidp = ByteUtils.copyBytes(source.uidp);
        this.spid = ByteUtils.copyChars(source.spid);
        this.uidPublicKey = ByteUtils.copyBytes(source.uidPublicKey);
        this.uidPrivateKey = ByteUtils.copyBytes(source.uidPrivateKey);
        this.spPublicKey = ByteUtils.copyBytes(source.getSpPublicKey());
        this.sProf = source.sProf;
        this.index = source.index;
        this.aimUrl = source.aimUrl;
        this.idStatus = source.idStatus;
        return this;
    }

    /**
     * Puts every saved field under its own name; the keys must match the ones read uses.
     * Primitives are cast to Object so they go in boxed, and idStatus is stored as its label.
     */
    @Override
    public final void write(MapValue m) {
        m.put("uid", this.uid);
        m.put("uidp", this.uidp);
        m.put("spid", CharArrayConverter.fromCharArray(this.spid));
        m.put("uidPublicKey", this.uidPublicKey);
        m.put("uidPrivateKey", this.uidPrivateKey);
        m.put("spPublicKey", this.spPublicKey);
        m.put("sProf", this.sProf);
        m.put("extData", this.extData);
        m.put("extProf", this.extProf);
        m.put("index", (Object) this.index);
        m.put("peigMgmt", this.peigMgmt);
        m.put("anticopyBuffer", this.anticopyBuffer);
        m.put("hwCheckBuffer", this.hwCheckBuffer);
        m.put("aimUrl", this.aimUrl);
        m.put("idStatus", this.idStatus.getLabel());
        m.put("birthTimeStamp", (Object) this.birthTimeStamp);
        m.put("swVersion", (Object) this.swVersion);
        m.put("enforcedHomeAimInitFlag", (Object) this.enforcedHomeAimInitFlag);
        m.put("activeHomeAimReplicaSyncFlag", (Object) this.activeHomeAimReplicaSyncFlag);
        m.put("replicaSyncTimeStamp", (Object) this.replicaSyncTimeStamp);
        m.put("mapSyncCount", (Object) this.mapSyncCount);
        m.put("haListSyncCount", (Object) this.haListSyncCount);
        m.put("removedHomeAimReplicaSyncFlag", (Object) this.removedHomeAimReplicaSyncFlag);
    }

    /**
     * Each getXOrDefault call falls back to the field's current value, so a map that lacks a key
     * leaves that field unchanged. For example, reading a map that holds only "index" changes
     * index and nothing else.
     */
    @Override
    public final void read(MapValue m) {
        this.uid = m.getBytesOrDefault("uid", this.uid);
        this.uidp = m.getBytesOrDefault("uidp", this.uidp);
        this.spid = CharArrayConverter.toCharArray(
                m.getStringOrDefault("spid", CharArrayConverter.fromCharArray(this.spid)));
        this.uidPublicKey = m.getBytesOrDefault("uidPublicKey", this.uidPublicKey);
        this.uidPrivateKey = m.getBytesOrDefault("uidPrivateKey", this.uidPrivateKey);
        this.spPublicKey = m.getBytesOrDefault("spPublicKey", this.spPublicKey);
        this.sProf = m.getObjectOrDefault("sProf",
                SecurityProfile.class, this.sProf);
        this.extData = m.getListOrDefault("extData",
                SyncState.class, this.extData);
        this.extProf = m.getListOrDefault("extProf",
                ProfileSettings.class, this.extProf);
        this.index = m.getIntegerOrDefault("index", this.index);
        this.peigMgmt = m.getObjectOrDefault("peigMgmt",
                PeigRecord.class, this.peigMgmt);

        this.anticopyBuffer = m.getListOrDefault("anticopyBuffer",
                RecordEntry.class, this.anticopyBuffer);
        this.hwCheckBuffer = m.getListOrDefault("hwCheckBuffer",
                RecordEntry.class, this.hwCheckBuffer);

        this.aimUrl = m.getStringOrDefault("aimUrl", this.aimUrl);
        // Unlike the other fields, a missing idStatus does not keep the current status but becomes
        // ID_RECORD_STATUS_UNKNOWN.
        this.idStatus = IdRecordStatus.fromLabel(
                m.getStringOrDefault("idStatus", IdRecordStatus.ID_RECORD_STATUS_UNKNOWN.getLabel()));
        this.birthTimeStamp = m.getLongOrDefault("birthTimeStamp", this.birthTimeStamp);
        this.swVersion = m.getIntegerOrDefault("swVersion", this.swVersion);

        this.enforcedHomeAimInitFlag = m.getBooleanOrDefault("enforcedHomeAimInitFlag",
                this.enforcedHomeAimInitFlag);
        this.activeHomeAimReplicaSyncFlag = m.getBooleanOrDefault("activeHomeAimReplicaSyncFlag",
                this.activeHomeAimReplicaSyncFlag);
        this.replicaSyncTimeStamp = m.getLongOrDefault("replicaSyncTimeStamp", this.replicaSyncTimeStamp);
        this.mapSyncCount = m.getIntegerOrDefault("mapSyncCount", this.mapSyncCount);
        this.haListSyncCount = m.getIntegerOrDefault("haListSyncCount", this.haListSyncCount);
        this.removedHomeAimReplicaSyncFlag = m.getBooleanOrDefault("removedHomeAimReplicaSyncFlag",
                this.removedHomeAimReplicaSyncFlag);

    }

    /**
     * Fills this record for a new identity. randomPart must hold at least idLength/2 bytes,
     * because the second half of the uid is copied from it.
     */
    final void initialize(SecurityProfile p, byte[] randomPart, char[] newSpid, byte[] spKey, int newIndex, String aimUrl, RecordManager rm) throws Exception {
        SecurityProfile p2 = new SecurityProfile();
        p2.setMethodIndex(p.getMethodIndex());
        p2.setIdLength(p.getIdLength());

        // The template's validity time is relative; it is multiplied by 1000 and added to the
        // current platform timestamp. For example, validity 3600 at timestamp T gives T +
        // 3,600,000. Long.MAX_VALUE stays as it is and means no deadline.
        if (p.getValidityTime() < Long.MAX_VALUE) {
            p2.setValidityTime(PlatformContext.getInstance().getTimestamp() + p.getValidityTime() * 1000);
        } else {
            p2.setValidityTime(Long.MAX_VALUE);
        }

        // The orange deadline counts back from the end of validity: now + (validity - orange) *
        // 1000. For example, validity 3600 and orange 600 give now + 3,000,000. If either value is
        // Long.MAX_VALUE, the deadline is Long.MAX_VALUE.
        if (p.getOrangeTime() < Long.MAX_VALUE && p.getValidityTime() != Long.MAX_VALUE) {
            p2.setOrangeTime(PlatformContext.getInstance().getTimestamp() + (p.getValidityTime() - p.getOrangeTime()) * 1000);
        } else {
            p2.setOrangeTime(Long.MAX_VALUE);
        }

        p2.setValidityCount(p.getValidityCount());
        p2.setOrangeCount(p.getOrangeCount());
        p2.setProfileName(p.getProfileName());
        p2.setVerificationMethod(p.getVerificationMethod());

        p2.setHashAlgorithmName(p.getHashAlgorithmName());

        p2.setSharedSecretLength(p.getSharedSecretLength());
        p2.setAsymmetricKeyAlgorithmName(p.getAsymmetricKeyAlgorithmName());
        p2.setAsymmetricKeyLength(p.getAsymmetricKeyLength());
        p2.setSignatureAlgorithmName(p.getSignatureAlgorithmName());

        p2.setCipherTransformationName(p.getCipherTransformationName());

        p2.setRandomStringLength(p.getRandomStringLength());
        p2.setAuthKeyLength(p.getAuthKeyLength());
        p2.setInitKeyAgreementAlgorithmName(p.getInitKeyAgreementAlgorithmName());
        p2.setSharedSecretLength(p.getSharedSecretLength());
        p2.setRandomStringLength(p.getRandomStringLength());
        p2.setSessionCipherTransformationName(p.getSessionCipherTransformationName());
        p2.setSessionCipherTransformationName(p.getSessionCipherTransformationName());
        p2.setHmacAlgorithmName(p.getHmacAlgorithmName());
        p2.setSignatureCodingName(p.getSignatureCodingName());
        p2.setAnticopyVectorLength(p.getAnticopyVectorLength());

        p2.setEcGenParameterSpec(p.getEcGenParameterSpec());
        p2.setSymmetricKeyLength(p.getSymmetricKeyLength());

        p2.setHomeAimMode(p.getHomeAimMode());
        p2.setHomeAimSpid(p.getHomeAimSpid());
        p2.setHomeAimR3Url(p.getHomeAimR3Url());
        p2.setHomeAimGuiUrl(p.getHomeAimGuiUrl());
        p2.setHomeAimName(p.getHomeAimName());

        // The record keeps its own copy, so later changes to the caller's template do not reach
        // it.
        this.sProf = p2;

        byte[] fingerprint;
        int counter = 0;
        // Draws idLength/2 random bytes until the RecordManager reports the fingerprint as new. At
        // most 1000 candidates are checked; the 1001st draw throws before it is checked.
        do {
            fingerprint = CoreGateway.randomBytes(p.getIdLength() / 2);
            if (++counter > 1000) {
                throw new InternalBindingException("PEIG Core - unsupported feature ");
            }
        } while (!rm.isNewFingerprint(fingerprint));
        this.uidp = fingerprint;

        int i;

        fingerprint = uidp;
        byte[] random = randomPart;

        // id = fingerprint half followed by random half
        byte[] aid = new byte[p.getIdLength()];
        // The array is zero-filled first, so with an odd idLength the last byte stays zero. For
        // example, idLength 33 gives fingerprint bytes 0–15, random bytes 16–31, and byte 32 as 0.
        for (i = 0; i < aid.length; i++) {
            aid[i] = 0x00;
        }
        for (i = 0; i < p.getIdLength() / 2; i++) {
            aid[i] = fingerprint[i];
        }
        for (i = 0; i < p.getIdLength() / 2; i++) {
            aid[i + p.getIdLength() / 2] = random[i];
        }

        // The key pair depends on the method index. AP_4_UKP and AP_5_UKP2 take an encoded pair
        // from CoreGateway, and AP_6_UKP3 builds one from the profile's EC parameters. Any other
        // index throws, and by then sProf and uidp have already been replaced.
        switch (p.getMethodIndex()) {
            case AP_4_UKP:
            case AP_5_UKP2: {
                ByteUtils keyMaterial;
                keyMaterial = CoreGateway.generateEncodedKeyPair(p);
                this.uidPublicKey = keyMaterial.getFirstBytes();
                this.uidPrivateKey = keyMaterial.getSecondBytes();
                this.spPublicKey = ByteUtils.copyBytes(spKey);

            }
            break;

            case AP_6_UKP3: {
                EphemeralKeyValues ek;
                ek = CoreGateway.generateEcKeyPair(p.getEcGenParameterSpec());
                this.uidPublicKey = ek.getEphemeralPoint().getEncoded(false);
                this.uidPrivateKey = ek.getEphemeralValue().toByteArray();
                this.spPublicKey = ByteUtils.copyBytes(spKey);

            }
            break;
            default:
                throw new InternalBindingException("PEIG Core - unsupported feature ");
        }

        // uid is filled only after key generation has succeeded, so a failed switch leaves the
        // previous uid in place.
        this.uid = new byte[p.getIdLength()];
        for (i = 0; i < p.getIdLength(); i++) {
            uid[i] = aid[i];
        }
        this.spid = ByteUtils.copyChars(newSpid);
        this.index = newIndex;
        if (aimUrl == null) {
            this.aimUrl = null;
        } else {
            this.aimUrl = new String(aimUrl);
        }
        // The new record starts as ON, with its birth time taken from the platform clock.
        this.idStatus = IdRecordStatus.ID_RECORD_STATUS_ON;
        this.birthTimeStamp = PlatformContext.getInstance().getTimestamp();
    }

    /**
     * Zeroes the uid in place and marks the record REMOVED. The handler receives that same array,
     * now all zeros, and the false flag, unlike the true that markTmpRemoved passes. The identity
     * store then drops the item for this spid at the session's last revision, the secret store is
     * cleared, and the record is stored again, which must update exactly one row.
     */
    public final void markRemoved(CoreCall work) throws Exception {
        if (this.uid != null) {
            for (int i = 0; i < this.uid.length; i++) {
                this.uid[i] = 0x00;
            }
        }
        this.idStatus = IdRecordStatus.ID_RECORD_STATUS_REMOVED;
        work.getRemovalHandler().handleRemoval(spid, uid, false);
        work.getPeigSession().getSession().getIdentityStore().removeItem(spid, work.getPeigSession().getLastRevision());

        this.activeHomeAimReplicaSyncFlag = false;
        SecretStore secretStore = work.getPeigSession().getSession().getSecretStore();
        // evaluated only, not passed on
        new String(this.spid);
        work.getPeigSession().getLastRevision();
        secretStore.clearSecrets();

        if (work.getPeigSession().getSession().getIdentityStore().updateRecord(this) != 1) {
            throw new InternalBindingException("PEIG Core - unsupported feature ");
        }
    }

    /**
     * Gives the same REMOVED status and cleared sync flag as markRemoved, but calls no removal
     * handler, leaves the identity store item and secrets in place, and only stores the record.
     */
    public final void deactivate(CoreCall work) throws Exception {
        if (this.uid != null) {
            for (int i = 0; i < this.uid.length; i++) {
                this.uid[i] = 0x00;
            }
        }
        this.idStatus = IdRecordStatus.ID_RECORD_STATUS_REMOVED;

        this.activeHomeAimReplicaSyncFlag = false;

        if (work.getPeigSession().getSession().getIdentityStore().updateRecord(this) != 1) {
            throw new InternalBindingException("PEIG Core - unsupported feature ");
        }
    }

    /**
     * Marks the record as temporarily removed and tells the removal handler with the true flag
     * before storing it; the handler gets the already zeroed uid.
     */
    public final void markTmpRemoved(CoreCall work) throws Exception {
        if (this.uid != null) {
            for (int i = 0; i < this.uid.length; i++) {
                this.uid[i] = 0x00;
            }
        }
        this.idStatus = IdRecordStatus.ID_RECORD_STATUS_TMP_REMOVED;

        work.getRemovalHandler().handleRemoval(spid, uid, true);

        if (work.getPeigSession().getSession().getIdentityStore().updateRecord(this) != 1) {
            throw new InternalBindingException("PEIG Core - unsupported feature ");
        }

        work.getPeigSession().getSession().getIdentityStore();
    }

    /**
     * Same status change as markTmpRemoved but without calling the removal handler; the record is
     * still written to the identity store.
     */
    public final void markTmpRemovedNoStore(CoreCall work) throws Exception {
        if (this.uid != null) {
            for (int i = 0; i < this.uid.length; i++) {
                this.uid[i] = 0x00;
            }
        }
        this.idStatus = IdRecordStatus.ID_RECORD_STATUS_TMP_REMOVED;
        if (work.getPeigSession().getSession().getIdentityStore().updateRecord(this) != 1) {
            throw new InternalBindingException("PEIG Core - unsupported feature ");
        }

        work.getPeigSession().getSession().getIdentityStore();
    }

    /**
     * Returns the internal array, so a caller's changes show in this record; setSpid, by contrast,
     * stores a copy.
     */
    public final char[] getSpid() {
        return spid;
    }

    public final void setSpid(char[] newSpid) {
        this.spid = ByteUtils.copyChars(newSpid);
    }

    public final byte[] getUid() {
        return uid;
    }

    public final byte[] getUidp() {
        return uidp;
    }

    public final int getIndex() {
        return index;
    }

    public final void setIndex(int i) {
        this.index = i;
    }

    /**
     * Returns the same field for all three supported method indexes; any other index in the
     * current profile throws InternalBindingException.
     */
    public final byte[] getSpPublicKey() {
        switch (sProf.getMethodIndex()) {

            case AP_4_UKP:
            case AP_5_UKP2:
                return this.spPublicKey;

            case AP_6_UKP3:
                return this.spPublicKey;

            default:
                throw new InternalBindingException("PEIG Core - unsupported feature ");

        }
    }

    public final byte[] getUidPublicKey() throws Exception {

        return this.uidPublicKey;
    }

    public final SecurityProfile getSProf() {
        return this.sProf;
    }

    /**
     * Appends to both lists together, so index i in extData and extProf refers to the same
     * extension. Always returns 1.
     */
    public final int addExtension(SyncState ext, ProfileSettings extProf) {
        this.extData.add(ext);
        this.extProf.add(extProf);
        return 1;
    }

    /**
     * Finds the position through CryptoHelper with the POM_DELETE operation. A negative result
     * means no match and returns 0; otherwise the entries at that position are removed from both
     * lists, which keeps them aligned.
     */
    final int removeByKey(char[] key, OperationType keyType) {
        int i = CryptoHelper.findKeyIndex(key, keyType, OperationType2.POM_DELETE, this);
        if (i < 0) {
            return 0;
        }
        this.extData.remove(i);
        this.extProf.remove(i);
        return 1;
    }

    /**
     * Saves the current lists as the backup and looks up the management entry while the old lists
     * are still in place. It then installs empty lists and removes the store's bindings at the
     * last revision. If the lookup returns Integer.MAX_VALUE the lists stay empty; otherwise only
     * that one entry is copied back. Always returns 1.
     */
    final synchronized int replaceManagementEntry(PeigSession2 session) {
        //backup
        this.savedExt = this.extData;
        this.savedProf = this.extProf;

        //PEIG_MGMT
        int i = CryptoHelper.findKeyIndex(null, OperationType.EOP_TYPE_0_PEIG_MGMT,
                OperationType2.POM_IDENTITY_LINK, this);

        //clear
        this.extData = new CopyOnWriteArrayList<SyncState>();
        this.extProf = new CopyOnWriteArrayList<ProfileSettings>();
        session.getSession().getIdentityStore().removeBindings(
                session.getLastRevision());

        if (i == Integer.MAX_VALUE) {
            return 1;
        }

        //retrieve
        this.extData.add(this.savedExt.get(i));
        this.extProf.add(this.savedProf.get(i));
        return 1;
    }

    /**
     * Puts the backed-up lists back and drops whatever was added since replaceManagementEntry;
     * savedExt and savedProf still point to the same list objects.
     */
    final int restoreExtensions() {
        this.extData = this.savedExt;
        this.extProf = this.savedProf;
        return 1;
    }

    /**
     * Takes the first EOP_TYPE_0_PEIG_MGMT entry from the backup and returns 0 if there is none.
     * If the current lists are not empty, it overwrites their first management entry, or returns 0
     * when they have none. If they are empty, the entry is appended instead. For example, saved
     * types [X, MGMT] and current [Y, MGMT] give i=1 and j=1, so current slot 1 is replaced by
     * saved slot 1.
     */
    final int mergeManagement() {
        int i;
        int j;
        if (this.savedProf.isEmpty()) {
            return 0;
        }

        //PEIG_MGMT
        i = -1;
        for (j = 0; j < this.savedProf.size(); j++) {
            if (this.savedProf.get(j).getOperationType() == OperationType.EOP_TYPE_0_PEIG_MGMT) {
                i = j;
                break;
            }
        }
        if (i == -1) {
            return 0;
        }

        if (lastIndex() >= 0) {
            j = -1;
            for (int k = 0; k < this.extProf.size(); k++) {
                if (this.extProf.get(k).getOperationType() == OperationType.EOP_TYPE_0_PEIG_MGMT) {
                    j = k;
                    break;
                }
            }
            if (j == -1) {
                return 0;
            }

            setExtension(this.savedExt.get(i), j);
            this.extProf.set(j, this.savedProf.get(i));
        } else {
            this.extData.add(this.savedExt.get(i));
            this.extProf.add(this.savedProf.get(i));
        }
        return 1;
    }

    /**
     * Returns null for any index outside 0..size-1 instead of throwing.
     */
    public final SyncState getExtension(int i) {
        if (i < 0) {
            return null;
        }
        if (i >= this.extData.size()) {
            return null;
        }
        return this.extData.get(i);
    }

    /**
     * Returns -1 when there are no extensions; mergeManagement uses this to test for empty lists.
     */
    public final int lastIndex() {
        return this.extData.size() - 1;
    }

    final void setExtension(SyncState ext, int i) {
        this.extData.set(i, ext);
    }

    /**
     * If this record has no extensions, the target is returned untouched and its own lists are not
     * cleared. Otherwise the target's lists are cleared and refilled with the same element
     * objects, which are not copied. extProf must be at least as long as extData.
     */
    final AuthContext copyExtensionsTo(AuthContext authcon) {
        //get the real extensions
        if (this.extData.isEmpty()) {
            return authcon;
        }
        authcon.extData.clear();
        authcon.extProf.clear();

        for (int i = 0; i < this.extData.size(); i++) {
            authcon.extData.add(this.extData.get(i));
            authcon.extProf.add(this.extProf.get(i));
        }
        return authcon;
    }

    /**
     * Only the upper bound is checked, so a negative index goes to the list and throws there.
     */
    public final ProfileSettings getProfile(int i) {
        if (i >= this.extProf.size()) {
            return null;
        }
        return this.extProf.get(i);
    }

    /**
     * Encrypts to the other side's public key, while decrypt uses this record's private key; both
     * take their algorithms from sProf.
     */
    final byte[] encrypt(byte[] plaintext) throws Exception {
        byte[] result = CryptoHelper.encryptPayload(
                plaintext, this.spPublicKey, this.sProf);
        return result;
    }

    final byte[] decrypt(byte[] ciphertext) throws Exception {
        byte[] result = CryptoHelper.decryptPayload(ciphertext, this.uidPrivateKey, this.sProf);
        return result;
    }

    /**
     * Returns null instead of signing when no private key is set. The key and signature
     * algorithms, verification method and EC parameters all come from the profile.
     */
    final byte[] sign(byte[] data) throws Exception {
        byte[] prkey = this.uidPrivateKey;
        SecurityProfile profile = this.sProf;
        if (prkey == null) {
            return null;
        }

        byte[] sign = CoreGateway.signWithProfile(data,
                prkey, profile.getAsymmetricKeyAlgorithmName(),
                profile.getSignatureAlgorithmName(),
                profile.getVerificationMethod(),
                profile.getEcGenParameterSpec());
        return sign;
    }

    /**
     * A missing public key, data or signature gives false rather than an exception.
     */
    final boolean verify(byte[] data, byte[] sig) throws Exception {
        byte[] pub = this.spPublicKey;
        SecurityProfile profile = this.sProf;
        if (pub == null) {
            return false;
        }
        if (data == null) {
            return false;
        }
        if (sig == null) {
            return false;
        }

        boolean result = CoreGateway.verifyWithProfile(data, sig,
                pub, profile.getAsymmetricKeyAlgorithmName(),
                profile.getSignatureAlgorithmName(),
                profile.getVerificationMethod(),
                profile.getEcGenParameterSpec());
        return result;
    }

    final void setPeigMgmt(PeigRecord mgmt) {
        this.peigMgmt = mgmt;
    }

    final PeigRecord getPeigMgmt() {
        return this.peigMgmt;
    }

    /**
     * Stores the caller's list itself, and the getter returns the live list, so changes on either
     * side affect this record.
     */
    final void setAntiCopyBuffer(List<RecordEntry> anticopyBuffer) {
        this.anticopyBuffer = anticopyBuffer;
    }

    public final List<RecordEntry> getAntiCopyBuffer() {
        return this.anticopyBuffer;
    }

    final void setHwCheckBuffer(List<RecordEntry> hwCheckBuffer) {
        this.hwCheckBuffer = hwCheckBuffer;
    }

    public final List<RecordEntry> getHwCheckBuffer() {
        return this.hwCheckBuffer;
    }

    public final String getAimUrl() {
        return aimUrl;
    }

    public final void setAimUrl(String aimUrl) {
        if (aimUrl == null) {
            this.aimUrl = null;
        } else {
            this.aimUrl = new String(aimUrl);
        }
    }

    /**
     * Unlike setAimUrl, a null argument is ignored rather than clearing the URL. The comparison
     * ignores case, so "ABC" stored and "abc" given leaves "ABC" in place.
     */
    public final void setAimUrlIfChanged(String aimUrl) {
        if (aimUrl == null) {
            return;
        }
        if (this.aimUrl == null) {
            this.aimUrl = new String(aimUrl);
        } else if (!aimUrl.equalsIgnoreCase(this.aimUrl)) {
            this.aimUrl = new String(aimUrl);
        }
    }

    public final IdRecordStatus getIdStatus() {
        return idStatus;
    }

    public final void setIdStatus(IdRecordStatus idStatus) {
        this.idStatus = idStatus;
    }

    final List<ProfileSettings> getSavedProfiles() {
        return this.savedProf;
    }

    public final void setBirthTimeStamp(long birthTimeStamp) {
        this.birthTimeStamp = birthTimeStamp;
    }

    final int getSwVersion() {
        return this.swVersion;
    }

    final void setSwVersion(int swVersion) {
        this.swVersion = swVersion;
    }

    public final void setSProf(SecurityProfile sProf) {
        this.sProf = sProf;
    }

    /**
     * Combines both ephemeral values with the other side's static public key and this record's
     * profile.
     */
    public final KeyMaterial keyAgreement(byte[] hisEphemeralPoint, byte[] myEphemeralValue, BigInteger myEphemeralPoint) throws Exception {
        KeyMaterial keyAgreement = CryptoHelper.computeKeyAgreement(hisEphemeralPoint, myEphemeralValue, myEphemeralPoint,
                this.spPublicKey, this.sProf);
        return keyAgreement;
    }

    public final boolean verifyKeyPoint(byte[] hisEphemeralPoint, byte[] kmaterial, KeyMaterial km) throws Exception {
        boolean result = CryptoHelper.verifyEcPoint(kmaterial, km.getKeyPoint(),
                hisEphemeralPoint, this.sProf);
        return result;
    }

    /**
     * Uses this record's private key, with the EC parameters and hash algorithm from the profile,
     * together with the peer's ephemeral point.
     */
    public final SharedSecretHolder deriveSecret(byte[] hisEphemeralPoint, BigInteger myEphemeralValue) throws Exception {
        byte[] prkey = this.uidPrivateKey;
        SecurityProfile prof = this.sProf;

        SharedSecretHolder keyAgreement = CoreGateway.computeEcdhSharedSecret(
                hisEphemeralPoint, myEphemeralValue,
                prkey, prof.getEcGenParameterSpec(),
                prof.getHashAlgorithmName());

        return keyAgreement;
    }

    final boolean isEnforcedHomeAimInit() {
        return this.enforcedHomeAimInitFlag;
    }

    final void setEnforcedHomeAimInit(boolean enforcedHomeAimInitFlag) {
        this.enforcedHomeAimInitFlag = enforcedHomeAimInitFlag;
    }

    /**
     * markRemoved and deactivate clear this flag before storing the record.
     */
    public final boolean isActiveReplicaSync() {
        return this.activeHomeAimReplicaSyncFlag;
    }

    public final void setActiveReplicaSync(boolean activeHomeAimReplicaSyncFlag) {
        this.activeHomeAimReplicaSyncFlag = activeHomeAimReplicaSyncFlag;
    }

    public final long getReplicaSyncTimeStamp() {
        return this.replicaSyncTimeStamp;
    }

    public final void setReplicaSyncTimeStamp(long newReplicaSyncTimeStamp) {
        this.replicaSyncTimeStamp = newReplicaSyncTimeStamp;
    }

    public final int getMapSyncCount() {
        return this.mapSyncCount;
    }

    /**
     * These counters only go up by one or reset to 0; read restores them, and copyFrom leaves them
     * out.
     */
    public final void incMapSyncCount() {
        this.mapSyncCount++;
    }

    public final void resetMapSyncCount() {
        this.mapSyncCount = 0;
    }

    public final int getHaListSyncCount() {
        return this.haListSyncCount;
    }

    public final void incHaListSyncCount() {
        this.haListSyncCount++;
    }

    public final void resetHaListSyncCount() {
        this.haListSyncCount = 0;
    }

    public final boolean isRemovedReplicaSync() {
        return this.removedHomeAimReplicaSyncFlag;
    }

    public final void setRemovedReplicaSync(boolean newRemovedReplicaSyncFlag) {
        this.removedHomeAimReplicaSyncFlag = newRemovedReplicaSyncFlag;
    }
}
