// Stand-in for the cloud connector core (not here): an AMQP message as a connected transport
// receives or sends it: its application properties and its body.
package com.tridium.cloudLink.transport;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class AmqpMessage
  implements IMessage
{
  public AmqpMessage(Map<String, Object> properties, byte[] body)
  {
    this.properties = Collections.unmodifiableMap(new LinkedHashMap<>(properties));
    this.body = body;
  }

  public AmqpMessage(Map<String, Object> properties, String body)
  {
    this(properties, body.getBytes(StandardCharsets.UTF_8));
  }

  public Map<String, Object> getProperties() { return properties; }
  public byte[] getBody() { return body; }
  public String getBodyAsString() { return new String(body, StandardCharsets.UTF_8); }

  private final Map<String, Object> properties;
  private final byte[] body;
}
