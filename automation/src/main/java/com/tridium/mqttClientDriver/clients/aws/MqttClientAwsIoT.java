package com.tridium.mqttClientDriver.clients.aws;

import com.tridium.mqttClientDriver.BAbstractMqttDevice;
import com.tridium.mqttClientDriver.authenticator.aws.BAwsMqttAuthenticator;
import com.tridium.mqttClientDriver.clients.INiagaraMqttClient;
import com.tridium.mqttClientDriver.util.MqttActions;
import com.tridium.nre.security.SecretChars;
import com.tridium.nre.util.NamedThreadFactory;
import com.tridium.platcrypto.core.BCertManagerService;

import java.io.IOException;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.security.PrivilegedExceptionAction;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.nre.security.ClientTlsParameters;
import javax.baja.security.BCertificateAliasAndPassword;
import javax.baja.sys.LocalizableRuntimeException;
import javax.baja.sys.Sys;
import javax.net.SocketFactory;
import javax.net.ssl.SSLSocketFactory;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * Aws IoT MQTT client implementation that is based on the paho lib
 */
public class MqttClientAwsIoT implements INiagaraMqttClient, MqttCallback
{
  /**
   * Constructor that accepts MQTT authenticator for AWS IoT account
   *
   * @param awsMqttAuthenticator - MQTT authenticator that provides user preferences for AWS IoT
   */
  public MqttClientAwsIoT(BAwsMqttAuthenticator awsMqttAuthenticator)
  {
    // Reconnection waits block the calling thread with Thread.sleep; the private constructor
    // accepts any other wait behavior.
    this(awsMqttAuthenticator,
         millis ->
         {
           try
           {
             Thread.sleep(millis);
           }
           catch (InterruptedException ignored)
           {
             // an interruption only ends the wait early; the reconnection loop goes on
           }
         });
  }

  /**
   * Constructor that uses a consumer to provide waiting behavior.
   *
   * @param awsMqttAuthenticator - MQTT authenticator for AWS IoT based on user's preferences.
   * @param sleepHandler         - {@code Consumer<Long>} that inputs the sleep time in millis.
   */
  private MqttClientAwsIoT(BAwsMqttAuthenticator awsMqttAuthenticator, Consumer<Long> sleepHandler)
  {
    this.awsMqttAuthenticator = awsMqttAuthenticator;
    // The device must be a BAbstractMqttDevice, otherwise the cast throws and no client is built.
    this.device = (BAbstractMqttDevice)awsMqttAuthenticator.getDevice();
    this.sleepHandler = sleepHandler;
    // Settings are read once here; later changes on the device or authenticator take effect only
    // in a new instance.
    setupClientWithOptions();
  }

  /**
   * The method performs a connection to AWS IoT account.
   *
   * @throws Exception - if any error occurred.
   */
  @Override
  public void connect() throws Exception
  {
    final String url = String.format("ssl://%s:%s",
                                     clientEndpoint,
                                     port);
    this.mqttClient = new MqttAsyncClient(url, clientID, null);
    // Each connect builds a new client and registers this object for its callbacks before
    // connecting, so callbacks from the first exchange are not missed.
    this.mqttClient.setCallback(this);
    // Building the options can throw before any network call, for a blank LWT topic or when no
    // socket factory is obtained.
    final MqttConnectOptions mqttConnectOptions = buildMQTTConnectOptions();

    final String threadName = "MQTTThreadPool-" + clientID;
    // With an unbounded queue the pool never grows past corePoolSize, so tasks run one at a time
    // in submission order.
    this.executorService = new ThreadPoolExecutor(corePoolSize,
                                                  maximumPoolSize,
                                                  poolKeepAlive,
                                                  TimeUnit.MILLISECONDS,
                                                  new LinkedBlockingQueue<>(),
                                                  new NamedThreadFactory(threadName));

    try
    {
      final IMqttToken token = mqttClient.connect(mqttConnectOptions);
      // Blocks until the broker accepts or rejects the connection; on a failure the new pool is
      // shut down and the error is logged and rethrown.
      token.waitForCompletion();
    }
    catch (Exception exception)
    {
      executorService.shutdown();
      LOGGER.log(Level.WARNING, "Client: " + clientID + " not connected. Error: " + exception.getMessage(), LOGGER.isLoggable(Level.FINE) ? exception : null);
      throw exception;
    }
    LOGGER.fine(() -> String.format("Client: %s connected.", clientID));
  }

  /**
   * This implementation builds {@link MqttConnectOptions} set with all the parameters filled.
   * <p>
   * {@link MqttConnectOptions} can be used further to setup {@link MqttAsyncClient}.
   *
   * @return {@link MqttConnectOptions} built and ready
   */
  private MqttConnectOptions buildMQTTConnectOptions() throws Exception
  {
    MqttConnectOptions mqttConnectOptions = new MqttConnectOptions();

    mqttConnectOptions.setCleanSession(cleanSession);
    mqttConnectOptions.setConnectionTimeout(connectionTimeout);
    mqttConnectOptions.setKeepAliveInterval(keepAlive);
    // Limits how many published messages Paho keeps unacknowledged at once.
    mqttConnectOptions.setMaxInflight(maxInFlight);

    final SSLSocketFactory socketFactory = getSocketFactory(certAliasAndPassword);
    mqttConnectOptions.setSocketFactory(socketFactory);

    applyLastWillAndTestamentOptions(mqttConnectOptions);

    return mqttConnectOptions;
  }

  /**
   * Applies last will and testament options
   *
   * @param mqttConnectOptions {@link MqttConnectOptions} for applying last will and testament options
   */
  private void applyLastWillAndTestamentOptions(MqttConnectOptions mqttConnectOptions)
  {
    if (enableLWT)
    {
      // With LWT enabled, a null or empty topic sets the device status and aborts the connect with
      // a runtime exception.
      if (topicLWT == null || topicLWT.isEmpty())
      {
        final String message = BAbstractMqttDevice.lex.get("emptyTopicForLWTConnectionError");
        device.setStatusMessage(message);
        throw new LocalizableRuntimeException("abstractMqttDriver", "emptyTopicForLWTConnectionError");
      }
      else
      {
        // The will text is encoded with the platform default charset.
        mqttConnectOptions.setWill(topicLWT, messageForLWT.getBytes(), qosLWT, retainedForLWT);
      }
    }
  }

  /**
   * The method builds {@link SSLSocketFactory} with client TLS parameters.
   * <p>
   * A certificate and access to the corresponding private key is required to connect to AWS IoT
   * <p>
   * Therefore the {@link com.tridium.platcrypto.core.BCertManagerService BCertManagerService}
   * service is used to access certificates.
   * <p>
   * {@link ClientTlsParameters} is used to specify the certificate to use and private key passphrase if required.
   *
   * @param aliasAndPassword - alias for getting the certificate and password for accessing the private key of the chosen certificate.
   * @return {@link SSLSocketFactory} socket factory with all the certificate parameters provided
   */
  private static SSLSocketFactory getSocketFactory(BCertificateAliasAndPassword aliasAndPassword) throws IOException
  {

    // Any failure in this block, including the final cast, is rethrown as an IOException carrying
    // the cause.
    try
    {

      BCertManagerService certService = (BCertManagerService)Sys.getService(BCertManagerService.TYPE);
      ClientTlsParameters clientTlsParameters;
      if (aliasAndPassword != null)
      {
        clientTlsParameters = new ClientTlsParameters("tlsv1.2", aliasAndPassword.getAlias());
        // A passphrase is set only when the password is not the default; the secret chars are
        // closed right after being handed over.
        if (!aliasAndPassword.getPassword().isDefault())
        {
          // Runs with this code's own permissions, so callers lacking them can still read the
          // secret.
          try (SecretChars passwordChars = AccessController.doPrivileged((PrivilegedAction<SecretChars>)aliasAndPassword.getPassword()::getSecretChars))
          {
            clientTlsParameters.setKeyPassphrase(passwordChars.get());
          }
        }
      }
      else
      {
        // With no alias only the protocol is given and no client certificate is named.
        clientTlsParameters = new ClientTlsParameters("tlsv1.2", null);
      }

      return (SSLSocketFactory)AccessController.doPrivileged((PrivilegedExceptionAction<SocketFactory>)() -> certService.getClientSocketFactory(clientTlsParameters));
    }
    catch (Exception e)
    {
      throw new IOException("Unable to get client socket factory: " + e.getMessage(), e);
    }
  }

  /**
   * The method performs a disconnection from AWS IoT account
   *
   * @throws Exception - if any error occurred.
   */
  @Override
  public void disconnect() throws Exception
  {
    try
    {
      if (mqttClient != null)
      {
        // Waits for the disconnect before shutting the pool down; shutdown still runs queued tasks,
        // and queued publishes then find the client disconnected and send nothing.
        final IMqttToken token = mqttClient.disconnect();
        token.waitForCompletion();
      }
      LOGGER.fine(() -> String.format("Client: %s disconnected.", clientID));
    }
    finally
    {
      if (executorService != null)
      {
        executorService.shutdown();
      }
      if (mqttClient != null)
      {
        mqttClient.close();
      }
    }
  }

  /**
   * The method performs a publishing action to AWS IoT topic
   *
   * @param topic    The topic of AWS IoT which to publish
   * @param qos      The QoS desired for the message
   * @param message  The message to be sent to AWS IoT topic
   * @param retained Defines whether the message is retained
   *                 or not, which means a message can be stored
   *                 on AWS IoT until a new one arrives or until
   *                 a certain period
   * @return {@code Future<String>} if client is connected, null otherwise
   * @throws Exception - if any error occurred.
   */
  @Override
  public Future<String> publish(String topic, int qos, String message, boolean retained) throws Exception
  {
    if (isConnected())
    {
      // The action mark covers only the hand-off to the pool; the publish itself runs later on the
      // pool thread, after the mark is back to NONE.
      awsMqttAuthenticator.setCurrentMqttAction(MqttActions.PUBLISH);
      final MqttMessage mqttMessage = new MqttMessage(message.getBytes());
      mqttMessage.setQos(qos);
      mqttMessage.setRetained(retained);
      final Future<String> future = executorService.submit(new MqttAwsPubCallable(mqttClient, mqttMessage, topic));
      awsMqttAuthenticator.setCurrentMqttAction(MqttActions.NONE);
      return future;
    }
    // Callers must check for null before using the future.
    return null;
  }

  /**
   * The method performs a subscribe action to AWS IoT topic
   *
   * @param topic The AWS IoT topic which to subscribe
   * @param qos   The QoS desired for the topic
   * @throws Exception - if any error occurred.
   */
  @Override
  public void subscribe(String topic, int qos) throws Exception
  {
    if (isConnected())
    {
      awsMqttAuthenticator.setCurrentMqttAction(MqttActions.SUBSCRIBE);
      try
      {
        if (mqttClient != null)
        {
          final IMqttToken token = mqttClient.subscribe(topic, qos);
          // Waits for the broker's acknowledgement, so the action mark stays SUBSCRIBE for the whole
          // round trip.
          token.waitForCompletion();
        }
      }
      finally
      {
        awsMqttAuthenticator.setCurrentMqttAction(MqttActions.NONE);
      }
    }
  }

  /**
   * The method performs a unsubscribe action from AWS IoT topic
   *
   * @param topic The AWS IoT topic which to unsubscribe from.
   * @throws Exception - if any error occurred.
   */
  @Override
  public void unsubscribe(String topic) throws Exception
  {
    if (isConnected())
    {
      awsMqttAuthenticator.setCurrentMqttAction(MqttActions.UNSUBSCRIBE);
      try
      {
        if (mqttClient != null)
        {
          final IMqttToken token = mqttClient.unsubscribe(topic);
          token.waitForCompletion();
        }
      }
      finally
      {
        awsMqttAuthenticator.setCurrentMqttAction(MqttActions.NONE);
      }
    }
  }

  /**
   * Getter for mqtt connection status
   *
   * @return {@code true} if connected, {@code false} otherwise
   */
  @Override
  public boolean isConnected()
  {
    return mqttClient != null && mqttClient.isConnected();
  }

  /**
   * Subscribes to the topics in list
   */
  @Override
  public void subscribe(String[] topics, int[] qosList) throws Exception
  {
    // Unlike the single-topic form, this neither checks the connection nor waits for the token, so
    // it returns before the broker acknowledges; topics and qosList are paired by index.
    awsMqttAuthenticator.setCurrentMqttAction(MqttActions.SUBSCRIBEALL);
    if (mqttClient != null)
    {
      mqttClient.subscribe(topics, qosList);
    }
    awsMqttAuthenticator.setCurrentMqttAction(MqttActions.NONE);
  }

  /**
   * Unsubscribes from the topics in list
   *
   * @param topicsArray - topics, from which device will be unsubscribed
   */
  @Override
  public void unsubscribe(String[] topicsArray) throws Exception
  {
    // Also returns without checking the connection or waiting for the broker.
    awsMqttAuthenticator.setCurrentMqttAction(MqttActions.UNSUBSCRIBEALL);
    if (mqttClient != null)
    {
      mqttClient.unsubscribe(topicsArray);
    }
    awsMqttAuthenticator.setCurrentMqttAction(MqttActions.NONE);
  }

  /**
   * The method sets parameters for aws mqtt connection
   */
  private void setupClientWithOptions()
  {
    this.clientEndpoint = awsMqttAuthenticator.getBrokerEndpoint();
    this.port = awsMqttAuthenticator.getBrokerPort();
    this.cleanSession = ((BAbstractMqttDevice)awsMqttAuthenticator.getDevice()).getCleanSession();
    this.enableLWT = ((BAbstractMqttDevice)awsMqttAuthenticator.getDevice()).getEnableLWT();
    this.topicLWT = ((BAbstractMqttDevice)awsMqttAuthenticator.getDevice()).getTopicForLWT();
    // The ordinal of the QoS setting is passed as the LWT QoS level.
    this.qosLWT = ((BAbstractMqttDevice)awsMqttAuthenticator.getDevice()).getQosForLWT().getOrdinal();
    this.retainedForLWT = ((BAbstractMqttDevice)awsMqttAuthenticator.getDevice()).getRetainedForLWT();
    this.messageForLWT = ((BAbstractMqttDevice)awsMqttAuthenticator.getDevice()).getMessageForLWT();
    this.keepAlive = ((BAbstractMqttDevice)awsMqttAuthenticator.getDevice()).getKeepAlive();
    this.connectionTimeout = ((BAbstractMqttDevice)awsMqttAuthenticator.getDevice()).getConnectionTimeout();
    this.certAliasAndPassword = awsMqttAuthenticator.getCertificateAliasAndPassword();
    this.clientID = awsMqttAuthenticator.getClientID();
    this.maxInFlight = awsMqttAuthenticator.getMaxInFlight();
  }

  @Override
  public void connectionLost(Throwable cause)
  {
    LOGGER.log(Level.WARNING, LOGGER.isLoggable(Level.FINE) ? cause : null, () -> String.format("Connection lost, client: %s,  %s", clientID, cause));
    // The client id leaves the network's list and the pool is shut down before reconnecting;
    // queued tasks still run, new submissions are rejected.
    device.getMqttClientDriverNetwork().removeClientIdFromList(clientID);
    if (executorService != null)
    {
      executorService.shutdown();
    }

    device.setStatusMessage(BAbstractMqttDevice.lex.get("connLost"));

    String pingMsg = BAbstractMqttDevice.lex.getText("pingMessageFail", new Object[] {cause.getLocalizedMessage()});
    device.pingFail(pingMsg);
    // Holds the callback thread until isConnected reports true, with no retry limit; each pass
    // waits the device's connection-lost time, so 10 s gives a 10000 ms sleep, then asks the
    // device to connect again.
    while (!isConnected())
    {
      LOGGER.fine(() -> String.format("Waiting for %s before reconnecting client: %s, ", device.getConnectionLostWaitingTime(), clientID));
      sleepHandler.accept(device.getConnectionLostWaitingTime().getMillis());
      LOGGER.fine(() -> String.format("Reconnecting client: %s ", clientID));
      device.doConnect();
    }
  }

  @Override
  public void messageArrived(String topic, MqttMessage message)
  {
    LOGGER.fine(() -> String.format("Message arrived on topic: %s", topic));
    // Point updates run on the pool so the callback thread is not held while they are saved.
    executorService.submit(new MqttAwsSubsCallable(this.awsMqttAuthenticator, topic, message));
  }

  /**
   * Delivery confirmations are not tracked.
   */
  @Override
  public void deliveryComplete(IMqttDeliveryToken iMqttDeliveryToken)
  {
  }

  private final Consumer<Long> sleepHandler;

  private final BAbstractMqttDevice device;

  private final BAwsMqttAuthenticator awsMqttAuthenticator;

  /**
   * Null until the first successful connect, then replaced on each one.
   */
  private ThreadPoolExecutor executorService;

  /**
   * Null until the first connect and replaced on every later one; every null check below relies on
   * this.
   */
  private MqttAsyncClient mqttClient;

  private String clientEndpoint;
  private int port;
  private boolean cleanSession;
  private boolean enableLWT;
  private String topicLWT;
  private int qosLWT;
  private boolean retainedForLWT;
  private String messageForLWT;
  private int keepAlive;
  private int connectionTimeout;
  private BCertificateAliasAndPassword certAliasAndPassword;
  private String clientID;
  private int maxInFlight;

  protected final static Logger LOGGER = Logger.getLogger("abstractMqttDriver.mqttClient");
  private static final int corePoolSize = 1;
  private static final int maximumPoolSize = 5;
  private static final int poolKeepAlive = 500;

}
