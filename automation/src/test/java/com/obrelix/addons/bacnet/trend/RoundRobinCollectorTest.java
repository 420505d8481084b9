package com.obrelix.addons.bacnet.trend;

import static org.junit.jupiter.api.Assertions.*;

import javax.baja.bacnet.BBacnetDevice;
import javax.baja.bacnet.BBacnetNetwork;
import javax.baja.bacnet.util.worker.BBacnetWorkerPool;
import javax.baja.driver.history.BHistoryDeviceExt;
import javax.baja.driver.history.BHistoryImport;
import javax.baja.sys.AlreadyParentedException;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BStation;
import javax.baja.sys.BajaRuntimeException;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.tridium.sys.Nre;

/** The collector on the BACnet network of a running station, driven by its collect and abort actions. */
class RoundRobinCollectorTest
{
  private BBacnetNetwork network;
  private BRoundRobinCollector collector;

  @BeforeEach
  void startStation() throws Exception
  {
    BStation station = new BStation("test");
    network = new BBacnetNetwork();
    station.add("BacnetNetwork", network);
    BBacnetWorkerPool pool = new BBacnetWorkerPool();
    pool.setMaxThreads(2);
    network.getWorker().add("pool", pool);
    device("A", 2);
    device("B", 1);
    Nre.startStation(station);
    collector = new BRoundRobinCollector();
    network.add("collector", collector);
    CollectorUtil.setTestMode();
  }

  private void device(String name, int imports)
  {
    BBacnetDevice d = new BBacnetDevice();
    BHistoryDeviceExt histories = new BHistoryDeviceExt();
    for (int i = 0; i < imports; i++) histories.add("trend" + i, new BHistoryImport());
    d.add("histories", histories);
    network.add(name, d);
  }

  @AfterEach
  void stopStation()
  {
    Nre.stopStation();
  }

  private void awaitEnd() throws InterruptedException
  {
    for (int i = 0; i < 200 && (collector.getMetrics().getActive() || collector.getMetrics().getLastEndTime().getMillis() == 0); i++)
      Thread.sleep(25);
    assertFalse(collector.getMetrics().getActive(), "collection still running");
  }

  private void awaitFirstImport() throws InterruptedException
  {
    for (int i = 0; i < 200 && collector.getMetrics().getCurrentIndex() == 0; i++) Thread.sleep(10);
  }

  /** Batching on: a pause of sleepMillis after each afterHistories imports. */
  private BCollectorBatching batching(int afterHistories, int sleepMillis)
  {
    BCollectorBatching batching = collector.getBatching();
    batching.set(BCollectorBatching.enableBatching, javax.baja.sys.BBoolean.TRUE);
    batching.set(BCollectorBatching.afterHistories, javax.baja.sys.BInteger.make(afterHistories));
    batching.set(BCollectorBatching.sleepFor, BRelTime.make(sleepMillis));
    return batching;
  }

  @Test
  void collectTakesOneImportPerDeviceInTurn() throws Exception
  {
    collector.collect();
    awaitEnd();
    assertEquals("A;B;A;", CollectorUtil.getTestDeviceString());
    assertEquals(3, collector.getMetrics().getTargetIndex());
    assertEquals(3, collector.getMetrics().getCurrentIndex());
  }

  @Test
  void abortStopsAfterTheCurrentBatch() throws Exception
  {
    batching(1, 600);
    collector.collect();
    awaitFirstImport();
    collector.abort();
    awaitEnd();
    assertEquals(1, collector.getMetrics().getCurrentIndex());
    assertEquals(3, collector.getMetrics().getTargetIndex());
  }

  @Test
  void aNewCollectDuringABatchPauseTakesOverTheCollection() throws Exception
  {
    batching(1, 600);
    collector.collect();
    awaitFirstImport();
    collector.collect();
    awaitEnd();
    assertEquals("A;A;B;A;", CollectorUtil.getTestDeviceString());
    assertEquals(3, collector.getMetrics().getCurrentIndex());
  }

  @Test
  void batchesStillCloseAfterAfterHistoriesIsLowered() throws Exception
  {
    BCollectorBatching batching = batching(5, 100);
    collector.collect();
    awaitEnd();
    assertEquals(0, batching.getBatchCounter());
    batching.set(BCollectorBatching.afterHistories, javax.baja.sys.BInteger.make(2));
    collector.getMetrics().resetStatistics();
    collector.collect();
    awaitEnd();
    assertEquals(2, batching.getBatchCounter());
  }

  @Test
  void collectRefusesADownNetworkOrATooSmallPool()
  {
    ((BBacnetWorkerPool)network.getWorker().get("pool")).setMaxThreads(1);
    BajaRuntimeException e = assertThrows(BajaRuntimeException.class, () -> collector.collect());
    assertEquals("noWorkerThreads", e.getCause().getMessage());
    network.setEnabled(false);
    assertThrows(BajaRuntimeException.class, () -> collector.collect());
    assertEquals("", CollectorUtil.getTestDeviceString());
  }

  @Test
  void oneCollectorPerNetwork()
  {
    assertThrows(AlreadyParentedException.class, () -> network.add("collector2", new BRoundRobinCollector()));
  }
}
