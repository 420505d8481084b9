package javax.baja.bacnet.datatypes;

import static org.junit.jupiter.api.Assertions.*;

import com.tridium.bacnet.asn.AsnUtil;

import org.junit.jupiter.api.Test;

/** BACnet host-and-port addresses parsed from text and encoded as BACnet. */
class BacnetHostNPortTest
{
  private static final byte[] LOOPBACK_BAC0 = {127, 0, 0, 1, (byte)0xBA, (byte)0xC0};

  @Test
  void parsesTheThreeFormats() throws Exception
  {
    BBacnetHostNPort ip = BBacnetHostNPort.parseBacnetIpAddress("127.0.0.1:47808");
    assertEquals(BBacnetHostAddressChoice.ipAddress, ip.getHostAddress().getChoice());
    assertArrayEquals(LOOPBACK_BAC0, ip.getBacnetIpAddressBytes());
    assertEquals("127.0.0.1:47808", ip.toString(null));
    // zero-padded octets stay decimal
    assertEquals("192.168.1.10:47808", BBacnetHostNPort.parseBacnetIpAddress("192.168.001.010:47808").toString(null));

    BBacnetHostNPort name = BBacnetHostNPort.parseBacnetIpAddress("localhost:0xBAC0");
    assertEquals(BBacnetHostAddressChoice.name, name.getHostAddress().getChoice());
    assertEquals("localhost", name.getHostAddress().getHostName());
    assertEquals(47808, name.getPort());

    assertArrayEquals(LOOPBACK_BAC0, BBacnetHostNPort.parseBacnetIpAddress("7F 00 00 01 BA C0").getBacnetIpAddressBytes());
    assertArrayEquals(LOOPBACK_BAC0, BBacnetHostNPort.parseBacnetIpAddress("7F:00:00:01:BA:C0").getBacnetIpAddressBytes());

    assertEquals(BBacnetHostAddressChoice.none, BBacnetHostNPort.parseBacnetIpAddress("").getHostAddress().getChoice());
    assertNull(BBacnetHostNPort.parseBacnetIpAddress(null).getBacnetIpAddressBytes());

    assertThrows(IllegalArgumentException.class, () -> BBacnetHostNPort.parseBacnetIpAddress("127.0.1:47808"));
    assertThrows(IllegalArgumentException.class, () -> BBacnetHostNPort.parseBacnetIpAddress("127.0.0.256:47808"));
    assertThrows(IllegalArgumentException.class, () -> BBacnetHostNPort.parseBacnetIpAddress("localhost:65536"));
    assertThrows(IllegalArgumentException.class, () -> BBacnetHostNPort.parseBacnetIpAddress("7F 00 00 01 BA"));
  }

  @Test
  void encodesAndDecodesAsBacnet() throws Exception
  {
    for (String text : new String[]{"127.0.0.1:47808", "localhost:47809", ""})
    {
      BBacnetHostNPort original = BBacnetHostNPort.parseBacnetIpAddress(text);
      BBacnetHostNPort decoded = (BBacnetHostNPort)AsnUtil.fromAsn(-1, AsnUtil.toAsn(original), new BBacnetHostNPort());
      assertEquals(original.getHostAddress().getChoice(), decoded.getHostAddress().getChoice(), text);
      assertEquals(original.toString(null), decoded.toString(null), text);
    }
    assertArrayEquals(LOOPBACK_BAC0, BBacnetHostNPort.makeWithBacnetIpBytes(LOOPBACK_BAC0).getBacnetIpAddressBytes());
    assertThrows(IllegalArgumentException.class, () -> BBacnetHostNPort.makeWithBacnetIpBytes(new byte[4]));
  }
}
