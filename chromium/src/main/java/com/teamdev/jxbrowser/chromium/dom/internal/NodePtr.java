/*
 * Base for the DOM wrappers, holding the browser-side node pointer, the factory used to wrap
 * pointers from replies, and the shared context. post sends a request over the context's channel
 * and returns the message given back, from which callers read the reply fields.
 */
package com.teamdev.jxbrowser.chromium.dom.internal;

import com.teamdev.jxbrowser.chromium.internal.ipc.Channel;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.Message;

public class NodePtr {

  private final long ptr;
  private final DOMFactory factory;
  private final DOMContext context;

  protected NodePtr(long ptr, DOMFactory factory, DOMContext context) {
    this.ptr = ptr;
    this.factory = factory;
    this.context = context;
  }

  protected long getPtr() {
    return ptr;
  }

  protected DOMFactory getFactory() {
    return factory;
  }

  protected DOMContext getContext() {
    return context;
  }

  protected Channel getChannel() {
    return context.getChannel();
  }

  protected <T extends Message> T post(T message) {
    return context.getChannel().post(message);
  }
}
