package com.wellemex.MtTest.StudentBrowser.Registry;

import com.sun.jna.platform.win32.Advapi32Util;
import com.sun.jna.platform.win32.Win32Exception;
import com.sun.jna.platform.win32.WinReg;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Disabling takes a snapshot of the listed values before overwriting them, and reset writes that
 * snapshot back and then deletes the file. settingsToPersist is only filled by
 * DisableCtrlAltDelFunctions, so GetSettings and SaveSettings need that call to have run first.
 */
public class RegistrySettingsManager {
	/**
	 * Holds Settings to persist
	 */
	public static List<RegistrySettingInfo> settingsToPersist;

	/**
	 * Setting file
	 */
	private static String settingPath = System.getProperty("user.dir") + "\\BrowserSettings.data";

	/**
	 * Setting file
	 */
	static File file = new File(settingPath);

	/**
	 * Policy keys location
	 */
	private static String keyPath = "Software\\Microsoft\\Windows\\CurrentVersion\\Policies";

	/**
	 * System key
	 */
	private static String keyPathSystem = keyPath + "\\System";

	/**
	 * Explorer key
	 */
	private static String keyPathExplorer = keyPath + "\\Explorer";

	/**
	 * Disables major ctrl+alt+del functions
	 */
	public static void DisableCtrlAltDelFunctions() {

		// Only the HKEY_CURRENT_USER parent keys are created here. The HKEY_LOCAL_MACHINE write
		// below relies on its key already existing.
		try {
			// Create registry keys if needed
			Advapi32Util.registryCreateKey(WinReg.HKEY_CURRENT_USER, keyPath, "Explorer");
			Advapi32Util.registryCreateKey(WinReg.HKEY_CURRENT_USER, keyPath, "System");

			// Creating new settings object
			settingsToPersist = new ArrayList<RegistrySettingInfo>();

			// Creating settings to disable
			settingsToPersist
					.add(new RegistrySettingInfo(WinReg.HKEY_CURRENT_USER, keyPathSystem, "DisableLockWorkstation"));
			settingsToPersist.add(new RegistrySettingInfo(WinReg.HKEY_CURRENT_USER, keyPathSystem, "DisableTaskMgr"));
			settingsToPersist
					.add(new RegistrySettingInfo(WinReg.HKEY_CURRENT_USER, keyPathSystem, "DisableChangePassword"));
			settingsToPersist.add(new RegistrySettingInfo(WinReg.HKEY_CURRENT_USER, keyPathExplorer, "NoLogoff"));
			settingsToPersist.add(new RegistrySettingInfo(WinReg.HKEY_CURRENT_USER, keyPathExplorer, "NoClose"));
			settingsToPersist
					.add(new RegistrySettingInfo(WinReg.HKEY_CURRENT_USER, keyPathSystem, "DisableLockWorkstation"));
			settingsToPersist
					.add(new RegistrySettingInfo(WinReg.HKEY_LOCAL_MACHINE, keyPathSystem, "HideFastUserSwitching"));
			settingsToPersist
					.add(new RegistrySettingInfo(WinReg.HKEY_CURRENT_USER, keyPathSystem, "DisableChangePassword"));
			settingsToPersist.add(new RegistrySettingInfo(WinReg.HKEY_CURRENT_USER, keyPathExplorer, "NoLogoff"));
			// Some entries repeat. Each copy is snapshotted on its own, but all copies are read
			// before any write, so they carry the same saved value.
			settingsToPersist.add(new RegistrySettingInfo(WinReg.HKEY_CURRENT_USER, keyPathSystem, "DisableTaskMgr"));

			// Creating settings file with old settings if needed
			if (!SettingsFileExists())
				SaveSettings();

			// Applying settings to disable
			Advapi32Util.registrySetIntValue(WinReg.HKEY_CURRENT_USER, keyPathSystem, "DisableLockWorkstation", 1);
			// The snapshot above must be taken before these writes, or it would record the 1s. An
			// existing non-empty file is kept, so reset restores the values from before the first
			// disable that created it.
			Advapi32Util.registrySetIntValue(WinReg.HKEY_CURRENT_USER, keyPathSystem, "DisableTaskMgr", 1);
			Advapi32Util.registrySetIntValue(WinReg.HKEY_CURRENT_USER, keyPathSystem, "DisableChangePassword", 1);
			Advapi32Util.registrySetIntValue(WinReg.HKEY_CURRENT_USER, keyPathExplorer, "NoLogoff", 1);
			Advapi32Util.registrySetIntValue(WinReg.HKEY_CURRENT_USER, keyPathExplorer, "NoClose", 1);
			Advapi32Util.registrySetIntValue(WinReg.HKEY_CURRENT_USER, keyPathSystem, "DisableLockWorkstation", 1);
			Advapi32Util.registrySetIntValue(WinReg.HKEY_LOCAL_MACHINE, keyPathSystem, "HideFastUserSwitching", 1);
			Advapi32Util.registrySetIntValue(WinReg.HKEY_CURRENT_USER, keyPathSystem, "DisableChangePassword", 1);
			Advapi32Util.registrySetIntValue(WinReg.HKEY_CURRENT_USER, keyPathExplorer, "NoLogoff", 1);
			Advapi32Util.registrySetIntValue(WinReg.HKEY_CURRENT_USER, keyPathSystem, "DisableTaskMgr", 1);
		} catch (Exception e) {
			// If one write throws, the writes after it are skipped, and those already made stay
			// applied.
			e.printStackTrace();
		}

	}

	/**
	 * Resets ctrl+alt+del functions
	 */
	public static void ResetCtrlAltDelFunctions() {
		// Restore runs before delete. If restore throws, the file is kept and a later reset can
		// retry. All exceptions here are dropped.
		try {
			RestoreSettings();
			DeleteSettingsFile();
		} catch (Exception e) {
		}
	}

	/**
	 * Checks if there are settings written in file
	 */
	private static boolean IsSettingFileEmpty() throws IOException {
		// Any byte counts as content. The file holds Java serialization rather than text, so this
		// only tells a zero-length file apart.
		boolean isEmpty = false;
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(settingPath));
			isEmpty = (reader.readLine() == null);
		} finally {
			reader.close();
		}
		return isEmpty;
	}

	/**
	 * Indicates if DisableCtrlAltDelFunctions is called
	 */
	public static boolean SettingsFileExists() throws IOException {
		// The file must exist, be a regular file and be non-empty. A zero-length file counts as no
		// snapshot, so the next disable saves a fresh one.
		if (file.exists() && !file.isDirectory()) {
			if (IsSettingFileEmpty())
				return false;
			return true;
		} else
			return false;
	}

	/**
	 * Deletes registry setting file
	 */
	public static void DeleteSettingsFile() {
		// The delete result is ignored.
		file.delete();
	}

	/**
	 * Saves current settings to file
	 */
	public static void SaveSettings() throws IOException {
		// Retrieving actual settings
		List<RegistrySetting> Settings = GetSettings();

		// Writing settings
		FileOutputStream fileOutStream = null;
		ObjectOutputStream objOutStream = null;
		try {
			// This creates the file or truncates an existing one.
			fileOutStream = new FileOutputStream(settingPath);
			objOutStream = new ObjectOutputStream(fileOutStream);
			// The whole list is written as one object. LoadSettings casts it back to ArrayList, so
			// GetSettings must keep returning an ArrayList.
			objOutStream.writeObject(Settings);
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (objOutStream != null) {
				objOutStream.close();
				fileOutStream.close();
			}
		}

	}

	/**
	 * Reads current system settings
	 */
	private static List<RegistrySetting> GetSettings() {
		List<RegistrySetting> settings = new ArrayList<RegistrySetting>();

		// Iterating on defined regitstry values
		for (RegistrySettingInfo registrySetting : settingsToPersist) {
			// Checking if value exists in registry
			RegistrySetting setting;
			// An absent value is saved with existsInRegistry false, so restore deletes it instead
			// of writing -1. The hive is not saved.
			boolean valueExists = Advapi32Util.registryValueExists(registrySetting.hKey, registrySetting.keyPath,
					registrySetting.keyName);
			if (valueExists) {
				// Reading setting value from registry if it actually exists
				int value = Advapi32Util.registryGetIntValue(registrySetting.hKey, registrySetting.keyPath,
						registrySetting.keyName);
				// value exists
				setting = new RegistrySetting(registrySetting.keyPath, registrySetting.keyName, value);
			} else {
				// value doesn't exists
				setting = new RegistrySetting(registrySetting.keyPath, registrySetting.keyName, false);
			}

			// Adding retrieved setting to list
			settings.add(setting);
		}
		return settings;
	}

	/**
	 * Restores settings from file
	 */
	public static void RestoreSettings() throws ClassNotFoundException, IOException {
		// Retrieving saved settings
		ArrayList<RegistrySetting> Settings = LoadSettings();

		for (RegistrySetting registrySetting : Settings) {
			// The hive is worked out again from the value name. Only HideFastUserSwitching lives
			// under HKEY_LOCAL_MACHINE, matching the list in DisableCtrlAltDelFunctions, and a new
			// HKEY_LOCAL_MACHINE entry needs the same change here.
			WinReg.HKEY hKey = WinReg.HKEY_CURRENT_USER;
			// Checking scope of key
			if (registrySetting.keyName.equals("HideFastUserSwitching"))
				hKey = WinReg.HKEY_LOCAL_MACHINE;

			// If the value existed previously, writing saved value
			if (registrySetting.existsInRegistry)
				Advapi32Util.registrySetIntValue(hKey, registrySetting.keyPath, registrySetting.keyName,
						registrySetting.keyData);

			// If the value didn't exist previously, deleting this value
			else
				try {
					// Only failures to delete are ignored. A failing write throws out of the loop,
					// and the remaining entries are not restored.
					Advapi32Util.registryDeleteValue(hKey, registrySetting.keyPath, registrySetting.keyName);
				} catch (Win32Exception e) { // Setting doesn't exist, we can
												// ignore this exception
				}
		}

	}

	/**
	 * Loads settings from file
	 */
	public static ArrayList<RegistrySetting> LoadSettings() throws IOException, ClassNotFoundException {

		// Reading settings
		FileInputStream fileInputStream = null;
		ObjectInputStream objInputStream = null;
		// If reading fails with an IOException, it goes to the caller. Restore then changes
		// nothing, and reset keeps the file.
		ArrayList<RegistrySetting> Settings = new ArrayList<RegistrySetting>();

		try {
			fileInputStream = new FileInputStream(settingPath);
			objInputStream = new ObjectInputStream(fileInputStream);
			// This is an unchecked cast, so the file must hold an ArrayList of RegistrySetting.
			// ClassNotFoundException goes to the caller.
			Settings = (ArrayList<RegistrySetting>) objInputStream.readObject();
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (fileInputStream != null)
				fileInputStream.close();
			if (objInputStream != null)
				objInputStream.close();
		}
		return Settings;
	}
}
