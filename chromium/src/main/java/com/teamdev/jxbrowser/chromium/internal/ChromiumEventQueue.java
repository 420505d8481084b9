/*
 * Runs browser callbacks away from the calling thread, on one dedicated worker named "Browser
 * Events Thread". Each on* method takes a listener list and an event and queues one task per
 * listener. Because the pool has a single thread and a FIFO queue, listeners run one at a time, in
 * list order, and tasks from successive calls run in submission order. invokeLater logs any
 * Exception a task throws, so the next queued task still runs. After dispose(), no new tasks are
 * accepted, while tasks already queued still run.
 */
package com.teamdev.jxbrowser.chromium.internal;

import com.teamdev.jxbrowser.chromium.LoggerProvider;
import com.teamdev.jxbrowser.chromium.events.ConsoleEvent;
import com.teamdev.jxbrowser.chromium.events.ConsoleListener;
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

public class ChromiumEventQueue {

    private static final Logger logger = LoggerProvider.getBrowserLogger();

    /**
     * A fixed pool of size one keeps every callback on the same thread and in the order submitted.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(
            1, new ThreadFactory() {
        public Thread newThread(Runnable r) {
            return new Thread(r, "Browser Events Thread");
        }
    });

    /**
     * Once dispose() has run, submit() rejects the task with RejectedExecutionException, which
     * reaches the caller. The returned Future is discarded, so callers never wait for or see the
     * task's result.
     */
    public void invokeLater(final Runnable task) {
        executor.submit(new Runnable() {
            public void run() {
                try {
                    // Only Exception is caught and logged; the worker thread then moves on to the
                    // next task.
                    task.run();
                } catch (Exception e) {
                    logger.log(Level.SEVERE, "Failed to execute task", e);
                }
            }
        });
    }

    /**
     * shutdown() does not wait, so "[DONE]" is logged as soon as new tasks stop being accepted,
     * possibly while queued tasks are still running.
     */
    public void dispose() {
        logger.info("Shutting down event queue...");
        executor.shutdown();
        logger.info("Shutting down event queue... [DONE]");
    }

    /**
     * The list is walked at call time on the caller's thread, so listeners added afterwards are
     * not notified of this event. The same event object is passed to every listener.
     */
    public void onDisposed(List<DisposeListener> listeners,
                           final DisposeEvent event) {
        for (final DisposeListener listener : listeners) {
            invokeLater(new Runnable() {
                public void run() {
                    listener.onDisposed(event);
                }
            });
        }
    }

    public void onZoomChanged(List<ZoomListener> listeners,
                              final ZoomEvent event) {
        for (final ZoomListener listener : listeners) {
            invokeLater(new Runnable() {
                public void run() {
                    listener.onZoomChanged(event);
                }
            });
        }
    }

    /**
     * Same one-task-per-listener pattern as onDisposed; the LoadListener methods below differ only
     * in which callback they call.
     */
    public void onStartLoadingFrame(List<LoadListener> listeners,
                                    final StartLoadingEvent event) {
        for (final LoadListener listener : listeners) {
            invokeLater(new Runnable() {
                public void run() {
                    listener.onStartLoadingFrame(event);
                }
            });
        }
    }

    public void onFinishLoadingFrame(List<LoadListener> listeners,
                                     final FinishLoadingEvent event) {
        for (final LoadListener listener : listeners) {
            invokeLater(new Runnable() {
                public void run() {
                    listener.onFinishLoadingFrame(event);
                }
            });
        }
    }

    public void onFailLoadingFrame(List<LoadListener> listeners,
                                   final FailLoadingEvent event) {
        for (final LoadListener listener : listeners) {
            invokeLater(new Runnable() {
                public void run() {
                    listener.onFailLoadingFrame(event);
                }
            });
        }
    }

    public void onDocumentLoadedInFrame(List<LoadListener> listeners,
                                        final FrameLoadEvent event) {
        for (final LoadListener listener : listeners) {
            invokeLater(new Runnable() {
                public void run() {
                    listener.onDocumentLoadedInFrame(event);
                }
            });
        }
    }

    public void onDocumentLoadedInMainFrame(List<LoadListener> listeners,
                                            final LoadEvent event) {
        for (final LoadListener listener : listeners) {
            invokeLater(new Runnable() {
                public void run() {
                    listener.onDocumentLoadedInMainFrame(event);
                }
            });
        }
    }

    public void onTitleChange(List<TitleListener> listeners,
                              final TitleEvent event) {
        for (final TitleListener listener : listeners) {
            invokeLater(new Runnable() {
                public void run() {
                    listener.onTitleChange(event);
                }
            });
        }
    }

    public void onRenderCreated(List<RenderListener> listeners,
                                final RenderEvent event) {
        for (final RenderListener listener : listeners) {
            invokeLater(new Runnable() {
                public void run() {
                    listener.onRenderCreated(event);
                }
            });
        }
    }

    public void onRenderGone(List<RenderListener> listeners,
                             final RenderEvent event) {
        for (final RenderListener listener : listeners) {
            invokeLater(new Runnable() {
                public void run() {
                    listener.onRenderGone(event);
                }
            });
        }
    }

    /**
     * ConsoleListener's callback is onMessage, whose name differs from this method's.
     */
    public void onConsoleMessage(List<ConsoleListener> listeners,
                                 final ConsoleEvent event) {
        for (final ConsoleListener listener : listeners) {
            invokeLater(new Runnable() {
                public void run() {
                    listener.onMessage(event);
                }
            });
        }
    }

}
