package com.tridium.clUtils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.tridium.clUtils.device.BDeviceInfoHelper;
import com.tridium.clUtils.util.BHistoryImportHelper;
import com.tridium.clUtils.util.BProxyPointHelper;

import java.util.Map;
import java.util.Optional;

import javax.baja.driver.BDevice;
import javax.baja.driver.history.BHistoryImport;
import javax.baja.driver.point.BProxyExt;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BString;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

import org.junit.jupiter.api.Test;

/**
 * The helper registries of 078, filled by the helpers of 079 that the type registry lists.
 */
class HelperRegistriesTest
{
  /** A device of the EBI driver, which is not here. */
  public static class BEbiConnectorControllerDevice extends BDevice {}

  /** A history import of the EBI driver. */
  public static class BEbiConnectorStandardHistoryImport extends BHistoryImport
  {
    @Override public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BEbiConnectorStandardHistoryImport.class);
  }

  /** A proxy extension of the EBI driver. */
  public static class BEbiConnectorProxyExt extends BProxyExt
  {
    @Override public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BEbiConnectorProxyExt.class);
  }

  /** A device of another driver. */
  public static class BOtherDevice extends BDevice {}

  @Test
  void deviceInfoComesFromTheHelperOfTheDevicesDriver()
  {
    BEbiConnectorControllerDevice ebi = new BEbiConnectorControllerDevice();
    ebi.add("description", BString.make("AHU controller"));
    ebi.add("hostName", BString.make("ebi-1"));
    ebi.add("friendlyName", BString.make("Plant"));
    ebi.add("supportsRedundancy", BBoolean.TRUE);
    BComponent backup = new BComponent();
    backup.add("hostName", BString.make("ebi-2"));
    ebi.add("backupServer", backup);
    BComponent network = new BComponent();
    network.add("Ebi$201", ebi);
    network.add("other", new BOtherDevice());

    Map<String, Object> data = BDeviceInfoHelper.getData(ebi);
    assertEquals("Ebi 1", data.get("name"));
    assertEquals("ebiConnector:EbiConnectorControllerDevice", data.get("type"));
    @SuppressWarnings("unchecked")
    Map<String, Object> properties = (Map<String, Object>)data.get("properties");
    assertEquals(BString.make("ebi-2"), properties.get("backup-server"));
    assertEquals(BString.make("ebi-1"), properties.get("host-name"));
    assertEquals(BBoolean.TRUE, properties.get("supports-redundancy"));

    Map<String, Object> plain = BDeviceInfoHelper.getData((BDevice)network.get("other"));
    assertEquals("other", plain.get("name"));
    assertEquals(1, plain.get("version"));
    assertNull(plain.get("properties"));
  }

  @Test
  void referenceIdsComeFromTheDriversIdSlot()
  {
    BEbiConnectorStandardHistoryImport historyImport = new BEbiConnectorStandardHistoryImport();
    historyImport.add("id", BString.make("hist-7"));
    BEbiConnectorProxyExt proxyExt = new BEbiConnectorProxyExt();
    proxyExt.add("id", BString.make("pt-9"));

    assertEquals(Optional.of("hist-7"), BHistoryImportHelper.lookupReferenceId(historyImport));
    assertEquals(Optional.of("pt-9"), BProxyPointHelper.lookupReferenceId(proxyExt));
    assertEquals(Optional.empty(), BProxyPointHelper.lookupReferenceId(new BEbiConnectorProxyExt()));
  }
}
