package com.tridium.mqttClientDriver.clients.aws;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import com.tridium.mqttClientDriver.BAbstractMqttDevice;
import com.tridium.mqttClientDriver.BMqttClientDriverNetwork;
import com.tridium.mqttClientDriver.authenticator.aws.BAwsMqttAuthenticator;
import com.tridium.mqttClientDriver.clients.INiagaraMqttClient;
import com.tridium.mqttClientDriver.clients.paho.MqttMessagePaho;
import com.tridium.mqttClientDriver.proxyExt.subscribers.BMqttClientAbstractSubscriberPoint;
import com.tridium.platcrypto.core.BCertManagerService;
import com.tridium.sys.Nre;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;

import javax.baja.security.BPassword;
import javax.baja.sys.BStation;
import javax.baja.sys.LocalizableRuntimeException;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The AWS IoT client against an MQTT broker on loopback (Moquette, TLS with a certificate made
 * here by the JDK's keytool), as the MQTT device of a running station uses it.
 */
class MqttClientAwsIoTTest
{
  @TempDir
  static Path dir;
  static Server broker;
  static int tlsPort;
  static final String PASS = "changeit";

  public static class TestDevice extends BAbstractMqttDevice {}

  public static class TestPoint extends BMqttClientAbstractSubscriberPoint
  {
    final List<String> values = new CopyOnWriteArrayList<>();

    @Override
    public void saveValueToPoint(MqttMessagePaho message) { values.add(message.getPayloadString()); }
  }

  private static void keytool(String... args) throws Exception
  {
    String[] cmd = new String[args.length + 1];
    cmd[0] = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
    System.arraycopy(args, 0, cmd, 1, args.length);
    Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    p.getInputStream().readAllBytes();
    assertTrue(p.waitFor(60, TimeUnit.SECONDS) && p.exitValue() == 0, String.join(" ", cmd));
  }

  private static int freePort() throws Exception
  {
    try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) { return s.getLocalPort(); }
  }

  @BeforeAll
  static void startBroker() throws Exception
  {
    String broker = dir.resolve("broker.jks").toString();
    keytool("-genkeypair", "-alias", "broker", "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=localhost",
      "-ext", "san=ip:127.0.0.1,dns:localhost", "-validity", "2", "-keystore", broker, "-storetype", "JKS", "-storepass", PASS, "-keypass", PASS);
    keytool("-exportcert", "-alias", "broker", "-keystore", broker, "-storepass", PASS, "-file", dir.resolve("broker.cer").toString());
    keytool("-importcert", "-noprompt", "-alias", "broker", "-file", dir.resolve("broker.cer").toString(),
      "-keystore", dir.resolve("trust.p12").toString(), "-storetype", "PKCS12", "-storepass", PASS);
    keytool("-genkeypair", "-alias", "device1", "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=device1", "-validity", "2",
      "-keystore", dir.resolve("station.p12").toString(), "-storetype", "PKCS12", "-storepass", PASS, "-keypass", PASS);

    tlsPort = freePort();
    Properties p = new Properties();
    p.setProperty("host", "127.0.0.1");
    p.setProperty("port", String.valueOf(freePort()));
    p.setProperty("ssl_port", String.valueOf(tlsPort));
    p.setProperty("jks_path", broker);
    p.setProperty("key_store_type", "jks");
    p.setProperty("key_store_password", PASS);
    p.setProperty("key_manager_password", PASS);
    p.setProperty("allow_anonymous", "true");
    p.setProperty("persistence_enabled", "false");
    p.setProperty("persistent_store", dir.resolve("store").toString());
    p.setProperty("websocket_port", "disabled");
    MqttClientAwsIoTTest.broker = new Server();
    MqttClientAwsIoTTest.broker.startServer(new MemoryConfig(p));
  }

  @AfterAll
  static void stopBroker()
  {
    if (broker != null) broker.stopServer();
  }

  private TestDevice device;
  private TestPoint point;

  @BeforeEach
  void startStation() throws Exception
  {
    BStation station = new BStation("test");
    BCertManagerService certs = new BCertManagerService();
    certs.setKeyStore(dir.resolve("station.p12").toString(), BPassword.make(PASS));
    certs.setTrustStore(dir.resolve("trust.p12").toString(), BPassword.make(PASS));
    station.add("CertManagerService", certs);
    BMqttClientDriverNetwork network = new BMqttClientDriverNetwork();
    station.add("MqttNetwork", network);
    device = new TestDevice();
    BAwsMqttAuthenticator auth = (BAwsMqttAuthenticator)device.getAuthenticator();
    auth.setBrokerEndpoint("127.0.0.1");
    auth.setBrokerPort(tlsPort);
    auth.setClientID("device1");
    auth.getCertificateAliasAndPassword().setAlias("device1");
    auth.getCertificateAliasAndPassword().setPassword(BPassword.make(PASS));
    point = new TestPoint();
    point.setTopic("sensors/+/temp");
    device.add("roomTemp", point);
    network.add("thing", device);
    Nre.startStation(station);
  }

  @AfterEach
  void stopStation() throws Exception
  {
    if (device.getClient() != null && device.getClient().isConnected()) device.getClient().disconnect();
    Nre.stopStation();
  }

  @Test
  void connectsOverTlsPublishesAndFeedsSubscribedPoints() throws Exception
  {
    device.connect();
    INiagaraMqttClient client = device.getClient();
    assertTrue(client.isConnected(), device.getFaultCause());
    assertEquals(List.of("device1"), device.getMqttClientDriverNetwork().getClientIds());
    client.subscribe("sensors/+/temp", 1);
    assertEquals("sensors/room1/temp", client.publish("sensors/room1/temp", 1, "21.5", false).get(10, TimeUnit.SECONDS));
    client.publish("other/topic", 1, "x", false).get(10, TimeUnit.SECONDS);
    for (int i = 0; i < 500 && point.values.isEmpty(); i++) Thread.sleep(10);
    assertEquals(List.of("21.5"), point.values);
    client.unsubscribe("sensors/+/temp");
    client.publish("sensors/room2/temp", 1, "19", false).get(10, TimeUnit.SECONDS);
    Thread.sleep(200);
    assertEquals(List.of("21.5"), point.values);
  }

  @Test
  void lastWillWithoutTopicRefusesToConnect() throws Exception
  {
    device.setEnableLWT(true);
    MqttClientAwsIoT client = new MqttClientAwsIoT((BAwsMqttAuthenticator)device.getAuthenticator());
    LocalizableRuntimeException e = assertThrows(LocalizableRuntimeException.class, client::connect);
    assertEquals("emptyTopicForLWTConnectionError", e.getLexiconKey());
    assertFalse(client.isConnected());
  }

  @Test
  void untrustedBrokerIsRefused() throws Exception
  {
    BCertManagerService certs = (BCertManagerService)device.getParentComponent().getParentComponent().get("CertManagerService");
    certs.setTrustStore("", BPassword.DEFAULT);
    device.connect();
    assertNull(device.getClient().isConnected() ? "connected" : null);
    assertTrue(device.isDown());
  }
}
