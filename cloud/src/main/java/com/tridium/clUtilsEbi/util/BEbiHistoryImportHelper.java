package com.tridium.clUtilsEbi.util;

import com.tridium.clUtils.util.BHistoryImportHelper;

import java.util.Optional;

import javax.baja.driver.history.BHistoryImport;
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
public class BEbiHistoryImportHelper extends BHistoryImportHelper
{
  
  //region Static Instance
@Generated
public static final BEbiHistoryImportHelper INSTANCE = new BEbiHistoryImportHelper();
public Optional<String> getReferenceId(BHistoryImport historyImport)
  {
    String typeName = historyImport.getType().getTypeName();
    if (EBI_HISTORY_IMPORT_TYPE_NAME.equals(typeName)) {
      BValue vId = historyImport.get(EBI_HISTORY_IMPORT_ID_PROP_NAME);
      
      if (vId != null) {
        return Optional.of(vId.toString());
      }
    }
    
    return Optional.empty();
  }
    
  protected void registerSelf()
  {
    TypeInfo[] historyImportInfos = Sys.getRegistry().getConcreteTypes(EBI_HISTORY_IMPORT_TYPE_SPEC.getTypeInfo());

    for(TypeInfo historyImportInfo : historyImportInfos) {
      BHistoryImportHelper.registerHelper(historyImportInfo.getTypeClassName(), this::getReferenceId);
    }
  }
 
//region Type
private static final String EBI_HISTORY_IMPORT_TYPE_SPEC_STR = "ebiConnector:EbiConnectorStandardHistoryImport";
private static   final BTypeSpec   EBI_HISTORY_IMPORT_TYPE_SPEC  = BTypeSpec.make("ebiConnector:EbiConnectorStandardHistoryImport");
private static final String EBI_HISTORY_IMPORT_TYPE_NAME = "EbiConnectorStandardHistoryImport";
private static final String EBI_HISTORY_IMPORT_ID_PROP_NAME = "id";

@Generated
public Type getType() { return TYPE; }
@Generated
public static final Type    TYPE      = Sys.loadType(com.tridium.clUtilsEbi.util.BEbiHistoryImportHelper.class);
//endregion
}
