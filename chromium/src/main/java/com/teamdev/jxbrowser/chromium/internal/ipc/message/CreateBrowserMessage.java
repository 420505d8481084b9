/*
 * Carries a channel id, cache and memory directory paths, an int proxy type and three proxy
 * strings. The uid-only constructor leaves every field at its default for deserialize to fill,
 * while the full constructor sets them all for sending. The wire order follows the field
 * declarations, not the getter order.
 */
package com.teamdev.jxbrowser.chromium.internal.ipc.message;

/**
 * The body order is channelId, cacheDir, memoryDir, proxyType, proxyRules, proxyBypassRules,
 * proxyAutoConfigUrl. Each string costs 4 bytes plus its encoded length, so with all strings null
 * the body is 2*4 + 5*4 = 28 bytes.
 */
public class CreateBrowserMessage extends DataMessage {

  @MessageField
  private int channelId;
  /**
   * Strings count by UTF-8 bytes, so a cacheDir of "/tmp" adds 4 bytes and raises the null-only
   * body from 28 to 32.
   */
  @MessageField
  private String cacheDir;
  @MessageField
  private String memoryDir;
  @MessageField
  private int proxyType;
  @MessageField
  private String proxyRules;
  @MessageField
  private String proxyBypassRules;
  @MessageField
  private String proxyAutoConfigUrl;

  public CreateBrowserMessage(int uid) {
    super(uid);
  }

  public CreateBrowserMessage(int uid, int channelId, String cacheDir, String memoryDir,
                              int proxyType, String proxyRules,
                              String proxyBypassRules,
                              String proxyAutoConfigUrl) {
    super(uid);
    this.channelId = channelId;
    this.cacheDir = cacheDir;
    this.memoryDir = memoryDir;
    this.proxyType = proxyType;
    this.proxyRules = proxyRules;
    this.proxyBypassRules = proxyBypassRules;
    this.proxyAutoConfigUrl = proxyAutoConfigUrl;
  }

  public int getChannelID() {
    return channelId;
  }

  /**
   * Returns an empty string, not null, on a received message whose sender passed null.
   */
  public String getCacheDir() {
    return cacheDir;
  }

  public String getMemoryDir() {
    return memoryDir;
  }

  public int getProxyType() {
    return proxyType;
  }

  public String getProxyRules() {
    return proxyRules;
  }

  public String getProxyBypassRules() {
    return proxyBypassRules;
  }

  public String getProxyAutoConfigURL() {
    return proxyAutoConfigUrl;
  }

  @Override
  public String toString() {
    return "CreateBrowserMessage{" +
           "type=" + getType() +
           ", uid=" + getUID() +
           ", channelID=" + channelId +
           ", cacheDir='" + cacheDir + '\'' +
           ", memoryDir='" + memoryDir + '\'' +
           ", proxyType=" + proxyType +
           ", proxyRules='" + proxyRules + '\'' +
           ", proxyBypassRules='" + proxyBypassRules + '\'' +
           ", proxyAutoConfigURL='" + proxyAutoConfigUrl + '\'' +
           '}';
  }
}
