/*
 * Picks an UploadDataBuilder for the requested body type and makes the Content-Type header agree
 * with it, changing the header only when the type detected from it differs from the requested one.
 * For multipart, the boundary is reused when the header is already multipart; otherwise a new
 * boundary is generated and written into the header, so builder and header share one boundary. Any
 * other type gets a null builder and a text/plain header when the types differ.
 */
package com.teamdev.jxbrowser.chromium.internal;

import com.teamdev.jxbrowser.chromium.HttpHeadersEx;
import com.teamdev.jxbrowser.chromium.UploadDataType;

public class UploadDataBuilderCreator {

    public static UploadDataBuilder create(UploadDataType dataType, HttpHeadersEx httpHeaders) {

        UploadDataBuilder builder = null;
        String headerString = httpHeaders.getHeader("Content-Type");
        UploadDataType headerType = UploadDataUtils.getDataTypeFromHeader(headerString);
        if (dataType == UploadDataType.MULTIPART_FORM_DATA) {
            String boundary;
            if (headerType == dataType) {
                boundary = UploadDataUtils.getBoundaryFromContentHeader(headerString);
            } else {
                boundary = UploadDataUtils.generateUniqueBoundary();
                String cType = "multipart/form-data; boundary=" + boundary;
                httpHeaders.setHeader("Content-Type", cType);
            }
            builder = new MultipartFormDataBuilder(boundary);
        } else if (dataType == UploadDataType.FORM_URL_ENCODED) {
            if (headerType != dataType) {
                httpHeaders.setHeader("Content-Type",
                        "application/x-www-form-urlencoded");
            }
            builder = new URLEncodedBuilder();
        } else {
            if (headerType != dataType) {
                httpHeaders.setHeader("Content-Type",
                        "text/plain");
            }
        }

        return builder;
    }
}
