/*
 * Holds the startup settings read from command-line arguments. processParameter splits each
 * "--name=value" argument, cleans the value with processValue and passes the pair to four
 * dispatchers, each of which checks only its own option names, so unknown names are ignored.
 * Arguments starting with "-D" only ever update the user.home system property. Each constructor
 * call stores the new object in a static field that getInstance returns, so the most recently
 * constructed or set object is the one that is shared. Yes/no options are kept as the YES or NO
 * strings.
 */
package com.dralenia.Gui;

import com.dralenia.common.log.Log;
import com.dralenia.env.WebGuiBase;

import java.net.URLDecoder;
import java.util.StringTokenizer;

/**
 * Codes for configuration parameters.
 */
public class Configuration {

	private final static String TAG = Configuration.class
			.getSimpleName();

	/**
	 * Overwritten by every constructor call and by setInstance; null until one of them runs.
	 */
	private static Configuration instance;

	public Configuration() {
		instance = this;
	}

	public static final String PC = "PC";
	public static final String NO_GUI = "NOGUI";
	public static final String WEB_GUI = "WEBGUI";
	public static final String YES = "YES";
	public static final String NO = "NO";

	private static final String ENGLISH = "en";
	private static final String CZECH = "cz";

	/**
	 * Defaults apply to any option that never appears on the command line.
	 */
	private String gui = WEB_GUI;
	private String dataDir = null;
	private String dataDirSec = null;
	private String logDir = null;
	private String configDir = null;
	private String lockDir = null;
	private String debug = NO;
	private String language = null;
	/**
	 * Stored exactly as given by --autorun, with no case handling.
	 */
	private String autorun = "no";
	private String uri = null;
	private String stdout = NO;
	private String hidden = NO;
	private String peigStop = NO;
	private String title = null;
	private boolean test = false;
	private String pipe = null;
	private boolean local = false;

	/**
	 * Gets the GUI type.
	 * 
	 * @return GUI.
	 */
	public String getGui() {
		return gui;
	}

	/**
	 * Sets GUI type.
	 * 
	 * @param gui
	 *            The GUI type to set
	 */
	public void setGui(String gui) {
		this.gui = gui;
	}

	/**
	 * Gets the data directory.
	 * 
	 * @return the data directory.
	 */
	public String getDataDir() {
		return dataDir;
	}

	/**
	 * Sets the data directory.
	 */
	public void setDataDir(String dataDir) {
		this.dataDir = dataDir;
	}

	public String getDataDirSec() {
		return dataDirSec;
	}

	public void setDataDirSec(String dataDirSec) {
		this.dataDirSec = dataDirSec;
	}

	/**
	 * Flag log debug.
	 * 
	 * @return the debug type
	 */
	public String getDebug() {
		return debug;
	}

	/**
	 * Sets debug flag.
	 */
	public void setDebug(String debug) {
		this.debug = debug;
	}

	/**
	 * Gets the language to set.
	 * 
	 */
	public String getLanguage() {
		return language;
	}

	/**
	 * Sets language to set.
	 * 
	 */
	public void setLanguage(String param) {
		this.language = param;
	}

	/**
	 * Flag whether perform autorun action.
	 * 
	 */
	public String getAutorun() {
		return autorun;
	}

	/**
	 * Sets autorun flag.
	 * 
	 */
	public void setAutorun(String param) {
		this.autorun = param;
	}

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	/**
	 * The parsers and setters only ever store YES or NO here, so an exact comparison is enough.
	 */
	public boolean isStdout() {
		return stdout.equals(YES);
	}

	public void setStdout(boolean bool) {
		stdout = bool ? YES : NO;
	}

	public boolean isHidden() {
		return hidden.equals(YES);
	}

	public void setHidden(boolean bool) {
		hidden = bool ? YES : NO;
	}

	public boolean isPeigStop() {
		return peigStop.equals(YES);
	}

	public void setPeigStop(boolean bool) {
		peigStop = bool ? YES : NO;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isTest() {
		return test;
	}

	public void setTest(boolean test) {
		this.test = test;
	}

	/**
	 * Example: "\"$HOME/a%20b\"" loses its quotes, has $HOME expanded by findEnv, then has "%20"
	 * decoded to a space. A quote at only one end is still removed. URL decoding also turns '+'
	 * into a space. If decoding throws, for example on "%zz", the error is logged and the
	 * undecoded value is returned.
	 */
	private String processValue(String param) {
		String value = param;
		if (value.startsWith("\"")) {
			// remove surrounding double quotes
			value = value.substring(1);
		}
		if (value.endsWith("\"")) {
			value = value.substring(0, value.length() - 1);
		}

		// try to find environment variable
		if (value.contains("$")) {
			value = findEnv(value);
		}
		// decode parameter
		try {
			value = URLDecoder.decode(value, "UTF-8");
		} catch (Exception ex) {
			Log.v(TAG, "", ex);
		}
		return value;
	}

	/**
	 * Each check is independent, so a name matching none of them changes nothing. Only "--datadir"
	 * ignores case. For "--language", any value except "en" selects Czech. "--test" sets the flag
	 * whatever its value is.
	 */
	private void processNameAndValue1(String name, String value) {
		if (name.equals("--gui")) {
			if (value.equalsIgnoreCase(NO_GUI)) {
				gui = NO_GUI;
			} else {
				gui = WEB_GUI;
			}
		}
		if (name.equalsIgnoreCase("--datadir")) {
			dataDir = value;
		}
		if (name.equals("--datadirsec")) {
			dataDirSec = value;

		}
		if (name.equals("--configdir")) {
			configDir = value;

		}
		if (name.equals("--language")) {
			if (value.equalsIgnoreCase(ENGLISH)) {
				language = ENGLISH;
			} else {
				language = CZECH;
			}
		}
		if (name.equals("--title")) {
			title = value;
		}
		if (name.equals("--test")) {
			test = true;
		}
	}

	/**
	 * "--local" can only switch local mode on, and it also pushes the setting to WebGuiBase. A
	 * value other than yes leaves the current setting unchanged.
	 */
	private void processNameAndValue2(String name, String value) {
		if (name.equals("--peigstop")) {
			if (value.equalsIgnoreCase(YES)) {
				peigStop = YES;
			} else {
				peigStop = NO;
			}
		}
		if (name.equals("--lock")) {
			lockDir = value;
		}
		if (name.equals("--autorun")) {
			autorun = value;
		}
		if (name.equals("--uri")) {
			uri = value;
		}
		if (name.equals("--pipe")) {
			pipe = value;
		}
		if (name.equals("--local")) {
			if(value.equalsIgnoreCase(YES)) {
				local = true;
				WebGuiBase.setLocal(local);
			}
		}
	}

	/**
	 * For "--debug" and "--stdout", any value other than yes (ignoring case) stores NO.
	 */
	private void processNameAndValueLog(String name, String value) {
		if (name.equals("--logdir")) {
			logDir = value;
		}
		if (name.equals("--debug")) {
			if (value.equalsIgnoreCase(YES)) {
				debug = YES;
			} else {
				debug = NO;
			}
		}
		if (name.equals("--stdout")) {
			if (value.equalsIgnoreCase(YES)) {
				stdout = YES;
			} else {
				stdout = NO;
			}
		}
	}

	private void processNameAndValueService(String name, String value) {
		if (name.equals("--hidden")) {
			if (value.equalsIgnoreCase(YES)) {
				hidden = YES;
			} else {
				hidden = NO;
			}
		}
	}

	/**
	 * Processes all command line parameters to get user settings.
	 * 
	 */
	public void processParameter(String param) {
		// Example: "--datadir=\"/tmp/x\"" gives the name "--datadir" and the value "/tmp/x". An
		// argument with no '=' keeps the whole text as its name and an empty value, so "--test"
		// works, while a bare "--debug" stores NO.
		if (param.startsWith("--")) {
			String name = param;
			String value = "";
			// split parameter on name=value
			int pos = param.indexOf('=');
			if (pos > 0) {
				name = param.substring(0, pos);
				value = param.substring(pos + 1);
			}

			value = processValue(value);

			processNameAndValue1(name, value);
			processNameAndValue2(name, value);
			processNameAndValueLog(name, value);
			processNameAndValueService(name, value);
		} else {
			// jvm parameters
			if (param.startsWith("-D")) {
				// The value is only the text between the first and second '='. It is unquoted and
				// has variables expanded but, unlike "--" values, it is not URL-decoded.
				StringTokenizer tokenizer = new StringTokenizer(param, "=");
				String name = tokenizer.nextToken();
				// An argument such as "-Dfoo" with nothing after '=' is ignored.
				if (!tokenizer.hasMoreTokens()) {
					return;
				}
				String value = tokenizer.nextToken();

				if (value.startsWith("\"")) {
					// remove surrounding double quotes
					value = value.substring(1);
				}
				if (value.endsWith("\"")) {
					value = value.substring(0, value.length() - 1);
				}
				// try to find environment variable
				if (value.contains("$")) {
					value = findEnv(value);
				}

				// The match is a prefix test, so any name starting with "-Duser.home" sets
				// user.home.
				if (name.startsWith("-Duser.home")) {
					System.setProperty("user.home", value);
				}
			}
		}
	}

	/**
	 * Performs no checks and returns true for every configuration.
	 */
	public boolean verifyParams() {

		return true;
	}

	public String getLogDir() {
		return logDir;
	}

	public void setLogDir(String logDir) {
		this.logDir = logDir;
	}

	public String getConfigDir() {
		return configDir;
	}

	public void setConfigDir(String configDir) {
		this.configDir = configDir;
	}

	/**
	 * @return the lockDir
	 */
	public String getLockDir() {
		return lockDir;
	}

	/**
	 * @param lockDir the lockDir to set
	 */
	public void setLockDir(String lockDir) {
		this.lockDir = lockDir;
	}

	public String getPipe() {
		return pipe;
	}

	public void setPipe(String pipe) {
		this.pipe = pipe;
	}

	public boolean isLocal() {
		return local;
	}
	public void setLocal(boolean local) {
		this.local = local;
	}

	@Override
	public String toString() {
		// Lists the fields from gui through peigStop; title, test, pipe and local are not
		// included.
		return "Configuration{" +
				"gui='" + gui + '\'' +
				", dataDir='" + dataDir + '\'' +
				", dataDirSec='" + dataDirSec + '\'' +
				", logDir='" + logDir + '\'' +
				", configDir='" + configDir + '\'' +
				", lockDir='" + lockDir + '\'' +
				", debug='" + debug + '\'' +
				", language='" + language + '\'' +
				", autorun='" + autorun + '\'' +
				", uri='" + uri + '\'' +
				", stdout='" + stdout + '\'' +
				", hidden='" + hidden + '\'' +
				", peigStop='" + peigStop + '\'' +
				'}';
	}

	public static Configuration getInstance() {
		return instance;
	}

	public static void setInstance(Configuration instance) {
		Configuration.instance = instance;
	}

	// replaces the first $NAME with the environment variable or system property NAME
	private static String findEnv(String s) {
		// Example: for "$HOME/x", the name "HOME" is read up to the '/' and looked up first as an
		// environment variable, then as a system property. If neither is found, the input is
		// returned unchanged. A name may contain only letters and underscores, so a digit ends it.
		int ind = s.indexOf('$');
		if (ind == -1)
			return s;
		char ch;
		StringBuilder env = new StringBuilder();
		for (int i = ind + 1; i < s.length(); i++) {
			ch = s.charAt(i);
			if ((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z')
					|| ch == '_') {
				env.append(ch);
			} else
				break;
		}

		// A '$' that is not followed by a letter or underscore, as in "$1", leaves the string
		// unchanged.
		if (env.length() == 0)
			return s;
		String envvalue = System.getenv(env.toString());
		if (envvalue == null) {
			envvalue = System.getProperty(env.toString());
		}

		// String.replace substitutes every occurrence of that same "$NAME", not only the first
		// one.
		return envvalue == null ? s : s.replace("$" + env, envvalue);
	}
}
