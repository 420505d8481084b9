/*
 * Static helpers that find the running code's archive on disk and the process working directory.
 */
package com.dralenia.Gui;

import com.dralenia.common.log.Log;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.file.Path;
import java.nio.file.Paths;

public class PeigApplicationUtils {

    private static final String TAG = PeigApplicationUtils.class.getSimpleName();

    public static String getJarPath() {
        try {
            // The code-source location is URL-encoded (a space appears as %20), so it is decoded
            // first; a decode failure gives an empty string.
            return URLDecoder.decode(PeigApplication.class.getProtectionDomain().getCodeSource().getLocation().getPath(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.v(TAG,"",e);
        }
        return "";
    }

    public static String getJarDir() {
        File f = new File(getJarPath());
        // Null when the path has no parent, for example when getJarPath returned an empty string.
        return f.getParent();
    }

    static String getCurrentRelativePath() {
        Path currentRelativePath = Paths.get("");
        return currentRelativePath.toAbsolutePath().toString();
    }
}
