package com.dralenia.env;

import java.io.Serializable;

public final class Color implements Serializable {

	private int argb;
	
	static {
		new Color(255, 255, 255);
		new Color(192, 192, 192);
		new Color(128, 128, 128);
		new Color(64, 64, 64);
		new Color(0, 0, 0);
		new Color(255, 0, 0);
		new Color(255, 175, 175);
		new Color(255, 200, 0);
		new Color(255, 255, 0);
		new Color(0, 255, 0);
		new Color(255, 0, 255);
		new Color(0, 255, 255);
		new Color(0, 0, 255);
		new Color(0xD0021B);
	}

	public Color() {
		this(255, 255, 255);
	}
	
	private Color(int r, int g, int b) {
		this(r,g,b,(byte)0);
	}
	
	/**
	 * Packs the channels with alpha forced to 0xFF, e.g. (255, 200, 0) becomes 0xFFFFC800. The
	 * range check runs after packing and names every bad channel, e.g. (300, -1, 0) gives " Red
	 * Green".
	 */
	private Color(int r, int g, int b, byte b2) {
		argb = 0xFF000000 | (r & 0xFF) << 16
				| (g & 0xFF) << 8
				| (b & 0xFF) << 0;
			;
		
		boolean found = false;
		String err = "";
		
		if(r < 0 || r > 255) {
			found = true;
			err += " Red";
		}
		if(g < 0 || g > 255) {
			found = true;
			err += " Green";
		}
		if(b < 0 || b > 255) {
			found = true;
			err += " Blue";
		}
		
		if(found) {
			throw new IllegalArgumentException("Color parameter outside of expected range:" + err);
		}
		
	}

	/**
	 * The alpha bits are always forced on, e.g. 0x00123456 becomes 0xFF123456.
	 */
	public Color(int argb) {
		this.argb = 0xFF000000 | argb;
	}

	public int getRGB() {
		return argb;
	}


	/**
	 * Hash and equality depend only on argb.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + argb;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Color other = (Color) obj;
		if (argb != other.argb)
			return false;
		return true;
	}
}
