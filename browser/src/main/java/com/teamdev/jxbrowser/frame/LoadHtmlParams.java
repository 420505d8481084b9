package com.teamdev.jxbrowser.frame;

import static com.teamdev.jxbrowser.internal.util.Preconditions.checkNotNull;

import com.teamdev.jxbrowser.frame.internal.rpc.LoadHtmlRequest;

/**
 * What HTML to load into a frame, and the URL it is taken to come from.
 */
public interface LoadHtmlParams {

    static Builder newBuilder(String html) {
        checkNotNull(html);
        return new Builder(html);
    }

    default String html() {
        return cast().getHtml();
    }

    default String baseUrl() {
        return cast().getBaseUrl();
    }

    private LoadHtmlRequest cast() {
        return (LoadHtmlRequest) this;
    }

    final class Builder {

        private final LoadHtmlRequest.Builder builder;

        private Builder(String html) {
            this.builder = LoadHtmlRequest.newBuilder().setHtml(html);
        }

        public Builder baseUrl(String baseUrl) {
            checkNotNull(baseUrl);
            builder.setBaseUrl(baseUrl);
            return this;
        }

        public LoadHtmlParams build() {
            return builder.build();
        }
    }
}
