/*
 * Holds an optional version string and a list of Parameter entries, and converts them to and from
 * an XmlElement tree. toHandle builds an element with the given name, adding a "version" child and
 * one "objectParameters" child per non-null parameter. fromHandle reads those same child names
 * back. The parameter list is created lazily, so until getObjectParameters or fromHandle creates
 * it, toHandle writes no parameter children.
 */
package com.dralenia.protocol;

import com.dralenia.soap.XmlElement;
import java.util.ArrayList;
import java.util.List;

/**
 * Parameters object used for additional protocol customizations. 
 * 
 */
public final class ExtObject {

    private String version;
    private List<Parameter> objectParameters;

    /**
     * Set version of object.
     * 
     * @param version Version.
     */
    public final void setVersion(String version) {
        this.version = version;
    }

    /**
     * Get list of object custom parameters.
     * 
     * @return List of object parameters.
     */
    public final List<Parameter> getObjectParameters() {
        // Lazy creation returns the live field, so callers add parameters to it directly and every
        // call returns the same list.
        if (this.objectParameters == null) {
            this.objectParameters = new ArrayList<Parameter>();
        }
        return this.objectParameters;
    }
    

    public final XmlElement toHandle(String name) {
        XmlElement _x = new XmlElement(name);
        if (this.version != null) {
            XmlElement _xv = new XmlElement("version", this.version);
            _x.addChild(_xv);
        }
        if (this.objectParameters != null) {
            if (this.objectParameters != null) {
            // Children keep list order and null entries are skipped, so a list of [p1, null, p2]
            // yields two objectParameters children.
            for (int i=0;i<this.objectParameters.size();i++) {
                if (this.objectParameters.get(i) != null) {
                XmlElement _xp = this.objectParameters.get(i).toElement("objectParameters");
                _x.addChild(_xp);
                }
            }
            }
        }
        return _x;
    }

    public final void fromHandle(XmlElement _x) {
        if (_x == null) { return; }
        if (_x.isEmpty()) { return; }
        // version is replaced only when the child text is present; otherwise the earlier value
        // stays.
        if (_x.getChildText("version") != null) {
            this.version = _x.getChildText("version");
        }
        if (_x.findChildren("objectParameters") != null) {
            // A fresh list replaces any earlier one, so parameters added before this call are
            // discarded rather than merged.
            this.objectParameters = new ArrayList<Parameter>();
            List<XmlElement> _xp = _x.findChildren("objectParameters");
            for (XmlElement _xpi : _xp) {
                Parameter p = new Parameter();
                p.fromElement(_xpi);
                this.objectParameters.add(p);
            }
        }
    }

}
