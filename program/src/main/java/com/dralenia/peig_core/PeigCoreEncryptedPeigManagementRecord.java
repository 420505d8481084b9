package com.dralenia.peig_core;

import com.dralenia.tools.Arrays;

/**
 * Class for common PeigCore management of static PEIG management record.
 * 
 */
public class PeigCoreEncryptedPeigManagementRecord {
	/**
	 * All three fields stay null until their setter is called. The getters return the stored array
	 * itself, so a caller writing into it changes this record.
	 */
	private byte[] peigName = null;
	private byte[] peigType = null;
	private byte[] peigColor = null;

	/**
	 * Set the PEIG name.
	 * 
	 * @param peigName
	 *            Peig name
	 */
	public void setPeigName(byte[] peigName) {
		this.peigName = Arrays.clone(peigName);
	}

	/**
	 * Get the PEIG name.
	 * 
	 * @return PEIG name.
	 */
	public byte[] getPeigName() {
		return peigName;
	}

	/**
	 * Set the PEIG color.
	 * 
	 * @param peigColor
	 *            PEIG color.
	 */
	public void setPeigColor(byte[] peigColor) {
		this.peigColor = Arrays.clone(peigColor);
	}

	/**
	 * Get the PEIG color.
	 * 
	 * @return PEIG color.
	 */
	public byte[] getPeigColor() {
		return peigColor;
	}

	/**
	 * Set the PEIG type.
	 * 
	 * @param peigType
	 *            PEIG type.
	 */
	public void setPeigType(byte[] peigType) {
		this.peigType = Arrays.clone(peigType);
	}

	/**
	 * Get the PEIG type.
	 * 
	 * @return PEIG type.
	 */
	public byte[] getPeigType() {
		return peigType;
	}
}
