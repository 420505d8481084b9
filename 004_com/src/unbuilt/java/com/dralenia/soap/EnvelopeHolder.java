/*
 * Holds one SoapEnvelope reference, null until set and replaceable afterwards.
 */
package com.dralenia.soap;

public final class EnvelopeHolder
{
	private SoapEnvelope envelope;

	public final SoapEnvelope getEnvelope()
	{
		return envelope;
	}

	public final void setEnvelope(SoapEnvelope value)
	{
		envelope = value;
	}
}
