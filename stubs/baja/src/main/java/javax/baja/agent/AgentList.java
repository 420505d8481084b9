// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.agent;

import java.util.ArrayList;
import java.util.List;

/** The agents of an object, first one preferred. */
public class AgentList
{
  public int size() { return list.size(); }
  public AgentInfo get(int index) { return list.get(index); }
  public void add(AgentInfo info) { list.add(info); }
  public void remove(AgentInfo info) { list.remove(info); }

  public AgentInfo get(String id)
  {
    for (AgentInfo a : list) if (a.getAgentId().equals(id)) return a;
    return null;
  }

  /** Moves the agent with the given id ("module:Name") to the front, if listed. */
  public void toTop(String id)
  {
    AgentInfo a = get(id);
    if (a != null) { list.remove(a); list.add(0, a); }
  }

  public void toBottom(String id)
  {
    AgentInfo a = get(id);
    if (a != null) { list.remove(a); list.add(a); }
  }

  private final List<AgentInfo> list = new ArrayList<>();
}
