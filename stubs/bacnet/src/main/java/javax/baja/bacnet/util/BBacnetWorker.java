// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.bacnet.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.baja.bacnet.util.worker.BBacnetWorkerPool;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** Runs the BACnet network's work: on its worker pool child if it has one, else on one thread. */
public class BBacnetWorker
  extends BComponent
{
  public boolean hasWorkerPool() { return getChildren(BBacnetWorkerPool.class).length > 0; }

  public void post(Runnable r)
  {
    BBacnetWorkerPool[] pools = getChildren(BBacnetWorkerPool.class);
    if (pools.length > 0)
    {
      pools[0].post(r);
      return;
    }
    synchronized (this)
    {
      if (single == null)
        single = Executors.newSingleThreadExecutor(run ->
        {
          Thread t = new Thread(run, "BacnetWorker");
          t.setDaemon(true);
          return t;
        });
      single.execute(r);
    }
  }

  @Override
  public synchronized void stopped()
  {
    if (single != null) single.shutdown();
    single = null;
  }

  private ExecutorService single;

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBacnetWorker.class);
}
