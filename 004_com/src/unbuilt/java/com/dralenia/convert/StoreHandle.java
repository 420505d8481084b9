/*
 * Adapts an AbstractStorage to BrowserStore without adding behaviour.
 */
package com.dralenia.convert;

import com.dralenia.data.BrowserStore;

public final class StoreHandle extends BrowserStore {
   public StoreHandle(AbstractStorage storage) {
      super(storage);
   }
}
