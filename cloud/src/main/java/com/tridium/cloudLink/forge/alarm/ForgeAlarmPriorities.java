package com.tridium.cloudLink.forge.alarm;

/**
 * The priority band of an alarm as the platform names it, most severe first.
 */
public enum ForgeAlarmPriorities
{
  Emergency, Alert, Critical, Error, Warning, Notice, Information, Diagnostic, Undefined
}
