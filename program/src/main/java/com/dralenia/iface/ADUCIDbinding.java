/*
 * Holds the parts of a binding document and turns them into a complete SOAP message with
 * serialize. The method builds the message skeleton first. It then fills a body named
 * ADUCIDbinding with one child per non-null field, in a fixed order. Module infos come from the
 * list handed out by getModuleInfo, and keys, empty markers and the error info are serialized by
 * their own types. The fields are protected, so a subclass can set those that have no setter here.
 */
package com.dralenia.iface;

import com.dralenia.net.soap.SOAPBody;
import com.dralenia.net.soap.SOAPElement;
import com.dralenia.net.soap.SOAPEnvelope;
import com.dralenia.net.soap.SOAPHeader;
import com.dralenia.net.soap.SOAPMessage;
import com.dralenia.net.soap.SOAPMessageHeader;
import java.util.ArrayList;
import java.util.List;

/**
 * Binding document.
 */
public class ADUCIDbinding {
  /**
   * Every field is optional; serialize writes only the ones that are non-null.
   */
  protected String version;
  protected byte[] bindingId;
  protected List<ModuleInfoType> moduleInfo;
  protected String peigInputType;
  protected PubKeyType ppPublicKey;
  protected PubKeyType dhpuk1;
  protected byte[] sessionKey;
  protected EmptyType wait;
  protected EmptyType echo;
  protected ErrorMessageType errorInfo;

  public void setVersion(final String version) {
    this.version = version;
  }

  public void setBindingId(final byte[] bindingId) {
    this.bindingId = bindingId;
  }

  /**
   * Returns list of module informations.
   *
   * @return list of {@link ModuleInfoType}
   */
  public List<ModuleInfoType> getModuleInfo() {
    // The list is created on first use, and the same instance is returned on every later call.
    // Entries added to it are what serialize writes.
    if (moduleInfo == null) {
      moduleInfo = new ArrayList<ModuleInfoType>();
    }
    return moduleInfo;
  }

  public void setPeigInputType(final String peigInputType) {
    this.peigInputType = peigInputType;
  }

  public void setPpPublicKey(final PubKeyType ppPublicKey) {
    this.ppPublicKey = ppPublicKey;
  }

  public void setWait(final EmptyType wait) {
    this.wait = wait;
  }

  public void setEcho(final EmptyType echo) {
    this.echo = echo;
  }

  /**
   * Each call builds a new message from the current field values, so later changes to the fields
   * need another call.
   */
  public SOAPMessage serialize() {
    // skeleton
    final SOAPMessage sMessage = new SOAPMessage();
    final SOAPMessageHeader smHeader = new SOAPMessageHeader();
    sMessage.setSmHeader(smHeader);
    // The content type set on the message header is the SOAP XML media type with a UTF-8 charset.
    smHeader.setContentType("application/soap+xml; charset=UTF-8");
    // envelope
    final SOAPEnvelope sEnvelope = new SOAPEnvelope();
    sMessage.setsEnvelope(sEnvelope);
    final SOAPHeader sHeader = new SOAPHeader();
    // The envelope carries an empty SOAP header, and nothing in this method adds header entries.
    sEnvelope.setsHeader(sHeader);
    // body
    final SOAPBody soapRequest = new SOAPBody("ADUCIDbinding");
    sEnvelope.setsBody(soapRequest);
    // -- version
    if (version != null) {
      final SOAPElement parameter = new SOAPElement("version", version);
      soapRequest.addChild(parameter);
    }
    // -- bindingId
    if (bindingId != null) {
      final SOAPElement parameter = new SOAPElement("bindingId", bindingId);
      soapRequest.addChild(parameter);
    }
    // -- moduleInfo
    if (moduleInfo != null) {
      // Writes one moduleInfo child per non-null entry, in list order; a list of two entries with
      // one null gives a single child.
      for (int i = 0; i < moduleInfo.size(); ++i) {
        if (moduleInfo.get(i) != null) {
          final SOAPElement parameter = moduleInfo.get(i).serialize("moduleInfo");
          soapRequest.addChild(parameter);
        }
      }
    }
    // -- peigInputType
    if (peigInputType != null) {
      final SOAPElement parameter = new SOAPElement("peigInputType", peigInputType);
      soapRequest.addChild(parameter);
    }
    // -- ppPublicKey
    if (ppPublicKey != null) {
      final SOAPElement parameter = ppPublicKey.serialize("ppPublicKey");
      soapRequest.addChild(parameter);
    }
    // -- dhpuk1
    if (dhpuk1 != null) {
      final SOAPElement parameter = dhpuk1.serialize("dhpuk1");
      soapRequest.addChild(parameter);
    }
    // -- sessionKey
    if (sessionKey != null) {
      // The session key is written under the short tag sZ, as it is in the request classes.
      final SOAPElement parameter = new SOAPElement("sZ", sessionKey);
      soapRequest.addChild(parameter);
    }
    // -- wait
    if (wait != null) {
      // wait and echo are independent: either, both or neither can appear, each after sZ and
      // before errorMessage.
      final SOAPElement parameter = wait.serialize("wait");
      soapRequest.addChild(parameter);
    }
    // -- echo
    if (echo != null) {
      final SOAPElement parameter = echo.serialize("echo");
      soapRequest.addChild(parameter);
    }
    // -- errorInfo
    if (errorInfo != null) {
      // The errorInfo field is written under the element name errorMessage.
      final SOAPElement parameter = errorInfo.serialize("errorMessage");
      soapRequest.addChild(parameter);
    }
    // The header and envelope are always present, even when every field is null and the body has
    // no children.
    return sMessage;
  }
}
