/*
 * Converts a flat set of security parameters to and from a SOAPElement tree. Callers fill the
 * fields through the setters, then call serialize, which wraps one child per non-null field in a
 * caller-named element. deserialize reads the same tag names back into the fields, as text or
 * through integer lookups. The four ID fields are the only ones given xsi:type attributes, and
 * their type depends on their text. No state is shared beyond the fields, and deserialize merges
 * into whatever the object already holds.
 */
package com.dralenia.iface;

import com.dralenia.net.soap.SOAPElement;

import java.util.Locale;

/**
 * Security parameter set carried as one SOAP element. Every field is optional: null means the
 * element is omitted on serialize and was absent on deserialize. The length fields are boxed
 * Integers so they can be null too.
 */
public class SecurityParametersType {

    /**
     * Written first by serialize and read first by deserialize; string fields go out as element
     * text with no type attribute.
     */
    protected String version;
    /**
     * Boxed so that null can mean "not sent"; serialize passes it through the SOAPElement
     * constructor overload chosen for Integer rather than the String one.
     */
    protected Integer idLength;
    /**
     * Each of the four ...ID fields holds either a number as text or the word "unlimited" in any
     * letter case. The xsi:type that serialize writes depends on which one it is.
     */
    protected String validityTimeID;

    protected String expirationCountdownTimeID;
    protected String validityCountID;

    protected String expirationCountdownUsesID;
    /**
     * The plain string fields from here to homeAimMode are copied as element text in both
     * directions, with no checking or normalising of their values.
     */
    protected String securityLevel;
    protected String verificationMethodName;
    protected String hashAlgorithmName;
    /**
     * serialize and deserialize use this exact spelling as the tag name. A rename must leave the
     * tag strings unchanged.
     */
    protected String asymetricKeyAlgorthmName;
    /**
     * Like the other Integer fields, this goes out as a typed value and comes back through
     * getElementIntegerValue rather than as raw text.
     */
    protected Integer asymetricKeyLength;
    protected String signatureAlgorithmName;
    protected String cipherTransformationName;
    protected Integer randomStringLength;

    protected Integer authKeyLength;
    /**
     * The tag strings in both methods use this spelling too, as they do for symetricKeyLength, so
     * renaming either field must leave those strings as they are.
     */
    protected String authKeyTranportMethodName;
    protected Integer replicaKeyLength;
    protected String initKeyAgreementAlgorithmName;
    protected String sessionCipherTransformationName;
    protected Integer symetricKeyLength;
    protected String hmacAlgorithmName;
    protected Integer sessionKeyLength;
    protected String signatureCodingName;
    protected Integer anticopyVectorLength;
    /**
     * The last parameter before the homeAim group; serialize writes it just ahead of those five
     * fields.
     */
    protected String ecGenParameterSpec;

    /**
     * The five homeAim fields are all strings, written last and in this order.
     */
    protected String homeAimSpId;
    protected String homeAimR3Uri;
    protected String homeAimUserGuiUri;
    protected String homeAimName;
    protected String homeAimMode;


    /**
     * Sets no defaults, so every field starts null and a fresh object serializes to an empty
     * wrapper.
     */
    public SecurityParametersType() {
	super();
    }


    public String getVersion() {
	return version;
    }


    public void setVersion(String value) {
	this.version = value;
    }

    /**
     * Returns null until a setter or a message supplies a value; unboxing that null into an int
     * throws NullPointerException, and the same holds for every Integer getter here.
     */
    public Integer getIdLength() {
	return idLength;
    }


    public void setIdLength(Integer value) {
	this.idLength = value;
    }


    public String getValidityTimeID() {
	return validityTimeID;
    }


    /**
     * The value is stored as given, with its letter case kept; only serialize inspects it, to pick
     * the xsi:type.
     */
    public void setValidityTimeID(String value) {
	this.validityTimeID = value;
    }


    public String getExpirationCountdownTimeID() {
	return expirationCountdownTimeID;
    }


    public void setExpirationCountdownTimeID(String value) {
	this.expirationCountdownTimeID = value;
    }


    public String getValidityCountID() {
	return validityCountID;
    }


    public void setValidityCountID(String value) {
	this.validityCountID = value;
    }


    public String getExpirationCountdownUsesID() {
	return expirationCountdownUsesID;
    }


    public void setExpirationCountdownUsesID(String value) {
	this.expirationCountdownUsesID = value;
    }


    public String getSecurityLevel() {
	return securityLevel;
    }


    public void setSecurityLevel(String value) {
	this.securityLevel = value;
    }


    public String getVerificationMethodName() {
	return verificationMethodName;
    }


    public void setVerificationMethodName(String value) {
	this.verificationMethodName = value;
    }


    public String getHashAlgorithmName() {
	return hashAlgorithmName;
    }


    public void setHashAlgorithmName(String value) {
	this.hashAlgorithmName = value;
    }


    public String getAsymetricKeyAlgorthmName() {
	return asymetricKeyAlgorthmName;
    }


    public void setAsymetricKeyAlgorthmName(String value) {
	this.asymetricKeyAlgorthmName = value;
    }


    public Integer getAsymetricKeyLength() {
	return asymetricKeyLength;
    }


    public void setAsymetricKeyLength(Integer value) {
	this.asymetricKeyLength = value;
    }


    public String getSignatureAlgorithmName() {
	return signatureAlgorithmName;
    }


    public void setSignatureAlgorithmName(String value) {
	this.signatureAlgorithmName = value;
    }


    public String getCipherTransformationName() {
	return cipherTransformationName;
    }

    public void setCipherTransformationName(String value) {
	this.cipherTransformationName = value;
    }


    public Integer getRandomStringLength() {
	return randomStringLength;
    }


    public void setRandomStringLength(Integer value) {
	this.randomStringLength = value;
    }


    public Integer getAuthKeyLength() {
	return authKeyLength;
    }


    public void setAuthKeyLength(Integer value) {
	this.authKeyLength = value;
    }


    public String getAuthKeyTranportMethodName() {
	return authKeyTranportMethodName;
    }


    public void setAuthKeyTranportMethodName(String value) {
	this.authKeyTranportMethodName = value;
    }


    public Integer getReplicaKeyLength() {
	return replicaKeyLength;
    }


    public void setReplicaKeyLength(Integer value) {
	this.replicaKeyLength = value;
    }


    public String getInitKeyAgreementAlgorithmName() {
	return initKeyAgreementAlgorithmName;
    }


    public void setInitKeyAgreementAlgorithmName(String value) {
	this.initKeyAgreementAlgorithmName = value;
    }


    public String getSessionCipherTransformationName() {
	return sessionCipherTransformationName;
    }


    public void setSessionCipherTransformationName(String value) {
	this.sessionCipherTransformationName = value;
    }


    public Integer getSymetricKeyLength() {
	return symetricKeyLength;
    }


    public void setSymetricKeyLength(Integer value) {
	this.symetricKeyLength = value;
    }


    public String getHmacAlgorithmName() {
	return hmacAlgorithmName;
    }


    public void setHmacAlgorithmName(String value) {
	this.hmacAlgorithmName = value;
    }


    public Integer getSessionKeyLength() {
	return sessionKeyLength;
    }


    public void setSessionKeyLength(Integer value) {
	this.sessionKeyLength = value;
    }


    public String getSignatureCodingName() {
	return signatureCodingName;
    }


    public void setSignatureCodingName(String value) {
	this.signatureCodingName = value;
    }


    public Integer getAnticopyVectorLength() {
	return anticopyVectorLength;
    }


    public void setAnticopyVectorLength(Integer value) {
	this.anticopyVectorLength = value;
    }


    public String getEcGenParameterSpec() {
	return ecGenParameterSpec;
    }


    public void setEcGenParameterSpec(String value) {
	this.ecGenParameterSpec = value;
    }


    public String getHomeAimSpId() {
	return homeAimSpId;
    }


    public void setHomeAimSpId(String value) {
	this.homeAimSpId = value;
    }


    public String getHomeAimR3Uri() {
	return homeAimR3Uri;
    }


    public void setHomeAimR3Uri(String value) {
	this.homeAimR3Uri = value;
    }


    public String getHomeAimUserGuiUri() {
	return homeAimUserGuiUri;
    }


    public void setHomeAimUserGuiUri(String value) {
	this.homeAimUserGuiUri = value;
    }


    public String getHomeAimName() {
	return homeAimName;
    }


    public void setHomeAimName(String value) {
	this.homeAimName = value;
    }


    public String getHomeAimMode() {
	return homeAimMode;
    }


    public void setHomeAimMode(String value) {
	this.homeAimMode = value;
    }

    /**
     * Children are written in field declaration order, and null fields are skipped. An object with
     * no fields set yields only the named wrapper element.
     */
    public SOAPElement serialize(String xName) {
	// The wrapper takes the caller's tag name, so the same type can sit under different parent
	// tags.
	SOAPElement element = new SOAPElement(xName);
	if (this.version != null) {
	    element.addChild(new SOAPElement("version", this.version));
	}
	if (this.idLength != null) {
	    // Because idLength is declared Integer, Java picks the Integer constructor overload here,
	    // not the String one used for version.
	    element.addChild(new SOAPElement("idLength", this.idLength));
	}
	// The two time IDs are typed as XML Schema long, and the two count IDs further down as int.
	if (this.validityTimeID != null) {
	    // The child is created with the raw ID text and gets its attributes before it is attached
	    // to the wrapper.
	    SOAPElement el = new SOAPElement("validityTimeID", this.validityTimeID);
	    // The value is lowercased before matching, so "Unlimited" and "UNLIMITED" also take this
	    // branch. The text itself is sent unchanged.
	    if (this.validityTimeID.toLowerCase(Locale.ROOT).equals("unlimited")) {
		// xmlns:xsi is declared on each ID element itself rather than on the wrapper, so every
		// typed child carries its own binding for the xsi prefix.
		el.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
		// The ns1 prefix is not declared on this element. XML namespace rules require an enclosing
		// element to bind it.
		el.setAttribute("xsi:type", "ns1:unlimitedTokenType");

	    } else {
		// Every other value, numeric or not, is labelled long; nothing here checks that it parses.
		el.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
		// s5 here and s7 below are both bound to the XML Schema namespace, so the different
		// prefixes give the same xsd types.
		el.setAttribute("xmlns:s5", "http://www.w3.org/2001/XMLSchema");
		// Example: validityTimeID "3600" goes out as text 3600 with xsi:type s5:long, while
		// "Unlimited" goes out as text Unlimited with xsi:type ns1:unlimitedTokenType.
		el.setAttribute("xsi:type", "s5:long");
	    }
	    // Attached only after its attributes are set, and still in declaration order, between
	    // version/idLength and the other ID fields.
	    element.addChild(el);
	}
	if (this.expirationCountdownTimeID != null) {
	    // Follows the same pattern as validityTimeID, including the long type for any text other
	    // than "unlimited".
	    SOAPElement el = new SOAPElement("expirationCountdownTimeID", this.expirationCountdownTimeID);
	    // Matching ignores case here as well; the value is compared in lowercase under
	    // Locale.ROOT, so the result does not depend on the default locale.
	    if (this.expirationCountdownTimeID.toLowerCase(Locale.ROOT).equals("unlimited")) {
		el.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
		el.setAttribute("xsi:type", "ns1:unlimitedTokenType");

	    } else {
		el.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
		el.setAttribute("xmlns:s5", "http://www.w3.org/2001/XMLSchema");
		// Example: "86400" is sent as text 86400 with xsi:type s5:long.
		el.setAttribute("xsi:type", "s5:long");
	    }
	    element.addChild(el);
	}
	// Count IDs use int instead of long. For example, "5" goes out with xsi:type s7:int.
	if (this.validityCountID != null) {
	    // Same shape as the time IDs, but the non-unlimited branch declares s7 and uses int.
	    SOAPElement el = new SOAPElement("validityCountID", this.validityCountID);
	    if (this.validityCountID.toLowerCase(Locale.ROOT).equals("unlimited")) {
		el.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
		el.setAttribute("xsi:type", "ns1:unlimitedTokenType");

	    } else {
		el.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
		el.setAttribute("xmlns:s7", "http://www.w3.org/2001/XMLSchema");
		// Values outside the int range still get this label, since the text is never parsed.
		el.setAttribute("xsi:type", "s7:int");
	    }
	    element.addChild(el);
	}
	if (this.expirationCountdownUsesID != null) {
	    // Example: "UNLIMITED" lowercases to "unlimited", so it gets ns1:unlimitedTokenType, while
	    // "10" gets s7:int.
	    SOAPElement el = new SOAPElement("expirationCountdownUsesID", this.expirationCountdownUsesID);
	    if (this.expirationCountdownUsesID.toLowerCase(Locale.ROOT).equals("unlimited")) {
		el.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
		el.setAttribute("xsi:type", "ns1:unlimitedTokenType");

	    } else {
		el.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
		el.setAttribute("xmlns:s7", "http://www.w3.org/2001/XMLSchema");
		el.setAttribute("xsi:type", "s7:int");
	    }
	    // Last of the four typed ID children; the fields from here on are written without
	    // attributes.
	    element.addChild(el);
	}
	if (this.securityLevel != null) {
	    element.addChild(new SOAPElement("securityLevel", securityLevel));
	}
	if (this.verificationMethodName != null) {
	    element.addChild(new SOAPElement("verificationMethodName", verificationMethodName));
	}
	if (this.hashAlgorithmName != null) {
	    element.addChild(new SOAPElement("hashAlgorithmName", hashAlgorithmName));
	}
	// The tag text must match the spelling that deserialize looks up, or a round trip would lose
	// this field.
	if (this.asymetricKeyAlgorthmName != null) {
	    element.addChild(new SOAPElement("asymetricKeyAlgorthmName", asymetricKeyAlgorthmName));
	}
	if (this.asymetricKeyLength != null) {
	    // Integer field, so the Integer constructor overload is chosen again, as it is for the
	    // other length fields below.
	    element.addChild(new SOAPElement("asymetricKeyLength", asymetricKeyLength));
	}
	if (this.signatureAlgorithmName != null) {
	    element.addChild(new SOAPElement("signatureAlgorithmName", signatureAlgorithmName));
	}
	if (this.cipherTransformationName != null) {
	    element.addChild(new SOAPElement("cipherTransformationName", cipherTransformationName));
	}
	if (this.randomStringLength != null) {
	    element.addChild(new SOAPElement("randomStringLength", randomStringLength));
	}
	if (this.authKeyLength != null) {
	    element.addChild(new SOAPElement("authKeyLength", authKeyLength));
	}
	if (this.authKeyTranportMethodName != null) {
	    element.addChild(new SOAPElement("authKeyTranportMethodName", authKeyTranportMethodName));
	}
	if (this.replicaKeyLength != null) {
	    element.addChild(new SOAPElement("replicaKeyLength", replicaKeyLength));
	}
	if (this.initKeyAgreementAlgorithmName != null) {
	    element.addChild(new SOAPElement("initKeyAgreementAlgorithmName", initKeyAgreementAlgorithmName));
	}
	if (this.sessionCipherTransformationName != null) {
	    element.addChild(new SOAPElement("sessionCipherTransformationName", sessionCipherTransformationName));
	}
	if (this.symetricKeyLength != null) {
	    element.addChild(new SOAPElement("symetricKeyLength", symetricKeyLength));
	}
	if (this.hmacAlgorithmName != null) {
	    element.addChild(new SOAPElement("hmacAlgorithmName", hmacAlgorithmName));
	}
	if (this.sessionKeyLength != null) {
	    element.addChild(new SOAPElement("sessionKeyLength", sessionKeyLength));
	}
	if (this.signatureCodingName != null) {
	    element.addChild(new SOAPElement("signatureCodingName", signatureCodingName));
	}
	if (this.anticopyVectorLength != null) {
	    // Boxed Integer, written through the same overload as the other lengths.
	    element.addChild(new SOAPElement("anticopyVectorLength", anticopyVectorLength));
	}
	if (this.ecGenParameterSpec != null) {
	    element.addChild(new SOAPElement("ecGenParameterSpec", ecGenParameterSpec));
	}
	if (this.homeAimSpId != null) {
	    element.addChild(new SOAPElement("homeAimSpId", homeAimSpId));
	}
	if (this.homeAimR3Uri != null) {
	    element.addChild(new SOAPElement("homeAimR3Uri", homeAimR3Uri));
	}
	if (this.homeAimUserGuiUri != null) {
	    element.addChild(new SOAPElement("homeAimUserGuiUri", homeAimUserGuiUri));
	}
	if (this.homeAimName != null) {
	    element.addChild(new SOAPElement("homeAimName", homeAimName));
	}
	if (this.homeAimMode != null) {
	    // Last child; the homeAim elements always come after every algorithm and length element.
	    element.addChild(new SOAPElement("homeAimMode", homeAimMode));
	}

	// The wrapper itself declares no namespaces, so a binding for ns1 must come from an element
	// above it.
	return element;
    }

    /**
     * Only tags present in message overwrite fields. Absent tags keep the values already held, so
     * reusing one object across messages can mix their contents. A null or empty message returns
     * with nothing changed.
     */
    public void deserialize(SOAPElement message) {

	// A null message returns early, so callers can pass a lookup result that may be null without
	// checking it first.
	if (message == null) {
	    return;
	}
	// An empty message also returns early, leaving every field as it was.
	if (message.isEmpty()) {
	    return;
	}

	if (message.getElementTextValue("version") != null) {
	    this.version = message.getElementTextValue("version");
	}
	// Presence is tested on the text value, and the number is then read by a separate integer
	// lookup.
	if (message.getElementTextValue("idLength") != null) {
	    // Unlike the string branches, the value stored here comes from a second lookup, so it can
	    // differ from the text that passed the presence check.
	    this.idLength = message.getElementIntegerValue("idLength");
	}
	// The ID fields come back as plain text, and no xsi:type attribute is consulted. "unlimited"
	// is therefore kept as a string and gets the unlimited type again on the next serialize.
	if (message.getElementTextValue("validityTimeID") != null) {
	    // Kept with its case unchanged; "Unlimited" stays "Unlimited" and still matches
	    // case-insensitively on the next serialize.
	    this.validityTimeID = message.getElementTextValue("validityTimeID");
	}
	if (message.getElementTextValue("expirationCountdownTimeID") != null) {
	    this.expirationCountdownTimeID = message.getElementTextValue("expirationCountdownTimeID");
	}
	if (message.getElementTextValue("validityCountID") != null) {
	    // The count IDs are also read as text, so "5" stays the string "5" rather than becoming an
	    // Integer.
	    this.validityCountID = message.getElementTextValue("validityCountID");
	}
	if (message.getElementTextValue("expirationCountdownUsesID") != null) {
	    this.expirationCountdownUsesID = message.getElementTextValue("expirationCountdownUsesID");
	}
	if (message.getElementTextValue("securityLevel") != null) {
	    this.securityLevel = message.getElementTextValue("securityLevel");
	}
	if (message.getElementTextValue("verificationMethodName") != null) {
	    this.verificationMethodName = message.getElementTextValue("verificationMethodName");
	}
	if (message.getElementTextValue("hashAlgorithmName") != null) {
	    this.hashAlgorithmName = message.getElementTextValue("hashAlgorithmName");
	}
	if (message.getElementTextValue("asymetricKeyAlgorthmName") != null) {
	    this.asymetricKeyAlgorthmName = message.getElementTextValue("asymetricKeyAlgorthmName");
	}
	if (message.getElementTextValue("asymetricKeyLength") != null) {
	    // Same two-step read as idLength: presence by text, value by getElementIntegerValue.
	    this.asymetricKeyLength = message.getElementIntegerValue("asymetricKeyLength");
	}
	if (message.getElementTextValue("signatureAlgorithmName") != null) {
	    this.signatureAlgorithmName = message.getElementTextValue("signatureAlgorithmName");
	}
	if (message.getElementTextValue("cipherTransformationName") != null) {
	    this.cipherTransformationName = message.getElementTextValue("cipherTransformationName");
	}
	if (message.getElementTextValue("randomStringLength") != null) {
	    this.randomStringLength = message.getElementIntegerValue("randomStringLength");
	}
	if (message.getElementTextValue("authKeyLength") != null) {
	    this.authKeyLength = message.getElementIntegerValue("authKeyLength");
	}
	if (message.getElementTextValue("authKeyTranportMethodName") != null) {
	    this.authKeyTranportMethodName = message.getElementTextValue("authKeyTranportMethodName");
	}
	if (message.getElementTextValue("replicaKeyLength") != null) {
	    // Each tag is looked up independently by name, so the order of children in the message
	    // does not affect which fields are filled.
	    this.replicaKeyLength = message.getElementIntegerValue("replicaKeyLength");
	}
	if (message.getElementTextValue("initKeyAgreementAlgorithmName") != null) {
	    this.initKeyAgreementAlgorithmName = message.getElementTextValue("initKeyAgreementAlgorithmName");
	}
	if (message.getElementTextValue("sessionCipherTransformationName") != null) {
	    this.sessionCipherTransformationName = message.getElementTextValue("sessionCipherTransformationName");
	}
	if (message.getElementTextValue("symetricKeyLength") != null) {
	    this.symetricKeyLength = message.getElementIntegerValue("symetricKeyLength");
	}
	if (message.getElementTextValue("hmacAlgorithmName") != null) {
	    this.hmacAlgorithmName = message.getElementTextValue("hmacAlgorithmName");
	}
	if (message.getElementTextValue("sessionKeyLength") != null) {
	    this.sessionKeyLength = message.getElementIntegerValue("sessionKeyLength");
	}
	if (message.getElementTextValue("signatureCodingName") != null) {
	    this.signatureCodingName = message.getElementTextValue("signatureCodingName");
	}
	if (message.getElementTextValue("anticopyVectorLength") != null) {
	    // The last integer field read; every Integer field uses the same text-then-integer lookup.
	    this.anticopyVectorLength = message.getElementIntegerValue("anticopyVectorLength");
	}
	if (message.getElementTextValue("ecGenParameterSpec") != null) {
	    this.ecGenParameterSpec = message.getElementTextValue("ecGenParameterSpec");
	}
	if (message.getElementTextValue("homeAimSpId") != null) {
	    this.homeAimSpId = message.getElementTextValue("homeAimSpId");
	}
	if (message.getElementTextValue("homeAimR3Uri") != null) {
	    this.homeAimR3Uri = message.getElementTextValue("homeAimR3Uri");
	}
	if (message.getElementTextValue("homeAimUserGuiUri") != null) {
	    this.homeAimUserGuiUri = message.getElementTextValue("homeAimUserGuiUri");
	}
	if (message.getElementTextValue("homeAimName") != null) {
	    this.homeAimName = message.getElementTextValue("homeAimName");
	}
	if (message.getElementTextValue("homeAimMode") != null) {
	    // The final lookup; if the message has no homeAimMode tag, any earlier value stays in
	    // place.
	    this.homeAimMode = message.getElementTextValue("homeAimMode");
	}

    }

}
