/*
 * Splits multipart/form-data text into parts at the boundary and collects field values by name.
 * parseData keeps the body of each non-file part. parseFiles pairs each file part, in order, with
 * the next ';'-separated entry of uploadData. Both walk the text the same way: take the first
 * part, remove it from the text and take the next. They stop when only the closing marker remains,
 * and return an empty map if the text runs out before it.
 */
package com.teamdev.jxbrowser.chromium.internal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

/**
 * The parser that parses the multipart/form-data post data.
 */
public class MultipartFormDataParser implements PostDataParser {
  private final String closingBoundary;
  private final String boundary;


  public MultipartFormDataParser(String boundary) {
    this.boundary = boundary;
    // The closing marker is the boundary plus "--" and CRLF, and it must be exactly what remains
    // of the text for parsing to finish normally.
    closingBoundary = boundary + "--" + "\r\n";
  }

  @Override
  public Map<String, List<String>> parseData(String postData) {
    Map<String, List<String>> result = new HashMap<String, List<String>>();

    String part = extractPart(postData);
    while (part != null) {
      String fieldName = getFieldName(part);
      // Parts without a name are skipped here but are still removed from the text below.
      if (!isFilePart(part) && !fieldName.isEmpty()) {
        String value = "";
        int indexOf = part.indexOf("\r\n\r\n");
        if (indexOf != -1) {
          // The value is everything after the first blank line without its trailing CRLF, so
          // "a\r\nb\r\n" becomes "a\r\nb".
          value = part.substring(indexOf + "\r\n\r\n".length()).replaceFirst("\r\n\\z", "");
        }
        List<String> values = result.get(fieldName);
        // Arrays.asList gives a fixed-size list, so a repeated name copies its values into an
        // ArrayList before adding; two "a" parts holding 1 and 2 give [1, 2].
        if (values != null) {
          List<String> modifiedValues = new ArrayList<String>(values);
          modifiedValues.add(value);
          result.put(fieldName, modifiedValues);
        } else {
          result.put(fieldName, Arrays.asList(value));
        }
      }
      // Pattern.quote makes the part match literally. Because extractPart takes the part from the
      // start of the text, the first match is the part just read.
      postData = postData.replaceFirst(Pattern.quote(part), "");
      part = extractPart(postData);
      if (part != null && part.equals(closingBoundary)) {
        break;
      }
      // Text that ends without the closing marker discards all values collected so far.
      if (part == null) {
        // no more boundaries
        result.clear();
        break;
      }
    }
    return result;
  }

  @Override
  public Map<String, List<String>> parseFiles(String postData, String uploadData) {
    Map<String, List<String>> result = new HashMap<String, List<String>>();

    StringTokenizer filesTokenizer = new StringTokenizer(uploadData, ";");
    String part = extractPart(postData);
    while (part != null) {
      String fieldName = getFieldName(part);
      if (isFilePart(part)) {
        String value = "";
        // A token is consumed for every file part, named or not, so an unnamed part still uses up
        // its upload entry; when entries run out, later file parts get "".
        if (filesTokenizer.hasMoreTokens()) {
          value = filesTokenizer.nextToken();
        }
        if (!fieldName.isEmpty()) {
          List<String> values = result.get(fieldName);
          if (values != null) {
            List<String> modifiedValues = new ArrayList<String>(values);
            modifiedValues.add(value);
            result.put(fieldName, modifiedValues);
          } else {
            result.put(fieldName, Arrays.asList(value));
          }
        }
      }
      postData = postData.replaceFirst(Pattern.quote(part), "");
      part = extractPart(postData);
      if (part != null && part.equals(closingBoundary)) {
        break;
      }
      if (part == null) {
        // no more boundaries
        result.clear();
        break;
      }
    }
    return result;
  }

  private String extractPart(String postData) {
    String part = null;
    // The search starts one boundary length in, skipping the boundary that opens the text, so the
    // part runs from that opening boundary up to the next one. With boundary "--X" and text
    // "--X\r\n...name=\"a\"\r\n\r\n1\r\n--X--\r\n", the part ends just before "--X--", and what
    // remains then equals the closing marker.
    int boundaryIndex = postData.indexOf(boundary, 0 + boundary.length());
    if (boundaryIndex != -1) {
      part = postData.substring(0, boundaryIndex);
    } else if (postData.equals(closingBoundary)) {
      part = closingBoundary;
    }
    return part;
  }

  private static boolean isFilePart(String part) {
    String headerSection = getHeaderSection(part);
    boolean result = false;
    if (headerSection != null) {
      // A part counts as a file only if its headers hold both a filename attribute and a
      // Content-Type line.
      result = headerSection.contains(" filename=\"") && headerSection.contains("Content-Type:");
    }
    return result;
  }

  private static String getHeaderSection(String part) {
    String headerSection = null;
    // Uses the last blank line in the part, so everything before it counts as headers; a part with
    // no blank line has no header section, and so gives no name and no file status.
    int emptySpaceIndex = part.lastIndexOf("\r\n\r\n");
    if (emptySpaceIndex != -1) {
      headerSection = part.substring(0, emptySpaceIndex);
    }
    return headerSection;
  }

  private static String getFieldName(String part) {
    String fieldName = "";
    String headerSection = getHeaderSection(part);
    if (headerSection != null) {
      String nameString = " name=\"";
      int nameIndex = headerSection.indexOf(nameString);
      int nameStartIndex = nameIndex + nameString.length();
      // The header section is a prefix of the part, so its indexes are valid in the part; the name
      // runs from after the name attribute's opening quote to the next quote.
      fieldName = part.substring(nameStartIndex, headerSection.indexOf('\"', nameStartIndex));
    }
    return fieldName;
  }
}
