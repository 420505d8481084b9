/*
 * Unpacks a bundled runtime archive into a temporary directory and points the GRE_HOME system
 * property at the result, but only when a specific system property equals "true". install builds a
 * base directory under deployment.user.tmp, picks the archive resource by operating system and
 * sets GRE_HOME to base/xulrunner. installArchive keeps a copy of the last installed archive as a
 * marker and compares its SHA-1 digest with the classpath resource's. On a mismatch it copies the
 * resource to a .tmp file, clears the old xulrunner directory, unzips, then renames the .tmp file
 * to the marker name so the next start finds it up to date.
 */
package com.teamdev.xpcom.impl.xulrunner;

import com.teamdev.xpcom.Xpcom;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.MessageDigest;

public final class XulrunnerInstaller {

    public static void install() {
        // Only the exact value "true" proceeds; null, empty or any other value returns without
        // touching anything.
        String flag = System.getProperty("javaws.jxbrowser.com.teamdev.www");
        if (flag == null || flag.equals("") || !flag.equals("true")) {
            return;
        }
        String baseDir = null;

        // If this property is unset or empty, baseDir stays null and the check below throws.
        String dir = System.getProperty("deployment.user.tmp");
        if (dir != null && !dir.equals("")) {
            File baseFile = new File(dir + FileUtil.fileSeparator + "JxBrowser");
            if (!baseFile.exists()) {
                boolean dirsCreated = baseFile.mkdirs();
                if (!dirsCreated) {
                    throw new RuntimeException("Doesn't create dir=" + baseFile.getPath());
                }
            }
            baseDir = baseFile.getPath();
        }
        // Also rejects a path that exists but is a regular file.
        if (baseDir == null || baseDir.equals("") || !new File(baseDir).exists() || !new File(baseDir).isDirectory()) {
            throw new RuntimeException("Doesn't exist tmpDir=" + baseDir);
        }
        dir = baseDir;
        if (dir != null && !dir.equals("") && new File(dir).exists() && new File(dir).isDirectory()) {
            // On an unrecognized system no archive is installed, yet GRE_HOME is still set below.
            if (Xpcom.isWindows()) {
                installArchive(dir, "/xulrunner-win32.zip");
            }
            else if (Xpcom.isLinux()) {
                installArchive(dir, "/xulrunner-linux-i686.zip");
            }
            else if (Xpcom.isMacOSX()) {
                installArchive(dir, "/xulrunner-mac-un-i386-ppc.zip");
            }
        }
        // Same path that installArchive clears before unzipping.
        dir = baseDir + FileUtil.fileSeparator + "xulrunner";
        if (dir != null && !dir.equals("")) {
            System.setProperty("GRE_HOME", dir);
        }
    }

    private static void installArchive(String dir, String name) {
        if (Xpcom.class.getResource(name) == null) {
            throw new RuntimeException("Can not find xulrunner`s resource: " + name);
        }
        // The resource name starts with "/", so appending it to dir puts the archive file directly
        // inside dir.
        File archive = new File(dir + name);
        // A matching digest means this exact archive was already extracted, so extraction is
        // skipped.
        boolean upToDate = isUpToDate(name, archive.getPath());
        if (!upToDate) {
            // Until the rename below, the marker still holds the old archive or is absent, so an
            // interrupted install fails the digest check and is redone on the next start.
            File download = new File(archive.getPath() + ".tmp");
            copyResource(download, name);
            String xulrunnerPath = dir + FileUtil.fileSeparator + "xulrunner";
            File xulrunnerDir = new File(xulrunnerPath);
            if (xulrunnerDir.exists()) {
                // The old tree is removed so files absent from the new archive do not linger.
                FileUtil.deleteDirectory(xulrunnerDir);
            }
            FileUtil.unzip(download.getPath(), dir);
            // The marker copy is put in place only once extraction has finished.
            archive.delete();
            download.renameTo(archive);
        }
    }

    /**
     * Returns false when the resource or file is missing or any read or digest step fails, so
     * errors lead to a reinstall rather than a failure.
     */
    private static boolean isUpToDate(String resourcePath, String filePath) {
        URL resiurceUrl = Xpcom.class.getResource(resourcePath);
        if (resiurceUrl == null || !new File(filePath).exists()) {
            return false;
        }
        byte[] buffer = new byte[1024];
        InputStream srcStream = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            srcStream = Xpcom.class.getResourceAsStream(resourcePath);
            int numRead;
            while ((numRead = srcStream.read(buffer, 0, buffer.length)) != -1) {
                digest.update(buffer, 0, numRead);
            }
            byte[] resourceDigest = digest.digest();

            digest.reset();

            // The resource stream is closed before the variable is reused, and the finally block
            // closes whichever stream is open last.
            srcStream.close();
            srcStream = new FileInputStream(filePath);
            while ((numRead = srcStream.read(buffer, 0, buffer.length)) != -1) {
                digest.update(buffer, 0, numRead);
            }
            byte[] fileDigest = digest.digest();

            if (!digestsEqual(resourceDigest, fileDigest)) {
                return false;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        finally {
            closeQuietly(srcStream);
        }
        return true;

    }

    /**
     * Compares byte by byte; both values come from SHA-1, so each holds 20 bytes.
     */
    private static boolean digestsEqual(byte[] digest1, byte[] digest2) {
        if (digest1.length != digest2.length) {
            return false;
        }
        for (int i = 0; i < digest1.length; i++) {
            byte b0 = digest1[i];
            byte b1 = digest2[i];
            if (b0 != b1) {
                return false;
            }
        }
        return true;
    }

    private static void copyResource(File destination, String name) {
        byte[] buffer = new byte[1024];
        InputStream srcStream = null;
        FileOutputStream destStream = null;
        try {
            srcStream = Xpcom.class.getResourceAsStream(name);
            destStream = new FileOutputStream(destination);
            int numRead;
            while ((numRead = srcStream.read(buffer, 0, buffer.length)) != -1) {
                destStream.write(buffer, 0, numRead);
            }
            // Closed explicitly so a failed final write raises an exception; the later quiet close
            // then has no effect.
            destStream.close();
        }
        catch (Exception e) {
            throw new RuntimeException(e);
        }
        finally {
            closeQuietly(srcStream);
            closeQuietly(destStream);
        }
    }

    /**
     * Close errors are ignored so cleanup in finally blocks cannot hide the original exception.
     */
    private static void closeQuietly(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            }
            catch (IOException ignored) {
            }
        }
    }
}
