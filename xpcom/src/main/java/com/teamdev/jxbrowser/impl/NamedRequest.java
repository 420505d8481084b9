/*
 * Minimal nsIRequest that carries only a fixed name: getName returns it, every other getter
 * returns 0, null or false, and the control and setter methods do nothing, so only the name can be
 * compared.
 */
package com.teamdev.jxbrowser.impl;

import org.mozilla.interfaces.nsILoadGroup;
import org.mozilla.interfaces.nsIRequest;
import org.mozilla.interfaces.nsISupports;
import org.mozilla.xpcom.Mozilla;

final class NamedRequest implements nsIRequest {

        /**
         * Fixed at construction and returned as given, including null.
         */
        private final String name;
        public NamedRequest(String aName) {
            name = aName;
        }

        // nsIRequest stubs.
        public void cancel(long status) {
        }

        public long getLoadFlags() {
            return 0;
        }

        public nsILoadGroup getLoadGroup() {
            return null;
        }

        public String getName() {
            return name;
        }

        public long getStatus() {
            return 0;
        }

        public boolean isPending() {
            return false;
        }

        public void resume() {
        }

        public void setLoadFlags(long aLoadFlags) {
        }

        public void setLoadGroup(nsILoadGroup aLoadGroup) {
        }

        public void suspend() {
        }

        /**
         * Interface lookups are delegated to Mozilla.queryInterface on this object.
         */
        public nsISupports queryInterface(String aIID) {
            return Mozilla.queryInterface(this, aIID);
        }
    }
