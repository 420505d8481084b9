// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.bacnet.util.worker;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A pool of up to maxThreads threads running the work posted to the BACnet worker. */
public class BBacnetWorkerPool
  extends BComponent
{
  public static final Property maxThreads = newProperty(0, 4, BFacets.make(BFacets.MIN, 1));

  public int getMaxThreads() { return getInt(maxThreads); }
  public void setMaxThreads(int v) { setInt(maxThreads, v, null); }

  public synchronized void post(Runnable r)
  {
    if (pool == null)
    {
      ThreadPoolExecutor p = new ThreadPoolExecutor(getMaxThreads(), getMaxThreads(), 5, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), run ->
      {
        Thread t = new Thread(run, "BacnetWorkerPool");
        t.setDaemon(true);
        return t;
      });
      p.allowCoreThreadTimeOut(true);
      pool = p;
    }
    pool.execute(r);
  }

  @Override
  public synchronized void stopped()
  {
    if (pool != null) pool.shutdown();
    pool = null;
  }

  private ExecutorService pool;

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBacnetWorkerPool.class);
}
