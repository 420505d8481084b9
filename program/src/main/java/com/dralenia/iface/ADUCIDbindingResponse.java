package com.dralenia.iface;

import com.dralenia.net.soap.SOAPElement;

/**
 * Data holder for a binding response. Every field is optional, and a null field means the element
 * is absent on the wire. The only validation is in serialize and deserialize, which skip nulls.
 */
public class ADUCIDbindingResponse {

	protected String version;
	protected byte[] bindingId;
	protected String returnUri;
	protected String statusSp;
	protected String returnStatus;
	protected byte[] ex;
	protected PubKeyType dhpuk2;
	protected byte[] sy;
	protected ErrorMessageType errorMessage;

	/**
	 * Get the value of the version property.
	 */
	public String getVersion() {
		return version;
	}

	/**
	 * Set the value of the version property.
	 */
	public void setVersion(String value) {
		this.version = value;
	}

	/**
	 * Get the value of the bindingId property.
	 */
	public byte[] getBindingId() {
		return bindingId;
	}

	/**
	 * Set the value of the bindingId property.
	 */
	public void setBindingId(byte[] value) {
		this.bindingId = value;
	}

	/**
	 * Get the value of the returnUri property.
	 */
	public String getReturnUri() {
		return returnUri;
	}

	/**
	 * Set the value of the returnUri property.
	 */
	public void setReturnUri(String value) {
		this.returnUri = value;
	}

	/**
	 * Get the value of the statusSp property.
	 */
	public String getStatusSp() {
		return statusSp;
	}

	/**
	 * Set the value of the statusSp property.
	 */
	public void setStatusSp(String value) {
		this.statusSp = value;
	}

	/**
	 * Get the value of the returnStatus property.
	 */
	public String getReturnStatus() {
		return returnStatus;
	}

	/**
	 * Set the value of the returnStatus property.
	 */
	public void setReturnStatus(String value) {
		this.returnStatus = value;
	}

	/**
	 * Get the value of the ex property.
	 */
	public byte[] getEX() {
		return ex;
	}

	/**
	 * Set the value of the ex property.
	 */
	public void setEX(byte[] value) {
		this.ex = value;
	}

	/**
	 * Get the value of the dhpuk2 property.
	 */
	public PubKeyType getDhpuk2() {
		return dhpuk2;
	}

	/**
	 * Set the value of the dhpuk2 property.
	 */
	public void setDhpuk2(PubKeyType value) {
		this.dhpuk2 = value;
	}

	/**
	 * Get the value of the sy property.
	 */
	public byte[] getSY() {
		return sy;
	}

	/**
	 * Set the value of the sy property.
	 */
	public void setSY(byte[] value) {
		this.sy = value;
	}

	/**
	 * Get the value of the errorMessage property.
	 */
	public ErrorMessageType getErrorMessage() {
		return errorMessage;
	}

	/**
	 * Set the value of the errorMessage property.
	 */
	public void setErrorMessage(ErrorMessageType value) {
		this.errorMessage = value;
	}
	
	/**
	 * Builds an element named xName with one child per non-null field. Children appear in field
	 * order, from version to errorMessage. A field left null produces no child, so a round trip
	 * through deserialize leaves it null again. An object with all fields null yields an element
	 * with no children.
	 */
	public SOAPElement serialize(String xName) {
		
		SOAPElement element = new SOAPElement(xName);
		
		if(version != null){
			SOAPElement versionElem = new SOAPElement("version", this.version);
			element.addChild(versionElem);
		}

		if(bindingId != null){
			SOAPElement bindingIdElem = new SOAPElement("bindingId", this.bindingId);
			element.addChild(bindingIdElem);
		}
		
		if(returnUri != null){
			SOAPElement returnUriElem = new SOAPElement("returnUri", this.returnUri);
			element.addChild(returnUriElem);
		}
		
		if(statusSp != null){
			SOAPElement statusSpElem = new SOAPElement("statusSp", this.statusSp);
			element.addChild(statusSpElem);
		}
		
		if(returnStatus != null){
			SOAPElement returnStatusElem = new SOAPElement("returnStatus", this.returnStatus);
			element.addChild(returnStatusElem);
		}
		
		if(ex != null){
			// The tags "eX" and "sY" are mixed case while the accessors are getEX and getSY.
			// deserialize reads the same two tag strings, so renaming one side alone silently
			// drops the value on a round trip.
			SOAPElement exElem = new SOAPElement("eX", this.ex);
			element.addChild(exElem);
		}
		
		if(dhpuk2 != null) {
			// Nested types write themselves under the tag passed in. The tag must match the one
			// deserialize looks up below.
			SOAPElement dhpuk2Elem = this.dhpuk2.serialize("dhpuk2");
			element.addChild(dhpuk2Elem);
		}
		
		if(sy != null){
			SOAPElement syElem = new SOAPElement("sY", this.sy);
			element.addChild(syElem);
		}
		
		if(errorMessage != null){
			SOAPElement errorMessageElem = this.errorMessage.serialize("errorMessage");
			element.addChild(errorMessageElem);
		}
		
		return element;
	}
	
	/**
	 * Fills this object in place rather than returning a new one. A null or empty message changes
	 * nothing. A field whose element is missing keeps whatever value it already had; it is not
	 * reset to null. Reusing one instance for several messages can therefore mix values from
	 * different messages.
	 */
	public void deserialize(SOAPElement message) {
		
		if(message==null) return;

		if(message.isEmpty()) return;
		
		// Each lookup runs twice, once to test and once to assign. Only a non-null result
		// overwrites the field.
		if(message.getElementTextValue("version") != null)
			this.version = message.getElementTextValue("version");
		
		if(message.getElementByteArrayValue("bindingId") != null)
			this.bindingId = message.getElementByteArrayValue("bindingId");
		
		if(message.getElementTextValue("returnUri") != null)
			this.returnUri = message.getElementTextValue("returnUri");

		if(message.getElementTextValue("statusSp") != null)
			this.statusSp = message.getElementTextValue("statusSp");
		
		if(message.getElementTextValue("returnStatus") != null)
			this.returnStatus = message.getElementTextValue("returnStatus");
		
		if(message.getElementByteArrayValue("eX") != null)
			this.ex = message.getElementByteArrayValue("eX");

		if(message.getElementByTagName("dhpuk2") != null) {
			// A new PubKeyType is created before filling it, so a previously held dhpuk2 object is
			// replaced, not modified.
			this.dhpuk2 = new PubKeyType();
			this.dhpuk2.deserialize(message.getElementByTagName("dhpuk2"));
		}
		
		if(message.getElementByteArrayValue("sY") != null)
			this.sy = message.getElementByteArrayValue("sY");
		
		if(message.getElementByTagName("errorMessage") != null) {
			this.errorMessage = new ErrorMessageType();
			this.errorMessage.deserialize(message.getElementByTagName("errorMessage"));
		}
		
	}
	
}
