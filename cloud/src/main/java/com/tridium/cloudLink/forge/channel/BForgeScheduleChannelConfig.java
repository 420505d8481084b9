package com.tridium.cloudLink.forge.channel;

import com.tridium.cloudLink.channel.BTransportConfig;
import com.tridium.cloudLink.file.IUploadChannelConfig;
import com.tridium.cloudLink.forge.util.ForgeUtils;

import javax.baja.nre.annotations.Generated;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BString;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BForgeScheduleChannelConfig is the configuration object for channel services implementing
 * the IUploadChannelConfig interface. It includes the transport information for the mono-transport directed at
 * Forge Files API.
 */
@NiagaraType
// @formatter:off
@NiagaraProperties({
  @NiagaraProperty(
    name = "transportInformation",
    type = "BTransportConfig",
    defaultValue = "new BTransportConfig(CLOUD_LINK_TRANSPORT_HTTP, AUTH_PLATFORM_TYPE_RPK, FILE_UPLOAD_DEFAULT_MESSAGE_SIZE)",
    flags=Flags.READONLY,
    override=true
  ),
  @NiagaraProperty(
      name = "uploadToCloud",
      type = "BBoolean",
      defaultValue = "BBoolean.TRUE"
  ),
  @NiagaraProperty(
      name = "saveToFile",
      type = "BBoolean",
      defaultValue = "BBoolean.FALSE"
  ),
  @NiagaraProperty(
    name = "connectionInfoName",
    type = "BString",
    defaultValue = "BString.make(IOT_HUB_2_SERVICE)",
    flags = Flags.READONLY | Flags.HIDDEN
  )
})
// @formatter:on
public class BForgeScheduleChannelConfig extends BForgeMonoTransportChannelConfig implements IUploadChannelConfig
{
  ///////////////////////////////////////////////////////////////////////////////////////
  //<editor-fold desc="BForgeScheduleChannelConfig Niagara Properties definitions ">
  ///////////////////////////////////////////////////////////////////////////////////////
  /**
   * Slot for the {@code transportInformation} property.
   */
  @Generated
  public static final Property transportInformation = newProperty(Flags.READONLY, new BTransportConfig("HTTP", "RpkAuthenticator", 5000000), null);

  /**
   * Flag indicating if schedules will be uploaded to the cloud
   *
   * @see IUploadChannelConfig
   */
  @Generated
  public static final Property uploadToCloud = newProperty(0, ((BBoolean)BBoolean.TRUE.as(BBoolean.class)).getBoolean(), null);
  @Generated
  public boolean getUploadToCloud() { return getBoolean(uploadToCloud); }
  @Generated
  public void setUploadToCloud(boolean v) { setBoolean(uploadToCloud, v, null); }

  /**
   * Flag indicating if schedules will be saved to files
   */
  @Generated
  public static final Property saveToFile = newProperty(0, ((BBoolean)BBoolean.FALSE.as(BBoolean.class)).getBoolean(), null);
  @Generated
  public boolean getSaveToFile() { return getBoolean(saveToFile); }
  @Generated
  public void setSaveToFile(boolean v) { setBoolean(saveToFile, v, null); }

  /**
   * Slot for the {@code connectionInfoName} property
   *
   */
  @Generated
  public static final Property connectionInfoName = newProperty(Flags.READONLY | Flags.HIDDEN, BString.make("IoTHub2"), null);
  @Generated
  public String getConnectionInfoName() { return getString(connectionInfoName); }
  @Generated
  public void setConnectionInfoName(String v) { setString(connectionInfoName, v, null); }
//</editor-fold>

  ////////////////////////////////////////////////////////////////////////////////////////
  //<editor-fold desc="Getting the BForgeScheduleChannelConfig TYPE definition">
  ////////////////////////////////////////////////////////////////////////////////////////
  /* (non-Javadoc)
   * @see javax.baja.sys.BObject#getType()
   */
  @Override
  @Generated
  public Type getType() { return TYPE; }
  @Generated
  public static final Type TYPE = Sys.loadType(BForgeScheduleChannelConfig.class);
//</editor-fold>


  @Override
  public void descendantsStarted() throws Exception
  {
    super.descendantsStarted();
    // re-route upload's max block size to be restricted by the limit set in TransportConfig property
    ForgeUtils.linkUploadBlockSizeToMaxMessageSize(this,getTransportInformation());
  }
}
