// Stand-in for the cloud connector core (not here): a handler that loads its secrets just before
// it builds a message.
package com.tridium.cloudLink.msg;

public interface ISensitiveMessageBuilder
{
  void loadSensitives();
}
