package com.tridium.util;

import com.tridium.sys.Nre;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.baja.file.BIFile;
import javax.baja.file.FilePath;
import javax.baja.license.Feature;
import javax.baja.license.FeatureNotLicensedException;
import javax.baja.naming.BLocalHost;
import javax.baja.naming.BOrd;
import javax.baja.naming.OrdTarget;
import javax.baja.naming.UnresolvedException;
import javax.baja.nre.platform.RuntimeProfile;
import javax.baja.nre.util.TextUtil;
import javax.baja.sys.BObject;
import javax.baja.sys.Sys;

/**
 * A helper class to support 'Module Dev Mode' when the JVM property {@code niagara.module.dev} is found with the
 * value {@code true}. For those modules listed in the $NIAGARA_HOME/etc/moduledev.properties file, this class will
 * bypass the OrdRegistry and attempt to resolve files belonging to those modules from the file systems. It searches
 * the parent directory of the module listed in moduledev.properties, {@link #moduleDevSrcList} contains the list of 
 * supported directories ({@code src}, {@code srcTest}, {@code build/src}, etc.).
 */
public class ModuleDev
{
  /**
   * Construct a ModuleDev instance.
   */
  public ModuleDev()
  {
    // This file is only read when no properties were supplied to the other constructor.
    this.moduleDevFile = new File(Nre.getNiagaraHome(), "etc/" + moduleDevFileName);
  }

  /**
   * Construct a ModuleDev instance using properties passed.
   */
  public ModuleDev(Properties moduleDevProperties)
  {
    // Supplied properties are returned by readModuleDevProperties before the enabled and extension
    // checks, so those checks are skipped.
    this.moduleDevProperties = moduleDevProperties;
  }

  /**
   * Returns whether Module Dev Mode was requested (from the command line) and enabled (via licensing).
   *
   * @return {@code true} if Module Dev Mode was enabled
   */
  public boolean isEnabled()
  {
    // moduleDevRequested is fixed at class load. The license is checked only when dev mode was
    // requested.
    if (!moduleDevRequested)
    {
      return false;
    }
    else
    {
      return isLicensed();
    }
  }

  /**
   * Takes a {@code FilePath} and returns an absolute {@code OrdTarget} for that path; it will resolve any module
   * path entries specified in the moduledev.properties file and return an OrdTarget to the subfolder under all source 
   * directories listed in {@link #moduleDevSrcList}.
   *
   * @param path the path to make into an OrdTarget
   * @throws UnresolvedException if the module has an entry but the file cannot be resolved in any source directory
   */
  public Optional<OrdTarget> makeModuleDevOrdTarget(FilePath path)
  {
    ModuleDevEntry moduleDevEntry = readModuleDevEntry(path);
    if(moduleDevEntry != null)
    {
      String moduleName = moduleDevEntry.moduleName;
      String moduleDir = moduleDevEntry.moduleDir;

      //Get the substring of the path after the module name
      String ordPath = path.getBody().substring(moduleName.length() + 2); //add 2; first slash will be in the moduleDir path, add second

      for (String subDir : moduleDevSrcList)
      {
        // Only the first token is replaced. For example, "/{{moduleName}}-ux/src" becomes
        // "/foo-ux/src".
        String subSrcDir = MODULE_NAME_TOKEN_REGEX.matcher(subDir).replaceFirst(moduleName);

        FilePath filePath = new FilePath(String.format("/%s%s%s", moduleDir, subSrcDir, ordPath));
        // Lexicon files are named per profile in source but looked up as module.lexicon. For
        // example, "foo-ux.lexicon" becomes "foo.lexicon" and then "module.lexicon".
        if (path.toString().contains(moduleName + "/" + moduleName) && path.toString().endsWith(".lexicon"))
        {
          // Skips source directories of a different profile, so one profile's lexicon is not
          // served from another's directory.
          if (!sameModulePart(ordPath, subSrcDir))
          {
            continue;
          }
          String body = filePath.getBody();
          body = RUNTIME_PROFILE_REGEX.matcher(body).replaceAll(".");
          body = TextUtil.replace(body, moduleName + ".lexicon", "module.lexicon");
          filePath = new FilePath(body);
        }
        OrdTarget ordTarget = resolveLocalFile(filePath);
        if (ordTarget != null)
        {
          // A wrongly cased path can resolve on a case-insensitive filesystem. Such hits are
          // logged and the next directory is tried.
          if(matchesExactFileCase(filePath))
          {
            if (moduleDevLog.isLoggable(Level.FINE))
            moduleDevLog.fine(String.format("Module Dev (%s) -> %s", subSrcDir, filePath));
            return Optional.of(ordTarget);
          }
          else
          {
              moduleDevLog.severe(String.format("Module Dev detected a filesystem case mismatch.%nPaths must exactly match the filesystem case.%nInvalid path: %s", filePath));
          }
        }
      }
      // An entry with no matching file in any directory is an error. A module without an entry
      // yields an empty result instead.
      throw new UnresolvedException(Objects.toString(path));
    }
    else
    {
      if (moduleDevLog.isLoggable(Level.FINE))
      moduleDevLog.fine(String.format("Module Dev entry not found for %s (%s)", path.getAuthority(), path));
      return Optional.empty();
    }
  }

  private static boolean sameModulePart(String ordPath, String subSrcDir)
  {
    try
    {
      // Compares the dash plus the following character. For example, "-u" from "-ux" does not
      // match "-r" from "-rt".
      int dashOrd = ordPath.indexOf('-');
      int srcOrd = subSrcDir.indexOf('-');
      if (dashOrd > -1 && srcOrd > -1)
      {
        return ordPath.substring(dashOrd, dashOrd + 2).equals(subSrcDir.substring(srcOrd, srcOrd + 2));
      }
      // If either side has no dash, or the substring fails because the dash is last, the two are
      // treated as the same part.
      return true;
    }
    catch(Exception ex)
    {
      return true;
    }
  }

  private ModuleDevEntry readModuleDevEntry(FilePath path)
  {
    Properties props = readModuleDevProperties(path);
    if (props == null)
    {
      return null;
    }
    String moduleName = path.getAuthority();
    String entry = props.getProperty(moduleName);
    if (entry == null)
    {
      //Let's check maybe this one be a test version of the path
      if (moduleName.endsWith("Test"))
      {
        moduleName = moduleName.substring(0, (moduleName.length() - 4));
        entry = props.getProperty(moduleName);
      }
    }
    return (entry == null) ? null : new ModuleDevEntry(moduleName, entry);
  }

  private Properties readModuleDevProperties(FilePath path)
  {
    if(moduleDevProperties != null)
    {
      return moduleDevProperties;
    }
    if (!isModuleDevSupported(path))
    {
      return null;
    }

    // The file is read under doPrivileged. A read failure is logged and treated as having no
    // entries.
    return AccessController.doPrivileged((PrivilegedAction<Properties>) () ->
    {
      try (InputStream in = new FileInputStream(moduleDevFile))
      {
        Properties props = new Properties();
        props.load(in);
        return props;
      }
      catch (IOException e)
      {
        moduleDevLog.log(Level.SEVERE, String.format("Error accessing moduledev file: %s", path), e) ;
        return null;
      }
    });
  }

  private boolean isModuleDevSupported(FilePath path)
  {
    if (!isEnabled())
    {
      return false;
    }

    // Only files whose extension is in the configured set are redirected.
    return supportedExtensions.contains(getFileExtension(path));
  }

  public OrdTarget resolveLocalFile(FilePath filePath)
  {
    try
    {
      BIFile file = (BIFile) BOrd.make(filePath).get();

      // Grab BLocalHost's navOrd
      OrdTarget base = BLocalHost.INSTANCE.getNavOrd().resolve();

      return new OrdTarget(base, (BObject) file);
    }
    catch(UnresolvedException e)
    {
      if (moduleDevLog.isLoggable(Level.FINE))
      {
        moduleDevLog.fine(String.format("Unable to resolve local file %s", Objects.toString(filePath)));
      }
      return null;
    }
  }

  private static String getFileExtension(FilePath filePath)
  {
    String path = filePath.toString().toLowerCase();
    int index = path.lastIndexOf('.');
    // With no dot, the whole lower-cased path is compared against the extension set.
    return index >= 0 ? path.substring(index + 1) : path;
  }

  /**
   * Returns true if Module Dev Mode is supported in the license (tridium.developer.moduleDev)
   * Initializes internal state).
   */
  private boolean isLicensed()
  {
    // Checked once and cached even when false, so a license added later is not seen.
    // Initialization happens only on success.
    if (licenseOk == null)
    {
      licenseOk = isLicenseManagerInstalled() && isModuleDevFeatureLicensed();
      if(licenseOk)
      {
        initialize();
      }
    }
    // True if it is licensed
    return licenseOk;
  }

  /**
   * A license manager is always installed on a station.
   */
  private static boolean isLicenseManagerInstalled()
  {
    // True when a license manager is present or the boot environment is not remote.
    return Sys.getLicenseManager() != null || !Nre.bootEnv.isRemote();
  }

  /**
   * Check the default license manager for Module Dev Mode.  If a remote workbench instance is connected to
   * a station, then the workbench license manager will not have support for Module Dev Mode.  But that is
   * okay because we need to enable support via the license on the station.
   */
  private static boolean isModuleDevFeatureLicensed()
  {
    // If running in a remote host but no connection is established to any license manager, return false.
    if (Sys.getLicenseManager() == null && Nre.bootEnv.isRemote())
    {
      return false;
    }

    try
    {
      Feature feature = Sys.getLicenseManager().checkFeature("tridium", "developer");
      boolean hasModuleDev = feature.getb("moduleDev", false);
      
      if(!hasModuleDev)
      {
        moduleDevLog.warning("Module Dev mode requested but could not be enabled: missing attribute \"moduleDev\" on \"developer\" feature.");
      }

      return hasModuleDev;
    }
    catch(FeatureNotLicensedException e)
    {
      moduleDevLog.warning("Module Dev mode requested but could not be enabled: missing license feature: " + e.getMessage());
      return false;
    }
  }

  /**
   * Initialize the supported extensions, module list and standard module source lists
   */
  private void initialize()
  {
    // getAndSet makes the body run at most once.
    if(initialized.getAndSet(true))
    {
      return;
    }
    moduleDevLog.severe("*** Module Dev Mode Enabled: this should NOT be enabled for a release/production environment! ***");

    supportedExtensions = getSupportedExtensions();

    // build moduleDevSrcList
    RuntimeProfile[] values = RuntimeProfile.values();
    // move the ux profile first
    Arrays.sort(values, (v1, v2) -> v1 == RuntimeProfile.ux ? -1 : v1.compareTo(v2));

    List<String> srcList = new ArrayList<>();
    for(RuntimeProfile profile : values)
    {
      // The token stays in the list and is replaced per module during lookup.
      String prefix = String.format("{{moduleName}}-%s/", profile.name());
      addSrcLists(srcList, prefix);
    }
    // The root entries go last, so every profile directory is searched before them.
    addSrcLists(srcList, "");
    moduleDevSrcList = srcList;
  }

  /**
   * The resulting order, with build first, is: build/src, build/srcTest, src, srcTest, then the
   * profile directory itself. For the root, "" stands for moduleDir itself.
   */
  private static void addSrcLists(List<String> srcList, String prefix)
  {

    if(prioritizeBuildDirectory)
    {
      srcList.add("/" + prefix + "build/src");
      srcList.add("/" + prefix + "build/srcTest");
      srcList.add("/" + prefix + "src");
      srcList.add("/" + prefix + "srcTest");
    }
    else
    {
      srcList.add("/" + prefix + "src");
      srcList.add("/" + prefix + "build/src");
      srcList.add("/" + prefix + "srcTest");
      srcList.add("/" + prefix + "build/srcTest");
    }

    if (!prefix.isEmpty())
    {
      srcList.add("/" + prefix.substring(0, prefix.length() - 1));
    }
    else
    {
      // For the root, we check ${moduleName}, e.g: folderSearch
      srcList.add("");
    }
  }

  private static String[] getModuleDevExtensionList()
  {
    String extensions = AccessController.doPrivileged((PrivilegedAction<String>) () ->
      System.getProperty(moduleDevExtensionsPropName));
    if (extensions == null)
    {
      extensions = defaultExtensions;
    }
    else
    {
      // The defaults are always kept. The property only adds extensions.
      extensions = defaultExtensions + ',' + extensions;
    }
    return extensions.split(",");
  }


  /**
   * niagara.module.dev counts only when a station home exists. niagara.module.dev.wb alone is
   * enough.
   */
  private static boolean isModuleDevRequested()
  {
    return AccessController.doPrivileged((PrivilegedAction<Boolean>) () ->
      (Boolean.getBoolean(moduleDevPropName) && (Sys.getStationHome() != null)) ||
      Boolean.getBoolean(moduleDevWbPropName));
  }

  private static Set<String> getSupportedExtensions()
  {
    // For example, "js, ,CSS" yields {"js", "css"}.
    return Arrays.stream(getModuleDevExtensionList())
      .map(s -> s.trim().toLowerCase())
      .filter(s -> !s.isEmpty())
      .collect(Collectors.toSet());
  }

  private static class ModuleDevEntry
  {
    private ModuleDevEntry(String moduleName, String moduleDir)
    {
      this.moduleName = moduleName;
      this.moduleDir = moduleDir;
    }

    String moduleName;
    String moduleDir;
  }

  /**
   * Check whether the file exists and matches the file's case on disk.
   */
  public static boolean matchesExactFileCase(FilePath filePath)
  {
    // Walks each path component up toward the root. Each name must appear with the exact same case
    // in its parent's listing.
    File curr = new File(filePath.getBody());

    while(curr != null)
    {
      File parent = curr.getParentFile();
      if(parent == null)
      {
        return true;
      }

      File currentFile = curr;
      File currentParent = parent;
      boolean found = AccessController.doPrivileged((PrivilegedAction<Boolean>) () ->
      {
        String[] actualNames = currentParent.list();
        // Null when the parent is not a readable directory, which counts as not found.
        if (actualNames == null)
        {
          return false;
        }
        for (String name : actualNames)
        {
          if (name.equals(currentFile.getName()))
          {
            return true;
          }
        }
        return false;
      });

      if(!found)
      {
        return false;
      }

      curr = parent;
    }

    return true;
  }

  private Set<String> supportedExtensions = new HashSet<>();
  private List<String> moduleDevSrcList = new ArrayList<>();
  private final AtomicBoolean initialized = new AtomicBoolean(false);

  // This is used to replace the {{moduleName}} macro
  private static final Pattern MODULE_NAME_TOKEN_REGEX = Pattern.compile("\\{\\{moduleName\\}\\}");
  private static final Pattern RUNTIME_PROFILE_REGEX = Pattern.compile("(-rt\\.|-wb\\.|-ux\\.|-se\\.|-doc\\.)");

  // The properties that control Module Dev Mode
  private static final String defaultExtensions = "js,css,vm,htm,html,hbs,jpg,gif,png,less,map,lexicon";
  private static final String moduleDevExtensionsPropName = "niagara.module.dev.supportedExtensions";
  private static final String moduleDevFileName = "moduledev.properties";
  private static final String moduleDevPropName = "niagara.module.dev";
  private static final String moduleDevWbPropName = "niagara.module.dev.wb";

  // A logger for this class
  private static final Logger moduleDevLog = Logger.getLogger("niagara.module.dev");
  private static final boolean moduleDevRequested = isModuleDevRequested();
  /**
   * Build directories are searched first unless the property is exactly "false".
   */
  private static final boolean prioritizeBuildDirectory = AccessController.doPrivileged((PrivilegedAction<Boolean>) () -> {
    return !"false".equals(System.getProperty("niagara.module.dev.prioritizeBuildDirectory"));
  });

  private Boolean licenseOk;
  private File moduleDevFile;
  private Properties moduleDevProperties;
}
