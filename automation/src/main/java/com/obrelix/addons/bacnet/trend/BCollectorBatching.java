package com.obrelix.addons.bacnet.trend;

import java.util.logging.Level;

import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIcon;
import javax.baja.sys.BInteger;
import javax.baja.sys.BRelTime;
import javax.baja.sys.IllegalParentException;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Spaces out history collection of the parent BRoundRobinCollector. After every afterHistories
 * histories it records how long the batch took, then pauses the calling thread for sleepFor.
 */
@NiagaraType

@NiagaraProperties({
  @NiagaraProperty(
    name = "enableBatching",
    type = "BBoolean",
    defaultValue = "BBoolean.FALSE",
    flags = 0
  ),
  @NiagaraProperty(
    name = "sleepFor",
    type = "BRelTime",
    defaultValue = "BRelTime.makeSeconds(10)",
    flags = 0,
    facets = {
      @Facet(
        name = "BFacets.MIN",
        value = "BRelTime.make(0)"
      ),
      @Facet(
        name = "BFacets.SHOW_MILLISECONDS",
        value = "true"
      )
    }
  ),
  @NiagaraProperty(
    name = "afterHistories",
    type = "BInteger",
    defaultValue = "BInteger.make(5)",
    flags = 0,
    facets = @Facet(
      name = "BFacets.MIN",
      value = "BInteger.make(1)"
    )
  ),
  @NiagaraProperty(
    name = "lastBatchDuration",
    type = "BRelTime",
    defaultValue = "BRelTime.DEFAULT",
    flags = 65603,
    facets = @Facet(
      name = "BFacets.SHOW_MILLISECONDS",
      value = "true"
    )
  ),
  @NiagaraProperty(
    name = "averageBatchDuration",
    type = "BRelTime",
    defaultValue = "BRelTime.DEFAULT",
    flags = 65603,
    facets = @Facet(
      name = "BFacets.SHOW_MILLISECONDS",
      value = "true"
    )
  )
})
public class BCollectorBatching extends BComponent {
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  ////////////////////////////////////////////////////////////////
  // Property "enableBatching"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code enableBatching} property.
   * @see #getEnableBatching
   * @see #setEnableBatching
   */
  public static final Property enableBatching = newProperty(0, BBoolean.FALSE.getBoolean(), null);
  
  /**
   * Get the {@code enableBatching} property.
   * @see #enableBatching
   */
  public boolean getEnableBatching() { return getBoolean(enableBatching); }
  
  /**
   * Set the {@code enableBatching} property.
   * @see #enableBatching
   */
  public void setEnableBatching(boolean v) { setBoolean(enableBatching, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "sleepFor"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code sleepFor} property.
   * @see #getSleepFor
   * @see #setSleepFor
   */
  public static final Property sleepFor = newProperty(0, BRelTime.makeSeconds(10), BFacets.make(BFacets.make("min", BRelTime.make(0L)), BFacets.make("showMilliseconds", true)));
  
  /**
   * Get the {@code sleepFor} property.
   * @see #sleepFor
   */
  public BRelTime getSleepFor() { return (BRelTime)get(sleepFor); }
  
  /**
   * Set the {@code sleepFor} property.
   * @see #sleepFor
   */
  public void setSleepFor(BRelTime v) { set(sleepFor, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "afterHistories"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code afterHistories} property.
   * @see #getAfterHistories
   * @see #setAfterHistories
   */
  public static final Property afterHistories = newProperty(0, BInteger.make(5).getInt(), BFacets.make("min", BInteger.make(1)));
  
  /**
   * Get the {@code afterHistories} property.
   * @see #afterHistories
   */
  public int getAfterHistories() { return getInt(afterHistories); }
  
  /**
   * Set the {@code afterHistories} property.
   * @see #afterHistories
   */
  public void setAfterHistories(int v) { setInt(afterHistories, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "lastBatchDuration"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code lastBatchDuration} property.
   * @see #getLastBatchDuration
   * @see #setLastBatchDuration
   */
  public static final Property lastBatchDuration = newProperty(65603, BRelTime.DEFAULT, BFacets.make("showMilliseconds", true));
  
  /**
   * Get the {@code lastBatchDuration} property.
   * @see #lastBatchDuration
   */
  public BRelTime getLastBatchDuration() { return (BRelTime)get(lastBatchDuration); }
  
  /**
   * Set the {@code lastBatchDuration} property.
   * @see #lastBatchDuration
   */
  public void setLastBatchDuration(BRelTime v) { set(lastBatchDuration, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "averageBatchDuration"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code averageBatchDuration} property.
   * @see #getAverageBatchDuration
   * @see #setAverageBatchDuration
   */
  public static final Property averageBatchDuration = newProperty(65603, BRelTime.DEFAULT, BFacets.make("showMilliseconds", true));
  
  /**
   * Get the {@code averageBatchDuration} property.
   * @see #averageBatchDuration
   */
  public BRelTime getAverageBatchDuration() { return (BRelTime)get(averageBatchDuration); }
  
  /**
   * Set the {@code averageBatchDuration} property.
   * @see #averageBatchDuration
   */
  public void setAverageBatchDuration(BRelTime v) { set(averageBatchDuration, v, null); }

  ////////////////////////////////////////////////////////////////
  // Type
  ////////////////////////////////////////////////////////////////
  
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BCollectorBatching.class);

/*+ ------------ END BAJA AUTO GENERATED CODE ------------ +*/
  private int batchHistoryCounter;
  // Number of completed batches since the last reset. It is the divisor of the running average.
  private int batchCounter;

  // Must be set through resetBatchCounterAndTimes before the first batch ends, because the batch
  // duration is measured from it.
  private BAbsTime lastBatchStart;

  // Called once per collected history. On the afterHistories-th call it closes the batch, updates
  // the durations and sleeps. An interrupt during the sleep clears the batch state and is rethrown
  // to the caller.
  void executeBatchSleepLogic() throws InterruptedException{
    if(isBatchingEnabled()){
      batchHistoryCounter++;
      // The history counter returns to 0 after every batch, so this match happens once every
      // afterHistories calls.
      if(batchHistoryCounter >= getAfterHistories()){
        // We have a batch
        // Update: lastBatchStart, batchDuration, batchCounter, averageBatchDuration
        setLastBatchDuration(lastBatchStart.delta(BAbsTime.now()));
        // Incremented before the average is updated, so the divisor is never 0.
        batchCounter++;
        long avg = getAverageBatchDuration().getMillis();
        long new_sample = getLastBatchDuration().getMillis();
        // equal weight-time for each sample in average:
        avg -= avg/batchCounter;
        avg += new_sample/batchCounter;
        setAverageBatchDuration(BRelTime.make(avg));
        if(BRoundRobinCollector.log.isLoggable(Level.FINE))
          BRoundRobinCollector.log.fine("Reached end of batch " + batchCounter + " in " + getLastBatchDuration() + " sleeping for " + getSleepFor());
        // InterruptedException may occur
        try{
          // Blocks the calling thread, and so pauses collection, for the whole sleepFor period.
          Thread.sleep(getSleepFor().getMillis());
          if(BRoundRobinCollector.log.isLoggable(Level.FINE))
            BRoundRobinCollector.log.fine("Starting next batch");
          // The next batch is timed from the moment the sleep ends, so sleep time is never counted
          // in lastBatchDuration.
          lastBatchStart = BAbsTime.now();
        } catch(InterruptedException ie) {
          // After an interrupt, the next run needs resetBatchCounterAndTimes to give a real start
          // time again.
          lastBatchStart = BAbsTime.DEFAULT;
          batchCounter = 0;
          throw ie;
        } finally {
          // always reset history counter
          batchHistoryCounter = 0;
        }
      }
    }
  }
  // A zero sleepFor, or an afterHistories of 0 or less, turns batching off even when
  // enableBatching is true.
  boolean isBatchingEnabled(){
    return getEnableBatching() && getAfterHistories() > 0 && getSleepFor().getMillis() > 0;
  }

  // Call before each collection run. It clears the batch count and the displayed durations.
  // batchHistoryCounter is not reset here.
  void resetBatchCounterAndTimes(BAbsTime initLastBatchStart){
    lastBatchStart = initLastBatchStart;
    batchCounter = 0;
    // Reset any previous collection run info
    setAverageBatchDuration((BRelTime) averageBatchDuration.getDefaultValue());
    setLastBatchDuration((BRelTime) lastBatchDuration.getDefaultValue());
  }

  // Any parent that is not a BRoundRobinCollector is rejected by throwing, rather than by
  // returning false.
  public boolean isParentLegal(BComponent parent)
  {
    Type expected = BRoundRobinCollector.TYPE;
    if (!parent.getType().is(expected))
    {
      throw new IllegalParentException(TYPE.getModule().getModuleName(), "mustBeParentedBy", new Object[] { TYPE.getTypeName(), expected.getTypeName(), parent.getType().getTypeName() });
    }
    return true;
  }
  public BIcon getIcon() {
    return BIcon.std("provisioning.png");
  }

  // Kept out of the navigation tree.
  @Override
  public boolean isNavChild() {
    return false;
  }

  // Plain fields rather than slots, so these counts are not saved with the component.
  public int getBatchCounter() { return batchCounter; }
  public int getBatchHistoryCounter() { return batchHistoryCounter; }
}
