/*
 * Resolves persistence file names by appending them directly to the data path from the disc's
 * build parameters.
 */
package com.dralenia.env;

import com.dralenia.peig.persistence.PeigPersistenceFile;

public class PeigPersistenceFilePC extends PeigPersistenceFile
{

    public PeigPersistenceFilePC(PeigStoreDisc disc)
    {
        super(disc);
    }

    @Override
    public String convertPath(String filename)
    {
        return disc.getPeigParams().getDataPath() + filename;
    }
}
