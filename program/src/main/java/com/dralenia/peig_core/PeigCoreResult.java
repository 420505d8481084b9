/*
 * Carries what the core hands back after a request: auth id and key with Base64 string getters, a
 * version, an optional return name, local parameters and the final action to take.
 * PeigCoreLocalServer sets the final action on every result it builds itself, and sets a return
 * name only when it chooses the internal browser.
 */
package com.dralenia.peig_core;

import com.dralenia.exception.UnsupportedOperationException;
import com.dralenia.iface.LocalParameterType;
import com.dralenia.peig_core.enums.PeigFinalActionType;
import com.dralenia.util.encoding.Base64;

public class PeigCoreResult {
  
  private byte[] authId;
  private byte[] authKey;
  private String version;
  private String peigReturnName;
  private LocalParameterType[] localParameters;
  /**
   * Null until setPeigFinalAction is called.
   */
  private PeigFinalActionType peigFinalAction;

  public byte[] getAuthId() {
    return authId;
  }
  public String getAuthIdAsString() {
    return Base64.encode(authId);
  }
  public void setAuthId(byte[] authId) {
    this.authId = authId;
  }
  public byte[] getAuthKey() {
    return authKey;
  }
  public String getAuthKeyAsString() {
    return Base64.encode(authKey);
  }
  public void setAuthKey(byte[] authKey) {
    this.authKey = authKey;
  }
  public String getVersion() {
    return version;
  }
  public void setVersion(String version) {
    this.version = version;
  }

  public String getPeigReturnName(){
     return peigReturnName;
  }
  
  public void setPeigReturnName(String peigReturnName){
      this.peigReturnName = peigReturnName;
  }
  
  public void setLocalParameters(LocalParameterType[] params){
      localParameters = params;
  }
  
  /**
   * Appends param into a new array one slot longer, copying the old entries, so three calls
   * starting from null give a length-3 array in call order; a copy failure is rethrown as
   * UnsupportedOperationException.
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
  
 public PeigFinalActionType  getPeigFinalAction(){
     return peigFinalAction;
 }

 public void setPeigFinalAction(PeigFinalActionType param) {
     peigFinalAction=param;
 }
    
}
