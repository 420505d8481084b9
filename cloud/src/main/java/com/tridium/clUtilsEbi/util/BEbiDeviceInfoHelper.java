package com.tridium.clUtilsEbi.util;

import static com.tridium.clUtilsEbi.EbiDeviceConstants.*;

import com.tridium.clUtils.device.BDeviceInfoHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

import javax.baja.driver.BDevice;
import javax.baja.nre.annotations.AgentOn;
import javax.baja.nre.annotations.Generated;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.registry.TypeInfo;
import javax.baja.sys.BValue;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BTypeSpec;

@NiagaraType(
  agent = @AgentOn( types= { "ebiConnector:EbiConnectorControllerDevice" } )
)
@SuppressWarnings({ "unused", "WeakerAccess" })
public class BEbiDeviceInfoHelper extends BDeviceInfoHelper
{
  
  protected void registerSelf()
  {
    TypeInfo[] deviceInfos = Sys.getRegistry().getConcreteTypes(EBI_DEVICE_TYPE_SPEC.getTypeInfo());
    
    for (TypeInfo deviceInfo : deviceInfos) {
      BDeviceInfoHelper.registerHelper(deviceInfo.getTypeClassName(), this);
    }
  }
  @Override
  public Map<String, Object> getDeviceData(BDevice device)
  {
    Map<String, Object> valueMap = super.getDeviceData(device);
 
    if (EBI_DEVICE_TYPE_NAME.equals(device.getType().getTypeName())) {
      Map<String, Object> properties = new HashMap<>();
      
      try {
        properties.put(BACKUP_SERVER, getBackupServerInfo(device));
        properties.put(DESCRIPTION, device.get(DESCRIPTION_PROP));
        properties.put(HOST_NAME, device.get(HOST_NAME_PROP));
        properties.put(FRIENDLY_NAME, device.get(FRIENDLY_NAME_PROP));
        properties.put(SUPPORTS_REDUNDANCY, device.get(SUPPORTS_REDUNDANCY_PROP));
      }
      catch (Exception deviceException) {
        log.log(Level.FINE, deviceException, () -> String.format("Error adding device info data for device %s: %s", device, deviceException));
      }
      
      valueMap.put(PROPERTIES, properties);
    }
    
    return valueMap;
  }
  
  private Object getBackupServerInfo(BDevice device)
  {
    BValue vEbiConnectorServer = device.get(BACKUP_SERVER_PROP);
    return vEbiConnectorServer.asComplex().get(HOST_NAME_PROP);
    
  }
  
//region Type

private static final String EBI_DEVICE_TYPE_SPEC_STR = "ebiConnector:EbiConnectorControllerDevice";
private static final BTypeSpec EBI_DEVICE_TYPE_SPEC = BTypeSpec.make(EBI_DEVICE_TYPE_SPEC_STR);
private static final String EBI_DEVICE_TYPE_NAME = "EbiConnectorControllerDevice";
private static final String EBI_DEVICE_ID_PROP_NAME = "id";

@Generated
public Type getType() { return TYPE; }
@Generated
public static final Type TYPE = Sys.loadType(BEbiDeviceInfoHelper.class);
//endregion
}
