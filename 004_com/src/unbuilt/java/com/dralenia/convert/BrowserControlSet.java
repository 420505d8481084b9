package com.dralenia.convert;

import com.dralenia.client.ConnectionHandler;
import com.dralenia.serial.MapValue;
import com.dralenia.serial.Marshallable;
import com.dralenia.util2.ByteUtils;
import java.io.Serializable;

/**
 * Marshals under keys that match the field names, with bcSpid stored as a string. read keeps the
 * current value for any missing key, so a partial map updates only the fields present.
 */
public class BrowserControlSet implements Marshallable, Serializable {

    private String bcValue;
    private String bcId;
    private String bcUrl;
    private char[] bcSpid = null;
    private int index = 0;
    private int version = 0;

    @Override
    public final void write(MapValue map) {
        map.put("bcValue", bcValue);
        map.put("bcId", bcId);
        map.put("bcUrl", bcUrl);
        map.put("bcSpid", ConnectionHandler.fromCharArray(bcSpid));
        map.put("index", (Object) index);
        map.put("version", (Object) version);
    }

    @Override
    public final void read(MapValue map) {
        bcValue = map.getStringOrDefault("bcValue", bcValue);
        bcId = map.getStringOrDefault("bcId", bcId);
        bcUrl = map.getStringOrDefault("bcUrl", bcUrl);
        bcSpid = ConnectionHandler.toCharArray(map.getStringOrDefault("bcSpid", ConnectionHandler.fromCharArray(bcSpid)));
        index = map.getIntegerOrDefault("index", index);
        version = map.getIntegerOrDefault("version", version);
    }

    public final String getBcValue() {
        return bcValue;
    }

    public final void setBcValue(String bcValue) {
        this.bcValue = bcValue;
    }

    public final String getBcId() {
        return bcId;
    }

    public final void setBcId(String bcId) {
        this.bcId = bcId;
    }

    public final String getBcUrl() {
        return bcUrl;
    }

    public final void setBcUrl(String bcUrl) {
        this.bcUrl = bcUrl;
    }

    public final char[] getBcSpid() {
        return bcSpid;
    }

    public final void setBcSpid(char[] bcSpid) {
        this.bcSpid = ByteUtils.copyChars(bcSpid);
    }

    public final int getIndex() {
        return index;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    public final int getVersion() {
        return version;
    }

    public final void setVersion(int version) {
        this.version = version;
    }

	/**
	 * Prints only the length of bcValue and omits bcSpid, index and version.
	 */
	@Override
    public String toString() {
		StringBuilder buf = new StringBuilder();
		if (bcValue != null) {
		    buf.append("BrowserControlSet [bcValue(length)=");
		    buf.append(bcValue.length());
		} else {
		    buf.append("BrowserControlSet [bcValue=null");
		}
		buf.append(", bcId=");
		buf.append(bcId);
		buf.append(", bcUrl=");
		buf.append(bcUrl);
		buf.append("]");
		return buf.toString();
    }
}
