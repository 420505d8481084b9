/*
 * Holds one identity record tied to one service provider id. It stores the identifiers, the key
 * material for the selected authentication method, the security profile, parallel lists of
 * extension objects with their profiles, management data, auth-vector buffers, the home AIM
 * address, a status and timestamps. initLACIdRecord fills a new record by deriving identifiers and
 * generating a key pair through PeigCoreMath, and the doUkp and Schnorr methods later use those
 * stored keys with the same profile. map and unmap move every field to and from a MappedObject by
 * key name. The delete methods zero the uid, switch the status and write the record back to engine
 * memory through refreshIdRecord. deleteAllExtObjectRecords keeps the replaced extension lists so
 * the rollback methods can restore them.
 */
package com.dralenia.peig_core;

import com.dralenia.env.PeigCoreSystemIO;
import com.dralenia.env.PeigEncodedKeyPair;
import com.dralenia.exception.UnsupportedOperationException;
import com.dralenia.mapping.Mapable;
import com.dralenia.mapping.MapingUtils;
import com.dralenia.mapping.MappedObject;
import com.dralenia.peig_core.enums.EOPTypeName;
import com.dralenia.peig_core.enums.IdRecordStatusType;
import com.dralenia.peig_core.enums.PeigObjectMethod;
import com.dralenia.peig_core.local_factor.PeigLocalFactorMain;
import com.dralenia.tools.Arrays;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * PEIG ID - record
 */
public class PeigCoreIdRecord implements Serializable, Mapable {

	public static final long serialVersionUID = 6303384152749567654L;

	/**
	 * Holds the first getIdentificatorLength bytes of the full uid built in initLACIdRecord; every
	 * delete method overwrites it with zeros in place, so callers holding the array from getUid
	 * see the zeros too.
	 */
	private byte[] uid;

	private byte[] uidp;

	private char[] spid;


	private byte[] uidPublicKey;

	private byte[] uidPrivateKey;

	private byte[] spPublicKey;
	
	private PeigCoreSecurityProfile sProf = new PeigCoreSecurityProfile();

	/**
	 * extData and extProf are parallel: the record at position i belongs with the profile at
	 * position i, so each add, remove and set here touches both lists at the same index.
	 * CopyOnWriteArrayList lets readers iterate while another thread writes, because each write
	 * replaces the backing array.
	 */
	private List<PeigCoreExtObjectRecord> extData = new CopyOnWriteArrayList<PeigCoreExtObjectRecord>();
	
	private List<PeigCoreExtObjectProfile> extProf = new CopyOnWriteArrayList<PeigCoreExtObjectProfile>();

	/**
	 * Both rollback lists stay null until deleteAllExtObjectRecords saves the replaced lists here;
	 * rollBackAllExtObjectRecords and rollBackMgmtExtObjectRecords read them, so that call must
	 * come first.
	 */
	private List<PeigCoreExtObjectRecord> rollBackExtData;
	
	private List<PeigCoreExtObjectProfile> rollBackExtProf;

	
	/**
	 * Set by initLACIdRecord or setIndex; deleteExtObjectRecord declares a local with the same
	 * name and leaves this field alone.
	 */
	private int index = 0;
	
	private PeigCorePeigManagementRecord peigMgmt = new PeigCorePeigManagementRecord();
	
	private List<PeigCoreAuthVector> anticopyBuffer = new CopyOnWriteArrayList<PeigCoreAuthVector>();

	private List<PeigCoreAuthVector> hwCheckBuffer = new CopyOnWriteArrayList<PeigCoreAuthVector>();

	private String aimUrl = null;

	private IdRecordStatusType idStatus = IdRecordStatusType.ID_RECORD_STATUS_UNKNOWN;

	/**
	 * Long.MIN_VALUE marks a birth time that has not been set; initLACIdRecord replaces it with
	 * the current UTC milliseconds.
	 */
	private long birthTimeStamp = Long.MIN_VALUE;
	
	private int swVersion = 0;

	private boolean enforcedHomeAimInitFlag = false;

	private boolean activeHomeAimReplicaSyncFlag = false;
	
	/**
	 * Stays at Long.MIN_VALUE until setReplicaSyncTimeStamp or unmap sets it.
	 */
	private long replicaSyncTimeStamp = Long.MIN_VALUE;
	
	public PeigCoreIdRecord() {
		
	}
	
	/**
	 * Returns a record with default field values; nothing is taken from this one.
	 */
	PeigCoreIdRecord newIdRecord() {
		return new PeigCoreIdRecord();
	}
	
	/**
	 * Key names written here must match those read in unmap. spid is stored through
	 * MapingUtils.asString and idStatus as its string value, so both round-trip as strings.
	 */
	@Override
	public void map(MappedObject mappedObject) {
		mappedObject.add("uid", uid);
		mappedObject.add("uidp", uidp);
		mappedObject.add("spid", MapingUtils.asString(spid));
		mappedObject.add("uidPublicKey", uidPublicKey);
		mappedObject.add("uidPrivateKey", uidPrivateKey);
		mappedObject.add("spPublicKey", spPublicKey);
		mappedObject.add("sProf", sProf);
		mappedObject.add("extData", extData);
		mappedObject.add("extProf", extProf);
		mappedObject.add("index", index);
		mappedObject.add("peigMgmt", peigMgmt);
		mappedObject.add("anticopyBuffer", anticopyBuffer);
		mappedObject.add("hwCheckBuffer", hwCheckBuffer);
		mappedObject.add("aimUrl", aimUrl);
		mappedObject.add("idStatus", idStatus.getValue());
		mappedObject.add("birthTimeStamp", birthTimeStamp);
		mappedObject.add("swVersion", swVersion);
		mappedObject.add("enforcedHomeAimInitFlag", enforcedHomeAimInitFlag);
		mappedObject.add("activeHomeAimReplicaSyncFlag", activeHomeAimReplicaSyncFlag);
		mappedObject.add("replicaSyncTimeStamp", replicaSyncTimeStamp);
	}

	/**
	 * Each getter falls back to the field's current value when its key is absent, so a partial map
	 * leaves the other fields unchanged. idStatus differs: a missing key yields
	 * ID_RECORD_STATUS_UNKNOWN, not the current status.
	 */
	@Override
	public void unmap(MappedObject mappedObject) {
		uid = mappedObject.getByteArray("uid", uid);
		uidp = mappedObject.getByteArray("uidp", uidp);
		spid = MapingUtils.asCharArray( mappedObject.getString("spid", MapingUtils.asString( spid)) );
		uidPublicKey = mappedObject.getByteArray("uidPublicKey", uidPublicKey);
		uidPrivateKey = mappedObject.getByteArray("uidPrivateKey", uidPrivateKey);
		spPublicKey = mappedObject.getByteArray("spPublicKey", spPublicKey);
		sProf = mappedObject.getObject("sProf", PeigCoreSecurityProfile.class, sProf);
		extData = mappedObject.getList("extData", PeigCoreExtObjectRecord.class, extData);
		extProf = mappedObject.getList("extProf", PeigCoreExtObjectProfile.class, extProf);
		index = mappedObject.getInt("index", index);
		peigMgmt = mappedObject.getObject("peigMgmt", PeigCorePeigManagementRecord.class, peigMgmt);
		anticopyBuffer = mappedObject.getList("anticopyBuffer", PeigCoreAuthVector.class, anticopyBuffer);
		hwCheckBuffer = mappedObject.getList("hwCheckBuffer", PeigCoreAuthVector.class, hwCheckBuffer);
		aimUrl  = mappedObject.getString("aimUrl", aimUrl);
		idStatus = IdRecordStatusType.create(mappedObject.getString("idStatus", IdRecordStatusType.ID_RECORD_STATUS_UNKNOWN.getValue()));
		birthTimeStamp = mappedObject.getLong("birthTimeStamp", birthTimeStamp);
		swVersion = mappedObject.getInt("swVersion", swVersion);
		enforcedHomeAimInitFlag = mappedObject.getBoolean("enforcedHomeAimInitFlag", enforcedHomeAimInitFlag);
		activeHomeAimReplicaSyncFlag = mappedObject.getBoolean("activeHomeAimReplicaSyncFlag", activeHomeAimReplicaSyncFlag);
		replicaSyncTimeStamp = mappedObject.getLong("replicaSyncTimeStamp", replicaSyncTimeStamp);
	}
	
	/**
	 * Generate ID - Record for required SPID
	 * @param sProf
	 * @param uidsp
	 * @param nspid
	 * @throws Exception 
	 */
	void initLACIdRecord(PeigCoreSecurityProfile sProf, byte[] uidsp, char[] nspid, byte[] nksps, int index, String aimUrl, PeigCoreMemory memory) throws Exception {
		
    	// modify security profile for absolute time stamps if necessary
    	this.sProf = PeigCoreMath.getAbsoluteTimeSecurityParameters(sProf);

		// The new privacy identifier is produced from the profile and the shared memory, then
		// combined with uidsp into the full uid below.
		uidp = PeigCoreMath.getNewUidP(sProf, memory);
			
		byte[] uidn = PeigCoreMath.getFullUid(uidp, uidsp, sProf);
		
		// Only AP_4_UKP, AP_5_UKP2 and AP_6_UKP3 are accepted. Any other method index throws
		// before uid, spid, index, status and birth time are set, while sProf and uidp have
		// already been assigned.
		switch (sProf.getMethodIndex()) {
			case AP_4_UKP:
			case AP_5_UKP2:
				{
					// Both UKP methods take the encoded public and private keys straight from the
					// generated pair.
					PeigEncodedKeyPair uiKeyPair = PeigCoreMath.getNewEncryptedKeyPair(sProf);
				
					uidPublicKey = uiKeyPair.getEncodedPublicKey();
		
					uidPrivateKey = uiKeyPair.getEncodedPrivateKey();
					
					spPublicKey = Arrays.clone(nksps);
				}
				break;

			case AP_6_UKP3:
				{
					// The Schnorr branch stores the public key through getEncoded(false) and the
					// secret key through toByteArray, so the two keys have different byte layouts
					// from the UKP branch.
					PeigCoreSchnorrKeyPair peigSchnorrKeyPair = PeigCoreMath.genKeyPair(sProf);

					uidPublicKey = peigSchnorrKeyPair.getPk().getEncoded(false);
					
					uidPrivateKey = peigSchnorrKeyPair.getSk().toByteArray();

					spPublicKey = Arrays.clone(nksps);
				}
				break;

			default:
				throw new UnsupportedOperationException(
				"PEIG Core - unsupported feature ");
		}

		// Identificator UID
		uid = new byte[sProf.getIdentificatorLength()];
			
		// get only required bytes;
		for (int i = 0; i < sProf.getIdentificatorLength(); i++) {
			// uidn must hold at least getIdentificatorLength bytes; with a length of 16 and a
			// 32-byte uidn, bytes 0 to 15 are kept and the remaining 16 dropped.
			uid[i] = uidn[i];
		}
		
		// create SPID
		spid = Arrays.clone(nspid);
		
		// remember index
		this.index = index;
		
		// store URL address for the AIM home server
		if (aimUrl == null) {
			this.aimUrl = null;
		} else {
			this.aimUrl = new String(aimUrl);
		}
	
		// id record is active
		idStatus = IdRecordStatusType.ID_RECORD_STATUS_ON;
		
		// create timestamp - creation ID time/date 
		birthTimeStamp = PeigCoreSystemIO.getInstance().getUtcCurrentTimeMillis();
		
	}
	
	/**
	 * Full removal: zeros the uid, marks the record REMOVED, removes the replica factor and
	 * browser controls for this spid, clears the replica sync flag and writes the record back.
	 * State changed before a failure is not restored.
	 */
	public void deleteIdRecord(PeigLocalFactorMain lfMain) throws Exception {
		
		if (uid != null) {
			for (int i = 0; i < uid.length; i++) {
				uid[i] = 0;
			}
		}
		
		// ID - Record is Deleted definitively
		idStatus = IdRecordStatusType.ID_RECORD_STATUS_REMOVED;
		
		// Remove SingleFactor Global cell information
		lfMain.getControl().removeMyReplicaFactor(this.getSpid(), this.getUid(), false);

		//  Remove the ID - Data - browser email address - notification address & SP link + Certificate & Message (if any exist)
		boolean isDelete = lfMain.getEngine().getPeigCore().getMemory().deleteBrowserControls(this.getSpid(), lfMain.getEngine().getIndex());
		
		// Remove AIM Computer parameters in memory
		this.setActiveHomeAimReplicaSyncFlag(false);
		
		// update meta information	
		if (isDelete == true) {
			// Runs only when deleteBrowserControls reported a deletion; the spid is passed as a
			// String built from the char array.
			lfMain.getEngine().getPeigCore().getIO().bcUpdateInfo(new String(this.spid), lfMain.getEngine().getIndex());
		}
		
		// refreshIdRecord must return 1; any other value throws com.dralenia's
		// UnsupportedOperationException after the uid and status have already changed.
		int stat = lfMain.getEngine().getPeigCore().getMemory().refreshIdRecord(this);

		if (stat == 1) {
		} else {
			throw new UnsupportedOperationException(
				"PEIG Core - unsupported feature ");
		}
	
	}
	
	/**
	 * Applies the same local changes as deleteIdRecord and writes them back, but leaves the
	 * replica factor, browser controls and meta info untouched.
	 */
	public void deleteIdRecordOnly(PeigLocalFactorMain lfMain) throws Exception {
		
		if (uid != null) {
			for (int i = 0; i < uid.length; i++) {
				uid[i] = 0;
			}
		}
		
		// ID - Record is Deleted definitively
		idStatus = IdRecordStatusType.ID_RECORD_STATUS_REMOVED;

		// Remove AIM Computer parameters in memory
		this.setActiveHomeAimReplicaSyncFlag(false);

		int stat = lfMain.getEngine().getPeigCore().getMemory().refreshIdRecord(this);

		if (stat == 1) {
		} else {
			throw new UnsupportedOperationException(
				"PEIG Core - unsupported feature ");
		}
		
	}
	
	
	/**
	 * Temporary removal: the status becomes TMP_REMOVED, the replica factor is removed with the
	 * flag true, the record is refreshed, and then memory is asked to clear the stored private
	 * key; each memory call must return 1.
	 */
	public void deleteTmpIdRecord(PeigLocalFactorMain lfMain) throws Exception {
		
		if (uid != null) {
			for (int i = 0; i < uid.length; i++) {
				uid[i] = 0;
			}
		}
		
		// ID - Record is Deleted temporary
		idStatus = IdRecordStatusType.ID_RECORD_STATUS_TMP_REMOVED;
		
		// Remove SingleFactor Global cell information
		lfMain.getControl().removeMyReplicaFactor(this.getSpid(), this.getUid(), true);
		
		int stat = lfMain.getEngine().getPeigCore().getMemory().refreshIdRecord(this);
		if (stat == 1) {
		} else {
			throw new UnsupportedOperationException(
				"PEIG Core - unsupported feature ");
		}
		
		// Reached only after a successful refresh, so a failed refresh also skips the key cleanup.
		stat = lfMain.getEngine().getPeigCore().getMemory().cleanPrivateKeyInIdRecord(this);
		if (stat == 1) {
		} else {
			throw new UnsupportedOperationException(
				"PEIG Core - unsupported feature ");
		}
		
	}

	/**
	 * Same steps as deleteTmpIdRecord except that the replica factor is left in place.
	 */
	public void deleteTmpIdRecordOnly(PeigLocalFactorMain lfMain) throws Exception {
		
		if (uid != null) {
			for (int i = 0; i < uid.length; i++) {
				uid[i] = 0;
			}
		}
		
		// ID - Record is Deleted temporary
		idStatus = IdRecordStatusType.ID_RECORD_STATUS_TMP_REMOVED;
				
		int stat = lfMain.getEngine().getPeigCore().getMemory().refreshIdRecord(this);
		if (stat == 1) {
		} else {
			throw new UnsupportedOperationException(
				"PEIG Core - unsupported feature ");
		}
		
		stat = lfMain.getEngine().getPeigCore().getMemory().cleanPrivateKeyInIdRecord(this);
		if (stat == 1) {
		} else {
			throw new UnsupportedOperationException(
				"PEIG Core - unsupported feature ");
		}
		
	}

	/**
	 * Compares via String.equalsIgnoreCase, so "SpA" matches "spa".
	 */
	boolean isSpidEqual(char[] nspid) {
		
		boolean result = false;
		if (new String(nspid).equalsIgnoreCase(new String(spid))) {
			result = true;
		}
		
		return result;
	}

	/**
	 * Returns the stored array itself; writing into it changes this record.
	 */
	public char[] getSpid() {
		return spid;
	}
	
	public void setSpid(char[] spid) {
		this.spid = Arrays.clone(spid);
	}

	/**
	 * Get UID
	 * 
	 * @return
	 */
	public byte[] getUid() {
		return uid;
	}

	/**
	 * Get UIDP - identifikator privacy
	 * 
	 * @return
	 */
	public byte[] getUidp() {
		return uidp;
	}

	public int getIndex() {
		return index;
	}
	
	public void setIndex(int index) {
		this.index = index;
	}
	
	/**
	 * Every accepted method yields the same spPublicKey field; the switch only rejects other
	 * method indices by throwing.
	 */
	public byte[] getSpEnPublicKey() {
		
		byte[] spEncPublic = null;
		
		switch (sProf.getMethodIndex()) {
		case AP_4_UKP:
		case AP_5_UKP2:
			{
				spEncPublic = spPublicKey;
			}
			break;
		case AP_6_UKP3:
			{
				spEncPublic = spPublicKey;
			}
			break;

		default:
			throw new UnsupportedOperationException(
			"PEIG Core - unsupported feature ");
		}
		return spEncPublic;
	}
	
	/**
	 * Returns the stored key without checking the method index, unlike getSpEnPublicKey.
	 */
	public byte[] getUidEnPublicKey() throws Exception {
		
		return uidPublicKey;
	}
	
	public PeigCoreSecurityProfile getSecurityProfile() {
		return sProf;
	}

	/**
	 * Appends both items at the same position in the parallel lists and always returns 1.
	 */
	public int addExObjectRecord(PeigCoreExtObjectRecord objectRecord, PeigCoreExtObjectProfile objectType) {

		int status = 1;
		
		extData.add(objectRecord);

		extProf.add(objectType);
		
		return status;
	}
	
	/**
	 * Looks the object up with POM_DELETE; a negative result returns 0 with nothing removed,
	 * otherwise both lists drop that position and 1 is returned.
	 */
	int deleteExtObjectRecord(char[] oName, EOPTypeName oType) {
		int index = PeigCoreMath.findExtObject(oName, oType, PeigObjectMethod.POM_DELETE, this);
		
		if (index < 0) {
			return 0;
		} else {
			extData.remove(index);
			extProf.remove(index);
			return 1;
		}
	}
	
	/**
	 * Saves the current lists as rollback state and installs new empty lists, so the saved lists
	 * stay intact. At most the one entry located below is carried over, and pending events for the
	 * engine's index are cleared. Always returns 1.
	 */
	synchronized int deleteAllExtObjectRecords(PeigCoreEngine engine) {

		rollBackExtData = this.extData;
		rollBackExtProf = this.extProf;
		
		// Searched before the lists are swapped, so this index refers to positions in the saved
		// rollback lists.
		int xObjectIndex = PeigCoreMath.findExtObject(null, EOPTypeName.EOP_TYPE_0_PEIG_MGMT, PeigObjectMethod.POM_IDENTITY_LINK, this);

		this.extData = new CopyOnWriteArrayList<PeigCoreExtObjectRecord>();
		this.extProf = new CopyOnWriteArrayList<PeigCoreExtObjectProfile>();
		
		engine.getPeigCore().getMemory().clearEvents(engine.getIndex());
		
		// Integer.MAX_VALUE is treated as no match and leaves both new lists empty; any other
		// value copies that one old pair in as the sole entry.
		if (xObjectIndex == Integer.MAX_VALUE) {
			// nothing
		} else {
			this.extData.add(rollBackExtData.get(xObjectIndex));
			this.extProf.add(rollBackExtProf.get(xObjectIndex));
		}
		
		return 1;
	}
	
	/**
	 * Reinstates the lists saved by the last deleteAllExtObjectRecords; the rollback fields keep
	 * pointing at those same lists afterwards.
	 */
	int rollBackAllExtObjectRecords() {
		this.extData = rollBackExtData;
		this.extProf = rollBackExtProf;
		
		return 1;
	}

	/**
	 * Puts the first saved management pair back. With saved [A, M_old, B] and current [X, M_new],
	 * current becomes [X, M_old]; with current empty it becomes [M_old]. Returns 0 when the saved
	 * lists are empty, hold no management entry, or the non-empty current lists hold none.
	 */
	int rollBackMgmtExtObjectRecords() {
		int oldIndex = -1;
		int newIndex = -1;
		
		if (rollBackExtProf.isEmpty()) {
			return 0;
		}
		
		// 1. look for old PEIG Management Object
		for (int i = 0; i < rollBackExtProf.size(); i++) {
			if (rollBackExtProf.get(i).getExtObjectType() == EOPTypeName.EOP_TYPE_0_PEIG_MGMT) {
				oldIndex = i;
				break;
			}
		}
		
		if (oldIndex == -1) {
			// not found
			return 0;
		} else {
			// 2. look for new PEIG Management Object
			if (this.getLastExtObjectIndex() >= 0) {
				// Only the first management entry in the current lists is replaced; later ones
				// stay.
				for (int i = 0; i < extProf.size(); i++) {
					if (extProf.get(i).getExtObjectType() == EOPTypeName.EOP_TYPE_0_PEIG_MGMT) {
						newIndex = i;
						break;
					}
				}
				if (newIndex == -1) {
					// not found
					return 0;
				} else {
					setExtObjectRecord(rollBackExtData.get(oldIndex), newIndex);
					setExtObjectProfile(rollBackExtProf.get(oldIndex), newIndex);
				}
			} else {
				// there is nothing proceed, roll back old Management Object
				this.extData.add(rollBackExtData.get(oldIndex));
				this.extProf.add(rollBackExtProf.get(oldIndex));
			}
		}
		
		return 1;
	}


	/**
	 * Returns null instead of throwing when the index is below 0 or at or beyond the list size.
	 */
	public PeigCoreExtObjectRecord getExtObjectRecord(int oIndex) {
		if (oIndex < 0) {
			return null;
		}
		if (oIndex >= extData.size()) {
			return null;
		}
		return extData.get(oIndex);
	}
	
	/**
	 * Yields -1 when there are no extension objects.
	 */
	public int getLastExtObjectIndex() {
		return (extData.size() - 1);
	}
	
	void setExtObjectRecord(PeigCoreExtObjectRecord extData, int oIndex) {	
		this.extData.set(oIndex, extData);
	}
	
	/**
	 * Copies this record's extension pairs into the given record and returns it. When this record
	 * has none, the argument comes back unchanged rather than cleared. The pairs are shared as the
	 * same object references.
	 */
	PeigCoreIdRecord copyExtObjectRecords(PeigCoreIdRecord src) {
		if (this.extData.isEmpty()) {
			return src;
		}
		src.extData.clear();
		src.extProf.clear();
		for (int i = 0; i < extData.size(); i++) {
			src.extData.add(this.extData.get(i));
			src.extProf.add(this.extProf.get(i));
		}
		return src;
	}

	
	/**
	 * Returns null for an index at or beyond the list size.
	 */
	public PeigCoreExtObjectProfile getExtObjectProfile(int oIndex) {
		if (oIndex >= extProf.size()) {
			return null;
		}
		return extProf.get(oIndex);
	}
	
	
	
	void setExtObjectProfile(PeigCoreExtObjectProfile extProf, int oIndex) {
		this.extProf.set(oIndex, extProf);
	}

	/**
	 * Encryption and verification use the service provider public key, while decryption, signing
	 * and the Schnorr proof use this identity's private key; all follow the stored security
	 * profile.
	 */
	byte[] doUkpEncryptMessage(byte[] message) throws Exception {

		return PeigCoreMath.doUkpEncryptMessage(message, spPublicKey, sProf);
	}
	
	byte[] doUkpDecryptMessage(byte[] message) throws Exception {

		return PeigCoreMath.doUkpDecryptMessage(message, uidPrivateKey, sProf);
	}
	
	byte[] doUkpSign(byte[] message) throws Exception {
		
		return PeigCoreMath.doUkpSign(message, uidPrivateKey, sProf);
	}
	
	boolean doUkpVerify(byte[] message, byte[] signature) throws Exception {

		return PeigCoreMath.doUkpVerify(message, signature, spPublicKey, sProf);
	}
	
	void setPeigMgmt(PeigCorePeigManagementRecord peigMgmt) {
		this.peigMgmt = peigMgmt;
	}

	PeigCorePeigManagementRecord getPeigMgmt() {
		return peigMgmt;
	}
	
	void setAnticopyBuffer(List<PeigCoreAuthVector> anticopyBuffer) {
		this.anticopyBuffer = anticopyBuffer;
	}
	
	public List<PeigCoreAuthVector> getAnticopyBuffer() {
		return anticopyBuffer;
	}
	
	void setHwCheckBuffer(List<PeigCoreAuthVector> hwCheckBuffer) {
		this.hwCheckBuffer = hwCheckBuffer;
	}

	public List<PeigCoreAuthVector> getHwCheckBuffer() {
		return hwCheckBuffer;
	}
	
	public String getAimUrl() {
		return aimUrl;
	}
	
	/**
	 * A null argument clears the stored address.
	 */
	public void setAimUrl(String aimUrl) {
		if (aimUrl == null) {
			this.aimUrl = null;
		} else {
			this.aimUrl = new String(aimUrl);
		}
	}
	
	public void updateAimUrl(String aimUrl) {

		if (aimUrl == null) {
			return;
		}
		
		if (this.aimUrl == null) {
			this.aimUrl = new String(aimUrl);
		} else if (aimUrl.equalsIgnoreCase(this.aimUrl) == false) {
			this.aimUrl = new String(aimUrl);
		}
	}

	public IdRecordStatusType getIdStatus() {
		return idStatus;
	}
	
	public void setIdStatus(IdRecordStatusType idStatus) {
		this.idStatus = idStatus;
	}

	List<PeigCoreExtObjectProfile> getRollBackExtProf() {
		return rollBackExtProf;
	}

	public long getBirthTimeStamp() {
		return birthTimeStamp;
	}

	public void setBirthTimeStamp(long birthTimeStamp) {
		this.birthTimeStamp = birthTimeStamp;
	}
	
	int getSwVersion() {
		return swVersion;
	}
	
	void setSwVersion(int swVersion) {
		this.swVersion = swVersion;
	}
	
	public void setsProf(PeigCoreSecurityProfile sProf) {
		this.sProf = sProf;
	}

	/**
	 * Builds the KDF result from the given values and the service provider public key;
	 * doUkpVerifyFINAL then takes such a result and reads its T_v value.
	 */
	public PeigCoreSchnorr_KDF doUkpVerifyKDF(byte[] schnorrE, byte[] aimSig, BigInteger r) throws Exception  {

		return PeigCoreMath.schnorrSig_KDF(schnorrE, aimSig, r, spPublicKey, sProf);
	}

	public boolean doUkpVerifyFINAL(byte[] Y, byte[] schnorrE, PeigCoreSchnorr_KDF peigCoreSchnorr_KDF) throws Exception  {
		
		return PeigCoreMath.schnorrSigVerify(schnorrE, peigCoreSchnorr_KDF.getT_v(), Y, sProf);
	}
	
	public PeigCoreSchnorrPeigProof doSchnorrPeigProof(byte[] Z, BigInteger r) throws Exception  {

		return PeigCoreMath.schnorrPeigProof(Z, r, uidPrivateKey, sProf);
	}

	/**
	 * Drops only the reference to the private key bytes; later sign, decrypt and proof calls then
	 * pass null on to PeigCoreMath.
	 */
	public void resetPrivateKey() {
		uidPrivateKey = null;
	}

	boolean isEnforcedHomeAimInitFlag() {
		return enforcedHomeAimInitFlag;
	}

	void setEnforcedHomeAimInitFlag(boolean init) {
		this.enforcedHomeAimInitFlag = init;
	}


	public boolean isActiveHomeAimReplicaSyncFlag() {
		return activeHomeAimReplicaSyncFlag;
	}

	public void setActiveHomeAimReplicaSyncFlag(boolean activeHomeAimReplicaSyncFlag) {
		this.activeHomeAimReplicaSyncFlag = activeHomeAimReplicaSyncFlag;
	}

	public long getReplicaSyncTimeStamp() {
		return replicaSyncTimeStamp;
	}
	
	
	public void setReplicaSyncTimeStamp(long replicaSyncTimeStamp) {
		this.replicaSyncTimeStamp = replicaSyncTimeStamp;
	}

}
