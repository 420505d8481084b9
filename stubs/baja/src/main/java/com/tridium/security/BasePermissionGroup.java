// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package com.tridium.security;

import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

import com.tridium.nre.security.policy.NiagaraPermissionGroup;
import com.tridium.nre.security.policy.ParsingException;

/**
 * Base of permission groups. A group requested by a module is made with "module:purposeKey",
 * its flags and the parameters of its policy entry.
 */
public abstract class BasePermissionGroup
  implements NiagaraPermissionGroup
{
  protected BasePermissionGroup(RiskLevel riskLevel, EnumSet<Flags> flags, String riskKey)
  {
    this.riskLevel = riskLevel;
    this.flags = flags;
    this.riskKey = riskKey;
    this.requestingModuleName = null;
    this.purposeKey = null;
    this.parameters = Collections.emptyMap();
  }

  protected BasePermissionGroup(RiskLevel riskLevel, EnumSet<Flags> flags, String purposeKey, Map<String, String> parameters, String riskKey)
    throws ParsingException
  {
    int colon = purposeKey == null ? -1 : purposeKey.indexOf(':');
    if (colon <= 0) throw new ParsingException("Purpose must be module:key, not " + purposeKey);
    this.riskLevel = riskLevel;
    this.flags = flags;
    this.riskKey = riskKey;
    this.requestingModuleName = purposeKey.substring(0, colon);
    this.purposeKey = purposeKey.substring(colon + 1);
    this.parameters = parameters;
  }

  public RiskLevel getRiskLevel() { return riskLevel; }
  public EnumSet<Flags> getFlags() { return flags; }
  public String getRiskKey() { return riskKey; }
  public String getRequestingModuleName() { return requestingModuleName; }
  public String getPurposeKey() { return purposeKey; }
  public Map<String, String> getParameters() { return parameters; }

  public abstract List<ParameterInfo> getParameterInfo();

  protected abstract NiagaraPermissionGroup copy();

  protected final String requestingModuleName;
  protected final String purposeKey;
  private final RiskLevel riskLevel;
  private final EnumSet<Flags> flags;
  private final String riskKey;
  private final Map<String, String> parameters;
}
