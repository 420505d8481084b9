package com.dralenia.Gui;

import com.dralenia.env.WebGuiPrototype;
import com.dralenia.env.PeigCoreStore;
import com.dralenia.env.PeigCoreSystemIO;
import com.dralenia.env.PeigPersistenceFilePC;
import com.dralenia.env.ImageProcessorByte;
import com.dralenia.env.PeigStoreDisc;
import com.dralenia.env.PeigUserWorkflow;
import com.dralenia.mapping.MappedObject;
import com.dralenia.peig.pictureBoard.PictureBoardModel;
import com.dralenia.peig_core.local_factor.PeigLocalFactorBackupData;
import com.dralenia.peig_core.PeigCoreEngine;
import com.dralenia.peig_core.PeigCoreIdRecord;
import com.dralenia.peig_core.enums.LocalFactorTechnology;
import com.dralenia.peig_core.enums.PeigReturnCode;
import com.dralenia.peig_core.local_factor.PeigLocalFactorBaseRecord;
import com.dralenia.peig_core.local_factor.PeigLocalFactorMain;
import com.dralenia.peig_core.local_factor.PeigLocalFactorProviderRecord;
import com.dralenia.peig_core.local_factor.PeigLocalFactorTemporaryBaseRecord;
import com.dralenia.peig_core.local_factor.PeigLocalFactorUpdate;
import com.dralenia.peig_core.local_factor.PeigLocalFactorTimeLock;
import com.dralenia.peig_core.local_factor.PeigLocalSecurityProfile;
import com.dralenia.peig.communication.InterProcessUnix;
import com.dralenia.peig.persistence.Bookmark;
import com.dralenia.peig.persistence.PeigPersistenceFile;
import com.dralenia.peig.tools.DiskUtils;
import com.dralenia.stubs.identity.IdentityServerStandIn;
import com.dralenia.util.kson.KSONStringMapable;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.regex.Pattern;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The program wired by PeigApplication.run with --gui=NOGUI, in this JVM, against
 * the identity-server stand-in. A link runs without any dialog.
 */
class ProgramNoGuiTest {

    static Path tmp;
    static File data;
    static File lock;
    static PeigApplication app;
    static IdentityServerStandIn aim;

    @BeforeAll
    static void start() throws Exception {
        tmp = Files.createTempDirectory("peig");
        data = tmp.resolve("data").toFile();
        lock = tmp.resolve("lock").toFile();
        aim = new IdentityServerStandIn(0, 120);
        app = startApp(data, lock);
    }

    /**
     * What main does before it starts the instance: the data dir is made, then run wires it all.
     */
    static PeigApplication startApp(File data, File lock, String... more) {
        DiskUtils.createDataDir(PeigApplication._InitBuildParams(data.getPath()).getDataPath());
        Configuration conf = new Configuration();
        conf.processParameter("--gui=NOGUI");
        conf.processParameter("--datadir=" + data);
        conf.processParameter("--lock=" + lock);
        for (String parameter : more) {
            conf.processParameter(parameter);
        }
        PeigApplication a = new PeigApplication(conf);
        a.run();
        return a;
    }

    @AfterAll
    static void stop() {
        aim.close();
    }

    private String uri(String authId, String bindingId) {
        return "dralenia://auth?authId=" + authId + "&bindingId=" + bindingId + "&r3Url=" + aim.getUrl();
    }

    @Test
    void interProcessCommands() {
        InterProcessUnix client = new InterProcessUnix(lock, null);
        assertEquals("ECHO", client.sendMessage("echo"));
        assertEquals("PEIG SAYS HELLO", client.sendMessage("hello"));
        assertEquals("OK", client.sendMessage("fg"));
        assertEquals("ok", client.sendMessage("not a command"));

        // the binding and its wait end OK: the return address with the auth id and a key
        String reply = client.sendMessage(uri("QUJD", "WFla"));
        assertTrue(reply.matches(Pattern.quote(aim.getUrl() + "/result?bindingId=WFla&status=OK&authId=QUJD&authKey=") + ".+"), reply);
    }

    @Test
    void replyOfMoreThan255BytesComesWhole() {
        InterProcessUnix client = new InterProcessUnix(lock, null);
        String bindingId = "WFlc".repeat(60);
        String reply = client.sendMessage(uri("QUJD", bindingId));
        assertTrue(reply.length() > 300, reply);
        assertTrue(reply.matches(Pattern.quote(aim.getUrl() + "/result?bindingId=" + bindingId + "&status=OK&authId=QUJD&authKey=") + ".+"), reply);
    }

    @Test
    void linkWithAParameterWithoutValueIsAnswered() {
        InterProcessUnix client = new InterProcessUnix(lock, null);
        String reply = assertTimeoutPreemptively(Duration.ofSeconds(30), () -> client.sendMessage(uri("QUJD", "WFld") + "&debug"));
        assertTrue(reply.startsWith(aim.getUrl() + "/result?bindingId=WFld&status=OK&authId=QUJD&authKey="), reply);
    }

    /**
     * A second instance on its own data and lock dirs. With --uri in NOGUI it takes no lock, opens
     * no store and starts no listener: it ends, as the program does, when the link's thread ends.
     */
    @Test
    void uriFromTheCommandLineWritesItsResult(@TempDir Path own) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ConsoleCapture.to(out);
        startApp(own.resolve("data").toFile(), own.resolve("lock").toFile(), "--uri=" + uri("QUJD", "WFlb"));
        long end = System.currentTimeMillis() + 20000;
        while (out.size() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        ConsoleCapture.to(System.out);
        assertTrue(out.toString().startsWith(aim.getUrl() + "/result?bindingId=WFlb&status=OK&authId=QUJD&authKey="), out.toString());
    }

    @Test
    void storeIsSavedAndReadBack() throws Exception {
        PeigStoreDisc disc = app.getDisc();
        File store = new File(disc.getPeigParams().getPeigFileFullName());
        app.activatePeig();
        assertTrue(store.isFile(), "switched on and synced to disc");
        app.deactivatePeig();
        PeigCoreStore coreStore = (PeigCoreStore) app.getPeigCoreEnv().getStore();
        // a restart reads the saved store back instead of starting empty
        assertTrue(coreStore.switchOn() >= 1);
        assertTrue(!coreStore.isFirstStart());
    }

    @Test
    void languageSettingAndBookmarksPersist() {
        app.getWebGui().processControlUrl(WebGuiPrototype.PEIG_DIRECTIVE + "?command=SET_LANGUAGE&VALUE=sk");
        assertTrue(PeigApplication.getPeigRes().getLangTable() == PeigApplication.getLangTables().getLangTable("sk"));
        assertEquals("Áno", PeigApplication.getPeigRes().get_yes());
        app.getWebGui().saveSettings();
        assertEquals("sk", app.createPrefs().getLanguage());

        PeigPersistenceFile persistence = app.getWebGui().getPeigPersistence();
        Bookmark b = new Bookmark();
        b.setId("b1");
        b.setUrl("https://example.org/");
        b.setDescription("Example");
        persistence.addBookmark(b);
        persistence.save();
        PeigPersistenceFile reread = new PeigPersistenceFilePC(app.getDisc());
        assertTrue(reread.getBookmarks().stream().anyMatch(x -> "https://example.org/".equals(x.getUrl())));
    }

    @Test
    void booleanArrayIsSavedAndReadBack() {
        MappedObject saved = new MappedObject();
        saved.add("flags", new boolean[] {true, false});
        KSONStringMapable text = new KSONStringMapable();
        text.unmap(saved);
        MappedObject read = new MappedObject();
        new KSONStringMapable(text.getString()).map(read);
        assertArrayEquals(new boolean[] {true, false}, read.getBooleanArray("flags"));
    }

    @Test
    void tokenIdentificationOfADirectory() {
        // on Linux the token names the file system kind only; the volume UUID comes from the detector
        assertEquals("FSSERIAL://", new String(DiskUtils.getTokenIdentification(data.getPath())));
        assertNotNull(PeigApplicationUSB.getVolumeUUID(data.getPath()));
    }

    @Test
    void pictureKeyboardBackupRestores() throws Exception {
        PeigStoreDisc disc = app.getDisc();
        ImageProcessorByte images = new ImageProcessorByte(disc.getPeigParams());
        PictureBoardModel board = new PictureBoardModel(images, 16, disc);
        board.create(null);
        board.setSecurityProfile(new PeigLocalSecurityProfile());
        for (int i = 0; i < board.getCount(); i++) {
            assertNotNull(board.getImageAt(i), "system picture " + i);
        }
        assertTrue(board.store());
        String id = board.getId();
        java.util.Set<String> pictures = pictures(board, images);

        PeigUserWorkflow workflow = (PeigUserWorkflow) app.getPeigCoreEnv().getIO();
        PeigLocalFactorBackupData backup = workflow.getLocalFactorBackupData(id);
        assertEquals(16, backup.getData().size());
        assertTrue(PictureBoardModel.delete(board, disc));
        assertTrue(!board.exists(id, disc), "a deleted board leaves no copy to load");

        assertTrue(workflow.setLocalFactorBackupData(backup));
        PictureBoardModel restored = new PictureBoardModel(images, 16, disc);
        assertTrue(restored.load(id));
        assertEquals(pictures, pictures(restored, images));
    }

    /**
     * A personal factor failed once, and again two days later: the second failure locks the factor
     * for the next bundle's delay from its own time (the default delay is an hour).
     */
    @Test
    void aLateFailureLocksFromItsOwnTime() throws Exception {
        PeigCoreSystemIO clock = PeigCoreSystemIO.getInstance();
        long[] now = {1000000000000L};
        PeigCoreSystemIO.setInstance(new PeigCoreSystemIO() {
            @Override
            public long getUtcCurrentTimeMillis() {
                return now[0];
            }
        });
        try {
            PeigLocalFactorTimeLock lock = new PeigLocalFactorTimeLock();
            Method fail = PeigLocalFactorTimeLock.class.getDeclaredMethod("setImplicitFailure");
            Method locked = PeigLocalFactorTimeLock.class.getDeclaredMethod("isLocked",
                    boolean.class, PeigLocalFactorBaseRecord.class, char[].class, char[].class, boolean.class);
            fail.setAccessible(true);
            locked.setAccessible(true);
            fail.invoke(lock);
            assertTrue((Boolean) locked.invoke(lock, false, null, null, null, false), "locked after the first failure");
            now[0] += 2 * 24 * 3600 * 1000L;
            fail.invoke(lock);
            assertTrue((Boolean) locked.invoke(lock, false, null, null, null, false), "locked after the late failure");
        } finally {
            PeigCoreSystemIO.setInstance(clock);
        }
    }

    /**
     * A re-init takes this AIM's provider off the personal factor, which then has none left: the
     * factor is removed, and its temporary record with it, so both lists stay aligned by position.
     */
    @Test
    void reinitRemovingTheLastProviderKeepsTheTemporaryRecordsAligned() throws Exception {
        PeigLocalFactorMain lf = new PeigLocalFactorMain(null, 0, 0, app.getPeigCoreEnv());
        PeigLocalFactorBaseRecord pf = new PeigLocalFactorBaseRecord();
        Method technology = PeigLocalFactorBaseRecord.class.getDeclaredMethod("setLocalFactorTechnologyIndex", LocalFactorTechnology.class);
        technology.setAccessible(true);
        technology.invoke(pf, LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_PICTURE_KEYBOARD);
        PeigLocalFactorProviderRecord sp = new PeigLocalFactorProviderRecord();
        sp.setSpid("SP1".toCharArray());
        pf.addSpRecord(sp, false);
        lf.getCurrentLfRecord().add(pf);
        lf.getCurrentTmpLfRecord().add(new PeigLocalFactorTemporaryBaseRecord());
        PeigCoreIdRecord aimId = new PeigCoreIdRecord();
        aimId.setSpid("SP1".toCharArray());

        Field reinit = PeigLocalFactorMain.class.getDeclaredField("lfReplicaInitResult");
        reinit.setAccessible(true);
        reinit.set(lf, PeigReturnCode.PEIG_RC_RLI);
        Field update = PeigLocalFactorMain.class.getDeclaredField("update");
        update.setAccessible(true);
        Method merge = PeigLocalFactorUpdate.class.getDeclaredMethod("checkReplicaMergeLf",
                PeigLocalFactorBaseRecord.class, PeigCoreIdRecord.class, PeigCoreEngine.class, byte[].class);
        merge.setAccessible(true);
        assertEquals(PeigReturnCode.PEIG_RC_NTD, merge.invoke(update.get(lf), new PeigLocalFactorBaseRecord(), aimId, null, null));
        assertEquals(lf.getCurrentLfRecord().size(), lf.getCurrentTmpLfRecord().size());
    }

    private static java.util.Set<String> pictures(PictureBoardModel board, ImageProcessorByte images) {
        java.util.Set<String> set = new java.util.HashSet<String>();
        for (int i = 0; i < board.getCount(); i++) {
            set.add(java.util.Base64.getEncoder().encodeToString(images.getImageData(board.getImageAt(i))));
        }
        return set;
    }
}
