/*
 * Saves these settings by serializing the object to text and writing it to the settings file
 * through the disc's secure write; nothing is saved while disc is null.
 */
package com.dralenia.peig.tools;

import com.dralenia.env.Prefs;
import com.dralenia.util.serial.Serializer;

public class PrefsPC extends Prefs {

    /**
     * Save settings in file secure storeFull
     */
    @Override
    public void saveSettings() {
        if (disc == null) {
            return;
        }
        final String data = Serializer.serialize(this);
        disc.secureWriteTxtFile(disc.getPeigParams().getPeigNewSettingsFileFullName(), data);
    }
}
