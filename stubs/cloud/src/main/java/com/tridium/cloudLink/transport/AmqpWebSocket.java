// Stand-in for the cloud connector core (not here): how AMQP goes over a web socket: the path,
// the query, and the sub-protocol.
package com.tridium.cloudLink.transport;

public final class AmqpWebSocket
{
  private AmqpWebSocket(String path, String query, String subProtocol)
  {
    this.path = path;
    this.query = query;
    this.subProtocol = subProtocol;
  }

  public static AmqpWebSocket make(String path, String query, String subProtocol)
  {
    return new AmqpWebSocket(path, query, subProtocol);
  }

  public String getPath() { return path; }
  public String getQuery() { return query; }
  public String getSubProtocol() { return subProtocol; }

  private final String path;
  private final String query;
  private final String subProtocol;
}
