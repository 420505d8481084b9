// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package com.tridium.nre.util;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** Makes daemon threads named "&lt;name&gt;-&lt;n&gt;". */
public class NamedThreadFactory
  implements ThreadFactory
{
  public NamedThreadFactory(String name) { this.name = name; }

  @Override
  public Thread newThread(Runnable r)
  {
    Thread t = new Thread(r, name + "-" + count.incrementAndGet());
    t.setDaemon(true);
    return t;
  }

  private final String name;
  private final AtomicInteger count = new AtomicInteger();
}
