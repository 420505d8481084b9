/*
 * Turns the HTTP reply to a Forge certificate signing request into a device certificate chain plus
 * connection settings, doing all parsing in the constructor and closing the response afterwards. A
 * wrong content type or a certificate or JSON error is logged rather than thrown, leaving the
 * unparsed fields null, so callers check isSuccessful before using the getters.
 * getAmqpConfiguration picks a RabbitMq configuration built from the iot_server block, or
 * otherwise the IoT hub configuration from BForgeCertificateAuthenticator, and
 * requiresTokenHandshake decides from the provider and the system connection path.
 */
package com.tridium.cloudLink.forge.auth;

import com.tridium.cloudLink.forge.ForgeConstants;
import com.tridium.cloudLink.transport.BAmqpAuthenticationType;
import com.tridium.cloudLink.transport.BAmqpConfiguration;
import com.tridium.cloudLink.transport.HttpResponseMessage;
import com.tridium.json.JSONException;
import com.tridium.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ForgeCsrResponse
{
  private static final Logger log = Logger.getLogger("cloudLink.auth.forge");
  /**
   * The JSON carries bare PKCS7 bodies; wrapping them in these armor lines lets CertificateFactory
   * read them as PEM.
   */
  private static final String CERT_WRAPPER = "-----BEGIN PKCS7-----\n%s\n-----END PKCS7-----";
  private static final String CLOUD_PROVIDER = "cloud_provider";
  private static final String DEVICE_CERTIFICATE = "device_leaf_certificate";
  private static final String DPS_ENDPOINT = "dps_global_endpoint";
  private static final String DPS_SCOPE = "dps_id_scope";
  private static final String ERROR_MSG_TEMPLATE = "Forge CSR response body is not in %s format, response body is %s";
  private static final String ISSUER_CERTIFICATE = "intermediate_ca_certificate";
  private static final String ROOT_CERTIFICATE = "root_ca_certificate";
  private static final String SYSTEM_CONNECTION_PATH = "system_connection_path";
  private static final String IOT_SERVER = "iot_server";
  public static final String PROPERTIES = "properties";
  public static final String PROVIDER = "provider";
  public static final String URL = "url";
  public static final String D2C_EXCHANGE_NAME = "d2cExchangeName";
  public static final String C2D_QUEUE_NAME = "c2dQueueName";
  public static final String VIRTUAL_HOST = "virtual_host";
  /**
   * The string form of the root_ca_certificate value is compared with this to detect a reply that
   * sends no separate root certificate.
   */
  public static final String NULL_VALUE = "null";

  private final int statusCode;

  private X509Certificate deviceCert;
  private X509Certificate issuerCert;
  private X509Certificate rootCert;

  private String cloudProvider;
  private String dpsEndpoint;
  private String dpsScope;
  private String systemConnectionPath;

  private String provider;
  private String serverUrl;
  private String device2CloudExchange;
  private String cloud2DeviceQueue;
  private String vHost;


  /**
   * Attempts to parse the Forge CSR response and populate data with the content if successful
   *
   * @param response the http response message from the Forge API
   */
  public ForgeCsrResponse(HttpResponseMessage response)
  {
    try
    {
      // Assigned before the content-type check so the status is kept even when the body is never
      // parsed.
      statusCode = response.getStatusCode();
      // The check below compares whole header values, so only an entry exactly equal to
      // "application/json" passes.
      List<String> list = response.getHeaders().get("content-type");

      // We are expecting a specific content-type (i.e. 'application/json')
      if (list == null || !list.contains("application/json"))
      {
        // Returning here leaves every certificate and string field null, so isSuccessful is false.
        log.config(() -> String.format(ERROR_MSG_TEMPLATE, "application/json", response.getBodyAsString()));
        return;
      }

      try
      {
        // Process what we think is the content
        JSONObject jsonObject = new JSONObject(response.getBodyAsString());
        CertificateFactory factory = CertificateFactory.getInstance("X.509");

        ByteArrayInputStream is = new ByteArrayInputStream(String.format(CERT_WRAPPER, jsonObject.getString(DEVICE_CERTIFICATE)).getBytes(StandardCharsets.UTF_8));
        deviceCert = (X509Certificate) factory.generateCertificate(is);

        byte[] bytes = String.format(CERT_WRAPPER, jsonObject.getString(ISSUER_CERTIFICATE)).getBytes(StandardCharsets.UTF_8);

        //if the response has no root ca cert.
        if (NULL_VALUE.equals(jsonObject.get(ROOT_CERTIFICATE).toString()))
        {
          //the root ca cert is inside the issuer chain
          ByteArrayInputStream input = new ByteArrayInputStream(bytes);
          // The issuer field may hold a chain; a self-issued certificate (subject equals issuer)
          // becomes the root and any other becomes the issuer. For a chain of intermediate then
          // root, issuerCert gets the intermediate and rootCert the root; with no self-issued
          // entry rootCert stays null and isSuccessful is false, and with several non-self-issued
          // entries the last one wins.
          Collection<? extends Certificate> c = factory.generateCertificates(input);
          for (Certificate certificate : c)
          {
            X509Certificate cert = (X509Certificate) certificate;
            // A Root certificate may be signed by itself, i.e. certificate subject name as Issuer Name
            if (cert.getSubjectX500Principal().equals(cert.getIssuerX500Principal()))
            {
              rootCert = cert;
            }
            else
            {
              issuerCert = cert;
            }
          }
        }
        else
        {
          // In this branch, issuer certificates just contain the intermediate CA cert
          issuerCert = (X509Certificate) factory.generateCertificate(new ByteArrayInputStream(bytes));
          is = new ByteArrayInputStream(String.format(CERT_WRAPPER, jsonObject.getString(ROOT_CERTIFICATE)).getBytes(StandardCharsets.UTF_8));
          rootCert = (X509Certificate) factory.generateCertificate(is);
        }

        cloudProvider = jsonObject.optString(CLOUD_PROVIDER, ForgeConstants.CLOUD_PROVIDER_AZURE);
        dpsEndpoint = jsonObject.optString(DPS_ENDPOINT);
        dpsEndpoint = dpsEndpoint.contains("://") ? dpsEndpoint.split("://", 2)[1] : dpsEndpoint;
        dpsScope = jsonObject.optString(DPS_SCOPE);
        systemConnectionPath = jsonObject.optString(SYSTEM_CONNECTION_PATH);

        // When iot_server is present without a properties object, the exchange, queue and virtual
        // host fields stay null instead of empty.
        if (jsonObject.has(IOT_SERVER))
        {
          JSONObject iotJson = jsonObject.getJSONObject(IOT_SERVER);
          provider = iotJson.optString(PROVIDER);
          serverUrl = iotJson.optString(URL);
          if (iotJson.has(PROPERTIES))
          {
            JSONObject propertiesJson = iotJson.getJSONObject(PROPERTIES);
            device2CloudExchange = propertiesJson.optString(D2C_EXCHANGE_NAME);
            cloud2DeviceQueue = propertiesJson.optString(C2D_QUEUE_NAME);
            vHost = propertiesJson.optString(VIRTUAL_HOST);
          }
        }
        else
        {
          // Empty strings keep these getters non-null when Forge sends no iot_server block, so the
          // provider comparisons simply fail.
          provider = "";
          serverUrl = "";
          device2CloudExchange = "";
          cloud2DeviceQueue = "";
          vHost = "";
        }

        // Logs both the raw and the scheme-stripped DPS endpoint, built lazily only when FINEST is
        // enabled.
        log.finest(() -> String.format(
          "Forge CSR Response data: %s=%s; %s=%s (adjusted to %s); %s=%s; %s=%s; has %s? %s; %s=%s; %s=%s, %s=%s, %s=%s, %s=%s",
          CLOUD_PROVIDER, cloudProvider, DPS_ENDPOINT, jsonObject.optString(DPS_ENDPOINT, "empty"), dpsEndpoint,
          DPS_SCOPE, dpsScope, SYSTEM_CONNECTION_PATH, systemConnectionPath, IOT_SERVER,
          jsonObject.has(IOT_SERVER), PROVIDER, provider, URL, serverUrl, D2C_EXCHANGE_NAME, device2CloudExchange,
          C2D_QUEUE_NAME, cloud2DeviceQueue, VIRTUAL_HOST, vHost));

        log.fine(() -> String.format("Forge CSR response status = %d, Device cert = %s", statusCode, deviceCert));
      }
      catch (CertificateException | JSONException ex)
      {
        // The stack trace is attached only at FINE; fields assigned before the failure keep their
        // values.
        log.log(Level.INFO, "Error processing Forge CSR response", log.isLoggable(Level.FINE) ? ex : null);
      }
    }
    finally
    {
      // Runs on every path, including the early return for a wrong content type; close errors are
      // ignored.
      if (response != null)
      {
        try
        {
          response.close();
        }
        catch (IOException ignore)
        {
        }
      }
    }
  }

  public boolean isSuccessful()
  {
    // Needs HTTP 200 and all three certificates; the string settings are not checked.
    return (statusCode == 200) && (deviceCert != null) && (issuerCert != null) && (rootCert != null);
  }

  /**
   * Provide the client certification chain provided by Forge
   *
   * @return an array of x509 device, intermediate, and root certificates
   */
  public X509Certificate[] getCertChain()
  {
    // Ordered device, intermediate, root; entries are null when parsing did not get that far.
    return new X509Certificate[] {deviceCert, issuerCert, rootCert};
  }

  /**
   * @return the Forge provided dps endpoint
   */
  public String getDpsEndpoint()
  {
    return dpsEndpoint;
  }

  /**
   * @return the Forge provided dps id scope
   */
  public String getDpsScope()
  {
    return dpsScope;
  }

  /**
   * Get the system connection path provided by Forge.
   *
   * @return the Forge provided system connection path, or an empty String if none was provided
   */
  public String getSystemConnectionPath()
  {
    return systemConnectionPath;
  }

  public String getVHost()
  {
    return vHost;
  }

  public String getCloud2DeviceQueue()
  {
    return cloud2DeviceQueue;
  }

  public String getDevice2CloudExchange()
  {
    return device2CloudExchange;
  }

  public String getServerUrl() {
    return serverUrl;
  }

  public String getProvider()
  {
    return provider;
  }

  public String getCloudProvider()
  {
    return cloudProvider;
  }

  public boolean requiresTokenHandshake()
  {
    // True for the IoT hub provider, compared ignoring case, or for any non-empty system
    // connection path; this relies on systemConnectionPath having been assigned during parsing.
    return ForgeConstants.IOT_HUB_SERVICE.equalsIgnoreCase(getProvider()) || !getSystemConnectionPath().isEmpty();
  }


  private boolean isProviderManaged() {
    // Matches the provider name ignoring case, so "rabbitmq" counts.
    return ForgeConstants.RABBIT_MQ.equalsIgnoreCase(getProvider());
  }

  /**
   * Get the forge determined amqp configuration. Unless the provider is RabbitMq, the IoT Hub
   * amqp configuration will be returned.
   * @return an amqp configuration based on the forge provided selected implementation
   */
  public BAmqpConfiguration getAmqpConfiguration() {
    // For RabbitMq the server URL, exchange and queue from the iot_server block are used with
    // certificate authentication; every other provider, including an empty one, gets the IoT hub
    // configuration.
    return isProviderManaged() ? BAmqpConfiguration.make(
      getProvider(),
      getCloudProvider(),
      getServerUrl(),
      getDevice2CloudExchange(),
      getCloud2DeviceQueue(),
      ForgeConstants.FORGE_RABBITMQ_WEB_SOCKET,
      BAmqpAuthenticationType.certificate
    ) : BForgeCertificateAuthenticator.makeIotHubAmqpConfiguration();
  }
}
