/*
 * Reacts to security-state changes during page loads by checking whether the request's host and
 * port carry a recently rejected certificate. It turns that certificate's untrusted, name-mismatch
 * and date flags into a set of security problems, then asks the handler held by
 * MozillaHttpSecurity what to do. CONTINUE trusts the certificate for that host and port, ABORT
 * leaves it rejected, and any other answer falls back to an Approve/Reject Swing dialog. The
 * handler and the dialog both run on the Swing thread, while the calling thread keeps pumping the
 * XPCOM message loop until they finish.
 */
package com.teamdev.jxbrowser.mozilla.ssl;

import com.teamdev.jxbrowser.security.HttpSecurityAction;
import com.teamdev.jxbrowser.security.HttpSecurityHandler;
import com.teamdev.jxbrowser.security.SecurityProblem;
import com.teamdev.jxbrowser1.event.impl.nsIWebProgressAdapter;
import com.teamdev.xpcom.XpcMessageLoop;
import com.teamdev.xpcom.util.XPCOMManager;

import java.net.URI;
import java.util.EnumSet;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.mozilla.interfaces.nsIRecentBadCertsService;
import org.mozilla.interfaces.nsIRequest;
import org.mozilla.interfaces.nsISSLStatus;
import org.mozilla.interfaces.nsIWebProgress;
import org.mozilla.interfaces.nsIX509Cert;

class BadCertificateListener extends nsIWebProgressAdapter {
  /**
   * Looked up once per listener; the service remembers certificates that recently failed
   * validation, keyed by a host:port string.
   */
  private final nsIRecentBadCertsService recentBadCertsService = (nsIRecentBadCertsService) XPCOMManager.getInstance()
      .getService("@mozilla.org/security/recentbadcerts;1", nsIRecentBadCertsService.class);
  private final MozillaHttpSecurity security;

  public BadCertificateListener(MozillaHttpSecurity edgeSecurity) {
    security = edgeSecurity;
  }

  public void onSecurityChange(nsIWebProgress aWebProgress, nsIRequest aRequest, long aState) {
    final nsIRequest currentRequest = aRequest;
    // The request name is parsed as a URI, and a name that is not a valid URI makes URI.create
    // throw IllegalArgumentException.
    URI uri = URI.create(aRequest.getName());
    int port = 443;
    if(-1 != uri.getPort()) {
      port = uri.getPort();
    }
    final HostPortHolder holder = new HostPortHolder(uri.getHost(), port);

    nsISSLStatus status;
    // Nothing to do when the host has no recent bad certificate, or when none of the three handled
    // flags is set.
    if(null == (status = recentBadCertsService.getRecentBadCert(holder.toString())) ||
        !status.getIsUntrusted() &&
        !status.getIsDomainMismatch() &&
        !status.getIsNotValidAtThisTime()) {
      return;
    }

    // Each flag maps to one problem, so past the check above the set holds one to three entries,
    // iterated in enum order.
    final Set<SecurityProblem> problems = EnumSet.noneOf(SecurityProblem.class);

    if((status = recentBadCertsService.getRecentBadCert(holder.toString())).getIsUntrusted()) {
      problems.add(SecurityProblem.NOT_TRUSTED_CERTIFICATE);
    }
    if(status.getIsDomainMismatch()) {
      problems.add(SecurityProblem.INVALID_CERTIFICATE_NAME);
    }
    if(status.getIsNotValidAtThisTime()) {
      problems.add(SecurityProblem.INVALID_CERTIFICATE_DATE);
    }

    // The handler's decision is taken on the Swing thread because it may show UI; this call blocks
    // until the handler answers.
    HttpSecurityAction action =
        swingSafeInvokation(new Callable<HttpSecurityAction>() {
          @Override
          public HttpSecurityAction call() {
            return security.getHandler().onSecurityProblem(problems);
          }
        });

    nsISSLStatus status2;
    // Fetched before branching because both the CONTINUE path and an approved dialog need the
    // certificate for the override.
    final nsIX509Cert serverCert = (status2 = recentBadCertsService.getRecentBadCert(holder.toString())).getServerCert();

    if(HttpSecurityAction.CONTINUE == action) {
      overrideValidity(holder, serverCert);
      return;
    } else if(HttpSecurityAction.ABORT == action) {
      return;
    }


    // Reached for any action other than CONTINUE or ABORT, such as the DEFAULT that the default
    // handler returns.
    int result = swingSafeInvokation(new Callable<Integer>() {
      @Override
      public Integer call() {
        StringBuilder message = new StringBuilder();
        message.append("<html><body>");
        message.append("<strong>").append("This page may not be secure!<br/><br/>").append("</strong>");
        message.append("Certificate errors:");

        message.append("<ol>");
        for(SecurityProblem problem : problems) {
          message.append("<li>").append(problem.getDefaultDescription()).append("</li>");
        }
        message.append("</ol>");
        message.append("<strong>").append("You need to approve or reject loading of this page?").append("</strong>");
        message.append("</body></html>");

        // Reject is the preselected button, and Approve has index 0.
        Object[] options = {"Approve", "Reject"};
        return JOptionPane.showOptionDialog(null, message.toString(),
            "Security Issue",
            JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE,
            null, options, options[1]);
      }
    });


    // Only Approve (0) overrides; Reject (1) or closing the dialog (-1) leaves the certificate
    // rejected.
    if(0 == result) {
      System.out.println("Aprove");
      overrideValidity(holder, serverCert);
    }
  }

  /**
   * Marks the certificate TRUSTED for exactly this host and port through SSLCertificateManager.
   */
  private static void overrideValidity(HostPortHolder holder, nsIX509Cert certificate) {
    SSLCertificateManager manager = new SSLCertificateManager();
    manager.validityOverride(SSLCertificateManager.Trust.TRUSTED, holder.host, holder.port, certificate);
  }


  /**
   * Runs the task on the Swing event thread and waits for it by running the XPCOM message loop on
   * the calling thread, so XPCOM events are still processed meanwhile. The finally block sets done
   * and exits the loop whether the task returns or throws. A thrown exception is rethrown on the
   * Swing thread, and this method then returns null. The done check skips the loop when the task
   * has already finished.
   */
  public <T> T swingSafeInvokation(final Callable<T> task) {
    final AtomicReference<T> result = new AtomicReference<T>(null);
    final AtomicBoolean done = new AtomicBoolean(false);
    SwingUtilities.invokeLater(new Runnable() {
      @Override
      public void run() {
        try {
          result.set(task.call());
        } catch(Exception e) {
          throw new RuntimeException(e);
        } finally {
          done.getAndSet(true);
          XpcMessageLoop.getInstance().exit();
        }
      }
    });
    if(!done.get()) {
      XpcMessageLoop.getInstance().run();
    }

    return result.get();
  }


  /**
   * Key for the bad-certificate lookup (via toString) and for the override; equals and hashCode
   * compare host and port, and a null host equals only another null host.
   */
  private static class HostPortHolder {
    public final String host;
    public final int port;

    private HostPortHolder(String host, int port) {
      this.host = host;
      this.port = port;
    }

    @Override
    public String toString() {
      return host + ':' + port;
    }

    @Override
    public int hashCode() {
      final int prime = 31;
      int result = 1;
      result = prime * result + ((host == null) ? 0 : host.hashCode());
      result = prime * result + port;
      return result;
    }

    @Override
    public boolean equals(Object obj) {
      if(this == obj)
        return true;
      if(obj == null)
        return false;
      if(getClass() != obj.getClass())
        return false;
      HostPortHolder other = (HostPortHolder) obj;
      if(host == null) {
        if(other.host != null)
          return false;
      } else if(!host.equals(other.host))
        return false;
      if(port != other.port)
        return false;
      return true;
    }
  }
}
