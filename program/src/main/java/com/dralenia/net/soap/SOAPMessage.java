/*
 * Holds an envelope together with its transport headers; both stay null until their setters are
 * called.
 */
package com.dralenia.net.soap;

public class SOAPMessage {
	private SOAPEnvelope sEnvelope;
	private SOAPMessageHeader smHeader;


	public SOAPEnvelope getsEnvelope() {
		return sEnvelope;
	}

	public void setsEnvelope(SOAPEnvelope sEnvelope) {
		this.sEnvelope = sEnvelope;
	}

	public SOAPMessageHeader getSmHeader() {
		return smHeader;
	}

	public void setSmHeader(SOAPMessageHeader smHeader) {
		this.smHeader = smHeader;
	}
	
}
