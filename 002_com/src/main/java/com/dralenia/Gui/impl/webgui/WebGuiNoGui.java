package com.dralenia.Gui.impl.webgui;

import com.dralenia.auth.client.AuthFlow;
import com.dralenia.auth.client.DefaultAuthFlow;
import com.dralenia.boot.AppInfo;
import com.dralenia.convert.AimSession;
import com.dralenia.convert.AppSettings;
import com.dralenia.convert.StoreSession;
import com.dralenia.data.BrowserStore;
import com.dralenia.operation.PlatformType;
import com.dralenia.util2.OsDetector;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Pattern;

/**
 * Session variant that always reports itself ready.
 */
public final class DesktopPlatform extends AimSession {

    public DesktopPlatform(AppSettings settings, StoreSession session, BrowserStore store) {
        super(settings, session, store);
    }

    @Override
    public final boolean isReady() { return true; }

    @Override
    protected final AuthFlow getServerConfig() {
        return new DefaultAuthFlow(getCrypto());
    }

    @Override
    public final String getVersion() {
        // Gives version and build id separated by one space.
        return AppInfo.getVersion() + " " + AppInfo.getBuildId();
    }

    @Override
    public final boolean matchesAim(String aimPattern, String url) {
        return Pattern.compile(aimPattern, Pattern.CASE_INSENSITIVE).matcher(url).find();
    }

    @Override
    public final PlatformType getAimKind() {
        // Every non-Mac system, Linux included, reports Windows.
        if (OsDetector.isMac())
            return PlatformType.PT_OSX;
        else return PlatformType.PT_WINDOWS;
    }

    @Override
    public final String resolveUrl(String targetUrl) {
        String line;

        StringBuilder response = new StringBuilder();

        try {
            URL url = new URL(targetUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");

            // Lines are joined without separators, so a body of "a\nb" returns "ab". The default
            // charset is used.
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
                while ((line = reader.readLine()) != null) {
                    response.append(line);
                }
            }

            return response.toString();

        } catch (Exception e) {
            return null;
        }
    }
}
