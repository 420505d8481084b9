/*
 * Turns the engine's security callbacks into calls on an application-supplied HttpSecurityHandler.
 * As a RequestAdapter it hears security-state changes, and as a BadCertificateHandler it hears
 * rejected certificates. The handler starts null and is replaced through setHttpSecurityHandler;
 * while it is null, neither callback notifies anyone.
 */
package com.teamdev.jxbrowser.mozilla;

import com.teamdev.jxbrowser.security.HttpSecurityAction;
import com.teamdev.jxbrowser.security.HttpSecurityHandler;
import com.teamdev.jxbrowser.security.SecurityProblem;
import com.teamdev.jxbrowser1.WebBrowser;
import com.teamdev.jxbrowser1.event.RequestAdapter;
import com.teamdev.jxbrowser1.event.SecurityEvent;
import com.teamdev.jxbrowser1.ssl.BadCertificateHandler;
import com.teamdev.jxbrowser1.ssl.Certificate;
import com.teamdev.xpcom.util.XPCOMManager;

import java.net.URI;
import java.util.EnumSet;
import java.util.Set;

import org.mozilla.interfaces.nsIRecentBadCertsService;
import org.mozilla.interfaces.nsISSLStatus;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

final class MozillaHttpSecurity extends RequestAdapter implements BadCertificateHandler {

    private static final Logger LOGGER = LoggerFactory.getLogger(MozillaHttpSecurity.class);

    private final MozillaBrowser browser;
    private HttpSecurityHandler handler;

    MozillaHttpSecurity(final MozillaBrowser browser) {
        this.browser = browser;
    }

    public final HttpSecurityHandler getHttpSecurityHandler() {
        return handler;
    }

    public final void setHttpSecurityHandler(final HttpSecurityHandler httpSecurityHandler) {
        handler = httpSecurityHandler;
    }

    @Override
    public final void badCertificateSent(
            final WebBrowser browser, final URI resource, final Certificate certificate) {
        final nsIRecentBadCertsService service =
                (nsIRecentBadCertsService) XPCOMManager.getInstance().getService(
                        "@mozilla.org/security/recentbadcerts;1", nsIRecentBadCertsService.class);
        final int port = resource.getPort() == -1 ? 443 : resource.getPort();
        // The recent-bad-certificates service is keyed by "host:port", for example "host:443",
        // matching the form built above.
        final nsISSLStatus sslStatus = service.getRecentBadCert(resource.getHost() + ':' + port);

        // Each of the three status flags adds at most one problem. If none is set, the handler is
        // still called, with an empty set.
        final Set<SecurityProblem> problems = EnumSet.noneOf(SecurityProblem.class);
        if (sslStatus.getIsUntrusted()) {
            problems.add(SecurityProblem.NOT_TRUSTED_CERTIFICATE);
        }
        if (sslStatus.getIsDomainMismatch()) {
            problems.add(SecurityProblem.INVALID_CERTIFICATE_NAME);
        }
        if (sslStatus.getIsNotValidAtThisTime()) {
            problems.add(SecurityProblem.INVALID_CERTIFICATE_DATE);
        }
        if (handler != null) {
            handler.onSecurityProblem(problems);
        }
    }

    @Override
    public final void securityChanged(final SecurityEvent event) {
        if (handler != null) {
            final Set<SecurityProblem> problems = EnumSet.noneOf(SecurityProblem.class);
            // Every security change is reported as MOVING_FROM_HTTP_TO_HTTPS; the event's own
            // contents are not inspected.
            problems.add(SecurityProblem.MOVING_FROM_HTTP_TO_HTTPS);
            final HttpSecurityAction action = handler.onSecurityProblem(problems);
            // Only ABORT stops the load; any other action from the handler lets it continue.
            if (action == HttpSecurityAction.ABORT) {
                browser.stop();
            }
        }
    }

    private class DefaultHttpSecurityHandler implements HttpSecurityHandler {

        @Override
        public HttpSecurityAction onSecurityProblem(final Set<SecurityProblem> problems) {
            return HttpSecurityAction.DEFAULT;
        }
    }
}
