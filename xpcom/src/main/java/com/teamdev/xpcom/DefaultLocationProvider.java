package com.teamdev.xpcom;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

import org.mozilla.xpcom.IAppFileLocProvider;

/**
 * Default implementation of Mozilla directory location provider.
 */
public class DefaultLocationProvider implements IAppFileLocProvider {

    private final File appDir;
    private final File profileDir;
    private final File defaultsDir;
    private final File homeDir;
    private final File tmpDir;
    private final File componentsDir;
    private final File chromeDir;
    private final File pluginsDir;
    private final File defaultPrefDir;
    private final File prefsFile;
    private final File userChromeDir;
    private final File historyFile;
    private final File mimeTypesFile;
    private final File localStoreFile;
    private final File downloadsFile;
    private final Map locations;

    /**
     * Constructs instance of this class using specified application directory,
     * profile directory and temp directory. The application, profile and temp
     * directories MUST be not null and exist. Otherwise {@link FileNotFoundException}
     * be thrown.
     *
     * @param appDir     the application directory.
     * @param profileDir the profile directory.
     * @param homeDir    the home directory (may be <code>null</code>).
     * @param tmpDir     the temporary directory.
     * @throws FileNotFoundException if at least one of specifed directories not found.
     */
    public DefaultLocationProvider(File appDir, File profileDir,
                                   File homeDir, File tmpDir)
            throws FileNotFoundException {
        // Only appDir, profileDir and tmpDir are checked. homeDir is stored as given and may be
        // null. The derived subdirectories and profile files are not checked for existence.
        validateDirectory(appDir);
        validateDirectory(profileDir);
        validateDirectory(tmpDir);
        this.appDir = appDir;
        this.defaultsDir = new File(this.appDir, "defaults");
        this.profileDir = profileDir;
        this.homeDir = homeDir;
        this.tmpDir = tmpDir;

        this.componentsDir = new File(this.appDir, "components");
        this.chromeDir = new File(this.appDir, "chrome");

        this.defaultPrefDir = new File(this.defaultsDir, "pref");
        this.prefsFile = new File(this.profileDir, "prefs.js");
        this.userChromeDir = new File(this.profileDir, "chrome");
        this.historyFile = new File(this.profileDir, "history.dat");
        this.mimeTypesFile = new File(this.profileDir, "mimeTypes.rdf");
        this.localStoreFile = new File(this.profileDir, "localstore.rdf");
        this.downloadsFile = new File(this.profileDir, "downloads.rdf");

        this.pluginsDir = new File(this.appDir, "plugins");

        // Maps each Mozilla location key to a file. TreeMap orders the keys as strings, so looking
        // up a null property throws NullPointerException.
        locations = Collections.synchronizedMap(new TreeMap());
        // When homeDir is null this maps "Home" to null, and getFile then returns null for that
        // key.
        this.locations.put("Home", this.homeDir);
        this.locations.put("TmpD", this.tmpDir);
        this.locations.put("GreD", this.appDir);
        this.locations.put("GreComsD", this.componentsDir);
        // Several keys share one file: appDir, componentsDir and profileDir each appear under more
        // than one key.
        this.locations.put("MozBinD", this.appDir);
        this.locations.put("CurProcD", this.appDir);
        this.locations.put("ComsD", this.componentsDir);
        this.locations.put("AChrom", this.chromeDir);
        this.locations.put("APlugns", this.pluginsDir);
        this.locations.put("DefRt", this.defaultsDir);
        this.locations.put("PrfDef", this.defaultPrefDir);
        this.locations.put("ProfD", this.profileDir);
        this.locations.put("PrefD", this.profileDir);
        this.locations.put("PrefF", this.prefsFile);
        this.locations.put("UChrm", this.userChromeDir);
        this.locations.put("UHist", this.historyFile);
        this.locations.put("UMimTyp", this.mimeTypesFile);
        this.locations.put("LclSt", this.localStoreFile);
        this.locations.put("DLoads", this.downloadsFile);
    }

    private static void validateDirectory(File dir) throws FileNotFoundException {
        if (!dir.exists()) {
            throw new FileNotFoundException(dir.getAbsolutePath()
                    + " (Specified path does not exist)");
        }
        if (!dir.isDirectory()) {
            throw new FileNotFoundException(dir.getAbsolutePath()
                    + " (Not a valid directory)");
        }
    }

    /**
     * {@inheritDoc}
     */
    public File[] getFiles(final String property) {
        // Only "APluginsDL" is answered. The second entry is the system plugin directory on Linux
        // or Mac OS X and null on any other OS. A null property throws NullPointerException here.
        if (property.equals("APluginsDL")) {
            return new File[]{pluginsDir, Xpcom.isLinux() ? new File(
                    "/usr/lib/mozilla/plugins") :
                    Xpcom.isMacOSX() ? new File("/Library/Internet Plug-Ins") :
                            null};
        }
        return null;
    }

    /**
     * {@inheritDoc}
     */
    public File getFile(final String property, final boolean[] persistant) {
        // An unknown key yields null. The persistant array is never written.
        if (!locations.containsKey(property)) {
            return null;
        }
        final File file = (File) locations.get(property);
        // Only a key whose stored value is null reaches this point; with the shown constructor
        // that is "Home" with no homeDir. Such a key yields null, like an unknown key.
        if (null == file) {
            return null;
        }
        return file;
    }
}
