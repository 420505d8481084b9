package com.tridium.clUtilsEbi.util;

import com.tridium.clUtils.util.BProxyPointHelper;

import java.util.Optional;

import javax.baja.driver.point.BProxyExt;
import javax.baja.nre.annotations.Generated;
import javax.baja.nre.annotations.NiagaraSingleton;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.registry.TypeInfo;
import javax.baja.sys.BValue;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BTypeSpec;

@NiagaraType
@NiagaraSingleton
@SuppressWarnings({"unused", "WeakerAccess"})
public class BEbiProxyPointHelper extends BProxyPointHelper
{
  
//region Static Instance
  
@Generated
public static final BEbiProxyPointHelper INSTANCE = new BEbiProxyPointHelper();
public Optional<String> getReferenceId(BProxyExt proxyExt)
  {
    String typeName = proxyExt.getType().getTypeName();
    if (EBI_PROXY_EXT_TYPE_NAME.equals(typeName)) {
      BValue vId = proxyExt.get(EBI_PROXY_EXT_ID_PROP_NAME);
      
      if (vId != null) {
        return Optional.of(vId.toString());
      }
    }
    
    return Optional.empty();
  }
  
  protected void registerSelf()
  {
    TypeInfo[] proxyExtInfos = Sys.getRegistry().getConcreteTypes(EBI_PROXY_EXT_TYPE_SPEC.getTypeInfo());

    for(TypeInfo proxyExtInfo : proxyExtInfos) {
      BProxyPointHelper.registerHelper(proxyExtInfo.getTypeClassName(), this::getReferenceId);
    }
  }
  
//region Type
private static final String EBI_PROXY_EXT_TYPE_SPEC_STR = "ebiConnector:EbiConnectorProxyExt";
private static   final BTypeSpec   EBI_PROXY_EXT_TYPE_SPEC  = BTypeSpec.make("ebiConnector:EbiConnectorProxyExt");
private static final String EBI_PROXY_EXT_TYPE_NAME = "EbiConnectorProxyExt";
private static final String EBI_PROXY_EXT_ID_PROP_NAME = "id";

@Generated
public Type getType() { return TYPE; }
@Generated
public static final Type    TYPE      = Sys.loadType(BEbiProxyPointHelper.class);
//endregion
}
