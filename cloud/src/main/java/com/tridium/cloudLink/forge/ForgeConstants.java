/*
 * Holds the shared names, JSON keys, URL and link templates, websocket settings and size limits
 * used by the Forge cloud link code. All members are static and the class cannot be instantiated.
 * DEFAULT_AMQP_CONFIG combines the IoT hub service name, the Azure provider name, the two device
 * link templates and the IoT hub websocket into one configuration that uses SAS authentication.
 */
package com.tridium.cloudLink.forge;

import com.tridium.cloudLink.transport.AmqpWebSocket;
import com.tridium.cloudLink.transport.BAmqpAuthenticationType;
import com.tridium.cloudLink.transport.BAmqpConfiguration;

public final class ForgeConstants
{

  /**
   * Private so this constant holder is never instantiated.
   */
  private ForgeConstants() {}

  public static final String CLOUD_LINK_FORGE_PLATFORM = "Forge";
  public static final String AUTH_PLATFORM_TYPE_RPK = "RpkAuthenticator";
  public static final String AUTH_PLATFORM_TYPE_CERT = "ForgeCertAuthenticator";
  public static final String FORGE_CERT_PREFIX = "Forge_";
  public static final String FORGE_CA_ALIAS = "ForgeDeviceCA";
  public static final String NIAGARA_SYSTEM_ID_PREFIX = "N4" ;
  public static final String GUID_SYSTEM_ID_PREFIX = "GUID" ;
  public static final String CLOUD_PROVIDER_ALIBABA = "Alibaba";
  public static final String CLOUD_PROVIDER_AZURE = "Azure";
  public static final String CLOUD_PROVIDER_GOOGLE = "GCP";

  //Forge files Api related static results
  public static final String FILE_UPLOAD_SERVICE = "FileUploadService";

  // Azure related constants

  /**
   * The Azure IoT Hub Service Provider
   */
  public static final String IOT_HUB_SERVICE = "IoTHub";
  public static final String IOT_HUB_2_SERVICE = "IoTHub2";
  public static final String RABBIT_MQ = "RabbitMq";
  /**
   * Websocket settings that ForgeCsrResponse uses when the CSR response names the RabbitMq
   * provider.
   */
  public static final AmqpWebSocket FORGE_RABBITMQ_WEB_SOCKET = AmqpWebSocket.make("/ws", "", "amqp");
  /**
   * Filled by String.format with two values: the first %s becomes the host and the second the
   * system segment of the path.
   */
  public static final String FORGE_FILE_UPLOAD_URL_TEMPLATE =
    "https://%s/api/systems/%s/fileuploadrequest";
  public static final String FORGE_FILE_UPLOAD_URL_TEMPLATE_V2 =
    "https://%s/api/v2/systems/%s/fileuploadrequest";
  public static final String FILE_DETAILS = "fileDetails";
  public static final String FILE_META_DATA = "fileMetadata";
  public static final String FILE_UPLOAD_TEMPLATE = "uploadUrlTemplate";
  public static final String FILE_META_KEY = "fileMetaKey";
  public static final String FILE_NAME = "fileName";

  /**
   * Each link template takes one value for the devices path segment, so formatting the sender link
   * with "dev1" gives "/devices/dev1/messages/events".
   */
  public static final String IOT_HUB_SENDER_LINK = "/devices/%s/messages/events";
  public static final String IOT_HUB_RECEIVER_LINK = "/devices/%s/messages/devicebound";
  public static final AmqpWebSocket IOT_HUB_WEB_SOCKET = AmqpWebSocket.make("/$iothub/websocket", "iothub-no-client-cert=%s", "AMQPWSB10");
  /**
   * Built during class initialization, so it must stay below IOT_HUB_WEB_SOCKET; declared above
   * it, that field would still be null here.
   */
  public static final BAmqpConfiguration DEFAULT_AMQP_CONFIG = BAmqpConfiguration.make(
    IOT_HUB_SERVICE,
    CLOUD_PROVIDER_AZURE,
    IOT_HUB_SENDER_LINK,
    IOT_HUB_RECEIVER_LINK,
    IOT_HUB_WEB_SOCKET,
    BAmqpAuthenticationType.sas);

  /**
   * Max message size for an event on Azure IoT Hub
   */
  public static final int IOTHUB_MAX_MESSAGE_SIZE = 2_000_000;

  /**
   * Minimum and default message sizes for file uploads
   */
  public static final int FILE_UPLOAD_MIN_MESSAGE_SIZE = 1_000_000;
  public static final int FILE_UPLOAD_DEFAULT_MESSAGE_SIZE = 5_000_000;

  //other keys
  public static final String CORRELATION_ID = "correlationId";

  //special values
  public static final String POSITIVE_INFINITY = "Infinity";
  /**
   * These match the text Double.toString produces for infinite and NaN double values.
   */
  public static final String NEGATIVE_INFINITY = "-Infinity";
  public static final String NAN = "NaN";
}
