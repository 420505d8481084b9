/*
 * Stands in on the Java side for one page frame: each query, load or script run is sent as an RPC
 * keyed by this frame's id over the browser engine's connection, and the reply is unwrapped into
 * plain Java values. Requests also come the other way: the constructor installs handlers that let
 * page script ask whether a Java object exposes a method and then call it, and that defer CSS and
 * JavaScript injection to the browser's callbacks. A static id map, filled by register and cleared
 * by unregister, lets parent and children hand back these same instances. Most calls check that
 * the frame is not closed before any RPC is sent.
 */
package com.teamdev.jxbrowser.frame.internal;

import static com.teamdev.jxbrowser.internal.Wrappers.unwrap;
import static com.teamdev.jxbrowser.internal.rpc.ProtobufUtil.empty;
import static com.teamdev.jxbrowser.internal.util.Preconditions.checkArgument;
import static com.teamdev.jxbrowser.internal.util.Preconditions.checkNotNull;
import static com.teamdev.jxbrowser.internal.util.Preconditions.checkNotNullEmptyOrBlank;
import static com.teamdev.jxbrowser.internal.util.ReflectionUtil.findPublicMethodByName;
import static com.teamdev.jxbrowser.logging.Logger.debug;
import static java.util.Arrays.asList;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.internal.BrowserImpl;
import com.teamdev.jxbrowser.deps.com.google.protobuf.Empty;
import com.teamdev.jxbrowser.dom.Document;
import com.teamdev.jxbrowser.dom.PointInspection;
import com.teamdev.jxbrowser.dom.internal.DomContext;
import com.teamdev.jxbrowser.dom.internal.rpc.NodeInfo;
import com.teamdev.jxbrowser.frame.EditorCommand;
import com.teamdev.jxbrowser.frame.Frame;
import com.teamdev.jxbrowser.frame.LoadDataParams;
import com.teamdev.jxbrowser.frame.LoadHtmlParams;
import com.teamdev.jxbrowser.frame.internal.callback.HasMethodCallback;
import com.teamdev.jxbrowser.frame.internal.callback.InjectCssCallback;
import com.teamdev.jxbrowser.frame.internal.callback.InjectJsCallback;
import com.teamdev.jxbrowser.frame.internal.callback.InvokeMethodCallback;
import com.teamdev.jxbrowser.frame.internal.rpc.EditorCommandName;
import com.teamdev.jxbrowser.frame.internal.rpc.ExecuteJavaScriptRequest;
import com.teamdev.jxbrowser.frame.internal.rpc.FrameStub;
import com.teamdev.jxbrowser.frame.internal.rpc.HasMethod;
import com.teamdev.jxbrowser.frame.internal.rpc.InjectCss;
import com.teamdev.jxbrowser.frame.internal.rpc.InjectJs;
import com.teamdev.jxbrowser.frame.internal.rpc.InvokeMethod;
import com.teamdev.jxbrowser.frame.internal.rpc.LoadDataRequest;
import com.teamdev.jxbrowser.frame.internal.rpc.LoadHtmlRequest;
import com.teamdev.jxbrowser.frame.internal.rpc.LoadUrlRequest;
import com.teamdev.jxbrowser.frame.internal.rpc.Location;
import com.teamdev.jxbrowser.frame.internal.rpc.SpellCheckCompleted;
import com.teamdev.jxbrowser.internal.CloseableImpl;
import com.teamdev.jxbrowser.internal.IdMap;
import com.teamdev.jxbrowser.internal.rpc.FrameId;
import com.teamdev.jxbrowser.internal.rpc.NewServiceConnection;
import com.teamdev.jxbrowser.js.JsAccessible;
import com.teamdev.jxbrowser.js.internal.JsContext;
import com.teamdev.jxbrowser.js.internal.rpc.JsError;
import com.teamdev.jxbrowser.js.internal.rpc.JsValue;
import com.teamdev.jxbrowser.js.internal.rpc.ReturnValue;
import com.teamdev.jxbrowser.ui.Point;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.function.Consumer;

import javax.annotation.Nullable;

public final class FrameImpl extends CloseableImpl implements Frame {

    /**
     * Shared by all browsers in the process, so lookups by id work from any browser. Entries are
     * added only by register and removed only by unregister, and with, parent and children read
     * from it.
     */
    private static final IdMap<FrameId, FrameImpl> frameIdToFrameMap = new IdMap<>();

    private final FrameId id;
    private final BrowserImpl browser;
    private final JsContext jsContext;
    private final DomContext domContext;
    private final NewServiceConnection<FrameStub> rpc;

    /**
     * Returns empty for an id that was never registered or has already been unregistered, so a
     * frame is found only between register and unregister.
     */
    public static Optional<FrameImpl> with(FrameId frameId) {
        checkNotNull(frameId);
        debug("Finding frame with id: " + frameId);
        return frameIdToFrameMap.find(frameId);
    }

    /**
     * Building a frame does not make it findable; register has to be called afterwards to put it
     * in the id map.
     */
    public FrameImpl(BrowserImpl browser, FrameId frameId) {
        checkNotNull(browser);
        checkNotNull(frameId);
        this.id = frameId;
        this.browser = browser;
        this.jsContext = new JsContext(this);
        this.domContext = new DomContext(browser.engine().connection(), this);
        // The connection is bound to this frame's id, so the callbacks set below receive only
        // requests aimed at this frame.
        this.rpc = new NewServiceConnection<>(frameId, browser.engine().connection(), FrameStub::new);
        // Each line picks the processCallback overload by the request type of the callback class.
        rpc.set(HasMethodCallback.class, this::processCallback);
        rpc.set(InvokeMethodCallback.class, this::processCallback);
        rpc.set(InjectCssCallback.class, this::processCallback);
        rpc.set(InjectJsCallback.class, this::processCallback);
        // Spell-check results are passed unchanged to the owning browser's observers.
        rpc.on(SpellCheckCompleted.class, browser::notifyObservers);
    }

    /**
     * Defers to the browser-level InjectJsCallback when one is set. Otherwise the reply is a
     * response with no fields set.
     */
    private InjectJs.Response processCallback(InjectJs.Request params) {
        Optional<com.teamdev.jxbrowser.browser.callback.InjectJsCallback> callback =
                browser.get(com.teamdev.jxbrowser.browser.callback.InjectJsCallback.class);
        if (callback.isPresent()) {
            return callback.get()
                           .on(params);
        }
        return InjectJs.Response.newBuilder()
                                .build();
    }

    /**
     * Defers to the browser-level InjectCssCallback when one is set. Otherwise the reply has its
     * continue field set, unlike the JavaScript case, which leaves the response empty.
     */
    private InjectCss.Response processCallback(InjectCss.Request params) {
        Optional<com.teamdev.jxbrowser.browser.callback.InjectCssCallback> callback =
                browser.get(com.teamdev.jxbrowser.browser.callback.InjectCssCallback.class);
        if (callback.isPresent()) {
            return callback.get()
                           .on(params);
        }
        return InjectCss.Response.newBuilder()
                                 .setContinue(empty())
                                 .build();
    }

    /**
     * Resolves the proxy id to a Java object through jsContext, runs the matching method, and
     * converts the result back with jsContext.toValue. Every failure becomes a JsError message
     * instead of an exception. For example, when no overload fits, the page receives the
     * "Unsupported method signature: ..." text built by errorMessage.
     */
    private InvokeMethod.Response processCallback(InvokeMethod.Request params) {
        Optional<Object> object = jsContext.javaObject(params.getObjectProxyId());
        if (object.isPresent()) {
            try {
                Object result = invokeObjectMethod(
                        object.get(),
                        params.getMethodName(),
                        params.getArgList()
                );
                return invokeMethodResponse(jsContext.toValue(result));
            } catch (Exception e) {
                // A method that threw gives the page the message of what it threw, or its class
                // name when it has no message.
                Throwable thrown = e instanceof InvocationTargetException ? e.getCause() : e;
                return invokeMethodResponse(
                        thrown.getMessage() != null ? thrown.getMessage() : thrown.toString());
            }
        }
        return invokeMethodResponse("No such java object");
    }

    /**
     * Success form: the value goes into the return value's JsValue slot.
     */
    private InvokeMethod.Response invokeMethodResponse(JsValue value) {
        return InvokeMethod.Response
                .newBuilder()
                .setReturnValue(ReturnValue.newBuilder()
                                           .setJsValue(value)
                                           .build())
                .build();
    }

    /**
     * Failure form: the message goes into the return value's JsError slot, so the page sees an
     * error rather than a value.
     */
    private InvokeMethod.Response invokeMethodResponse(String message) {
        return InvokeMethod.Response
                .newBuilder()
                .setReturnValue(ReturnValue.newBuilder()
                                           .setJsError(JsError.newBuilder()
                                                              .setMessage(message)
                                                              .build())
                                           .build())
                .build();
    }

    /**
     * Answers the page's question of whether the object has a callable method. Success means
     * findPublicMethodByName found a public method of that name carrying JsAccessible. Only that
     * one method is checked here, whereas invokeObjectMethod later chooses among all same-named
     * methods by argument count and types.
     */
    private HasMethod.Response processCallback(HasMethod.Request params) {
        Optional<Object> object = jsContext.javaObject(params.getObjectProxyId());
        if (object.isPresent()) {
            Optional<Method> optionalMethod = findPublicMethodByName(
                    object.get()
                          .getClass(),
                    params.getMethodName()
            );
            if (optionalMethod.isPresent()) {
                if (optionalMethod.get()
                                  .isAnnotationPresent(JsAccessible.class)) {
                    // An empty has field is the success marker; any other outcome fills the error
                    // field instead.
                    return HasMethod.Response.newBuilder()
                                             .setHas(Empty.newBuilder()
                                                          .build())
                                             .build();
                } else {
                    return hasMethodResponse("Access denied");
                }
            } else {
                return hasMethodResponse("No such method");
            }
        }
        return hasMethodResponse("No such java object");
    }

    private HasMethod.Response hasMethodResponse(String message) {
        return HasMethod.Response.newBuilder()
                                 .setError(JsError.newBuilder()
                                                  .setMessage(message)
                                                  .build())
                                 .build();
    }

    public JsContext jsContext() {
        return jsContext;
    }

    public DomContext domContext() {
        return domContext;
    }


    /**
     * Repeated calls return early, so each context is closed only once. Closing leaves the frame
     * in the id map; only unregister removes it.
     */
    @Override
    public void close() {
        if (isClosed()) {
            return;
        }
        domContext.close();
        jsContext.close();
        super.close();
    }

    public FrameId id() {
        return id;
    }

    @Override
    public Browser browser() {
        return browser;
    }

    /**
     * This getter and the similar ones below follow one pattern: check the frame is open, make a
     * blocking RPC with the frame id, and read the wrapped value from the reply.
     */
    @Override
    public boolean isMain() {
        checkNotClosed();
        return rpc.invoke(rpc.stub()::isMainFrame, id).getValue();
    }

    @Override
    public String name() {
        checkNotClosed();
        return rpc.invoke(rpc.stub()::getName, id).getValue();
    }

    @Override
    public String html() {
        checkNotClosed();
        return rpc.invoke(rpc.stub()::getHtml, id).getValue();
    }

    @Override
    public void loadUrl(String url) {
        // A null, empty or blank URL is rejected before the closed check.
        checkNotNullEmptyOrBlank(url);
        checkNotClosed();
        // Build new request to load given URL and FrameId.
        LoadUrlRequest request = LoadUrlRequest
                .newBuilder()
                .setFrameId(id)
                .setUrl(url)
                .build();
        rpc.invoke(rpc.stub()::loadUrl, request);
    }

    @Override
    public void loadHtml(String html) {
        // Empty HTML is an empty page, as with the LoadHtmlParams overload.
        checkNotNull(html);
        loadHtml(LoadHtmlParams.newBuilder(html)
                               .build());
    }

    @Override
    public void loadHtml(LoadHtmlParams params) {
        checkNotNull(params);
        checkNotClosed();
        // Build new request to load given html and FrameId.
        LoadHtmlRequest request = unwrap(params, LoadHtmlRequest.class).toBuilder()
                                                                       .setFrameId(id)
                                                                       .build();
        rpc.invoke(rpc.stub()::loadHtml, request);
    }

    @Override
    public void loadData(LoadDataParams params) {
        checkNotNull(params);
        checkNotClosed();
        // Build new request to load given data and FrameId.
        LoadDataRequest request = unwrap(params, LoadDataRequest.class).toBuilder()
                                                                       .setFrameId(id)
                                                                       .build();
        rpc.invoke(rpc.stub()::loadData, request);
    }

    @Override
    public <T> T executeJavaScript(String javaScript) {
        // The public blocking call always runs the script without a user gesture.
        return executeJavaScript(javaScript, false);
    }

    /**
     * Non-blocking form. The script must not be blank, and the callback receives the result after
     * jsContext.toObject converts it.
     */
    @Override
    public void executeJavaScript(String javaScript, Consumer<?> callback) {
        checkNotNull(javaScript);
        checkArgument(!javaScript.trim()
                                 .isEmpty());
        checkNotNull(callback);
        checkNotClosed();
        // Build new request to execute given JavaScript and FrameId.
        ExecuteJavaScriptRequest request = ExecuteJavaScriptRequest
                .newBuilder()
                .setFrameId(id)
                .setJavaScript(javaScript)
                .build();
        rpc.invokeAsync(rpc.stub()::executeJavaScript, request, jsValue -> {
            callback.accept(jsContext.toObject(jsValue));
        });
    }

    /**
     * Blocking form. userGesture goes into the request unchanged, and the reply is converted to a
     * Java object by jsContext.toObject.
     */
    public <T> T executeJavaScript(String javaScript, boolean userGesture) {
        checkNotNull(javaScript);
        checkArgument(!javaScript.trim()
                                 .isEmpty());
        checkNotClosed();
        // Build new request to execute given JavaScript and FrameId.
        ExecuteJavaScriptRequest request = ExecuteJavaScriptRequest
                .newBuilder()
                .setFrameId(id)
                .setJavaScript(javaScript)
                .setUserGesture(userGesture)
                .build();
        JsValue value = rpc.invoke(rpc.stub()::executeJavaScript, request);
        return jsContext.toObject(value);
    }

    @Override
    public boolean execute(EditorCommand command) {
        checkNotNull(command);
        checkNotClosed();
        // The command name travels inside an EditorCommandName message together with the frame id,
        // and the command value is set beside it. The boolean reply is returned as is.
        com.teamdev.jxbrowser.frame.internal.rpc.EditorCommand request
                = com.teamdev.jxbrowser.frame.internal.rpc.EditorCommand
                .newBuilder()
                .setCommandName(EditorCommandName.newBuilder()
                                                 .setFrameId(id)
                                                 .setCommandName(command.name()
                                                                        .value())
                                                 .build())
                .setCommandValue(command.value())
                .build();
        return rpc.invoke(rpc.stub()::executeEditorCommand, request).getValue();
    }

    @Override
    public boolean isCommandEnabled(EditorCommand.Name commandName) {
        checkNotClosed();
        // Reuses the same name-plus-frame-id message that execute nests in its request.
        EditorCommandName request = EditorCommandName
                .newBuilder()
                .setFrameId(id)
                .setCommandName(commandName.value())
                .build();
        return rpc.invoke(rpc.stub()::isEditorCommandEnabled, request).getValue();
    }

    @Override
    public void print() {
        checkNotClosed();
        // Printing goes through the browser, which is given this frame's id.
        browser.print(id);
    }

    @Override
    public boolean hasSelection() {
        checkNotClosed();
        return rpc.invoke(rpc.stub()::hasSelection, id).getValue();
    }

    @Override
    public String selectionAsText() {
        checkNotClosed();
        return rpc.invoke(rpc.stub()::getSelectionAsText, id).getValue();
    }

    @Override
    public String selectionAsHtml() {
        checkNotClosed();
        return rpc.invoke(rpc.stub()::getSelectionAsMarkup, id).getValue();
    }

    @Override
    public Optional<Document> document() {
        checkNotClosed();
        NodeInfo response = rpc.invoke(rpc.stub()::getDocument, id);
        // A node id of 0 in the reply means the frame has no document, which gives an empty
        // result. Any other id is wrapped into a Document by domContext.
        if (response.getNodeId()
                    .getValue() != 0) {
            return Optional.of(domContext.toDocument(response));
        }
        return Optional.empty();
    }

    @Override
    public PointInspection inspect(Point location) {
        checkNotNull(location);
        checkNotClosed();
        // The public Point is unwrapped into its RPC message, and the RPC reply is returned
        // directly as the PointInspection.
        Location request = Location
                .newBuilder()
                .setFrameId(id)
                .setPoint(unwrap(location, com.teamdev.jxbrowser.ui.internal.rpc.Point.class))
                .build();
        return rpc.invoke(rpc.stub()::inspect, request);
    }

    @Override
    public PointInspection inspect(int x, int y) {
        return inspect(Point.of(x, y));
    }

    @Override
    public Optional<Frame> parent() {
        checkNotClosed();
        // The parent id from the RPC is looked up in the id map, so the result is empty if no
        // frame is registered under that id. The map call only widens the Optional from FrameImpl
        // to Frame.
        return with(rpc.invoke(rpc.stub()::getParentFrame, id)).map(frame -> frame);
    }

    @Override
    public List<Frame> children() {
        checkNotClosed();
        List<Frame> result = new ArrayList<>();
        // Each child id must already be registered; an unknown id throws IllegalStateException.
        // The returned list is a snapshot that callers cannot modify.
        rpc.invoke(rpc.stub()::getChildren, id)
                .getFrameIdList()
                .forEach(frameId -> result.add(with(frameId).orElseThrow(IllegalStateException::new)));
        return Collections.unmodifiableList(result);
    }

    /**
     * Removes the frame from the id map. After this, with, parent and children can no longer find
     * it.
     */
    public void unregister() {
        frameIdToFrameMap.remove(id);
    }

    /**
     * Package-private, so registration is done from this package.
     */
    void register() {
        frameIdToFrameMap.put(id, this);
    }

    /**
     * Searches the class hierarchy of the object for a method with the given name annotated with
     * {@link JsAccessible} and makes an attempt to invoke it with the specified parameters.
     *
     * @param object    the java object to search method in
     * @param methodName    the name of a method to invoke
     * @param args        a list of js values representing operation's parameters
     * @return an object representing java method invocation's result.
     */
    @Nullable
    private Object invokeObjectMethod(Object object, String methodName, List<JsValue> args)
            throws InvocationTargetException, IllegalAccessException {
        // Collects the declared methods, of any visibility, of the class and every superclass up
        // to Object. Methods declared only on interfaces are not collected. Because they go into a
        // HashSet, the order of the scan below is unspecified, and the first method that fits
        // wins.
        Class<?> aClass = object.getClass();
        Set<Method> methods = new HashSet<>(asList(aClass.getDeclaredMethods()));
        Class<?> parent = aClass;
        while ((parent = parent.getSuperclass()) != null) {
            methods.addAll(asList(parent.getDeclaredMethods()));
        }
        for (Method method : methods) {
            // A candidate must have the requested name, carry JsAccessible, and take exactly as
            // many parameters as the page passed.
            if (methodName.equals(method.getName()) && method.isAnnotationPresent(JsAccessible.class)) {
                Class<?>[] methodParamTypes = method.getParameterTypes();
                if (methodParamTypes.length == args.size()) {
                    List<Object> outParams = new ArrayList<>();
                    for (int i = 0; i < methodParamTypes.length; i++) {
                        Class<?> methodParamType = methodParamTypes[i];
                        // Each argument is converted from its JsValue. A null is passed through
                        // even for a primitive parameter, and in that case Method.invoke throws
                        // IllegalArgumentException, which reaches the page as an error message.
                        Object param = jsContext.toObject(args.get(i));
                        if (param == null) {
                            outParams.add(null);
                        } else if (methodParamType.isInstance(param)) {
                            outParams.add(param);
                        } else if (param instanceof Double) {
                            if (methodParamType.equals(Double.class) || methodParamType.equals(double.class) || methodParamType.equals(Number.class)) {
                                outParams.add(param);
                            }
                        } else if (param instanceof Boolean) {
                            if (methodParamType.equals(Boolean.class) || methodParamType.equals(boolean.class)) {
                                outParams.add(param);
                            }
                        } else if (param instanceof String) {
                            if (methodParamType.equals(String.class) || methodParamType.equals(Object.class)) {
                                outParams.add(param);
                            }
                        }
                    }
                    // Any argument that fit no branch was skipped, which leaves the list short and
                    // moves the scan on. Example: add(1, "x") against add(double, double) keeps
                    // only 1, so the sizes are 1 and 2, and the next candidate is tried.
                    if (outParams.size() == args.size()) {
                        // No setAccessible call is made, so a non-public match fails with
                        // IllegalAccessException, and its message is returned to the page.
                        return method.invoke(object, outParams.toArray());
                    }
                }
            }
        }
        // Reached when no candidate fits. For add(1, "x") the message is "Unsupported method
        // signature: add(Object|Number|Double|double, Object|String)".
        throw new IllegalArgumentException(errorMessage(methodName, args));
    }

    /**
     * Generates explanatory error message with the given method name and a list of args.
     */
    private String errorMessage(String methodName, List<JsValue> args) {
        // For each argument, lists the Java parameter types that would have accepted it, joined by
        // ", ". A call with no arguments yields "name()".
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Unsupported method signature: ");
        stringBuilder.append(methodName);
        stringBuilder.append("(");
        for (Iterator<JsValue> iterator = args.iterator(); iterator.hasNext(); ) {
            JsValue arg = iterator.next();
            switch (arg.getValueCase()) {
                case BOOL_VALUE: {
                    stringBuilder.append("Object|Boolean|boolean");
                    break;
                }
                case NUMBER_VALUE: {
                    stringBuilder.append("Object|Number|Double|double");
                    break;
                }
                case STRING_VALUE: {
                    stringBuilder.append("Object|String");
                    break;
                }
                // Proxies, DOM nodes and JS objects can only be matched by an Object parameter
                // through isInstance.
                case OBJECT_PROXY_ID:
                case NODE_INFO:
                case OBJECT_ID: {
                    stringBuilder.append("Object");
                    break;
                }
                default:
                    // Any other value kind throws here. That exception's message then replaces the
                    // signature text in the error sent to the page.
                    throw new IllegalArgumentException("Unsupported JsValue: " + arg);
            }
            if (iterator.hasNext()) {
                stringBuilder.append(", ");
            }
        }
        stringBuilder.append(")");
        return stringBuilder.toString();
    }
}
