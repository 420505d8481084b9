package com.dralenia.Gui;

import com.dralenia.env.PEIG_buildParams;
import com.dralenia.peig.communication.InterProcessUnix;
import com.dralenia.stubs.identity.IdentityServerStandIn;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The program started from its main in a process of its own, with --gui=NOGUI.
 */
class ProgramStartTest {

    @TempDir
    Path tmp;

    @Test
    void startsListensAndStopsOnCommand() throws Exception {
        File data = tmp.resolve("data").toFile();
        File lock = tmp.resolve("lock").toFile();
        Process p = new ProcessBuilder(
                System.getProperty("java.home") + "/bin/java",
                "-Duser.home=" + tmp.resolve("home"),
                "-cp", System.getProperty("java.class.path"),
                PeigApplication.class.getName(),
                "--gui=NOGUI", "--datadir=" + data, "--lock=" + lock)
                .redirectErrorStream(true)
                .redirectOutput(tmp.resolve("out.txt").toFile())
                .start();
        try {
            File socket = new File(lock, "PEIG");
            long end = System.currentTimeMillis() + 30000;
            while (!socket.exists() && System.currentTimeMillis() < end && p.isAlive()) {
                Thread.sleep(100);
            }
            assertTrue(socket.exists(), "the inter-process listener is up");
            // parameters parsed: data dir made, the log written into it
            assertTrue(new File(data, "peig.log").isFile());

            InterProcessUnix client = new InterProcessUnix(lock, null);
            assertEquals("ECHO", client.sendMessage("echo"));
            client.sendMessage("stop");
            assertTrue(p.waitFor(20, TimeUnit.SECONDS));
            assertEquals(0, p.exitValue());
        } finally {
            p.destroyForcibly();
        }
    }

    /**
     * With a link on the command line the program writes the link's result and then ends by itself.
     */
    @Test
    void linkFromTheCommandLineEnds() throws Exception {
        try (IdentityServerStandIn aim = new IdentityServerStandIn(0, 120)) {
            Process p = new ProcessBuilder(
                    System.getProperty("java.home") + "/bin/java",
                    "-Duser.home=" + tmp.resolve("home"),
                    "-cp", System.getProperty("java.class.path"),
                    PeigApplication.class.getName(),
                    "--gui=NOGUI", "--datadir=" + tmp.resolve("data"), "--lock=" + tmp.resolve("lock"),
                    "--uri=dralenia://auth?authId=QUJD&bindingId=WFlb&r3Url=" + aim.getUrl())
                    .redirectErrorStream(true)
                    .redirectOutput(tmp.resolve("out.txt").toFile())
                    .start();
            try {
                assertTrue(p.waitFor(60, TimeUnit.SECONDS), "the program ended");
                assertTrue(java.nio.file.Files.readString(tmp.resolve("out.txt")).contains("status=OK"));
            } finally {
                p.destroyForcibly();
            }
        }
    }

    @Test
    void secondLockOnTheDataDirIsBusy() {
        PEIG_buildParams params = PeigApplication._InitBuildParams(tmp.toString() + File.separator);
        PeigApplicationLock first = new PeigApplicationLock(params);
        PeigApplicationLock second = new PeigApplicationLock(params);
        assertEquals(0, first.tryLock());
        assertTrue(new File(tmp.toFile(), "DRALENIA.lock").exists());
        assertEquals(-1, second.tryLock());
        first.unlock();
        assertEquals(0, second.tryLock());
        second.unlock();
    }

    @Test
    void providersAreRegistered() throws Exception {
        Class.forName(PeigApplication.class.getName());
        assertTrue(java.security.Security.getProvider("BC") != null);
        assertTrue(com.dralenia.env.PeigCryptoServices.secureRandomProvider != null);
        java.security.SecureRandom r = java.security.SecureRandom.getInstance("SHA1PRNG", com.dralenia.env.PeigCryptoServices.secureRandomProvider);
        byte[] a = new byte[40];
        byte[] b = new byte[40];
        r.nextBytes(a);
        r.nextBytes(b);
        assertTrue(!java.util.Arrays.equals(a, b));
    }

    @Test
    void freshSeedIsNotTheClockAndMemoryAlone() throws Exception {
        com.dralenia.security.provider.crypto.EntropySeed seed = com.dralenia.security.provider.crypto.EntropySeed.getInstance();
        com.dralenia.security.provider.crypto.util.SharedPreferences prefs = new com.dralenia.security.provider.crypto.util.SharedPreferences();
        java.util.List<byte[]> seen = new java.util.ArrayList<>();
        synchronized (seed) {
            seed.setGlobalUpdateSeedNotifyListener(seen::add);
            seed.setSharedPreferences(prefs);
        }
        try {
            // read until the first refill has written the new global accumulator
            while (prefs.getBytes("GLOBAL_ACU", null).length == 0) {
                seed.read();
            }
        } finally {
            seed.setGlobalUpdateSeedNotifyListener(null);
        }
        // the sources' digests (time, free memory) come first, the refill's own output last
        java.security.MessageDigest sha = java.security.MessageDigest.getInstance("SHA-256");
        sha.update((byte) 1);
        for (byte[] source : seen.subList(0, seen.size() - 1)) {
            sha.update(source);
        }
        byte[] fromSourcesAlone = java.util.Arrays.copyOf(sha.digest(), 20);
        assertTrue(!java.util.Arrays.equals(fromSourcesAlone, prefs.getBytes("GLOBAL_ACU", null)));
    }
}
