/*
 * Serves the GUI's own pages and static assets from memory instead of the network. Each
 * intercepted request gets a synthesized 200 response whose body comes from WebGuiPC, chosen by
 * substring tests on the URL. Only the listed workspace and service addresses go through to the
 * network. Every other URL, including unmatched ones, gets a completed response, which is empty
 * when no branch writes a body. Branches are tested in order and the first match wins, so a URL
 * that matches two patterns takes the earlier branch.
 */
package com.dralenia.Gui.impl.webgui;

import com.teamdev.jxbrowser.net.HttpHeader;
import com.teamdev.jxbrowser.net.HttpStatus;
import com.teamdev.jxbrowser.net.UrlRequestJob;
import com.teamdev.jxbrowser.net.callback.InterceptUrlRequestCallback;

import java.nio.charset.StandardCharsets;

public class ControlNavigationInterceptor implements InterceptUrlRequestCallback {

    private WebGuiPC webGui;
    public ControlNavigationInterceptor(WebGuiPC x){
        webGui = x;
    }

    @Override
    public Response on(Params params) {
        String url = params.urlRequest().url();

        // This default job, with status 200 and an HTML content type, is used as is for favicon
        // requests, directive URLs and URLs no branch matches, so the last of these get an empty
        // HTML body.
        HttpStatus status = HttpStatus.OK;
        UrlRequestJob.Options options = UrlRequestJob.Options.newBuilder(status)
                .addHttpHeader(HttpHeader.of("Content-Type", "text/html; charset=UTF-8"))
                .build();

        UrlRequestJob job = params.newUrlRequestJob(options);


        if(url.contains("favicon")) {
            // answered with an empty response
        }else if(url.contains("peig-search")){
            options = UrlRequestJob.Options.newBuilder(status)
                    .addHttpHeader(HttpHeader.of("Content-Type", "text/html; charset=UTF-8"))
                    .build();

            job = params.newUrlRequestJob(options);
            job.write(webGui.htmlMainSearch(url).getBytes(StandardCharsets.UTF_8));

        }else if(url.contains("peig-download")){
            options = UrlRequestJob.Options.newBuilder(status)
                    .addHttpHeader(HttpHeader.of("Content-Type", "text/html; charset=UTF-8"))
                    .build();

            job = params.newUrlRequestJob(options);
            job.write(webGui.htmlDownloads().getBytes(StandardCharsets.UTF_8));

        }else if(url.contains("style.css")){
            // Static assets carry a max-age of 604800 seconds, seven days, so the browser may
            // reuse them without asking again; the generated search and download pages carry no
            // cache header.
            options = UrlRequestJob.Options.newBuilder(status)
                    .addHttpHeader(HttpHeader.of("Content-Type", "text/css; charset=UTF-8"))
                    .addHttpHeader(HttpHeader.of("cache-control", "max-age=604800"))
                    .build();

            job = params.newUrlRequestJob(options);
            job.write(webGui.getFileCss().getBytes(StandardCharsets.UTF_8));

        }else if(url.contains("peig.js")){
            options = UrlRequestJob.Options.newBuilder(status)
                    .addHttpHeader(HttpHeader.of("Content-Type", "text/javascript; charset=UTF-8"))
                    .addHttpHeader(HttpHeader.of("cache-control", "max-age=604800"))
                    .build();

            job = params.newUrlRequestJob(options);
            job.write(webGui.getFileJs().getBytes(StandardCharsets.UTF_8));

        }else if(url.contains("jquery.js")){
            options = UrlRequestJob.Options.newBuilder(status)
                    .addHttpHeader(HttpHeader.of("Content-Type", "text/javascript; charset=UTF-8"))
                    .addHttpHeader(HttpHeader.of("cache-control", "max-age=604800"))
                    .build();

            job = params.newUrlRequestJob(options);
            job.write(webGui.getFilejQuery().getBytes(StandardCharsets.UTF_8));

        }else if(url.contains("sprite.svg")){
            options = UrlRequestJob.Options.newBuilder(status)
                    .addHttpHeader(HttpHeader.of("Content-Type", "image/svg+xml; charset=UTF-8"))
                    .addHttpHeader(HttpHeader.of("cache-control", "max-age=604800"))
                    .build();

            job = params.newUrlRequestJob(options);
            job.write(webGui.getFileSprite().getBytes(StandardCharsets.UTF_8));

        }else if(url.contains(".jpg")){
            options = UrlRequestJob.Options.newBuilder(status)
                    .addHttpHeader(HttpHeader.of("Content-Type", "image/jpeg"))
                    .addHttpHeader(HttpHeader.of("cache-control", "max-age=604800"))
                    .build();

            job = params.newUrlRequestJob(options);

            // Images are fetched by index: 0 for bcg-home.jpg, 1 for bcg-home-in.jpg, 2 for
            // bcg-home-2.png. The bcg-home.jpg test does not match bcg-home-in.jpg, because the
            // text after bcg-home differs. Any other .jpg or .png gets an empty body of that image
            // type.
            if(url.contains("bcg-home.jpg")){
                job.write(webGui.getFileImg(0));

            }else if(url.contains("bcg-home-in.jpg")){
                job.write(webGui.getFileImg(1));
            }

        }else if(url.contains(".png")){
            options = UrlRequestJob.Options.newBuilder(status)
                    .addHttpHeader(HttpHeader.of("Content-Type", "image/png"))
                    .addHttpHeader(HttpHeader.of("cache-control", "max-age=604800"))
                    .build();

            job = params.newUrlRequestJob(options);

            if(url.contains("bcg-home-2.png")){
                job.write(webGui.getFileImg(2));

            }

        }else if(url.contains(".ttf")){
            options = UrlRequestJob.Options.newBuilder(status)
                    .addHttpHeader(HttpHeader.of("Content-Type", "font/ttf"))
                    .addHttpHeader(HttpHeader.of("cache-control", "max-age=604800"))
                    .build();

            job = params.newUrlRequestJob(options);

            // Fonts map to indexes 0 to 3 in the order medium, semibold, bold, italic; an unlisted
            // .ttf gets an empty font/ttf body.
            if(url.contains("poppins_medium.ttf")) {
                job.write(webGui.getFileFont(0));

            }else if(url.contains("poppins_semibold.ttf")){
                job.write(webGui.getFileFont(1));

            }else if(url.contains("poppins_bold.ttf")){
                job.write(webGui.getFileFont(2));

            }else if(url.contains("poppins_italic.ttf")){
                job.write(webGui.getFileFont(3));

            }

        }else if(url.contains("https://portal.staging.example/workspace") || url.contains("http://localhost:12011/workspace") ||
                url.contains("https://portal.production.example/workspace") || url.contains("AIM/services")){
            return Response.proceed();

        }else if(url.contains(webGui.getPeigDirective()) || url.contains(webGui.getPeigDirective2())) {

            job.write(webGui.renderScreen().getBytes(StandardCharsets.UTF_8));
        }
        // Closes whichever job the matched branch left in place, including one never written to,
        // before it is handed back to the browser.
        job.complete();

        return Response.intercept(job);
    }
}
