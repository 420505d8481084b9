// A stand-in for the host's BACnet module: writes ASN.1 (BACnet encoding) values.
package javax.baja.bacnet.io;

public interface AsnOutput
{
  void writeOpeningTag(int tagNumber);

  void writeClosingTag(int tagNumber);

  void writeUnsignedInteger(int contextTag, long value);

  void writeOctetString(int contextTag, byte[] value);

  void writeCharacterString(int contextTag, String value);

  void writeEnumerated(int contextTag, int value);

  void writeNull(int contextTag);

  void writeUnsignedInteger(long value);

  void writeOctetString(byte[] value);

  void writeCharacterString(String value);

  void writeEnumerated(int value);

  void writeBoolean(boolean value);

  void writeNull();
}
