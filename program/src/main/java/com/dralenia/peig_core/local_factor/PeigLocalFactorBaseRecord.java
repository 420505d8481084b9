/*
 * Holds one local factor's persisted state: ids, display name, technology, a list of per-provider
 * records and timing fields. map and unmap move these fields to and from a MappedObject under
 * fixed keys. Provider records are found by spid alone or by spid plus auth vector type, merged or
 * appended by addSpRecord, and cleared in place by removeRf. Integer.MIN_VALUE marks an unset
 * reference id, alternative factor or index, and Long.MIN_VALUE an unset verification time.
 */
package com.dralenia.peig_core.local_factor;

import com.dralenia.mapping.Mapable;
import com.dralenia.mapping.MappedObject;
import com.dralenia.peig_core.enums.AuthVectorType;
import com.dralenia.peig_core.enums.LocalFactorTechnology;
import com.dralenia.tools.Arrays;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PeigLocalFactorBaseRecord implements Serializable, Mapable {
	
	private static final long serialVersionUID = -4334279860309864570L;

	private String lfId;
	private String lfDisplayName;
	private String lfInternalId = null;
	/**
	 * Written to the mapping as its int value and rebuilt through LocalFactorTechnology.create on
	 * unmap.
	 */
	private LocalFactorTechnology localFactorTechnologyIndex=LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_UNKNOWN;
	private List<PeigLocalFactorProviderRecord>  spRecord=new ArrayList<>();
	/**
	 * Integer.MIN_VALUE means no alternative factor has been set.
	 */
	private int alternativeLf=Integer.MIN_VALUE;
	/**
	 * Stays Long.MIN_VALUE until setSuccessVerificationTime is called or a mapped value is read.
	 */
	private long successVerificationTime = Long.MIN_VALUE;
	
	public PeigLocalFactorBaseRecord() {
	}

	/**
	 * The technology enum is written as an int so unmap can rebuild it, and the provider list is
	 * handed over as a whole.
	 */
	@Override
	public void map(MappedObject mappedObject) {
		
		mappedObject.add("lfId", lfId);
		mappedObject.add("lfDisplayName", lfDisplayName);
		mappedObject.add("lfInternalId", lfInternalId);
		mappedObject.add("localFactorTechnologyIndex", localFactorTechnologyIndex.getIntValue());
		mappedObject.add("spRecord", spRecord);
		mappedObject.add("alternativeLf", alternativeLf);
		mappedObject.add("successVerificationTime", successVerificationTime);
	}

	@Override
	public void unmap(MappedObject mappedObject) {
		
		// Each read passes the current field value as the default argument. The exception is
		// lfInternalId, which defaults to null so that the lfHashHelp key is tried next when the
		// first read yields null.
		lfId = mappedObject.getString("lfId", lfId);
		lfDisplayName = mappedObject.getString("lfDisplayName", lfDisplayName);
		lfInternalId = mappedObject.getString("lfInternalId", null);
		if(lfInternalId == null)
			lfInternalId = mappedObject.getString("lfHashHelp", null);
		int tmpIndex = mappedObject.getInt("localFactorTechnologyIndex", localFactorTechnologyIndex.getIntValue());
		localFactorTechnologyIndex = LocalFactorTechnology.create(tmpIndex);
		spRecord = mappedObject.getList("spRecord", PeigLocalFactorProviderRecord.class, spRecord);
		alternativeLf = mappedObject.getInt("alternativeLf", alternativeLf);
		successVerificationTime = mappedObject.getLong("successVerificationTime", successVerificationTime);
	}
	
	/**
	 * Replaces the list reference itself, so the caller's list becomes this record's list.
	 */
	void setSpRecord(List<PeigLocalFactorProviderRecord> spRecord) {
		this.spRecord=spRecord;
	}
	/**
	 * Returns the live list, so callers' changes alter this record.
	 */
	public List<PeigLocalFactorProviderRecord> getSpRecordList() {
		return this.spRecord;
	}
	
	
	/**
	 * Linear scan returning the first record whose spid matches by Arrays.areEqual and whose auth
	 * vector type is the same constant compared with ==. It returns null when nothing matches.
	 */
	public PeigLocalFactorProviderRecord getSpRecordBySpid(char[] spid, AuthVectorType authVectorType) {
		
		if(spRecord.isEmpty()) return null;
				for (int i = 0; i < spRecord.size(); i++) {
					if(Arrays.areEqual(spid, spRecord.get(i).getSpid()) && spRecord.get(i).getAuthVectorType() == authVectorType)
						return spRecord.get(i);
				}
		return null;
	}
	
	/**
	 * Uses the same match rule but yields the position, for use with getSpRecord, removeSpRecord
	 * or removeRf. Not found is Integer.MIN_VALUE rather than -1, so callers must test for it
	 * before indexing.
	 */
	public int getSpRecordIndexBySpid(char[] spid, AuthVectorType authVectorType) {
		
		if(spRecord.isEmpty()) return Integer.MIN_VALUE;
				for (int i = 0; i < spRecord.size(); i++) {
					if(Arrays.areEqual(spid, spRecord.get(i).getSpid()) && spRecord.get(i).getAuthVectorType() == authVectorType)
						return i;
				}
		return Integer.MIN_VALUE;
	}
	
	/**
	 * Matches on spid only, so it is true if a record of any auth vector type exists for that
	 * spid.
	 */
	public boolean isSpRecordBySpid(char[] spid) {
		
		if(spRecord.isEmpty()) return false;
				for (int i = 0; i < spRecord.size(); i++) {
					if(Arrays.areEqual(spid, spRecord.get(i).getSpid()))
						return true;
				}
		return false;
	}
	
	/**
	 * Only the first record with an equal spid is handled, whatever its auth vector type.
	 * newSpRecord itself is appended only when no spid matches.
	 */
	public void addSpRecord(PeigLocalFactorProviderRecord newSpRecord, boolean isReinit) {
			for (PeigLocalFactorProviderRecord item : spRecord) {
				if(Arrays.areEqual(item.getSpid(), newSpRecord.getSpid())){
					// An AUTH_VECTOR_UNUSED slot takes every listed field from newSpRecord. Its
					// revoked id and uid are left untouched.
					if(item.getAuthVectorType() == AuthVectorType.AUTH_VECTOR_UNUSED) {
						item.setAimUrl(newSpRecord.getAimUrl());
						item.setAuthVectorType(newSpRecord.getAuthVectorType());
						item.setExtObjectType(newSpRecord.getExtObjectType());
						item.setLocalFactorType(newSpRecord.getLocalFactorType());
						item.setReferenceAuthValue(newSpRecord.getReferenceAuthValue());
						item.setReferenceId(newSpRecord.getReferenceId());
						item.setNewReferenceAuthValue(newSpRecord.getNewReferenceAuthValue());
						item.setNewReferenceId(newSpRecord.getNewReferenceId());
						item.setNewReferenceTimeStamp(newSpRecord.getNewReferenceTimeStamp());;
						item.setLastLfChangeTimeStamp(newSpRecord.getLastLfChangeTimeStamp());
						item.setLocalFactorBufferTime(newSpRecord.getLocalFactorBufferTime());
						
					}
					else if ((item.getRevokedRfId() != Integer.MIN_VALUE && item.getReferenceId() == Integer.MIN_VALUE && item.getReferenceAuthValue() == null) || isReinit ) {
						// This branch is taken for a record left by a permanent removeRf (revoked
						// id set, reference id MIN_VALUE, auth value null), or whenever isReinit
						// is true. Only the reference auth value, the reference id and the
						// new-reference timestamp are replaced; the rest is kept.
						item.setReferenceAuthValue(newSpRecord.getReferenceAuthValue());
						item.setReferenceId(newSpRecord.getReferenceId());
						item.setNewReferenceTimeStamp(newSpRecord.getNewReferenceTimeStamp());
					} else if((item.getRevokedRfId() == Integer.MIN_VALUE && item.getReferenceId() == Integer.MIN_VALUE && item.getNewReferenceId() == Integer.MIN_VALUE && item.getReferenceAuthValue() == null && item.getNewReferenceAuthValue() == null)) {
						// This branch is taken for a record that is fully empty with no revoked
						// id, exactly what a temporary removeRf leaves. All fields are copied, as
						// in the unused case.
						item.setAimUrl(newSpRecord.getAimUrl());
						item.setAuthVectorType(newSpRecord.getAuthVectorType());
						item.setExtObjectType(newSpRecord.getExtObjectType());
						item.setLocalFactorType(newSpRecord.getLocalFactorType());
						item.setReferenceAuthValue(newSpRecord.getReferenceAuthValue());
						item.setReferenceId(newSpRecord.getReferenceId());
						item.setNewReferenceAuthValue(newSpRecord.getNewReferenceAuthValue());
						item.setNewReferenceId(newSpRecord.getNewReferenceId());
						item.setNewReferenceTimeStamp(newSpRecord.getNewReferenceTimeStamp());
						item.setLastLfChangeTimeStamp(newSpRecord.getLastLfChangeTimeStamp());
						item.setLocalFactorBufferTime(newSpRecord.getLocalFactorBufferTime());
						
					} else {
						// Any other existing record for this spid, such as one still holding a
						// reference, is rejected rather than overwritten.
						throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
					}                                   
					// Returning here skips the append, so this call never adds a second record for
					// a spid already present.
					return;
				}
			}
		spRecord.add(newSpRecord);
	}
	public PeigLocalFactorProviderRecord getSpRecord(int i) {
		return spRecord.get(i);
	}
	/**
	 * Later records shift down, so positions taken earlier from getSpRecordIndexBySpid may then
	 * point at a different record.
	 */
	public PeigLocalFactorProviderRecord removeSpRecord(int i) {
		return spRecord.remove(i);
	}

	void setLfId(String lfId) {
		this.lfId=lfId;
	}
	
	public String getLfId() {
		return lfId;
	}
	
	void setLocalFactorTechnologyIndex(LocalFactorTechnology localFactorTechnologyIndex) {
		this.localFactorTechnologyIndex = localFactorTechnologyIndex;
	}
	
	public LocalFactorTechnology getLocalFactorTechnologyIndex() {
		return localFactorTechnologyIndex;
	}

	public String getLfDisplayName() {
		return lfDisplayName;
	}

	void setLfDisplayName(String lfDisplayName) {
		this.lfDisplayName = lfDisplayName;
	}

	public int getAlternativeLf() {
		return alternativeLf;
	}

	void setAlternativeLf(int alternativeLf) {
		this.alternativeLf = alternativeLf;
	}

	public String getLfInternalId() {
		return lfInternalId;
	}

	void setLfInternalId(String lfInternalId) {
		this.lfInternalId = lfInternalId;
	}

	/**
	 * Does nothing when the reference id is already MIN_VALUE. A temporary removal also clears the
	 * revoked id and uid, so addSpRecord later refills every field. A permanent removal moves the
	 * reference id and the given uid into the revoked fields, which addSpRecord's second branch
	 * then detects.
	 */
	void removeRf(int i, byte [] uid, boolean isTmpRemove){
		if(spRecord.get(i).getReferenceId() == Integer.MIN_VALUE)
				return;		
		if(isTmpRemove) {
			spRecord.get(i).setRevokedRfId(Integer.MIN_VALUE);
			spRecord.get(i).setRevokedRfUid(null);
			spRecord.get(i).setReferenceId(Integer.MIN_VALUE);
			spRecord.get(i).setNewReferenceId(Integer.MIN_VALUE);
			spRecord.get(i).setReferenceAuthValue(null);
			spRecord.get(i).setNewReferenceAuthValue(null);
		} else {
			// Reads the reference id before the line below resets it; swapping the two lines would
			// store MIN_VALUE as the revoked id.
			spRecord.get(i).setRevokedRfId( spRecord.get(i).getReferenceId());
			spRecord.get(i).setRevokedRfUid(uid);
			spRecord.get(i).setReferenceId(Integer.MIN_VALUE);
			spRecord.get(i).setNewReferenceId(Integer.MIN_VALUE);
			spRecord.get(i).setReferenceAuthValue(null);
			spRecord.get(i).setNewReferenceAuthValue(null);
		}
		
	}
	/**
	 * True only when both reference ids are MIN_VALUE and both auth values are null. Revoked
	 * fields are ignored, so the result of either kind of removeRf counts as removed.
	 */
	public static boolean isRemovedRf(PeigLocalFactorProviderRecord plfpr) {
		if(plfpr.getReferenceId() != Integer.MIN_VALUE)
			return false;
		if(plfpr.getNewReferenceId() != Integer.MIN_VALUE)
			return false;
		if(plfpr.getReferenceAuthValue() != null)
			return false;
		if(plfpr.getNewReferenceAuthValue() != null)
			return false;
		return true;
	}

	public long getSuccessVerificationTime() {
		return successVerificationTime;
	}
	public void setSuccessVerificationTime(long successVerificationTime) {
		this.successVerificationTime = successVerificationTime;
	}
}
