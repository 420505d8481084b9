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
import com.teamdev.jxbrowser.browser.event.RenderProcessStarted;
import com.teamdev.jxbrowser.browser.event.RenderProcessTerminated;
import com.teamdev.jxbrowser.browser.event.SpellCheckCompleted;
import com.teamdev.jxbrowser.browser.internal.rpc.BrowserClosed;
import com.teamdev.jxbrowser.browser.internal.rpc.BrowserStub;
import com.teamdev.jxbrowser.browser.internal.rpc.OpenPopup;
import com.teamdev.jxbrowser.browser.internal.rpc.PopupCreatorStub;
import com.teamdev.jxbrowser.browser.internal.rpc.PrintRequest;
import com.teamdev.jxbrowser.browser.internal.rpc.PrintServiceStub;
import com.teamdev.jxbrowser.browser.internal.rpc.ReplaceMisspelledWordRequest;
import com.teamdev.jxbrowser.browser.internal.rpc.SavePage;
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
import com.teamdev.jxbrowser.internal.rpc.transport.Connection;
import com.teamdev.jxbrowser.js.internal.rpc.JsDialogsStub;
import com.teamdev.jxbrowser.logging.Logger;
import com.teamdev.jxbrowser.media.Audio;
import com.teamdev.jxbrowser.media.internal.AudioImpl;
import com.teamdev.jxbrowser.media.internal.rpc.MediaDeviceManagerStub;
import com.teamdev.jxbrowser.navigation.Navigation;
import com.teamdev.jxbrowser.navigation.internal.NavigationImpl;
import com.teamdev.jxbrowser.net.internal.rpc.CertificateErrorHandlerStub;
import com.teamdev.jxbrowser.net.internal.rpc.ClientCertificateChooserStub;
import com.teamdev.jxbrowser.search.TextFinder;
import com.teamdev.jxbrowser.search.internal.TextFinderImpl;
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
import com.teamdev.jxbrowser.zoom.Zoom;
import com.teamdev.jxbrowser.zoom.internal.ZoomImpl;

import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import static com.teamdev.jxbrowser.internal.Wrappers.unwrap;
import static com.teamdev.jxbrowser.internal.util.Preconditions.checkArgument;
import static com.teamdev.jxbrowser.internal.util.Preconditions.checkNotNull;
import static com.teamdev.jxbrowser.internal.util.Preconditions.checkNotNullEmptyOrBlank;

/**
 * Provides RPC connection between Java and the native {@link Browser} instance.
 */
public final class BrowserImpl extends CloseableImpl<BrowserImpl> implements Browser {

    /**
     * Registry shared by every instance in the JVM, filled at the end of the constructor and
     * emptied in close(), so with() finds a browser only between those two points.
     */
    private static final IdMap<BrowserId, BrowserImpl> browserIdToBrowserMap = new IdMap<>();

    private final BrowserId id;
    private final EngineImpl engine;
    private final Frames frames;
    private final RenderWidgets renderWidgets;
    private final RenderProcesses renderProcesses;
    private final NewServiceConnection<BrowserStub> rpc;
    private final NewServiceConnection<WebPageStub> webPageRpc;
    private final NewServiceConnection<PrintServiceStub> printRpc;
    private final Lazy<ZoomImpl> zoom;
    private final Lazy<AudioImpl> audio;
    private final Lazy<NavigationImpl> navigation;
    private final Lazy<TextFinderImpl> textFinder;
    private final Lazy<BrowserSettingsImpl> settings;
    private final EventSource<BrowserEvent> eventSource;
    private final EventSourceManager eventSourceManager;
    private final CallbackManager callbackManager;

    /**
     * Obtains BrowserImpl by given {@link BrowserId}.
     *
     * @param browserId unique {@link Browser} identifier
     * @return corresponding {@code BrowserImpl} or an empty {@code Optional} if nothing found
     */
    public static Optional<BrowserImpl> with(BrowserId browserId) {
        // Returns empty for an ID never constructed here or for a browser that has already
        // finished closing.
        checkNotNull(browserId);
        return browserIdToBrowserMap.find(browserId);
    }

    /**
     * Wires every RPC service for the given browser ID. The browser is registered in the map and
     * with the engine only after all fields are assigned, so no lookup can reach a half-built
     * instance.
     */
    public BrowserImpl(Connection connection, EngineImpl engine, BrowserId id) {
        checkNotNull(connection);
        checkNotNull(engine);
        checkNotNull(id);

        this.id = id;
        this.engine = engine;

        // These components are built on first access, not here, so a browser that never uses them
        // never creates them.
        this.zoom = new Lazy<>(() -> new ZoomImpl(this));
        this.audio = new Lazy<>(() -> new AudioImpl(this));
        this.navigation = new Lazy<>(() -> new NavigationImpl(this));
        this.textFinder = new Lazy<>(() -> new TextFinderImpl(this));
        this.settings = new Lazy<>(() -> new BrowserSettingsImpl(this));

        // Only these event types are dispatched through this source; other browser events reach
        // observers through the rpc, frame and render process sources added to the manager below.
        this.eventSource = new CustomEventSource<>(BrowserClosing.class,
                                                   RenderProcessStarted.class,
                                                   RenderProcessTerminated.class,
                                                   FrameCreated.class,
                                                   FrameDeleted.class,
                                                   SpellCheckCompleted.class);
        this.renderWidgets = new RenderWidgets(this);
        this.renderProcesses = new RenderProcesses(connection, this);
        this.frames = new Frames(connection, this, renderProcesses);
        this.rpc = new NewServiceConnection<>(id, connection, BrowserStub::new);
        // The native side reports closing through this message; close() returns early when already
        // closed, so this handler and an explicit close() can both run without closing twice.
        this.rpc.setEventHandler(BrowserClosed.class, message -> {
            close();
            return true;
        });
        this.webPageRpc = new NewServiceConnection<>(id, connection, WebPageStub::new);
        this.printRpc = new NewServiceConnection<>(id, connection, PrintServiceStub::new);

        this.eventSourceManager = new EventSourceManager();
        this.eventSourceManager.addEventSource(rpc);
        this.eventSourceManager.addEventSource(eventSource);
        this.eventSourceManager.addEventSource(frames.eventSource());
        this.eventSourceManager.addEventSource(renderProcesses.eventSource());

        this.callbackManager = new CallbackManager();
        // Inject CSS and JS callbacks are invoked through this custom invoker, not through one of
        // the RPC service connections added below.
        this.callbackManager.addInvoker(
                new CustomInvoker(InjectCssCallback.class, InjectJsCallback.class));
        NewServiceConnection<PopupCreatorStub> popupCreatorRpc =
                new NewServiceConnection<>(id, connection, PopupCreatorStub::new);
        // The popup is built before the OpenPopup message is handled further, so it is registered
        // and findable by its ID when the popup callback runs. It starts out knowing every render
        // process this browser already knows.
        popupCreatorRpc.setPreProcessor(OpenPopup.class, message -> {
            BrowserId popupBrowserId = message.getRequest().getPopupBrowserId();
            BrowserImpl popup = new BrowserImpl(connection, engine, popupBrowserId);
            renderProcesses.processes().forEach(popup.renderProcesses::add);
        });
        this.callbackManager.addInvoker(rpc);
        this.callbackManager.addInvoker(popupCreatorRpc);
        this.callbackManager.addInvoker(new NewServiceConnection<>(id, connection, JsDialogsStub::new));
        this.callbackManager.addInvoker(new NewServiceConnection<>(id, connection, DialogsStub::new));
        this.callbackManager.addInvoker(new NewServiceConnection<>(id, connection, ClientCertificateChooserStub::new));
        this.callbackManager.addInvoker(new NewServiceConnection<>(id, connection, CertificateErrorHandlerStub::new));
        this.callbackManager.addInvoker(new NewServiceConnection<>(id, connection, ContextMenuServiceStub::new));
        this.callbackManager.addInvoker(new NewServiceConnection<>(id, connection, PrintServiceStub::new));
        this.callbackManager.addInvoker(new NewServiceConnection<>(id, connection, MediaDeviceManagerStub::new));

        // Kept just before engine registration so the instance is complete when it becomes
        // visible.
        browserIdToBrowserMap.put(id, this);

        engine.addBrowser(this);
    }

    public BrowserId id() {
        return id;
    }

    public RenderWidgets renderWidgets() {
        return renderWidgets;
    }

    @Override
    public EngineImpl engine() {
        return engine;
    }

    @Override
    public Optional<Frame> mainFrame() {
        checkNotClosed();
        // The map call only widens Optional<FrameImpl> to Optional<Frame>; the result is empty if
        // no FrameImpl is registered for the returned ID.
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
        // Each ID reported by the native side must already have a registered FrameImpl; one that
        // doesn't fails the whole call with IllegalStateException.
        return Collections.unmodifiableList(
                rpc.invoke(rpc.stub()::getAllFrames, id)
                   .getFrameIdList()
                   .stream()
                   .map(frameId -> FrameImpl.with(frameId).orElseThrow(IllegalStateException::new))
                   .collect(Collectors.toList()));
    }

    @Override
    public TextFinder textFinder() {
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
        // Null, empty and blank words are rejected before the closed check, so bad input fails the
        // same way on a closed browser.
        checkNotNullEmptyOrBlank(word);
        checkNotClosed();
        ReplaceMisspelledWordRequest request = ReplaceMisspelledWordRequest.newBuilder()
                                                                           .setBrowserId(id)
                                                                           .setReplacementWord(word)
                                                                           .build();
        rpc.invoke(rpc.stub()::replaceMisspelledWord, request);
    }

    @Override
    public boolean saveWebPage(Path filePath, Path resourcesDir, SavePageType saveType) {
        checkNotNull(filePath);
        checkNotNull(resourcesDir);
        checkNotNull(saveType);
        checkNotClosed();

        // Relative paths are resolved against this JVM's working directory before being sent.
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
                                   .setType(saveType)
                                   .build();

        return webPageRpc.invoke(webPageRpc.stub()::save, request).getValue();
    }

    @Override
    public String url() {
        checkNotClosed();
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
        // Does nothing when there is no active render widget.
        renderWidgets.activeRenderWidget().ifPresent(RenderWidget::focus);
    }

    @Override
    public void unfocus() {
        checkNotClosed();
        renderWidgets.activeRenderWidget().ifPresent(RenderWidget::unfocus);
    }

    @Override
    public void resize(Size size) {
        checkNotNull(size);
        // An empty size is rejected before the closed check.
        checkArgument(!size.isEmpty());

        checkNotClosed();
        rpc.invoke(rpc.stub()::setSize,
                   com.teamdev.jxbrowser.browser.internal.rpc
                           .Size.newBuilder()
                                .setBrowserId(id)
                                .setSize(unwrap(size, com.teamdev.jxbrowser.ui.internal.rpc
                                        .Size.class))
                                .build());
    }

    @Override
    public void resize(int width, int height) {
        // Negative values fail here; the resulting Size is checked again by resize(Size), which
        // rejects an empty size.
        checkArgument(width >= 0 && height >= 0);
        resize(Size.of(width, height));
    }

    @Override
    public void dispatch(KeyPressed event) {
        checkNotClosed();
        // Input events are dropped silently while there is no active render widget.
        renderWidgets.activeRenderWidget().ifPresent(renderWidget -> renderWidget.dispatch(event));
    }

    @Override
    public void dispatch(KeyReleased event) {
        checkNotClosed();
        renderWidgets.activeRenderWidget().ifPresent(renderWidget -> renderWidget.dispatch(event));
    }

    @Override
    public void dispatch(KeyTyped event) {
        checkNotClosed();
        renderWidgets.activeRenderWidget().ifPresent(renderWidget -> renderWidget.dispatch(event));
    }

    @Override
    public void dispatch(MousePressed event) {
        checkNotClosed();
        renderWidgets.activeRenderWidget().ifPresent(renderWidget -> renderWidget.dispatch(event));
    }

    @Override
    public void dispatch(MouseReleased event) {
        checkNotClosed();
        renderWidgets.activeRenderWidget().ifPresent(renderWidget -> renderWidget.dispatch(event));
    }

    @Override
    public void dispatch(MouseEntered event) {
        checkNotClosed();
        renderWidgets.activeRenderWidget().ifPresent(renderWidget -> renderWidget.dispatch(event));
    }

    @Override
    public void dispatch(MouseExited event) {
        checkNotClosed();
        renderWidgets.activeRenderWidget().ifPresent(renderWidget -> renderWidget.dispatch(event));
    }

    @Override
    public void dispatch(MouseDragged event) {
        checkNotClosed();
        renderWidgets.activeRenderWidget().ifPresent(renderWidget -> renderWidget.dispatch(event));
    }

    @Override
    public void dispatch(MouseMoved event) {
        checkNotClosed();
        renderWidgets.activeRenderWidget().ifPresent(renderWidget -> renderWidget.dispatch(event));
    }

    @Override
    public void dispatch(MouseWheel event) {
        checkNotClosed();
        renderWidgets.activeRenderWidget().ifPresent(renderWidget -> renderWidget.dispatch(event));
    }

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
        if (isClosed()) {
            return;
        }
        Logger.debug("Closing browser...");
        // Observers get BrowserClosing before the native browser is asked to close, while the
        // browser still counts as open.
        eventSource.dispatch((BrowserClosing) () -> this);
        // Skips the native close request when the service connection is already closed, as when
        // the native side closed first.
        if (!rpc.isClosed()) {
            rpc.invoke(rpc.stub()::close, id);
        }
        frames.close();
        renderProcesses.close();
        renderWidgets.close();

        // Only components that were actually created are closed, so closing doesn't build lazy
        // components just to close them.
        closeIfNecessary(zoom);
        closeIfNecessary(audio);
        closeIfNecessary(settings);
        closeIfNecessary(navigation);
        closeIfNecessary(textFinder);
        // Marks the browser closed before BrowserClosed is dispatched, so a close() reached from
        // that dispatch returns at the isClosed() check.
        super.close();
        engine.removeBrowser(this);
        // Dispatched before the event sources are removed, so observers subscribed through on()
        // still receive it.
        rpc.dispatch(BrowserClosed.newBuilder().setBrowserId(id).build());
        eventSourceManager.removeEventSource(rpc);
        eventSourceManager.removeEventSource(eventSource);
        eventSourceManager.removeEventSource(frames.eventSource());
        eventSourceManager.removeEventSource(renderProcesses.eventSource());
        // Removed last so with(id) still returns this browser while it is closing.
        browserIdToBrowserMap.remove(id);
        Logger.debug("Closing browser... [OK]");
    }

    public <E extends BrowserEvent> void notifyObservers(E event) {
        checkNotNull(event);
        eventSource.dispatch(event);
    }

    /**
     * Observers run later on the connection's RPC thread, not on the calling thread.
     */
    public <E extends BrowserEvent> void notifyObserversAsync(E event) {
        checkNotNull(event);
        rpc.connection().rpcThread().submit(() -> notifyObservers(event));
    }

    public <E extends BrowserEvent> void notifyObserversAsync(E event, Runnable onCompleted) {
        checkNotNull(event);
        checkNotNull(onCompleted);
        // onCompleted runs even if an observer throws.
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
        return eventSourceManager.on(eventClass, observer);
    }

    @Override
    public <C extends BrowserCallback> C set(Class<C> callbackClass, C callback) {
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
