/*
 * Holds the application's preference values and copies them to and from a MappedObject under fixed
 * keys. Some setters call saveSettings after assigning and others only assign. saveSettings has an
 * empty body here, so a subclass that overrides it decides what saving does. The deprecated on and
 * sound accessors return fixed answers and ignore their input.
 */
package com.dralenia.env;

import com.dralenia.common.log.Log;
import com.dralenia.mapping.Mapable;
import com.dralenia.mapping.MappedObject;

/**
 * Simple class for storing preference values.
 *
 */
public class Prefs implements Mapable {

    protected PeigStoreDisc disc = null;

    private int version = 0;
    private String language = "en";
    private String appName;
    private int setup = 0;
    private int terms = 0;
    private int width = 0;
    private int height = 0;
    /**
     * x and y start at -1 in a new object, but unmap falls back to 0 when their keys are absent,
     * so a missing key never yields -1 after loading.
     */
    private int x = -1;
    private int y = -1;
    private String lastDir = null;
    private String workspace = null;
    private String lastHomeAim = null;

    /**
     * Writes every field, including null strings, under a key matching its name; unmap must read
     * the same keys for a round trip to restore the object.
     */
    @Override
    public void map(MappedObject mappedObject) {
        Log.d("Preferences", "--> " + this.toString());

        mappedObject.add("version", version);
        mappedObject.add("language", language);
        mappedObject.add("appName", appName);
        mappedObject.add("setup", setup);
        mappedObject.add("terms", terms);
        mappedObject.add("width", width);
        mappedObject.add("height", height);
        mappedObject.add("x", x);
        mappedObject.add("y", y);
        mappedObject.add("lastDir", lastDir);
        mappedObject.add("workspace", workspace);
        mappedObject.add("lastHomeAim", lastHomeAim);
    }

    @Override
    public void unmap(MappedObject mappedObject) {
        version = mappedObject.getInt("version", 0);
        language = mappedObject.getString("language", "en");
        appName = mappedObject.getString("appName", null);
        setup = mappedObject.getInt("setup", 0);
        terms = mappedObject.getInt("terms", 0);
        width = mappedObject.getInt("width", 0);
        height = mappedObject.getInt("height", 0);
        x = mappedObject.getInt("x", 0);
        y = mappedObject.getInt("y", 0);
        lastDir = mappedObject.getString("lastDir", null);
        workspace = mappedObject.getString("workspace", this.workspace);
        lastHomeAim = mappedObject.getString("lastHomeAim", this.lastHomeAim);
    }

    public int getVersion() {
        return this.version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getLanguage() {
        return this.language;
    }

    /**
     * Assigns before saving so that saveSettings sees the new language; setAppName, setSetup and
     * setTerms keep the same order.
     */
    public void setLanguage(String language) {
        this.language = language;
        this.saveSettings();

    }

    public String getAppName() {
        return this.appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
        this.saveSettings();
    }

    /**
     * @deprecated
     *
     * @return always true
     */
    @Deprecated
    public boolean isOn() {
        return true;
    }

    /**
     *
     * @param isOn
     * @deprecated
     */
    @Deprecated
    public void setOn(boolean isOn) {
        // do nothing
    }

    /**
     * @deprecated
     *
     * @return always false
     */
    @Deprecated
    public boolean isSound() {
        return false;
    }

    /**
     *
     * @param isSound
     * @deprecated
     */
    @Deprecated
    public void setSound(boolean isSound) {
        // do nothing
    }

    public int getSetup() {
        return this.setup;
    }

    public void setSetup(int setup) {
        this.setup = setup;
        this.saveSettings();
    }

    public int getTerms() {
        return this.terms;
    }

    public void setTerms(int terms) {
        this.terms = terms;
        this.saveSettings();
    }

    public int getWidth() {
        return this.width;
    }

    /**
     * The size, position, directory, workspace and last home aim setters only assign and never
     * call saveSettings.
     */
    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return this.height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getX() {
        return this.x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return this.y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public String getLastDir() {
        return this.lastDir;
    }

    public void setLastDir(String lastDir) {
        this.lastDir = lastDir;
    }

    /**
     * Empty here; it is public and not final, so a subclass can override it to store the fields.
     */
    public void saveSettings() {
    }

    public void setDisc(PeigStoreDisc peigStoreDisc) {
        this.disc = peigStoreDisc;
    }

    public String getWorkspace() {
        return workspace;
    }

    public void setWorkspace(String workspace) {
        this.workspace = workspace;
    }

    public String getLastHomeAim() {
        return lastHomeAim;
    }

    public void setLastHomeAim(String lastHomeAim) {
        this.lastHomeAim = lastHomeAim;
    }
}
