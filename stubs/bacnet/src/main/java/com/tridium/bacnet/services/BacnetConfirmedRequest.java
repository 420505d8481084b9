// A stand-in for the host's BACnet module: a confirmed request as received, with the size its answer may take.
package com.tridium.bacnet.services;

public interface BacnetConfirmedRequest
{
  /** The most service data the answer may hold, from the requester's maximum APDU length. */
  int getMaxDataLength();
}
