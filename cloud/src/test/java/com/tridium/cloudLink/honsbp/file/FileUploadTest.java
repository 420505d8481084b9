package com.tridium.cloudLink.honsbp.file;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tridium.cloudLink.BCloudConnectionService;
import com.tridium.cloudLink.alibaba.file.AlibabaFileUploader;
import com.tridium.cloudLink.azure.file.AzureBlobFileUploader;
import com.tridium.cloudLink.azure.file.AzureIotUploader;
import com.tridium.cloudLink.channel.BAbstractClientChannel;
import com.tridium.cloudLink.channel.BChannelConfig;
import com.tridium.cloudLink.channel.BHistoriesChannel;
import com.tridium.cloudLink.channel.BScheduleChannel;
import com.tridium.cloudLink.channel.BTransportConfig;
import com.tridium.cloudLink.file.FileUploadRequest;
import com.tridium.cloudLink.file.FileUploader;
import com.tridium.cloudLink.file.IFileUploadInfo;
import com.tridium.cloudLink.file.IFileUploadStatus;
import com.tridium.cloudLink.forge.ForgeConstants;
import com.tridium.cloudLink.forge.auth.BForgeCertificateAuthenticator;
import com.tridium.cloudLink.forge.auth.BRpkAuthenticator;
import com.tridium.cloudLink.forge.channel.BForgeScheduleChannelConfig;
import com.tridium.cloudLink.forge.msg.ForgeHttpStartFileUploadHandler;
import com.tridium.cloudLink.google.file.GoogleFileUploader;
import com.tridium.cloudLink.transport.BAmqpAuthenticationType;
import com.tridium.cloudLink.transport.BAmqpConfiguration;
import com.tridium.cloudLink.transport.BHttpTransport;
import com.tridium.cloudLink.transport.HttpResponseMessage;
import com.tridium.cloudLink.transport.IMessageResponse;
import com.tridium.cloudLink.util.IValueWrapper;
import com.tridium.cloudLink.util.PasswordWrapper;
import com.tridium.cloudLink.util.StringWrapper;
import com.tridium.json.JSONObject;
import com.tridium.sys.Nre;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import javax.baja.security.BPassword;
import javax.baja.sys.BInteger;
import javax.baja.sys.BStation;

import localcloud.LocalCloudServer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Files uploaded in blocks through the uploader the HonSbp upload manager picks for a channel,
 * against the local replacement of the cloud.
 */
class FileUploadTest
{
  @BeforeEach
  void startCloud()
    throws Exception
  {
    cloud = new LocalCloudServer();
    System.setProperty(BHttpTransport.ENDPOINT_SETTING, cloud.getEndpoint());

    station = new BStation("cloudTest");
    service = new BCloudConnectionService();
    service.getTransports().add("http", new BHttpTransport());
    station.add("CloudConnectionService", service);
  }

  @AfterEach
  void stopCloud()
  {
    Nre.stopStation();
    System.clearProperty(BHttpTransport.ENDPOINT_SETTING);
    cloud.close();
  }

  /** A Forge certificate system in the given cloud: its histories channel uploads there. */
  private BAbstractClientChannel forgeChannel(String cloudProvider, int blockSize)
    throws Exception
  {
    BForgeCertificateAuthenticator auth = new BForgeCertificateAuthenticator();
    auth.setSystemId("sys-1");
    auth.setAmqpConfiguration(BAmqpConfiguration.make(ForgeConstants.RABBIT_MQ, cloudProvider, "amqps://broker.example",
      "d2c", "c2d", ForgeConstants.FORGE_RABBITMQ_WEB_SOCKET, BAmqpAuthenticationType.certificate));
    Map<String, IValueWrapper<?>> info = new HashMap<>();
    info.put("uploadUrlTemplate", new StringWrapper(ForgeConstants.FORGE_FILE_UPLOAD_URL_TEMPLATE));
    info.put("hostName", new StringWrapper("forge.example"));
    info.put("id", new StringWrapper("sys-1"));
    info.put("fileMetaKey", new StringWrapper(ForgeConstants.FILE_META_DATA));
    auth.setConnectionInfo("startFileUpload", info);
    service.add(ForgeConstants.AUTH_PLATFORM_TYPE_CERT, auth);

    BHistoriesChannel channel = new BHistoriesChannel();
    BChannelConfig config = new BChannelConfig();
    config.setTransportInformation(new BTransportConfig("HTTP", ForgeConstants.AUTH_PLATFORM_TYPE_CERT, 5000000));
    config.add("uploadBlockSize", BInteger.make(blockSize));
    channel.add("config", config);
    service.add("Histories", channel);
    Nre.startStation(station);
    return channel;
  }

  private static FileUploadRequest request(String name, byte[] content)
  {
    return new FileUploadRequest(name, new ByteArrayInputStream(content), Collections.singletonMap("site", "Café 1"));
  }

  @Test
  void blocksArriveWholeThroughEachForgeCloud()
    throws Exception
  {
    byte[] content = "0123456789abcdefghij-the-end".getBytes(StandardCharsets.UTF_8);
    String[][] clouds = {{"Azure", AzureBlobFileUploader.class.getName()},
                         {"GCP", GoogleFileUploader.class.getName()},
                         {"Alibaba", AlibabaFileUploader.class.getName()}};
    for (String[] c : clouds)
    {
      stopCloud();
      startCloud();
      BAbstractClientChannel channel = forgeChannel(c[0], 8);
      FileUploader uploader = new BHonSbpFileUploadManager().getFileUploader(channel).get();
      assertEquals(c[1], uploader.getClass().getName());

      IFileUploadStatus status = uploader.upload(request("trend.csv", content));

      assertNull(status.getError(), c[0]);
      assertArrayEquals(content, cloud.getObject("/uploads/trend.csv"), c[0]);
      assertEquals(1, cloud.getNotifications().size(), c[0]);
      assertTrue(new JSONObject(cloud.getNotifications().get(0)).getBoolean("isSuccess"), c[0]);
    }
  }

  @Test
  void azureBlobGoesInBlocksWithChecksumsAndCommit()
    throws Exception
  {
    byte[] content = "123456789".getBytes(StandardCharsets.UTF_8);
    BAbstractClientChannel channel = forgeChannel("Azure", 4);
    FileUploader uploader = new BHonSbpFileUploadManager().getFileUploader(channel).get();

    IFileUploadStatus status = uploader.upload(request("nine.bin", content));

    assertNull(status.getError());
    assertArrayEquals(content, cloud.getObject("/uploads/nine.bin"));
    LocalCloudServer.Request[] blocks = cloud.getRequests().stream()
      .filter(r -> r.query != null && r.query.startsWith("comp=block&")).toArray(LocalCloudServer.Request[]::new);
    assertEquals(3, blocks.length);
    assertEquals("1234", blocks[0].bodyAsString());
    assertEquals("2021-08-06", blocks[0].headers.get("x-ms-version"));
    assertNotNull(blocks[0].headers.get("x-ms-content-crc64"));
    LocalCloudServer.Request commit = cloud.getRequests().stream()
      .filter(r -> r.query != null && r.query.startsWith("comp=blocklist")).findFirst().get();
    assertEquals("Caf 1", commit.headers.get("x-ms-meta-site"));
  }

  @Test
  void startReplyWithoutUploadUrlFailsTheUpload()
  {
    CompletableFuture<IFileUploadInfo> located = new CompletableFuture<>();
    CompletableFuture<IMessageResponse> reply = new ForgeHttpStartFileUploadHandler(null).getFuture(located, null);

    reply.complete(new HttpResponseMessage(200, Collections.emptyMap(),
      "{\"CorrelationId\":\"c-1\"}".getBytes(StandardCharsets.UTF_8)));

    assertTrue(located.isCompletedExceptionally());
  }

  /** An IoT hub device: the schedule channel uploads through the hub. */
  private BAbstractClientChannel iotHubChannel()
    throws Exception
  {
    BRpkAuthenticator auth = new BRpkAuthenticator();
    auth.setSystemId("dev-1");
    Map<String, IValueWrapper<?>> info = new HashMap<>();
    info.put("hostName", new StringWrapper("hub.example"));
    info.put("id", new StringWrapper("dev-1"));
    info.put("token", new PasswordWrapper(BPassword.make("SharedAccessSignature sr=hub.example&sig=abc")));
    auth.setConnectionInfo(ForgeConstants.IOT_HUB_2_SERVICE, info);
    service.add(ForgeConstants.AUTH_PLATFORM_TYPE_RPK, auth);

    BScheduleChannel channel = new BScheduleChannel();
    BForgeScheduleChannelConfig config = new BForgeScheduleChannelConfig();
    channel.add("config", config);
    service.add("Schedule", channel);
    Nre.startStation(station);
    return channel;
  }

  @Test
  void iotHubHandshakeHandsOutTheBlobAndTakesTheNotification()
    throws Exception
  {
    byte[] content = "123456789".getBytes(StandardCharsets.UTF_8);
    BAbstractClientChannel channel = iotHubChannel();
    FileUploader uploader = new BHonSbpFileUploadManager().getFileUploader(channel).get();
    assertEquals(AzureIotUploader.class, uploader.getClass());

    IFileUploadStatus status = uploader.upload(request("week.ics", content));

    assertNull(status.getError());
    LocalCloudServer.Request sas = cloud.getRequests().get(0);
    assertEquals("/devices/dev-1/files", sas.path);
    assertEquals("api-version=2020-03-13", sas.query);
    assertEquals("SharedAccessSignature sr=hub.example&sig=abc", sas.headers.get("authorization"));
    assertEquals("week.ics", new JSONObject(sas.bodyAsString()).getString("blobName"));
    assertArrayEquals(content, cloud.getObject("/uploads/dev-1/week.ics"));
    // one block of the whole file: its CRC64 as blob storage computes it for "123456789"
    assertEquals("iJh5CoYUi64=", cloud.getRequests().get(1).headers.get("x-ms-content-crc64"));
    JSONObject notification = new JSONObject(cloud.getNotifications().get(0));
    assertEquals(status.getInfo().getCorrelationId(), notification.getString("correlationId"));
    assertTrue(notification.getBoolean("isSuccess"));
    assertEquals(200, notification.getInt("statusCode"));
  }

  @Test
  void refusedBlobIsStillReportedToTheHub()
    throws Exception
  {
    BAbstractClientChannel channel = iotHubChannel();
    cloud.failPath("/uploads/", 403);
    FileUploader uploader = new BHonSbpFileUploadManager().getFileUploader(channel).get();

    IFileUploadStatus status = uploader.upload(request("week.ics", new byte[] {1, 2, 3}));

    assertNotNull(status.getError());
    JSONObject notification = new JSONObject(cloud.getNotifications().get(0));
    assertEquals(false, notification.getBoolean("isSuccess"));
    assertEquals(400, notification.getInt("statusCode"));
  }

  private LocalCloudServer cloud;
  private BStation station;
  private BCloudConnectionService service;
}
