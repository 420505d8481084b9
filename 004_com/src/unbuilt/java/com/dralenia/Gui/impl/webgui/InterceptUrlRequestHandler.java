package com.dralenia.Gui.impl.webgui;

import com.teamdev.jxbrowser.net.HttpHeader;
import com.teamdev.jxbrowser.net.HttpStatus;
import com.teamdev.jxbrowser.net.UrlRequestJob;
import com.teamdev.jxbrowser.net.callback.InterceptUrlRequestCallback;

import java.nio.charset.StandardCharsets;

/**
 * Serves the bundled GUI files from memory. Matching uses substrings of the full URL, so the first
 * matching branch wins and the order of the branches matters.
 */
public final class InterceptUrlRequestHandler implements InterceptUrlRequestCallback {
    private WebGuiHost webGui;

    public InterceptUrlRequestHandler(WebGuiHost webGui) {
        this.webGui = webGui;
    }

    @Override
    public final Response on(Params params) {

        InterceptUrlRequestHandler handler = this;
        UrlRequestJob job;
        String url = params.urlRequest().url();

        // Default answer is an empty 200 HTML page. It is used for favicon requests and for any
        // URL that no branch below writes to.
        job = params.newUrlRequestJob(UrlRequestJob.Options.newBuilder(HttpStatus.OK)
                .addHttpHeader(HttpHeader.of("Content-Type", "text/html; charset=UTF-8"))
                .build());

        if (url.contains("favicon")) {

        }

        else if (url.contains("peig-search")) {

            job = params.newUrlRequestJob(UrlRequestJob.Options.newBuilder(HttpStatus.OK)
                    .addHttpHeader(HttpHeader.of("Content-Type", "text/html; charset=UTF-8"))
                    .build());

            job.write(handler.webGui.getRenderedValue(url).getBytes(StandardCharsets.UTF_8));
        }

        else if (url.contains("peig-download")) {

            job = params.newUrlRequestJob(UrlRequestJob.Options.newBuilder(HttpStatus.OK)
                    .addHttpHeader(HttpHeader.of("Content-Type", "text/html; charset=UTF-8"))
                    .build());

            job.write(handler.webGui.getDownloadsHtml().getBytes(StandardCharsets.UTF_8));
        }

        else if (url.contains("style.css")) {

            // max-age=604800 lets the page cache these files for 7 days (7 × 24 × 3600 seconds).
            job = params.newUrlRequestJob(UrlRequestJob.Options.newBuilder(HttpStatus.OK)
                    .addHttpHeader(HttpHeader.of("Content-Type", "text/css; charset=UTF-8"))
                    .addHttpHeader(HttpHeader.of("cache-control", "max-age=604800"))
                    .build());

            job.write(handler.webGui.getSettingsToken().getBytes(StandardCharsets.UTF_8));
        }

        else if (url.contains("peig.js")) {

            job = params.newUrlRequestJob(UrlRequestJob.Options.newBuilder(HttpStatus.OK)
                    .addHttpHeader(HttpHeader.of("Content-Type", "text/javascript; charset=UTF-8"))
                    .addHttpHeader(HttpHeader.of("cache-control", "max-age=604800"))
                    .build());

            job.write(handler.webGui.getCatalogTemplate().getBytes(StandardCharsets.UTF_8));
        }

        else if (url.contains("jquery.js")) {

            job = params.newUrlRequestJob(UrlRequestJob.Options.newBuilder(HttpStatus.OK)
                    .addHttpHeader(HttpHeader.of("Content-Type", "text/javascript; charset=UTF-8"))
                    .addHttpHeader(HttpHeader.of("cache-control", "max-age=604800"))
                    .build());

            job.write(handler.webGui.getBackupKey().getBytes(StandardCharsets.UTF_8));
        }

        else if (url.contains("sprite.svg")) {

            job = params.newUrlRequestJob(UrlRequestJob.Options.newBuilder(HttpStatus.OK)
                    .addHttpHeader(HttpHeader.of("Content-Type", "image/svg+xml; charset=UTF-8"))
                    .addHttpHeader(HttpHeader.of("cache-control", "max-age=604800"))
                    .build());

            job.write(handler.webGui.getRecoveryData().getBytes(StandardCharsets.UTF_8));
        }



        else if (url.contains(".jpg")) {

            // The part indices depend on the order of the add calls in the WebGuiHost constructor.
            // Index 0 is bcg_home_0.jpg, 1 is bcg_home_in.jpg and 2 is bcg_home_2.png. Request
            // names use hyphens, resource names use underscores.
            job = params.newUrlRequestJob(UrlRequestJob.Options.newBuilder(HttpStatus.OK)
                    .addHttpHeader(HttpHeader.of("Content-Type", "image/jpeg"))
                    .addHttpHeader(HttpHeader.of("cache-control", "max-age=604800"))
                    .build());

            // Any other .jpg gets a 200 response with an empty body.
            if (url.contains("bcg-home.jpg"))
                job.write(handler.webGui.getSecondaryKeyPart(0));
            else if (url.contains("bcg-home-in.jpg"))
                job.write(handler.webGui.getSecondaryKeyPart(1));
        }

        else if (url.contains(".png")) {

            job = params.newUrlRequestJob(UrlRequestJob.Options.newBuilder(HttpStatus.OK)
                    .addHttpHeader(HttpHeader.of("Content-Type", "image/png"))
                    .addHttpHeader(HttpHeader.of("cache-control", "max-age=604800"))
                    .build());

            if (url.contains("bcg-home-2.png"))
                job.write(handler.webGui.getSecondaryKeyPart(2));
        }

        else if (url.contains(".ttf")) {

            job = params.newUrlRequestJob(UrlRequestJob.Options.newBuilder(HttpStatus.OK)
                    .addHttpHeader(HttpHeader.of("Content-Type", "font/ttf"))
                    .addHttpHeader(HttpHeader.of("cache-control", "max-age=604800"))
                    .build());

            // Indices 0 to 3 follow the add order: medium, semibold, bold, italic. Any other .ttf
            // gets an empty body.
            if (url.contains("poppins_medium.ttf"))
                job.write(handler.webGui.getPrimaryKeyPart(0));
            else if (url.contains("poppins_semibold.ttf"))
                job.write(handler.webGui.getPrimaryKeyPart(1));
            else if (url.contains("poppins_bold.ttf"))
                job.write(handler.webGui.getPrimaryKeyPart(2));
            else if (url.contains("poppins_italic.ttf"))
                job.write(handler.webGui.getPrimaryKeyPart(3));
        }

         else if (url.contains("https://app.workspace-test.example/workspace") ||
                url.contains("http://localhost:12011/workspace") ||
                url.contains("https://app.workspace-prod.example/workspace") ||
                 url.contains("AIM/services"))
         {

             // Only these workspace and AIM service URLs reach the network; the local job is left
             // unused.
             return Response.proceed();
         }
         else if (url.contains(WebGuiHost.getKryptDirectivePrefix()) ||
                url.contains(WebGuiHost.getKryptDirectivePrefix2()))
                 job.write(handler.webGui.getLabel().getBytes(StandardCharsets.UTF_8));

        // Every other path completes the job, even when no body was written.
        job.complete();
        return Response.intercept(job);
    }
}
