package com.teamdev.jxbrowser.chromium.internal;

import java.util.List;
import java.util.Map;

/**
 * Reads the form fields, and the uploaded files, out of a request body of one content type.
 */
public interface PostDataParser {
    Map<String, List<String>> parseData(String postData);

    Map<String, List<String>> parseFiles(String postData, String uploadData);
}
