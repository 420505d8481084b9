// Stand-in for the XPCOM engine (JavaXPCOM and its Gecko runtime are not served); see the class comment.
package org.mozilla.xpcom;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.mozilla.interfaces.nsIDOMDocument;
import org.mozilla.interfaces.nsIDownload;
import org.mozilla.interfaces.nsIFile;
import org.mozilla.interfaces.nsILocalFile;
import org.mozilla.interfaces.nsISupports;
import org.mozilla.interfaces.nsIURI;
import org.mozilla.interfaces.nsIWebBrowserPersist;
import org.mozilla.interfaces.nsIWebProgressListener;

/**
 * Part of the engine stand-in: the persist component
 * ({@code @mozilla.org/embedding/browser/nsWebBrowserPersist;1}). It writes an address's content
 * (a file or a loopback server) or a page's document to a local file, after the call has returned
 * as the engine thread gets to it, and tells its progress listener the start, the progress and
 * the end of the transfer.
 */
final class WebBrowserPersist implements nsIWebBrowserPersist {

  private final Engine engine;
  private long persistFlags;
  private nsIWebProgressListener listener;

  WebBrowserPersist(Engine engine) {
    this.engine = engine;
  }

  public long getPersistFlags() {
    return persistFlags;
  }

  public void setPersistFlags(long flags) {
    persistFlags = flags;
  }

  public void setProgressListener(Object listener) {
    this.listener = (nsIWebProgressListener) listener;
  }

  public void setProgressListener(nsIDownload listener) {
    setProgressListener((Object) listener);
  }

  public void setProgressListener(nsIWebProgressListener listener) {
    this.listener = listener;
  }

  public void saveURI(Object uri, Object cacheKey, Object referrer, Object postData,
      Object extraHeaders, Object file) {
    WebBrowserComponent.Uri source = new WebBrowserComponent.Uri(((nsIURI) uri).getSpec());
    // the target is a local file or a file: address
    Path target = file instanceof nsIFile ? Path.of(((nsIFile) file).getPath())
        : Path.of(new WebBrowserComponent.Uri(((nsIURI) file).getSpec()).toUri());
    engine.dispatch(() -> transfer(source, () -> {
      URLConnection connection = source.toUri().toURL().openConnection();
      connection.setConnectTimeout(10_000);
      connection.setReadTimeout(10_000);
      try (InputStream in = connection.getInputStream()) {
        return in.readAllBytes();
      }
    }, target));
  }

  public void saveDocument(nsIDOMDocument document, nsILocalFile file, nsILocalFile dataPath,
      String outputContentType, long encodingFlags, long wrapColumn) {
    org.w3c.dom.Node node = (org.w3c.dom.Node) Dom.unwrap(document);
    String address = node.getOwnerDocument() != null ? node.getOwnerDocument().getDocumentURI()
        : ((org.w3c.dom.Document) node).getDocumentURI();
    WebBrowserComponent.Uri source = new WebBrowserComponent.Uri(address == null ? "about:blank" : address);
    Path target = Path.of(file.getPath());
    engine.dispatch(() -> transfer(source,
        () -> Dom.serialize(node).getBytes(StandardCharsets.UTF_8), target));
  }

  private interface Content {
    byte[] read() throws IOException;
  }

  private void transfer(WebBrowserComponent.Uri source, Content content, Path target) {
    WebBrowserComponent.Request request = new WebBrowserComponent.Request(source);
    long status = 0;
    fire(request, nsIWebProgressListener.STATE_START | nsIWebProgressListener.STATE_IS_REQUEST
        | nsIWebProgressListener.STATE_IS_NETWORK, 0);
    try {
      byte[] bytes = content.read();
      Files.write(target, bytes);
      if (listener != null) {
        listener.onProgressChange(null, request, bytes.length, bytes.length, bytes.length, bytes.length);
      }
    } catch (IOException | IllegalArgumentException e) {
      status = WebBrowserComponent.NS_ERROR_FILE_NOT_FOUND;
      if (listener != null) {
        listener.onStatusChange(null, request, status, e.getMessage());
      }
    }
    fire(request, nsIWebProgressListener.STATE_STOP | nsIWebProgressListener.STATE_IS_REQUEST
        | nsIWebProgressListener.STATE_IS_NETWORK, status);
  }

  private void fire(WebBrowserComponent.Request request, long flags, long status) {
    if (listener != null) {
      listener.onStateChange(null, request, flags, status);
    }
  }

  public nsISupports queryInterface(String iid) {
    return Mozilla.queryInterface(this, iid);
  }
}
