package com.common.print;

/**
 * One line of a receipt: a label and its value.
 */
public class PrintModel {
	private String name;
	private String val;

	public PrintModel() {
	}

	public PrintModel(String name, String val) {
		this.name = name;
		this.val = val;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getVal() {
		return val;
	}

	public void setVal(String val) {
		this.val = val;
	}
}
