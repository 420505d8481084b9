package com.tridium.cloudLink.honsbp.file;

import com.tridium.cloudLink.alibaba.file.AlibabaFileUploader;
import com.tridium.cloudLink.auth.BAbstractClientAuthenticator;
import com.tridium.cloudLink.azure.file.AzureBlobFileUploader;
import com.tridium.cloudLink.azure.file.AzureIotUploader;
import com.tridium.cloudLink.channel.BAbstractClientChannel;
import com.tridium.cloudLink.channel.BHistoriesChannel;
import com.tridium.cloudLink.channel.BModelChannel;
import com.tridium.cloudLink.channel.BScheduleChannel;
import com.tridium.cloudLink.file.BAbstractFileUploadManager;
import com.tridium.cloudLink.file.FileUploader;
import com.tridium.cloudLink.forge.auth.BForgeCertificateAuthenticator;
import com.tridium.cloudLink.forge.auth.BRpkAuthenticator;
import com.tridium.cloudLink.forge.msg.ForgeHttpEndFileUploadHandler;
import com.tridium.cloudLink.forge.msg.ForgeHttpStartFileUploadHandler;
import com.tridium.cloudLink.google.file.GoogleFileUploader;
import com.tridium.cloudLink.msg.IStartFileUploadHandler;
import com.tridium.cloudLink.transport.BAmqpConfiguration;

import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.nre.annotations.Generated;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
public class BHonSbpFileUploadManager
    extends BAbstractFileUploadManager
{
  @Generated
  @Override
  public Type getType() { return TYPE; }

  @Generated
  public static final Type TYPE = Sys.loadType(BHonSbpFileUploadManager.class);

  @Override
  public String getPlatformType()
  {
    return "HoneywellSBP" ;
  }

  @Override
  public Optional<FileUploader> getFileUploader(BAbstractClientChannel channel)
  {
    if ((channel instanceof BHistoriesChannel) ||
        (channel instanceof BModelChannel) ||
        (channel instanceof BScheduleChannel))
    {
      BAbstractClientAuthenticator baseAuth = channel.getChannelConfig()
          .getAuthenticator(IStartFileUploadHandler.getOperationId());
      if (baseAuth instanceof BRpkAuthenticator)
      {
        return Optional.of(new AzureIotUploader(channel));
      }
      else if (baseAuth instanceof BForgeCertificateAuthenticator)
      {
        BAmqpConfiguration
            amqpConfig = ((BForgeCertificateAuthenticator) baseAuth).getAmqpConfiguration();
        String providerType = amqpConfig.getProviderType();
        String cloudProvider = amqpConfig.getCloudProvider();
        if ("IoTHub".equals(providerType))
        {
          return Optional.of(new AzureBlobFileUploader(channel, ForgeHttpStartFileUploadHandler.class, ForgeHttpEndFileUploadHandler.class));
        }
        else
        {
          switch (cloudProvider)
          {
            case "Azure":
              return Optional.of(new AzureBlobFileUploader(channel, ForgeHttpStartFileUploadHandler.class,
                  ForgeHttpEndFileUploadHandler.class));
            case "GCP":
              return Optional.of(new GoogleFileUploader(channel, ForgeHttpStartFileUploadHandler.class,
                  ForgeHttpEndFileUploadHandler.class));
            case "Alibaba":
              return Optional.of(new AlibabaFileUploader(channel, ForgeHttpStartFileUploadHandler.class,
                  ForgeHttpEndFileUploadHandler.class));
            default:
          log.log(Level.INFO,
              () -> String.format("Unknown cloud provider %s for channel %s in authenticator " +
                  "AMQP configuration; no " + "file uploader will be configured", cloudProvider,
                  channel.getChannelType()));
          return Optional.empty();
          }
        }
      }
      else
      {
        log.log(Level.INFO,
            () -> String.format("Unknown authenticator %s for channel %s; no " +
                    "file uploader will be configured",
                baseAuth.getType(), channel.getChannelType()));
        return Optional.empty();
      }
    }
    else
    {
      log.log(Level.INFO, () ->
          String.format("Unexpected channel %s; no file uploader will be configured", channel.getChannelType()));
      return Optional.empty();
    }
  }

  private static final Logger log = Logger.getLogger("cloudLink.file.upload");
}
