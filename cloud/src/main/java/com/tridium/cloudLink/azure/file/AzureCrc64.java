package com.tridium.cloudLink.azure.file;

/**
 * CRC64 of a block as blob storage checks it in the x-ms-content-crc64 header: the reflected
 * polynomial 0x9A6C9329AC4BC9B5, all ones before and after, the eight bytes least significant first.
 */
public final class AzureCrc64
{
  private AzureCrc64()
  {
  }

  /**
   * @param buffer bytes of the block
   * @param length number of bytes of the buffer that belong to the block
   * @return the CRC64, least significant byte first
   */
  public static byte[] hash(byte[] buffer, int length)
  {
    long crc = ~0L;
    for (int i = 0; i < length; i++)
    {
      crc = TABLE[(int)((crc ^ buffer[i]) & 0xFF)] ^ (crc >>> 8);
    }
    crc = ~crc;

    byte[] result = new byte[8];
    for (int i = 0; i < 8; i++)
    {
      result[i] = (byte)(crc >>> (8 * i));
    }
    return result;
  }

  private static final long POLY = 0x9A6C9329AC4BC9B5L;
  private static final long[] TABLE = new long[256];

  static
  {
    for (int n = 0; n < 256; n++)
    {
      long c = n;
      for (int k = 0; k < 8; k++)
      {
        c = (c & 1) != 0 ? (c >>> 1) ^ POLY : c >>> 1;
      }
      TABLE[n] = c;
    }
  }
}
