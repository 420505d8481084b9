package com.dralenia.peig_core;

import com.dralenia.mapping.Mapable;
import com.dralenia.mapping.MapingUtils;
import com.dralenia.mapping.MappedObject;

import java.io.Serializable;

/**
 * This class contains brief information about an event (i.e. sync result).
 * 
 */
public class PeigCoreEventRecord implements Serializable, Mapable {

	/**
	 * Enumerator of event types. The types are named after function executed.
	 * 
	 */
	public enum PeigCoreEventType {
		PEIG_EVENT_TYPE_UNKNOWN("UNKNOWN"),
		PEIG_EVENT_TYPE_AIM_DELETE("AIM_DELETE"),
		PEIG_EVENT_TYPE_LF_SYNC("LF_SYNC"),
		PEIG_EVENT_TYPE_PEIG_REFRESH_SYNC("PEIG_REFRESH_SYNC"),
		PEIG_EVENT_TYPE_BROWSER_CONTROL_SYNC("BROWSER_CONTROL_SYNC"),
		PEIG_EVENT_TYPE_BROWSER_VARIABLE_SYNC("BROWSER_VARIABLE_SYNC"),
		PEIG_EVENT_TYPE_BROWSER_CSS_SYNC("BROWSER_CSS_SYNC"),
		/**
		 * These strings, not the constant names, are what map() writes and create() matches.
		 * Changing one makes records stored under the old value read back as
		 * PEIG_EVENT_TYPE_UNKNOWN.
		 */
		PEIG_EVENT_TYPE_REDUNDANT_HOMEAIM_SYNC("PEIG_REDUNDANT_HOMEAIM_SYNC");
		
	    private String value; 
	    private PeigCoreEventType(String value)
	    {
	    	this.value = value; 
	    }
	    
	    private String getValue()
	    {
	    	return value;
	    }
	    
	    // Case-insensitive lookup by value; unknown or null text gives PEIG_EVENT_TYPE_UNKNOWN.
	    private static PeigCoreEventType create(String text)
	    {
	    	if (text != null) {
	    	    for (PeigCoreEventType x : PeigCoreEventType.values()) {
	    	        if (text.equalsIgnoreCase(x.getValue())) {
	    	            return x;
	    	        }
	    	    }
	    	}
	        return PEIG_EVENT_TYPE_UNKNOWN;
	    }		
	};

	private static final long serialVersionUID = -7384546614073599361L;

	private char[] id;
	private char[] spid;
	private long timeStamp = Long.MIN_VALUE;
	private int index = 0;
	private PeigCoreEventType type = PeigCoreEventType.PEIG_EVENT_TYPE_UNKNOWN;
	private boolean confirmed = false;

	/**
	 * Constructor.
	 * 
	 * @param id
	 *            ID of the record stored.
	 * @param timeStamp
	 *            Time stamp of the event.
	 * @param type
	 *            Type of event.
	 * @param index
	 *            Index of the stored data.
	 */
	public PeigCoreEventRecord(char[] id, long timeStamp, PeigCoreEventType type, int index) {
		// The id array is kept as given. type must not be null, because map() calls
		// type.getValue() on it.
		this.id = id;
		this.timeStamp = timeStamp;
		this.type = type;
		this.index = index;
		// A new record is always unconfirmed, and spid stays null until setSpid is called.
		this.confirmed = false;
	}

	/**
	 * Map to mapped object.
	 * @param mappedObject
	 *            Mapped object.
	 */
	@Override
	public void map(MappedObject mappedObject) {
		mappedObject.add("id", MapingUtils.asString(id));
		mappedObject.add("spid", MapingUtils.asString(spid));
		mappedObject.add("timeStamp", timeStamp);
		mappedObject.add("index", index);
		// The value string is stored, e.g. "PEIG_REDUNDANT_HOMEAIM_SYNC", so unmap can find the
		// constant again through create().
		mappedObject.add("type", type.getValue());
		mappedObject.add("confirmed", confirmed);		
	}
	
	/**
	 * Unmap from mapped object.
	 * @param mappedObject
	 *            Mapped object.
	 */
	@Override
	public void unmap(MappedObject mappedObject) {
		// Each key falls back to the field's current value, so a missing key leaves that field
		// unchanged.
		id = MapingUtils.asCharArray(mappedObject.getString("id", MapingUtils.asString(id)));
		spid = MapingUtils.asCharArray(mappedObject.getString("spid", MapingUtils.asString(spid)));
		timeStamp = mappedObject.getLong("timeStamp", timeStamp);
		index = mappedObject.getInt("index", index);
		// Unlike the other fields, a missing or unrecognised "type" resets the field to
		// PEIG_EVENT_TYPE_UNKNOWN instead of keeping the current type.
		type = PeigCoreEventType.create(mappedObject.getString("type", PeigCoreEventType.PEIG_EVENT_TYPE_UNKNOWN.getValue()));
		confirmed = mappedObject.getBoolean("confirmed", confirmed);		
	}	

	/**
	 * Get the object ID.
	 * 
	 * @return char array Object ID.
	 */
	public synchronized char[] getId() {
		return id;
	}

	/**
	 * Get the ID of sub-processor currently handling the record.
	 * 
	 * @return char array Sub-processor ID.
	 */
	public synchronized char[] getSpid() {
		return spid;
	}

	/**
	 * Set the ID of sub-processor currently handling the record. It may be
	 * also null.
	 * 
	 * @param spid
	 *            Subprocessor ID.
	 */
	public synchronized void setSpid(char[] spid) {
		this.spid = spid;
	}

	/**
	 * Get the record time stamp.
	 * 
	 * @return long Record time stamp.
	 */
	public synchronized long getTimeStamp() {
		return timeStamp;
	}

	/**
	 * Get the index of the stored data.
	 * 
	 * @return int Data index.
	 */
	public synchronized int getIndex() {
		return index;
	}

	/**
	 * Get the type of record.
	 * 
	 * @return PeigCoreEventType Record type.
	 */
	public synchronized PeigCoreEventType getType() {
		return type;
	}

	/**
	 * Return the confirmation flag.
	 * 
	 * @return boolean Confirmation flag.
	 */
	public synchronized boolean isConfirmed() {
		return confirmed;
	}

	/**
	 * Set the confirmation flag.
	 * 
	 * @param confirmed
	 *            Confirmation flag.
	 */
	public synchronized void setConfirmed(boolean confirmed) {
		this.confirmed = confirmed;
	}
}
