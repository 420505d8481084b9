/*
 * Wraps one PeigCoreIdRecord under the key memRecord, so that each entry of the PeigSaveLoad item
 * list maps as its own object.
 */
package com.dralenia.env;

import com.dralenia.mapping.Mapable;
import com.dralenia.mapping.MappedObject;
import com.dralenia.peig_core.PeigCoreIdRecord;

public class PeigSaveLoadItem implements Mapable {

    public PeigCoreIdRecord memRecord;

    @Override
    public void map(MappedObject mappedObject) {
        mappedObject.add("memRecord", memRecord);
    }

    @Override
    public void unmap(MappedObject mappedObject) {
        // If the key is absent, the current record is kept as the default.
        memRecord = mappedObject.getObject("memRecord", PeigCoreIdRecord.class, memRecord);
    }

}
