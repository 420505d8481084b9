/*
 * Header written ahead of the saved store data. It carries the memory version, the hash of the
 * data and the GLOBAL_ACU bytes from the EntropySeed shared preferences.
 */
package com.dralenia.env;

import com.dralenia.mapping.Mapable;
import com.dralenia.mapping.MappedObject;
import com.dralenia.security.provider.crypto.EntropySeed;

public class PeigSaveLoadInfo implements Mapable {

    private String version;
    private byte[] hash;
    private byte[] global_acu;

    public PeigSaveLoadInfo(){
    }
    /**
     * The hash array is stored as given, without copying.
     */
    public PeigSaveLoadInfo(String versionID, byte[] signedHash){
        version = versionID;
        hash = signedHash;
    }
    
    @Override
    public void map(MappedObject mappedObject) {
        // The GLOBAL_ACU bytes are read fresh from the shared preferences on every map, not taken
        // from the field.
        global_acu = EntropySeed.getInstance().getSharedPreferences().getBytes("GLOBAL_ACU", null);

        mappedObject.add("version", version);
        mappedObject.add("hash", hash);
        mappedObject.add("globalacu", global_acu);
    }

    @Override
    public void unmap(MappedObject mappedObject) {
        version = mappedObject.getString("version", version);
        hash = mappedObject.getByteArray("hash", hash);
        global_acu = mappedObject.getByteArray("globalacu", global_acu);
        // Writes the bytes back into the shared preferences only when the data contained them.
        if (global_acu != null)
            EntropySeed.getInstance().getSharedPreferences().putBytes("GLOBAL_ACU", global_acu);
    }

    public String getVersion() {
        return version;
    }

    public byte[] getHash() {
        return hash;
    }
    
    
}
