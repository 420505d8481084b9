// Stand-in for the XPCOM engine (JavaXPCOM and its Gecko runtime are not served); see the class comment.
package org.mozilla.xpcom;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import org.mozilla.interfaces.nsIDownload;
import org.mozilla.interfaces.nsIDownloadManager;
import org.mozilla.interfaces.nsIDownloadManagerUI;
import org.mozilla.interfaces.nsIDownloadProgressListener;
import org.mozilla.interfaces.nsIInterfaceRequestor;
import org.mozilla.interfaces.nsILocalFile;
import org.mozilla.interfaces.nsIRequest;
import org.mozilla.interfaces.nsISimpleEnumerator;
import org.mozilla.interfaces.nsISupports;
import org.mozilla.interfaces.nsIURI;
import org.mozilla.interfaces.nsIWebBrowserPersist;
import org.mozilla.interfaces.nsIWebProgress;
import org.mozilla.interfaces.nsIWebProgressListener;

/**
 * Part of the engine stand-in: the download manager ({@code @mozilla.org/download-manager;1})
 * and its window ({@code @mozilla.org/download-manager-ui;1}). A download is added with the
 * persist component that fetches it; the persist reports the transfer to the download, which
 * counts the bytes and leaves the active list when the transfer ends. A transfer here runs in one
 * go, so it cannot be paused. The download window is the engine's own and is not drawn here:
 * showing it marks it shown.
 */
final class Downloads {

  static final long NS_ERROR_FAILURE = 0x80004005L;

  private final AtomicLong ids = new AtomicLong();
  private final Map<Long, Download> active = new ConcurrentHashMap<>();
  final nsIDownloadManager manager = new Manager();
  final nsIDownloadManagerUI window = new Window();

  private final class Manager implements nsIDownloadManager {
    private final List<nsIDownloadProgressListener> listeners = new CopyOnWriteArrayList<>();

    public nsIDownload addDownload(Object type, nsIURI source, Object target, Object displayName,
        Object mimeInfo, long startTime, nsILocalFile tempFile, nsIWebBrowserPersist persist) {
      Download download = new Download(ids.incrementAndGet(), source, (nsIURI) target,
          displayName == null ? null : displayName.toString(), startTime);
      active.put(download.id, download);
      return download;
    }

    public void addListener(nsIDownloadProgressListener listener) {
      listeners.add(listener);
    }

    public void removeListener(nsIDownloadProgressListener listener) {
      listeners.remove(listener);
    }

    public int getActiveDownloadCount() {
      return active.size();
    }

    public nsISimpleEnumerator getActiveDownloads() {
      List<Download> downloads = new ArrayList<>(active.values());
      return new nsISimpleEnumerator() {
        private int next;

        public boolean hasMoreElements() {
          return next < downloads.size();
        }

        public nsISupports getNext() {
          return downloads.get(next++);
        }

        public nsISupports queryInterface(String iid) {
          return Mozilla.queryInterface(this, iid);
        }
      };
    }

    public Object pauseDownload(Object id) {
      throw new XPCOMException(NS_ERROR_FAILURE);
    }

    public Object resumeDownload(Object id) {
      throw new XPCOMException(NS_ERROR_FAILURE);
    }

    public nsISupports queryInterface(String iid) {
      return Mozilla.queryInterface(this, iid);
    }
  }

  /** One download: what the persist has told it of its transfer. */
  private final class Download implements nsIDownload, nsIWebProgressListener {
    final long id;
    private final nsIURI source;
    private final nsIURI target;
    private final String displayName;
    private final long startTime;
    private volatile long amountTransferred;
    private volatile long size = -1;

    Download(long id, nsIURI source, nsIURI target, String displayName, long startTime) {
      this.id = id;
      this.source = source;
      this.target = target;
      this.displayName = displayName;
      this.startTime = startTime;
    }

    public long getId() {
      return id;
    }

    public nsIURI getSource() {
      return source;
    }

    public nsIURI getTarget() {
      return target;
    }

    public nsILocalFile getTargetFile() {
      return new LocalFile(new File(URI.create(target.getSpec())));
    }

    public String getDisplayName() {
      return displayName != null ? displayName : getTargetFile().getPath();
    }

    public long getStartTime() {
      return startTime;
    }

    public long getAmountTransferred() {
      return amountTransferred;
    }

    public long getSize() {
      return size;
    }

    public boolean getResumable() {
      return false;
    }

    public void onProgressChange(nsIWebProgress webProgress, nsIRequest request, int curSelfProgress,
        int maxSelfProgress, int curTotalProgress, int maxTotalProgress) {
      amountTransferred = curTotalProgress;
      size = maxTotalProgress;
    }

    public void onStateChange(nsIWebProgress webProgress, nsIRequest request, long stateFlags, long status) {
      if ((stateFlags & STATE_STOP) != 0) {
        active.remove(id);
      }
    }

    public void onLocationChange(nsIWebProgress webProgress, nsIRequest request, nsIURI location) {
    }

    public void onStatusChange(nsIWebProgress webProgress, nsIRequest request, long status, String message) {
    }

    public void onSecurityChange(nsIWebProgress webProgress, nsIRequest request, long state) {
    }

    public nsISupports queryInterface(String iid) {
      return Mozilla.queryInterface(this, iid);
    }
  }

  private static final class Window implements nsIDownloadManagerUI {
    private volatile boolean visible;

    public Object getAttention() {
      return null;
    }

    public boolean getVisible() {
      return visible;
    }

    public int show(nsIInterfaceRequestor parent, Object id, Object reason) {
      visible = true;
      return 0;
    }

    public nsISupports queryInterface(String iid) {
      return Mozilla.queryInterface(this, iid);
    }
  }
}
