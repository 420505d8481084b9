/*
 * Answers the engine's directory-service lookups by mapping property keys to files. The
 * constructor fills a synchronized sorted map with locations under the GRE path and the given home
 * and temp directories. It adds profile locations only when a profile directory is given. getFile
 * looks keys up in that map, while getFiles answers only the plugin-directory list, which it
 * builds from a system property plus fixed locations.
 */
package com.teamdev.jxbrowser.gecko.xpcom;

import com.jniwrapper.PlatformContext;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;

import org.mozilla.xpcom.IAppFileLocProvider;
import org.mozilla.xpcom.Mozilla;

/**
 * Location provider implementation for browser.
 */
public class DefaultLocationProvider implements IAppFileLocProvider {
    private static final String MAC_PLUGINS_DIR = "/Library/Internet Plug-Ins";

    private static final String DEFAULTS_DIR_KEY = "DefRt";
    private static final String PREF_DEFAULTS_KEY = "PrfDef";
    private static final String CHROME_DIR_KEY = "AChrom";
    private static final String PLUGINS_DIR_KEY = "APlugns";
    public static final String NS_APP_PLUGINS_DIR_LIST = "APluginsDL";

    private static final String PREF_DIR_KEY = "PrefD";
    private static final String PREF_FILE_KEY = "PrefF";
    private static final String PROFILE_DIR_KEY = "ProfD";
    private static final String USER_CHROME_KEY = "UChrm";
    private static final String LOCAL_STORE_KEY = "LclSt";
    private static final String USER_HISTORY_KEY = "UHist";
    private static final String MIME_TYPES_KEY = "UMimTyp";
    private static final String DOWNLOADS_KEY = "DLoads";

    private final File pluginsDir;
    private final Map<String, File> fileMap;

    public DefaultLocationProvider(File profileDir, File xpcomDir, File tempDir) {
        File greDir = Mozilla.getGREPath();

        File defaultsDir = new File(greDir, "defaults");
        File componentsDir = new File(greDir, "components");
        pluginsDir = new File(greDir, "plugins");

        // synchronizedMap makes lookups from different threads share one lock. TreeMap keeps the
        // keys sorted and accepts null values, which getFile treats as an error.
        fileMap = Collections.synchronizedMap(new TreeMap<String, File>());

        // Non-persistent files and directories
        fileMap.put("Home", xpcomDir);
        fileMap.put("TmpD", tempDir);
        fileMap.put("GreD", greDir);
        fileMap.put("GreComsD", componentsDir);
        fileMap.put("MozBinD", greDir);
        fileMap.put("CurProcD", greDir);
        fileMap.put("ComsD", componentsDir);
        fileMap.put(CHROME_DIR_KEY, new File(greDir, "chrome"));
        fileMap.put(PLUGINS_DIR_KEY, pluginsDir);
        fileMap.put(DEFAULTS_DIR_KEY, defaultsDir);
        fileMap.put(PREF_DEFAULTS_KEY, new File(defaultsDir, "pref"));
        // Without a profile directory, keys such as PrefD or ProfD are absent, so getFile returns
        // null for them instead of throwing.
        if (profileDir != null) {
            // Persistent files and directories
            fileMap.put(PROFILE_DIR_KEY, profileDir);
            fileMap.put(PREF_DIR_KEY, profileDir);
            fileMap.put(PREF_FILE_KEY, new File(profileDir, "prefs.js"));
            fileMap.put(USER_CHROME_KEY, new File(profileDir, "chrome"));
            fileMap.put(USER_HISTORY_KEY, new File(profileDir, "history.dat"));
            fileMap.put(MIME_TYPES_KEY, new File(profileDir, "mimeTypes.rdf"));
            fileMap.put(LOCAL_STORE_KEY, new File(profileDir, "localstore.rdf"));
            fileMap.put(DOWNLOADS_KEY, new File(profileDir, "downloads.rdf"));
        }
    }

    @Override
    public File[] getFiles(String key) {
        if (key.equals(NS_APP_PLUGINS_DIR_LIST)) {
            List<File> files = new ArrayList<File>();

            // The property holds semicolon-separated paths. For example, a;b;a yields a and b once
            // each, followed by the GRE plugins folder and, on macOS only, the system plug-ins
            // folder.
            String pluginDirs = System.getProperty("jxbrowser.plugin.dir", "");
            StringTokenizer tokenizer = new StringTokenizer(pluginDirs, ";");
            while (tokenizer.hasMoreElements()) {
                File file = new File(tokenizer.nextToken());
                if (!files.contains(file)) {
                    files.add(file);
                }
            }
            // The GRE plugins folder is appended without the duplicate check that applies to the
            // property entries.
            files.add(pluginsDir);
            if (PlatformContext.isMacOS()) {
                files.add(new File(MAC_PLUGINS_DIR));
            }
            return files.toArray(new File[files.size()]);
        }
        // Any other list key gets null.
        return null;
    }

    @Override
    public File getFile(String prop, boolean[] persistent) {
        // An unknown key returns null. A key stored with a null value, such as Home when xpcomDir
        // was null, throws an Error instead.
        if (!fileMap.containsKey(prop)) {
            return null;
        }
        File file = fileMap.get(prop);
        if (null == file) {
            throw new Error("Some profile file or directory was not found.");
        }
        return file;
    }
}
