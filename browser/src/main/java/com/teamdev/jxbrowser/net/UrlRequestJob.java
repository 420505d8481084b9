package com.teamdev.jxbrowser.net;

import static com.teamdev.jxbrowser.internal.util.Preconditions.checkNotNull;

import com.teamdev.jxbrowser.net.internal.rpc.UrlRequestJobOptions;
import java.util.Collections;
import java.util.List;

/**
 * A job that answers an intercepted request from Java: the status and headers given at its
 * creation, then the body.
 */
public interface UrlRequestJob {

    /**
     * The id of this job in the engine.
     */
    Id id();

    /**
     * Writes the next bytes of the response body.
     */
    void write(byte[] bytes);

    /**
     * Completes the response.
     */
    void complete();

    /**
     * Fails the request.
     */
    void fail();

    /**
     * The id of a job.
     */
    interface Id {

        default String uuid() {
            return ((com.teamdev.jxbrowser.internal.rpc.UrlRequestJobId) this).getUuid();
        }
    }

    /**
     * The status and the headers of the response of a job.
     */
    interface Options {

        static Builder newBuilder(HttpStatus status) {
            checkNotNull(status);
            return new Builder(status);
        }

        default int httpStatus() {
            return cast().getHttpStatus();
        }

        default List<HttpHeader> httpHeaders() {
            return Collections.unmodifiableList(cast().getHttpHeaderList());
        }

        private UrlRequestJobOptions cast() {
            return (UrlRequestJobOptions) this;
        }

        final class Builder {

            private final UrlRequestJobOptions.Builder builder;

            private Builder(HttpStatus status) {
                this.builder = UrlRequestJobOptions.newBuilder().setHttpStatus(status.code());
            }

            public Builder addHttpHeader(HttpHeader header) {
                checkNotNull(header);
                builder.addHttpHeader((com.teamdev.jxbrowser.net.internal.rpc.HttpHeader) header);
                return this;
            }

            public Options build() {
                return builder.build();
            }
        }
    }
}
