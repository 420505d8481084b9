/*
 * Holds the launch options, which are filled one command-line argument at a time through
 * parseArgument and then read back through getters. Options of the form "--key=value" are split,
 * decoded by decodeValue and stored in fields, so a later argument overrides an earlier one with
 * the same key. Arguments starting with "-D" are quote-stripped and variable-expanded but never
 * URL-decoded, and only a user.home key has any effect, where it sets a JVM system property. Flags
 * are kept as the strings "YES" or "NO", and isStdout and isHidden turn them into booleans.
 */
package com.dralenia.Gui;

import com.dralenia.convert.AimSession;

import java.net.URLDecoder;
import java.util.StringTokenizer;

public class GuiConfiguration {


    static {
        final String TAG = GuiConfiguration.class.getSimpleName();
    }

    /**
     * Defaults apply until parseArgument overwrites them; yes/no flags hold exactly "YES" or "NO",
     * because the boolean getters compare with "YES" case-sensitively.
     */
    private String gui = "WEBGUI";
    private String dataDir = null;
    private String dataDirSec = null;
    private String logDir = null;
    private String configDir = null;
    private String lockDir = null;
    private String debug = "NO";
    private String language = null;
    private String autorun = "no";
    private String uri = null;
    private String stdout = "NO";
    private String hidden = "NO";
    private String peigStop = "NO";
    private String title = null;
    private boolean test = false;
    private String pipe = null;
    private boolean local = false;

    public final String getGui() {
        return gui;
    }

    public final String getDataDir() {
        return dataDir;
    }

    public final String getDebug() {
        return debug;
    }

    public final void setDebug(String debug) {
        this.debug = debug;
    }

    public final String getUri() {
        return uri;
    }

    public final void setUri(String uri) {
        this.uri = uri;
    }

    public final boolean isStdout() {
        return stdout.equals("YES");
    }

    public final boolean isHidden() {
        return hidden.equals("YES");
    }

    public final String getTitle() {
        return title;
    }

    public final boolean isTest() {
        return test;
    }

    /**
     * Strips one leading and one trailing double quote independently, expands the first $NAME,
     * then URL-decodes as UTF-8, so "a%20b" becomes "a b" and a '+' becomes a space; a malformed
     * escape makes the decoder throw, and the value is then kept undecoded.
     */
    private static String decodeValue(String v) {
        if (v.startsWith("\"")) {
            v = v.substring(1);
        }
        if (v.endsWith("\"")) {
            v = v.substring(0, v.length() - 1);
        }
        if (v.contains("$")) {
            v = expandEnvVars(v);
        }
        try {
            v = URLDecoder.decode(v, "UTF-8");
        } catch (Exception e) {
        }
        return v;
    }

    public final void parseArgument(String argument) {

        String k, v;
        int i;

        // Splits at the first '=', so values may themselves contain '=': "--uri=a=b" gives key
        // "--uri" and value "a=b"; a bare "--test" keeps the whole argument as key with an empty
        // value.
        if (argument.startsWith("--")) {
            k = argument;
            v = "";
            if ((i = argument.indexOf('=')) > 0) {
                k = argument.substring(0, i);
                v = argument.substring(i + 1);
            }

            v = decodeValue(v);

            if (k.equals("--gui")) {
                // Any value other than NOGUI, in any case and including empty, selects WEBGUI.
                if (v.equalsIgnoreCase("NOGUI")) {
                    gui = "NOGUI";
                } else {
                    gui = "WEBGUI";
                }
            }

            // Only this key is matched case-insensitively; every other key must match exactly.
            if (k.equalsIgnoreCase("--datadir")) {
                dataDir = v;
            }
            if (k.equals("--datadirsec")) {
                dataDirSec = v;
            }
            if (k.equals("--configdir")) {
                configDir = v;
            }

            if (k.equals("--language")) {
                // Anything other than "en", including an empty value, selects "cz".
                if (v.equalsIgnoreCase("en")) {
                    language = "en";
                } else {
                    language = "cz";
                }
            }
            if (k.equals("--title")) {
                title = v;
            }

            // The value is ignored, and nothing in this class sets test back to false.
            if (k.equals("--test")) {
                test = true;
            }

            if (k.equals("--peigstop")) {
                if (v.equalsIgnoreCase("YES")) {
                    peigStop = "YES";
                } else {
                    peigStop = "NO";
                }
            }

            if (k.equals("--lock")) {
                lockDir = v;
            }

            if (k.equals("--autorun")) {
                autorun = v;
            }

            if (k.equals("--uri")) {
                uri = v;
            }

            if (k.equals("--pipe")) {
                pipe = v;
            }
            if (k.equals("--local")) {

                // Local mode is only ever switched on, which also enables it in AimSession;
                // "--local=NO" leaves an earlier YES in place.
                if (v.equalsIgnoreCase("YES")) {
                    local = true;
                    AimSession.enableLocalMode();
                }

            }

            if (k.equals("--logdir")) {
                logDir = v;
            }
            if (k.equals("--debug")) {
                if (v.equalsIgnoreCase("YES")) {
                    debug = "YES";
                } else {
                    debug = "NO";
                }
            }
            if (k.equals("--stdout")) {
                if (v.equalsIgnoreCase("YES")) {
                    stdout = "YES";
                } else {
                    stdout = "NO";
                }
            }

            if (k.equals("--hidden")) {
                if (v.equalsIgnoreCase("YES")) {
                    hidden = "YES";
                } else {
                    hidden = "NO";
                }
            }

        } else if (argument.startsWith("-D")) {
            // Only the first two '='-separated tokens are used, so "-Dx=a=b" yields "a"; empty
            // tokens are skipped, so "-Dkey=" returns without doing anything.
            StringTokenizer stringTokenizer = new StringTokenizer(argument, "=");
            k = stringTokenizer.nextToken();
            if (!stringTokenizer.hasMoreTokens()) {
                return;
            }
            v = stringTokenizer.nextToken();

            // The same quote stripping and expansion as decodeValue, but with no URL decoding.
            if (v.startsWith("\"")) {
                v = v.substring(1);
            }
            if (v.endsWith("\"")) {
                v = v.substring(0, v.length() - 1);
            }
            if (v.contains("$")) {
                v = expandEnvVars(v);
            }

            // This is a prefix match, so any key beginning with "-Duser.home" also sets user.home.
            if (k.startsWith("-Duser.home")) {
                System.setProperty("user.home", v);
            }
        }
    }

    public final String getLogDir() {
        return logDir;
    }

    public final String getLockDir() {
        return lockDir;
    }

    public final String getPipe() {
        return pipe;
    }

    public final boolean isLocal() {
        return local;
    }

    @Override
    public String toString() {
        return "Configuration{" +
                "gui='" + gui + '\'' +
                ", dataDir='" + dataDir + '\'' +
                ", dataDirSec='" + dataDirSec + '\'' +
                ", logDir='" + logDir + '\'' +
                ", configDir='" + configDir + '\'' +
                ", lockDir='" + lockDir + '\'' +
                ", debug='" + debug + '\'' +
                ", language='" + language + '\'' +
                ", autorun='" + autorun + '\'' +
                ", uri='" + uri + '\'' +
                ", stdout='" + stdout + '\'' +
                ", hidden='" + hidden + '\'' +
                ", peigStop='" + peigStop + '\'' +
                '}';
    }

    /**
     * Expands only the first '$': the name runs over letters and underscores, stopping at a digit
     * or any other character, and is looked up in the environment first, then in the system
     * properties. Every occurrence of that $NAME is replaced, so "$HOME/x" with HOME=/home/u gives
     * "/home/u/x". An unknown name leaves the value unchanged.
     */
    private static String expandEnvVars(String value) {
        int pos = value.indexOf('$');
        if (pos == -1) {
            return value;
        }
        StringBuilder envVar = new StringBuilder();
        for (int i = pos + 1; i < value.length(); i++) {
            char ch = value.charAt(i);
            if ((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z') || ch == '_') {
                envVar.append(ch);
            } else {
                break;
            }
        }
        String envValue = System.getenv(envVar.toString());
        if (envValue == null) {
            envValue = System.getProperty(envVar.toString());
        }
        if (envValue == null) {
            return value;
        }
        return value.replace('$' + envVar.toString(), envValue);
    }
}
