package com.teamdev.jxbrowser.chromium.internal;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.URL;

/**
 * Gets access to JAR resources.
 */
public final class ResourceLocator {

    /**
     * Locates the resource by given name.
     *
     * @param resource path of the resource.
     * @return url of resource.
     */
    public static URL findResource(String resource) {
        // Load library attached to product JAR file
        URL resourceLink = XZExtractor.class.getResource(resource);
        // In-product libraries take precedence over the fix-up JAR file
        if (resourceLink == null) {
            // Fallback for resources not found next to this package: they are looked up next to a
            // per-platform class. On 64-bit Windows, for example, the class name ends in "Win64".
            // 32-bit Linux and other systems throw.
            StringBuilder sb = new StringBuilder();
            sb.append("com.teamdev.jxbrowser.chromium.internal.res.IDEAJARAnalyzerFix");
            String platform;
            if (Environment.isWindows()) {
                platform = Environment.isWindows64() ? "Win64" : "Win32";
            } else if (Environment.isMac()) {
                platform = "Mac";
            } else if (Environment.isLinux() && Environment.is64Bit()) {
                platform = "Linux64";
            } else {
                throw new IllegalStateException("Unsupported operating system");
            }
            sb.append(platform);
            String fixPackage = sb.toString();
            // Load library from fix-up JAR file if library is not
            // attached to product JAR file
            try {
                // A missing platform class throws IllegalStateException. A class that is present
                // but lacks the resource falls through to the IllegalArgumentException below.
                Class<?> aClass = Class.forName(fixPackage);
                resourceLink = aClass.getResource(resource);
            } catch (ClassNotFoundException cnfe) {
                throw new IllegalStateException("The " + resource + " resource cannot be " +
                        "found in JAR files", cnfe);
            }
        }
        if (resourceLink != null) {
            return resourceLink;
        }
        throw new IllegalArgumentException("The " + resource + " resource cannot be found in JAR " +
                "files");
    }


    /**
     * Gets a resource located in the library JAR.
     *
     * @param resourceName path of the resource.
     * @return a byte array of a resource.
     * @throws IOException if an error occurs accessing a library file.
     */
    public static byte[] getResource(String resourceName) throws IOException {
        URL url = findResource(resourceName);
        DataInputStream dis = null;
        try {
            dis = new DataInputStream(url.openStream());

            // The stream is read until it ends, so the length does not depend on available().
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = dis.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            byte[] result = out.toByteArray();
            return result;
        } finally {
            if (dis != null) {
                dis.close();
            }
        }
    }

    private ResourceLocator() {
    }
}
