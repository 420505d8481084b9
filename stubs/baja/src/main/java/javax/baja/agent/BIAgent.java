// Stand-in for the host framework (the host is not shipped with this code base): marks a type
// that is an agent on other types (see the NiagaraType annotation's agent).
package javax.baja.agent;

import javax.baja.sys.BInterface;

public interface BIAgent
  extends BInterface
{
}
