// Stand-in for the cloud connector core (not here): a platform's choice of file uploader for a
// channel.
package com.tridium.cloudLink.file;

import com.tridium.cloudLink.channel.BAbstractClientChannel;

import java.util.Optional;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
public abstract class BAbstractFileUploadManager
  extends BComponent
{
  public abstract String getPlatformType();

  /** The uploader for the channel's files, if the platform can upload them. */
  public abstract Optional<FileUploader> getFileUploader(BAbstractClientChannel channel);

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAbstractFileUploadManager.class);
}
