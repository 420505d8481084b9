package com.teamdev.jxbrowser.mozilla;

import com.teamdev.jxbrowser.cookie.HttpCookie;
import com.teamdev.jxbrowser.cookie.HttpCookieStorage;
import com.teamdev.xpcom.XPCOMManager;
import com.teamdev.xpcom.Xpcom;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.mozilla.interfaces.nsICookie;
import org.mozilla.interfaces.nsICookieManager2;
import org.mozilla.interfaces.nsISimpleEnumerator;

/**
 * The Mozilla engine's cookie storage, named in engine.properties: the cookies of the engine's
 * cookie manager. A site's cookies are those its host is sent; a cookie set for an address is a
 * session cookie of the address's host.
 */
public class MozillaHttpCookieStorage extends HttpCookieStorage {

  public List<HttpCookie> getCookies() {
    final List<HttpCookie> cookies = new ArrayList<HttpCookie>();
    Xpcom.invokeAndWait(new Runnable() {
      public void run() {
        nsISimpleEnumerator enumerator = cookieManager().getEnumerator();
        while (enumerator.hasMoreElements()) {
          cookies.add(new MozillaHttpCookie((nsICookie) enumerator.getNext()
              .queryInterface(nsICookie.NS_ICOOKIE_IID)));
        }
      }
    });
    return cookies;
  }

  public List<HttpCookie> getCookies(String url) {
    String host = "." + URI.create(url).getHost().toLowerCase();
    List<HttpCookie> cookies = new ArrayList<HttpCookie>();
    for (HttpCookie cookie : getCookies()) {
      String domain = cookie.getDomain().toLowerCase();
      if (host.equals("." + domain) || domain.startsWith(".") && host.endsWith(domain)) {
        cookies.add(cookie);
      }
    }
    return cookies;
  }

  public void setCookie(HttpCookie cookie, String url) {
    setCookie(Collections.singletonList(cookie), url);
  }

  public void setCookie(final List<HttpCookie> cookies, String url) {
    final String host = URI.create(url).getHost();
    Xpcom.invokeAndWait(new Runnable() {
      public void run() {
        for (HttpCookie cookie : cookies) {
          cookieManager().add(host, cookie.getPath(), cookie.getName(), cookie.getValue(),
              cookie.isSecure(), true, 0);
        }
      }
    });
  }

  public void deleteCookie(HttpCookie cookie) {
    deleteCookie(Collections.singletonList(cookie));
  }

  public void deleteCookie(final List<HttpCookie> cookies) {
    Xpcom.invokeAndWait(new Runnable() {
      public void run() {
        for (HttpCookie cookie : cookies) {
          cookieManager().remove(cookie.getDomain(), cookie.getName(), cookie.getPath(), false);
        }
      }
    });
  }

  private static nsICookieManager2 cookieManager() {
    return XPCOMManager.getInstance().getService("@mozilla.org/cookiemanager;1",
        nsICookieManager2.class);
  }

  /** A cookie as the engine had it when listed. */
  private static final class MozillaHttpCookie implements HttpCookie {
    private final String name;
    private final String value;
    private final String domain;
    private final String path;
    private final boolean secure;

    MozillaHttpCookie(nsICookie cookie) {
      name = cookie.getName();
      value = cookie.getValue();
      domain = cookie.getHost();
      path = cookie.getPath();
      secure = cookie.getIsSecure();
    }

    public String getName() {
      return name;
    }

    public String getValue() {
      return value;
    }

    public String getDomain() {
      return domain;
    }

    public String getPath() {
      return path;
    }

    public boolean isSecure() {
      return secure;
    }
  }
}
