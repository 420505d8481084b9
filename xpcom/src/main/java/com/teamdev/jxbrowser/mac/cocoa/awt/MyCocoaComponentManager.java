/*
 * Holds the one shared, eagerly created registry that every MyCocoaComponent uses to record and
 * order its view for each window.
 */
package com.teamdev.jxbrowser.mac.cocoa.awt;

public final class MyCocoaComponentManager extends ComponentsOrderManager<MyCocoaComponent> {
    private static final MyCocoaComponentManager INSTANCE = new MyCocoaComponentManager();

    public static MyCocoaComponentManager getInstance() {
        return INSTANCE;
    }

    private MyCocoaComponentManager() {
    }
}
