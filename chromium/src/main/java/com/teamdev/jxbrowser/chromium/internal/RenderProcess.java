/*
 * Answers requests that the render process sends over its channel, and runs DOM queries against
 * it. A listener added in the constructor handles three message types. It fills in the WebView's
 * browser function names, calls a named browser function with parsed arguments, or asks the
 * WebView's load handler whether to cancel a load. Each time it sends the same message object back
 * as the reply. For every message the WebView is found through WebViewManager by matching browser
 * ids. getDocument and getNodeAtPoint post a request and build DOM objects from the reply; those
 * objects share the channel and this instance's event queue.
 */
package com.teamdev.jxbrowser.chromium.internal;

import com.teamdev.jxbrowser.chromium.BrowserFunction;
import com.teamdev.jxbrowser.chromium.JSValue;
import com.teamdev.jxbrowser.chromium.LoadHandler;
import com.teamdev.jxbrowser.chromium.LoadParams;
import com.teamdev.jxbrowser.chromium.LoggerProvider;
import com.teamdev.jxbrowser.chromium.dom.DOMDocument;
import com.teamdev.jxbrowser.chromium.dom.DOMNodeAtPoint;
import com.teamdev.jxbrowser.chromium.dom.internal.DOMContext;
import com.teamdev.jxbrowser.chromium.dom.internal.DOMFactory;
import com.teamdev.jxbrowser.chromium.dom.internal.Document;
import com.teamdev.jxbrowser.chromium.internal.ipc.Channel;
import com.teamdev.jxbrowser.chromium.internal.ipc.events.ChannelListener;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.GetDocumentMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.GetNodeAtPointMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.Message;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.MessageType;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.MessageUIDGenerator;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.OnGetJSFunctionsMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.OnHandleLoadMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.OnInvokeJSFunctionMessage;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Represents the remote Render process.
 */
public class RenderProcess {

  private static final Logger logger = LoggerProvider.getBrowserLogger();

  private final Channel channel;
  /**
   * One queue is shared by every DOMContext this instance creates, and dispose is what releases
   * it.
   */
  private final ChromiumEventQueue eventQueue;

  public RenderProcess(Channel channel) {
    this.channel = channel;
    eventQueue = new ChromiumEventQueue();
    this.channel.addChannelListener(new ChannelListener() {
      @Override
      public void onMessageReceived(Message message) {
        MessageType type = message.getType();
        if (type == MessageType.OnGetJSFunctions) {
          OnGetJSFunctionsMessage onGetJSFunctionsMessage = (OnGetJSFunctionsMessage) message;

          WebView webView = WebViewManager.INSTANCE.getWebView(RenderProcess.this);
          // If no WebView has this channel's browser id, the names stay unset, but the message is
          // still sent back so the render process gets a reply.
          if (webView != null) {
            List<String> functionNames = webView.getBrowserFunctionNames();
            StringBuilder sb = new StringBuilder();
            for (String functionName : functionNames) {
              // Each name is followed by one space, so names "a" and "b" give "a b ".
              sb.append(functionName).append(' ');
            }
            onGetJSFunctionsMessage.setFunctionNames(sb.toString());
          }
          channel.send(onGetJSFunctionsMessage);
        } else if (type == MessageType.OnInvokeJSFunction) {
          OnInvokeJSFunctionMessage onInvokeJSFunctionMessage = (OnInvokeJSFunctionMessage) message;
          WebView webView = WebViewManager.INSTANCE.getWebView(RenderProcess.this);
          if (webView != null) {
            BrowserFunction browserFunction =
              webView.getBrowserFunction(onInvokeJSFunctionMessage.getName());
            List<JSValue> args =
              JSValueParser.fromString(onInvokeJSFunctionMessage.getArgs());
            try {
              JSValue invokeRetValue =
                browserFunction.invoke(args.toArray(new JSValue[args.size()]));
              // A function that returns null is reported to JavaScript as undefined.
              if (invokeRetValue == null) {
                invokeRetValue = JSValue.createUndefined();
              }
              onInvokeJSFunctionMessage.setReturnValue(JSValueParser.toString(invokeRetValue));
            } catch (Exception e) {
              // The exception is logged and only its message goes back; the return value is left
              // unset for this call.
              logger.log(Level.SEVERE, "The Browser.invoke() method has thrown exception: ", e);
              onInvokeJSFunctionMessage.setErrorMessage(e.getMessage());
            }
          }
          // The reply goes out on every path, including when no WebView matched or the function
          // threw.
          channel.send(onInvokeJSFunctionMessage);
        } else if (type == MessageType.OnHandleLoadMessage) {
          OnHandleLoadMessage onHandleLoadMessage = (OnHandleLoadMessage) message;
          WebView webView = WebViewManager.INSTANCE.getWebView(RenderProcess.this);
          if (webView != null) {
            LoadHandler loadHandler = webView.getLoadHandler();
            if (loadHandler != null) {
              String url = onHandleLoadMessage.getURL();
              LoadParams.LoadType loadType =
                LoadParams.LoadType.valueOf(onHandleLoadMessage.getLoadType());
              LoadParams.LoadPolicy loadPolicy =
                LoadParams.LoadPolicy.valueOf(onHandleLoadMessage.getLoadPpolicy());
              boolean cancel;
              try {
                LoadParams loadParams =
                  new LoadParams(url, loadType, loadPolicy, onHandleLoadMessage.isRedirect());
                cancel = loadHandler.onLoad(loadParams);
                onHandleLoadMessage.setCancel(cancel);
              } catch (Exception e) {
                // When onLoad throws, setCancel is skipped, so the message keeps the cancel value
                // it arrived with.
                logger.log(Level.SEVERE, "The LoadHandler.onLoad() method has thrown exception: ", e);
              }
            }
          }
          // Replying on every path keeps the render process from waiting on an unanswered load
          // request.
          channel.send(onHandleLoadMessage);
        }
      }
    });
  }

  /**
   * Only the event queue is released here; the channel itself is left alone. WebViewManager calls
   * this when the render channel is removed.
   */
  public void dispose() {
    eventQueue.dispose();
  }

  public Channel getChannel() {
    return channel;
  }

  public DOMDocument getDocument(int frameId) {
    GetDocumentMessage getDocumentMessage =
      new GetDocumentMessage(MessageUIDGenerator.generate(), frameId, 0L);
    GetDocumentMessage result = channel.post(getDocumentMessage);

    // The document pointer is taken from the reply, not from the request built above.
    long documentPtr = result.getDocumentPtr();

    // Each call makes a new context and factory, but over the same channel and event queue.
    DOMContext context = new DOMContext(channel, eventQueue);
    DOMFactory domFactory = new DOMFactory(context);
    return new Document(documentPtr, domFactory, context);
  }

  public DOMNodeAtPoint getNodeAtPoint(int x, int y) {
    GetNodeAtPointMessage message = new GetNodeAtPointMessage(MessageUIDGenerator.generate(),
                                                              x, y, "", 0L, 0, 0, "", "");
    GetNodeAtPointMessage reply = channel.post(message);
    DOMContext context = new DOMContext(channel, eventQueue);
    DOMFactory domFactory = new DOMFactory(context);
    // The factory builds the node description from the reply's fields; the request only supplies
    // the x and y point.
    return domFactory.createNodeAtPoint(reply);
  }
}
