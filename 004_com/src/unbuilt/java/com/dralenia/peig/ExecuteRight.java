/*
 * Carries one execute right (an enabled method with the SPID of its service, plus a local input
 * method and a local index) and converts it to and from a MapValue. write stores both methods by
 * label and the two char arrays as strings. read accepts either the label keys or integer code
 * keys for the methods, and passes each string field's current value as the default for its key.
 */
package com.dralenia.peig;

import com.dralenia.client.ConnectionHandler;
import com.dralenia.operation.OperationType2;
import com.dralenia.serial.MapValue;
import com.dralenia.serial.Marshallable;
import com.dralenia.util2.ByteUtils;

import java.io.Serializable;

/**
 * Execute rights of an object.
 */
public class ExecuteRight implements Marshallable, Serializable {
	/**
	 * Both method fields start as POM_UNKNOWN and both char fields as null, until they are set or
	 * read.
	 */
	private OperationType2 enabledMethod = OperationType2.POM_UNKNOWN;
	private char[] enabledSpid = null;
	private OperationType2 localInputObjectMethod = OperationType2.POM_UNKNOWN;
	private char[] localIndex = null;

	@Override
	public final void write(final MapValue map) {
		// Methods are written by label, which is the form read tries first.
		map.put("enabledMethodString", this.enabledMethod.getLabel());
		map.put("enabledSpid", ConnectionHandler.fromCharArray(this.enabledSpid));
		map.put("localInputObjectMethodString", this.localInputObjectMethod.getLabel());
		map.put("localIndex", ConnectionHandler.fromCharArray(this.localIndex));
	}

	@Override
	public final void read(final MapValue map) {
		// The SPID and index are read before the methods, so they keep their new values even when
		// a method below cannot be read. localIndex is converted with String.toCharArray rather
		// than ConnectionHandler.toCharArray.
		this.enabledSpid = ConnectionHandler.toCharArray(map.getStringOrDefault("enabledSpid", ConnectionHandler.fromCharArray(this.enabledSpid)));
		this.localIndex = map.getStringOrDefault("localIndex", ConnectionHandler.fromCharArray(this.localIndex)).toCharArray();
		{
			// A RuntimeException from getString is ignored and treated like a missing label, so
			// the integer code under enabledMethod is tried next; if that also fails, read stops
			// with UnsupportedOperationException.
			String enabledMethodString = null;
			try {
				enabledMethodString = map.getString("enabledMethodString");
			} catch (RuntimeException e) {
			}
			if (enabledMethodString != null) {
				this.enabledMethod = OperationType2.fromLabel(enabledMethodString);
			} else {
				try {
					this.enabledMethod = OperationType2.fromCode(map.getInteger("enabledMethod"));
				} catch (Exception e1) {
					throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
				}
			}
		}
		{
			// Same label-then-code fallback, applied to the local input method.
			String localInputObjectMethodString = null;
			try {
				localInputObjectMethodString = map.getString("localInputObjectMethodString");
			} catch (RuntimeException e) {
			}
			if (localInputObjectMethodString != null) {
				this.localInputObjectMethod = OperationType2.fromLabel(localInputObjectMethodString);
			} else {
				try {
					this.localInputObjectMethod = OperationType2.fromCode(map.getInteger("localInputObjectMethod"));
				} catch (Exception e1) {
					throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
				}
			}
		}
	}

	/**
	 * Sets the enabled execution method.
	 *
	 * @param enabledMethod enabled execution method
	 */
	public final void setEnabledMethod(final OperationType2 enabledMethod) {
		this.enabledMethod = enabledMethod;
	}

	/**
	 * Gets the enabled execution method.
	 *
	 * @return enabled method
	 */
	public final OperationType2 getEnabledMethod() {
		return this.enabledMethod;
	}

	/**
	 * Sets the SPID of enabled service.
	 *
	 * @param value SPID of enabled service
	 */
	public final void setEnabledSpid(final char[] value) {
		// Stores the array returned by ByteUtils.copyChars, while getEnabledSpid returns the
		// stored field directly.
		this.enabledSpid = ByteUtils.copyChars(value);
	}

	/**
	 * Gets the SPID of enabled service.
	 *
	 * @return SPID
	 */
	public final char[] getEnabledSpid() {
		return this.enabledSpid;
	}

	/**
	 * Sets the local input method, which write and read handle under the key
	 * localInputObjectMethodString.
	 */
	public final void setLocalInputObjectMethod(final OperationType2 localInputObjectMethod) {
		this.localInputObjectMethod = localInputObjectMethod;
	}

	/**
	 * Sets the local index.
	 *
	 * @param value local index
	 */
	public final void setLocalIndex(final char[] value) {
		this.localIndex = ByteUtils.copyChars(value);
	}
}
