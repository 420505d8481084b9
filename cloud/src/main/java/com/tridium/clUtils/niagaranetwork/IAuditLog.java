package com.tridium.clUtils.niagaranetwork;

/**
 * Abstraction of an audit logger.
 */
@FunctionalInterface
public interface IAuditLog
{
  /**
   * This function simply defines the parameters and return value of auditing
   *
   * @param commandName  A name to describe the command issued and the validity of the configuration values
   * @param messageValue Any detail that should be added to the audit message (can be null)
   */
  void audit(String commandName, String messageValue);
}
