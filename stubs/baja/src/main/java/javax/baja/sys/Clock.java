// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.sys;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

/** Wall time, ticks, and timers that invoke an action on a component. */
public final class Clock
{
  private Clock() {}

  public static long millis() { return System.currentTimeMillis(); }
  public static long ticks() { return System.nanoTime() / 1_000_000L; }
  public static BAbsTime time() { return BAbsTime.now(); }

  /** Invokes the action once after the delay. */
  public static Ticket schedule(BComponent c, BRelTime delay, Action action, BValue arg)
  {
    return new Ticket(TIMER.schedule(() -> fire(c, action, arg), delay.getMillis(), TimeUnit.MILLISECONDS));
  }

  /** Invokes the action every period. */
  public static Ticket schedulePeriodically(BComponent c, BRelTime period, Action action, BValue arg)
  {
    long p = Math.max(1, period.getMillis());
    return new Ticket(TIMER.scheduleAtFixedRate(() -> fire(c, action, arg), p, p, TimeUnit.MILLISECONDS));
  }

  private static void fire(BComponent c, Action action, BValue arg)
  {
    try { c.invoke(action, arg, null); }
    catch (RuntimeException e) { Logger.getLogger("sys.clock").log(Level.WARNING, "Timer action " + action + " failed", e); }
  }

  public static final class Ticket
  {
    Ticket(ScheduledFuture<?> f) { this.f = f; }

    public void cancel() { f.cancel(false); }
    public boolean isExpired() { return f.isDone(); }

    private final ScheduledFuture<?> f;
  }

  private static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor(r ->
  {
    Thread t = new Thread(r, "Clock");
    t.setDaemon(true);
    return t;
  });
}
