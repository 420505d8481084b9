/*
 * Manages crypto-type external objects held in an id record. It creates them with a random crypto
 * key and an asymmetric-key profile, reads and deletes them, and answers key requests by wrapping
 * or unwrapping key material with that crypto key. Each request method looks up the object by the
 * name in the engine's action input record, sets PEIG_RC_NEO when the lookup fails, and otherwise
 * writes its results and a status parameter to the engine's action output record. The SSH methods
 * generate or read key files under the user's .ssh directory, and getAotp has the engine's
 * authentication method produce a one-time password. doSynchronize emits one parameter record per
 * crypto object for replicas, and doUpdate reads such records to create or refresh objects; both
 * init and doUpdate overwrite the shared oName field.
 */
package com.dralenia.peig_core;

import com.dralenia.env.PeigEncodedKeyPair;
import com.dralenia.peig_core.enums.EOPTypeName;
import com.dralenia.peig_core.enums.IdRecordStatusType;
import com.dralenia.peig_core.enums.PeigObjectMethod;
import com.dralenia.peig_core.enums.PeigObjectParameter;
import com.dralenia.peig_core.enums.PeigReturnCode;
import com.dralenia.tools.Arrays;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

public class PeigCoreExObject1 {

	/**
	 * Name of the object last handled by init or doUpdate; each call overwrites it.
	 */
	private char[] oName = null;
	/**
	 * Set by init to true only when it had to create the object, which decides whether init goes
	 * on to management-object setup and key refresh.
	 */
	private boolean newObject = false;
	/**
	 * Last one-time password produced by getAotp, null when generation failed; exposed through
	 * getAotp().
	 */
	private String aotp;
	/**
	 * Passed as the last argument to every local encrypt and decrypt call in this class, so
	 * wrapping and unwrapping a key always use the same value.
	 */
	static final byte[] CRYPTO_INIT = "crypto".getBytes();

	/**
	 * Default paths are relative to the user's home; the SSH helpers prefix them with the
	 * "user.home" property and a slash.
	 */
	static final String SSH_IMPLICIT_FILE_NAME = ".ssh/id_rsa";
	static final String SSH_PUB_KEY_IMPLICIT_FILE_NAME = ".ssh/id_rsa.pub";
	/**
	 * Default URI fragment used by getAotp when the request carries no POMP_SYNC_AOTP_URI
	 * parameter.
	 */
	static final String AOTP_IMPLICIT_URI = "&password=";

	/* Parameters optionally existing in PO_INIT Request:
	 * PO_PROF_ASYMETRIC_KEY_ALGORITHM - stringActionParameter contains asymetric Algorithm
	 * PO_PROF_ASYMETRIC_KEY_SIZE - integerActionParameter contains asymetric Key Size
	 * PO_PROF_CIPHER_ALGORITHM - stringActionParameter contains cipher Algorithm
	 * */
	synchronized void init(final PeigCoreIdRecord actIdRecord,
			final PeigCoreEngine engine, final boolean isImplicitInit) throws Exception {
		PeigCoreActionRecord inRecord = null;
		// The loop keeps the last matching POM_INIT record of the crypto type, not the first, when
		// several are present.
		for (PeigCoreActionRecord inputRecord : engine.getAllActionInputRecords()) {
			if (inputRecord.getObjectMethod() == PeigObjectMethod.POM_INIT 
					&& inputRecord.getObjectType() == EOPTypeName.EOP_TYPE_1_CRYPTO) {
				inRecord = inputRecord;
			}
		}
		newObject = false;
		// Callers must make sure a matching record exists, as implicitInit does through isInit;
		// without one, inRecord is still null here.
		oName = inRecord.getObjectName();
		int xObjectIndex = PeigCoreMath.findExtObject(oName,
				EOPTypeName.EOP_TYPE_1_CRYPTO, PeigObjectMethod.POM_INIT,
				actIdRecord);
		// Both -1 and Integer.MAX_VALUE are treated as "no object of this name", and a new object
		// is built.
		if (xObjectIndex == -1 || xObjectIndex == Integer.MAX_VALUE) {
			PeigCoreExtObjectRecord xObjectData = new PeigCoreExtObjectRecord();
			newObject = true;
			xObjectData.setObjectName(oName);
			xObjectData.setAimUrl(engine.getPeigCore().getAimUrl());
			if(xObjectData.getCryptoKey() == null) {
				PeigCoreSecurityProfile sProf = new PeigCoreSecurityProfile();
				// The key length comes from the local factor's internal primary key length, so a
				// new crypto key has the same length as that local key.
				sProf.setRandomStringLength(engine.getLocalFactorMain().getLocalSecurityProfile().getLfInternalPrimaryKeyLength());
				byte[] cryptoKey = PeigCoreMath.getNewRs(sProf);
				xObjectData.setCryptoKey(cryptoKey);
			}
			PeigCoreExtObjectProfile objProfile = new PeigCoreExtObjectProfile();
			if(inRecord != null) {
				// A clear-empty request is rejected before anything is added to the id record.
				if(inRecord.isClearEmpty()) {
					throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
				}
				objProfile.setExtObjectType(EOPTypeName.EOP_TYPE_1_CRYPTO);
				// These offline profile fields later drive every getLocalEncryptMessage and
				// getLocalDecryptMessage call on this object.
				objProfile.setOffLineLocalEncryptionAlgorithm(engine.getLocalFactorMain().getLocalSecurityProfile().getLocalEncryptionAlgorithm());
				// The three profile parameters are optional; any that are absent keep the
				// profile's own defaults.
				if(inRecord.isActionParameter(PeigObjectParameter.PO_PROF_ASYMETRIC_KEY_ALGORITHM)) {
					objProfile.setAsymetricKeyAlgorithm(inRecord.getStringActionParameter(PeigObjectParameter.PO_PROF_ASYMETRIC_KEY_ALGORITHM));
				}
				if(inRecord.isActionParameter(PeigObjectParameter.PO_PROF_ASYMETRIC_KEY_SIZE)) {
					objProfile.setAsymetricKeySize(inRecord.getIntegerActionParameter(PeigObjectParameter.PO_PROF_ASYMETRIC_KEY_SIZE));
				}
				if(inRecord.isActionParameter(PeigObjectParameter.PO_PROF_CIPHER_ALGORITHM)) {
					objProfile.setCipherTransformationName(inRecord.getStringActionParameter(PeigObjectParameter.PO_PROF_CIPHER_ALGORITHM));
				}
			}
			actIdRecord.addExObjectRecord(xObjectData, objProfile);
			// The lookup runs again to find the index at which addExObjectRecord placed the new
			// object.
			xObjectIndex = PeigCoreMath.findExtObject(oName,
					EOPTypeName.EOP_TYPE_1_CRYPTO, PeigObjectMethod.POM_INIT,
					actIdRecord);
		}
		// The local factor is updated for new and existing objects alike, before the early return
		// for an existing one.
		engine.getLocalFactorMain().getUpdate().updateLf(actIdRecord, engine,
				actIdRecord.getExtObjectRecord(xObjectIndex), engine.getAllActionInputRecords(), null);

		// For an existing object, an implicit init returns without touching the status, while an
		// explicit init reports PEIG_RC_NTD.
		if (!newObject) {
			if (isImplicitInit) {
				return;
			}
			engine.setStatusPeig(PeigReturnCode.PEIG_RC_NTD);
			return;
		}
		// Management-object setup runs only when this call created the crypto object.
		engine.getExtObject0().initMgmtObject(actIdRecord, engine);

		PeigCoreExtObjectRecord xObjectData = actIdRecord
				.getExtObjectRecord(xObjectIndex);

		engine.getActionOutputRecord().setObjectName(
				xObjectData.getObjectName());
		// Writes the record back at the same index after its name has been copied to the output.
		actIdRecord.setExtObjectRecord(xObjectData, xObjectIndex);
		// Key generation looks the object up by the name in the engine's current action input
		// record, not by oName, and it produces keys only if that record asks for a positive
		// POMP_CRYPTO_GENERATE_KEYS count.
		refreshEncryptionKeys(actIdRecord, engine);
	}
	
	/**
	 * Returns true and runs init in implicit mode when any input record is a crypto POM_INIT;
	 * otherwise it does nothing and returns false.
	 */
	synchronized boolean implicitInit(final PeigCoreIdRecord actIdRecord,
			final PeigCoreEngine engine) throws Exception {
		if(isInit(engine)) {
			init(actIdRecord, engine, true);
			return true;	
		}
		return false;
	}

	/**
	 * Reports only the object's name and type; no key material is written to the output.
	 */
	void read(final PeigCoreIdRecord actIdRecord, final PeigCoreEngine engine)
			throws Exception {

		char[] requestedName = engine.getActionInputRecord()
				.getObjectName();
		int xObjectIndex = PeigCoreMath.findExtObject(requestedName,
				EOPTypeName.EOP_TYPE_1_CRYPTO, PeigObjectMethod.POM_READ,
				actIdRecord);
		if (xObjectIndex == -1 || xObjectIndex == Integer.MAX_VALUE) {
			engine.setStatusPeig(PeigReturnCode.PEIG_RC_NEO);
			return;
		}

		engine.getActionOutputRecord().setObjectName(
				actIdRecord.getExtObjectRecord(xObjectIndex).getObjectName());
		engine.getActionOutputRecord().setObjectType(actIdRecord.getExtObjectProfile(xObjectIndex).getExtObjectType());

	}

	void delete(final PeigCoreIdRecord actIdRecord,
			final PeigCoreEngine engine) throws Exception {
		char[] requestedName = engine.getActionInputRecord()
				.getObjectName();
		// A result of 1 means an object was removed; any other value reports PEIG_RC_NTD and
		// leaves the output name unset.
		int status = actIdRecord.deleteExtObjectRecord(requestedName, EOPTypeName.EOP_TYPE_1_CRYPTO);
		if (status != 1) {
			engine.setStatusPeig(PeigReturnCode.PEIG_RC_NTD);
			return;
		}
		engine.getActionOutputRecord().setObjectName(requestedName);

	}

	/*
	 * refresh encryption keys .. generate new key pairs; the private keys are
	 * returned encrypted with the crypto key of the external Peig object
	 */
	void refreshEncryptionKeys(final PeigCoreIdRecord actIdRecord,
			final PeigCoreEngine engine) throws Exception {

		char[] requestedName = engine.getActionInputRecord()
				.getObjectName();
		int xObjectIndex = PeigCoreMath.findExtObject(requestedName,
				EOPTypeName.EOP_TYPE_1_CRYPTO, PeigObjectMethod.POM_READ,
				actIdRecord);
		if (xObjectIndex == -1 || xObjectIndex == Integer.MAX_VALUE) {
			engine.setStatusPeig(PeigReturnCode.PEIG_RC_NEO);
			return;
		}
		// The count defaults to 0, so a request without the parameter, or with zero or a negative
		// value, returns with no keys and no status parameter.
		int keyCount = 0;
		if (engine.getActionInputRecord().isActionParameter(
				PeigObjectParameter.POMP_CRYPTO_GENERATE_KEYS)) {
			keyCount = engine.getActionInputRecord()
					.getIntegerActionParameter(PeigObjectParameter.POMP_CRYPTO_GENERATE_KEYS);
		}
		if (keyCount <= 0) {
			return;
		}
		// Example: a count of 3 produces three key pairs, three POMP_SYNC_CRYPTO_KEYS parameters
		// and one OK status after the loop.
		for (int i=0; i<keyCount; i++) {
			PeigCoreExtObjectProfile exObjectProfile = actIdRecord.getExtObjectProfile(xObjectIndex);
			PeigCoreSecurityProfile sProf = new PeigCoreSecurityProfile();
			// The key-generation profile takes only the algorithm and size; the cipher
			// transformation is added only in decrypt.
			sProf.setAsymetricKeyAlgorithm(exObjectProfile.getAsymetricKeyAlgorithm());
			sProf.setAsymetricKeySize(exObjectProfile.getAsymetricKeySize());
			PeigEncodedKeyPair uiKeyPair = PeigCoreMath.getNewEncryptedKeyPair(sProf);
			byte[] publicKey = uiKeyPair.getEncodedPublicKey();
			byte[] privateKey = uiKeyPair.getEncodedPrivateKey();
			
			
			byte[] peigCryptoKey = actIdRecord.getExtObjectRecord(xObjectIndex).getCryptoKey();
			// Only the private key is wrapped with the object's crypto key; decrypt unwraps it
			// with the same profile fields and CRYPTO_INIT.
			byte[] enPrivateKey = PeigCoreMath.getLocalEncryptMessage(privateKey, peigCryptoKey, 
					exObjectProfile.getOffLineReferenceHmacAlgorithmName(),
					exObjectProfile.getOffLineLocalEncryptionAlgorithm(),
					exObjectProfile.getOffLineLocalEncryptionKeyLength(),
					exObjectProfile.getOffLineReferenceCodingName(), CRYPTO_INIT);					

			// The public key goes in the primary value and the wrapped private key in the
			// secondary value; decrypt reads the secondary value of the same parameter back as the
			// wrapped private key.
			engine.getActionOutputRecord().addActionParameter(
					PeigObjectParameter.POMP_SYNC_CRYPTO_KEYS, publicKey, enPrivateKey);
		}
		engine.getActionOutputRecord().addStatusParameter(
				PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_OK);
	}
	
	/*
	 * encryption only provides fresh encryption keys
	 */

	void encrypt(final PeigCoreIdRecord actIdRecord,
			final PeigCoreEngine engine) throws Exception {
		// Encryption itself happens outside this class; the caller gets public keys and wrapped
		// private keys to work with.
		refreshEncryptionKeys(actIdRecord, engine);
	}

	
	/*
	 * decrypts the private key with the object's crypto key and uses it
	 * to decrypt the target key
	 */

	void decrypt(final PeigCoreIdRecord actIdRecord,
			final PeigCoreEngine engine) throws Exception {

		// Runs key generation first, so a request that also asks for POMP_CRYPTO_GENERATE_KEYS
		// gets new key pairs in the same output before the decryption result.
		refreshEncryptionKeys(actIdRecord, engine);

		char[] requestedName = engine.getActionInputRecord()
				.getObjectName();
		byte[] enPrivateKey = null;
		byte[] enTargetKey = null;
		int xObjectIndex = PeigCoreMath.findExtObject(requestedName,
				EOPTypeName.EOP_TYPE_1_CRYPTO, PeigObjectMethod.POM_READ,
				actIdRecord);
		if (xObjectIndex == -1 || xObjectIndex == Integer.MAX_VALUE) {
			engine.setStatusPeig(PeigReturnCode.PEIG_RC_NEO);
			return;
		}
		// The primary value of POMP_SYNC_CRYPTO_KEYS holds the encrypted target key, and the
		// secondary value holds a private key wrapped earlier by refreshEncryptionKeys.
		if (engine.getActionInputRecord().isActionParameter(
				PeigObjectParameter.POMP_SYNC_CRYPTO_KEYS)) {
			enTargetKey = engine.getActionInputRecord()
					.getByteActionParameter(PeigObjectParameter.POMP_SYNC_CRYPTO_KEYS);
			enPrivateKey = engine
					.getActionInputRecord()
					.getByteActionSecondaryParameter(
							PeigObjectParameter.POMP_SYNC_CRYPTO_KEYS);
		}
		byte[] peigCryptoKey = actIdRecord.getExtObjectRecord(xObjectIndex).getCryptoKey();
		PeigCoreExtObjectProfile exObjectProfile = actIdRecord.getExtObjectProfile(xObjectIndex);
		// Unwraps the private key with the same crypto key, profile fields and CRYPTO_INIT that
		// refreshEncryptionKeys used to wrap it.
		byte[] privateKey = PeigCoreMath.getLocalDecryptMessage(enPrivateKey, peigCryptoKey, 
				exObjectProfile.getOffLineReferenceHmacAlgorithmName(),
				exObjectProfile.getOffLineLocalEncryptionAlgorithm(),
				exObjectProfile.getOffLineLocalEncryptionKeyLength(),
				exObjectProfile.getOffLineReferenceCodingName(), CRYPTO_INIT);		
		PeigCoreSecurityProfile sProf = new PeigCoreSecurityProfile();
		sProf.setAsymetricKeyAlgorithm(exObjectProfile.getAsymetricKeyAlgorithm());
		sProf.setAsymetricKeySize(exObjectProfile.getAsymetricKeySize());
		// Unlike key generation, decryption also needs the cipher transformation chosen at init or
		// by doUpdate.
		sProf.setCipherTransformation(exObjectProfile.getCipherTransformationName());
		// The unwrapped private key decrypts the target key, which is returned in
		// POMP_SYNC_CRYPTO_TARGET_KEY.
		byte[] targgetKey = PeigCoreMath.doUkpDecryptMessage(enTargetKey, privateKey, sProf);
		engine.getActionOutputRecord().addActionParameter(
				PeigObjectParameter.POMP_SYNC_CRYPTO_TARGET_KEY, targgetKey);
		engine.getActionOutputRecord().addStatusParameter(
				PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_OK);
	}

	void readKey(final PeigCoreIdRecord actIdRecord,
			final PeigCoreEngine engine) throws Exception  {

		char[] requestedName = engine.getActionInputRecord()
				.getObjectName();
		int xObjectIndex = PeigCoreMath.findExtObject(requestedName,
				EOPTypeName.EOP_TYPE_1_CRYPTO, PeigObjectMethod.POM_READ,
				actIdRecord);
		if (xObjectIndex == -1 || xObjectIndex == Integer.MAX_VALUE) {
			engine.setStatusPeig(PeigReturnCode.PEIG_RC_NEO);
			return;
		}
		
		byte[] peigCryptoKey = actIdRecord.getExtObjectRecord(xObjectIndex).getCryptoKey();
		PeigCoreExtObjectProfile exObjectProfile = actIdRecord.getExtObjectProfile(xObjectIndex);
		byte[] enTargetKey = null;
		// The method works in two directions. Given an encrypted target key it unwraps it, and
		// given a plain one it wraps it with the crypto key. The encrypted form is checked first,
		// so when both are present only decryption happens.
		if (engine.getActionInputRecord().isActionParameter(
				PeigObjectParameter.POMP_SYNC_CRYPTO_ENCRYPTED_TARGET_KEY2)) {
			enTargetKey = engine.getActionInputRecord()
					.getByteActionParameter(PeigObjectParameter.POMP_SYNC_CRYPTO_ENCRYPTED_TARGET_KEY2);
			byte[] targgetKey = PeigCoreMath.getLocalDecryptMessage(enTargetKey, peigCryptoKey, 
					exObjectProfile.getOffLineReferenceHmacAlgorithmName(),
					exObjectProfile.getOffLineLocalEncryptionAlgorithm(),
					exObjectProfile.getOffLineLocalEncryptionKeyLength(),
					exObjectProfile.getOffLineReferenceCodingName(), CRYPTO_INIT);					
			engine.getActionOutputRecord().addActionParameter(
					PeigObjectParameter.POMP_SYNC_CRYPTO_TARGET_KEY2, targgetKey);
			engine.getActionOutputRecord()
			.addStatusParameter(
					PeigObjectParameter.POMP_R_STATUS,
					PeigReturnCode.PEIG_RC_OK);
			return;
		}
		if (engine.getActionInputRecord().isActionParameter(
				PeigObjectParameter.POMP_SYNC_CRYPTO_TARGET_KEY2)) {
			byte[] targetKey = engine.getActionInputRecord()
					.getByteActionParameter(PeigObjectParameter.POMP_SYNC_CRYPTO_TARGET_KEY2);
			enTargetKey = PeigCoreMath.getLocalEncryptMessage(targetKey, peigCryptoKey, 
					exObjectProfile.getOffLineReferenceHmacAlgorithmName(),
					exObjectProfile.getOffLineLocalEncryptionAlgorithm(),
					exObjectProfile.getOffLineLocalEncryptionKeyLength(),
					exObjectProfile.getOffLineReferenceCodingName(), CRYPTO_INIT);					
			engine.getActionOutputRecord().addActionParameter(
					PeigObjectParameter.POMP_SYNC_CRYPTO_ENCRYPTED_TARGET_KEY2, enTargetKey);
			engine.getActionOutputRecord()
			.addStatusParameter(
					PeigObjectParameter.POMP_R_STATUS,
					PeigReturnCode.PEIG_RC_OK);
			return;
		}
		// Reached only when neither target-key parameter is present.
		throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");


	}

	void initSshKey(final PeigCoreIdRecord actIdRecord,
			final PeigCoreEngine engine) throws Exception {

			char[] requestedName = engine.getActionInputRecord()
					.getObjectName();

			int xObjectIndex = PeigCoreMath.findExtObject(requestedName,
					EOPTypeName.EOP_TYPE_1_CRYPTO, PeigObjectMethod.POM_READ,
					actIdRecord);

			if (xObjectIndex == -1 || xObjectIndex == Integer.MAX_VALUE) {
				engine.setStatusPeig(PeigReturnCode.PEIG_RC_NEO);
				return;
			}
			// The file name is relative to the user's home; without the parameter it defaults to
			// the private key path, and the public key is read from that path plus ".pub".
			String fileName;
			if(engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_SYNC_CRYPTO_FILE_NAME)) {
				fileName = engine
						.getActionInputRecord()
						.getStringActionParameter(PeigObjectParameter.POMP_SYNC_CRYPTO_FILE_NAME);
			}
			else {
				fileName = SSH_IMPLICIT_FILE_NAME;
			}
			// Null means the path lies outside ~/.ssh, ssh-keygen was interrupted or exited
			// non-zero; all of these report PEIG_RC_KO.
			String pubKey = doInitSshKeys(fileName, engine);
			if(pubKey != null) {
				engine.getActionOutputRecord().addActionParameter(
						PeigObjectParameter.POMP_SYNC_CRYPTO_SSH_PUBLIC_KEY, pubKey);
				engine
				.getActionOutputRecord()
				.addStatusParameter(
						PeigObjectParameter.POMP_R_STATUS,
						PeigReturnCode.PEIG_RC_OK);
			}
			else {
				engine
				.getActionOutputRecord()
				.addStatusParameter(
						PeigObjectParameter.POMP_R_STATUS,
						PeigReturnCode.PEIG_RC_KO);				
			}

	}
	void readSshKey(final PeigCoreIdRecord actIdRecord,
			final PeigCoreEngine engine) throws Exception  {

			char[] requestedName = engine.getActionInputRecord()
					.getObjectName();

			int xObjectIndex = PeigCoreMath.findExtObject(requestedName,
					EOPTypeName.EOP_TYPE_1_CRYPTO, PeigObjectMethod.POM_READ,
					actIdRecord);

			if (xObjectIndex == -1 || xObjectIndex == Integer.MAX_VALUE) {
				engine.setStatusPeig(PeigReturnCode.PEIG_RC_NEO);
				return;
			}
			String fileName;
			if(engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_SYNC_CRYPTO_FILE_NAME)) {
				fileName = engine
						.getActionInputRecord()
						.getStringActionParameter(PeigObjectParameter.POMP_SYNC_CRYPTO_FILE_NAME);
			}
			else {
				// This default points at the public key file, because doReadPublicSshKey accepts
				// only names ending in ".pub".
				fileName = SSH_PUB_KEY_IMPLICIT_FILE_NAME;
			}
			String pubKey = doReadPublicSshKey(fileName);

			if(pubKey != null) {
				engine.getActionOutputRecord().addActionParameter(
						PeigObjectParameter.POMP_SYNC_CRYPTO_SSH_PUBLIC_KEY, pubKey);
				engine
				.getActionOutputRecord()
				.addStatusParameter(
						PeigObjectParameter.POMP_R_STATUS,
						PeigReturnCode.PEIG_RC_OK);
			}
			else {
				engine
				.getActionOutputRecord()
				.addStatusParameter(
						PeigObjectParameter.POMP_R_STATUS,
						PeigReturnCode.PEIG_RC_KO);				
			}

	}

	private String doInitSshKeys(String fName, final PeigCoreEngine engine) {
		String homeDir = System.getProperty("user.home");
		// Plain concatenation: a home of /home/u and ".ssh/id_rsa" give /home/u/.ssh/id_rsa, and
		// the public key path adds ".pub".
		String fileName = homeDir + "/" + fName;
		// The path check comes before anything is deleted, so a name outside ~/.ssh never removes
		// a file.
		if (!isInSshDir(homeDir, fileName)) {
			return null;
		}
		String pubFileName = fileName + ".pub";
        PeigReturnCode status = PeigReturnCode.PEIG_RC_UNKNOWN;
		
		try {
			File f = new File(fileName);
			// Both old key files are deleted before ssh-keygen runs, so it does not find an
			// existing file; a missing file only makes delete return false.
			if(f.delete()) {
		        status = PeigReturnCode.PEIG_RC_OK;
	        } else {
		        status = PeigReturnCode.PEIG_RC_NTD;
		    }
		} catch (Exception e) {
			throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
		}
	
		try {
			File f = new File(pubFileName);
			if(f.delete()) {
		        status = PeigReturnCode.PEIG_RC_OK;
	        } else {
		        status = PeigReturnCode.PEIG_RC_NTD;
		    }
		} catch (Exception e) {
			throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
		}
		String osType = System.getProperty("os.name");
		// empty passphrase; on Windows it is passed as a single space
    	String[] commandArrayWin = new String []{"ssh-keygen", "-q", "-f", fileName, "-N", " "};
    	String[] commandArrayLin = new String []{"ssh-keygen", "-q", "-f", fileName, "-N", ""};
        Process process;
		try {
			// The os.name property picks the argument array, so only the passphrase argument
			// differs between platforms.
			if(osType.indexOf("Windows") > -1) {
				process = engine.getPeigCore().getPeigCoreEnv().getIO().exec(commandArrayWin);
			}
			else {
				process = engine.getPeigCore().getPeigCoreEnv().getIO().exec(commandArrayLin);
			}
			BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String line;
			// only the first line of the standard output is consumed
			if ((line = reader.readLine()) != null) {
			}
			reader.close();
			// Standard error is read to its end before waiting on the process.
			BufferedReader errorReader = new BufferedReader(new InputStreamReader(process.getErrorStream()));		
			while ((line = errorReader.readLine()) != null) {
			}
			errorReader.close();
			try {
				// Waits for ssh-keygen to finish before its exit value is read; an interrupt
				// returns null and leaves the key files as they are at that point.
				process.waitFor();
				process.destroy();
			} catch (InterruptedException e) {
				e.printStackTrace();
				return null;
			}
			// A non-zero exit value returns null so the caller reports KO, while an IOException
			// from starting or reading the process becomes an UnsupportedOperationException.
			if(process.exitValue() != 0) {
				return null;
			}
		} catch (IOException e) {
			throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
		}
		String data = "";
		try {
			// Returns the generated public key file's text, decoded with the platform default
			// charset.
			data = new String(Files.readAllBytes(Paths.get(pubFileName)));
		} catch (IOException e) {
			throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
		}
		return data;
	}

	
	private String doReadPublicSshKey(String fName) {
		String homeDir = System.getProperty("user.home");
		String fileName = homeDir + "/" + fName;
		// Both checks must pass: the name ".ssh/id_rsa" is inside ~/.ssh but lacks ".pub", so null
		// is returned and the caller reports KO. A permitted but missing file raises
		// UnsupportedOperationException.
		if (!isInSshDir(homeDir, fileName) || !fileName.endsWith(".pub")) {
			return null;
		}
		String data = "";
		try {
			data = new String(Files.readAllBytes(Paths.get(fileName)));
		} catch (IOException e) {
			throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
		}
		return data;
	}

	private static boolean isInSshDir(String homeDir, String fileName) {
		// Both paths are made absolute and normalized, so ".." segments are resolved first. With
		// home /home/u, the name "/home/u/.ssh/../x" becomes /home/u/x and is rejected.
		Path sshDir = Paths.get(homeDir, ".ssh").toAbsolutePath().normalize();
		Path path = Paths.get(fileName).toAbsolutePath().normalize();
		// Path.startsWith compares whole name elements, so /home/u/.sshx does not count as inside;
		// the .ssh directory itself is also refused.
		return path.startsWith(sshDir) && !path.equals(sshDir);
	}

	void getAotp(final PeigCoreIdRecord actIdRecord,
			final PeigCoreEngine engine) throws Exception {

			char[] requestedName = engine.getActionInputRecord()
					.getObjectName();

			int xObjectIndex = PeigCoreMath.findExtObject(requestedName,
					EOPTypeName.EOP_TYPE_1_CRYPTO, PeigObjectMethod.POM_READ,
					actIdRecord);

			if (xObjectIndex == -1 || xObjectIndex == Integer.MAX_VALUE) {
				engine.setStatusPeig(PeigReturnCode.PEIG_RC_NEO);
				return;
			}
			// Without the parameter the default URI fragment is passed to the generator.
			String aotpUri;
			if(engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_SYNC_AOTP_URI)) {
				aotpUri = engine
						.getActionInputRecord()
						.getStringActionParameter(PeigObjectParameter.POMP_SYNC_AOTP_URI);
			}
			else {
				aotpUri = AOTP_IMPLICIT_URI;
			}

			// Only the AP_4_UKP, AP_5_UKP2 and AP_6_UKP3 methods can produce a one-time password;
			// any other method index throws.
			switch (engine.getMethodIndex()) {
			case AP_4_UKP:
			case AP_5_UKP2:
			case AP_6_UKP3:
			{
				// The result is kept in the aotp field, and a non-null value also flags the core
				// through setAotp(true).
				aotp = engine.getAuthMethod4().generateAotp(actIdRecord, aotpUri);
				if(aotp != null) {
					engine.getPeigCore().setAotp(true);
					engine
					.getActionOutputRecord()
					.addStatusParameter(
							PeigObjectParameter.POMP_R_STATUS,
							PeigReturnCode.PEIG_RC_OK);
				}
				else {
					engine
					.getActionOutputRecord()
					.addStatusParameter(
							PeigObjectParameter.POMP_R_STATUS,
							PeigReturnCode.PEIG_RC_KO);				
				}
				break;
			}
			default: 	throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
			}
	}
	
	
	
	void doSynchronize(PeigCoreEngine engine) throws Exception {
		// Walks every spid that memory finds for the engine's index and, for each, every external
		// object of its id record.
		for (PeigCoreAimIdRecord aimId : engine.getPeigCore().getMemory()
				.findSpids(engine.getIndex())) {

			final PeigCoreIdRecord actIdRecord = engine.getPeigCore().getMemory()
					.findRecord(aimId.getSpid(), engine.getIndex());

			// The bound is inclusive because getLastExtObjectIndex returns the last valid index,
			// not a count.
			for (int i = 0; i <= actIdRecord.getLastExtObjectIndex(); i++) {

				// Only crypto objects produce a record; other object types are skipped.
				if (actIdRecord.getExtObjectProfile(i).getExtObjectType() == EOPTypeName.EOP_TYPE_1_CRYPTO) {

					PeigCoreActionRecord oPar = new PeigCoreActionRecord();
					oPar.setObjectType(EOPTypeName.IDO_TYPE_XOBJECT_PARAMS);
					
					oPar.setAction(PeigObjectMethod.EOM_SYNCHRONIZE_XOBJECT);
					oPar.setSyncObjectType(EOPTypeName.EOP_TYPE_1_CRYPTO);
					oPar.setObjectName(actIdRecord.getExtObjectRecord(i).getObjectName());
					// The spid goes in the primary value and the AIM URL in the secondary value;
					// doUpdate reads them back in the same order.
					oPar.addActionParameter(PeigObjectParameter.POMP_REPLICA_REMOTE_AIM, aimId.getSpid(),
							aimId.getAimUrl().toCharArray());

					byte[] peigCryptoKey = actIdRecord.getExtObjectRecord(i).getCryptoKey();
					// The crypto key is sent encrypted by the synchro doPeigEncryption call rather
					// than in plain form.
					oPar.addActionParameter(PeigObjectParameter.POMP_SYNC_CRYPTO_PEIG_KEY,
							engine.getLocalFactorMain().getSynchro().doPeigEncryption(peigCryptoKey, null, Long.MIN_VALUE));
					// The current shared secret id is sent as decimal text, which doUpdate turns
					// back into a long with Long.parseLong.
					oPar.addActionParameter(PeigObjectParameter.PO_PAR_PEIG_USED_SECRET_ID, (Arrays.clone(String.valueOf(engine.getLocalFactorMain().getCurrentPeigSharedSecretId()).toCharArray())));
					// These profile fields are forwarded so the receiving side can apply them to
					// its own copy in doUpdate.
					oPar.addActionParameter(PeigObjectParameter.PO_PROF_ASYMETRIC_KEY_ALGORITHM, actIdRecord.getExtObjectProfile(i).getAsymetricKeyAlgorithm());
					oPar.addActionParameter(PeigObjectParameter.PO_PROF_ASYMETRIC_KEY_SIZE, actIdRecord.getExtObjectProfile(i).getAsymetricKeySize());
					oPar.addActionParameter(PeigObjectParameter.PO_PROF_CIPHER_ALGORITHM, actIdRecord.getExtObjectProfile(i).getCipherTransformationName());
					
					engine.addActionOutputRecord(oPar);			
				}
			}
		}
	}


	void doUpdate(final PeigCoreEngine engine,
			final List<PeigCoreActionRecord> actionInputRecord)
					throws Exception  {
		// The version check runs before the empty-list return, so it sees every call.
		engine.getLocalFactorMain().getUpdate().verifyPeigVersion(actionInputRecord);
		if (actionInputRecord.isEmpty()) {
			return;
		}
		for (int i = 0; i < actionInputRecord.size(); i++) {
			// Only records of type IDO_TYPE_XOBJECT_PARAMS whose sync type is crypto are
			// processed; all others are ignored.
			if (actionInputRecord.get(i).getObjectType() == EOPTypeName.IDO_TYPE_XOBJECT_PARAMS 
					&& actionInputRecord.get(i).getSyncObjectType() == EOPTypeName.EOP_TYPE_1_CRYPTO){
				oName = actionInputRecord.get(i).getObjectName();
				// replicaAimId taken from replica remote AIM parameter
				List<PeigCoreActionParameter> aimListParam = actionInputRecord
						.get(i).getParameters(
								PeigObjectParameter.POMP_REPLICA_REMOTE_AIM);
				// Exactly one remote AIM parameter is required; zero or several throw.
				if (aimListParam.size() != 1) {
					throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
				}
				PeigCoreAimIdRecord replicaAim = new PeigCoreAimIdRecord();
				replicaAim.setSpid(aimListParam.get(0).getCharParameterValue());
				replicaAim.setAimUrl(new String(aimListParam.get(0)
						.getCharParameterSecondaryValue()));
				PeigCoreIdRecord actIdRecord = engine.getPeigCore().getMemory()
						.findRecord(replicaAim.getSpid(), engine.getIndex());
				// An unknown spid gets a new id record with status ID_RECORD_STATUS_EMPTY_CYID,
				// added to memory before any object is placed in it.
				if (actIdRecord == null) {
					// create IdRecord
					actIdRecord = new PeigCoreIdRecord();
					actIdRecord.setSpid(replicaAim.getSpid());
					actIdRecord.setIndex(engine.getIndex());
					actIdRecord.setIdStatus(IdRecordStatusType.ID_RECORD_STATUS_EMPTY_CYID);
					engine.getPeigCore().getMemory().addRecord(actIdRecord);
				}

				int xObjectIndex = PeigCoreMath.findExtObject(oName,
						EOPTypeName.EOP_TYPE_1_CRYPTO,
						PeigObjectMethod.POM_INIT, actIdRecord);
				if (xObjectIndex == -1 || xObjectIndex == Integer.MAX_VALUE) {
					PeigCoreExtObjectRecord extData = new PeigCoreExtObjectRecord();
					PeigCoreExtObjectProfile extProf = new PeigCoreExtObjectProfile();
					// In an empty id record a management object is added first, so the crypto
					// object follows it.
					if(actIdRecord.getLastExtObjectIndex()<0) {
						extProf.setExtObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
						actIdRecord.addExObjectRecord(extData, extProf);
						extData = new PeigCoreExtObjectRecord();
						extProf = new PeigCoreExtObjectProfile();
					}
					extData.setObjectName(oName);
					extProf.setExtObjectType(EOPTypeName.EOP_TYPE_1_CRYPTO);
					// Only the encryption algorithm comes from the local profile here; the key and
					// the other profile fields come from the parameters below.
					extProf.setOffLineLocalEncryptionAlgorithm(engine.getLocalFactorMain().getLocalSecurityProfile().getLocalEncryptionAlgorithm());
					actIdRecord.addExObjectRecord(extData, extProf);
					xObjectIndex = PeigCoreMath.findExtObject(oName,
							EOPTypeName.EOP_TYPE_1_CRYPTO,
							PeigObjectMethod.POM_INIT, actIdRecord);
				}
				
				byte[] cryptoKey = null;
				// The key is replaced only when the record carries one, so an existing object
				// keeps its key otherwise.
				if (actionInputRecord.get(i).isActionParameter(PeigObjectParameter.POMP_SYNC_CRYPTO_PEIG_KEY)) {
					// With a secret id parameter its decimal text is parsed; without one,
					// Long.MIN_VALUE is passed in its place.
					if(actionInputRecord.get(i).isActionParameter(PeigObjectParameter.PO_PAR_PEIG_USED_SECRET_ID)) {
						cryptoKey = engine.getLocalFactorMain().getUpdate().doPeigDecryption(
								actionInputRecord.get(i).getByteActionParameter(PeigObjectParameter.POMP_SYNC_CRYPTO_PEIG_KEY), null, Long.MIN_VALUE,
		        				Long.parseLong(actionInputRecord.get(i).getStringActionParameter(PeigObjectParameter.PO_PAR_PEIG_USED_SECRET_ID)));    	
					}
					else {
						cryptoKey = engine.getLocalFactorMain().getUpdate().doPeigDecryption(
								actionInputRecord.get(i).getByteActionParameter(PeigObjectParameter.POMP_SYNC_CRYPTO_PEIG_KEY), null, Long.MIN_VALUE, Long.MIN_VALUE);    	
					}
					actIdRecord.getExtObjectRecord(xObjectIndex).setCryptoKey(cryptoKey);
				}
				// Each profile field is overwritten only when its parameter is present.
				if (actionInputRecord.get(i).isActionParameter(PeigObjectParameter.PO_PROF_ASYMETRIC_KEY_ALGORITHM)) {
					actIdRecord.getExtObjectProfile(xObjectIndex).setAsymetricKeyAlgorithm(
						actionInputRecord.get(i).getStringActionParameter(PeigObjectParameter.PO_PROF_ASYMETRIC_KEY_ALGORITHM));
				}
				if (actionInputRecord.get(i).isActionParameter(PeigObjectParameter.PO_PROF_ASYMETRIC_KEY_SIZE)) {
					actIdRecord.getExtObjectProfile(xObjectIndex).setAsymetricKeySize(
						actionInputRecord.get(i).getIntegerActionParameter(PeigObjectParameter.PO_PROF_ASYMETRIC_KEY_SIZE) );
				}
				if (actionInputRecord.get(i).isActionParameter(PeigObjectParameter.PO_PROF_CIPHER_ALGORITHM)) {
					actIdRecord.getExtObjectProfile(xObjectIndex).setCipherTransformationName(
						actionInputRecord.get(i).getStringActionParameter(PeigObjectParameter.PO_PROF_CIPHER_ALGORITHM));
				}
			}
		}
	}


	static boolean verifySecurityProfile(PeigCoreExtObjectProfile sp) {
		return true;
	}

	/**
	 * Returns true only for the listed methods, both the plain and the "_WITH_LF" forms; every
	 * other method is unsupported.
	 */
	static boolean isMethodSupported(PeigObjectMethod exMethod) {
		switch (exMethod) {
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
	 * Applies the same test as the loop in init, but returns true at the first match.
	 */
	private boolean isInit(PeigCoreEngine engine) throws Exception {
		for (PeigCoreActionRecord inputRecord : engine.getAllActionInputRecords()) {
			if (inputRecord.getObjectMethod() == PeigObjectMethod.POM_INIT 
					&& inputRecord.getObjectType() == EOPTypeName.EOP_TYPE_1_CRYPTO) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Null before any getAotp request, or after the last one failed to generate a password.
	 */
	String getAotp() {
		return aotp;
	}


}
