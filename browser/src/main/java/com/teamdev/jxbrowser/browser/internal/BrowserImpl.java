/*
 * Connects a Java object to one native browser, reached over a shared Connection through several
 * service connections, each bound to this browser's id. The constructor wires these connections
 * into one EventSourceManager for events and one CallbackManager for callbacks, then registers the
 * instance in a static id map and with the engine; close() undoes this in a fixed order. Helpers
 * such as zoom, audio, navigation and settings are built lazily on first use. Most public
 * operations first check that the browser is open, then invoke a stub method with the id or with a
 * request message built around it.
 */
package com.teamdev.jxbrowser.browser.internal;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.BrowserSettings;
import com.teamdev.jxbrowser.browser.SavePageType;
import com.teamdev.jxbrowser.browser.callback.BrowserCallback;
import com.teamdev.jxbrowser.browser.callback.InjectCssCallback;
import com.teamdev.jxbrowser.browser.callback.InjectJsCallback;
import com.teamdev.jxbrowser.browser.event.BrowserClosing;
import com.teamdev.jxbrowser.browser.event.BrowserEvent;
import com.teamdev.jxbrowser.browser.event.FrameCreated;
import com.teamdev.jxbrowser.browser.event.FrameDeleted;
import com.teamdev.jxbrowser.browser.event.SpellCheckCompleted;
import com.teamdev.jxbrowser.browser.internal.rpc.BrowserClosed;
import com.teamdev.jxbrowser.browser.internal.rpc.BrowserInputStub;
import com.teamdev.jxbrowser.browser.internal.rpc.DevToolsStub;
import com.teamdev.jxbrowser.browser.internal.rpc.DispatchInputEvent;
import com.teamdev.jxbrowser.browser.internal.rpc.BrowserStub;
import com.teamdev.jxbrowser.browser.internal.rpc.OpenPopup;
import com.teamdev.jxbrowser.browser.internal.rpc.PopupCreatorStub;
import com.teamdev.jxbrowser.browser.internal.rpc.PrintRequest;
import com.teamdev.jxbrowser.browser.internal.rpc.PrintServiceStub;
import com.teamdev.jxbrowser.browser.internal.rpc.ReplaceMisspelledWordRequest;
import com.teamdev.jxbrowser.browser.internal.rpc.SavePage;
import com.teamdev.jxbrowser.browser.internal.rpc.TextReplacementMenuStub;
import com.teamdev.jxbrowser.browser.internal.rpc.UserAgent;
import com.teamdev.jxbrowser.browser.internal.rpc.WebPageStub;
import com.teamdev.jxbrowser.callback.internal.CallbackManager;
import com.teamdev.jxbrowser.callback.internal.CustomInvoker;
import com.teamdev.jxbrowser.engine.internal.EngineImpl;
import com.teamdev.jxbrowser.event.Observer;
import com.teamdev.jxbrowser.event.Subscription;
import com.teamdev.jxbrowser.event.internal.CustomEventSource;
import com.teamdev.jxbrowser.event.internal.EventSource;
import com.teamdev.jxbrowser.event.internal.EventSourceManager;
import com.teamdev.jxbrowser.frame.Frame;
import com.teamdev.jxbrowser.frame.internal.FrameImpl;
import com.teamdev.jxbrowser.frame.internal.Frames;
import com.teamdev.jxbrowser.internal.CloseableImpl;
import com.teamdev.jxbrowser.internal.IdMap;
import com.teamdev.jxbrowser.internal.Lazy;
import com.teamdev.jxbrowser.internal.rpc.BrowserId;
import com.teamdev.jxbrowser.internal.rpc.ContextMenuServiceStub;
import com.teamdev.jxbrowser.internal.rpc.DialogsStub;
import com.teamdev.jxbrowser.internal.rpc.FilePath;
import com.teamdev.jxbrowser.internal.rpc.FolderPath;
import com.teamdev.jxbrowser.internal.rpc.FrameId;
import com.teamdev.jxbrowser.internal.rpc.NewServiceConnection;
import com.teamdev.jxbrowser.internal.rpc.SuggestionsPopupServiceStub;
import com.teamdev.jxbrowser.internal.rpc.transport.Connection;
import com.teamdev.jxbrowser.js.internal.rpc.JsDialogsStub;
import com.teamdev.jxbrowser.logging.Logger;
import com.teamdev.jxbrowser.devtools.DevTools;
import com.teamdev.jxbrowser.download.internal.DownloadImpl;
import com.teamdev.jxbrowser.download.internal.rpc.BrowserDownloadsStub;
import com.teamdev.jxbrowser.download.internal.rpc.StartDownload;
import com.teamdev.jxbrowser.devtools.internal.DevToolsImpl;
import com.teamdev.jxbrowser.media.Audio;
import com.teamdev.jxbrowser.media.internal.AudioImpl;
import com.teamdev.jxbrowser.media.internal.rpc.MediaDeviceManagerStub;
import com.teamdev.jxbrowser.navigation.Navigation;
import com.teamdev.jxbrowser.navigation.internal.NavigationImpl;
import com.teamdev.jxbrowser.net.internal.rpc.CertificateErrorHandlerStub;
import com.teamdev.jxbrowser.net.internal.rpc.ClientCertificateChooserStub;
import com.teamdev.jxbrowser.capture.internal.CaptureSessionImpl;
import com.teamdev.jxbrowser.capture.internal.rpc.BrowserCapturesStub;
import com.teamdev.jxbrowser.capture.internal.rpc.CaptureSessionStarted;
import com.teamdev.jxbrowser.profile.Profile;
import com.teamdev.jxbrowser.profile.internal.ProfileImpl;
import com.teamdev.jxbrowser.search.TextFinder;
import com.teamdev.jxbrowser.search.internal.TextFinderImpl;
import com.teamdev.jxbrowser.ui.Bitmap;
import com.teamdev.jxbrowser.ui.Size;
import com.teamdev.jxbrowser.ui.event.KeyPressed;
import com.teamdev.jxbrowser.ui.event.KeyReleased;
import com.teamdev.jxbrowser.ui.event.KeyTyped;
import com.teamdev.jxbrowser.ui.event.MouseDragged;
import com.teamdev.jxbrowser.ui.event.MouseEntered;
import com.teamdev.jxbrowser.ui.event.MouseExited;
import com.teamdev.jxbrowser.ui.event.MouseMoved;
import com.teamdev.jxbrowser.ui.event.MousePressed;
import com.teamdev.jxbrowser.ui.event.MouseReleased;
import com.teamdev.jxbrowser.ui.event.MouseWheel;
import com.teamdev.jxbrowser.ui.event.internal.rpc.NativeKeyEvent;
import com.teamdev.jxbrowser.ui.event.internal.rpc.NativeMouseEvent;
import com.teamdev.jxbrowser.ui.event.internal.rpc.NativeWindowsTouchEvent;
import com.teamdev.jxbrowser.zoom.Zoom;
import com.teamdev.jxbrowser.zoom.internal.ZoomImpl;

import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;

import static com.teamdev.jxbrowser.internal.util.Preconditions.checkArgument;
import static com.teamdev.jxbrowser.internal.util.Preconditions.checkNotNull;
import static com.teamdev.jxbrowser.internal.util.Preconditions.checkNotNullEmptyOrBlank;

/**
 * Provides RPC connection between Java and the native {@link Browser} instance.
 */
public final class BrowserImpl extends CloseableImpl implements Browser {

    /**
     * Shared by all instances: the constructor adds each browser under its id, close() removes it,
     * and with() reads it. Popup browsers made in the OpenPopup pre-processor land here too.
     */
    private static final IdMap<BrowserId, BrowserImpl> browserIdToBrowserMap = new IdMap<>();

    private final BrowserId id;
    private final EngineImpl engine;
    private final Frames frames;
    /**
     * Main browser service: frames, user agent, size, favicon and close. Besides plain calls, it
     * also feeds events into the event manager and serves callbacks through the callback manager.
     */
    private final NewServiceConnection<BrowserStub> rpc;
    /**
     * The page, print, input and developer tools services each have their own connection, but all
     * are bound to the same browser id and connection.
     */
    private final NewServiceConnection<WebPageStub> webPageRpc;
    private final NewServiceConnection<PrintServiceStub> printRpc;
    private final NewServiceConnection<BrowserInputStub> inputRpc;
    private final NewServiceConnection<DevToolsStub> devToolsRpc;
    /**
     * Each Lazy builds its object on the first get(). close() passes only zoom, audio, settings,
     * navigation and textFinder to closeIfNecessary.
     */
    private final Lazy<ProfileImpl> profile;
    private final Lazy<DevToolsImpl> devTools;
    private final Lazy<ZoomImpl> zoom;
    private final Lazy<AudioImpl> audio;
    private final Lazy<NavigationImpl> navigation;
    private final Lazy<TextFinderImpl> textFinder;
    private final Lazy<BrowserSettingsImpl> settings;
    private final Lazy<BrowserWidget> widget;
    private final Lazy<DragAndDrop> dragAndDrop;
    /**
     * Local source for events raised on the Java side; the types given to it at construction are
     * the ones notifyObservers is meant to carry.
     */
    private final EventSource<BrowserEvent> eventSource;
    private final EventSourceManager eventSourceManager;
    private final CallbackManager callbackManager;
    /**
     * Set once by the first close() that gets past its guard and never reset, so a second close()
     * returns at once.
     */
    private final AtomicBoolean closing = new AtomicBoolean();

    /**
     * Obtains BrowserImpl by given {@link BrowserId}.
     *
     * @param browserId unique {@link Browser} identifier
     * @return corresponding {@code BrowserImpl} or an empty {@code Optional} if nothing found
     */
    public static Optional<BrowserImpl> with(BrowserId browserId) {
        // A null id fails here instead of becoming a lookup that finds nothing.
        checkNotNull(browserId);
        return browserIdToBrowserMap.find(browserId);
    }

    public BrowserImpl(Connection connection, EngineImpl engine, BrowserId id) {
        checkNotNull(connection);
        checkNotNull(engine);
        checkNotNull(id);

        this.id = id;
        this.engine = engine;

        // These lambdas capture this but run only on the first get(), so the helper is built
        // against a fully constructed browser.
        this.zoom = new Lazy<>(() -> new ZoomImpl(this));
        this.audio = new Lazy<>(() -> new AudioImpl(this));
        this.navigation = new Lazy<>(() -> new NavigationImpl(this));
        this.textFinder = new Lazy<>(() -> new TextFinderImpl(this));
        this.settings = new Lazy<>(() -> new BrowserSettingsImpl(this));
        this.widget = new Lazy<>(() -> new BrowserWidget(connection, this));
        this.dragAndDrop = new Lazy<>(() -> new DragAndDrop(connection, this));

        // The profile comes from the engine's profile id, not from this browser's id.
        this.profile = new Lazy<>(() -> new ProfileImpl(engine.profileId(), connection));
        this.devTools = new Lazy<>(() -> new DevToolsImpl(this));
        this.eventSource = new CustomEventSource<>(FrameCreated.class,
                                                   FrameDeleted.class,
                                                   SpellCheckCompleted.class,
                                                   BrowserClosing.class);
        this.frames = new Frames(connection, this);
        this.rpc = new NewServiceConnection<>(id, connection, BrowserStub::new);
        // When the native side reports that the browser closed, the Java side is closed as well.
        this.rpc.setEventHandler(BrowserClosed.class, message -> {
            close();
            return true;
        });
        this.webPageRpc = new NewServiceConnection<>(id, connection, WebPageStub::new);
        this.printRpc = new NewServiceConnection<>(id, connection, PrintServiceStub::new);
        this.inputRpc = new NewServiceConnection<>(id, connection, BrowserInputStub::new);
        this.devToolsRpc = new NewServiceConnection<>(id, connection, DevToolsStub::new);

        // One manager merges every event source, so a single on() call subscribes to whichever
        // source emits that event type.
        this.eventSourceManager = new EventSourceManager();
        this.eventSourceManager.addEventSource(rpc);
        this.eventSourceManager.addEventSource(eventSource);
        this.eventSourceManager.addEventSource(frames.eventSource());

        this.callbackManager = new CallbackManager();
        // Serves the CSS and JS injection callbacks locally instead of through a service
        // connection.
        this.callbackManager.addInvoker(
                new CustomInvoker(InjectCssCallback.class, InjectJsCallback.class));
        NewServiceConnection<PopupCreatorStub> popupCreatorRpc =
                new NewServiceConnection<>(id, connection, PopupCreatorStub::new);
        // The popup is built before the OpenPopup message is handled further, so it is registered
        // and findable by its ID when the popup callback runs.
        popupCreatorRpc.setPreProcessor(OpenPopup.class, message -> {
            BrowserId popupBrowserId = message.getRequest().getPopupBrowserId();
            // The new instance isn't stored here; its own constructor puts it into the id map and
            // the engine, which is how it can be found later.
            new BrowserImpl(connection, engine, popupBrowserId);
        });
        this.callbackManager.addInvoker(rpc);
        this.callbackManager.addInvoker(popupCreatorRpc);
        // A download is made before the download callback is asked, so the callback finds it.
        NewServiceConnection<BrowserDownloadsStub> downloadsRpc =
                new NewServiceConnection<>(id, connection, BrowserDownloadsStub::new);
        // The DownloadImpl built here is not kept in this class.
        downloadsRpc.setPreProcessor(StartDownload.class, message -> {
            StartDownload.Request request = message.getRequest();
            new DownloadImpl(connection, request.getProfileId(), request.getDownloadId(),
                             request.getDownloadTarget());
        });
        this.callbackManager.addInvoker(downloadsRpc);
        // Each connection added below serves the callbacks of its service for this browser,
        // dispatched through the one callback manager.
        this.callbackManager.addInvoker(new NewServiceConnection<>(id, connection, JsDialogsStub::new));
        this.callbackManager.addInvoker(new NewServiceConnection<>(id, connection, DialogsStub::new));
        this.callbackManager.addInvoker(new NewServiceConnection<>(id, connection, ClientCertificateChooserStub::new));
        this.callbackManager.addInvoker(new NewServiceConnection<>(id, connection, CertificateErrorHandlerStub::new));
        this.callbackManager.addInvoker(new NewServiceConnection<>(id, connection, ContextMenuServiceStub::new));
        // A second PrintServiceStub connection, used only for callbacks; print() calls go through
        // the printRpc field.
        this.callbackManager.addInvoker(new NewServiceConnection<>(id, connection, PrintServiceStub::new));
        this.callbackManager.addInvoker(new NewServiceConnection<>(id, connection, MediaDeviceManagerStub::new));
        NewServiceConnection<SuggestionsPopupServiceStub> suggestionsRpc =
                new NewServiceConnection<>(id, connection, SuggestionsPopupServiceStub::new);
        // This service is registered both as a callback invoker and as an event source.
        this.callbackManager.addInvoker(suggestionsRpc);
        // The pop-up's updates and hiding are events of the browser, which the views follow.
        this.eventSourceManager.addEventSource(suggestionsRpc);
        this.callbackManager.addInvoker(new NewServiceConnection<>(id, connection, TextReplacementMenuStub::new));
        this.callbackManager.addInvoker(new NewServiceConnection<>(id, connection,
                com.teamdev.jxbrowser.password.internal.rpc.PasswordsStub::new));
        this.callbackManager.addInvoker(new NewServiceConnection<>(id, connection,
                com.teamdev.jxbrowser.browser.internal.rpc.ViewCallbacksStub::new));
        // A capture session is made before its start is told, so the event finds it.
        NewServiceConnection<BrowserCapturesStub> capturesRpc =
                new NewServiceConnection<>(id, connection, BrowserCapturesStub::new);
        capturesRpc.setPreProcessor(CaptureSessionStarted.class,
                message -> new CaptureSessionImpl(connection, message.getCaptureId()));
        // Captures are only an event source; no callbacks are registered for them.
        this.eventSourceManager.addEventSource(capturesRpc);

        // Registration comes after every field is assigned, so a lookup by id never returns a
        // half-built instance from this constructor.
        browserIdToBrowserMap.put(id, this);

        engine.addBrowser(this);
    }

    public BrowserId id() {
        return id;
    }

    @Override
    public EngineImpl engine() {
        return engine;
    }

    @Override
    public Optional<Frame> mainFrame() {
        checkNotClosed();
        // Asks the native side for the main frame's id and resolves it to a known FrameImpl; an
        // unknown id gives an empty Optional. The identity map only changes the Optional's static
        // type to Frame.
        return FrameImpl.with(rpc.invoke(rpc.stub()::getMainFrame, id))
                        .map(frame -> frame);
    }

    @Override
    public Optional<Frame> focusedFrame() {
        checkNotClosed();
        return FrameImpl.with(rpc.invoke(rpc.stub()::getFocusedFrame, id))
                        .map(frame -> frame);
    }

    @Override
    public List<Frame> frames() {
        checkNotClosed();
        // Every id the native side reports must resolve to a known FrameImpl, or an
        // IllegalStateException is thrown. The result can't be modified and is empty when no frame
        // ids come back.
        return Collections.unmodifiableList(
                rpc.invoke(rpc.stub()::getAllFrames, id)
                   .getFrameIdList()
                   .stream()
                   .map(frameId -> FrameImpl.with(frameId).orElseThrow(IllegalStateException::new))
                   .collect(Collectors.toList()));
    }

    @Override
    public TextFinder textFinder() {
        // These accessors do no closed check; the first call builds the helper, and later calls
        // return the same one.
        return textFinder.get();
    }

    @Override
    public Zoom zoom() {
        return zoom.get();
    }

    @Override
    public Audio audio() {
        return audio.get();
    }

    @Override
    public Navigation navigation() {
        return navigation.get();
    }

    @Override
    public BrowserSettings settings() {
        return settings.get();
    }

    @Override
    public void replaceMisspelledWord(String word) {
        // The argument is checked before the closed state, so a blank word fails with the argument
        // error even on a closed browser.
        checkNotNullEmptyOrBlank(word);
        checkNotClosed();
        ReplaceMisspelledWordRequest request = ReplaceMisspelledWordRequest.newBuilder()
                                                                           .setBrowserId(id)
                                                                           .setWord(word)
                                                                           .build();
        rpc.invoke(rpc.stub()::replaceMisspelledWord, request);
    }

    @Override
    public boolean saveWebPage(Path filePath, Path resourcesDir, SavePageType saveType) {
        checkNotNull(filePath);
        checkNotNull(resourcesDir);
        checkNotNull(saveType);
        checkNotClosed();

        // Both paths are made absolute against the process's working directory. For example, with
        // /tmp as that directory, page.html becomes /tmp/page.html. The save type is sent as its
        // enum number.
        SavePage request = SavePage.newBuilder()
                                   .setBrowserId(id)
                                   .setTargetFilePath(FilePath.newBuilder()
                                                              .setValue(filePath.toAbsolutePath()
                                                                                .toString())
                                                              .build())
                                   .setTargetFolderPath(FolderPath.newBuilder()
                                                                  .setValue(resourcesDir.toAbsolutePath()
                                                                                        .toString())
                                                                  .build())
                                   .setTypeValue(saveType.getNumber())
                                   .build();

        // The boolean the native save reports is unwrapped and returned.
        return webPageRpc.invoke(webPageRpc.stub()::save, request).getValue();
    }

    @Override
    public String url() {
        checkNotClosed();
        // URL and title come from the page service, not from the main browser service.
        return webPageRpc.invoke(webPageRpc.stub()::getUrl, id).getValue();
    }

    @Override
    public String title() {
        checkNotClosed();
        return webPageRpc.invoke(webPageRpc.stub()::getTitle, id).getValue();
    }

    @Override
    public String userAgent() {
        checkNotClosed();
        return rpc.invoke(rpc.stub()::getUserAgent, id).getValue();
    }

    @Override
    public void userAgent(String userAgent) {
        // A null, empty or blank agent is rejected before anything is sent.
        checkNotNullEmptyOrBlank(userAgent);
        checkNotClosed();

        UserAgent request = UserAgent.newBuilder()
                                     .setBrowserId(id)
                                     .setUserAgent(userAgent)
                                     .build();

        rpc.invoke(rpc.stub()::setUserAgent, request);
    }

    @Override
    public void focus() {
        checkNotClosed();
        // Focus changes go through the input service, like input events do.
        inputRpc.invoke(inputRpc.stub()::focus, id);
    }

    @Override
    public void unfocus() {
        checkNotClosed();
        inputRpc.invoke(inputRpc.stub()::unfocus, id);
    }

    @Override
    public void resize(Size size) {
        checkNotNull(size);
        // The size is validated before the closed check. The cast assumes every Size passed in is
        // the generated message type.
        checkArgument(!size.isEmpty());

        checkNotClosed();
        rpc.invoke(rpc.stub()::setSize,
                   com.teamdev.jxbrowser.browser.internal.rpc
                           .Size.newBuilder()
                                .setBrowserId(id)
                                .setSize((com.teamdev.jxbrowser.ui.internal.rpc.Size) size)
                                .build());
    }

    @Override
    public void resize(int width, int height) {
        // Negative sides fail here; whether a zero side passes depends on Size.isEmpty in the
        // overload this delegates to.
        checkArgument(width >= 0 && height >= 0);
        resize(Size.of(width, height));
    }

    @Override
    public void dispatch(KeyPressed event) {
        checkNotClosed();
        // Each public event is cast to its generated message type and set as the one event field
        // of a DispatchInputEvent builder; the private dispatch adds the id and sends it.
        dispatch(DispatchInputEvent.newBuilder().setKeyPressed((com.teamdev.jxbrowser.ui.event.internal.rpc.KeyPressed) event));
    }

    @Override
    public void dispatch(KeyReleased event) {
        checkNotClosed();
        dispatch(DispatchInputEvent.newBuilder().setKeyReleased((com.teamdev.jxbrowser.ui.event.internal.rpc.KeyReleased) event));
    }

    @Override
    public void dispatch(KeyTyped event) {
        checkNotClosed();
        dispatch(DispatchInputEvent.newBuilder().setKeyTyped((com.teamdev.jxbrowser.ui.event.internal.rpc.KeyTyped) event));
    }

    @Override
    public void dispatch(MousePressed event) {
        checkNotClosed();
        dispatch(DispatchInputEvent.newBuilder().setMousePressed((com.teamdev.jxbrowser.ui.event.internal.rpc.MousePressed) event));
    }

    @Override
    public void dispatch(MouseReleased event) {
        checkNotClosed();
        dispatch(DispatchInputEvent.newBuilder().setMouseReleased((com.teamdev.jxbrowser.ui.event.internal.rpc.MouseReleased) event));
    }

    @Override
    public void dispatch(MouseEntered event) {
        checkNotClosed();
        dispatch(DispatchInputEvent.newBuilder().setMouseEntered((com.teamdev.jxbrowser.ui.event.internal.rpc.MouseEntered) event));
    }

    @Override
    public void dispatch(MouseExited event) {
        checkNotClosed();
        dispatch(DispatchInputEvent.newBuilder().setMouseExited((com.teamdev.jxbrowser.ui.event.internal.rpc.MouseExited) event));
    }

    @Override
    public void dispatch(MouseDragged event) {
        checkNotClosed();
        dispatch(DispatchInputEvent.newBuilder().setMouseDragged((com.teamdev.jxbrowser.ui.event.internal.rpc.MouseDragged) event));
    }

    @Override
    public void dispatch(MouseMoved event) {
        checkNotClosed();
        dispatch(DispatchInputEvent.newBuilder().setMouseMoved((com.teamdev.jxbrowser.ui.event.internal.rpc.MouseMoved) event));
    }

    @Override
    public void dispatch(MouseWheel event) {
        checkNotClosed();
        dispatch(DispatchInputEvent.newBuilder().setMouseWheel((com.teamdev.jxbrowser.ui.event.internal.rpc.MouseWheel) event));
    }

    /**
     * Hands a raw key event of the host window to the page.
     */
    public void dispatch(NativeKeyEvent event) {
        // Native events are already message types, so they go into the builder without a cast.
        checkNotClosed();
        dispatch(DispatchInputEvent.newBuilder().setNativeKeyEvent(event));
    }

    /**
     * Hands a raw mouse event of the host window to the page.
     */
    public void dispatch(NativeMouseEvent event) {
        checkNotClosed();
        dispatch(DispatchInputEvent.newBuilder().setNativeMouseEvent(event));
    }

    /**
     * Hands a raw touch event of the host window to the page.
     */
    public void dispatch(NativeWindowsTouchEvent event) {
        checkNotClosed();
        dispatch(DispatchInputEvent.newBuilder().setNativeWindowsTouchEvent(event));
    }

    private void dispatch(DispatchInputEvent.Builder event) {
        // Every input path ends here: the builder gets this browser's id only now, then is built
        // and sent over the input service.
        inputRpc.invoke(inputRpc.stub()::dispatch, event.setBrowserId(id).build());
    }

    @Override
    public Bitmap favicon() {
        checkNotClosed();
        // The reply of getFavicon is returned directly as the Bitmap.
        return rpc.invoke(rpc.stub()::getFavicon, id);
    }

    /**
     * The native widget that a view shows this browser in.
     */
    public BrowserWidget widget() {
        // Built lazily from the same connection the browser uses.
        return widget.get();
    }

    public DragAndDrop dragAndDrop() {
        return dragAndDrop.get();
    }

    @Override
    public Profile profile() {
        return profile.get();
    }

    @Override
    public DevTools devTools() {
        return devTools.get();
    }

    /**
     * The address of the browser's developer tools for a remote debugger, when the engine was
     * started with a remote debugging port.
     */
    public Optional<String> remoteDebuggingUrl() {
        checkNotClosed();
        // An empty string from the native side means there is no URL, so it becomes an empty
        // Optional; for example, "" gives Optional.empty().
        String url = rpc.invoke(rpc.stub()::getRemoteDebuggingUrl, id).getValue();
        return url.isEmpty() ? Optional.empty() : Optional.of(url);
    }

    public void showDevTools() {
        checkNotClosed();
        // Showing and hiding go through the separate developer tools service.
        devToolsRpc.invoke(devToolsRpc.stub()::show, id);
    }

    public void hideDevTools() {
        checkNotClosed();
        devToolsRpc.invoke(devToolsRpc.stub()::hide, id);
    }

    /**
     * The frame id is not null-checked here; it goes straight into the request.
     */
    public void print(FrameId frameId) {
        checkNotClosed();
        PrintRequest request = PrintRequest.newBuilder()
                                           .setBrowserId(id)
                                           .setFrameId(frameId)
                                           .build();
        printRpc.invoke(printRpc.stub()::print, request);
    }

    @Override
    public void close() {
        // Makes close() idempotent; this also stops the recursion when the BrowserClosed handler
        // calls close().
        // Only the first close() goes on: the engine's closed event may close the browser on the
        // RPC thread while a caller closes it.
        if (isClosed() || !closing.compareAndSet(false, true)) {
            return;
        }
        Logger.debug("Closing browser...");
        // The views let go of the browser's widget while the browser is still open.
        notifyObservers((BrowserClosing) () -> this);
        // The native close request is sent only while the main connection is still open.
        if (!rpc.isClosed()) {
            rpc.invoke(rpc.stub()::close, id);
        }
        // Frames are closed before the lazy helpers and before the base close.
        frames.close();

        closeIfNecessary(zoom);
        closeIfNecessary(audio);
        closeIfNecessary(settings);
        closeIfNecessary(navigation);
        closeIfNecessary(textFinder);
        // The base close runs only after the native side and helpers are shut down.
        super.close();
        // The engine no longer lists this browser from here on.
        engine.removeBrowser(this);
        // BrowserClosed is dispatched locally before the rpc event source is removed, so
        // subscribers still get it. Its handler calls close() again, which returns at once because
        // the closing flag is set.
        rpc.dispatch(BrowserClosed.newBuilder().setBrowserId(id).build());
        eventSourceManager.removeEventSource(rpc);
        eventSourceManager.removeEventSource(eventSource);
        eventSourceManager.removeEventSource(frames.eventSource());
        // Removal from the id map comes last, so with() can find the browser until the rest of the
        // teardown is done.
        browserIdToBrowserMap.remove(id);
        Logger.debug("Closing browser... [OK]");
    }

    public <E extends BrowserEvent> void notifyObservers(E event) {
        checkNotNull(event);
        // Observers run on the caller's thread before this returns.
        eventSource.dispatch(event);
    }

    public <E extends BrowserEvent> void notifyObserversAsync(E event) {
        checkNotNull(event);
        // Returns at once; observers run later on the connection's RPC thread.
        rpc.connection().rpcThread().submit(() -> notifyObservers(event));
    }

    public <E extends BrowserEvent> void notifyObserversAsync(E event, Runnable onCompleted) {
        checkNotNull(event);
        checkNotNull(onCompleted);
        // onCompleted runs after the observers even if one of them throws, because of the finally
        // block.
        rpc.connection().rpcThread().submit(() -> {
            try {
                notifyObservers(event);
            } finally {
                onCompleted.run();
            }
        });
    }

    @Override
    public <E extends BrowserEvent> Subscription on(Class<E> eventClass, Observer<E> observer) {
        // The subscription covers whichever source registered with the manager emits this event
        // type.
        return eventSourceManager.on(eventClass, observer);
    }

    @Override
    public <C extends BrowserCallback> C set(Class<C> callbackClass, C callback) {
        // Callbacks are set, read and removed through the one callback manager, which routes them
        // to the service connection that serves each type.
        return callbackManager.set(callbackClass, callback);
    }

    @Override
    public <C extends BrowserCallback> Optional<C> get(Class<C> callbackClass) {
        return callbackManager.get(callbackClass);
    }

    @Override
    public <C extends BrowserCallback> C remove(Class<C> callbackClass) {
        return callbackManager.remove(callbackClass);
    }
}
