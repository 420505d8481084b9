package com.teamdev.jxbrowser;

import com.teamdev.jxbrowser.events.BrowserEvent;
import com.teamdev.jxbrowser.events.BrowserEventsThread;
import com.teamdev.jxbrowser.events.DisposeEvent;
import com.teamdev.jxbrowser.events.HistoryChangeListener;
import com.teamdev.jxbrowser.events.NavigationEvent;
import com.teamdev.jxbrowser.events.NavigationFinishedEvent;
import com.teamdev.jxbrowser.events.NavigationListener;
import com.teamdev.jxbrowser.events.ProgressChangedEvent;
import com.teamdev.jxbrowser.events.StatusChangedEvent;
import com.teamdev.jxbrowser.events.StatusListener;
import com.teamdev.jxbrowser.events.TitleChangedEvent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.RejectedExecutionException;

/**
 * Base of the engine browsers: holds the listeners and hands each event to them on the browser's
 * own events thread, in the order the events were raised.
 *
 * @param <T> the engine's browser object behind this one
 */
public abstract class AbstractBrowser<T> implements Browser {

  private final BrowserEventsThread eventsThread = new BrowserEventsThread();
  private final List<NavigationListener> navigationListeners = new CopyOnWriteArrayList<>();
  private final List<StatusListener> statusListeners = new CopyOnWriteArrayList<>();
  private final List<HistoryChangeListener> historyChangeListeners = new CopyOnWriteArrayList<>();

  /**
   * @return the engine's browser object behind this browser
   */
  public abstract T getPeer();

  public BrowserEventsThread getEventsThread() {
    return eventsThread;
  }

  public BrowserServices getServices() {
    return BrowserServices.getInstance();
  }

  public void addNavigationListener(NavigationListener listener) {
    navigationListeners.add(listener);
  }

  public void removeNavigationListener(NavigationListener listener) {
    navigationListeners.remove(listener);
  }

  public void addStatusListener(StatusListener listener) {
    statusListeners.add(listener);
  }

  public void removeStatusListener(StatusListener listener) {
    statusListeners.remove(listener);
  }

  public List<StatusListener> getStatusListeners() {
    return statusListeners;
  }

  public void addHistoryChangeListener(HistoryChangeListener listener) {
    historyChangeListeners.add(listener);
  }

  public void removeHistoryChangeListener(HistoryChangeListener listener) {
    historyChangeListeners.remove(listener);
  }

  public List<HistoryChangeListener> getHistoryChangeListeners() {
    return historyChangeListeners;
  }

  /**
   * Hands the event to the listeners of its kind on the events thread. The dispose event is the
   * last one: the events thread ends after it.
   */
  public void notifyListeners(final BrowserEvent event) {
    try {
      postEvent(event);
    } catch (RejectedExecutionException e) {
      // raised after the dispose event: nobody listens any more
    }
  }

  private void postEvent(final BrowserEvent event) {
    eventsThread.invokeLater(new Runnable() {
      public void run() {
        if (event instanceof NavigationEvent) {
          for (NavigationListener listener : navigationListeners) {
            listener.navigationStarted((NavigationEvent) event);
          }
        } else if (event instanceof NavigationFinishedEvent) {
          for (NavigationListener listener : navigationListeners) {
            listener.navigationFinished((NavigationFinishedEvent) event);
          }
        } else if (event instanceof StatusChangedEvent) {
          for (StatusListener listener : statusListeners) {
            listener.statusChanged((StatusChangedEvent) event);
          }
        } else if (event instanceof ProgressChangedEvent) {
          for (StatusListener listener : statusListeners) {
            listener.progressChanged((ProgressChangedEvent) event);
          }
        } else if (event instanceof TitleChangedEvent) {
          for (StatusListener listener : statusListeners) {
            listener.titleChanged((TitleChangedEvent) event);
          }
        } else if (event instanceof DisposeEvent) {
          eventsThread.dispose();
        }
      }
    });
  }

  /**
   * Frees what this base holds; the engine browser frees its peer and then raises the dispose
   * event.
   */
  public void dispose() {
  }
}
