/*
 * Keeps Java DOM event listeners for one node and links each to a listener registered on the
 * browser side. Adding posts an Add request, stores the returned listener pointer with the Java
 * listener, and attaches the channel listener on the first add. Removing posts a Remove request
 * with that pointer and detaches the channel listener once none is left. Incoming event messages
 * are matched by node pointer, event type and listener pointer, and the listener then runs through
 * the context's event queue.
 */
package com.teamdev.jxbrowser.chromium.dom.internal;

import com.teamdev.jxbrowser.chromium.dom.events.DOMEvent;
import com.teamdev.jxbrowser.chromium.dom.events.DOMEventListener;
import com.teamdev.jxbrowser.chromium.dom.events.DOMEventTarget;
import com.teamdev.jxbrowser.chromium.dom.events.DOMEventType;
import com.teamdev.jxbrowser.chromium.internal.ipc.events.ChannelAdapter;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.AddRemoveDOMEventsListenerMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.Message;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.MessageUIDGenerator;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.OnHandleDOMEventMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventTarget extends NodePtr implements DOMEventTarget {

  /**
   * Pairs the listener pointer returned by the browser side with the Java listener, so an incoming
   * message carrying that pointer finds its listener.
   */
  private static final class ListenerEntry {
    private final long ptr;
    private final DOMEventListener listener;

    private ListenerEntry(long ptr, DOMEventListener listener) {
      this.ptr = ptr;
      this.listener = listener;
    }
  }

  /**
   * Holds a list per event type, kept non-empty: removal drops a type's list when it empties, so
   * an empty map means no listener is registered. It is package-private so the anonymous channel
   * listener can read it through target.
   */
  final Map<DOMEventType, List<ListenerEntry>> listeners =
      new HashMap<DOMEventType, List<ListenerEntry>>();

  private ChannelAdapter channelListener;
  /**
   * True while channelListener is registered on the channel. It stops the adapter from being added
   * twice.
   */
  private boolean channelListenerAdded;

  /**
   * An instance registers its own channel listener when its first event listener is added, and
   * sees every message on the channel until its last event listener is removed.
   */
  protected EventTarget(long ptr, DOMFactory factory, DOMContext context) {
    super(ptr, factory, context);

    // Dispatches DOM events addressed to this node to its registered listeners.
    channelListener = new ChannelAdapter() {
      private DOMContext context;
      private EventTarget target;

      {
        target = EventTarget.this;
        context = EventTarget.this.getContext();
      }

      @Override
      public final void onMessageReceived(Message command) {
        if (command instanceof OnHandleDOMEventMessage) {
          OnHandleDOMEventMessage m = (OnHandleDOMEventMessage) command;
          long nodePtr = m.getNodePtr();
          // Messages for other nodes are ignored, because every registered wrapper receives every
          // message.
          if (nodePtr != target.getPtr()) {
            return;
          }
          long ptr = m.getListenerPtr();
          String eventType = m.getEventType();
          DOMEventType type = DOMEventType.valueFromString(eventType);
          ListenerEntry entry = null;
          // Both the event type and the listener pointer must match, because one node can have
          // several listeners per type, each with its own pointer.
          if (target.listeners.containsKey(type)) {
            for (ListenerEntry e : target.listeners.get(type)) {
              if (e.ptr == ptr) {
                entry = e;
                break;
              }
            }
          }
          // An event for this node with a listener pointer this wrapper does not hold (another
          // wrapper of the same node may hold it) is ignored.
          if (entry == null) {
            return;
          }
          final DOMEventListener listener = entry.listener;
          if (listener != null) {
            // The event is built here, inside onMessageReceived, and only the handler call is
            // handed to the event queue, so listener code does not run inside onMessageReceived.
            final DOMEvent event = target.getFactory().createEvent(target, m);
            context.getEventQueue().invokeLater(new Runnable() {
              @Override
              public void run() {
                listener.handleEvent(event);
              }
            });
          }
        }
      }
    };
  }

  @Override
  public void addEventListener(DOMEventType eventType, DOMEventListener listener,
      boolean useCapture) {
    if (eventType == null) {
      throw new IllegalArgumentException("The eventType parameter cannot be null.");
    }
    if (listener == null) {
      throw new IllegalArgumentException("The listener parameter cannot be null.");
    }
    // Duplicates are detected by equals on the listener within the event type alone, so adding the
    // same listener again with a different useCapture value does nothing.
    if (hasListener(eventType, listener)) {
      return;
    }
    AddRemoveDOMEventsListenerMessage m = new AddRemoveDOMEventsListenerMessage(
        MessageUIDGenerator.generate(), AddRemoveDOMEventsListenerMessage.Flag.Add, getPtr(), 0L,
        eventType.getValue(), useCapture);
    // The channel listener is attached before the Add request is posted, and only once until the
    // last listener is removed.
    if (!channelListenerAdded) {
      channelListenerAdded = true;
      getChannel().addChannelListener(channelListener);
    }
    m = post(m);
    // Later event messages and the Remove request use this pointer to name this listener.
    long ptr = m.getListenerPtr();
    if (!listeners.containsKey(eventType)) {
      listeners.put(eventType, new ArrayList<ListenerEntry>());
    }
    listeners.get(eventType).add(new ListenerEntry(ptr, listener));
  }

  @Override
  public void removeEventListener(DOMEventType eventType, DOMEventListener listener,
      boolean useCapture) {
    if (eventType == null) {
      throw new IllegalArgumentException("The eventType parameter cannot be null.");
    }
    if (listener == null) {
      throw new IllegalArgumentException("The listener parameter cannot be null.");
    }
    // The lookup ignores useCapture, so the entry is removed whatever flag was used to add it,
    // while the flag passed here is still sent in the Remove request.
    if (!hasListener(eventType, listener)) {
      return;
    }
    ListenerEntry entry = findListener(eventType, listener);
    if (entry == null) {
      throw new IllegalArgumentException("The listener is not registered.");
    }
    List<ListenerEntry> entries = listeners.get(eventType);
    entries.remove(entry);
    // Dropping empty lists keeps an empty map equal to having no listeners, which decides when to
    // detach. The detach happens before the Remove request is posted.
    if (entries.isEmpty()) {
      listeners.remove(eventType);
      if (listeners.isEmpty()) {
        channelListenerAdded = false;
        getChannel().removeChannelListener(channelListener);
      }
    }

    long ptr = entry.ptr;
    AddRemoveDOMEventsListenerMessage m = new AddRemoveDOMEventsListenerMessage(
        MessageUIDGenerator.generate(), AddRemoveDOMEventsListenerMessage.Flag.Remove, getPtr(), ptr,
        eventType.getValue(), useCapture);
    post(m);
  }

  @Override
  public List<DOMEventListener> getEventListeners(DOMEventType eventType) {
    // Returns a new list of the registered listeners in the order they were added. A type with no
    // listeners, including null, gives an empty list.
    List<DOMEventListener> result = new ArrayList<DOMEventListener>();
    if (listeners.containsKey(eventType)) {
      List<ListenerEntry> entries = listeners.get(eventType);
      for (ListenerEntry e : entries) {
        result.add(e.listener);
      }
    }
    return result;
  }

  private ListenerEntry findListener(DOMEventType eventType, DOMEventListener listener) {
    if (listeners.containsKey(eventType)) {
      for (ListenerEntry e : listeners.get(eventType)) {
        if (e.listener.equals(listener)) {
          return e;
        }
      }
    }
    return null;
  }

  private boolean hasListener(DOMEventType eventType, DOMEventListener listener) {
    return findListener(eventType, listener) != null;
  }
}
