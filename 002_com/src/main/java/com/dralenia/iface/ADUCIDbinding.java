package com.dralenia.protocol;

import com.dralenia.base64.UrlEncoder;
import com.dralenia.soap.EnvelopeHolder;
import com.dralenia.soap.MapHolder;
import com.dralenia.soap.SoapEnvelope;
import com.dralenia.soap.SoapHeader;
import com.dralenia.soap.SoapRequest;
import com.dralenia.soap.XmlElement;
import java.util.ArrayList;
import java.util.List;

/**
 * Binding document.
 */
public final class BindingDocument {
  /**
   * Every field is optional; toXml writes only the ones that are non-null.
   */
  private String version;
  private byte[] bindingId;
  private List<ModuleInfo> moduleInfos;
  private String peigInputType;
  private KeyInfo ppPublicKey;
  private KeyInfo dhpuk1;
  private byte[] sessionKey;
  private UrlEncoder waitFlag;
  private UrlEncoder echoFlag;
  private StatusMessage errorInfo;

  public void setVersion(final String version) {
    this.version = version;
  }

  public void setBindingId(final byte[] bindingId) {
    this.bindingId = bindingId;
  }

  /**
   * Returns list of module informations.
   *
   * @return list of {@link ModuleInfo}
   */
  public List<ModuleInfo> getModuleInfos() {
    // The list is created on first use, and the same instance is returned on every later call.
    // Entries added to it are what toXml serializes.
    if (moduleInfos == null) {
      moduleInfos = new ArrayList<ModuleInfo>();
    }
    return moduleInfos;
  }

  public void setPeigInputType(final String peigInputType) {
    this.peigInputType = peigInputType;
  }

  public void setPpPublicKey(final KeyInfo ppPublicKey) {
    this.ppPublicKey = ppPublicKey;
  }

  public void setWaitFlag(final UrlEncoder waitFlag) {
    this.waitFlag = waitFlag;
  }

  /**
   * Builds a SOAP envelope with an empty header and one ADUCIDbinding request. Parameters are
   * added in a fixed order, each only when its field is non-null, so an unset document gives a
   * request with no parameters.
   */
  public EnvelopeHolder toXml() {
    // skeleton
    final EnvelopeHolder envelopeHolder = new EnvelopeHolder();
    final MapHolder mapHolder = new MapHolder();
    final SoapEnvelope soapEnvelope = new SoapEnvelope();
    // envelope
    envelopeHolder.setEnvelope(soapEnvelope);
    final SoapHeader soapHeader = new SoapHeader();
    soapEnvelope.addHeader(soapHeader);
    // body
    final SoapRequest soapRequest = new SoapRequest("ADUCIDbinding");
    soapEnvelope.addBody(soapRequest);
    // -- version
    if (version != null) {
      final XmlElement parameter = new XmlElement("version", version);
      soapRequest.addParameter(parameter);
    }
    // -- bindingId
    if (bindingId != null) {
      final XmlElement parameter = new XmlElement("bindingId", bindingId);
      soapRequest.addParameter(parameter);
    }
    // -- moduleInfos
    if (moduleInfos != null && moduleInfos != null) {
      // Null entries are skipped. Every other entry becomes one moduleInfo element, in list order.
      for (int i = 0; i < moduleInfos.size(); ++i) {
        if (moduleInfos.get(i) != null) {
          final XmlElement parameter = moduleInfos.get(i).toXml("moduleInfo");
          soapRequest.addParameter(parameter);
        }
      }
    }
    // -- peigInputType
    if (peigInputType != null) {
      final XmlElement parameter = new XmlElement("peigInputType", peigInputType);
      soapRequest.addParameter(parameter);
    }
    // -- ppPublicKey
    if (ppPublicKey != null) {
      final XmlElement parameter = ppPublicKey.toXml("ppPublicKey");
      soapRequest.addParameter(parameter);
    }
    // -- dhpuk1
    if (dhpuk1 != null) {
      final XmlElement parameter = dhpuk1.toXml("dhpuk1");
      soapRequest.addParameter(parameter);
    }
    // -- sessionKey
    if (sessionKey != null) {
      // The session key is written under the element name sZ.
      final XmlElement parameter = new XmlElement("sZ", sessionKey);
      soapRequest.addParameter(parameter);
    }
    // -- waitFlag
    if (waitFlag != null) {
      final XmlElement parameter = UrlEncoder.wrapJson("wait");
      soapRequest.addParameter(parameter);
    }
    // -- echoFlag
    if (echoFlag != null) {
      final XmlElement parameter = UrlEncoder.wrapJson("echo");
      soapRequest.addParameter(parameter);
    }
    // -- errorInfo
    if (errorInfo != null) {
      // The error is written under the name errorMessage, not errorInfo.
      final XmlElement parameter = errorInfo.toElement("errorMessage");
      soapRequest.addParameter(parameter);
    }
    return envelopeHolder;
  }
}
