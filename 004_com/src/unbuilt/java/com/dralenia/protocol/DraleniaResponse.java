/*
 * Parses the body of a protocol reply into one typed object per recognised child. fromElement
 * reads the version text and authId bytes. Then, for each of twenty-one message tags, it creates
 * the matching response class and lets that class parse the child through its own fromHandle,
 * readFrom or fromElement method. The errorMessage and aok children fill an ErrorDetail and an
 * AokResponse. Absent children leave their fields as they were, which is null on a new object, so
 * callers check getters for non-null to learn which parts the reply carried.
 */
package com.dralenia.protocol;

import com.dralenia.soap.XmlElement;

/**
 * Represents an DraleniaResponse response in the DRALENIA protocol.
 */
public final class DraleniaResponse {

    private String version;
    /**
     * authId starts null and is set only when the reply has an authId child.
     */
    private byte[] authId = null;
    private SpConfig ii1Response;
    private SpSessionData ii2Response;
    private PeigResponse2 ii3Response;
    private SpInfo ri1Response;
    private SpKeyMaterial ri2Response;
    private PeigReturnResponse ri3Response;
    private SpIdReader iu1Response;
    private AuthResponse iu2Response;
    private SpInfo2 ic1Response;
    private SpDetails ic2Response;
    private SpStatus ic3Response;
    private SpParamsReader rc1Response;
    private SpIdentity ie1Response;
    private SpKeys ie2Response;
    private ExtCallInfo xu1Response;
    private ExtObjectResponse xu2Response;
    private ExtObjectVectorResponse xuwResponse;
    private SpIdResponse sx1Response;
    private SpExchangeResponse sx2Response;
    private AuthVectorResponse sx3Response;
    private AuthVectorSpResponse sxwResponse;
    private ErrorDetail errorMessage;

    /**
     * Filled only from an aok child. It is the one part with no counterpart among
     * DraleniaRequest's fields.
     */
    private AokResponse aokResponse;

    public DraleniaResponse() {
    }

    public String getVersion() {
        return version;
    }

    public byte[] getAuthId() {
        return authId;
    }

    public SpConfig getIi1Response() {
        return ii1Response;
    }

    public void setIi1Response(SpConfig ii1Response) {
        this.ii1Response = ii1Response;
    }

    public SpSessionData getIi2Response() {
        return ii2Response;
    }

    public void setIi2Response(SpSessionData ii2Response) {
        this.ii2Response = ii2Response;
    }

    public PeigResponse2 getIi3Response() {
        return ii3Response;
    }

    public void setIi3Response(PeigResponse2 ii3Response) {
        this.ii3Response = ii3Response;
    }

    public SpInfo getRi1Response() {
        return ri1Response;
    }

    public SpKeyMaterial getRi2Response() {
        return ri2Response;
    }

    public PeigReturnResponse getRi3Response() {
        return ri3Response;
    }

    public SpIdReader getIu1Response() {
        return iu1Response;
    }

    public AuthResponse getIu2Response() {
        return iu2Response;
    }

    public SpInfo2 getIc1Response() {
        return ic1Response;
    }

    public SpDetails getIc2Response() {
        return ic2Response;
    }

    public SpStatus getIc3Response() {
        return ic3Response;
    }

    public SpParamsReader getRc1Response() {
        return rc1Response;
    }

    public SpIdentity getIe1Response() {
        return ie1Response;
    }

    public SpKeys getIe2Response() {
        return ie2Response;
    }

    public ExtCallInfo getXu1Response() {
        return xu1Response;
    }

    public ExtObjectResponse getXu2Response() {
        return xu2Response;
    }

    public ExtObjectVectorResponse getXuwResponse() {
        return xuwResponse;
    }

    public void setXuwResponse(ExtObjectVectorResponse xuwResponse) {
        this.xuwResponse = xuwResponse;
    }

    public SpIdResponse getSx1Response() {
        return sx1Response;
    }

    public SpExchangeResponse getSx2Response() {
        return sx2Response;
    }

    public AuthVectorResponse getSx3Response() {
        return sx3Response;
    }

    public AuthVectorSpResponse getSxwResponse() {
        return sxwResponse;
    }

    public void setSxwResponse(AuthVectorSpResponse sxwResponse) {
        this.sxwResponse = sxwResponse;
    }

    public ErrorDetail getErrorMessage() {
        return errorMessage;
    }

    public AokResponse getAokResponse() {
        return aokResponse;
    }

    /**
     * Precondition: ele must be non-null, because isEmpty is called on it first. An empty element
     * returns before any field is touched.
     */
    public void fromElement(XmlElement ele) {
        if (ele.isEmpty()) {
            return;
        }
        if (ele.getChildText("version") != null) {
            this.version = ele.getChildText("version");
        }
        if (ele.getChildBytes("authId") != null) {
            this.authId = ele.getChildBytes("authId");
        }
        // The ii, ri, iu, ic, rc, ie and xu response tags carry no r suffix, but xuwr, sx1r, sx2r,
        // sx3r and sxwr do. DraleniaRequest writes different names.
        if (ele.findChild("ii1") != null) {
            // Each branch builds a new holder object. A second call therefore replaces the objects
            // for tags it finds and keeps the earlier objects for tags it lacks.
            ii1Response = new SpConfig();
            ii1Response.fromHandle(ele.findChild("ii1"));
        }
        if (ele.findChild("ii2") != null) {
            ii2Response = new SpSessionData();
            ii2Response.readFrom(ele.findChild("ii2"));
        }
        if (ele.findChild("ii3") != null) {
            ii3Response = new PeigResponse2();
            ii3Response.readFrom(ele.findChild("ii3"));
        }
        if (ele.findChild("ri1") != null) {
            ri1Response = new SpInfo();
            ri1Response.readFrom(ele.findChild("ri1"));
        }
        if (ele.findChild("ri2") != null) {
            ri2Response = new SpKeyMaterial();
            ri2Response.readFrom(ele.findChild("ri2"));
        }
        if (ele.findChild("ri3") != null) {
            ri3Response = new PeigReturnResponse();
            ri3Response.readFrom(ele.findChild("ri3"));
        }
        if (ele.findChild("iu1") != null) {
            iu1Response = new SpIdReader();
            iu1Response.readFrom(ele.findChild("iu1"));
        }
        if (ele.findChild("iu2") != null) {
            iu2Response = new AuthResponse();
            iu2Response.readFrom(ele.findChild("iu2"));
        }
        // The ii1, ic and ie holders parse through fromHandle, while most others use readFrom and
        // the xu ones use fromElement. The call used must match the holder class.
        if (ele.findChild("ic1") != null) {
            ic1Response = new SpInfo2();
            ic1Response.fromHandle(ele.findChild("ic1"));
        }
        if (ele.findChild("ic2") != null) {
            ic2Response = new SpDetails();
            ic2Response.fromHandle(ele.findChild("ic2"));
        }
        if (ele.findChild("ic3") != null) {
            ic3Response = new SpStatus();
            ic3Response.fromHandle(ele.findChild("ic3"));
        }
        if (ele.findChild("rc1") != null) {
            rc1Response = new SpParamsReader();
            rc1Response.readFrom(ele.findChild("rc1"));
        }
        if (ele.findChild("ie1") != null) {
            ie1Response = new SpIdentity();
            ie1Response.fromHandle(ele.findChild("ie1"));
        }
        if (ele.findChild("ie2") != null) {
            ie2Response = new SpKeys();
            ie2Response.fromHandle(ele.findChild("ie2"));
        }
        // The xu1 child is read as an ExtCallInfo, which takes its spId, exMethod and
        // extObjectName texts.
        if (ele.findChild("xu1") != null) {
            xu1Response = new ExtCallInfo();
            xu1Response.fromElement(ele.findChild("xu1"));
        }
        if (ele.findChild("xu2") != null) {
            xu2Response = new ExtObjectResponse();
            xu2Response.fromElement(ele.findChild("xu2"));
        }
        // ExtObjectVectorResponse rebuilds its authenticationVector list from every matching child
        // under xuwr.
        if (ele.findChild("xuwr") != null) {
            xuwResponse = new ExtObjectVectorResponse();
            xuwResponse.fromElement(ele.findChild("xuwr"));
        }
        if (ele.findChild("sx1r") != null) {
            sx1Response = new SpIdResponse();
            sx1Response.readFrom(ele.findChild("sx1r"));
        }
        if (ele.findChild("sx2r") != null) {
            sx2Response = new SpExchangeResponse();
            sx2Response.readFrom(ele.findChild("sx2r"));
        }
        // sx3r and sxwr are parsed by different classes, AuthVectorResponse and
        // AuthVectorSpResponse, even though their tags differ only by one letter.
        if (ele.findChild("sx3r") != null) {
            sx3Response = new AuthVectorResponse();
            sx3Response.readFrom(ele.findChild("sx3r"));
        }
        if (ele.findChild("sxwr") != null) {
            sxwResponse = new AuthVectorSpResponse();
            sxwResponse.readFrom(ele.findChild("sxwr"));
        }
        // errorMessage is checked after all the message tags and independently of them, so a reply
        // holding a message body and an error keeps both.
        if (ele.findChild("errorMessage") != null) {
            errorMessage = new ErrorDetail();
            errorMessage.fromElement(ele.findChild("errorMessage"));
        }
        // The aok child becomes an AokResponse with returnStatus, peigReturnName, extObject and
        // signature.
        if (ele.findChild("aok") != null) {
            aokResponse = new AokResponse();
            aokResponse.fromElement(ele.findChild("aok"));
        }
    }
}
