/*
 * Starts a Chromium process for one engine, connects to it over IPC and exposes the remote engine
 * through the Engine interface. newInstance checks the environment, verifies or extracts the
 * binaries, prepares the user data directory and opens a ConnectionServer. It then starts the
 * process and waits until the process connects, fails to start or exits, turning failures and
 * license exit codes into exceptions. On success it asks the remote engine factory for an engine
 * and builds an EngineImpl, which registers itself in a static map that with(EngineId) reads until
 * close removes it. Most services are created lazily on first access, and close shuts down
 * browsers, the process and the services it created.
 */
package com.teamdev.jxbrowser.engine.internal;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.internal.BrowserImpl;
import com.teamdev.jxbrowser.cache.HttpCache;
import com.teamdev.jxbrowser.cache.HttpAuthCache;
import com.teamdev.jxbrowser.cache.internal.HttpAuthCacheImpl;
import com.teamdev.jxbrowser.cache.internal.HttpCacheImpl;
import com.teamdev.jxbrowser.cookie.CookieStore;
import com.teamdev.jxbrowser.cookie.internal.CookieStoreImpl;
import com.teamdev.jxbrowser.engine.ChromiumProcessStartupFailureException;
import com.teamdev.jxbrowser.engine.Engine;
import com.teamdev.jxbrowser.engine.EngineInitializationException;
import com.teamdev.jxbrowser.engine.EngineOptions;
import com.teamdev.jxbrowser.engine.InvalidLicenseException;
import com.teamdev.jxbrowser.engine.IpcSetupFailureException;
import com.teamdev.jxbrowser.engine.NoLicenseException;
import com.teamdev.jxbrowser.engine.RenderingMode;
import com.teamdev.jxbrowser.engine.Theme;
import com.teamdev.jxbrowser.engine.UserDataDirectoryAlreadyInUseException;
import com.teamdev.jxbrowser.engine.event.EngineClosed;
import com.teamdev.jxbrowser.engine.event.EngineCrashed;
import com.teamdev.jxbrowser.engine.event.EngineEvent;
import com.teamdev.jxbrowser.event.Observer;
import com.teamdev.jxbrowser.event.Subscription;
import com.teamdev.jxbrowser.event.internal.ObservableHelper;
import com.teamdev.jxbrowser.internal.ChromiumExtractor;
import com.teamdev.jxbrowser.internal.ChromiumProcess;
import com.teamdev.jxbrowser.internal.ChromiumVerifier;
import com.teamdev.jxbrowser.internal.CloseableImpl;
import com.teamdev.jxbrowser.internal.ExitCode;
import com.teamdev.jxbrowser.internal.FileUtil;
import com.teamdev.jxbrowser.internal.IdMap;
import com.teamdev.jxbrowser.internal.Lazy;
import com.teamdev.jxbrowser.internal.ToolkitLibrary;
import com.teamdev.jxbrowser.internal.event.ChromiumProcessStartFailed;
import com.teamdev.jxbrowser.internal.event.ChromiumProcessTerminated;
import com.teamdev.jxbrowser.internal.rpc.BrowserId;
import com.teamdev.jxbrowser.internal.rpc.ConnectionData;
import com.teamdev.jxbrowser.internal.rpc.ConnectionId;
import com.teamdev.jxbrowser.internal.rpc.EngineFactoryStub;
import com.teamdev.jxbrowser.internal.rpc.EngineId;
import com.teamdev.jxbrowser.internal.rpc.EngineStub;
import com.teamdev.jxbrowser.internal.rpc.NewServiceConnection;
import com.teamdev.jxbrowser.internal.rpc.ProfileId;
import com.teamdev.jxbrowser.internal.rpc.ProtobufUtil;
import com.teamdev.jxbrowser.internal.rpc.RenderingModeValue;
import com.teamdev.jxbrowser.internal.rpc.transport.Connection;
import com.teamdev.jxbrowser.internal.rpc.transport.ConnectionServer;
import com.teamdev.jxbrowser.internal.rpc.transport.IpcLibrary;
import com.teamdev.jxbrowser.logging.Logger;
import com.teamdev.jxbrowser.media.MediaDevices;
import com.teamdev.jxbrowser.media.internal.MediaDevicesImpl;
import com.teamdev.jxbrowser.net.Network;
import com.teamdev.jxbrowser.net.Scheme;
import com.teamdev.jxbrowser.net.callback.InterceptUrlRequestCallback;
import com.teamdev.jxbrowser.net.internal.NetworkImpl;
import com.teamdev.jxbrowser.net.proxy.Proxy;
import com.teamdev.jxbrowser.net.proxy.internal.ProxyImpl;
import com.teamdev.jxbrowser.os.Environment;
import com.teamdev.jxbrowser.permission.Permissions;
import com.teamdev.jxbrowser.permission.internal.PermissionsImpl;
import com.teamdev.jxbrowser.profile.internal.rpc.ProfileManagerStub;
import com.teamdev.jxbrowser.spellcheck.SpellChecker;
import com.teamdev.jxbrowser.spellcheck.internal.SpellCheckerImpl;
import com.teamdev.jxbrowser.ui.internal.rpc.NativeThemeStub;
import com.teamdev.jxbrowser.ui.internal.rpc.SetThemeColorRequest;
import com.teamdev.jxbrowser.zoom.ZoomLevels;
import com.teamdev.jxbrowser.zoom.internal.ZoomLevelsImpl;

import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import static com.teamdev.jxbrowser.internal.ChromiumProcess.create;
import static com.teamdev.jxbrowser.internal.ChromiumVerifiers.list;
import static com.teamdev.jxbrowser.internal.ExitCode.EXPIRED_EVALUATION_LICENSE;
import static com.teamdev.jxbrowser.internal.ExitCode.EXPIRED_LICENSE;
import static com.teamdev.jxbrowser.internal.ExitCode.INVALID_LICENSE_CONTENT;
import static com.teamdev.jxbrowser.internal.ExitCode.INVALID_LICENSE_PRODUCT_BINDING;
import static com.teamdev.jxbrowser.internal.ExitCode.INVALID_LICENSE_PRODUCT_NAME;
import static com.teamdev.jxbrowser.internal.ExitCode.NO_LICENSE;
import static com.teamdev.jxbrowser.internal.rpc.ProtobufUtil.empty;
import static com.teamdev.jxbrowser.internal.rpc.RenderingMode.HARDWARE_ACCELERATED;
import static com.teamdev.jxbrowser.internal.rpc.RenderingMode.OFF_SCREEN;
import static com.teamdev.jxbrowser.internal.util.Preconditions.checkNotNull;
import static com.teamdev.jxbrowser.os.Environment.checkEnvironment;
import static com.teamdev.jxbrowser.os.Environment.isLinux;
import static com.teamdev.jxbrowser.os.Environment.isMac;
import static java.lang.Thread.currentThread;
import static java.util.Arrays.asList;
import static java.util.concurrent.TimeUnit.MILLISECONDS;

/**
 * Default implementation of {@code Engine} interface.
 */
@SuppressWarnings("ClassWithTooManyMethods")
public final class EngineImpl extends CloseableImpl implements Engine {

    /**
     * Registry of temporary user data directories shared by all engines; cleanUserDataDir deletes
     * a directory only if it is listed here.
     */
    public static final TempUserDataDirs tempUserDataDirs = new TempUserDataDirs();
    /**
     * Messages for the license exit codes that throwExceptionAndCleanup(ConnectionServer,
     * ExitCode) turns into InvalidLicenseException.
     */
    static final String EXPIRED_LICENSE_MSG = "This product version is incompatible with the license.";
    static final String EXPIRED_EVAL_LICENSE_MSG = "Your trial period has expired.";
    static final String INVALID_PRODUCT_NAME_MSG = "Invalid product name.";
    static final String INVALID_PRODUCT_BINDING_MSG = "Invalid product binding.";
    static final String INVALID_LICENSE_FORMAT_MSG = "Invalid license format.";
    /**
     * Upper bound for the latch wait in newInstance: 600 seconds, or ten minutes, for the process
     * to connect, fail to start or exit.
     */
    private static final int IPC_SETUP_TIMEOUT_IN_SECONDS = 600;
    /**
     * Maps each live engine's ID to the engine; the constructor adds the entry as its last step,
     * and close removes it.
     */
    private static final IdMap<EngineId, EngineImpl> engineIdToEngineMap = new IdMap<>();

    private final EngineId id;
    private final EngineOptions options;
    private final Connection connection;
    /**
     * A copy-on-write list, so close can iterate a snapshot even if browsers are added or removed
     * during the iteration.
     */
    private final List<BrowserImpl> browsers;
    private final ChromiumProcess chromiumProcess;
    private final ConnectionServer connectionServer;
    private final NewServiceConnection<EngineStub> rpc;
    /**
     * Closes the engine when the Chromium process terminates; close unsubscribes it first because
     * close itself waits for termination while isClosed is still false, and the event would
     * otherwise start a second close.
     */
    private final Subscription chromiumProcessTerminated;
    private final ObservableHelper<EngineEvent> observable;
    private final NewServiceConnection<NativeThemeStub> nativeTheme;
    /**
     * The Lazy fields create their value on first get, so a service the caller never uses makes no
     * remote call and holds no resources.
     */
    private final Lazy<ProfileId> profileId;
    private final Lazy<NetworkImpl> network;
    private final Lazy<HttpCacheImpl> httpCache;
    private final Lazy<HttpAuthCacheImpl> httpAuthCache;
    private final Lazy<SpellCheckerImpl> spellChecker;
    private final Lazy<CookieStoreImpl> cookieStore;
    private final Lazy<PermissionsImpl> permissions;
    private final Lazy<MediaDevicesImpl> mediaDevices;
    private final Lazy<ProxyImpl> proxy;
    private final Lazy<ZoomLevelsImpl> zoomLevels;

    static {
        // Runs once, when the class is loaded, before any engine is created.
        Environment.traceEnvironment();
    }

    /**
     * Optionally retrieves engine that has specified {@code id} from the {@code engines} storage.
     *
     * @param id engine ID
     * @return engine mapped by {@code id} or empty {@code Optional} if such is not found
     * @throws NullPointerException if specified {@code id} is {@code null}
     */
    public static Optional<EngineImpl> with(EngineId id) {
        // The lookup returns an empty Optional for an ID that was never registered or whose engine
        // has been closed.
        checkNotNull(id);
        return engineIdToEngineMap.find(id);
    }

    /**
     * Creates new instance of {@code Engine} with {@code options}.
     *
     * @param options engine options
     * @return new instance of {@code Engine}
     * @throws NullPointerException if specified {@code options} are {@code null}
     */
    public static EngineImpl newInstance(EngineOptions options) {
        checkNotNull(options);

        // The environment is checked before any file or native library work is done.
        checkEnvironment();

        final Path chromiumDir = options.chromiumDir();

        // The binaries must be in place before ToolkitLibrary and IpcLibrary are loaded from
        // chromiumDir below.
        extractChromiumBinaries(chromiumDir);

        Path userDataDir = options.userDataDir();
        FileUtil.createDirs(userDataDir);

        // On macOS and Linux the Memory and Cache subdirectories are created up front, in addition
        // to the user data directory.
        if (isMac() || isLinux()) {
            FileUtil.createDirs(userDataDir.resolve("Memory"));
            FileUtil.createDirs(userDataDir.resolve("Cache"));
        }

        // This check comes before the IPC server and the process exist, so a directory already in
        // use throws with nothing to clean up.
        boolean userDataDirInUse = ToolkitLibrary.getInstance(chromiumDir).isDirectoryInUse(userDataDir);
        if (userDataDirInUse) {
            throw new UserDataDirectoryAlreadyInUseException(userDataDir);
        }

        // A missing license key is passed as an empty string; license problems come back later as
        // process exit codes handled by throwExceptionAndCleanup.
        final String licenseKey = options.licenseKey().orElse("");
        // The server receives the calling thread's stack trace alongside the IPC library and the
        // license key.
        final ConnectionServer connectionServer = new ConnectionServer(
                IpcLibrary.getInstance(chromiumDir), licenseKey, asList(currentThread().getStackTrace())
        );

        // With a count of one, whichever of the three events arrives first (connection, start
        // failure or termination) releases the wait; the others can still fill their references.
        final CountDownLatch latch = new CountDownLatch(1);
        AtomicReference<ConnectionId> connectionIdRef = new AtomicReference<>();
        // Records the ID of the connection the process opens; the subscription is dropped in the
        // finally block whether or not the wait succeeds.
        Subscription connectionCreated = connectionServer.on(
                ConnectionData.class,
                event -> {
                    connectionIdRef.set(event.getConnectionId());
                    latch.countDown();
                });

        // The process is given the server's port so that it can connect back.
        ChromiumProcess chromiumProcess = create(connectionServer.port(), chromiumDir);
        AtomicReference<ChromiumProcessStartFailed> chromiumProcessStartFailedRef = new AtomicReference<>();
        AtomicReference<ChromiumProcessTerminated> chromiumProcessTerminatedRef = new AtomicReference<>();
        chromiumProcess.on(
                ChromiumProcessStartFailed.class,
                event -> {
                    chromiumProcessStartFailedRef.set(event);
                    latch.countDown();
                });

        chromiumProcess.on(
                ChromiumProcessTerminated.class,
                event -> {
                    chromiumProcessTerminatedRef.set(event);
                    latch.countDown();
                });

        // The process is started only after all three listeners are registered, so no event can
        // arrive unobserved.
        chromiumProcess.start(options);

        try {
            // await returns false when the timeout passes with no event; throwExceptionAndCleanup
            // always throws, so nothing after it runs in that case.
            if (!latch.await(IPC_SETUP_TIMEOUT_IN_SECONDS, TimeUnit.SECONDS)) {
                throwExceptionAndCleanup(connectionServer, new IpcSetupFailureException());
            }
        } catch (InterruptedException ignore) {
            // Restores the interrupt flag before failing, so callers higher up can still see the
            // interruption.
            currentThread().interrupt();
            throwExceptionAndCleanup(connectionServer, new IpcSetupFailureException());
        } finally {
            connectionCreated.unsubscribe();
        }

        // The start failure is checked before termination, so if both references are set the start
        // failure exception wins.
        if (chromiumProcessStartFailedRef.get() != null) {
            throwExceptionAndCleanup(connectionServer, new ChromiumProcessStartupFailureException());
        }

        ChromiumProcessTerminated chromiumProcessTerminated = chromiumProcessTerminatedRef.get();
        if (chromiumProcessTerminated != null) {
            // The exit code chooses the exception; for example NO_LICENSE gives
            // NoLicenseException, and an unlisted code gives
            // ChromiumProcessStartupFailureException.
            throwExceptionAndCleanup(connectionServer, chromiumProcessTerminated.exitCode());
        }

        // Expecting connection since there wasn't failure notification
        Connection connection = connectionServer.awaitConnection(connectionIdRef.get()).orElseThrow(IllegalStateException::new);

        // The factory connection is keyed by an empty message because no engine ID exists yet; the
        // ID comes from createEngine.
        NewServiceConnection<EngineFactoryStub> rpc =
                new NewServiceConnection<>(ProtobufUtil.empty(), connection, EngineFactoryStub::new);

        // OFF_SCREEN maps to the wire value OFF_SCREEN, and every other rendering mode maps to
        // HARDWARE_ACCELERATED.
        EngineId engineId = rpc.invoke(rpc.stub()::createEngine, RenderingModeValue
                .newBuilder()
                .setRenderingMode(options.renderingMode() == RenderingMode.OFF_SCREEN ? OFF_SCREEN : HARDWARE_ACCELERATED)
                .build()
        );

        // The constructor registers the engine in the ID map, so with(engineId) already finds it
        // when the listeners below are added.
        EngineImpl engine =
                new EngineImpl(connection, connectionServer, engineId, options, chromiumProcess);

        // Temporary user data directories are deleted once the engine is closed or crashed.
        engine.on(EngineClosed.class, event -> cleanUserDataDir(event.engine()));
        // cleanUserDataDir runs on either event and leaves a directory alone unless it is in
        // tempUserDataDirs.
        engine.on(EngineCrashed.class, event ->  cleanUserDataDir(event.engine()));

        return engine;
    }

    /**
     * Constructs new {@code EngineImpl} with specific {@code Connection}, {@code EngineId} and
     * {@code EngineOptions}.
     *
     * <p>This is private, so constructing {@code EngineImpl} is possible only through static
     * method {@code newInstance()}. After it {@code Engine} can be found through
     * {@code with(EngineId)} method.
     */
    private EngineImpl(Connection connection, ConnectionServer connectionServer, EngineId id,
                       EngineOptions options, ChromiumProcess chromiumProcess) {
        // Every argument must be non-null; construction fails before any field is set or the
        // engine is registered.
        checkNotNull(connection);
        checkNotNull(connectionServer);
        checkNotNull(id);
        checkNotNull(options);
        checkNotNull(chromiumProcess);

        this.id = id;
        this.options = options;
        this.connection = connection;
        this.chromiumProcess = chromiumProcess;
        this.connectionServer = connectionServer;
        this.observable = new ObservableHelper<>();
        this.browsers = new CopyOnWriteArrayList<>();
        this.network = new Lazy<>(() -> new NetworkImpl(this));
        this.httpCache = new Lazy<>(() -> new HttpCacheImpl(this));
        this.httpAuthCache = new Lazy<>(() -> new HttpAuthCacheImpl(this));
        this.spellChecker = new Lazy<>(() -> new SpellCheckerImpl(this));
        this.cookieStore = new Lazy<>(() -> new CookieStoreImpl(this));
        this.permissions = new Lazy<>(() -> new PermissionsImpl(this));
        this.mediaDevices = new Lazy<>(() -> new MediaDevicesImpl(this));
        this.proxy = new Lazy<>(() -> new ProxyImpl(this));
        this.zoomLevels = new Lazy<>(() -> new ZoomLevelsImpl(this));
        // The engine and theme services share one connection and are addressed by this engine's
        // ID.
        this.rpc = new NewServiceConnection<>(this.id, this.connection, EngineStub::new);
        this.nativeTheme = new NewServiceConnection<>(this.id, this.connection, NativeThemeStub::new);
        // The engine's services of cookies, caches, network and permissions are those of its
        // default profile.
        NewServiceConnection<ProfileManagerStub> profiles =
                new NewServiceConnection<>(this.id, this.connection, ProfileManagerStub::new);
        // The default profile ID is fetched by remote call on the first profileId() call and
        // cached by Lazy afterwards.
        this.profileId = new Lazy<>(() -> profiles.invoke(profiles.stub()::getDefaultProfile, empty()));
        // The stored subscription lets close detach this listener before it waits for the process.
        this.chromiumProcessTerminated = chromiumProcess.on(
                ChromiumProcessTerminated.class,
                event -> close()
        );
        // The requests of the options' schemes are answered through their callbacks.
        if (!options.schemes().isEmpty()) {
            network().set(InterceptUrlRequestCallback.class, params -> {
                String url = params.urlRequest().url();
                InterceptUrlRequestCallback callback = url.indexOf(':') > 0
                        ? options.schemes().get(Scheme.of(url.substring(0, url.indexOf(':'))))
                        : null;
                return callback == null ? InterceptUrlRequestCallback.Response.proceed()
                                        : callback.on(params);
            });
        }

        // Registration is the last step, so with() never returns a partly built engine.
        engineIdToEngineMap.put(this.id, this);
    }

    private static void throwExceptionAndCleanup(ConnectionServer connectionServer,
                                                 EngineInitializationException exception) {
        // The server is closed before the exception propagates, so a failed startup does not leave
        // it open.
        connectionServer.close();
        throw exception;
    }

    /**
     * Each branch throws, so only the first matching exit code takes effect. Codes are compared
     * with equals. Any code not listed becomes a ChromiumProcessStartupFailureException that
     * carries it.
     */
    private static void throwExceptionAndCleanup(ConnectionServer connectionServer, ExitCode exitCode) {
        if (exitCode.equals(NO_LICENSE)) {
            throwExceptionAndCleanup(connectionServer, new NoLicenseException());
        }
        if (exitCode.equals(EXPIRED_EVALUATION_LICENSE)) {
            throwExceptionAndCleanup(connectionServer, new InvalidLicenseException(EXPIRED_EVAL_LICENSE_MSG));
        }
        if (exitCode.equals(EXPIRED_LICENSE)) {
            throwExceptionAndCleanup(connectionServer, new InvalidLicenseException(EXPIRED_LICENSE_MSG));
        }
        if (exitCode.equals(INVALID_LICENSE_PRODUCT_NAME)) {
            throwExceptionAndCleanup(connectionServer, new InvalidLicenseException(INVALID_PRODUCT_NAME_MSG));
        }
        if (exitCode.equals(INVALID_LICENSE_PRODUCT_BINDING)) {
            throwExceptionAndCleanup(connectionServer, new InvalidLicenseException(INVALID_PRODUCT_BINDING_MSG));
        }
        if (exitCode.equals(INVALID_LICENSE_CONTENT)) {
            throwExceptionAndCleanup(connectionServer, new InvalidLicenseException(INVALID_LICENSE_FORMAT_MSG));
        }

        throwExceptionAndCleanup(connectionServer, new ChromiumProcessStartupFailureException(exitCode));
    }

    /**
     * A user data directory the caller supplied is not in the registry and is kept; a registered
     * one is removed from the registry and the path returned by remove is deleted.
     */
    private static void cleanUserDataDir(Engine engine) {
        final Path userDataDir = engine.options().userDataDir();
        if (tempUserDataDirs.list().contains(userDataDir)) {
            FileUtil.deleteDir(tempUserDataDirs.remove(userDataDir));
        }
    }

    /**
     * Returns remote procedure call connection to {@code Engine} remote object.
     *
     * @return remote procedure call connection to {@code Engine} remote object.
     */
    public Connection connection() {
        return connection;
    }

    /**
     * With no verifiers nothing is checked or extracted; the first verifier that accepts
     * chromiumDir ends the check, and only if every verifier rejects it are the binaries
     * extracted.
     */
    private static void extractChromiumBinaries(Path chromiumDir) {
        List<ChromiumVerifier> verifiers = list();
        if (verifiers.isEmpty()) {
            return;
        }
        Logger.debug("Verifying Chromium binaries...");
        for (ChromiumVerifier verifier : verifiers) {
            if (verifier.verify(chromiumDir)) {
                Logger.debug("Verifying Chromium binaries... [OK]");
                return;
            }
        }
        Logger.debug("Verifying Chromium binaries... [FAIL]");
        ChromiumExtractor.extract(chromiumDir);
    }

    /**
     * Returns {@code ConnectionServer} of this {@code Engine}
     *
     * @return {@code ConnectionServer} of this {@code Engine}
     */
    public ConnectionServer connectionServer() {
        return connectionServer;
    }

    /**
     * Returns {@code EngineId} of this {@code Engine}.
     *
     * @return {@code EngineId} of this {@code Engine}
     */
    public EngineId id() {
        return id;
    }

    /**
     * Returns {@code EngineOptions} of this {@code Engine}.
     *
     * @return {@code EngineOptions} of this {@code Engine}
     */
    @Override
    public EngineOptions options() {
        return options;
    }

    /**
     * Creates new {@code Browser} instance.
     *
     * @return new {@code Browser} instance
     */
    @Override
    public Browser newBrowser() {
        // The remote browser is created first, then wrapped, and then loaded with about:blank,
        // waiting for that load. The returned browser has therefore finished an initial
        // navigation.
        checkNotClosed();
        BrowserId browserId = rpc.invoke(rpc.stub()::createBrowser, empty());
        BrowserImpl browser = new BrowserImpl(connection, this, browserId);
        browser.navigation().loadUrlAndWait("about:blank");
        return browser;
    }

    /**
     * Adds given {@code Browser} to engine.
     *
     * <p>{@code Engine} keeps hard reference to {@code Browser}.
     *
     * @param browser instance of {@code Browser}
     */
    public void addBrowser(BrowserImpl browser) {
        // Adding a browser that is already present does nothing, so each browser appears at most
        // once and close closes it once.
        if (!browsers.contains(browser)) {
            browsers.add(browser);
        }
    }

    /**
     * Removes given {@code Browser} from engine.
     *
     * @param browser instance of {@code Browser}
     */
    public void removeBrowser(BrowserImpl browser) {
        // Removing a browser that is not in the list leaves the list unchanged.
        browsers.remove(browser);
    }

    /**
     * Provides unmodifiable list of {@code Browser} that was created by this engine.
     *
     * @return unmodifiable list of {@code Browser}
     */
    @Override
    public List<Browser> browsers() {
        // The view cannot be modified by the caller, but it reflects browsers added or removed
        // later.
        return Collections.unmodifiableList(browsers);
    }



    /**
     * Returns {@code Network} instance to manage network.
     *
     * @return {@code Network} instance
     */
    @Override
    public Network network() {
        // The first call creates NetworkImpl; later calls return the same instance.
        return network.get();
    }


    /**
     * Returns {@code CookieStore} to manage cookie store of this {@code Engine}
     */
    @Override
    public CookieStore cookieStore() {
        return cookieStore.get();
    }

    /**
     * Returns {@code HttpCache} to manage HTTP cache of this engine.
     *
     * @return {@code HttpCache} instance
     */
    @Override
    public HttpCache httpCache() {
        return httpCache.get();
    }




    /**
     * Like the other service getters, this one creates its implementation on first call and then
     * reuses it.
     */
    @Override
    public Permissions permissions() {
        return permissions.get();
    }

    @Override
    public HttpAuthCache httpAuthCache() {
        return httpAuthCache.get();
    }

    @Override
    public SpellChecker spellChecker() {
        return spellChecker.get();
    }

    @Override
    public MediaDevices mediaDevices() {
        return mediaDevices.get();
    }

    @Override
    public ZoomLevels zoomLevels() {
        return zoomLevels.get();
    }

    @Override
    public Proxy proxy() {
        return proxy.get();
    }

    @Override
    public void setTheme(Theme theme) {
        // A null theme is rejected before the closed check, and the theme is sent as its protocol
        // number together with this engine's ID.
        checkNotNull(theme);
        checkNotClosed();
        nativeTheme.invoke(nativeTheme.stub()::setColorMode, SetThemeColorRequest.newBuilder()
                .setEngineId(id)
                .setThemeValue(theme.getNumber())
                .build());
    }

    @Override
    public Theme theme() {
        checkNotClosed();
        // The color mode is read back for this engine's ID and turned into a Theme through its
        // protocol number.
        return Theme.forNumber(nativeTheme.invoke(nativeTheme.stub()::getColorMode, id).getThemeValue());
    }

    /**
     * Returns the ID of the engine's default profile, whose services the engine's cookies,
     * caches, network and permissions are.
     */
    public ProfileId profileId() {
        // The first call makes a blocking remote call to the profile manager; later calls return
        // the cached ID.
        return profileId.get();
    }

    /**
     * Closes engine and all associated resources.
     */
    @Override
    public void close() {
        // A second call after a completed close returns at once.
        if (isClosed()) {
            return;
        }

        Logger.debug("Closing engine...");
        // Detaching first keeps the termination that awaitProcessTermination waits for from
        // calling close again.
        chromiumProcessTerminated.unsubscribe();
        // Browsers are closed before the engine itself is asked to close.
        browsers.forEach(BrowserImpl::close);
        // The close request is sent asynchronously; completion is detected by waiting for the
        // process to stop, not by a reply.
        if (!rpc.isClosed()) {
            rpc.invokeAsync(rpc.stub()::close, id);
        }

        awaitProcessTermination();
        // The server is closed only after the process is gone, so it is not torn down while the
        // process is still running.
        connectionServer.close();

        // Each lazy service is passed to closeIfNecessary, which receives the Lazy wrapper rather
        // than the service.
        closeIfNecessary(network);
        closeIfNecessary(httpCache);
        closeIfNecessary(httpAuthCache);
        closeIfNecessary(cookieStore);
        closeIfNecessary(permissions);
        closeIfNecessary(mediaDevices);
        closeIfNecessary(proxy);
        closeIfNecessary(zoomLevels);

        // After this, with(id) returns empty; super.close marks the engine as closed for isClosed
        // and checkNotClosed.
        engineIdToEngineMap.remove(id);
        super.close();

        Logger.debug("Closing engine... [OK]");
    }

    /**
     * Awaits Chromium process termination or its death and notifies all the
     * {@link #on(Class, Observer) engine event observers} with
     * the {@link EngineClosed} event if the exit code is
     * {@link ExitCode#OK}. Otherwise, the {@link EngineCrashed}
     * event will be fired.
     */
    private void awaitProcessTermination() {
        Logger.debug("Awaiting process termination...");
        // The process is polled every 100 ms. An interrupt only restores the flag, so it does not
        // end the wait; later sleeps then throw at once until the process stops.
        while (chromiumProcess.isStarted()) {
            try {
                MILLISECONDS.sleep(100);
            } catch (InterruptedException ignore) {
                currentThread().interrupt();
            }
        }
        Logger.debug("Awaiting process termination... [OK]");

        // The exit code, read once the process has stopped, decides which event observers receive.
        ExitCode exitCode = chromiumProcess.exitCode();

        // An OK exit sends a closed event. Any other code is logged as an error and sends a
        // crashed event with the code's value; either one triggers the temporary directory cleanup
        // registered in newInstance.
        if (exitCode.equals(ExitCode.OK)) {
            Logger.debug("Chromium process exit code: {0}", exitCode);
            observable.notifyObservers(com.teamdev.jxbrowser.engine.internal.rpc.EngineClosed.newBuilder()
                    .setEngineId(id)
                    .build());
        } else {
            Logger.error("Chromium process exit code: {0}", exitCode);
            observable.notifyObservers(com.teamdev.jxbrowser.engine.internal.rpc.EngineCrashed.newBuilder()
                    .setEngineId(id)
                    .setExitCode(exitCode.value())
                    .build());
        }
    }

    @Override
    public <E extends EngineEvent> Subscription on(Class<E> eventClass, Observer<E> listener) {
        // Observers are kept by the ObservableHelper that awaitProcessTermination notifies, and
        // the returned Subscription removes them.
        return observable.on(eventClass, listener);
    }
}
