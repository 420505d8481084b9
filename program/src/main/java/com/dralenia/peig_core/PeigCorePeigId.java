package com.dralenia.peig_core;

import com.dralenia.env.Color;

/**
 * Optional name, type and color of a PEIG. Null means not given, and doPeigIdUpdate keeps the old
 * value for null fields.
 */
public class PeigCorePeigId{

    private String peigName = null;
    private String peigType = null;
    private Color peigColor = null;

    public void setPeigName(String off) {
        peigName = off;
    }

    public String getPeigName() {
        return peigName;
    }

    public void setPeigColor(Color off) {
        peigColor = off;
    }

    public Color getPeigColor() {
        return peigColor;
    }

    public void setPeigType(String off) {
        peigType = off;
    }

    public String getPeigType() {
        return peigType;
    }
}
