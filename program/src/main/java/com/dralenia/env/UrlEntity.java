/*
 * Splits a URL into the text before '?' and a name-to-value map of its query parameters, lets
 * callers inspect or drop parameters, and rebuilds the URL with stringValue. Instances come only
 * from parse, which turns spaces in decoded values into '+', or parseNew, which keeps decoded
 * values as they are.
 */
package com.dralenia.env;

import com.dralenia.common.util.StringUtils;
import com.dralenia.util.CoreUtils;

import java.util.HashMap;

public final class UrlEntity {

    private String prefix = "";
    private HashMap<String, String> params = new HashMap<String, String>();

    private UrlEntity() {
    }

    public String getPrefix() {
        return prefix;
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    public boolean containsParam(String p) {
        return params.containsKey(p);
    }
    
    public void removeParam(String p) {
        params.remove(p);
    }
    
    /**
     * The prefix is inserted last so the empty-buffer test gives '?' to the first parameter, e.g.
     * prefix "/p" with {a:"1"} yields "/p?a=1". Order follows HashMap iteration, names are written
     * as stored and only values are encoded.
     */
    public String stringValue() {
        StringBuffer sb = new StringBuffer();
        if (params != null && !params.isEmpty()) {
            for (String k : params.keySet()) {
                sb.append(sb.length() == 0 ? '?' : '&');
                sb.append(k).append("=");
                sb.append(com.dralenia.util.encoding.URLEncoder.encode(params.get(k)));
            }
        }
        sb.insert(0, prefix);
        return sb.toString();
    }

    /**
     * Fills the entity only when splitting on '?' gives exactly two parts; otherwise prefix stays
     * "" with no parameters. A parameter without '=' gets "", and a repeated name keeps the last
     * value. Any exception is swallowed and the entity filled so far is returned.
     */
    public static UrlEntity parse(String url) {
        UrlEntity entity = new UrlEntity();
        try {
            String[] params = StringUtils.split(url, "?");
            if (params.length == 2) {
                entity.prefix = params[0];
                params = StringUtils.split(params[1], "&");
                for (String param : params) {
                    String name = "";
                    String value = "";
                    int pos = param.indexOf("=");
                    if (pos == -1) {
                        name = param;
                    } else {
                        name = param.substring(0, pos);
                        value = param.substring(pos + 1);
                    }
                    value = com.dralenia.util.encoding.URLDecoder.decode(value, "UTF-8");
                    // Spaces in the decoded value become '+', e.g. "a b" is stored as "a+b".
                    value = CoreUtils.replaceAll(value, " ", "+");
                    entity.params.put(name, value);
                }
            }
        } catch (Exception e) {
        }
        return entity;
    }
    
    /**
     * Same parsing as parse, except decoded values keep their spaces.
     */
    public static UrlEntity parseNew(String url) {
        UrlEntity entity = new UrlEntity();
        try {
            String[] params = StringUtils.split(url, "?");
            if (params.length == 2) {
                entity.prefix = params[0];
                params = StringUtils.split(params[1], "&");
                for (String param : params) {
                    String name = "";
                    String value = "";
                    int pos = param.indexOf("=");
                    if (pos == -1) {
                        name = param;
                    } else {
                        name = param.substring(0, pos);
                        value = param.substring(pos + 1);
                    }
                    value = com.dralenia.util.encoding.URLDecoder.decode(value, "UTF-8");
                    entity.params.put(name, value);
                }
            }
        } catch (Exception e) {
        }
        return entity;
    }
}
