/*
 * Holds one process-wide PlatformContext; getInstance returns null until setInstance runs, and
 * StoreSession reads timestamps from it.
 */
package com.dralenia.convert;

public abstract class PlatformContext {
   private static PlatformContext instance;

   public static PlatformContext getInstance() {
      return instance;
   }

   public static void setInstance(PlatformContext instance) {
      PlatformContext.instance = instance;
   }

   public abstract long getTimestamp();
}
