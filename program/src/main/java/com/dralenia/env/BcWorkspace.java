/*
 * Serializable workspace record with an identifier, a proofing number, a version and a list of
 * BrowserControlSet entries. map writes all four under fixed keys and unmap reads them back from a
 * MappedObject.
 */
package com.dralenia.env;

import com.dralenia.mapping.Mapable;
import com.dralenia.mapping.MappedObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BcWorkspace implements Serializable, Mapable {

	private static final long serialVersionUID = 1L;

	private String spid;
	private int proofing = 0;
	/**
	 * -1 is both the starting version and the value unmap uses when the key is absent, so a
	 * workspace never given a version reads back as -1.
	 */
	private int version = -1;
	private List<BrowserControlSet> browserControlSet = new ArrayList<>();

	public String getSpid() {
		return spid;
	}

	public void setSpid(String spid) {
		this.spid = spid;
	}

	public int getProofing() {
		return proofing;
	}

	public void setProofing(int proofing) {
		this.proofing = proofing;
	}

	public List<BrowserControlSet> getBrowserControlSet() {
		return browserControlSet;
	}

	/**
	 * Stores the caller's list itself, so later changes to that list show through
	 * getBrowserControlSet.
	 */
	public void setBrowserControlSet(List<BrowserControlSet> x) {
		this.browserControlSet = x;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	@Override
	public void map(MappedObject mappedObject) {
		mappedObject.add("browserControlSet", browserControlSet);
		mappedObject.add("spid", spid);
		mappedObject.add("proofing", proofing);
		mappedObject.add("version", version);
	}

	@Override
	public void unmap(MappedObject mappedObject) {
		browserControlSet = mappedObject.getList("browserControlSet", BrowserControlSet.class);
		// Here the fallbacks are fixed defaults (null, 0 and -1), not the fields' current values,
		// so a missing key resets the field.
		spid = mappedObject.getString("spid", null);
		proofing = mappedObject.getInt("proofing", (Integer) 0);
		version = mappedObject.getInt("version", (Integer) (-1));
	}
}
