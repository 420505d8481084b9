// A stand-in for the host's BACnet module: a BACnet error class and code.
package com.tridium.bacnet.asn;

import javax.baja.bacnet.enums.BBacnetErrorClass;
import javax.baja.bacnet.enums.BBacnetErrorCode;
import javax.baja.bacnet.io.ErrorType;
import javax.baja.sys.BEnum;

public class NErrorType
  implements ErrorType
{
  public NErrorType(int errorClass, int errorCode)
  {
    this.errorClass = errorClass;
    this.errorCode = errorCode;
  }

  public NErrorType(BEnum errorClass, BEnum errorCode)
  {
    this(errorClass.getOrdinal(), errorCode.getOrdinal());
  }

  @Override public int getErrorClass() { return errorClass; }

  @Override public int getErrorCode() { return errorCode; }

  @Override
  public boolean equals(Object o)
  {
    return o instanceof ErrorType && ((ErrorType)o).getErrorClass() == errorClass && ((ErrorType)o).getErrorCode() == errorCode;
  }

  @Override public int hashCode() { return errorClass * 31 + errorCode; }

  @Override
  public String toString()
  {
    return BBacnetErrorClass.tag(errorClass) + ":" + BBacnetErrorCode.tag(errorCode);
  }

  private final int errorClass;
  private final int errorCode;
}
