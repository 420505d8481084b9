/*
 * Loads a properties configuration once per process and serves its values by key. The constructor
 * first fills operating-system-specific defaults, then loads a properties file from the given
 * directory and, if that throws, a classpath resource of the same name; keys that are loaded
 * replace the defaults. getInstance creates the single instance on its first call, so a configDir
 * passed to any later call is ignored.
 */
package com.dralenia.peig.tools;

import com.dralenia.tools.CommonSystem;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

/**
 * Class provides access for all configured properties in properties file.
 */
@Deprecated
public class ConfigurationPeig {

    private static final String FILENAME = "peig-config.properties";

    private Properties props;
    private static ConfigurationPeig instance;

    private static final String R2_CHANNEL_TYPE = "R2.channel.type";

    private ConfigurationPeig(String configDir) {
        props = new Properties();
        setDefaultConfiguration();
        if (configDir != null) {
            configDir = configDir.trim();
            // Adds a trailing separator so the directory and FILENAME join into one path, e.g.
            // "/opt/peig" becomes "/opt/peig/peig-config.properties" on Unix.
            if (!(configDir.endsWith("/") || configDir.endsWith("\\"))) {
                configDir += System.getProperty("file.separator");
            }
        }
        // With a null configDir, FileInputStream gets null and throws, which sends control to the
        // classpath fallback below.
        try (InputStream configStream = new FileInputStream(configDir != null ? configDir + FILENAME : configDir)) {
            props.load(configStream);
        } catch (Exception e) {
            // If the resource is missing, getResourceAsStream returns null, load throws, and the
            // empty catch leaves only the defaults in place.
            try (final InputStream internalConfigStream = getClass().getResourceAsStream("/" + FILENAME)) {
                props.load(internalConfigStream);
            } catch (Exception f) {
            }
        }
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized ConfigurationPeig getInstance(final String configDir) {
        if (instance == null) {
            instance = new ConfigurationPeig(configDir);
        }
        return instance;
    }

    public static synchronized ConfigurationPeig getInstance() {
        return getInstance(null);
    }

    /**
     * Returns null for a key that is neither a default nor present in a loaded file.
     */
    public String getValue(final String key) {
        String value = null;
        if (props.get(key) != null) {
            value = (String) props.get(key);
        }
        return value;
    }

    /**
     * Windows gets shared-memory channels, Mac gets Unix-domain socket names, and every other
     * system gets TCP channels to localhost on ports 40000 and 50000.
     */
    private void setDefaultConfiguration() {
        props.setProperty("socket.port", "44240");
        props.setProperty("proxy", "system");
        if (CommonSystem.isWindows()) {
            props.setProperty("R5.shm.name", "R5SHM");
            props.setProperty("R5.shm.size", "10000000");

            props.setProperty(ConfigurationPeig.R2_CHANNEL_TYPE, "shm");
            props.setProperty("R2.shm.name", "R2SHM");
            props.setProperty("R2.shm.size", "65536");
        } else if (CommonSystem.isMac()) {
            props.setProperty("R5.channel.type", "u_socket");
            props.setProperty("R5.u_socket.name", "DRALENIA.R5.sock");
            props.setProperty("R2.channel.type", "u_socket");
            props.setProperty("R2.u_socket.name", "DRALENIA.R2.sock");
        } else {
            props.setProperty("R5.channel.type", "socket");
            props.setProperty("R5.channel.address", "localhost");
            props.setProperty("R5.channel.port", "40000");
            props.setProperty("R2.channel.type", "socket");
            props.setProperty("R2.channel.address", "localhost");
            props.setProperty("R2.channel.port", "50000");
        }
    }

}
