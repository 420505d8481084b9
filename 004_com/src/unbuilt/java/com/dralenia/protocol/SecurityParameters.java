/*
 * Carries a set of protocol settings (lengths, algorithm names, usage limits and home service
 * details). toElement writes them as child elements and readFrom reads them back under the same
 * tag names. Every field is nullable: toElement omits nulls, and readFrom overwrites only fields
 * whose child is present, so reading into an existing instance merges values. The four limit
 * fields are strings so they can hold either a number or the word unlimited, and toElement gives
 * each an xsi:type chosen from that value. Several fields have no setter and can only be filled by
 * readFrom.
 */
package com.dralenia.protocol;

import com.dralenia.soap.XmlElement;

import java.util.Locale;

public final class SecurityParameters
{
    private String version;

    public final String getVersion()
    {
        return version;
    }

    public final void setVersion(String value)
    {
        version = value;
    }

    /**
     * Boxed so that null can mean absent. readFrom fills it through getChildInt, and toElement
     * hands the Integer to XmlElement.
     */
    private Integer idLength;

    public final Integer getIdLength()
    {
        return idLength;
    }

    public final void setIdLength(Integer value)
    {
        idLength = value;
    }

    /**
     * Kept as text, not a number, because it may hold the word unlimited. Any other value gets the
     * type s5:long in toElement. Its tag is validityTimeID, ending in a capital ID.
     */
    private String validityTimeId;

    public final String getValidityTimeId()
    {
        return validityTimeId;
    }

    public final void setValidityTimeId(String value)
    {
        validityTimeId = value;
    }

    /**
     * Same two forms as validityTimeId: either unlimited or a value typed s5:long, written under
     * expirationCountdownTimeID.
     */
    private String expirationCountdownTimeId;

    public final String getExpirationCountdownTimeId()
    {
        return expirationCountdownTimeId;
    }

    public final void setExpirationCountdownTimeId(String value)
    {
        expirationCountdownTimeId = value;
    }

    /**
     * A count limit, either unlimited or a value typed s7:int, written under the tag
     * validityCountID.
     */
    private String validityCountId;

    public final String getValidityCountId()
    {
        return validityCountId;
    }

    public final void setValidityCountId(String value)
    {
        validityCountId = value;
    }

    /**
     * Handled like validityCountId: typed s7:int unless it reads unlimited, under the tag
     * expirationCountdownUsesID.
     */
    private String expirationCountdownUsesId;

    public final String getExpirationCountdownUsesId()
    {
        return expirationCountdownUsesId;
    }

    public final void setExpirationCountdownUsesId(String value)
    {
        expirationCountdownUsesId = value;
    }

    /**
     * Has a setter but no getter, so its value leaves this object only through toElement.
     */
    private String securityLevel;

    public final void setSecurityLevel(String value)
    {
        securityLevel = value;
    }

    private String verificationMethodName;

    public final String getVerificationMethodName()
    {
        return verificationMethodName;
    }

    public final void setVerificationMethodName(String value)
    {
        verificationMethodName = value;
    }

    private String hashAlgorithmName;

    public final String getHashAlgorithmName()
    {
        return hashAlgorithmName;
    }

    public final void setHashAlgorithmName(String value)
    {
        hashAlgorithmName = value;
    }

    /**
     * Stored under the tag asymetricKeyAlgorthmName, spelled the same way in toElement and
     * readFrom. The two spellings must stay identical for a value to survive a write followed by a
     * read.
     */
    private String asymmetricKeyAlgorithmName;

    public final String getAsymmetricKeyAlgorithmName()
    {
        return asymmetricKeyAlgorithmName;
    }

    public final void setAsymmetricKeyAlgorithmName(String value)
    {
        asymmetricKeyAlgorithmName = value;
    }

    /**
     * Its tag is asymetricKeyLength in both directions; renaming only one side would drop the
     * value on read.
     */
    private Integer asymmetricKeyLength;

    public final Integer getAsymmetricKeyLength()
    {
        return asymmetricKeyLength;
    }

    public final void setAsymmetricKeyLength(Integer value)
    {
        asymmetricKeyLength = value;
    }

    private String signatureAlgorithmName;

    public final String getSignatureAlgorithmName()
    {
        return signatureAlgorithmName;
    }

    public final void setSignatureAlgorithmName(String value)
    {
        signatureAlgorithmName = value;
    }

    private String cipherTransformationName;

    public final String getCipherTransformationName()
    {
        return cipherTransformationName;
    }

    public final void setCipherTransformationName(String value)
    {
        cipherTransformationName = value;
    }

    private Integer randomStringLength;

    public final Integer getRandomStringLength()
    {
        return randomStringLength;
    }

    public final void setRandomStringLength(Integer value)
    {
        randomStringLength = value;
    }

    private Integer authKeyLength;

    public final Integer getAuthKeyLength()
    {
        return authKeyLength;
    }

    public final void setAuthKeyLength(Integer value)
    {
        authKeyLength = value;
    }

    /**
     * Has no accessor at all. It is set only by readFrom from the tag authKeyTranportMethodName
     * and written again by toElement under that same tag.
     */
    private String authKeyTransportMethodName;

    /**
     * Setter only: toElement writes it and readFrom fills it, but callers cannot read it back.
     */
    private Integer replicaKeyLength;

    public final void setReplicaKeyLength(Integer value)
    {
        replicaKeyLength = value;
    }

    private String initKeyAgreementAlgorithmName;

    public final String getInitKeyAgreementAlgorithmName()
    {
        return initKeyAgreementAlgorithmName;
    }

    public final void setInitKeyAgreementAlgorithmName(String value)
    {
        initKeyAgreementAlgorithmName = value;
    }

    private String sessionCipherTransformationName;

    public final String getSessionCipherTransformationName()
    {
        return sessionCipherTransformationName;
    }

    public final void setSessionCipherTransformationName(String value)
    {
        sessionCipherTransformationName = value;
    }

    /**
     * Its tag is symetricKeyLength, matching in toElement and readFrom.
     */
    private Integer symmetricKeyLength;

    public final Integer getSymmetricKeyLength()
    {
        return symmetricKeyLength;
    }

    public final void setSymmetricKeyLength(Integer value)
    {
        symmetricKeyLength = value;
    }

    private String hmacAlgorithmName;

    public final String getHmacAlgorithmName()
    {
        return hmacAlgorithmName;
    }

    public final void setHmacAlgorithmName(String value)
    {
        hmacAlgorithmName = value;
    }

    /**
     * Setter only, like replicaKeyLength, so it is visible outside this object only in the element
     * that toElement builds.
     */
    private Integer sessionKeyLength;

    public final void setSessionKeyLength(Integer value)
    {
        sessionKeyLength = value;
    }

    private String signatureCodingName;

    public final String getSignatureCodingName()
    {
        return signatureCodingName;
    }

    public final void setSignatureCodingName(String value)
    {
        signatureCodingName = value;
    }

    /**
     * Getter only. readFrom is the only way this field and the ones after it get a value.
     */
    private Integer anticopyVectorLength;

    public final Integer getAnticopyVectorLength()
    {
        return anticopyVectorLength;
    }

    private String ecGenParameterSpec;

    public final String getEcGenParameterSpec()
    {
        return ecGenParameterSpec;
    }

    /**
     * The homeAim fields are plain strings, copied between tag and field with no conversion.
     */
    private String homeAimSpId;

    public final String getHomeAimSpId()
    {
        return homeAimSpId;
    }

    private String homeAimR3Uri;

    public final String getHomeAimR3Uri()
    {
        return homeAimR3Uri;
    }

    private String homeAimUserGuiUri;

    public final String getHomeAimUserGuiUri()
    {
        return homeAimUserGuiUri;
    }

    private String homeAimName;

    public final String getHomeAimName()
    {
        return homeAimName;
    }

    private String homeAimMode;

    public final String getHomeAimMode()
    {
        return homeAimMode;
    }

    /**
     * Builds a new element named xmlName and appends a child for each non-null field in
     * declaration order, so the order of children is fixed whichever fields are set. For example,
     * an instance holding only version 2 and validityCountId unlimited yields two children:
     * version, then validityCountID with xsi:type ns1:unlimitedTokenType.
     */
    public final XmlElement toElement(String xmlName)
    {
        XmlElement ret = new XmlElement(xmlName);

        // Type names shared by the limit fields: one marks the unlimited form, the other is the
        // integer type used for the count limits.
        String unlimitedTokenTypeString = "ns1:unlimitedTokenType";
        String intString = "s7:int";

        if (version != null)
            ret.addChild(new XmlElement("version", version));

        if (idLength != null)
            ret.addChild(new XmlElement("idLength", idLength));

        if (validityTimeId != null)
        {
            XmlElement validityTimeIdE = new XmlElement("validityTimeID", validityTimeId);

            if (validityTimeId.toLowerCase(Locale.ROOT).equals("unlimited"))
            {
                // Only the xsi prefix is declared on this element; the unlimited type keeps its
                // ns1 prefix as given.
                validityTimeIdE.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
                validityTimeIdE.setAttribute("xsi:type", unlimitedTokenTypeString);
            }
            else
            {
                // A numeric value gets the xsi prefix plus s5 bound to the XML Schema namespace,
                // so s5:long names the schema long type. For example, 3600 is written as
                // validityTimeID with xsi:type s5:long.
                validityTimeIdE.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
                validityTimeIdE.setAttribute("xmlns:s5", "http://www.w3.org/2001/XMLSchema");
                validityTimeIdE.setAttribute("xsi:type", "s5:long");
            }

            ret.addChild(validityTimeIdE);
        }

        if (expirationCountdownTimeId != null)
        {
            XmlElement expirationCountdownTimeIdE = new XmlElement("expirationCountdownTimeID", expirationCountdownTimeId);

            // The same case-insensitive test as for validityTimeId.
            if (expirationCountdownTimeId.toLowerCase(Locale.ROOT).equals("unlimited"))
            {
                expirationCountdownTimeIdE.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
                expirationCountdownTimeIdE.setAttribute("xsi:type", unlimitedTokenTypeString);
            }
            else
            {
                // The time limits are typed long, while the two count limits below are typed int.
                expirationCountdownTimeIdE.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
                expirationCountdownTimeIdE.setAttribute("xmlns:s5", "http://www.w3.org/2001/XMLSchema");
                expirationCountdownTimeIdE.setAttribute("xsi:type", "s5:long");
            }

            ret.addChild(expirationCountdownTimeIdE);
        }

        if (validityCountId != null)
        {
            XmlElement validityCountIdE = new XmlElement("validityCountID", validityCountId);

            // The count limits bind the schema namespace to the s7 prefix, so intString resolves
            // to the schema int type.
            if (validityCountId.toLowerCase(Locale.ROOT).equals("unlimited"))
            {
                validityCountIdE.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
                validityCountIdE.setAttribute("xsi:type", unlimitedTokenTypeString);
            }
            else
            {
                // The s7 binding is declared on each element because intString relies on it and
                // nothing else in this method declares it.
                validityCountIdE.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
                validityCountIdE.setAttribute("xmlns:s7", "http://www.w3.org/2001/XMLSchema");
                validityCountIdE.setAttribute("xsi:type", intString);
            }

            ret.addChild(validityCountIdE);
        }

        if (expirationCountdownUsesId != null)
        {
            XmlElement expirationCountdownUsesIdE = new XmlElement("expirationCountdownUsesID", expirationCountdownUsesId);

            // For example, a value of 5 yields expirationCountdownUsesID with xsi:type s7:int,
            // while unlimited yields the ns1 type.
            if (expirationCountdownUsesId.toLowerCase(Locale.ROOT).equals("unlimited"))
            {
                expirationCountdownUsesIdE.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
                expirationCountdownUsesIdE.setAttribute("xsi:type", unlimitedTokenTypeString);
            }
            else
            {
                expirationCountdownUsesIdE.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
                expirationCountdownUsesIdE.setAttribute("xmlns:s7", "http://www.w3.org/2001/XMLSchema");
                expirationCountdownUsesIdE.setAttribute("xsi:type", intString);
            }

            ret.addChild(expirationCountdownUsesIdE);
        }

        // From here on, each field is written as a plain child with no type attributes.
        if (securityLevel != null)
            ret.addChild(new XmlElement("securityLevel", securityLevel));

        if (verificationMethodName != null)
            ret.addChild(new XmlElement("verificationMethodName", verificationMethodName));

        if (hashAlgorithmName != null)
            ret.addChild(new XmlElement("hashAlgorithmName", hashAlgorithmName));

        // This tag name must stay equal to the one readFrom looks up.
        if (asymmetricKeyAlgorithmName != null)
            ret.addChild(new XmlElement("asymetricKeyAlgorthmName", asymmetricKeyAlgorithmName));

        if (asymmetricKeyLength != null)
            ret.addChild(new XmlElement("asymetricKeyLength", asymmetricKeyLength));

        if (signatureAlgorithmName != null)
            ret.addChild(new XmlElement("signatureAlgorithmName", signatureAlgorithmName));

        if (cipherTransformationName != null)
            ret.addChild(new XmlElement("cipherTransformationName", cipherTransformationName));

        if (randomStringLength != null)
            ret.addChild(new XmlElement("randomStringLength", randomStringLength));

        if (authKeyLength != null)
            ret.addChild(new XmlElement("authKeyLength", authKeyLength));

        // The tag authKeyTranportMethodName matches the one readFrom reads, which is the field's
        // only source.
        if (authKeyTransportMethodName != null)
            ret.addChild(new XmlElement("authKeyTranportMethodName", authKeyTransportMethodName));

        if (replicaKeyLength != null)
            ret.addChild(new XmlElement("replicaKeyLength", replicaKeyLength));

        if (initKeyAgreementAlgorithmName != null)
            ret.addChild(new XmlElement("initKeyAgreementAlgorithmName", initKeyAgreementAlgorithmName));

        if (sessionCipherTransformationName != null)
            ret.addChild(new XmlElement("sessionCipherTransformationName", sessionCipherTransformationName));

        if (symmetricKeyLength != null)
            ret.addChild(new XmlElement("symetricKeyLength", symmetricKeyLength));

        if (hmacAlgorithmName != null)
            ret.addChild(new XmlElement("hmacAlgorithmName", hmacAlgorithmName));

        if (sessionKeyLength != null)
            ret.addChild(new XmlElement("sessionKeyLength", sessionKeyLength));

        if (signatureCodingName != null)
            ret.addChild(new XmlElement("signatureCodingName", signatureCodingName));

        // Fields that only readFrom can set are written too, so an instance read from an element
        // serializes them again.
        if (anticopyVectorLength != null)
            ret.addChild(new XmlElement("anticopyVectorLength", anticopyVectorLength));

        if (ecGenParameterSpec != null)
            ret.addChild(new XmlElement("ecGenParameterSpec", ecGenParameterSpec));

        if (homeAimSpId != null)
            ret.addChild(new XmlElement("homeAimSpId", homeAimSpId));

        if (homeAimR3Uri != null)
            ret.addChild(new XmlElement("homeAimR3Uri", homeAimR3Uri));

        if (homeAimUserGuiUri != null)
            ret.addChild(new XmlElement("homeAimUserGuiUri", homeAimUserGuiUri));

        if (homeAimName != null)
            ret.addChild(new XmlElement("homeAimName", homeAimName));

        if (homeAimMode != null)
            ret.addChild(new XmlElement("homeAimMode", homeAimMode));

        return ret;
    }

    /**
     * Returns without change for a null or empty element. Otherwise each field is overwritten only
     * when its tag is found, so fields missing from the element keep their current values. Integer
     * fields check for the text first and then convert it with getChildInt.
     */
    public final void readFrom(XmlElement securityParametersE)
    {
        if (securityParametersE == null) return;
        if (securityParametersE.isEmpty()) return;

        if (securityParametersE.getChildText("version") != null)
            version = securityParametersE.getChildText("version");

        // Presence is tested with getChildText even for integers, so a missing tag never reaches
        // getChildInt.
        if (securityParametersE.getChildText("idLength") != null)
            idLength = securityParametersE.getChildInt("idLength");

        // Limit values keep their raw text, so unlimited comes back as the same word that
        // toElement tests for.
        if (securityParametersE.getChildText("validityTimeID") != null)
            validityTimeId = securityParametersE.getChildText("validityTimeID");

        if (securityParametersE.getChildText("expirationCountdownTimeID") != null)
            expirationCountdownTimeId = securityParametersE.getChildText("expirationCountdownTimeID");

        if (securityParametersE.getChildText("validityCountID") != null)
            validityCountId = securityParametersE.getChildText("validityCountID");

        if (securityParametersE.getChildText("expirationCountdownUsesID") != null)
            expirationCountdownUsesId = securityParametersE.getChildText("expirationCountdownUsesID");

        if (securityParametersE.getChildText("securityLevel") != null)
            securityLevel = securityParametersE.getChildText("securityLevel");

        if (securityParametersE.getChildText("verificationMethodName") != null)
            verificationMethodName = securityParametersE.getChildText("verificationMethodName");

        if (securityParametersE.getChildText("hashAlgorithmName") != null)
            hashAlgorithmName = securityParametersE.getChildText("hashAlgorithmName");

        // Looks up the same asymetricKeyAlgorthmName tag that toElement writes.
        if (securityParametersE.getChildText("asymetricKeyAlgorthmName") != null)
            asymmetricKeyAlgorithmName = securityParametersE.getChildText("asymetricKeyAlgorthmName");

        if (securityParametersE.getChildText("asymetricKeyLength") != null)
            asymmetricKeyLength = securityParametersE.getChildInt("asymetricKeyLength");

        if (securityParametersE.getChildText("signatureAlgorithmName") != null)
            signatureAlgorithmName = securityParametersE.getChildText("signatureAlgorithmName");

        if (securityParametersE.getChildText("cipherTransformationName") != null)
            cipherTransformationName = securityParametersE.getChildText("cipherTransformationName");

        if (securityParametersE.getChildText("randomStringLength") != null)
            randomStringLength = securityParametersE.getChildInt("randomStringLength");

        if (securityParametersE.getChildText("authKeyLength") != null)
            authKeyLength = securityParametersE.getChildInt("authKeyLength");

        // This is the only place the transport method name is ever set.
        if (securityParametersE.getChildText("authKeyTranportMethodName") != null)
            authKeyTransportMethodName = securityParametersE.getChildText("authKeyTranportMethodName");

        if (securityParametersE.getChildText("replicaKeyLength") != null)
            replicaKeyLength = securityParametersE.getChildInt("replicaKeyLength");

        if (securityParametersE.getChildText("initKeyAgreementAlgorithmName") != null)
            initKeyAgreementAlgorithmName = securityParametersE.getChildText("initKeyAgreementAlgorithmName");

        if (securityParametersE.getChildText("sessionCipherTransformationName") != null)
            sessionCipherTransformationName = securityParametersE.getChildText("sessionCipherTransformationName");

        if (securityParametersE.getChildText("symetricKeyLength") != null)
            symmetricKeyLength = securityParametersE.getChildInt("symetricKeyLength");

        if (securityParametersE.getChildText("hmacAlgorithmName") != null)
            hmacAlgorithmName = securityParametersE.getChildText("hmacAlgorithmName");

        if (securityParametersE.getChildText("sessionKeyLength") != null)
            sessionKeyLength = securityParametersE.getChildInt("sessionKeyLength");

        if (securityParametersE.getChildText("signatureCodingName") != null)
            signatureCodingName = securityParametersE.getChildText("signatureCodingName");

        // Each getter-only field from here to the end is filled solely by this method.
        if (securityParametersE.getChildText("anticopyVectorLength") != null)
            anticopyVectorLength = securityParametersE.getChildInt("anticopyVectorLength");

        if (securityParametersE.getChildText("ecGenParameterSpec") != null)
            ecGenParameterSpec = securityParametersE.getChildText("ecGenParameterSpec");

        if (securityParametersE.getChildText("homeAimSpId") != null)
            homeAimSpId = securityParametersE.getChildText("homeAimSpId");

        if (securityParametersE.getChildText("homeAimR3Uri") != null)
            homeAimR3Uri = securityParametersE.getChildText("homeAimR3Uri");

        if (securityParametersE.getChildText("homeAimUserGuiUri") != null)
            homeAimUserGuiUri = securityParametersE.getChildText("homeAimUserGuiUri");

        if (securityParametersE.getChildText("homeAimName") != null)
            homeAimName = securityParametersE.getChildText("homeAimName");

        if (securityParametersE.getChildText("homeAimMode") != null)
            homeAimMode = securityParametersE.getChildText("homeAimMode");
    }
}
