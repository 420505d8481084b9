// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package com.tridium.platcrypto.core;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.Socket;
import java.security.KeyStore;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;

import javax.baja.nre.security.ClientTlsParameters;
import javax.baja.security.BPassword;
import javax.baja.sys.BAbstractService;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.net.SocketFactory;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509KeyManager;

/**
 * The station's certificate service: a key store of the station's own keys and a trust store
 * of the certificates it trusts (both PKCS12 or JKS files). It makes TLS client socket factories
 * that present the key of the asked alias and trust the trust store.
 */
public class BCertManagerService
  extends BAbstractService
{
  public static final Property keyStorePath = newProperty(0, "", null);
  public static final Property keyStorePassword = newProperty(0, BPassword.DEFAULT, null);
  public static final Property trustStorePath = newProperty(0, "", null);
  public static final Property trustStorePassword = newProperty(0, BPassword.DEFAULT, null);

  public void setKeyStore(String path, BPassword password)
  {
    setString(keyStorePath, path, null);
    set(keyStorePassword, password, null);
  }

  public void setTrustStore(String path, BPassword password)
  {
    setString(trustStorePath, path, null);
    set(trustStorePassword, password, null);
  }

  public SocketFactory getClientSocketFactory(ClientTlsParameters params) throws Exception
  {
    KeyManager[] keyManagers = null;
    String ksPath = getString(keyStorePath);
    if (!ksPath.isEmpty())
    {
      char[] storePass = ((BPassword)get(keyStorePassword)).getValue().toCharArray();
      KeyStore ks = load(ksPath, storePass);
      char[] keyPass = params.getKeyPassphrase() != null ? params.getKeyPassphrase() : storePass;
      KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
      kmf.init(ks, keyPass);
      X509KeyManager km = (X509KeyManager)kmf.getKeyManagers()[0];
      keyManagers = new KeyManager[] { params.getAlias() == null ? km : new AliasKeyManager(km, params.getAlias()) };
    }
    TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
    String tsPath = getString(trustStorePath);
    tmf.init(tsPath.isEmpty() ? null : load(tsPath, ((BPassword)get(trustStorePassword)).getValue().toCharArray()));
    String protocol = params.getProtocol().equalsIgnoreCase("tlsv1.2") ? "TLSv1.2"
      : params.getProtocol().equalsIgnoreCase("tlsv1.3") ? "TLSv1.3" : "TLS";
    SSLContext ctx = SSLContext.getInstance(protocol);
    ctx.init(keyManagers, tmf.getTrustManagers(), null);
    return ctx.getSocketFactory();
  }

  private static KeyStore load(String path, char[] password) throws Exception
  {
    KeyStore ks = KeyStore.getInstance(path.endsWith(".jks") ? "JKS" : "PKCS12");
    try (InputStream in = new FileInputStream(path))
    {
      ks.load(in, password);
    }
    return ks;
  }

  /** Presents only the key of one alias. */
  private static final class AliasKeyManager
    implements X509KeyManager
  {
    AliasKeyManager(X509KeyManager km, String alias)
    {
      this.km = km;
      this.alias = alias;
    }

    @Override public String[] getClientAliases(String keyType, Principal[] issuers) { return new String[] { alias }; }
    @Override public String chooseClientAlias(String[] keyType, Principal[] issuers, Socket socket) { return alias; }
    @Override public String[] getServerAliases(String keyType, Principal[] issuers) { return km.getServerAliases(keyType, issuers); }
    @Override public String chooseServerAlias(String keyType, Principal[] issuers, Socket socket) { return km.chooseServerAlias(keyType, issuers, socket); }
    @Override public X509Certificate[] getCertificateChain(String a) { return km.getCertificateChain(a); }
    @Override public PrivateKey getPrivateKey(String a) { return km.getPrivateKey(a); }

    private final X509KeyManager km;
    private final String alias;
  }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BCertManagerService.class);
}
