/*
 * Moves browser callbacks off the calling thread onto one dedicated worker thread. invokeLater
 * wraps each task so that an Exception is logged instead of escaping. Every on* method fans one
 * event out to a list of listeners by queueing a separate task per listener. The pool has exactly
 * one thread, so queued tasks run one at a time in submission order, and listeners see events in
 * the order the on* methods were called. dispose stops new work, but tasks already queued still
 * run.
 */
package com.teamdev.jxbrowser.chromium.internal;

import com.teamdev.jxbrowser.chromium.LoggerProvider;
import com.teamdev.jxbrowser.chromium.events.DisposeEvent;
import com.teamdev.jxbrowser.chromium.events.DisposeListener;
import com.teamdev.jxbrowser.chromium.events.FailLoadingEvent;
import com.teamdev.jxbrowser.chromium.events.FinishLoadingEvent;
import com.teamdev.jxbrowser.chromium.events.FrameLoadEvent;
import com.teamdev.jxbrowser.chromium.events.LoadEvent;
import com.teamdev.jxbrowser.chromium.events.LoadListener;
import com.teamdev.jxbrowser.chromium.events.RenderEvent;
import com.teamdev.jxbrowser.chromium.events.RenderListener;
import com.teamdev.jxbrowser.chromium.events.StartLoadingEvent;
import com.teamdev.jxbrowser.chromium.events.TitleEvent;
import com.teamdev.jxbrowser.chromium.events.TitleListener;
import com.teamdev.jxbrowser.chromium.events.ZoomEvent;
import com.teamdev.jxbrowser.chromium.events.ZoomListener;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Event queue.
 *
 * <p/>
 * This class processes events from the Chromium browser in a separate from
 * the IPC thread.
 *
 */
public class ChromiumEventQueue {
  private static final Logger logger = LoggerProvider.getBrowserLogger();

  /**
   * A fixed pool of size one, so this single worker is what serialises all listener and dialog
   * callbacks.
   */
  private final ExecutorService executor;

  public ChromiumEventQueue() {
    // The thread factory only gives the worker the name "Browser Events Thread", so it can be
    // spotted in thread dumps.
    this.executor = Executors.newFixedThreadPool(1, new ThreadFactory() {
      @Override
      public Thread newThread(Runnable r) {
        return new Thread(r, "Browser Events Thread");
      }
    });
  }

  /**
   * Returns at once and the task runs later on the worker thread. The Future from submit is
   * dropped, so callers get no completion signal or result.
   */
  public void invokeLater(final Runnable task) {
    executor.submit(new Runnable() {
      @Override
      public void run() {
        // Catching here means a failing task is logged at SEVERE rather than only stored in the
        // discarded Future, and the worker then moves on to the next queued task.
        try {
          task.run();
        } catch (Exception e) {
          logger.log(Level.SEVERE, "Failed to execute task", e);
        }
      }
    });
  }

  /**
   * shutdown lets tasks already queued finish but rejects later submissions. Any invokeLater or
   * on* call after dispose therefore throws RejectedExecutionException from submit.
   */
  public void dispose() {
    executor.shutdown();
  }

  /**
   * The list is read on the calling thread now, so listeners added after this call miss the event.
   * Each listener gets its own task, so one that throws is logged and the rest still run. With
   * three listeners, three tasks are queued, all sharing the same event object.
   */
  public void onDisposed(List<DisposeListener> disposeListeners, final DisposeEvent event) {
    for (final DisposeListener listener : disposeListeners) {
      invokeLater(new Runnable() {
        @Override
        public void run() {
          listener.onDisposed(event);
        }
      });
    }
  }

  /**
   * Uses the same per-listener queueing as onDisposed; an empty list queues nothing.
   */
  public void onZoomChanged(List<ZoomListener> zoomListeners, final ZoomEvent event) {
    for (final ZoomListener listener : zoomListeners) {
      invokeLater(new Runnable() {
        @Override
        public void run() {
          listener.onZoomChanged(event);
        }
      });
    }
  }

  /**
   * This and the load callbacks below follow one pattern, each calling the matching LoadListener
   * method with the shared event.
   */
  public void onStartLoadingFrame(List<LoadListener> loadListeners, final StartLoadingEvent event) {
    for (final LoadListener listener : loadListeners) {
      invokeLater(new Runnable() {
        @Override
        public void run() {
          listener.onStartLoadingFrame(event);
        }
      });
    }
  }

  public void onFinishLoadingFrame(List<LoadListener> loadListeners, final FinishLoadingEvent event) {
    for (final LoadListener listener : loadListeners) {
      invokeLater(new Runnable() {
        @Override
        public void run() {
          listener.onFinishLoadingFrame(event);
        }
      });
    }
  }

  public void onFailLoadingFrame(List<LoadListener> loadListeners, final FailLoadingEvent event) {
    for (final LoadListener listener : loadListeners) {
      invokeLater(new Runnable() {
        @Override
        public void run() {
          listener.onFailLoadingFrame(event);
        }
      });
    }
  }

  public void onDocumentLoadedInFrame(List<LoadListener> loadListeners, final FrameLoadEvent event) {
    for (final LoadListener listener : loadListeners) {
      invokeLater(new Runnable() {
        @Override
        public void run() {
          listener.onDocumentLoadedInFrame(event);
        }
      });
    }
  }

  public void onDocumentLoadedInMainFrame(List<LoadListener> loadListeners, final LoadEvent event) {
    for (final LoadListener listener : loadListeners) {
      invokeLater(new Runnable() {
        @Override
        public void run() {
          listener.onDocumentLoadedInMainFrame(event);
        }
      });
    }
  }

  public void onTitleChange(List<TitleListener> titleListeners, final TitleEvent event) {
    for (final TitleListener listener : titleListeners) {
      invokeLater(new Runnable() {
        @Override
        public void run() {
          listener.onTitleChange(event);
        }
      });
    }
  }

  public void onRenderCreated(List<RenderListener> renderListeners, final RenderEvent event) {
    for (final RenderListener listener : renderListeners) {
      invokeLater(new Runnable() {
        @Override
        public void run() {
          listener.onRenderCreated(event);
        }
      });
    }
  }

  public void onRenderGone(List<RenderListener> renderListeners, final RenderEvent event) {
    for (final RenderListener listener : renderListeners) {
      invokeLater(new Runnable() {
        @Override
        public void run() {
          listener.onRenderGone(event);
        }
      });
    }
  }
}
