package com.tridium.cloudLink.forge.alarm;

/**
 * The acknowledgement state of an alarm as the platform names it.
 */
public enum ForgeAckStates
{
  Acked, Unacked, Pending, Undefined
}
