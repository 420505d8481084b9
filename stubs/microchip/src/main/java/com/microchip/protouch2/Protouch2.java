package com.microchip.protouch2;

import java.net.URISyntaxException;
import java.nio.file.Path;

/**
 * Stand-in for the vendor tool's main class (the host program whose window shows the page and
 * registers the hub and LAN services; it is not here). It holds what the tool's windows would
 * choose: the offline mode and the files the services read and write. Each can be set by a system
 * property named "protouch2." plus the getter's name without "get" (e.g. protouch2.cfgFile); the
 * defaults are files of the working directory. Like the tool's class, it loads the services' native
 * library: the stand-in's, which the build puts in "native" beside these classes' folder or jar.
 */
public final class Protouch2 {

    static {
        try {
            System.load(Path.of(Protouch2.class.getProtectionDomain().getCodeSource().getLocation().toURI())
                    .resolveSibling("native").resolve("libprotouch2.so").toString());
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    private Protouch2() {
    }

    public static boolean IsOffline() {
        return Boolean.getBoolean("protouch2.offline");
    }

    public static String getLoadConfigurationFile() {
        return setting("LoadConfigurationFile", "load.cfg");
    }

    public static String getcfgFile() {
        return setting("cfgFile", "bconfig.cfg");
    }

    public static String getConfigFileName() {
        return setting("ConfigFileName", "bconfig.cfg");
    }

    public static String getFirmwareFileName() {
        return setting("FirmwareFileName", "firmware.bin");
    }

    public static String getOtpDumpFile() {
        return setting("OtpDumpFile", "otp_dump.bin");
    }

    public static String getSpiDumpFile() {
        return setting("SpiDumpFile", "spi_dump.bin");
    }

    public static String getregdmpFile() {
        return setting("regdmpFile", "reg_dump.txt");
    }

    public static String geLANcfgFile() {
        return setting("LANcfgFile", "bLANConfig.bin");
    }

    public static String getSkuName_offline() {
        return setting("SkuName_offline", "");
    }

    private static String setting(String name, String defaultValue) {
        return System.getProperty("protouch2." + name, defaultValue);
    }
}
