package com.teamdev.jxbrowser.engine;

import static com.teamdev.jxbrowser.internal.util.Preconditions.checkArgument;
import static com.teamdev.jxbrowser.internal.util.Preconditions.checkNotNull;
import static com.teamdev.jxbrowser.internal.util.Preconditions.checkNotNullEmptyOrBlank;
import static com.teamdev.jxbrowser.os.Environment.defaultChromiumDir;
import static com.teamdev.jxbrowser.os.Environment.userTempDir;
import static java.util.UUID.randomUUID;

import com.teamdev.jxbrowser.annotation.Immutable;
import com.teamdev.jxbrowser.engine.internal.EngineImpl;
import com.teamdev.jxbrowser.net.Scheme;
import com.teamdev.jxbrowser.net.callback.InterceptUrlRequestCallback;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

/**
 * Provides the engine configuration options.
 */
public final class EngineOptions {

    /**
     * Returns a new builder for {@link EngineOptions}.
     *
     * @param renderingMode the rendering mode
     */
    public static Builder newBuilder(RenderingMode renderingMode) {
        // A null mode is rejected here, so renderingMode() never returns null.
        checkNotNull(renderingMode);
        return new Builder(renderingMode);
    }

    private final Path userDataDir;
    private final Path chromiumDir;
    private final String licenseKey;
    private final String userAgent;
    private final String googleApiKey;
    private final String googleDefaultClientId;
    private final String googleDefaultClientSecret;
    private final Path ppapiFlashPath;
    private final String ppapiFlashVersion;
    /**
     * Boxed so that null means "not set"; the getter turns that into an empty Optional.
     */
    private final Long diskCacheSize;
    private final Integer remoteDebuggingPort;
    private final boolean incognitoEnabled;
    private final boolean sandboxDisabled;
    private final boolean webSecurityDisabled;
    private final boolean fileAccessFromFilesAllowed;
    private final boolean autoplayEnabled;
    private final boolean gpuDisabled;
    private final Language language;
    private final RenderingMode renderingMode;
    private final PasswordStore passwordStore;
    private final List<String> switches;
    private final Set<ProprietaryFeature> proprietaryFeatures;
    private final Map<Scheme, InterceptUrlRequestCallback> schemes;
    private final Duration rendererHangTimeout;
    private final boolean touchMenuDisabled;
    private final boolean dnsQuickCheckDisabled;
    private final boolean dnsOverHttpsDisabled;
    private final boolean mediaRoutingEnabled;
    private final List<String> secureOrigins;
    private final ZoneId timeZone;

    /**
     * Optional-valued fields stay null when their setter was never called; boolean flags default
     * to false.
     */
    private EngineOptions(Builder builder) {
        this.userDataDir = builder.userDataDir;
        this.chromiumDir = builder.chromiumDir;
        this.licenseKey = builder.licenseKey;
        this.userAgent = builder.userAgent;
        this.googleApiKey = builder.googleApiKey;
        this.googleDefaultClientId = builder.googleDefaultClientId;
        this.googleDefaultClientSecret = builder.googleDefaultClientSecret;
        this.ppapiFlashPath = builder.ppapiFlashPath;
        this.ppapiFlashVersion = builder.ppapiFlashVersion;
        this.diskCacheSize = builder.diskCacheSize;
        this.remoteDebuggingPort = builder.remoteDebuggingPort;
        this.incognitoEnabled = builder.incognitoEnabled;
        this.sandboxDisabled = builder.sandboxDisabled;
        this.webSecurityDisabled = builder.webSecurityDisabled;
        this.fileAccessFromFilesAllowed = builder.fileAccessFromFilesAllowed;
        this.autoplayEnabled = builder.autoplayEnabled;
        this.gpuDisabled = builder.gpuDisabled;
        this.language = builder.language;
        this.renderingMode = builder.renderingMode;
        this.passwordStore = builder.passwordStore;
        // This copies the builder's own list, so switches added to the same builder after build()
        // do not show up here.
        this.switches = Collections.unmodifiableList(new ArrayList<>(builder.switches));
        this.proprietaryFeatures = Collections.unmodifiableSet(EnumSet.copyOf(builder.proprietaryFeatures));
        this.schemes = Collections.unmodifiableMap(new LinkedHashMap<>(builder.schemes));
        this.rendererHangTimeout = builder.rendererHangTimeout;
        this.touchMenuDisabled = builder.touchMenuDisabled;
        this.dnsQuickCheckDisabled = builder.dnsQuickCheckDisabled;
        this.dnsOverHttpsDisabled = builder.dnsOverHttpsDisabled;
        this.mediaRoutingEnabled = builder.mediaRoutingEnabled;
        this.secureOrigins = List.copyOf(builder.secureOrigins);
        this.timeZone = builder.timeZone;
    }

    /**
     * Returns the user data directory.
     */
    public Path userDataDir() {
        return userDataDir;
    }

    /**
     * Returns the Chromium runtime directory.
     */
    public Path chromiumDir() {
        return chromiumDir;
    }

    /**
     * Returns the license key.
     */
    public Optional<String> licenseKey() {
        return Optional.ofNullable(licenseKey);
    }

    /**
     * Returns the User-Agent header value.
     */
    public Optional<String> userAgent() {
        return Optional.ofNullable(userAgent);
    }

    /**
     * Returns the Google API key.
     */
    public Optional<String> googleApiKey() {
        return Optional.ofNullable(googleApiKey);
    }

    /**
     * Returns Google's default client ID for API access.
     */
    public Optional<String> googleDefaultClientId() {
        return Optional.ofNullable(googleDefaultClientId);
    }

    /**
     * Returns Google's default client secret for API access.
     */
    public Optional<String> googleDefaultClientSecret() {
        return Optional.ofNullable(googleDefaultClientSecret);
    }

    /**
     * Returns the path to the Flash library.
     */
    public Optional<Path> ppapiFlashPath() {
        return Optional.ofNullable(ppapiFlashPath);
    }

    /**
     * Returns the Flash library version.
     */
    public Optional<String> ppapiFlashVersion() {
        return Optional.ofNullable(ppapiFlashVersion);
    }

    /**
     * Returns the rendering mode.
     */
    public RenderingMode renderingMode() {
        return renderingMode;
    }

    /**
     * Returns language used in web browsing.
     */
    public Language language() {
        return language;
    }

    /**
     * Returns the remote debugging port.
     */
    public Optional<Integer> remoteDebuggingPort() {
        return Optional.ofNullable(remoteDebuggingPort);
    }

    /**
     * Returns the password store used for saving and accessing passwords.
     */
    public Optional<PasswordStore> passwordStore() {
        return Optional.ofNullable(passwordStore);
    }

    /**
     * Returns the disk cache size.
     */
    public Optional<Long> diskCacheSize() {
        return Optional.ofNullable(diskCacheSize);
    }

    /**
     * Returns {@code true} if incognito mode is enabled, {@code false} otherwise.
     */
    public boolean isIncognitoEnabled() {
        return incognitoEnabled;
    }

    /**
     * Returns {@code true} if the Chromium sandbox is disabled, {@code false} otherwise.
     */
    public boolean isSandboxDisabled() {
        return sandboxDisabled;
    }

    /**
     * Returns {@code true} if web page security is disabled, {@code false} otherwise.
     */
    public boolean isWebSecurityDisabled() {
        return webSecurityDisabled;
    }

    /**
     * Returns {@code true} if JavaScript file access from files is allowed, {@code false} otherwise.
     */
    public boolean isFileAccessFromFilesAllowed() {
        return fileAccessFromFilesAllowed;
    }

    /**
     * Returns {@code true} if autoplay is enabled, {@code false} otherwise.
     */
    public boolean isAutoplayEnabled() {
        return autoplayEnabled;
    }

    /**
     * Returns {@code true} if hardware acceleration is disabled, {@code false} otherwise.
     */
    public boolean isGpuDisabled() {
        return gpuDisabled;
    }

    /**
     * Returns the list of additional command-line switches which will be passed to the engine
     * during initialization.
     */
    @Immutable
    public List<String> switches() {
        return switches;
    }

    /**
     * The proprietary codecs and features enabled in the engine.
     */
    @Immutable
    public Set<ProprietaryFeature> proprietaryFeatures() {
        return proprietaryFeatures;
    }

    /**
     * The schemes whose requests the engine answers through the given callbacks.
     */
    @Immutable
    public Map<Scheme, InterceptUrlRequestCallback> schemes() {
        return schemes;
    }

    public static final class Builder {
        private final RenderingMode renderingMode;
        /**
         * Owned by the builder; every EngineOptions it builds gets its own copy.
         */
        private final List<String> switches;
        private Path userDataDir;
        private Path chromiumDir;
        private String licenseKey;
        private String userAgent;
        private String googleApiKey;
        private String googleDefaultClientId;
        private String googleDefaultClientSecret;
        private Path ppapiFlashPath;
        private String ppapiFlashVersion;
        private Long diskCacheSize;
        private boolean gpuDisabled;
        private boolean incognitoEnabled;
        private boolean sandboxDisabled;
        private boolean webSecurityDisabled;
        private boolean fileAccessFromFilesAllowed;
        private boolean autoplayEnabled;
        private Language language;
        private PasswordStore passwordStore;
        private Integer remoteDebuggingPort;
        private final Set<ProprietaryFeature> proprietaryFeatures = EnumSet.noneOf(ProprietaryFeature.class);
        private final Map<Scheme, InterceptUrlRequestCallback> schemes = new LinkedHashMap<>();

        private Builder(RenderingMode renderingMode) {
            this.renderingMode = renderingMode;
            // The system property overrides the platform default; a later chromiumDir() call
            // overrides both.
            this.chromiumDir = Paths.get(System.getProperty("jxbrowser.chromium.dir",
                                                            defaultChromiumDir().toString()));
            // Each builder gets a new random folder under the temp directory's UserData, so two
            // default-built engines never share user data. The path is registered with
            // EngineImpl.tempUserDataDirs here, even if userDataDir() later replaces it.
            this.userDataDir =
                    EngineImpl.tempUserDataDirs.add(userTempDir()
                                                            .resolve("UserData")
                                                            .resolve(randomUUID().toString()));
            // Stays null when the property is absent, making licenseKey() empty. A value read this
            // way skips the blank check that licenseKey(String) applies.
            this.licenseKey = System.getProperty("jxbrowser.license.key");
            // Falls back to ENGLISH_US when the default locale matches no constant; see
            // Language.of.
            this.language = Language.of(Locale.getDefault())
                                    .orElse(Language.ENGLISH_US);
            this.switches = new ArrayList<>();
        }

        /**
         * Sets the user data directory to the specified path.
         */
        public Builder userDataDir(Path userDataDir) {
            checkNotNull(userDataDir);
            this.userDataDir = userDataDir;
            return this;
        }

        /**
         * Sets the Chromium runtime directory to the specified path.
         */
        public Builder chromiumDir(Path chromiumDir) {
            checkNotNull(chromiumDir);
            this.chromiumDir = chromiumDir;
            return this;
        }

        /**
         * Sets the license key to {@code licenseKey}.
         */
        public Builder licenseKey(String licenseKey) {
            // Null, empty and whitespace-only keys are rejected.
            checkNotNullEmptyOrBlank(licenseKey);
            this.licenseKey = licenseKey;
            return this;
        }

        /**
         * Sets the user-agent header to {@code userAgent}.
         */
        public Builder userAgent(String userAgent) {
            checkNotNullEmptyOrBlank(userAgent);
            this.userAgent = userAgent;
            return this;
        }

        /**
         * Sets the Google API key to {@code googleApiKey}.
         */
        public Builder googleApiKey(String googleApiKey) {
            checkNotNullEmptyOrBlank(googleApiKey);
            this.googleApiKey = googleApiKey;
            return this;
        }

        /**
         * Sets Google's default client ID for API access.
         */
        public Builder googleDefaultClientId(String googleDefaultClientId) {
            checkNotNullEmptyOrBlank(googleDefaultClientId);
            this.googleDefaultClientId = googleDefaultClientId;
            return this;
        }

        /**
         * Sets Google's default client secret for API access.
         */
        public Builder googleDefaultClientSecret(String googleDefaultClientSecret) {
            checkNotNullEmptyOrBlank(googleDefaultClientSecret);
            this.googleDefaultClientSecret = googleDefaultClientSecret;
            return this;
        }

        /**
         * Sets the path to the Flash library to the specified path.
         */
        public Builder ppapiFlashPath(Path ppapiFlashPath) {
            checkNotNull(ppapiFlashPath);
            this.ppapiFlashPath = ppapiFlashPath;
            return this;
        }

        /**
         * Sets the Flash library version.
         */
        public Builder ppapiFlashVersion(String ppapiFlashVersion) {
            checkNotNullEmptyOrBlank(ppapiFlashVersion);
            this.ppapiFlashVersion = ppapiFlashVersion;
            return this;
        }

        /**
         * Sets the language used in web browsing.
         */
        public Builder language(Language language) {
            checkNotNull(language);
            this.language = language;
            return this;
        }

        /**
         * Sets the remote debugging port to {@code remoteDebuggingPort}.
         */
        public Builder remoteDebuggingPort(int remoteDebuggingPort) {
            // Zero and negative ports are rejected; null in the field means no debugging port was
            // requested.
            checkArgument(remoteDebuggingPort > 0);
            this.remoteDebuggingPort = remoteDebuggingPort;
            return this;
        }

        /**
         * Sets the password store used for saving and accessing passwords.
         */
        public Builder passwordStore(PasswordStore passwordStore) {
            checkNotNull(passwordStore);
            this.passwordStore = passwordStore;
            return this;
        }

        /**
         * Sets the disk cache size to {@code diskCacheSize}.
         */
        public Builder diskCacheSize(long diskCacheSize) {
            // Zero and negative sizes are rejected; left unset, diskCacheSize() is empty.
            checkArgument(diskCacheSize > 0);
            this.diskCacheSize = diskCacheSize;
            return this;
        }

        /**
         * Enables incognito mode.
         */
        public Builder enableIncognito() {
            // Flag setters only switch a feature on; nothing on the builder turns it back off.
            this.incognitoEnabled = true;
            return this;
        }

        /**
         * Disables the sandbox.
         */
        public Builder disableSandbox() {
            this.sandboxDisabled = true;
            return this;
        }

        /**
         * Disables web security for all websites.
         */
        public Builder disableWebSecurity() {
            this.webSecurityDisabled = true;
            return this;
        }

        /**
         * Allows JavaScript to access files from files.
         */
        public Builder allowFileAccessFromFiles() {
            this.fileAccessFromFilesAllowed = true;
            return this;
        }

        /**
         * Enables the autoplay.
         */
        public Builder enableAutoplay() {
            this.autoplayEnabled = true;
            return this;
        }

        /**
         * Disables hardware acceleration.
         */
        public Builder disableGpu() {
            this.gpuDisabled = true;
            return this;
        }

        /**
         * Adds the additional command-line switch to the engine to be passed during initialization.
         * <p>
         * <b>Note:</b> Using this API without understanding what these switches means can make your
         * application unstable or non-functional.
         */
        public Builder addSwitch(String commandLineSwitch) {
            checkNotNullEmptyOrBlank(commandLineSwitch);
            // Duplicates are kept and insertion order is preserved.
            switches.add(commandLineSwitch);
            return this;
        }

        /**
         * May be called repeatedly; every result gets its own copy of the switches list.
         */
        /**
         * Enables a proprietary codec or feature in the engine.
         */
        public Builder enableProprietaryFeature(ProprietaryFeature feature) {
            checkNotNull(feature);
            proprietaryFeatures.add(feature);
            return this;
        }

        /**
         * Has the engine answer the requests of {@code scheme} through {@code callback}. A scheme
         * added again replaces its callback.
         */
        public Builder addScheme(Scheme scheme, InterceptUrlRequestCallback callback) {
            checkNotNull(scheme);
            checkNotNull(callback);
            schemes.put(scheme, callback);
            return this;
        }

        public EngineOptions build() {
            return new EngineOptions(this);
        }

        private Duration rendererHangTimeout;
        private boolean touchMenuDisabled;
        private boolean dnsQuickCheckDisabled;
        private boolean dnsOverHttpsDisabled;
        private boolean mediaRoutingEnabled;
        private final List<String> secureOrigins = new ArrayList<>();
        private ZoneId timeZone;

        /**
         * Sets how long a page may not respond before the renderer is considered hung.
         */
        public Builder rendererHangTimeout(Duration timeout) {
            checkNotNull(timeout);
            this.rendererHangTimeout = timeout;
            return this;
        }

        /**
         * Disables the touch context menu.
         */
        public Builder disableTouchMenu() {
            this.touchMenuDisabled = true;
            return this;
        }

        /**
         * Disables the quick check of the DNS server.
         */
        public Builder disableDnsQuickCheck() {
            this.dnsQuickCheckDisabled = true;
            return this;
        }

        /**
         * Disables DNS over HTTPS.
         */
        public Builder disableDnsOverHttps() {
            this.dnsOverHttpsDisabled = true;
            return this;
        }

        /**
         * Enables media routing (casting).
         */
        public Builder enableMediaRouting() {
            this.mediaRoutingEnabled = true;
            return this;
        }

        /**
         * Treats the given insecure origins as secure.
         */
        public Builder treatInsecureOriginAsSecure(String... origins) {
            for (String origin : origins) {
                checkNotNullEmptyOrBlank(origin);
                secureOrigins.add(origin);
            }
            return this;
        }

        /**
         * Sets the time zone of the engine.
         */
        public Builder timeZone(ZoneId timeZone) {
            checkNotNull(timeZone);
            this.timeZone = timeZone;
            return this;
        }
    }

    public Optional<Duration> rendererHangTimeout() {
        return Optional.ofNullable(rendererHangTimeout);
    }

    public boolean isTouchMenuDisabled() {
        return touchMenuDisabled;
    }

    public boolean isDnsQuickCheckDisabled() {
        return dnsQuickCheckDisabled;
    }

    public boolean isDnsOverHttpsDisabled() {
        return dnsOverHttpsDisabled;
    }

    public boolean isMediaRoutingEnabled() {
        return mediaRoutingEnabled;
    }

    @Immutable
    public List<String> secureOrigins() {
        return secureOrigins;
    }

    public Optional<ZoneId> timeZone() {
        return Optional.ofNullable(timeZone);
    }
}
