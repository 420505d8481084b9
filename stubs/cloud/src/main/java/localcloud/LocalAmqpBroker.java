// A small working replacement, in this JVM, of the AMQP brokers the cloud connector's AMQP
// transport talks to (an IoT hub or a platform's message broker can't be had): a broker opened
// at an address keeps what stations send to it, and delivers messages to the station connected
// at that address. Point a transport at it with the transport's brokerAddress setting.
package localcloud;

import com.tridium.cloudLink.transport.AmqpMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

public final class LocalAmqpBroker
  implements AutoCloseable
{
  private LocalAmqpBroker(String address)
  {
    this.address = address;
  }

  /** Open a broker at the address. */
  public static LocalAmqpBroker open(String address)
  {
    LocalAmqpBroker broker = new LocalAmqpBroker(address);
    if (BROKERS.putIfAbsent(address, broker) != null)
    {
      throw new IllegalStateException("a broker is open at " + address);
    }
    return broker;
  }

  /** The broker open at the address, or null. */
  public static LocalAmqpBroker find(String address)
  {
    return BROKERS.get(address);
  }

  /** Station side: a message sent on a link. */
  public synchronized void publish(String link, AmqpMessage message)
  {
    sent.add(new Sent(link, message));
  }

  /** Station side: where messages for the station go. */
  public synchronized void connect(Consumer<AmqpMessage> receiver)
  {
    this.receiver = receiver;
  }

  public synchronized void disconnect()
  {
    receiver = null;
  }

  /** Cloud side: send a message to the connected station; false when none is connected. */
  public boolean deliver(AmqpMessage message)
  {
    Consumer<AmqpMessage> to;
    synchronized (this)
    {
      to = receiver;
    }
    if (to == null)
    {
      return false;
    }
    to.accept(message);
    return true;
  }

  /** Cloud side: what stations sent, in order. */
  public synchronized List<Sent> getSent() { return Collections.unmodifiableList(new ArrayList<>(sent)); }

  @Override
  public void close()
  {
    BROKERS.remove(address, this);
  }

  /** A message and the link it was sent on. */
  public static final class Sent
  {
    Sent(String link, AmqpMessage message)
    {
      this.link = link;
      this.message = message;
    }

    public final String link;
    public final AmqpMessage message;
  }

  private final String address;
  private final List<Sent> sent = new ArrayList<>();
  private Consumer<AmqpMessage> receiver;

  private static final Map<String, LocalAmqpBroker> BROKERS = new ConcurrentHashMap<>();
}
