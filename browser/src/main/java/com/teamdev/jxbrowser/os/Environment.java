package com.teamdev.jxbrowser.os;

import com.teamdev.jxbrowser.VersionInfo;
import com.teamdev.jxbrowser.internal.Version;
import com.teamdev.jxbrowser.logging.Logger;

import java.lang.reflect.Method;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Provides information about environment where JxBrowser is run.
 */
public final class Environment {

    /**
     * simpleJreVersion always returns the major version in the "1.N" shape, for example "1.11" for
     * Java 11, so the JRE constants use the same shape.
     */
    private static final Version JRE_8_VERSION = new Version(1, 8);
    private static final Version JRE_10_VERSION = new Version(1, 10);
    /**
     * These are the minimum os.version values. The message in checkEnvironment pairs 6.1 with
     * Windows 7 and Server 2008 R2, and 10.12 with macOS 10.12.
     */
    private static final Version MIN_WIN_VERSION = new Version(6, 1);
    private static final Version MIN_MAC_VERSION = new Version(10, 12);

    /**
     * Checks whether the current operating system is Windows or not.
     *
     * @return {@code true} if the current operating system Windows,
     * {@code false} otherwise
     */
    public static boolean isWindows() {
        // This is a prefix match because os.name may carry more than the family name.
        return osName().startsWith("Windows");
    }

    /**
     * Checks whether the current operating system is 64-bit or not.
     *
     * @return {@code true} if the current operating system 64-bit,
     * {@code false} otherwise
     */
    public static boolean isWindows64() {
        // This looks at an environment variable rather than os.arch, and it does not check
        // isWindows first. On any system the result depends only on whether ProgramFiles(x86) is
        // set.
        return System.getenv("ProgramFiles(x86)") != null;
    }

    /**
     * Checks whether the current operating system is macOS.
     *
     * @return {@code true} if the current operating system is macOS,
     * {@code false} otherwise
     */
    public static boolean isMac() {
        return osName().startsWith("Mac");
    }

    /**
     * Checks whether the current operating system is Linux.
     *
     * @return {@code true} if the current operating system is Linux,
     * {@code false} otherwise
     */
    public static boolean isLinux() {
        return osName().startsWith("Linux");
    }

    /**
     * Checks whether the current JVM is 64-bit or not.
     *
     * @return {@code true} if the current JVM is 64-bit,
     * {@code false} otherwise
     */
    public static boolean is64Bit() {
        // Only these two names count as 64-bit. Any other os.arch value makes both is64Bit and
        // is32Bit false, and traceEnvironment then logs it as 32-bit.
        String arch = jvmArch();
        return "amd64".equals(arch) || "x86_64".equals(arch);
    }

    /**
     * Checks whether the current JVM is 32-bit or not.
     *
     * @return {@code true} if the current JVM is 32-bit,
     * {@code false} otherwise
     */
    public static boolean is32Bit() {
        String arch = jvmArch();
        return "x86".equals(arch) || "i386".equals(arch);
    }

    /**
     * Returns the default Chromium directory for the current OS.
     *
     * @return default Chromium directory path
     */
    public static Path defaultChromiumDir() {
        // The temp dir is the fallback. The AtomicReference is only a mutable holder that the
        // method reference below can set.
        AtomicReference<Path> appDir = new AtomicReference<>(userTempDir());

        if (isWindows()) {
            // The isWindows guard is required because win32UserAppDataLocalDir throws on other
            // systems. When LOCALAPPDATA is unset, the temp dir stays.
            win32UserAppDataLocalDir().ifPresent(appDir::set);
        }

        // For example, <LOCALAPPDATA>/JxBrowser/<product version> on Windows, so each product
        // version gets its own directory.
        return appDir.get().resolve("JxBrowser")
                     .resolve(VersionInfo.version())
                     .toAbsolutePath();
    }

    /**
     * Checks whether the current JRE version is 8.
     *
     * @return {@code true} if current JRE version is 8.
     * {@code false} otherwise
     */
    public static boolean isJre8() {
        // This is an equality test, so it is true only for 8 and false for 9 and later.
        return Version.parse(simpleJreVersion()).compareTo(JRE_8_VERSION) == 0;
    }

    /**
     * Checks current environment and throws {@code EnvironmentException}
     * if currently used OS or JRE is not supported.
     *
     * @throws EnvironmentException if currently used OS or JRE is not supported
     */
    public static void checkEnvironment() {
        // The OS is checked first, so an unsupported OS is reported even when the JRE is also
        // unsupported.
        if (!isOsSupported()) {
            throw new EnvironmentException(
                    "Unsupported operating system. Supported OS: Windows 7 and higher, Windows Server 2008 R2 " +
                    "and higher, macOS 10.12 and higher, Linux." +
                    " Current OS: " + osName() + ", version: " + osVersion());
        }
        if (!isJreSupported()) {
            throw new EnvironmentException("Unsupported JRE version. Supported versions: JRE 8, 10 and higher." +
                                           " Current version: " + jreVersion());
        }
    }

    /**
     * Checks whether the environment (OS and JRE) configuration is supported
     * or not.
     *
     * @return {@code true} if current environment is supported, {@code false} otherwise
     */
    public static boolean isSupported() {
        return isOsSupported() && isJreSupported();
    }

    /**
     * Logs information about the current environment such as OS name,
     * OS version, JRE version etc.
     *
     * <p>This method is called by the library automatically and normally
     * you do not need to call it by yourself.
     */
    public static void traceEnvironment() {
        Logger.info(osName() + ' ' + osVersion());
        Logger.info("Java " + jreVersion() + (is64Bit() ? " 64-bit" : " 32-bit"));
        Logger.info("Product version: " + VersionInfo.version());
        Logger.info("Chromium version: " + VersionInfo.chromiumVersion());
        Logger.info("Temp folder: " + userTempDir());
        if (isWindows()) {
            // The Optional itself is concatenated, so the log shows its toString form, including
            // when it is empty.
            Logger.info("AppData folder: " + win32UserAppDataLocalDir());
        }
    }

    /**
     * Returns current user local AppData directory on the Windows OS.
     *
     * @return current user's AppData directory on the Windows OS.
     */
    public static Optional<Path> win32UserAppDataLocalDir() {
        // This throws instead of returning empty off Windows, so callers must check isWindows
        // first, as defaultChromiumDir and traceEnvironment do.
        if (!isWindows()) {
            throw new IllegalStateException("Unsupported operating system");
        }
        String localAppDataEnv = System.getenv("LOCALAPPDATA");
        if (localAppDataEnv != null) {
            return Optional.of(Paths.get(localAppDataEnv));
        }
        return Optional.empty();
    }

    /**
     * @return the path to the user temp directory
     */
    public static Path userTempDir() {
        return Paths.get(System.getProperty("java.io.tmpdir"));
    }

    private Environment() {
    }

    private static String osName() {
        return System.getProperty("os.name");
    }

    private static String osVersion() {
        return System.getProperty("os.version");
    }

    private static String jreVersion() {
        return System.getProperty("java.version");
    }

    private static String jvmArch() {
        return System.getProperty("os.arch");
    }

    private static boolean isOsSupported() {
        if (isWindows()) {
            return Version.parse(osVersion()).compareTo(MIN_WIN_VERSION) >= 0;
        }
        if (isMac()) {
            return Version.parse(osVersion()).compareTo(MIN_MAC_VERSION) >= 0;
        }
        // Linux is accepted with no version check, and any other system is unsupported.
        return isLinux();
    }

    private static boolean isJreSupported() {
        // Accepts exactly 8, or 10 and above. Java 9, "1.9", fails both tests.
        final Version jreVersion = Version.parse(simpleJreVersion());
        return jreVersion.compareTo(JRE_8_VERSION) == 0
               || jreVersion.compareTo(JRE_10_VERSION) >= 0;
    }

    private static String simpleJreVersion() {
        // Runtime.version() is missing before Java 9, and in that case this returns 0.
        final int majorJavaVersion = tryGettingJreVersionFromRuntime();
        if (majorJavaVersion > 0) {
            return "1." + majorJavaVersion;
        }
        // Fallback to the version property if Runtime.version() is not available
        String[] parts = jreVersion().split("\\.", -1);
        // This needs at least one dot in java.version. For example, "1.8.0_292" gives parts "1"
        // and "8", so "1.8".
        return parts[0] + '.' + parts[1];
    }

    private static int tryGettingJreVersionFromRuntime() {
        try {
            // Reflection lets this class load and run on Java 8, where Runtime.version does not
            // exist. Any failure yields 0.
            final Method versionMethod = Runtime.class.getMethod("version");
            // A static method is invoked with a null receiver.
            final Object version = versionMethod.invoke(null);
            final Method majorMethod = version.getClass()
                                             .getMethod("major");
            return (Integer) majorMethod.invoke(version);
        } catch (Exception ignore) {
            return 0;
        }
    }
}
