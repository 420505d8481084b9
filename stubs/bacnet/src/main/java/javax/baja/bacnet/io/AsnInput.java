// A stand-in for the host's BACnet module: reads ASN.1 (BACnet encoding) values.
package javax.baja.bacnet.io;

public interface AsnInput
{
  void skipOpeningTag(int tagNumber) throws AsnException;

  void skipClosingTag(int tagNumber) throws AsnException;

  int readUnsignedInt(int contextTag) throws AsnException;

  byte[] readOctetString(int contextTag) throws AsnException;

  String readCharacterString(int contextTag) throws AsnException;

  /** The context tag number of the next item, or -1 when at the end or not a context tag. */
  int peekTag() throws AsnException;

  boolean isOpeningTag(int tagNumber) throws AsnException;
}
