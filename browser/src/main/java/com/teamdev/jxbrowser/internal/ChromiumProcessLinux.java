package com.teamdev.jxbrowser.internal;

import com.teamdev.jxbrowser.logging.Logger;
import com.teamdev.jxbrowser.os.Environment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

/**
 * 64-bit Linux launcher. Runs browsercore64 with --no-zygote, and before each start prepends the
 * Chromium directory to LD_LIBRARY_PATH and links missing system libraries into it.
 */
final class ChromiumProcessLinux extends ChromiumProcess {

    private static final String LD_LIBRARY_PATH = "LD_LIBRARY_PATH";

    ChromiumProcessLinux(int port, Path workingDir) {
        super(port, workingDir, "browsercore64");
    }

    /**
     * The Chromium directory goes first so its bundled libraries win over system ones, and any
     * existing value is kept after a colon: "/opt/c" with "/usr/lib" gives "/opt/c:/usr/lib".
     */
    private static void patchLinuxLibraryPath(String workingDir, ProcessBuilder processBuilder) {
        Map<String, String> environment = processBuilder.environment();
        String newValue = workingDir;
        if (environment.containsKey(LD_LIBRARY_PATH)) {
            newValue += ':' + environment.get(LD_LIBRARY_PATH);
        }
        environment.put(LD_LIBRARY_PATH, newValue);
    }

    /**
     * Each library is wanted under its exact name; if absent, a symlink of that name in workingDir
     * points to whatever version is found.
     */
    private static void patchSystemLinuxLibraries(String workingDir) {
        patchLibrary("libudev.so.0", "libudev.so.", workingDir);
        patchLibrary("libgcrypt.so.11", "libgcrypt.so.", workingDir);
        patchLibrary("libcrypto.so.1.0.0", "libcrypto.so.", workingDir);
    }

    /**
     * Checks if the {@code libraryName} exists in the system library directory or in the
     * {@code directoryOfExecutable}.
     * Otherwise looks for a library whose name starts with {@code libraryNameBegin} in the
     * default library directories and creates a symlink to it in the
     * {@code directoryOfExecutable}.
     *
     * @param libraryName           a library name
     * @param libraryNameBegin      a begin of the name of the library
     * @param directoryOfExecutable a path to a directory where chromium binaries is located
     */
    private static void patchLibrary(String libraryName, String libraryNameBegin,
                                     String directoryOfExecutable) {
        String directory = directoryOfExecutable + File.separator;

        String possibleLibraryLocationsDir = Environment.is64Bit() ? "/lib/x86_64-linux-gnu/" :
                "/lib/i386-linux-gnu/";
        File libraryFile = new File(possibleLibraryLocationsDir + libraryName);
        Logger.info("The '" + libraryFile.getAbsolutePath() + "' library exists: " +
                libraryFile.exists());
        if (libraryFile.exists()) {
            return;
        }

        libraryFile = new File(directory + libraryName);
        Logger.info("The '" + libraryFile.getAbsolutePath() + "' library exists: " +
                libraryFile.exists());
        if (libraryFile.exists()) {
            return;
        }

        // Reset so that null after the loop means no location had a match.
        libraryFile = null;
        // There is no library in the system directory and passed directory
        // so it should be located in one of the default directories
        String[] locationsForLibraries = possibleLibraryLocations(Environment.is64Bit());
        for (String libraryDir : locationsForLibraries) {
            Logger.info("Looking for " + libraryNameBegin + "x.x.x in '" + libraryDir + "'...");
            libraryFile = FileUtil.findByTemplate(libraryDir, libraryNameBegin);
            if (libraryFile != null) {
                Logger.info("Found the '" + libraryFile.getAbsolutePath() + "' library");
                String linkCommand = "/bin/ln -s " + libraryFile.getAbsolutePath() + ' ' + directory +
                        libraryName;
                Logger.info("Creating symlink: " + linkCommand);
                // the file is found need to creating a local link to a version of the library
                try {
                    // Array form passes paths containing spaces as single arguments with no shell.
                    // The exit code is only logged, so a failed link never stops the launch.
                    Process symlinkCreatorProcess = Runtime.getRuntime().exec(new String[]{
                            "/bin/ln", "-s", libraryFile.getAbsolutePath(), directory + libraryName});
                    int exitCode = symlinkCreatorProcess.waitFor();
                    Logger.info("The '" + linkCommand + "' symlink has been created. Exit code: " +
                            exitCode);
                } catch (IOException | InterruptedException e) {
                    Logger.error("Failed to execute the '" + linkCommand + "' command.", e);
                }
                // Only the first match is linked; later directories are not searched.
                break;
            }
        }
        if (libraryFile == null) {
            Logger.info("Failed to find " + libraryNameBegin + "x.x.x");
        }
    }

    private static String[] possibleLibraryLocations(boolean is64bit) {
        return is64bit ?
                new String[]{"/lib/x86_64-linux-gnu/", "/lib64/", "/usr/lib64/"}
                : new String[]{"/lib/i386-linux-gnu/", "/lib/", "/usr/lib/"};
    }

    @Override
    protected Collection<String> platformCommandLineArgs() {
        Collection<String> result = new ArrayList<>();

        result.add("--" + ChromiumSwitchNames.NO_ZYGOTE);

        return result;
    }

    @Override
    protected void preProcessRun(ProcessBuilder processBuilder) throws IOException {
        super.preProcessRun(processBuilder);
        String directoryOfExecutable = workingDir().toAbsolutePath().toString();
        patchLinuxLibraryPath(directoryOfExecutable, processBuilder);
        patchSystemLinuxLibraries(directoryOfExecutable);
        FileUtil.restorePermissionsForFile(processFile());
    }
}
