/*
 * Plain holder of a peig's name, type and color, all null until set; doPeigIdUpdate in the
 * management record copies over only the fields that are non-null here.
 */
package com.dralenia.peig_core;

import com.dralenia.env.Color;

public class PeigCorePeigId{

    private String peigName = null;
    private String peigType = null;
    private Color peigColor = null;

    public void setPeigName(String peigName) {
        this.peigName = peigName;
    }

    public String getPeigName() {
        return peigName;
    }

    public void setPeigColor(Color peigColor) {
        this.peigColor = peigColor;
    }

    public Color getPeigColor() {
        return peigColor;
    }

    public void setPeigType(String peigType) {
        this.peigType = peigType;
    }

    public String getPeigType() {
        return peigType;
    }
}
