/*
 * Serializable browser-control record with value, id and URL strings, a char-array identifier, an
 * index and a version, all mapped to and from a MappedObject under fixed keys. The char array goes
 * through MapingUtils, becoming a string for mapping and a char array again on unmapping.
 */
package com.dralenia.env;

import com.dralenia.mapping.Mapable;
import com.dralenia.mapping.MapingUtils;
import com.dralenia.mapping.MappedObject;
import com.dralenia.tools.Arrays;

import java.io.Serializable;

public class BrowserControlSet implements Serializable, Mapable {

	private static final long serialVersionUID = 1729919294753469085L;
	private String bcValue;
	private String bcId;
	private String bcUrl;
	private char[] bcSpid = null;
	private int index = 0;
	private int version = 0;

	public BrowserControlSet() {
		super();
	}

	/**
	 * Sets only the three strings through their setters, so bcSpid, index and version keep their
	 * defaults of null, 0 and 0.
	 */
	public BrowserControlSet(String bcValue, String bcId, String bcUrl) {
		setBcValue(bcValue);
		setBcId(bcId);
		setBcUrl(bcUrl);
	}

	@Override
	public void map(MappedObject mappedObject) {
		mappedObject.add("bcValue", bcValue);
		mappedObject.add("bcId", bcId);
		mappedObject.add("bcUrl", bcUrl);
		mappedObject.add("bcSpid", MapingUtils.asString(bcSpid));
		mappedObject.add("index", index);
		mappedObject.add("version", version);
	}

	@Override
	public void unmap(MappedObject mappedObject) {
		// Every key falls back to the field's current value, so unmapping from an object that
		// lacks a key leaves that field as it was.
		bcValue = mappedObject.getString("bcValue", bcValue);
		bcId = mappedObject.getString("bcId", bcId);
		bcUrl = mappedObject.getString("bcUrl", bcUrl);
		// The current bcSpid is turned into a string only to serve as the fallback, and the string
		// that is read is converted back to a char array.
		bcSpid = MapingUtils.asCharArray(mappedObject.getString("bcSpid", MapingUtils.asString(bcSpid)));
		index = mappedObject.getInt("index", index);
		version = mappedObject.getInt("version", version);
	}

	public String getBcValue() {
		return bcValue;
	}

	public void setBcValue(String bcValue) {
		this.bcValue = bcValue;
	}

	public String getBcId() {
		return bcId;
	}

	public void setBcId(String bcId) {
		this.bcId = bcId;
	}

	public String getBcUrl() {
		return bcUrl;
	}

	public void setBcUrl(String bcUrl) {
		this.bcUrl = bcUrl;
	}

	/**
	 * Returns the stored array itself, so changes the caller makes to it change this object.
	 */
	public char[] getBcSpid() {
		return bcSpid;
	}

	public void setBcSpid(char[] bcSpid) {
		this.bcSpid = Arrays.clone(bcSpid);
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		// Only the length of bcValue is printed, so its content never appears in the string; a
		// null value prints as null.
		if (bcValue != null) {
			builder.append("BrowserControlSet [bcValue(length)=");
			builder.append(bcValue.length());
		} else {
			builder.append("BrowserControlSet [bcValue=null");
		}
		builder.append(", bcId=");
		builder.append(bcId);
		builder.append(", bcUrl=");
		builder.append(bcUrl);
		builder.append("]");
		return builder.toString();
	}

}
