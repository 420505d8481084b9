// Stand-in for the XPCOM engine (JavaXPCOM and its Gecko runtime are not served); see the class comment.
package org.mozilla.xpcom;

import java.io.IOException;
import java.net.Proxy;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.mozilla.interfaces.nsICertOverrideService;
import org.mozilla.interfaces.nsIRecentBadCertsService;
import org.mozilla.interfaces.nsISSLStatus;
import org.mozilla.interfaces.nsISupports;
import org.mozilla.interfaces.nsIX509Cert;

/**
 * Part of the engine stand-in: the certificate checks of secure (https) loads. A server
 * certificate that the platform's trust store does not trust, that names another host or that is
 * out of its validity period fails the load, unless the user allowed it for that host and port
 * ({@code @mozilla.org/security/certoverride;1}); a failed one is kept as the host's recent bad
 * certificate ({@code @mozilla.org/security/recentbadcerts;1}).
 */
final class Certificates {

  private final Map<String, SslStatus> recentBad = new ConcurrentHashMap<>();
  private final Map<String, Override> overrides = new ConcurrentHashMap<>();
  final nsIRecentBadCertsService recentBadCerts = new RecentBadCerts();
  final nsICertOverrideService certOverrides = new CertOverrides();

  /** A load stopped by the server's certificate. */
  private static final class BadCertificateException extends CertificateException {
    BadCertificateException(String message) {
      super(message);
    }
  }

  /** Whether a load failed on its server's certificate. */
  static boolean isBadCertificate(Throwable failure) {
    for (Throwable cause = failure; cause != null; cause = cause.getCause()) {
      if (cause instanceof BadCertificateException) {
        return true;
      }
    }
    return false;
  }

  /**
   * Opens a secure connection, through the proxy, whose server certificate passes the checks or an
   * override.
   */
  HttpsURLConnection open(URL url, Proxy proxy) throws IOException {
    String host = url.getHost();
    int port = url.getPort() == -1 ? 443 : url.getPort();
    HttpsURLConnection connection = (HttpsURLConnection) url.openConnection(proxy);
    try {
      SSLContext context = SSLContext.getInstance("TLS");
      context.init(null, new TrustManager[] {new Checker(host, port)}, null);
      connection.setSSLSocketFactory(context.getSocketFactory());
    } catch (GeneralSecurityException e) {
      throw new IOException(e);
    }
    // the host name is one of the checks above
    connection.setHostnameVerifier((name, session) -> true);
    return connection;
  }

  private final class Checker implements X509TrustManager {
    private final String host;
    private final int port;

    Checker(String host, int port) {
      this.host = host;
      this.port = port;
    }

    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
      SslStatus status = new SslStatus(new X509Cert(chain[0]));
      try {
        platformTrust().checkServerTrusted(chain, authType);
      } catch (CertificateException e) {
        status.untrusted = true;
      }
      try {
        chain[0].checkValidity();
      } catch (CertificateException e) {
        status.notValidAtThisTime = true;
      }
      status.domainMismatch = !names(chain[0], host);
      long errors = status.errors();
      if (errors == 0) {
        return;
      }
      Override override = overrides.get(host + ':' + port);
      if (override != null && override.cert.equals(status.cert) && (override.bits & errors) == errors) {
        return;
      }
      recentBad.put(host + ':' + port, status);
      throw new BadCertificateException("The certificate of " + host + ':' + port + " is not valid");
    }

    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
      throw new CertificateException("Not a server");
    }

    public X509Certificate[] getAcceptedIssuers() {
      return new X509Certificate[0];
    }
  }

  private static X509TrustManager platformTrust() throws CertificateException {
    try {
      TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
      factory.init((KeyStore) null);
      for (TrustManager manager : factory.getTrustManagers()) {
        if (manager instanceof X509TrustManager) {
          return (X509TrustManager) manager;
        }
      }
    } catch (GeneralSecurityException e) {
      throw new CertificateException(e);
    }
    throw new CertificateException("No trust manager");
  }

  /** Whether the certificate names the host: an address or DNS entry, or else its common name. */
  private static boolean names(X509Certificate cert, String host) throws CertificateParsingException {
    Collection<List<?>> alternatives = cert.getSubjectAlternativeNames();
    if (alternatives != null) {
      for (List<?> name : alternatives) {
        if (matches(String.valueOf(name.get(1)), host)) {
          return true;
        }
      }
      return false;
    }
    for (String part : cert.getSubjectX500Principal().getName().split(",")) {
      if (part.startsWith("CN=") && matches(part.substring(3), host)) {
        return true;
      }
    }
    return false;
  }

  private static boolean matches(String name, String host) {
    if (name.equalsIgnoreCase(host)) {
      return true;
    }
    int dot = host.indexOf('.');
    return name.startsWith("*.") && dot > 0 && host.substring(dot + 1).equalsIgnoreCase(name.substring(2));
  }

  private static final class Override {
    final X509Cert cert;
    final long bits;

    Override(X509Cert cert, long bits) {
      this.cert = cert;
      this.bits = bits;
    }
  }

  /** A server certificate. */
  static final class X509Cert implements nsIX509Cert {
    private final X509Certificate certificate;

    X509Cert(X509Certificate certificate) {
      this.certificate = certificate;
    }

    @java.lang.Override
    public boolean equals(Object other) {
      try {
        return other instanceof X509Cert && Arrays.equals(certificate.getEncoded(),
            ((X509Cert) other).certificate.getEncoded());
      } catch (CertificateException e) {
        return false;
      }
    }

    @java.lang.Override
    public int hashCode() {
      return certificate.getSerialNumber().hashCode();
    }

    public nsISupports queryInterface(String iid) {
      return Mozilla.queryInterface(this, iid);
    }
  }

  /** What a secure load found wrong with its server's certificate. */
  private static final class SslStatus implements nsISSLStatus {
    final X509Cert cert;
    boolean untrusted;
    boolean notValidAtThisTime;
    boolean domainMismatch;

    SslStatus(X509Cert cert) {
      this.cert = cert;
    }

    long errors() {
      return (untrusted ? nsICertOverrideService.ERROR_UNTRUSTED : 0)
          | (notValidAtThisTime ? nsICertOverrideService.ERROR_TIME : 0)
          | (domainMismatch ? nsICertOverrideService.ERROR_MISMATCH : 0);
    }

    public boolean getIsDomainMismatch() {
      return domainMismatch;
    }

    public boolean getIsNotValidAtThisTime() {
      return notValidAtThisTime;
    }

    public boolean getIsUntrusted() {
      return untrusted;
    }

    public nsIX509Cert getServerCert() {
      return cert;
    }

    public nsISupports queryInterface(String iid) {
      return Mozilla.queryInterface(this, iid);
    }
  }

  private final class RecentBadCerts implements nsIRecentBadCertsService {
    public nsISSLStatus getRecentBadCert(String hostWithPort) {
      return recentBad.get(hostWithPort);
    }

    public nsISupports queryInterface(String iid) {
      return Mozilla.queryInterface(this, iid);
    }
  }

  private final class CertOverrides implements nsICertOverrideService {
    public Object rememberValidityOverride(String host, int port, nsIX509Cert cert, long overrideBits,
        boolean temporary) {
      // this engine keeps no profile on disk: every override lasts until the engine stops
      overrides.put(host + ':' + port, new Override((X509Cert) cert, overrideBits));
      return null;
    }

    public nsISupports queryInterface(String iid) {
      return Mozilla.queryInterface(this, iid);
    }
  }
}
