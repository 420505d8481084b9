package com.teamdev.jxbrowser.net.callback;

import static com.teamdev.jxbrowser.internal.rpc.ProtobufUtil.empty;
import static com.teamdev.jxbrowser.internal.util.Preconditions.checkNotNull;

import com.teamdev.jxbrowser.internal.rpc.UrlRequestJobId;
import com.teamdev.jxbrowser.net.UrlRequest;
import com.teamdev.jxbrowser.net.UrlRequestJob;
import com.teamdev.jxbrowser.net.internal.NetworkImpl;
import com.teamdev.jxbrowser.net.internal.rpc.InterceptRequest;

/**
 * Asked for each request of a scheme that an engine intercepts (see the engine options), to
 * answer it from Java.
 */
public interface InterceptUrlRequestCallback
        extends NetworkSyncCallback<InterceptUrlRequestCallback.Params, InterceptUrlRequestCallback.Response> {

    interface Params {

        /**
         * The request.
         */
        default UrlRequest urlRequest() {
            return ((InterceptRequest.Request) this).getUrlRequest();
        }

        /**
         * Creates the job that answers the request with the given status and headers; the answer's
         * body is then written to the job.
         */
        default UrlRequestJob newUrlRequestJob(UrlRequestJob.Options options) {
            return NetworkImpl.newUrlRequestJob(urlRequest(), options);
        }
    }

    interface Response {

        /**
         * The request goes on to the network.
         */
        static Response proceed() {
            return InterceptRequest.Response.newBuilder().setContinue(empty()).build();
        }

        /**
         * The request is answered by {@code job}.
         */
        static Response intercept(UrlRequestJob job) {
            checkNotNull(job);
            return InterceptRequest.Response.newBuilder().setInterceptWith((UrlRequestJobId) job.id()).build();
        }
    }
}
