/*
 * Reacts to Mozilla security-state changes by checking the recent bad-certificate record for the
 * request's host and port, then letting the embedding application or the user decide whether to
 * trust that certificate. onSecurityChange picks which requests to check, and
 * processBadCertificate turns the URL into a host and port, collects the problems, asks the
 * MozillaHttpSecurity handler on the AWT thread, and then rejects, overrides the certificate or
 * shows a confirmation dialog. State shared across calls lives in MozillaHttpSecurity, which
 * tracks URLs already in approval and records rejections and approvals.
 */
package com.teamdev.jxbrowser.mozilla.ssl;

import com.teamdev.jxbrowser.impl.progress.WebProgressAdapter;
import com.teamdev.xpcom.Xpcom;
import com.teamdev.xpcom.XPCOMManager;
import com.teamdev.xpcom.util.FlagUtil;
import com.teamdev.jxbrowser.mozilla.MozillaHttpSecurity;
import com.teamdev.jxbrowser.security.HttpSecurityAction;
import com.teamdev.jxbrowser.security.HttpSecurityHandler;
import com.teamdev.jxbrowser.security.SecurityProblem;

import java.net.URI;
import java.util.EnumSet;
import java.util.Set;

import javax.swing.JOptionPane;

import org.mozilla.interfaces.nsIHttpChannel;
import org.mozilla.interfaces.nsIRecentBadCertsService;
import org.mozilla.interfaces.nsIRequest;
import org.mozilla.interfaces.nsISSLStatus;
import org.mozilla.interfaces.nsIWebProgress;
import org.mozilla.interfaces.nsIWebProgressListener;
import org.mozilla.interfaces.nsIX509Cert;
import org.mozilla.xpcom.XPCOMException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BadCertificateListener extends WebProgressAdapter {

  private static final Logger log = LoggerFactory.getLogger(BadCertificateListener.class);
  /**
   * Used when the URI has no explicit port, so any URL without a port is looked up as host:443.
   */
  private static final int DEFAULT_PORT = 443;
  private static final String RECENT_BAD_CERTS_SERVICE = "@mozilla.org/security/recentbadcerts;1";

  private final MozillaHttpSecurity security;

  public BadCertificateListener(MozillaHttpSecurity security) {
    this.security = security;
  }

  @Override
  public void onSecurityChange(nsIWebProgress progress, nsIRequest request, long stateFlags) {
    // Only the insecure branch can return early; secure and broken states always fall through to
    // processBadCertificate, which stops quietly when no bad-certificate problems are recorded for
    // the address.
    if(FlagUtil.includesFlags(stateFlags, nsIWebProgressListener.STATE_IS_SECURE)) {
      log.debug("The data corresponding to the request was received over a secure channel.");
    } else if (FlagUtil.includesFlags(stateFlags, nsIWebProgressListener.STATE_IS_BROKEN)) {
      log.debug("Unknown security state. The request is being loaded as part of a page in which some content was received over an insecure channel.");
    } else if (FlagUtil.includesFlags(stateFlags, nsIWebProgressListener.STATE_IS_INSECURE)){
      log.debug("The data corresponding to the request was received over an insecure channel.");
      // An XPCOMException from either the interface query or getRequestSucceeded is only logged,
      // so such requests still go on to the certificate check.
      try {
        nsIHttpChannel httpChannel = (nsIHttpChannel) request.queryInterface(nsIHttpChannel.NS_IHTTPCHANNEL_IID);
        if (httpChannel.getRequestSucceeded()) {
          return;
        }
      } catch (XPCOMException e){
        log.debug("Called before the response has been received.");
      }
    }
    // The request name is parsed as a URI, and URI.create throws IllegalArgumentException if it is
    // not a valid URI.
    processBadCertificate(request.getName());
  }

  private void processBadCertificate(String url) {
    log.debug("Changing certificate approve process.");
    final URI uri = URI.create(url);
    // Stops re-entry: a URL already marked as in approval is not checked or asked about again.
    if (security.isInApproveCertificateProcessForURL(uri)) {
      return;
    }
    log.debug("Approving certificate.");
    final HostPort hostPort = toHostPort(uri);
    final Set<SecurityProblem> problems = collectProblems(hostPort);
    if (problems.isEmpty()) {
      log.debug("No certificate problems for the given " + hostPort);
      return;
    }
    // A one-element array lets the Runnable hand back the handler's answer; it stays null when no
    // handler is set, and then none of the branches below match and nothing is done.
    final HttpSecurityAction[] actions = new HttpSecurityAction[1];
    // actions[0] is read right after this call, so the Runnable must have finished by the time it
    // returns.
    Xpcom.invokeAtAWTAndWait(new Runnable() {
      public void run() {
        HttpSecurityHandler handler = security.getHandler();
        if (handler != null) {
          actions[0] = handler.onSecurityProblem(problems);
        }
      }
    });
    if (HttpSecurityAction.ABORT == actions[0]) {
      security.reject();
    } else if (HttpSecurityAction.CONTINUE == actions[0] && !problems.isEmpty()) {
      overrideCertificate(uri, hostPort, problems);
    } else if (HttpSecurityAction.DEFAULT == actions[0] && !problems.isEmpty()) {
      log.debug("Approving certificate by default.");
      if (confirmProblems(problems)) {
        overrideCertificate(uri, hostPort, problems);    
      } else {
        security.reject();
      }
    }
  }

  /**
   * If no recent bad status exists for the address, nothing is overridden and the URL is neither
   * approved nor rejected.
   */
  private void overrideCertificate(URI uri, HostPort hostPort, Set<SecurityProblem> problems) {
    nsIX509Cert cert = getServerCert(hostPort);
    if (cert != null) {
      new SSLCertificateManager().validityOverride(SSLCertificateManager.Trust.TRUSTED, hostPort.host,
          hostPort.port, cert, problems);
      security.approveCertificateForURL(uri);
    }
  }

  private boolean confirmProblems(final Set<SecurityProblem> problems) {
    final int[] result = new int[1];
    Xpcom.invokeAtAWTAndWait(new Runnable() {
      public void run() {
        StringBuilder builder = new StringBuilder();
        builder.append("<html><body>");
        builder.append("<strong>");
        builder.append("This page may not be secure!<br/><br/>");
        builder.append("</strong>");
        builder.append("Certificate errors:");
        builder.append("<ol>");
        for (SecurityProblem problem : problems) {
          builder.append("<li>");
          builder.append(problem.getDefaultDescription());
          builder.append("</li>");
        }
        builder.append("</ol>");
        builder.append("<strong>You need to approve or reject loading of this page?</strong>");
        builder.append("</body></html>");
        Object[] options = {"Approve", "Reject"};
        result[0] = JOptionPane.showOptionDialog(null, builder.toString(), "Security Issue",
            JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[1]);
      }
    });
    // showOptionDialog returns the chosen option's index, 0 for Approve and 1 for Reject, or -1
    // when the dialog is closed, so only an explicit Approve returns true; Reject is the
    // preselected option.
    return result[0] == 0;
  }

  private nsIX509Cert getServerCert(HostPort port) {
    nsIRecentBadCertsService service = XPCOMManager.getInstance().getService(RECENT_BAD_CERTS_SERVICE,
        nsIRecentBadCertsService.class);
    // The service is keyed by the "host:port" string, for example "example.org:443" for a URL
    // without a port.
    nsISSLStatus status = service.getRecentBadCert(port.getAddress());
    if (status == null) {
      log.debug("No SSL cert was recently seen OR good cert was seen for the given " +
          port.getAddress());
      return null;
    }
    return status.getServerCert();
  }

  private Set<SecurityProblem> collectProblems(HostPort port) {
    // EnumSet keeps problems in enum order with no duplicates; the set stays empty when the
    // service has no status for the address.
    Set<SecurityProblem> set = EnumSet.noneOf(SecurityProblem.class);
    nsIRecentBadCertsService service = XPCOMManager.getInstance().getService(RECENT_BAD_CERTS_SERVICE,
        nsIRecentBadCertsService.class);
    nsISSLStatus status = service.getRecentBadCert(port.getAddress());
    if (status != null) {
      if (status.getIsUntrusted()) {
        set.add(SecurityProblem.NOT_TRUSTED_CERTIFICATE);
      }
      if (status.getIsDomainMismatch()) {
        set.add(SecurityProblem.INVALID_CERTIFICATE_NAME);
      }
      if (status.getIsNotValidAtThisTime()) {
        set.add(SecurityProblem.INVALID_CERTIFICATE_DATE);
      }
    }
    return set;
  }

  private HostPort toHostPort(URI uri) {
    int port = DEFAULT_PORT;
    if (-1 != uri.getPort()) {
      port = uri.getPort();
    }
    return new HostPort(uri.getHost(), port);
  }

  /**
   * Immutable host and port pair whose getAddress string is the lookup key for the recent bad
   * certs service.
   */
  private static class HostPort {
    public final String host;
    public final int port;

    private HostPort(String host, int port) {
      this.host = host;
      this.port = port;
    }

    public String getAddress() {
      return host + ':' + port;
    }
  }
}
