/*
 * Manages crypto-type entries inside an AimRecord. It creates or finds an entry by object name,
 * generates asymmetric key pairs whose private halves are encrypted under the entry's stored
 * crypto key, and unwraps transferred keys. It also creates or reads SSH key files under the
 * user's home .ssh directory, and builds or applies replica packets that carry the crypto key
 * encrypted with the PEIG key. Most static methods look up the entry index with
 * PeigCore2.findKeyIndex for the first response's object name and treat -1 or Integer.MAX_VALUE as
 * not found, answering PEIG_RC_NEO. Otherwise they append results to the session's outgoing
 * message. The instance fields secret, newlyCreated and password carry state between calls on one
 * handler.
 */
package com.dralenia.peig;

import com.dralenia.client.Globals;
import com.dralenia.convert.CryptoHelper;
import com.dralenia.error.InternalBindingException;
import com.dralenia.operation.IdRecordStatus;
import com.dralenia.operation.OperationType;
import com.dralenia.operation.OperationType2;
import com.dralenia.operation.PompParameter;
import com.dralenia.operation.ReturnCode;
import com.dralenia.util2.ByteUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Iterator;
import java.util.List;

/**
 * Instance methods keep per-handler state in the fields below, so one handler object should serve
 * related calls; static methods use only their arguments.
 */
public final class SyncCryptoHandler {

    /**
     * Object name of the entry handled last, written by initOrSync from the chosen POM_INIT
     * response and by applySyncParams from the replica packet.
     */
    private char[] secret = null;
    /**
     * Reset at the start of each initOrSync call, so only a call that creates the entry takes the
     * new-entry path.
     */
    private boolean newlyCreated = false;

    /**
     * Label passed to every encryptSecured and decryptSecured call in this class; encryption and
     * decryption must use the same label for stored private keys and target keys to round-trip.
     */
    private static byte[] cryptoLabel = "crypto".getBytes();

    /**
     * One-time password from the last successful authorizeOneTimePassword call, or null when the
     * request returned none; read through getPassword.
     */
    private String password;

    /**
     * Finds or creates the crypto entry named by a POM_INIT response, then lets the sync processor
     * apply all responses to it. An existing entry ends here with PEIG_RC_NTD, or with no result
     * code when silent. A newly created entry is replicated, its name is echoed in the outgoing
     * message, and key generation runs.
     */
    final synchronized void initOrSync (AimRecord aimRecord, PeigSession2 peigSession2, boolean silent) throws Exception {

        // prvni kontrola zdali pozadovan init
        MessageParameters po = null;
        MessageParameters _p;
        // The loop does not break, so when several responses are crypto POM_INIT requests the last
        // one is used.
        for (MessageParameters iterator : peigSession2.getResponses()) {
            if ((_p = iterator).getAction() == OperationType2.POM_INIT){
                if (_p.getObjectType() == OperationType.EOP_TYPE_1_CRYPTO){
                    po = _p;
                }
            }
        }
        // Requires at least one matching response; its object name becomes the lookup key for the
        // rest of the method.
        secret = po.getObjectName();

        int keyIdx;
        keyIdx = PeigCore2.findKeyIndex(secret,OperationType.EOP_TYPE_1_CRYPTO,
                OperationType2.POM_INIT, aimRecord);

        newlyCreated = false;
        // findKeyIndex signals a missing entry with either -1 or Integer.MAX_VALUE, and both are
        // handled as absent here and in every other lookup in this class.
        if (keyIdx == -1 || keyIdx == Integer.MAX_VALUE) {
            SyncState syncState = new SyncState();
            newlyCreated = true;
            syncState.setObjectName(secret);
            syncState.setAimUrl(peigSession2.getSession().getAimUrl());
            // The key length comes from the default profile's random string length, copied through
            // a throwaway SecurityProfile into CryptoHelper.randomBytes.
            if (syncState.getCryptoKey() == null) {
                SecurityProfile securityProfile = new SecurityProfile();
                securityProfile.setRandomStringLength(peigSession2.context2.getDefaultProfile().getRandomStringLength());
                syncState.setCryptoKey(CryptoHelper.randomBytes(securityProfile.getRandomStringLength()));
            }

            ProfileSettings profileSettings = new ProfileSettings();
            if (po != null) {
                // An empty init request is rejected before addEntry, so the record gains no
                // half-built entry.
                if (po.isEmpty() == true){
                    throw new InternalBindingException("PEIG Core - unsupported feature ");
                } else {
                    // The local encryption algorithm comes from the default profile. The
                    // asymmetric algorithm, key size and cipher are taken from the request only
                    // when present, otherwise ProfileSettings keeps its own defaults.
                    profileSettings.setExtObjectType(OperationType.EOP_TYPE_1_CRYPTO);
                    profileSettings.setOffLineLocalEncryptionAlgorithm(peigSession2.context2.getDefaultProfile().getOffLineLocalEncryptionAlgorithm());
                    if (po.hasParameter(PompParameter.PO_PROF_ASYMETRIC_KEY_ALGORITHM)){
                        profileSettings.setAsymmetricKeyAlgorithm(po.getString(PompParameter.PO_PROF_ASYMETRIC_KEY_ALGORITHM));
                    }
                    if (po.hasParameter(PompParameter.PO_PROF_ASYMETRIC_KEY_SIZE)){
                        profileSettings.setAsymmetricKeyLength(po.getInt(PompParameter.PO_PROF_ASYMETRIC_KEY_SIZE));
                    }
                    if (po.hasParameter(PompParameter.PO_PROF_CIPHER_ALGORITHM)){
                        profileSettings.setCipherTransformation(po.getString(PompParameter.PO_PROF_CIPHER_ALGORITHM));
                    }
                }
            }

            // addEntry does not return a position, so the index is looked up again by the same
            // name and type to address the new entry below.
            aimRecord.addEntry(syncState, profileSettings);

            keyIdx = PeigCore2.findKeyIndex(secret,OperationType.EOP_TYPE_1_CRYPTO,
                    OperationType2.POM_INIT, aimRecord);

        }

        // Runs for both new and existing entries, against the sync state at the resolved index.
        peigSession2.context2.getSyncProcessor().applyResponses(aimRecord,
                peigSession2, aimRecord.getSyncState(keyIdx),peigSession2.getResponses(),null);

        // Existing entries stop here, so replication and key generation happen only on the call
        // that created the entry; silent callers get no result code at all.
        if (newlyCreated == false) {
            if (silent) {
                return;
            }
            peigSession2.setResultCode(ReturnCode.PEIG_RC_NTD);
            return;
        }

        // The replica is sent before the name is echoed and the state is written back.
        peigSession2.getReplicaSender().sendReplica(aimRecord, peigSession2);

        final SyncState state = aimRecord.getSyncState(keyIdx);

        peigSession2.getOrCreateMessage().setObjectName(state.getObjectName());

        // Stores the state object back at the same index after the replica step.
        aimRecord.setSyncState(state, keyIdx);

        // generateKeys looks the entry up again by the first response's name with POM_READ, and
        // produces keys only if that response asks for a positive count.
        generateKeys(aimRecord, peigSession2);
    }


    /**
     * Returns false without touching any state when no response is a crypto POM_INIT request.
     * Otherwise it runs initOrSync silently and returns true, so an existing entry leaves the
     * result code unset. This scan stops at the first match, but initOrSync rescans and uses the
     * last.
     */
    final synchronized boolean initIfPresent(AimRecord aimRecord, PeigSession2 session2) throws Exception {
        boolean hit = false;
        MessageParameters goal;
        for (Iterator<MessageParameters> iterator = session2.getResponses().iterator(); iterator.hasNext();) {
            if ((goal = iterator.next()).getAction() == OperationType2.POM_INIT) {
                if (goal.getObjectType() == OperationType.EOP_TYPE_1_CRYPTO) {
                    hit = true;
                    break;
                }
            }
        }
        if (hit) {
            initOrSync(aimRecord, session2, true);
            return true;
        }
        return false;
    }

    /**
     * Echoes the stored object name and the entry's extended object type for the first response's
     * name, or answers PEIG_RC_NEO when no entry matches.
     */
    static void readKeyInfo(AimRecord aimRecord, PeigSession2 session2) throws Exception {
        int keyIdx = PeigCore2.findKeyIndex(session2.getFirstResponse().getObjectName(), OperationType.EOP_TYPE_1_CRYPTO,
                OperationType2.POM_READ, aimRecord);
        if (keyIdx != -1 && keyIdx != Integer.MAX_VALUE) {
            session2.getOrCreateMessage().setObjectName(aimRecord.getSyncState(keyIdx).getObjectName());
            session2.getOrCreateMessage().setObjectType(aimRecord.getProfileSettings(keyIdx).getExtObjectType());
        } else {
            session2.setResultCode(ReturnCode.PEIG_RC_NEO);
        }
    }

    /**
     * verifyObject must return exactly 1 for success. Any other value gives PEIG_RC_NTD and leaves
     * the message without an object name.
     */
    static void verifyPassword (AimRecord aimRecord, PeigSession2 session2) throws Exception {

        char[] objectName = session2.getFirstResponse().getObjectName();

        // Verify the password.
        int r = aimRecord.verifyObject(objectName,OperationType.EOP_TYPE_1_CRYPTO);

        if (r != 1) {
            session2.setResultCode(ReturnCode.PEIG_RC_NTD);
            return;
        }

        session2.getOrCreateMessage().setObjectName(objectName);

    }

    /**
     * Appends as many key pairs as POMP_CRYPTO_GENERATE_KEYS asks for, each as a public key in
     * clear paired with the private key encrypted under the entry's crypto key. For example, a
     * count of 3 adds three byte pairs followed by a single OK status.
     */
    static void generateKeys(AimRecord aimRecord, PeigSession2 session2) throws Exception {
        int keyIdx = PeigCore2.findKeyIndex(session2.getFirstResponse().getObjectName(), OperationType.EOP_TYPE_1_CRYPTO,
                OperationType2.POM_READ, aimRecord);
        if (keyIdx != -1 && keyIdx != Integer.MAX_VALUE) {

            int generateKeys = 0;

            if (session2.getFirstResponse().hasParameter(PompParameter.POMP_CRYPTO_GENERATE_KEYS)) {
                generateKeys = session2.getFirstResponse().getInt(PompParameter.POMP_CRYPTO_GENERATE_KEYS);
            }

            // A missing parameter counts as 0, and zero or negative counts return with neither a
            // status nor a result code, unlike the not-found branch.
            if (generateKeys <= 0) {
                return;
            }

            for (int i = 0; i < generateKeys; i++) {

                // The settings are re-read and a fresh SecurityProfile is built on every pass,
                // with the same values each time.
                ProfileSettings profileSettings = aimRecord.getProfileSettings(keyIdx);

                SecurityProfile securityProfile = new SecurityProfile();
                securityProfile.setAsymmetricKeyAlgorithmName(profileSettings.getAsymmetricKeyAlgorithm());
                securityProfile.setAsymmetricKeyLength(profileSettings.getAsymmetricKeyLength());

                ByteUtils keys = CryptoHelper.generateEncodedKeyPair(securityProfile);

                byte[] publicKey = keys.getFirstBytes();
                byte[] privateKey = keys.getSecondBytes();

                // syncTargetKey decrypts with the same four offline settings, the entry's crypto
                // key and cryptoLabel, so changing any argument here breaks that round trip.
                byte[] privateKeyCrypto = PeigCore2.encryptSecured(privateKey, aimRecord.getSyncState(keyIdx).getCryptoKey(),
                        profileSettings.getOffLineReferenceHmacAlgorithm(),
                        profileSettings.getOffLineLocalEncryptionAlgorithm(),
                        profileSettings.getOffLineLocalEncryptionKeyLength(),
                        profileSettings.getOffLineReferenceCoding(),
                        cryptoLabel);

                session2.getOrCreateMessage().addBytePair(PompParameter.POMP_SYNC_CRYPTO_KEYS, publicKey, privateKeyCrypto);
            }

            // Added once after the loop, not once per pair.
            session2.getOrCreateMessage().addResult(PompParameter.POMP_R_STATUS, ReturnCode.PEIG_RC_OK);
        } else {
            session2.setResultCode(ReturnCode.PEIG_RC_NEO);
        }
    }

    /**
     * Entry point that only delegates to generateKeys; any keys and status it adds come from
     * there.
     */
    static void runKeyGeneration(AimRecord aimRecord, PeigSession2 session2) throws Exception {
        generateKeys(aimRecord, session2);
    }

    /**
     * Runs generateKeys first, so a request that also asks for generation gets new pairs and their
     * status in the same message. It then decrypts the private key from POMP_SYNC_CRYPTO_KEYS and
     * uses it to open the payload, returning the clear target key with an OK status.
     */
    static void syncTargetKey(AimRecord aimRecord, PeigSession2 session2) throws Exception {

        generateKeys(aimRecord, session2);

        int keyIdx = PeigCore2.findKeyIndex(session2.getFirstResponse().getObjectName(), OperationType.EOP_TYPE_1_CRYPTO,
                OperationType2.POM_READ, aimRecord);

        if (keyIdx != -1 && keyIdx != Integer.MAX_VALUE) {
            byte[] targetPrivateKeyEncrypted = null;
            // Both values come from the same parameter: getRawBytes yields the encrypted private
            // key and getBytes the payload handed to decryptPayload. Both stay null when the
            // parameter is absent.
            byte[] tpke = null;
            if (session2.getFirstResponse().hasParameter(PompParameter.POMP_SYNC_CRYPTO_KEYS)) {
                tpke = session2.getFirstResponse().getBytes(PompParameter.POMP_SYNC_CRYPTO_KEYS);
                targetPrivateKeyEncrypted = session2.getFirstResponse().getRawBytes(PompParameter.POMP_SYNC_CRYPTO_KEYS);
            }

            byte[] localCacheKeyBytes = aimRecord.getSyncState(keyIdx).getCryptoKey();

            ProfileSettings profileSettings = aimRecord.getProfileSettings(keyIdx);

            byte[] targetPrivateKey = PeigCore2.decryptSecured(targetPrivateKeyEncrypted, localCacheKeyBytes,
                    profileSettings.getOffLineReferenceHmacAlgorithm(),
                    profileSettings.getOffLineLocalEncryptionAlgorithm(),
                    profileSettings.getOffLineLocalEncryptionKeyLength(),
                    profileSettings.getOffLineReferenceCoding(),
                    cryptoLabel);

            SecurityProfile securityProfile = new SecurityProfile();
            securityProfile.setAsymmetricKeyAlgorithmName(profileSettings.getAsymmetricKeyAlgorithm());
            securityProfile.setAsymmetricKeyLength(profileSettings.getAsymmetricKeyLength());
            // The cipher transformation is set only here, not in generateKeys, because
            // decryptPayload needs it while key-pair generation does not.
            securityProfile.setCipherTransformationName(profileSettings.getCipherTransformation());

            byte[] targetKeyBytes = PeigCore2.decryptPayload(tpke, targetPrivateKey, securityProfile);

            session2.getOrCreateMessage().addBytes(PompParameter.POMP_SYNC_CRYPTO_TARGET_KEY, targetKeyBytes);

            session2.getOrCreateMessage().addResult(PompParameter.POMP_R_STATUS, ReturnCode.PEIG_RC_OK);
        } else {
            session2.setResultCode(ReturnCode.PEIG_RC_NEO);
        }
    }

    /**
     * Converts a target key in either direction under the entry's crypto key. An encrypted value
     * is decrypted into POMP_SYNC_CRYPTO_TARGET_KEY2, and a clear value is encrypted into
     * POMP_SYNC_CRYPTO_ENCRYPTED_TARGET_KEY2. The encrypted form is checked first, so a request
     * carrying both only decrypts. A request carrying neither throws.
     */
    static void syncEncryptedTargetKey2(AimRecord aimRecord, PeigSession2 session2) throws Exception {
        int keyIdx = PeigCore2.findKeyIndex(session2.getFirstResponse().getObjectName(), OperationType.EOP_TYPE_1_CRYPTO,
                OperationType2.POM_READ, aimRecord);

        if (keyIdx != -1 && keyIdx != Integer.MAX_VALUE) {

            byte[] reference = aimRecord.getSyncState(keyIdx).getCryptoKey();
            ProfileSettings profileSettings = aimRecord.getProfileSettings(keyIdx);

            if (session2.getFirstResponse().hasParameter(PompParameter.POMP_SYNC_CRYPTO_ENCRYPTED_TARGET_KEY2)) {

                byte[] remote = session2.getFirstResponse().getBytes(PompParameter.POMP_SYNC_CRYPTO_ENCRYPTED_TARGET_KEY2);

                byte[] decrypted = PeigCore2.decryptSecured(remote, reference,
                        profileSettings.getOffLineReferenceHmacAlgorithm(),
                        profileSettings.getOffLineLocalEncryptionAlgorithm(),
                        profileSettings.getOffLineLocalEncryptionKeyLength(),
                        profileSettings.getOffLineReferenceCoding(),
                        cryptoLabel);

                session2.getOrCreateMessage().addBytes(PompParameter.POMP_SYNC_CRYPTO_TARGET_KEY2, decrypted);

                session2.getOrCreateMessage().addResult(PompParameter.POMP_R_STATUS, ReturnCode.PEIG_RC_OK);
            } else if (session2.getFirstResponse().hasParameter(PompParameter.POMP_SYNC_CRYPTO_TARGET_KEY2)) {
                byte[] decrypted = session2.getFirstResponse().getBytes(PompParameter.POMP_SYNC_CRYPTO_TARGET_KEY2);
                byte[] encrypted = PeigCore2.encryptSecured(decrypted, reference,
                        profileSettings.getOffLineReferenceHmacAlgorithm(),
                        profileSettings.getOffLineLocalEncryptionAlgorithm(),
                        profileSettings.getOffLineLocalEncryptionKeyLength(),
                        profileSettings.getOffLineReferenceCoding(),
                        cryptoLabel);

                session2.getOrCreateMessage().addBytes(PompParameter.POMP_SYNC_CRYPTO_ENCRYPTED_TARGET_KEY2, encrypted);

                session2.getOrCreateMessage().addResult(PompParameter.POMP_R_STATUS, ReturnCode.PEIG_RC_OK);
            } else {
                throw new InternalBindingException("PEIG Core - unsupported feature ");
            }
        } else {
            session2.setResultCode(ReturnCode.PEIG_RC_NEO);
        }
    }

    /**
     * Creates a fresh SSH key pair at a path relative to the home directory, by default
     * .ssh/id_rsa. It returns the public key text with OK, or KO when createSshKeyPair gives null
     * because ssh-keygen failed or was interrupted.
     */
    static void generateSshPublicKey(AimRecord aimRecord, PeigSession2 session2) throws Exception {
        int keyIdx = PeigCore2.findKeyIndex(session2.getFirstResponse().getObjectName(), OperationType.EOP_TYPE_1_CRYPTO,
                OperationType2.POM_READ, aimRecord);
        if (keyIdx != -1 && keyIdx != Integer.MAX_VALUE) {
            String name = ".ssh/id_rsa";

            if (session2.getFirstResponse().hasParameter(PompParameter.POMP_SYNC_CRYPTO_FILE_NAME)) {
                name = session2.getFirstResponse().getString(PompParameter.POMP_SYNC_CRYPTO_FILE_NAME);
            }

            final String sshPublicKey = createSshKeyPair(name, session2);
            if (sshPublicKey != null) {
                session2.getOrCreateMessage().addString(PompParameter.POMP_SYNC_CRYPTO_SSH_PUBLIC_KEY,sshPublicKey);
                session2.getOrCreateMessage().addResult(PompParameter.POMP_R_STATUS, ReturnCode.PEIG_RC_OK);
            } else {
                session2.getOrCreateMessage().addResult(PompParameter.POMP_R_STATUS, ReturnCode.PEIG_RC_KO);
            }
        } else {
            session2.setResultCode(ReturnCode.PEIG_RC_NEO);
        }
    }

    /**
     * Returns the contents of a public key file under home/.ssh, by default .ssh/id_rsa.pub.
     */
    static void readSshPublicKey (AimRecord aimRecord, PeigSession2 session2) throws Exception {
        int keyIdx = PeigCore2.findKeyIndex(session2.getFirstResponse().getObjectName(), OperationType.EOP_TYPE_1_CRYPTO,
                OperationType2.POM_READ, aimRecord);
        if (keyIdx != -1 && keyIdx != Integer.MAX_VALUE) {

            String name = ".ssh/id_rsa.pub";

            if (session2.getFirstResponse().hasParameter(PompParameter.POMP_SYNC_CRYPTO_FILE_NAME)) {
                name = session2.getFirstResponse().getString(PompParameter.POMP_SYNC_CRYPTO_FILE_NAME);
            }

            // Only names ending in .pub are read, so a request cannot return a private key file
            // through this path; a null name from getString is rejected the same way.
            if (name == null || !name.endsWith(".pub")) {
                throw new InternalBindingException("PEIG Core - unsupported feature ");
            }

            String sshPublicKey = readPublicKeyFile(name);

            session2.getOrCreateMessage().addString(PompParameter.POMP_SYNC_CRYPTO_SSH_PUBLIC_KEY,sshPublicKey);
            session2.getOrCreateMessage().addResult(PompParameter.POMP_R_STATUS, ReturnCode.PEIG_RC_OK);
        } else {
            session2.setResultCode(ReturnCode.PEIG_RC_NEO);
        }
    }

    //vytvoreni privatniho a verejneho klice do souboru
    private static String createSshKeyPair(String name, PeigSession2 session2) {
        // Resolves the private key path inside home/.ssh, deletes any existing private and public
        // files, runs ssh-keygen to write new ones, then returns the text of the .pub file
        // ssh-keygen writes beside the private key.
        String home = System.getProperty("user.home");
        String privateFilePath = resolveInHome(home, name);
        String publicFilePath = privateFilePath + ".pub";

        ReturnCode code = ReturnCode.PEIG_RC_UNKNOWN;

        try {
            // The old files are removed first because ssh-keygen asks before overwriting an
            // existing key file. A false return only means nothing was deleted, but an exception
            // from the delete is logged and rethrown as InternalBindingException.
            if (new File(privateFilePath).delete()) {
                code = ReturnCode.PEIG_RC_OK;
            } else {
                code = ReturnCode.PEIG_RC_NTD;
            }
        } catch (Exception e) {
            Globals.logError(e);
            throw new InternalBindingException("PEIG Core - unsupported feature ");
        }

        try {
            if (new File(publicFilePath).delete()) {
                code = ReturnCode.PEIG_RC_OK;
            } else {
                code = ReturnCode.PEIG_RC_NTD;
            }
        } catch (Exception e) {
            Globals.logError(e);
            throw new InternalBindingException("PEIG Core - unsupported feature ");
        }

        String osName = System.getProperty("os.name");
        String cmds[];
        // -q silences output, -f sets the private key path and -N the passphrase: a single space
        // on Windows, an empty string elsewhere.
        if (osName.indexOf("Windows") >= 0) {
            cmds = new String[]{"ssh-keygen", "-q", "-f", privateFilePath, "-N", " "};
        } else {
            cmds = new String[]{"ssh-keygen", "-q", "-f", privateFilePath, "-N", ""};
        }

        Process p;
        try {
            if (osName.indexOf("Windows") >= 0) {
                // windows
                p = session2.getSession().getPlatform().getProcessLauncher().exec(cmds);
            } else {
                // linux a dalsi unixy
                p = session2.getSession().getPlatform().getProcessLauncher().exec(cmds);
            }

            // Only the first stdout line is read; stderr is then read to its end before waitFor.
            final BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()));
            final String line = r.readLine();
            r.close();

            BufferedReader err = new BufferedReader(new InputStreamReader(p.getErrorStream()));
            while (err.readLine() != null) {
                // ignoruj
            }
            err.close();
            // An interrupted wait prints the stack trace and returns null, which the caller
            // reports as KO.
            try {
                p.waitFor();
                p.destroy();
            } catch (InterruptedException e) {
                e.printStackTrace();
                return null;
            }

            // A non-zero exit yields null and so KO. An IOException while starting or reading the
            // process becomes InternalBindingException.
            if(p.exitValue() != 0) {
                return null;
            }
        } catch (IOException e) {
            throw new InternalBindingException("PEIG Core - unsupported feature ");
        }

        String publicKey;
        try {
            // The file is decoded with the platform default charset.
            publicKey = new String(Files.readAllBytes(Paths.get(publicFilePath)));
        } catch (IOException e) {
            throw new InternalBindingException("PEIG Core - unsupported feature ");
        }

        return publicKey;
    }

    /**
     * Rejects names that normalise outside home/.ssh or to home/.ssh itself. "../x" is rejected.
     * ".ssh/../.ssh/id_rsa" becomes home/.ssh/id_rsa. "/etc/x" becomes home//etc/x, which
     * normalises to home/etc/x and is rejected.
     */
    private static String resolveInHome(String home, String name) {
        Path base = Paths.get(home, ".ssh").toAbsolutePath().normalize();
        Path resolved = Paths.get(home + "/" + name).toAbsolutePath().normalize();
        // Path.startsWith compares whole name elements, so a sibling such as home/.sshx does not
        // count as being inside home/.ssh.
        if (!resolved.startsWith(base) || resolved.equals(base)) {
            throw new InternalBindingException("PEIG Core - unsupported feature ");
        }
        return resolved.toString();
    }

    /**
     * Reads the whole file named relative to the home directory, after the same confinement to
     * home/.ssh. A missing or unreadable file raises InternalBindingException.
     */
    private static String readPublicKeyFile(String secretName) {
        String home = System.getProperty("user.home");
        String privateFilePath = resolveInHome(home, secretName);

        String publicKey = null;
        try {
            publicKey = new String(Files.readAllBytes(Paths.get(privateFilePath)));
        } catch (IOException e) {
            throw new InternalBindingException("PEIG Core - unsupported feature ");
        }

        return publicKey;
    }

    /**
     * Requests a one-time password for the entry's record and stores it in the password field. The
     * URI fragment defaults to "&password=" unless POMP_SYNC_AOTP_URI overrides it. Only the three
     * UKP cache tables are handled, and any other table throws.
     */
    final void authorizeOneTimePassword (AimRecord aimRecord, PeigSession2 session2) throws Exception {
        int keyIdx = PeigCore2.findKeyIndex(session2.getFirstResponse().getObjectName(), OperationType.EOP_TYPE_1_CRYPTO,
                OperationType2.POM_READ, aimRecord);
        if (keyIdx != -1 && keyIdx != Integer.MAX_VALUE) {

            String suriParam = "&password=";
            if (session2.getFirstResponse().hasParameter(PompParameter.POMP_SYNC_AOTP_URI)) {
                suriParam = session2.getFirstResponse().getString(PompParameter.POMP_SYNC_AOTP_URI);
            }

            switch (session2.getCacheTable()) {

                case AP_4_UKP:
                case AP_5_UKP2:
                case AP_6_UKP3:
                    // The field is overwritten even with null, so a failed request clears the
                    // previous password.
                    this.password = session2.getSignals().requestOneTimePassword(aimRecord, suriParam);
                    if (this.password != null) {
                        // The session is told of the authorization only when a password came back,
                        // before the OK status is added.
                        session2.getSession().onOneTimePasswordAuthorized();
                        session2.getOrCreateMessage().addResult(PompParameter.POMP_R_STATUS, ReturnCode.PEIG_RC_OK);
                    } else {
                        session2.getOrCreateMessage().addResult(PompParameter.POMP_R_STATUS, ReturnCode.PEIG_RC_KO);
                    }
                    break;

                default:
                    throw new InternalBindingException("PEIG Core - unsupported feature ");
            }
        } else {
            session2.setResultCode(ReturnCode.PEIG_RC_NEO);
        }
    }

    /**
     * Builds one EOM_SYNCHRONIZE_XOBJECT message per crypto entry of every AIM record at the
     * session's last revision. Each message carries the remote AIM name and owner, the crypto key
     * encrypted with the PEIG key, the PEIG secret id and the profile parameters. applySyncParams
     * reads this format back.
     */
    static void sendReplicaSync(PeigSession2 session2) throws Exception {
        for (ObjectRecord objectRecord : session2.getSession().getAimStore().listObjects(session2.getLastRevision())) {
            AimRecord aimRecord = session2.getSession().getAimStore().findAimRecord(objectRecord.getObjectName(),session2.getLastRevision());
            final int lastIndex = aimRecord.getLastIndex();
            // The bound is inclusive because getLastIndex is the last valid index, so a record
            // with three entries is scanned at indices 0, 1 and 2.
            for (int i = 0; i <= lastIndex; i++) {
                if (aimRecord.getProfileSettings(i).getExtObjectType() == OperationType.EOP_TYPE_1_CRYPTO) {

                    //sestaveni distribucniho paketu
                    MessageParameters po = new MessageParameters();
                    po.setObjectType(OperationType.IDO_TYPE_XOBJECT_PARAMS);
                    po.applyAction(OperationType2.EOM_SYNCHRONIZE_XOBJECT);
                    po.setSyncObjectType(OperationType.EOP_TYPE_1_CRYPTO);
                    po.setObjectName(aimRecord.getSyncState(i).getObjectName());
                    po.addCharPair(PompParameter.POMP_REPLICA_REMOTE_AIM,objectRecord.getObjectName(),objectRecord.getOwner().toCharArray());

                    //sifrovani key v PEIG keys
                    byte[] clear = aimRecord.getSyncState(i).getCryptoKey();
                    // The null and Long.MIN_VALUE arguments match the ones applySyncParams passes
                    // when decrypting.
                    byte[] secured = session2.context2.getPeigKeyEncryptor().encryptWithPeigKey(clear, null, Long.MIN_VALUE);

                    // The PEIG secret id added next is written as decimal characters, which
                    // applySyncParams parses with Long.parseLong to choose the decrypting key.
                    po.addBytes(PompParameter.POMP_SYNC_CRYPTO_PEIG_KEY,secured);
                    //prenos id PEIG klice
                    po.addChars(PompParameter.PO_PAR_PEIG_USED_SECRET_ID,ByteUtils.copyChars(String.valueOf(session2.context2.getPeigSecretId()).toCharArray()));
                    //prenos parametru secretu

                    po.addString(PompParameter.PO_PROF_ASYMETRIC_KEY_ALGORITHM,aimRecord.getProfileSettings(i).getAsymmetricKeyAlgorithm());
                    po.addInt(PompParameter.PO_PROF_ASYMETRIC_KEY_SIZE,aimRecord.getProfileSettings(i).getAsymmetricKeyLength());
                    po.addString(PompParameter.PO_PROF_CIPHER_ALGORITHM,aimRecord.getProfileSettings(i).getCipherTransformation());

                    session2.addMessage(po);
                }
            }
        }
    }

    /**
     * Applies the first crypto replica packet in the list after the sync processor prepares it. It
     * finds or creates the AIM record named in the packet and finds or creates the crypto entry.
     * It then installs the decrypted crypto key and any profile parameters the packet carries.
     */
    final void applySyncParams (PeigSession2 session2,  List<MessageParameters> pars) throws Exception {

        session2.context2.getSyncProcessor().prepareSync(pars);

        // An empty list, including one emptied by prepareSync, changes nothing.
        if (!pars.isEmpty()) {

            loop:
            for (int i = 0; i < pars.size(); i++) {
                if (pars.get(i).getObjectType() == OperationType.IDO_TYPE_XOBJECT_PARAMS){
                    if (pars.get(i).getSyncObjectType() == OperationType.EOP_TYPE_1_CRYPTO) {

                        // precteme jak se jmenuje dany secret
                        secret = pars.get(i).getObjectName();

                        List<CharPair> idos = pars.get(i).getSubParameters(PompParameter.POMP_REPLICA_REMOTE_AIM);
                        // Exactly one remote AIM pair is accepted; zero or several throw before
                        // any record is touched.
                        if (idos.size() != 1) {
                            throw new InternalBindingException("PEIG Core - unsupported feature ");
                        }
                        ObjectRecord or = new ObjectRecord();
                        // The pair's first value is the AIM record name and the second its owner,
                        // the order sendReplicaSync writes them in.
                        or.setObjectName(idos.get(0).getChpv());
                        or.setOwner(new String(idos.get(0).getChpsv()));

                        AimRecord aimRecord = session2.getSession().getAimStore().findAimRecord(or.getObjectName(),session2.getLastRevision());
                        // An unknown record is created at the session's last revision with the
                        // empty status and registered in the store before entries are added.
                        if (aimRecord == null) {
                            aimRecord = new AimRecord();
                            aimRecord.setObjectName(or.getObjectName());
                            aimRecord.setRevision(session2.getLastRevision());
                            aimRecord.setStatus(IdRecordStatus.ID_RECORD_STATUS_EMPTY_CYID);
                            session2.getSession().getAimStore().addAimRecord(aimRecord);
                        }

                        int keyIdx;
                        keyIdx = PeigCore2.findKeyIndex(secret,OperationType.EOP_TYPE_1_CRYPTO,
                                OperationType2.POM_INIT, aimRecord);
                        if (keyIdx == -1 || keyIdx == Integer.MAX_VALUE) {
                            SyncState syncState = new SyncState();
                            ProfileSettings profileSettings = new ProfileSettings();

                            // A record with no entries first gets a PEIG management entry at index
                            // 0. For example, a new record ends with management at 0 and the
                            // crypto entry at 1.
                            if (aimRecord.getLastIndex() < 0) {
                                profileSettings.setExtObjectType(OperationType.EOP_TYPE_0_PEIG_MGMT);
                                aimRecord.addEntry(syncState, profileSettings);

                                syncState = new SyncState();
                                profileSettings = new ProfileSettings();
                            }

                            syncState.setObjectName(secret);

                            profileSettings.setExtObjectType(OperationType.EOP_TYPE_1_CRYPTO);
                            profileSettings.setOffLineLocalEncryptionAlgorithm(session2.context2.getDefaultProfile().getOffLineLocalEncryptionAlgorithm());

                            aimRecord.addEntry(syncState, profileSettings);

                            // Re-looked up because addEntry does not return the position.
                            keyIdx = PeigCore2.findKeyIndex(secret,OperationType.EOP_TYPE_1_CRYPTO,
                                    OperationType2.POM_INIT, aimRecord);
                        }

                        // A missing key parameter leaves the entry's crypto key as it was. Without
                        // a secret id, Long.MIN_VALUE is passed in its place, and a non-numeric id
                        // makes Long.parseLong throw.
                        if (pars.get(i).hasParameter(PompParameter.POMP_SYNC_CRYPTO_PEIG_KEY)) {
                            byte[] arr;
                            if (pars.get(i).hasParameter(PompParameter.PO_PAR_PEIG_USED_SECRET_ID)) {
                                arr = session2.context2.getSyncProcessor().decryptWithPeigKey(pars.get(i).getBytes(PompParameter.POMP_SYNC_CRYPTO_PEIG_KEY), null, Long.MIN_VALUE, Long.parseLong(pars.get(i).getString(PompParameter.PO_PAR_PEIG_USED_SECRET_ID)));
                            } else {
                                arr = session2.context2.getSyncProcessor().decryptWithPeigKey(pars.get(i).getBytes(PompParameter.POMP_SYNC_CRYPTO_PEIG_KEY), null, Long.MIN_VALUE, Long.MIN_VALUE);
                            }
                            aimRecord.getSyncState(keyIdx).setCryptoKey(arr);
                        }

                        // Each profile value overwrites the stored one only when the packet
                        // carries it.
                        if (pars.get(i).hasParameter(PompParameter.PO_PROF_ASYMETRIC_KEY_ALGORITHM)){
                            aimRecord.getProfileSettings(keyIdx).setAsymmetricKeyAlgorithm(pars.get(i).getString(PompParameter.PO_PROF_ASYMETRIC_KEY_ALGORITHM));
                        }
                        if (pars.get(i).hasParameter(PompParameter.PO_PROF_ASYMETRIC_KEY_SIZE)){
                            aimRecord.getProfileSettings(keyIdx).setAsymmetricKeyLength(pars.get(i).getInt(PompParameter.PO_PROF_ASYMETRIC_KEY_SIZE));
                        }
                        if (pars.get(i).hasParameter(PompParameter.PO_PROF_CIPHER_ALGORITHM)){
                            aimRecord.getProfileSettings(keyIdx).setCipherTransformation(pars.get(i).getString(PompParameter.PO_PROF_CIPHER_ALGORITHM));
                        }

                        // Ends after the first matching packet, so later crypto packets in the
                        // same list are ignored.
                        break loop;
                    }
                }
            }

        }
    }

    /**
     * Reports this handler as available unconditionally.
     */
    static boolean isSupported () {
        return true;
    }

    /**
     * True only for the listed operation types; every other value, including later additions to
     * the enum, falls to false.
     */
    static boolean isSyncOperation (OperationType2 op) {
        switch (op) {
            case POM_INIT:
            case POM_READ:
            case POM_DELETE:

            case POM_REFRESH_ENCRYPTION_KEYS:
            case POM_AUTHENTICATED_ENCRYPT:
            case POM_AUTHENTICATED_DECRYPT:
            case POM_AUTHENTICATED_READ_KEY:
            case POM_AUTHENTICATED_DECRYPT_WITH_READ_KEY:

            case POM_AUTHENTICATED_ENCRYPT_WITH_LF:
            case POM_AUTHENTICATED_DECRYPT_WITH_LF:
            case POM_AUTHENTICATED_READ_KEY_WITH_LF:
            case POM_AUTHENTICATED_DECRYPT_WITH_READ_KEY_WITH_LF:

            case POM_AUTHENTICATED_INIT_SSH_KEY:
            case POM_AUTHENTICATED_INIT_SSH_KEY_WITH_LF:
            case POM_AUTHENTICATED_READ_SSH_KEY:
            case POM_AUTHENTICATED_READ_SSH_KEY_WITH_LF:

            case POM_AUTHORIZED_ONE_TIME_PASSWORD_IN_URI:
            case POM_AUTHORIZED_ONE_TIME_PASSWORD_IN_URI_WITH_LF:
                return true;
            default:
                return false;
        }
    }

    /**
     * Returns the password kept by authorizeOneTimePassword, or null if none was obtained.
     */
    final String getPassword() {
        return password;
    }
}
