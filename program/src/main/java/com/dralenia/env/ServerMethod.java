package com.dralenia.env;

import com.dralenia.mapping.Mapable;
import com.dralenia.mapping.MappedObject;

import java.util.ArrayList;

/**
 * ServerMethod - method of a server command.
 *
 */
public class ServerMethod implements Mapable {

    // Custom script lines are built from element ids instead of a script
    // index 0-2 are fixed: 0 - login, 1 - password, 2 - submit

    private CommandType type;
    private String url;
    private String urlRedirect;
    private String urlCheck;

    private String script = "";
    private long sessionTime = 0;

    private String cachedScript = null;
    private long cachedScriptTime = 0;

    private int level = 0;
    private long sessionExpiration = 0;

    private ArrayList<String> customEl = null;
    private ArrayList<String> customAttr = null;
    private ArrayList<String> customScript = null;

    /**
     * @return the type
     */
    public CommandType getType() {
        return this.type;
    }

    /**
     * @param type the type to set
     */
    public void setType(CommandType type) {
        this.type = type;
    }

    /**
     * @return the url
     */
    public String getUrl() {
        return this.url;
    }

    /**
     * @param url the url to set
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * @return the urlCheck
     */
    public String getUrlCheck() {
        return this.urlCheck;
    }

    /**
     * @param urlCheck the urlCheck to set
     */
    public void setUrlCheck(String urlCheck) {
        this.urlCheck = urlCheck;
    }

    /**
     * @return the urlRedirect
     */
    public String getUrlRedirect() {
        return this.urlRedirect;
    }

    /**
     * @param urlRedirect the urlRedirect to set
     */
    public void setUrlRedirect(String urlRedirect) {
        this.urlRedirect = urlRedirect;
    }

    /**
     * @return the script
     */
    public String getScript() {
        return this.script;
    }

    /**
     * @param script the script to set
     */
    public void setScript(String script) {
        this.script = script;
    }

    /**
     * @return the cachedScript
     */
    public String getCachedScript() {
        return cachedScript;
    }

    /**
     * @param cachedScript the cachedScript to set
     */
    public void setCachedScript(String cachedScript) {
        this.cachedScript = cachedScript;
    }

    /**
     * @return the cachedScriptTime
     */
    public long getCachedScriptTime() {
        return this.cachedScriptTime;
    }

    /**
     * Resets the cachedScriptTime to 1 hour from now.
     */
    public void resetCachedScriptTime() {
        this.cachedScriptTime = System.currentTimeMillis() + 3600000;
    }

    /**
     * @param cachedScriptTime the cachedScriptTime to set
     */
    public void setCachedScriptTime(long cachedScriptTime) {
        this.cachedScriptTime = cachedScriptTime;
    }

    /**
     * @return the level
     */
    public int getLevel() {
        return this.level;
    }

    /**
     * @param level the level to set
     */
    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * @return the sessionTime
     */
    public long getSessionTime() {
        return this.sessionTime;
    }

    /**
     * @param sessionTime the sessionTime to set
     */
    public void setSessionTime(long sessionTime) {
        this.sessionTime = sessionTime;
    }

    /**
     * @return the sessionExpiration
     */
    public long getSessionExpiration() {
        return this.sessionExpiration;
    }

    /**
     * @param sessionExpiration the sessionExpiration to set
     */
    public void setSessionExpiration(long sessionExpiration) {
        this.sessionExpiration = sessionExpiration;
    }

    public ArrayList<String> getCustomScript() {
        return customScript;
    }

    public ArrayList<String> getCustomEl() {
        return customEl;
    }

    public ArrayList<String> getCustomAttr() {
        return customAttr;
    }

    /**
     * Leaves the three lists each holding three empty entries. The nested calls do not recurse,
     * because customScript is already non-null.
     */
    public void initCustomScript() {
        customScript = new ArrayList<String>();
        customEl = new ArrayList<String>();
        customAttr = new ArrayList<String>();

        setCustomScript(0, null, null);
        setCustomScript(1, null, null);
        setCustomScript(2, null, null);
    }

    /**
     * Build custom script line
     *
     * @param customIndex
     * @param elementId
     * @param attr
     */
    public void setCustomScript(int customIndex, String elementId, String attr) {
        // On first use this creates indexes 0-2 before handling the call.
        if (customScript == null) {
            this.initCustomScript();
        }
        // Grows the lists by at most one entry per call. customIndex may exceed the size by one at
        // most, or the set below fails for indexes 0-2.
        if (customScript.size() < customIndex + 1) {
            customScript.add("");
            customEl.add("");
            customAttr.add("");
        }
        // A null or empty id returns after any padding and leaves an existing row unchanged; it
        // does not clear it.
        if (elementId == null || "".equals(elementId)) {
            return;
        }

        String row = null;
        String finder = "document.getElementById('"+elementId+"')";
        // For example, attr "name" and id "user" give
        // document.querySelectorAll('[name="user"]')[0]. With no attr, lookup is by id and "id" is
        // recorded.
        if (attr != null) {
            finder = "document.querySelectorAll('[" + attr
                    + "=\""+elementId+"\"]')[0]";
        } else {
            attr = "id";
        }

        if (customIndex == 0) {
            // login
            row = finder + ".value='{login}';";
        } else if (customIndex == 1) {
            // password
            row = finder + ".value='{password}';";
        } else if (customIndex == 2) {
            // submit
            row = finder + ".click();";
        }

        // Indexes above 2 build no row, so they only pad the lists with empty strings.
        if (row != null) {
            customScript.set(customIndex, row);
            customEl.set(customIndex, elementId);
            customAttr.set(customIndex, attr);
        }
    }

    /**
     * Joins the rows in index order into script; empty rows add nothing. customScript must be
     * non-null first.
     */
    public void processCustomScript() {
        // set script variable
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < customScript.size(); i++) {
            sb.append(customScript.get(i));
        }
        script = sb.toString();
    }

    /**
     * Replaces only the row list. customEl and customAttr keep their own lengths, while the index
     * setter assumes all three lists are equally long.
     */
    public void setCustomScript(ArrayList<String> customScript) {
        this.customScript = customScript;
    }

    @Override
    public void map(MappedObject mappedObject) {
        if (this.type != null) {
            mappedObject.add("type", this.type.name());
        }
        mappedObject.add("url", this.url);
        if (this.urlCheck != null) {
            mappedObject.add("urlCheck", this.urlCheck);
        }
        if (this.urlRedirect != null) {
            mappedObject.add("urlRedirect", this.urlRedirect);
        }
        mappedObject.add("script", this.script);
        // Zero or negative session times are not written; the value goes under the key
        // "loginTime".
        if (this.sessionTime > 0) {
            mappedObject.add("loginTime", this.sessionTime);
        }
    }

    @Override
    public void unmap(MappedObject mappedObject) {
        this.type = CommandType.create(mappedObject.getString("type", null));
        this.url = mappedObject.getString("url", null);
        this.urlCheck = mappedObject.getString("urlCheck", null);
        // A missing urlRedirect keeps the current value. The other fields fall back to null, or -1
        // for sessionTime.
        this.urlRedirect = mappedObject.getString("urlRedirect", this.urlRedirect);
        this.script = mappedObject.getString("script", null);
        this.sessionTime = mappedObject.getLong("loginTime", Long.valueOf(-1));
    }

}
