/*
 * Registers the host's HTTP proxy service, when there is one, as a proxy on a Jetty client. It
 * then adds a basic or digest credential tied to the proxy URI that makeProxyUri builds.
 */
package com.tridium.net;

import java.net.URI;

import javax.baja.naming.BHost;
import javax.baja.net.BHttpProxyService;

import org.eclipse.jetty.client.HttpClient;
import org.eclipse.jetty.client.HttpProxy;
import org.eclipse.jetty.client.Origin;
import org.eclipse.jetty.client.util.BasicAuthentication;
import org.eclipse.jetty.client.util.DigestAuthentication;

/**
 * Applies the host's HTTP proxy service settings to a Jetty HTTP client.
 */
public class HttpProxyUtil
{
  private HttpProxyUtil()
  {
  }
  
  public static void configureHttpClient(HttpClient httpClient, BHost host)
  {
    BHttpProxyService httpProxy = BHttpProxyService.get(host);
    // With no proxy service on the host, the client is left unchanged.
    if (httpProxy != null)
    {
      // The proxy is reached over plain HTTP, not TLS.
      HttpProxy proxy = new HttpProxy(new Origin.Address(httpProxy.getServer(), httpProxy.getPort()), false /* not TLS */);
      httpClient.getProxyConfiguration().getProxies().add(proxy);
      // Configure proxy authentication.
      switch (httpProxy.getAuthenticationScheme().getOrdinal())
      {
        case 1: // basic
          // ANY_REALM lets this credential answer a challenge from any realm at the proxy URI.
          httpClient.getAuthenticationStore().addAuthentication(new BasicAuthentication(makeProxyUri(httpProxy), BasicAuthentication.ANY_REALM, httpProxy.getUser(), httpProxy.getPassword().getValue()));
          break;

        case 2: // digest
          httpClient.getAuthenticationStore().addAuthentication(new DigestAuthentication(makeProxyUri(httpProxy), DigestAuthentication.ANY_REALM, httpProxy.getUser(), httpProxy.getPassword().getValue()));
          break;

        // Any other scheme ordinal adds no credential.
        default:
          // No authentication settings required.
          break;
      }
    }
  }

  private static URI makeProxyUri(BHttpProxyService httpProxy)
  {
    String port = "";
    if (httpProxy.getPort() > 0)
    {
      port = ":" + httpProxy.getPort();
    }
    return URI.create("http://" + httpProxy.getServer() + port);
  }
  
}
