package com.wellemex.MtTest.StudentBrowser.Registry;

import com.sun.jna.platform.win32.WinReg;

/**
 * Relevant info about registry setting
 */
public class RegistrySettingInfo {
	/**
	 * Key that contains setting
	 */
	WinReg.HKEY hKey;

	/**
	 * Full path to key
	 */
	String keyPath;

	/**
	 * Name of value to edit
	 */
	String keyName;

	/**
	 * The hive is kept only in memory. RegistrySetting does not store it, so restore has to derive
	 * it again.
	 */
	public RegistrySettingInfo(WinReg.HKEY hKey, String keyPath, String keyName) {
		this.hKey = hKey;
		this.keyPath = keyPath;
		this.keyName = keyName;
	}

}
