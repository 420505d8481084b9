package com.tridium.cloudLink.forge.alarm;

/**
 * The state of an alarm's source as the platform names it.
 */
public enum ForgeAlarmStates
{
  Normal, Offnormal, Fault, Alert, Undefined
}
