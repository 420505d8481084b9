/*
 * Static helpers that store a Mapable as serialized text through the disc's verified write, and
 * load it back by deserializing the file. Loading returns null when the file does not exist.
 */
package com.dralenia.env;

import com.dralenia.mapping.Mapable;
import com.dralenia.util.serial.Serializer;

public class PeigStoreUtils {

    public static boolean store(String fileName, Mapable objectToStore, PeigStoreDisc disc) {
        String s = Serializer.serialize(objectToStore);
        // True only when the verified write reports 1.
        return disc.secureWriteTxtFile(fileName, s) == 1;
    }

    public static <T> T load(String fileName, Class<T> objectClass, PeigStoreDisc disc) {
        if (disc.ExistsFile(fileName)) {
            String sP = disc.readTxtFile(fileName);
            return Serializer.deserialize(sP, objectClass);
        } else {
            return null;
        }
    }

    public static boolean exists(String fileName, PeigStoreDisc disc) {
        return disc.ExistsFile(fileName);
    }

    public static boolean delete(String fileName, PeigStoreDisc disc) {
        return disc.deleteFile(fileName);
    }
    
}
