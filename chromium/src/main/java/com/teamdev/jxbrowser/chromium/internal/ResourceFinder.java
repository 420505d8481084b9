/*
 * Collects license entries for one product from text resources found on the class path. The
 * resource name and file suffix are decoded strings, and the suffix can be overridden by a system
 * property whose key is the default suffix itself. getLicenses asks the class loader for every
 * resource matching the pattern and builds one ManifestReader per URL. Each reader parses its
 * resource into License records and keeps only those whose product property equals productName.
 * The same suffix also drives the FileFilter check in accept.
 */
package com.teamdev.jxbrowser.chromium.internal;

import com.teamdev.jxbrowser.chromium.License;
import com.teamdev.jxbrowser.chromium.LicenseEntry;
import com.teamdev.jxbrowser.chromium.LicenseProvider;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

final class ResourceFinder implements LicenseProvider, FileFilter {
    /**
     * Computed once, when the class is initialized.
     */
    private static final String suffix = readSuffix();
    private final String productName;

    private static String readSuffix() {
        String defaultSuffix = License.decode("-3pfdgyy7iw30e180852lch6dp");
        try {
            // The decoded default is both the property key and the fallback value; a
            // SecurityException from getProperty is swallowed and the default is returned.
            return System.getProperty(defaultSuffix, defaultSuffix);
        } catch (Exception ignored) {
        }
        return defaultSuffix;
    }

    ResourceFinder(String productName) {
        this.productName = productName;
    }

    public final List getLicenses() {
        List registeredLicenses = new LinkedList();
        // Each manifest's licenses are wrapped together with that manifest's URL text, so every
        // entry records the resource it came from.
        Collection manifests = findManifests(suffix);
        for (Iterator i = manifests.iterator(); i.hasNext(); ) {
            ManifestReader r = (ManifestReader) i.next();
            Collection l = new LinkedList();

            for (Iterator<License> j = r.readDescriptors().iterator(); j.hasNext(); ) {
                License desc = (License) j.next();
                l.add(new LicenseEntry(desc, r.urlString));
            }
            registeredLicenses.addAll(l);
        }


        return registeredLicenses;
    }

    @Override
    public final boolean accept(File file) {
        String name = file.getAbsolutePath();
        // Accepts on the ending of the lower-cased absolute path alone, so a directory whose name
        // matches is accepted too.
        return name.toLowerCase().endsWith(suffix);
    }

    private Collection<ManifestReader> findManifests(String extension) {
        Collection readers = new LinkedList();
        StringBuilder pattern = new StringBuilder(License.decode("-asu0f8zb2yey"));
        pattern.append('/');
        pattern.append(extension);

        try {
            // getResources can return matches from several class path roots, so several manifests
            // can contribute; an IOException from the lookup leaves the collection empty.
            Enumeration e = getClass().getClassLoader().getResources(pattern.toString());

            while (e.hasMoreElements()) {
                URL url = (URL) e.nextElement();
                readers.add(new ManifestReader(productName, url));
            }
        } catch (IOException ignored) {
        }

        return readers;
    }

    private static final class ManifestReader {
        private final URL url;
        private final String productName;
        private final String urlString;

        /**
         * Both arguments are required; the URL text is stored once for the LicenseEntry objects
         * built from this reader.
         */
        private ManifestReader(String productName, URL url) {
            if (productName == null) {
                throw new IllegalArgumentException("Product Name cannot be null.");
            } else if (url == null) {
                throw new IllegalArgumentException("URL cannot be null.");
            } else {
                this.url = url;
                this.productName = productName;
                this.urlString = url.toString();
            }
        }

        // Reads the entries one after another and keeps those whose product matches.
        private List<License> readDescriptors() {
            List<License> l = new LinkedList();
            try {
                boolean finish = false;
                InputStream is = url.openStream();
                InputStreamReader isr = new InputStreamReader(is);
                BufferedReader br = new BufferedReader(isr);

                while (!finish) {
                    boolean isNewStyle = false;
                    // A record starts as 11 lines; each line beginning with the second marker adds
                    // two to the limit while the loop is running, so one such line makes a 13-line
                    // record.
                    int bodySize = 11;
                    StringBuilder keyBuffer = new StringBuilder();

                    for (int i = 0; i < bodySize; i++) {
                        String readLine = br.readLine();
                        // End of stream in the middle of a record sets finish, and that partial
                        // record is never parsed.
                        if (readLine == null) {
                            finish = true;
                            break;
                        }

                        if (readLine.startsWith(License.decode("2s9ygje"))) {
                            isNewStyle = true;
                        }

                        if (readLine.startsWith(License.decode("-1klba9o9enzdhkxsqlsitm8cm"))) {
                            bodySize += 2;
                        }

                        keyBuffer.append(readLine).append('\n');
                    }

                    boolean key_is_ok = true;
                    // An extra line is read only when no marker extended the record: an empty line
                    // marks key_is_ok false, and a line starting with the marker is appended along
                    // with the line after it, giving 13 lines as above.
                    if (bodySize == 11) {
                        String ver = br.readLine();
                        if (ver != null) {
                            key_is_ok = ver.length() != 0;

                            if (ver.startsWith(License.decode("-1klba9o9enzdhkxsqlsitm8cm"))) {
                                keyBuffer.append(ver).append('\n');
                                String key = br.readLine();
                                keyBuffer.append(key).append('\n');
                            }
                        }
                    }

                    if (!finish) {
                        // Builds the License from the buffered record text, one line per record
                        // line.
                        ByteArrayInputStream bis = new ByteArrayInputStream(keyBuffer.toString().getBytes());
                        License license = null;
                        if (isNewStyle) {
                            license = new License(bis);
                        } else {
                            license = new License(bis);
                        }

                        // Records for other products are parsed but dropped.
                        String licensedProduct = license.getProperty(License.decode("1q7n272qd84"));
                        if (productName.equals(licensedProduct)) {
                            l.add(license);
                        }

                        // After a full record one separator line is consumed, and end of stream
                        // there stops the loop; when the extra line above was empty it already
                        // served as the separator, so nothing more is read.
                        if (key_is_ok) {
                            finish = br.readLine() == null;
                        }
                    }
                }
            } catch (IOException ignored) {
                // Any read failure drops licenses already found and returns an empty list.
                l = new ArrayList();
            }

            return l;
        }
    }
}
