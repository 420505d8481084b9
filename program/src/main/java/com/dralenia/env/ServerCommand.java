/*
 * Describes one command entry with its display data, groups, service, URL, methods, variables,
 * security settings and icon, and copies it to and from a MappedObject. spid and level are never
 * written by map or read by unmap, so they keep whatever a caller set. The type starts as BROWSER,
 * and getName and getType apply fixed rules on top of the stored fields.
 */
package com.dralenia.env;

import com.dralenia.common.log.Log;
import com.dralenia.mapping.Mapable;
import com.dralenia.mapping.MappedObject;

import java.util.List;

/**
 * ServerCommand - command for a sub control
 *
 */
public class ServerCommand implements Mapable {

    private String spid;
    private String name;
    private String displayName;
    private List<String> groups;
    private String service;
    /**
     * Starts as BROWSER, but setType and unmap can make it null; getType hides that by returning
     * BROWSER.
     */
    private ControlType type = ControlType.BROWSER;
    private String url;
    private ServerMethods methods;
    private ServerVars variables;
    private int security;
    private String certificate;
    private String icon;
    private int version;
    private boolean disabled = false;
    // level = level in the hierarchy of groups for aims (0 - top level)
    private int level = 0;

    public String getSpid() {
        return spid;
    }

    public void setSpid(String spid) {
        this.spid = spid;
    }

    public String getName() {
        // For a USER command the name is the constant's name, USER, whatever the name field holds;
        // map still writes the raw field.
        if (type == ControlType.USER) {
            return type.name();
        }
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public ControlType getType() {
        // Null is read as BROWSER, so this getter never returns null.
        if (this.type == null) {
            return ControlType.BROWSER;
        }
        return this.type;
    }

    public void setType(ControlType type) {
        this.type = type;
    }

    public List<String> getGroups() {
        return groups;
    }

    public void setGroups(List<String> groups) {
        this.groups = groups;
    }

    public String getService() {
        return this.service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public ServerMethods getMethods() {
        return methods;
    }

    public void setMethods(ServerMethods methods) {
        this.methods = methods;
    }

    public ServerVars getVariables() {
        return variables;
    }

    public void setVariables(ServerVars variables) {
        this.variables = variables;
    }

    public int getSecurity() {
        return security;
    }

    public void setSecurity(int security) {
        this.security = security;
    }

    public String getCertificate() {
        return certificate;
    }

    public void setCertificate(String certificate) {
        this.certificate = certificate;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }


    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        // Logs displayName and the new value on every call, even when the level does not change.
        Log.d("ServerCommand", "setLevel: " + displayName + " " + level);
        this.level = level;
    }

    @Override
    public void map(MappedObject mappedObject) {
        mappedObject.add("name", name);
        mappedObject.add("displayName", displayName);
        if (type != null) {
            mappedObject.add("type", type.name());
        }
        mappedObject.add("groups", groups);
        mappedObject.add("service", service);
        mappedObject.add("url", url);
        mappedObject.add("methods", methods);
        mappedObject.add("variables", variables);
        mappedObject.add("security", security);
        mappedObject.add("certificate", certificate);
        mappedObject.add("icon", icon);
        mappedObject.add("version", version);
        mappedObject.add("disabled", disabled);
    }

    @Override
    public void unmap(MappedObject mappedObject) {
        this.name = mappedObject.getString("name", null);
        this.displayName = mappedObject.getString("displayName", null);
        this.type = ControlType.create(mappedObject.getString("type", null));

        // The groups come back as strings, and an absent key gives null, not an empty list.
        this.groups = mappedObject.getList("groups", String.class, null);
        this.service = mappedObject.getString("service", null);
        this.url = mappedObject.getString("url", null);
        this.security = mappedObject.getInt("security", 0);
        this.methods = mappedObject.getObject("methods", ServerMethods.class, null);
        this.variables = mappedObject.getObject("variables", ServerVars.class, null);
        this.certificate = mappedObject.getString("certificate", null);
        this.icon = mappedObject.getString("icon", null);
        this.version = mappedObject.getInt("version", 0);
        this.disabled = mappedObject.getBoolean("disabled", false);
    }

}
