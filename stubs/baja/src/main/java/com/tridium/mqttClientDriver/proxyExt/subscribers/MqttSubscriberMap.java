// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package com.tridium.mqttClientDriver.proxyExt.subscribers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The subscriber points of a device, found by the topic of a message (MQTT filters with + and #). */
public class MqttSubscriberMap
{
  public void add(BMqttClientAbstractSubscriberPoint point) { points.addIfAbsent(point); }
  public void remove(BMqttClientAbstractSubscriberPoint point) { points.remove(point); }

  public Iterable<BMqttClientAbstractSubscriberPoint> findAllSubscribedPoints(String topic)
  {
    List<BMqttClientAbstractSubscriberPoint> list = new ArrayList<>();
    for (BMqttClientAbstractSubscriberPoint p : points)
      if (matches(p.getTopic(), topic)) list.add(p);
    return list;
  }

  static boolean matches(String filter, String topic)
  {
    String[] f = filter.split("/", -1);
    String[] t = topic.split("/", -1);
    for (int i = 0; i < f.length; i++)
    {
      if (f[i].equals("#")) return true;
      if (i >= t.length) return false;
      if (!f[i].equals("+") && !f[i].equals(t[i])) return false;
    }
    return f.length == t.length;
  }

  private final CopyOnWriteArrayList<BMqttClientAbstractSubscriberPoint> points = new CopyOnWriteArrayList<>();
}
