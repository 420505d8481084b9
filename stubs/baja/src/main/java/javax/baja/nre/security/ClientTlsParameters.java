// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.nre.security;

/** What a TLS client connection asks of the certificate service: protocol and client key. */
public class ClientTlsParameters
{
  public ClientTlsParameters(String protocol, String alias)
  {
    this.protocol = protocol;
    this.alias = alias;
  }

  public String getProtocol() { return protocol; }
  public String getAlias() { return alias; }
  public char[] getKeyPassphrase() { return keyPassphrase == null ? null : keyPassphrase.clone(); }
  public void setKeyPassphrase(char[] p) { keyPassphrase = p == null ? null : p.clone(); }

  private final String protocol;
  private final String alias;
  private char[] keyPassphrase;
}
