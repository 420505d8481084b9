/*
 * Holds one user's local factor state: the factor records, a shared secret with its id and an
 * archive list, home and replica provider identities and URLs, and a transient list of temporary
 * records. map and unmap move the persistent fields through a MappedObject. The lists start as
 * CopyOnWriteArrayList, so they can be iterated while other threads add or remove entries.
 */
package com.dralenia.peig_core.local_factor;

import com.dralenia.mapping.Mapable;
import com.dralenia.mapping.MappedObject;
import com.dralenia.peig_core.enums.ReplicaType;
import com.dralenia.tools.Arrays;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;


public class PeigLocalFactorMemRecord implements Serializable, Mapable {
	
	private static final long serialVersionUID = 4213750748927484450L;
	
	private int userId;
	private List<PeigLocalFactorBaseRecord> lfRecord = new CopyOnWriteArrayList<>();
	private byte [] peigSharedSecret = null;
	/**
	 * Long.MIN_VALUE until a secret id is set or mapped.
	 */
	private long peigSharedSecretId = Long.MIN_VALUE;
	/**
	 * Marked transient and left out of map, so neither Java serialization nor mapping keeps it.
	 * After Java deserialization this field is null, not an empty list, until setTmpLfRecord is
	 * called.
	 */
	private transient List<PeigLocalFactorTemporaryBaseRecord> tmpLfRecord = new CopyOnWriteArrayList<>();
	private char [] homeSpid = null;
	private String homeAimR3Url = null;
	private String homeAimGuiUrl = null;
	private char [] replicaAimSpid = null;
	private ReplicaType replicaType = ReplicaType.REPLICA_TYPE_UNKNOWN;
	private List<PeigLocalFactorSecretArchiveRecord> peigSharedSecretArchive = new CopyOnWriteArrayList<>();

	public PeigLocalFactorMemRecord() {
		super();
	}

	@Override
	public void map(MappedObject mappedObject) {
		
		mappedObject.add("userId", userId);
		mappedObject.add("lfRecord", lfRecord);
		mappedObject.add("peigSharedSecret", peigSharedSecret);
		mappedObject.add("homeSpid", homeSpid);
		// Stored under the key homeAimUrl rather than the field name. unmap reads the same key, so
		// the two must change together.
		mappedObject.add("homeAimUrl", homeAimR3Url);
		mappedObject.add("homeAimGuiUrl", homeAimGuiUrl);
		mappedObject.add("replicaAimSpid", replicaAimSpid);
		// Written as its string value and rebuilt by ReplicaType.create in unmap.
		mappedObject.add("replicaType", replicaType.getStringValue());
		mappedObject.add("peigSharedSecretId", peigSharedSecretId);
		// The archive entry is written only when the list is not null.
		if(peigSharedSecretArchive != null) mappedObject.add("peigSharedSecretArchive", peigSharedSecretArchive);
	}

	@Override
	public void unmap(MappedObject mappedObject) {
		
		userId = mappedObject.getInt("userId", userId);
		// Each read passes the current field value as the default argument, and lists are read
		// through getList with their element class.
		lfRecord = mappedObject.getList("lfRecord", PeigLocalFactorBaseRecord.class, lfRecord);
		peigSharedSecret = mappedObject.getByteArray("peigSharedSecret", peigSharedSecret);
		homeSpid = mappedObject.getCharArray("homeSpid", homeSpid);
		homeAimR3Url = mappedObject.getString("homeAimUrl", homeAimR3Url);
		homeAimGuiUrl = mappedObject.getString("homeAimGuiUrl", homeAimGuiUrl);
		replicaAimSpid = mappedObject.getCharArray("replicaAimSpid", replicaAimSpid);
		String tmp =  mappedObject.getString("replicaType", replicaType.getStringValue());
		replicaType = ReplicaType.create(tmp);
		userId = mappedObject.getInt("userId", userId);
		peigSharedSecretId = mappedObject.getLong("peigSharedSecretId", peigSharedSecretId);
		peigSharedSecretArchive = mappedObject.getList("peigSharedSecretArchive", PeigLocalFactorSecretArchiveRecord.class, peigSharedSecretArchive);
	}
	
	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}
	
	/**
	 * Returns the live list itself, so callers change this record's factors in place.
	 */
	public synchronized List<PeigLocalFactorBaseRecord> getLFRecord() {
		return lfRecord;
	}
	
	public void setLFRecord(List<PeigLocalFactorBaseRecord> lfRecord) {
		this.lfRecord = lfRecord;
	}
	
	public byte [] getPeigSharedSecret() {
		return peigSharedSecret;
	}

	public void setPeigSharedSecret(byte [] peigSharedSecret) {
		// Passed through Arrays.clone before it is stored, while the getter hands out the stored
		// array.
		this.peigSharedSecret = Arrays.clone(peigSharedSecret);
	}
	
	void setTmpLfRecord(List<PeigLocalFactorTemporaryBaseRecord> tmpLf) {
		tmpLfRecord = tmpLf;
	}
	
	List<PeigLocalFactorTemporaryBaseRecord> getTmpLfRecord() {
		return tmpLfRecord;
	}

	/**
	 * This method returns National SPID
	 */
	public char [] getHomeSpid() {
		return homeSpid;
	}

	/**
	 * This method sets National SPID
	 */
	public void setHomeSpid(char [] homeSpid) {
		this.homeSpid = Arrays.clone(homeSpid);
	}

	public String getHomeAimR3Url() {
		return homeAimR3Url;
	}

	public void setHomeAimR3Url(String homeAimR3Url) {
		// new String creates a distinct String object holding the same text, and null stays null.
		if(homeAimR3Url == null) this.homeAimR3Url = null;
		else this.homeAimR3Url = new String(homeAimR3Url);
	}

	public String getHomeAimGuiUrl() {
		return homeAimGuiUrl;
	}

	public void setHomeAimGuiUrl(String homeAimGuiUrl) {
		if(homeAimGuiUrl == null) this.homeAimGuiUrl = null;
		else this.homeAimGuiUrl = new String(homeAimGuiUrl);
	}

	char [] getReplicaAimSpid() {
		return replicaAimSpid;
	}

	public void setReplicaAimSpid(char [] replicaAimSpid) {
		if(replicaAimSpid == null) this.replicaAimSpid = null;
		else this.replicaAimSpid = Arrays.clone(replicaAimSpid);
	}

	ReplicaType getReplicaType() {
		return replicaType;
	}

	void setReplicaType(ReplicaType replicaType) {
		this.replicaType = replicaType;
	}

	public long getPeigSharedSecretId() {
		return peigSharedSecretId;
	}

	public void setPeigSharedSecretId(long peigSecretId) {
		this.peigSharedSecretId = peigSecretId;
	}

	List<PeigLocalFactorSecretArchiveRecord> getPeigSharedSecretArchive() {
		return peigSharedSecretArchive;
	}

	/**
	 * Appends to whatever list the initializer or unmap left in the field;
	 * clearPeigSharedSecretArchive empties that same list.
	 */
	void addPeigSharedSecretArchiveItem(PeigLocalFactorSecretArchiveRecord peigSharedSecretArchive) {
		this.peigSharedSecretArchive.add(peigSharedSecretArchive);
	}
	
	void clearPeigSharedSecretArchive() {
		peigSharedSecretArchive.clear();
	}
	
}
