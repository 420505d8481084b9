package com.tridium.security;

import com.tridium.nre.security.policy.NiagaraPermissionGroup;
import com.tridium.nre.security.policy.ParsingException;
import com.tridium.nre.util.TextExpander;
import com.tridium.sys.Nre;

import java.io.File;
import java.io.FilePermission;
import java.security.AccessController;
import java.security.Permission;
import java.security.PrivilegedAction;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Optional;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Represents a permission for directly executing runtimes (scripts and binaries), implemented as a security
 * PermissionGroup.  There is only one way to grant use of this permission group in the security policy UI - 
 * by choosing to move the Runtime Exec entry from the Denied group to the Allowed group. However, unlike many
 * of the security PermissionGroup subclasses, this one maintains some state - it contains a set of file path entries.
 * It represents running executables at files that match those paths specified in the property.
 * <p>
 * This class CANNOT be authored directly by XML.
 *
 * @see com.tridium.security.BasePermissionGroup
 */
public class RuntimeExecPermissionGroup
  extends BasePermissionGroup
{
  /**
   * Used only to build DUMMY. It leaves savedParameters null and permissions empty, so this
   * instance implies no permissions.
   */
  private RuntimeExecPermissionGroup()
  {
    super(RiskLevel.SEVERE, EnumSet.noneOf(Flags.class), "permissions.runtimeExec.riskDescription");
    permissions = new HashSet<>();
  }

  /**
   * Construct a {@code RuntimeExecPermissionGroup}. The {@code parameters} parameter should contain an entry with the key
   * {@link #FILES_XML} whose value is a {@link File#pathSeparator} separated set of elements, each element specifying a
   * path to a file to allow to be executed by the runtime exec API. Once the set of permitted binaries is specified via this parameter,
   * only those binaries identified by name in the parameter may be run. The path names in the parameters list can use the barename of
   * a binary, allowing every instance of an executable with the barename to run, or they can use the fully qualified path, in which case
   * only the file specified by that path will be permitted to run. A name can also use special expressions allowed by {@link TextExpander}
   * to name the file. For instance, if you wanted to permit everything named {@code broker} to run, but only that version of {@code broker}
   * that was in your NIAGARA_HOME directory, you would create an entry like this:
   * <pre>
   *   ${niagara.home}/broker
   * </pre>
   * Entries with tokens like this will have the token mapped to the correct value in the current environment, so this entry in the parameter string
   * would give permission to run exactly {@literal<NiagaraHomeDir>/broker}, but it would not give permission to run
   * {@literal<NiagaraHomeDir>/bin/broker}. Conversely, if the string {@code broker} appears in the parameter string, permission would be
   * given to run any executable named broker, no matter what directory it resides in.
   *                   
   * @param purposeKey the reason for the privilege
   * @param flags see {@link com.tridium.nre.security.policy.NiagaraPermissionGroup.Flags}
   * @param parameters the parsing parameters
   * @throws ParsingException when there is a problem parsing the policy parameters
   */
  protected RuntimeExecPermissionGroup(String purposeKey, EnumSet<Flags> flags, Map<String, String> parameters) throws ParsingException
  {
    super(RiskLevel.SEVERE, flags, purposeKey, parameters, RISK_KEY);

    // Copied so that copy() rebuilds from the values seen here, even if the caller's map changes
    // later.
    savedParameters = new HashMap<>(parameters);
    permissions = new HashSet<>();

    // When execution is not permitted, the files parameter is never read or parsed. The group then
    // implies nothing, and a malformed value raises no ParsingException.
    if (!isRuntimeExecutionPermitted())
    {
      if (LOGGER.isLoggable(Level.FINE))
      {
        LOGGER.fine(String.format("RuntimeExecPermissionGroup not granted for module '%s': Operation not supported on embedded platforms.", requestingModuleName));
      }
    }
    else
    {
      String files = parameters.get(FILES_XML);

      try
      {
        if (null == files)
        {
          throw new NoSuchElementException(FILES_XML + " not found");
        }

        // Expansion runs only when both "${" and "}" appear. An unknown property makes mapper
        // throw NoSuchElementException, which the catch below turns into a ParsingException.
        if ((null != files) && files.contains("${") && (files.contains("}")))
        {
          files = expander.expand(files);
        }

        // Splitting happens after expansion, so an expanded value or a ${:} token that yields the
        // path separator produces extra entries. For example, "broker:${niagara.home}/broker" on a
        // ':' platform gives two entries.
        Arrays.asList(files.split(File.pathSeparator)).forEach(name -> {
          // Empty elements are skipped, such as those from "a::b" or from a leading or trailing
          // separator.
          if ((null != name) && !name.isEmpty())
          {
            // Each entry grants only the "execute" action.
            permissions.add(new FilePermission(name.trim(), "execute"));
          }
        });
      }
      catch (NoSuchElementException | IllegalArgumentException ex)
      {
        // this should be a failure to make the permission at all
        throw new ParsingException("Could not parse file path: path could not be expanded: " + ex.getMessage(), ex);
      }
    }
  }

  /**
   * Used during configuration application to both maintain and reapply the runtime policy, if needed.
   * 
   * @see com.tridium.security.BasePermissionGroup#copy()
   */
  protected NiagaraPermissionGroup copy()
  {
    try
    {
      // Rebuilding through the constructor repeats token expansion and the environment check at
      // copy time rather than reusing this instance's set.
      return new RuntimeExecPermissionGroup(requestingModuleName + ":" + purposeKey, getFlags(), savedParameters);
    }
    // this really should not fail if it's been created
    catch (ParsingException ex)
    {
      // ignore and return null
    }
    
    // Null is returned when re-parsing fails.
    return null;
  }
  
  /**
   * Returns the unique identifier for this permission group.
   */
  @Override
  public String getType()
  {
    return TYPE;
  }
  
  /**
   * Gives the permission or permissions implied by the particular group being valid.
   * From BasePermissionGroup:
   * <p>
   * For example, if the {@link com.tridium.security.RunAsPermissionGroup} was
   * granted for a certain set of hosts, it could be used to say 'this module is
   * authorized to impersonate only *.foo.com'. Then if a {@link java.lang.RuntimePermission}
   * check was done to impersonate (via 'setSecurityManager'), other methods would
   * be called to determine if the host running the code matched '*.foo.com'.
   * 
   * @return a non-null Set of permissions.
   */
  @Override
  public Set<Permission> getImpliedPermissions()
  {
    // Returns this group's own set, not a copy. It is empty whenever execution was not permitted
    // at construction.
    return permissions;
  }

  /**
   * Get the parameter info associated with this permission class.
   */
  @Override
  public List<ParameterInfo> getParameterInfo()
  {
    return parameterInfoList;
  }
  
  /**
   * Used by TextExpander for substitution during parsing.
   */
  private static String mapper(String key)
  {
    // ${/} and ${:} let one policy entry stay portable. For example, "${niagara.home}${/}broker"
    // uses the local separator.
    if ("/".equals(key))
    {
      return File.separator;
    }
    else if (":".equals(key))
    {
      return File.pathSeparator;
    }

    // The property is read under doPrivileged, so access is checked against this class's
    // permissions rather than the requesting code's.
    String propertyValue =
      AccessController.doPrivileged(
        (PrivilegedAction<String>) () -> System.getProperty(key));

    // A missing property is an error rather than an empty substitution, so no path is built with a
    // hole in it.
    return Optional.ofNullable(propertyValue).orElseThrow(() -> new NoSuchElementException(key + " not found"));
  }

  /**
   * Check to see whether running executables is permitted in this environment. This permission should
   * be granted for Runtime Execution in a Workbench environment. Otherwise, it can only be enabled in a
   * station runtime environment when a special system property is enabled.
   * <p>
   * If not enabled at all, the constructor for {@code RuntimeExecPermissionGroup} will not add any 
   * FilePermissions to the implied permissions, so execution is not allowed.
   *
   * @return {@code true} if allowed to run executable, {@code false} otherwise.
   */
  public static boolean isRuntimeExecutionPermitted()
  {
    // A "Workstation" host is always permitted. Any other host needs the system property.
    boolean isSupervisor = "Workstation".equals(Nre.getHostModel());
    return isSupervisor || AllowRuntimeExecSystemPropertyHolder.ALLOW_RUNTIME_EXEC;
  }

  /**
   * Used for scope definition and caching purposes.
   */
  protected static final RuntimeExecPermissionGroup DUMMY = new RuntimeExecPermissionGroup();
  
  /**
   * Defines the type of this permission group.
   */
  public static final String TYPE = "RUNTIME_EXECUTION";

  /**
   * The saved parameters for copy purposes.
   */
  private Map<String, String> savedParameters;

  /**
   * Parameter info definitions for this permission.
   */
  private static final String FILES_XML = "files";
  private static final String FILES_KEY = "permissions.runtimeExec.files";
  private static final String RISK_KEY = "permissions.runtimeExec.riskDescription";

  /**
   * The implied permissions from this permission group.
   */
  private final Set<Permission> permissions;

  /**
   * The list of parsing parameters needed. 
   */
  private static final List<ParameterInfo>  parameterInfoList = new ArrayList<>();
  static
  {
    parameterInfoList.add(new ParameterInfo(FILES_XML, FILES_KEY, "Files"));
  }

  /**
   * Used in expanding tokens in file paths - the mapping function is {@link RuntimeExecPermissionGroup#mapper}.
   */
  private static final TextExpander expander = new TextExpander(RuntimeExecPermissionGroup::mapper);
  
  /**
   * Lazily reads the system property that allows runtime execution on embedded platforms.
   */
  private static final class AllowRuntimeExecSystemPropertyHolder 
  {
    /**
     * Read once, when this holder is first used. Later changes to the property have no effect.
     * Only the value "true", in any case, enables execution.
     */
    private static final Boolean ALLOW_RUNTIME_EXEC = 
      AccessController.doPrivileged(
        (PrivilegedAction<Boolean>) () -> Boolean.getBoolean("niagara.allowRuntimeExecOnEmbeddedPlatforms"));
  }

  /**
   * Set up the {@code Nre:security.niagaraPolicy.permissions} logging facility.
   */
  private static final Logger LOGGER =
    Logger.getLogger("security.niagaraPolicy.permissions");
}
