package com.dralenia.Gui.impl.webgui;

import com.dralenia.env.PeigCoreStore;
import com.dralenia.env.PeigStoreDisc;
import com.dralenia.env.Prefs;
import com.dralenia.env.WebGuiPrototype;
import com.dralenia.peig.communication.LoginProcessor;
import com.dralenia.peig.communication.LoginProcessorPC;
import com.dralenia.peig.env.PeigVersion;
import com.dralenia.peig.persistence.PeigPersistenceFile;
import com.dralenia.peig_core.enums.PeigType;
import com.dralenia.tools.CommonSystem;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Pattern;

/**
 * The web GUI without a window (--gui=NOGUI): the same screens and commands, nothing shown.
 */
public final class WebGuiNoGui extends WebGuiPrototype {

    public WebGuiNoGui(Prefs prefs, PeigStoreDisc disc, PeigCoreStore coreStore, PeigPersistenceFile db) {
        super(prefs, disc, coreStore, db);
    }

    /**
     * Nothing is shown, so there is nothing to refresh.
     */
    @Override
    public final void refreshResources() {
    }

    @Override
    protected final LoginProcessor getLoginProcessor() {
        return new LoginProcessorPC(getPeigCoreEnv());
    }

    @Override
    public final String getVersion() {
        // Gives version and build id separated by one space.
        return PeigVersion.getBuildVersion() + " " + PeigVersion.getBuildNumber();
    }

    @Override
    public final boolean checkRegex(String pattern, String match) {
        return Pattern.compile(pattern, Pattern.CASE_INSENSITIVE).matcher(match).find();
    }

    @Override
    public final PeigType getPlatform() {
        // Every non-Mac system, Linux included, reports Windows.
        if (CommonSystem.isMac())
            return PeigType.PT_OSX;
        else return PeigType.PT_WINDOWS;
    }

    @Override
    public final String getHttp(String targetUrl) {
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
