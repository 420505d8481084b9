package com.dralenia.peig.tools;

import com.dralenia.Gui.PeigApplicationUSB;
import com.dralenia.common.log.Log;
import com.dralenia.tools.CommonSystem;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileStore;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.swing.filechooser.FileSystemView;

public class DiskUtils {

    private static final String TAG = DiskUtils.class.getSimpleName();
    private static final String FINALID = "FSSERIAL://";
    private static final String TOKENID = "TOKEN ID: ";

    /**
     * This method gets Disc Drive root identification, which change on format.
     * Format creates new identification
     *
     * @return USB identification string
     */
    public static synchronized byte[] getTokenIdentification(final String path) {
        Log.v(TAG, "Get token identification in path " + path);
        if (CommonSystem.isWindows()) {
            final File f = new File(path); // or "C:/" or whatever drive letter 

            FileStore cDriveFS;
            try {
                cDriveFS = Files.getFileStore(Paths.get(f.getAbsolutePath()));

                final Integer vol
                        = (Integer) cDriveFS.getAttribute("volume:vsn");
                final String token = FINALID + vol;
                Log.d(TAG, TOKENID + token);

                return token.getBytes();
            } catch (final IOException ex) {
                Log.v(TAG, ex);
            }

        } else if (CommonSystem.isMac()) {
            // On Mac the value is the volume UUID that PeigApplicationUSB reports for the path.
            final String t = FINALID + PeigApplicationUSB.getVolumeUUID(path);
            Log.d(TAG, TOKENID + t);
            return t.getBytes();

        } else if (CommonSystem.isUnix()) {
            // On other Unix systems the identifier is the bare prefix, so it carries no
            // volume-specific part.
            final String t = FINALID;
            Log.d(TAG, TOKENID + t);
            return t.getBytes();

        }
        return null;
    }

    public static String getDiscName(String path) {
        final FileSystemView fsv = FileSystemView.getFileSystemView();
        File dir = new File(path);
        // Keeps the first two characters of the absolute path plus "/", so "E:\data" becomes the
        // drive root "E:/".
        dir = new File(dir.getAbsolutePath().substring(0, 2) + "/");
        String name = fsv.getSystemDisplayName(dir);
        // Cuts a trailing " (" suffix from the display name, e.g. "USB DISK (E:)" becomes "USB
        // DISK"; index > 0 leaves a name that starts with " (" unchanged.
        final int index = name.lastIndexOf(" (");
        if (index > 0) {
            name = name.substring(0, index);
        }

        return name;
    }

    public static String readTextStream(final InputStream inputStream) {
        final BufferedReader bufReader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
        final StringBuilder sb = new StringBuilder();
        String line;
        try {
            // readLine drops line terminators, so lines are joined with nothing between them
            // ("a\nb" gives "ab"); an IOException silently ends reading and returns what was read
            // so far.
            while ((line = bufReader.readLine()) != null) {
                sb.append(line);
            }
        } catch (final IOException ex) {
        }
        return sb.toString();
    }

    public static String readTextStreamWithEol(final InputStream inputStream) {
        final BufferedReader bufReader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
        final StringBuilder sb = new StringBuilder();
        String line;
        try {
            while ((line = bufReader.readLine()) != null) {
                sb.append(line);
                // The platform separator is appended after every line, the last one included, so
                // "a\nb" gives "a", separator, "b", separator.
                sb.append(System.getProperty("line.separator"));
            }
        } catch (final IOException ex) {
        }
        return sb.toString();
    }

    /**
     * create data folder for Peig
     *
     * @param directory - directory path pathDataDir
     * @return 0 - success, -3 - error on creating
     */
    public static int createDataDir(final String directory) {
        try {
            // Creates any missing parent directories and succeeds when the directory already
            // exists; only an IOException yields -3.
            Files.createDirectories(Paths.get(directory));
        } catch (final IOException e) {
            return -3;
        }
        return 0;
    }

}
