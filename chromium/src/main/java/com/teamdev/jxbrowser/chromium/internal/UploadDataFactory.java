/*
 * Turns a raw request body and its Content-Type value into a typed UploadData object. Values that
 * match no known type keep the raw bytes. URL-encoded and multipart bodies are decoded as UTF-8
 * and parsed into key/value maps by a parser chosen from the same header, and multipart also
 * parses files. Plain text, and a null header, which yields no type, end up as TextData.
 */
package com.teamdev.jxbrowser.chromium.internal;

import com.teamdev.jxbrowser.chromium.BytesData;
import com.teamdev.jxbrowser.chromium.FormData;
import com.teamdev.jxbrowser.chromium.MultipartFormData;
import com.teamdev.jxbrowser.chromium.TextData;
import com.teamdev.jxbrowser.chromium.UploadData;
import com.teamdev.jxbrowser.chromium.UploadDataType;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

public final class UploadDataFactory {

    public static UploadData create(String contentType, byte[] postData, String fileList)
            throws UnsupportedEncodingException {
        UploadDataType type = UploadDataUtils.getDataTypeFromHeader(contentType);
        if (type == UploadDataType.BYTES) {
            return new BytesData(postData);
        } else {
            String dataString = new String(postData, "UTF-8");
            if (type == UploadDataType.FORM_URL_ENCODED) {
                PostDataParser parser = PostDataParserCreator.create(contentType);
                return new FormData(parser.parseData(dataString));
            } else if (type == UploadDataType.MULTIPART_FORM_DATA) {
                PostDataParser parser = PostDataParserCreator.create(contentType);
                Map<String, List<String>> data = parser.parseData(dataString);
                Map<String, List<String>> files = parser.parseFiles(dataString, fileList);
                return new MultipartFormData(data, files);
            }
        }

        return new TextData(new String(postData, "UTF-8"));
    }
}
