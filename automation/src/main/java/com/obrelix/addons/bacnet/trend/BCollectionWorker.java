package com.obrelix.addons.bacnet.trend;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComponent;
import javax.baja.sys.BIcon;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The round robin collector's worker: runs each collection posted to it on a thread of its own,
 * so that a long collection does not hold the action's caller and a new collect can interrupt a
 * running one.
 */
@NiagaraType
public class BCollectionWorker extends BComponent {
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BCollectionWorker.class);

  /** Starts the task and returns at once. */
  public synchronized void postAsync(Runnable task) {
    if (executor == null) {
      executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, TYPE.getTypeName());
        t.setDaemon(true);
        return t;
      });
    }
    executor.execute(task);
  }

  @Override
  public synchronized void stopped() throws Exception {
    super.stopped();
    if (executor != null) {
      executor.shutdown();
      executor = null;
    }
  }

  public BIcon getIcon() {
    return BIcon.std("thread.png");
  }

  private ExecutorService executor;
}
