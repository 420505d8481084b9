// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package com.tridium.nSnmp.messages;

import com.tridium.ndriver.comm.IMessageFactory;

/** The SNMP driver's message factory. */
public class SnmpMessageFactory
  implements IMessageFactory
{
}
