/*
 * Holds one request's inputs for the core as plain fields. The auth id, binding id, binding key
 * and the deprecated single TLS binding certificate each have Base64 string setters beside their
 * raw byte arrays. PeigCoreLocalServer reads the local index to pick a handler, and reads the GUI
 * control value when it reports a failure. Getters hand back the stored arrays and list
 * themselves, not copies, so a caller's later change to them is seen here.
 */
package com.dralenia.peig_core;

import com.dralenia.exception.UnsupportedOperationException;
import com.dralenia.iface.LocalParameterType;
import com.dralenia.util.encoding.Base64;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PeigCoreInput {
  
  private byte[] authId;
  private String aimUrl;
  private String version;
  private byte[] bindingId;
  private byte[] bindingKey;
  private String localIndex;
  private LocalParameterType[] localParameters;
  private String offLineParameter;
  /**
   * Kept apart from tlsBindingCerts; no setter here writes to both, so a value set through one is
   * not seen through the other.
   */
  @Deprecated
  private byte[] tlsBindingCert;
  /**
   * Starts as an empty list, but setTlsBindingCerts may replace it with any list, null included.
   */
  private List<byte[]> tlsBindingCerts = new ArrayList<>();
  private String guiControl;

  public byte[] getAuthId() {
    return authId;
  }
  public String getAuthIdAsString() {
    return Base64.encode(authId);
  }
  public void setAuthId(byte[] authId) {
    this.authId = authId;
  }
  /**
   * A decode IOException becomes the project's UnsupportedOperationException, which must be
   * unchecked since no throws clause is declared; the field keeps its old value because the
   * assignment happens only after decode returns.
   */
  public void setAuthId(String authId) {
    try {
      this.authId = Base64.decode(authId);
    } catch (IOException e) {
      throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
    }
  }
  public String getAimUrl() {
    return aimUrl;
  }
  public void setAimUrl(String aimUrl) {
    this.aimUrl = aimUrl;
  }
  public String getVersion() {
    return version;
  }
  public void setVersion(String version) {
    this.version = version;
  }
  
  public byte[] getBindingId() {
    return bindingId;
  }
  public void setBindingId(byte[] bindingId) {
    this.bindingId = bindingId;
  }
  public void setBindingId(String bindingId) {
    try {
      this.bindingId = Base64.decode(bindingId);
    } catch (IOException e) {
      throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
    }
  }
  public byte[] getBindingKey() {
    return bindingKey;
  }
  public String getBindingIdAsString() {
    return Base64.encode(bindingId);
  }
  public void setBindingKey(byte[] bindingKey) {
    this.bindingKey = bindingKey;
  }
  
  /**
   * Named differently from the byte[] setter, unlike setAuthId and setBindingId, which overload
   * one name; failure handling matches setAuthId.
   */
  public void setBindingKeyString(String bindingKey) {
    try {
      this.bindingKey = Base64.decode(bindingKey);
    } catch (IOException e) {
      throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
    }
  }
  public String getGuiControl() {
    return guiControl;
  }
  public void setGuiControl(String guiControl) {
    this.guiControl = guiControl;
  }
  
  public String getLocalIndex() {
    return localIndex;
  }
  public void setLocalIndex(String localIndex) {
    this.localIndex = localIndex;
  }
  
  public void setLocalParameters(LocalParameterType[] params){
      localParameters = params;
  }
  
  /**
   * Grows the array by one slot on each call and copies the old entries in order, so with two
   * entries the new array has length 3 and param lands at index 2. A null param is stored like any
   * other value, and any Exception during the copy is rethrown as UnsupportedOperationException.
   */
  public void addLocalParameters(LocalParameterType param){
      if (localParameters==null){
        localParameters=new LocalParameterType[1];
        localParameters[0]=param;
      } else {
          int current = localParameters.length;
          try{    
              LocalParameterType[] tmp = new LocalParameterType[current+1];
                for(int i=0;i<current;i++)
                    tmp[i]=localParameters[i];
                
                tmp[current]=param;
                localParameters=tmp;
              } catch (Exception e){
                throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
              }
      }
  }
  
  public LocalParameterType[] getLocalParameters(){
      return localParameters;
  }
  
  public String getOffLineParameter() {
    return offLineParameter;
  }
  
  public void setOffLineParameter(String offLineParam) {
    this.offLineParameter = offLineParam;
  }

  @Deprecated
  public byte[] getTlsBindingCert() {
    return tlsBindingCert;
  }
  @Deprecated
  public void setTlsBindingCert(byte[] tlsBindingCert) {
    this.tlsBindingCert = tlsBindingCert;
  }

  @Deprecated
  public void setTlsBindingCertString(String tlsBindingCert) {
    try {
      this.tlsBindingCert = Base64.decode(tlsBindingCert);
    } catch (IOException e) {
      throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
    }
  }
  public List<byte[]> getTlsBindingCerts() {
    return tlsBindingCerts;
  }
  public void setTlsBindingCerts(List<byte[]> tlsBindingCerts) {
    this.tlsBindingCerts = tlsBindingCerts;
  }

}
