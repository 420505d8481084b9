// Stand-in for the host framework (the host is not shipped with this code base): marks a
// Niagara station that something other than the user manages.
package com.tridium.nd;

import javax.baja.sys.BInterface;

public interface BIExternallyManagedNiagaraStation
  extends BInterface
{
}
