package com.teamdev.jxbrowser.frame;

import static com.teamdev.jxbrowser.internal.util.Preconditions.checkNotNull;
import static com.teamdev.jxbrowser.internal.util.Preconditions.checkNotNullEmptyOrBlank;

import com.teamdev.jxbrowser.frame.internal.rpc.LoadDataRequest;

/**
 * What data to load into a frame, with its MIME type.
 */
public interface LoadDataParams {

    static Builder newBuilder(String data, String mimeType) {
        checkNotNull(data);
        checkNotNullEmptyOrBlank(mimeType);
        return new Builder(data, mimeType);
    }

    default String data() {
        return cast().getData();
    }

    default String mimeType() {
        return cast().getMimeType();
    }

    private LoadDataRequest cast() {
        return (LoadDataRequest) this;
    }

    final class Builder {

        private final LoadDataRequest.Builder builder;

        private Builder(String data, String mimeType) {
            this.builder = LoadDataRequest.newBuilder().setData(data).setMimeType(mimeType);
        }

        public Builder textEncoding(String textEncoding) {
            checkNotNull(textEncoding);
            builder.setTextEncoding(textEncoding);
            return this;
        }

        public Builder baseUrl(String baseUrl) {
            checkNotNull(baseUrl);
            builder.setBaseUrl(baseUrl);
            return this;
        }

        public LoadDataParams build() {
            return builder.build();
        }
    }
}
