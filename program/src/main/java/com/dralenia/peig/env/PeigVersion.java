package com.dralenia.peig.env;

import com.dralenia.Gui.PeigApplication;
import com.dralenia.common.util.Version;
import com.dralenia.common.util.Version_ref;

/**
 * DRALENIA Version.
 */
public class PeigVersion extends Version {

	/*
	 * ----------------------------------------------------------- Constants
	 * -----------------------------------------------------------
	 */

	/**
	 * Base build version. In the TS variant it is prefixed with "TS_" to
	 * form the full version designation.
	 */
	private static String buildVersion = "0.0.0";
	/**
	 * Build number.
	 */
	private static String buildNumber = "";

	static {
		Version_ref.instance = new PeigVersion(buildVersion);
	}

	protected PeigVersion(String version) {
		super(version);
	}
	@Override
	public String getVersion() {
		// In the TS variant the current buildVersion is used. For example, after
		// setBuildVersion("1.2") this gives "TS_1.2".
		if (PeigApplication.isTsVariant()) {
			return "TS_"+buildVersion;
		}
		// Otherwise this is the version given at construction, which setBuildVersion does not
		// change.
		return version;
	}
	/**
	 * @return the buildVersion
	 */
	public static String getBuildVersion() {
		if (PeigApplication.isTsVariant()) {
			return "TS_"+buildVersion;
		}
		return buildVersion;
	}
	/**
	 * @param buildVersion
	 *            the buildVersion to set
	 */
	public static void setBuildVersion(String buildVersion) {
		PeigVersion.buildVersion = buildVersion;
	}

	/**
	 * @return the buildNumber
	 */
	public static String getBuildNumber() {
		return buildNumber;
	}

	/**
	 * @param buildNumber
	 *            the buildNumber to set
	 */
	public static void setBuildNumber(String buildNumber) {
		PeigVersion.buildNumber = buildNumber;
	}

}
