// A stand-in for the host's BACnet module: the answer to a ReadRange request, its items or an error.
package com.tridium.bacnet.services.confirmed;

import com.tridium.bacnet.asn.NErrorType;

import javax.baja.bacnet.datatypes.BBacnetBitString;
import javax.baja.bacnet.datatypes.BBacnetObjectIdentifier;
import javax.baja.bacnet.io.ErrorType;
import javax.baja.bacnet.io.RangeData;
import javax.baja.sys.BEnum;

public class ReadRangeAck
  implements RangeData
{
  public ReadRangeAck(BEnum errorClass, BEnum errorCode) { this(errorClass.getOrdinal(), errorCode.getOrdinal()); }

  public ReadRangeAck(int errorClass, int errorCode)
  {
    this.error = new NErrorType(errorClass, errorCode);
    this.objectId = null;
    this.propertyId = -1;
    this.arrayIndex = -1;
    this.resultFlags = null;
    this.itemCount = 0;
    this.itemData = null;
  }

  /** @param resultFlags first item, last item, more items */
  public ReadRangeAck(BBacnetObjectIdentifier objectId, int propertyId, int arrayIndex,
                      BBacnetBitString resultFlags, long itemCount, byte[] itemData)
  {
    this.error = null;
    this.objectId = objectId;
    this.propertyId = propertyId;
    this.arrayIndex = arrayIndex;
    this.resultFlags = resultFlags;
    this.itemCount = itemCount;
    this.itemData = itemData;
  }

  @Override public boolean isError() { return error != null; }
  @Override public ErrorType getErrorType() { return error; }
  @Override public long getItemCount() { return itemCount; }
  @Override public byte[] getItemData() { return itemData; }
  public BBacnetObjectIdentifier getObjectId() { return objectId; }
  public int getPropertyId() { return propertyId; }
  public int getPropertyArrayIndex() { return arrayIndex; }
  public BBacnetBitString getResultFlags() { return resultFlags; }

  @Override
  public String toString()
  {
    return error != null ? "ReadRangeAck[error " + error + "]" : "ReadRangeAck[" + itemCount + " items, flags " + resultFlags + "]";
  }

  private final ErrorType error;
  private final BBacnetObjectIdentifier objectId;
  private final int propertyId;
  private final int arrayIndex;
  private final BBacnetBitString resultFlags;
  private final long itemCount;
  private final byte[] itemData;
}
