package com.dralenia.protocol;

import com.dralenia.soap.EnvelopeHolder;
import com.dralenia.soap.MapHolder;
import com.dralenia.soap.SoapEnvelope;
import com.dralenia.soap.SoapHeader;
import com.dralenia.soap.SoapRequest;
import com.dralenia.soap.XmlElement;

/**
 * Represents a DraleniaRequest request in the DRALENIA protocol.
 */
public final class DraleniaRequest {

    private String version;
    private byte[] authId = null;

    /**
     * Each of these fields holds one optional body. No setter clears another, so several bodies
     * can be set at once and all of them are written.
     */
    private PeigSetup ii1Request;
    private PeigFullRecord ii2Request;
    private PeigRequest2 ii3Request;
    private PeigUpdateRequest ri1Request;
    private PeigDetailsRequest ri2Request;
    private PeigResponse iu1Request;
    private AuthRequest iu2Request;
    private PeigRecord ic1Request;
    private PeigAuthentication ic2Request;
    private MgmtPeigRequest ic3Request;
    private PeigCommitRequest rc1Request;
    private PeigCommitRequest3 ie1Request;
    private MgmtPeigAuthentication ie2Request;
    private PeigRequest xu1Request;
    private ExtObjectRequest xu2Request;
    private ExtObjectVectorRequest xuwRequest;
    private SpIdRequest sx1Request;
    private PeigCommitRequest2 sx2Request;
    private PeigVectorRequest sx3Request;
    private PeigVectorBatch sxwRequest;
    /**
     * Typed as StatusMessage on this side, whereas DraleniaResponse reads its errorMessage into an
     * ErrorDetail.
     */
    private StatusMessage errorMessage;

    public DraleniaRequest() {
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setAuthId(byte[] authId) {
        this.authId = authId;
    }

    public PeigSetup getIi1Request() {
        return ii1Request;
    }

    public void setIi1Request(PeigSetup ii1Request) {
        this.ii1Request = ii1Request;
    }

    public PeigFullRecord getIi2Request() {
        return ii2Request;
    }

    public void setIi2Request(PeigFullRecord ii2Request) {
        this.ii2Request = ii2Request;
    }

    public void setIi3Request(PeigRequest2 ii3Request) {
        this.ii3Request = ii3Request;
    }

    public void setRi1Request(PeigUpdateRequest ri1Request) {
        this.ri1Request = ri1Request;
    }

    public void setRi2Request(PeigDetailsRequest ri2Request) {
        this.ri2Request = ri2Request;
    }

    public PeigResponse getIu1Request() {
        return iu1Request;
    }

    public void setIu1Request(PeigResponse iu1Request) {
        this.iu1Request = iu1Request;
    }

    public AuthRequest getIu2Request() {
        return iu2Request;
    }

    public void setIu2Request(AuthRequest iu2Request) {
        this.iu2Request = iu2Request;
    }

    public PeigRecord getIc1Request() {
        return ic1Request;
    }

    public void setIc1Request(PeigRecord ic1Request) {
        this.ic1Request = ic1Request;
    }

    public PeigAuthentication getIc2Request() {
        return ic2Request;
    }

    public void setIc2Request(PeigAuthentication ic2Request) {
        this.ic2Request = ic2Request;
    }

    public void setIc3Request(MgmtPeigRequest ic3Request) {
        this.ic3Request = ic3Request;
    }

    public void setRc1Request(PeigCommitRequest rc1Request) {
        this.rc1Request = rc1Request;
    }

    public PeigCommitRequest3 getIe1Request() {
        return ie1Request;
    }

    public void setIe1Request(PeigCommitRequest3 ie1Request) {
        this.ie1Request = ie1Request;
    }

    public MgmtPeigAuthentication getIe2Request() {
        return ie2Request;
    }

    public void setIe2Request(MgmtPeigAuthentication ie2Request) {
        this.ie2Request = ie2Request;
    }

    public void setXu1Request(PeigRequest xu1Request) {
        this.xu1Request = xu1Request;
    }

    public void setXu2Request(ExtObjectRequest xu2Request) {
        this.xu2Request = xu2Request;
    }

    public void setXuwRequest(ExtObjectVectorRequest xuwRequest) {
        this.xuwRequest = xuwRequest;
    }

    public void setSx1Request(SpIdRequest sx1Request) {
        this.sx1Request = sx1Request;
    }

    public PeigCommitRequest2 getSx2Request() {
        return sx2Request;
    }

    public void setSx2Request(PeigCommitRequest2 sx2Request) {
        this.sx2Request = sx2Request;
    }

    public void setSx3Request(PeigVectorRequest sx3Request) {
        this.sx3Request = sx3Request;
    }

    public void setSxwRequest(PeigVectorBatch sxwRequest) {
        this.sxwRequest = sxwRequest;
    }

    public void setErrorMessage(StatusMessage errorMessage) {
        this.errorMessage = errorMessage;
    }

    public EnvelopeHolder toDocument() {
        EnvelopeHolder envelope = new EnvelopeHolder();
        MapHolder map = new MapHolder();

        SoapEnvelope env = new SoapEnvelope();
        envelope.setEnvelope(env);
        env.addHeader(new SoapHeader());

        // The body element name is fixed. Every part below is added to this one body as a
        // parameter.
        SoapRequest req = new SoapRequest("ADUCIDrequest");
        env.addBody(req);

        // The order of these checks is the order of the parameters in the body: version, authId,
        // the ii, ri, iu, ic, rc, ie, xu and sx parts, then errorMessage.
        if (version != null) {
            req.addParameter(new XmlElement("version", version));
        }
        if (authId != null) {
            req.addParameter(new XmlElement("authId", authId));
        }
        // These request tags differ from the ones DraleniaResponse reads. For example, this side
        // writes ii1r where the response side reads ii1, and xuw where it reads xuwr.
        if (ii1Request != null) {
            req.addParameter(ii1Request.toHandle("ii1r"));
        }
        if (ii2Request != null) {
            req.addParameter(ii2Request.toHandle("ii2r"));
        }
        // ii3Request is serialized through buildRequest rather than toHandle or toXml. The method
        // name depends on the sub-request class, but each one takes its tag from here.
        if (ii3Request != null) {
            req.addParameter(ii3Request.buildRequest("ii3r"));
        }
        if (ri1Request != null) {
            req.addParameter(ri1Request.toXml("ri1r"));
        }
        if (ri2Request != null) {
            req.addParameter(ri2Request.toXml("ri2r"));
        }
        if (iu1Request != null) {
            req.addParameter(iu1Request.toXml("iu1r"));
        }
        if (iu2Request != null) {
            req.addParameter(iu2Request.toXml("iu2r"));
        }
        if (ic1Request != null) {
            req.addParameter(ic1Request.toHandle("ic1r"));
        }
        if (ic2Request != null) {
            req.addParameter(ic2Request.toHandle("ic2r"));
        }
        if (ic3Request != null) {
            req.addParameter(ic3Request.toHandle("ic3r"));
        }
        if (rc1Request != null) {
            req.addParameter(rc1Request.toXml("rc1r"));
        }
        if (ie1Request != null) {
            req.addParameter(ie1Request.toHandle("ie1r"));
        }
        if (ie2Request != null) {
            req.addParameter(ie2Request.toHandle("ie2r"));
        }
        if (xu1Request != null) {
            req.addParameter(xu1Request.toElement("xu1r"));
        }
        if (xu2Request != null) {
            req.addParameter(xu2Request.toElement("xu2r"));
        }
        // From xuw onward the outgoing tags carry no r suffix: xuw, sx1, sx2, sx3 and sxw.
        if (xuwRequest != null) {
            req.addParameter(xuwRequest.toElement("xuw"));
        }
        if (sx1Request != null) {
            req.addParameter(sx1Request.toElement("sx1"));
        }
        if (sx2Request != null) {
            req.addParameter(sx2Request.toElement("sx2"));
        }
        if (sx3Request != null) {
            req.addParameter(sx3Request.toElement("sx3"));
        }
        if (sxwRequest != null) {
            req.addParameter(sxwRequest.toElement("sxw"));
        }
        // errorMessage is always the last parameter. StatusMessage writes a single status child
        // under it when its status is set.
        if (errorMessage != null) {
            req.addParameter(errorMessage.toElement("errorMessage"));
        }
        return envelope;
    }
}
