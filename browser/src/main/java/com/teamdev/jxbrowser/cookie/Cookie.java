package com.teamdev.jxbrowser.cookie;

import com.teamdev.jxbrowser.internal.util.Preconditions;
import com.teamdev.jxbrowser.time.Timestamp;

/**
 * An HTTP cookie.
 */
public interface Cookie {

    /**
     * Creates a new builder.
     *
     * @return a new builder
     */
    static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Obtains the name of the cookie.
     *
     * @return the name of the cookie
     */
    default String name() {
        // Every accessor casts this to the internal rpc Cookie class. Only instances of that
        // class, such as those returned by build(), work. Any other implementation of this
        // interface throws ClassCastException.
        return ((com.teamdev.jxbrowser.cookie.internal.rpc.Cookie) this).getName();
    }

    /**
     * Obtains the value of the cookie.
     *
     * @return the value of the cookie
     */
    default String value() {
        return ((com.teamdev.jxbrowser.cookie.internal.rpc.Cookie) this).getValue();
    }

    /**
     * Obtains the domain of the cookie.
     *
     * @return the domain of the cookie
     */
    default String domain() {
        return ((com.teamdev.jxbrowser.cookie.internal.rpc.Cookie) this).getDomain();
    }

    /**
     * Obtains the path of the cookie.
     *
     * @return the path of the cookie
     */
    default String path() {
        return ((com.teamdev.jxbrowser.cookie.internal.rpc.Cookie) this).getPath();
    }

    /**
     * Checks whether the cookie is secure.
     *
     * @return {@code true} if the cookie is secure, {@code false} otherwise
     */
    default boolean isSecure() {
        return ((com.teamdev.jxbrowser.cookie.internal.rpc.Cookie) this).getSecure();
    }

    /**
     * Checks if the cookie was written with the {@code HttpOnly} flag.
     * <p>
     * If {@code HttpOnly} option is set, the cookie will be ignored by clients
     * other than HTTP requests. For example, requests from JavaScript.
     *
     * @return true if cookie should be used for HTTP requests only, false otherwise
     */
    default boolean isHttpOnly() {
        return ((com.teamdev.jxbrowser.cookie.internal.rpc.Cookie) this).getHttpOnly();
    }

    /**
     * Obtains the time when the cookie was created.
     *
     * @return the time when the cookie was created
     */
    default Timestamp creationTime() {
        return ((com.teamdev.jxbrowser.cookie.internal.rpc.Cookie) this).getCreationTime();
    }

    /**
     * Obtains the time when the cookie expires.
     *
     * @return the time when the cookie expires
     */
    default Timestamp expirationTime() {
        return ((com.teamdev.jxbrowser.cookie.internal.rpc.Cookie) this).getExpirationTime();
    }

    /**
     * The builder which is used to construct a cookie.
     */
    final class Builder {

        private final com.teamdev.jxbrowser.cookie.internal.rpc.Cookie.Builder builder =
                com.teamdev.jxbrowser.cookie.internal.rpc.Cookie.newBuilder();

        private Builder() {
        }

        public Builder name(String name) {
            // Nulls are rejected up front rather than being passed on to the internal message
            // builder.
            Preconditions.checkNotNull(name);
            builder.setName(name);
            return this;
        }

        public Builder value(String value) {
            Preconditions.checkNotNull(value);
            builder.setValue(value);
            return this;
        }

        public Builder domain(String domain) {
            Preconditions.checkNotNull(domain);
            builder.setDomain(domain);
            return this;
        }

        public Builder path(String path) {
            Preconditions.checkNotNull(path);
            builder.setPath(path);
            return this;
        }

        /**
         * Primitive flags need no null check and may be set in any order or not at all.
         */
        public Builder secure(boolean secure) {
            builder.setSecure(secure);
            return this;
        }

        public Builder httpOnly(boolean httpOnly) {
            builder.setHttpOnly(httpOnly);
            return this;
        }

        public Builder creationTime(Timestamp creationTime) {
            Preconditions.checkNotNull(creationTime);
            // The cast accepts only Timestamp instances of the internal rpc class. Any other
            // Timestamp implementation throws ClassCastException.
            builder.setCreationTime((com.teamdev.jxbrowser.time.internal.rpc.Timestamp) creationTime);
            return this;
        }

        public Builder expirationTime(Timestamp expirationTime) {
            Preconditions.checkNotNull(expirationTime);
            builder.setExpirationTime((com.teamdev.jxbrowser.time.internal.rpc.Timestamp) expirationTime);
            return this;
        }

        public Cookie build() {
            // build() checks nothing, so a builder with no setters called still yields a cookie.
            // The internal message implements Cookie and is returned as is. Calling build() again
            // after more setter calls gives a cookie with the updated fields.
            return builder.build();
        }
    }
}
