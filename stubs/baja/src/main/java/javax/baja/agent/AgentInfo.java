// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.agent;

import javax.baja.registry.TypeInfo;

/** One agent (view, editor, helper) registered on a type. */
public final class AgentInfo
{
  public AgentInfo(TypeInfo agentType) { this.agentType = agentType; }

  public TypeInfo getAgentType() { return agentType; }
  public String getAgentId() { return agentType.toString(); }

  @Override
  public String toString() { return getAgentId(); }

  private final TypeInfo agentType;
}
