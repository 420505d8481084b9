package com.wellemex.MtTest.StudentBrowser.Registry;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The settings file of the kiosk lock: a snapshot saved as SaveSettings writes it (the registry
 * reads behind SaveSettings and the writes of RestoreSettings need Windows) is found, loaded back
 * whole and deleted; an empty file counts as no snapshot; one that reset cannot read is kept.
 */
class RegistrySettingsManagerTest {

    @AfterEach
    void deleteFile() {
        RegistrySettingsManager.DeleteSettingsFile();
    }

    @Test
    void savedSnapshotIsFoundLoadedAndDeleted() throws Exception {
        ArrayList<RegistrySetting> snapshot = new ArrayList<RegistrySetting>();
        snapshot.add(new RegistrySetting("Software\\Policies\\System", "DisableTaskMgr", 0));
        snapshot.add(new RegistrySetting("Software\\Policies\\Explorer", "NoClose", false));
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(RegistrySettingsManager.file))) {
            out.writeObject(snapshot);
        }
        assertTrue(RegistrySettingsManager.SettingsFileExists());

        List<RegistrySetting> loaded = RegistrySettingsManager.LoadSettings();
        assertEquals(2, loaded.size());
        assertEquals("DisableTaskMgr", loaded.get(0).keyName);
        assertEquals(0, loaded.get(0).keyData);
        assertTrue(loaded.get(0).existsInRegistry);
        assertFalse(loaded.get(1).existsInRegistry);
        assertEquals(-1, loaded.get(1).keyData);

        RegistrySettingsManager.DeleteSettingsFile();
        assertFalse(RegistrySettingsManager.SettingsFileExists());
    }

    @Test
    void resetKeepsASnapshotItCannotRead() throws Exception {
        ArrayList<RegistrySetting> snapshot = new ArrayList<RegistrySetting>();
        snapshot.add(new RegistrySetting("Software\\Policies\\System", "DisableTaskMgr", 0));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(snapshot);
        }
        byte[] whole = bytes.toByteArray();
        try (FileOutputStream out = new FileOutputStream(RegistrySettingsManager.file)) {
            out.write(whole, 0, whole.length / 2);
        }

        RegistrySettingsManager.ResetCtrlAltDelFunctions();
        assertTrue(RegistrySettingsManager.SettingsFileExists());
    }

    @Test
    void emptyFileIsNoSnapshot() throws Exception {
        new FileOutputStream(RegistrySettingsManager.file).close();
        assertTrue(RegistrySettingsManager.file.exists());
        assertFalse(RegistrySettingsManager.SettingsFileExists());
    }
}
