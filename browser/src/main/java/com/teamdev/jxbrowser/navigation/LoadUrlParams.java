package com.teamdev.jxbrowser.navigation;

import static com.teamdev.jxbrowser.internal.util.Preconditions.checkNotNull;
import static com.teamdev.jxbrowser.internal.util.Preconditions.checkNotNullEmptyOrBlank;

import com.teamdev.jxbrowser.navigation.internal.rpc.LoadRequest;

/**
 * What to load: the URL, its referrer and extra request headers.
 */
public interface LoadUrlParams {

    static Builder newBuilder(String url) {
        checkNotNullEmptyOrBlank(url);
        return new Builder(url);
    }

    default String url() {
        return cast().getUrl();
    }

    default String referrer() {
        return cast().getReferrer();
    }

    private LoadRequest cast() {
        return (LoadRequest) this;
    }

    final class Builder {

        private final LoadRequest.Builder builder;

        private Builder(String url) {
            this.builder = LoadRequest.newBuilder().setUrl(url);
        }

        public Builder referrer(String referrer) {
            checkNotNull(referrer);
            builder.setReferrer(referrer);
            return this;
        }

        public Builder extraHeaders(String extraHeaders) {
            checkNotNull(extraHeaders);
            builder.setExtraHeaders(extraHeaders);
            return this;
        }

        public LoadUrlParams build() {
            return builder.build();
        }
    }
}
