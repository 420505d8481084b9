// Stand-in for the XPCOM engine (JavaXPCOM and its Gecko runtime are not served); see the class comment.
package org.mozilla.xpcom;

import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URLConnection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.mozilla.interfaces.nsICookie;
import org.mozilla.interfaces.nsICookieManager2;
import org.mozilla.interfaces.nsISimpleEnumerator;
import org.mozilla.interfaces.nsISupports;

/**
 * Part of the engine stand-in: the cookie manager ({@code @mozilla.org/cookiemanager;1}). The
 * cookies are kept in memory by the JDK's cookie manager, which accepts every cookie as the engine
 * does by default; HTTP page loads send the cookies of their address and keep the ones their
 * response sets, and the embedder lists, adds and removes them.
 */
final class Cookies implements nsICookieManager2 {

  private final CookieManager manager = new CookieManager(null, CookiePolicy.ACCEPT_ALL);

  /** Adds the cookies of the address to the request. */
  void send(URI uri, URLConnection connection) throws IOException {
    List<String> cookies = manager.get(uri, Map.of()).getOrDefault("Cookie", List.of());
    if (!cookies.isEmpty()) {
      connection.setRequestProperty("Cookie", String.join("; ", cookies));
    }
  }

  /** Keeps the cookies the response sets. */
  void keep(URI uri, URLConnection connection) throws IOException {
    manager.put(uri, connection.getHeaderFields());
  }

  public nsISimpleEnumerator getEnumerator() {
    Iterator<HttpCookie> cookies = manager.getCookieStore().getCookies().iterator();
    return new nsISimpleEnumerator() {
      public boolean hasMoreElements() {
        return cookies.hasNext();
      }

      public nsISupports getNext() {
        return new Cookie(cookies.next());
      }

      public nsISupports queryInterface(String iid) {
        return Mozilla.queryInterface(this, iid);
      }
    };
  }

  /** Removes the cookie; there is no list of blocked sites here to add the domain to. */
  public void remove(String domain, String name, String path, boolean blocked) {
    HttpCookie cookie = new HttpCookie(name, "");
    cookie.setDomain(domain);
    cookie.setPath(path);
    manager.getCookieStore().remove(null, cookie);
  }

  /** Adds a cookie; one that has a time to expire at (in seconds) lives until then. */
  public void add(String domain, String path, String name, String value, boolean isSecure,
      boolean isSession, long expiry) {
    HttpCookie cookie = new HttpCookie(name, value);
    cookie.setVersion(0);
    cookie.setDomain(domain);
    cookie.setPath(path);
    cookie.setSecure(isSecure);
    cookie.setMaxAge(isSession ? -1 : expiry - System.currentTimeMillis() / 1000);
    manager.getCookieStore().add(null, cookie);
  }

  public nsISupports queryInterface(String iid) {
    return Mozilla.queryInterface(this, iid);
  }

  private static final class Cookie implements nsICookie {
    private final HttpCookie cookie;

    Cookie(HttpCookie cookie) {
      this.cookie = cookie;
    }

    public String getName() {
      return cookie.getName();
    }

    public String getValue() {
      return cookie.getValue();
    }

    public String getHost() {
      return cookie.getDomain();
    }

    public String getPath() {
      return cookie.getPath();
    }

    public boolean getIsSecure() {
      return cookie.getSecure();
    }

    public nsISupports queryInterface(String iid) {
      return Mozilla.queryInterface(this, iid);
    }
  }
}
