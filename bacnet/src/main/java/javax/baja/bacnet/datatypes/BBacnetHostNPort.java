package javax.baja.bacnet.datatypes;

import com.tridium.bacnet.stack.link.ip.util.BacnetIpLinkUtil;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.StringTokenizer;

import javax.baja.bacnet.io.AsnException;
import javax.baja.bacnet.io.AsnInput;
import javax.baja.bacnet.io.AsnOutput;
import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.Generated;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BFacets;
import javax.baja.sys.BStruct;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Contains a host address and a port number.
 *
 */
@NiagaraType
@NiagaraProperties(
{
  @NiagaraProperty
  (
    name = "hostAddress",
    type = "BBacnetHostAddress",
    defaultValue = "new BBacnetHostAddress()"
  ),
  @NiagaraProperty
  (
    name = "port",
    type = "int",
    defaultValue = "0",
    facets = @Facet("BFacets.makeInt(null, (int)BBacnetUnsigned.MIN_UNSIGNED_VALUE, (int)BBacnetUnsigned.MAX_UNSIGNED16_VALUE)")
  )
})
public final class BBacnetHostNPort
  extends BStruct
  implements BIBacnetDataType
{

/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

//region Property "hostAddress"

  /**
   * Slot for the {@code hostAddress} property.
   * @see #getHostAddress
   * @see #setHostAddress
   */
  @Generated
  public static final Property hostAddress = newProperty(0, new BBacnetHostAddress(), null);

  /**
   * Get the {@code hostAddress} property.
   * @see #hostAddress
   */
  @Generated
  public BBacnetHostAddress getHostAddress() { return (BBacnetHostAddress)get(hostAddress); }

  /**
   * Set the {@code hostAddress} property.
   * @see #hostAddress
   */
  @Generated
  public void setHostAddress(BBacnetHostAddress v) { set(hostAddress, v, null); }

//endregion Property "hostAddress"

//region Property "port"

  /**
   * Slot for the {@code port} property.
   * @see #getPort
   * @see #setPort
   */
  @Generated
  public static final Property port = newProperty(0, 0, BFacets.makeInt(null,
    (int) BBacnetUnsigned.MIN_UNSIGNED_VALUE, (int) BBacnetUnsigned.MAX_UNSIGNED16_VALUE));

  /**
   * Get the {@code port} property.
   * @see #port
   */
  @Generated
  public int getPort() { return getInt(port); }

  /**
   * Set the {@code port} property.
   * @see #port
   */
  @Generated
  public void setPort(int v) { setInt(port, v, null); }

//endregion Property "port"

//region Type

  @Override
  @Generated
  public Type getType() { return TYPE; }
  @Generated
  public static final Type TYPE = Sys.loadType(BBacnetHostNPort.class);

//endregion Type

  /**
   * Constructor.
   */
  public BBacnetHostNPort()
  {
  }

  /**
   * Constructor.
   * @param hostAddress  the hostAddress property.
   * @param port  the port property.
   */
  public BBacnetHostNPort(BBacnetHostAddress hostAddress, int port)
  {
    setHostAddress(hostAddress);
    setPort(port);
  }

  /**
   * Return new instance of BBacnetHostNPort.
   *
   * @param bacnetIpBytes the 6 bytes: first 4 are the host or IP address, last two are the 16-bit port.
   *
   * @return an instance of this class
   */
  public static BBacnetHostNPort makeWithBacnetIpBytes( byte[] bacnetIpBytes )
  {
    BacnetIpLinkUtil.validateAddressLength( bacnetIpBytes, 6 );
    BBacnetOctetString octetHostIp = BBacnetOctetString.make( Arrays.copyOf( bacnetIpBytes, 4 ) ); // 4 bytes for a host IP
    return new BBacnetHostNPort( BBacnetHostAddress.makeWithIpAddress( octetHostIp ),
                                 BacnetIpLinkUtil.getPortFromBacnetIpBytes( bacnetIpBytes ) );
  }

  /**
   * Parse a BACnet IP address from a String, returning a new BBacnetHostNPort object.
   *
   * Allowed formats are:
   *    <host>:<port> - <host> can be an IP address or a DNS name, and <port> is the UDP/TCP port as a decimal number
   *    <address string> - <address string> is returned from {@link #toString() toString}
   *    <bacnet-ip-bytes> - <bacnet-ip-bytes> is format seen in BACnet Client and uses hex numbers separated by spaces or colons
   *
   * @param string the string containing the IP or hostname and port, or the BACnet IP bytes as hex numbers
   *
   * @return an instance of this class
   */
  public static BBacnetHostNPort parseBacnetIpAddress( String string )
  {
    if( string == null || string.isEmpty() || string.equalsIgnoreCase( "null" ) )
    {
      return new BBacnetHostNPort();
    }

    // first, look for the host:port format
    int lastColon = string.lastIndexOf( ':' );
    if( lastColon >= 0 && string.lastIndexOf( ':', lastColon - 1 ) < 0 )
    {
      // there is exactly one colon, so expect <host>:<port>
      int port = Integer.decode( string.substring( lastColon + 1 ) );
      if( port >= 0 && port <= 0xFFFF )
      {
        String host = string.substring( 0, lastColon );
        if( BacnetIpLinkUtil.containsDotsAndDigitsOnly( host ) )
        {
          // we can expect a dotted decimal number and have an IP address
          String[] parts = host.split( "\\." );
          if( parts.length != 4 )
          {
            throw new IllegalArgumentException( "When string contains digits and dots only, host must contain 4 parts; string: " + string );
          }

          byte[] ip = new byte[4];
          for( int i = 0; i < 4; ++i )
          {
            int ipByte = Integer.parseInt( parts[i] );
            if( ipByte < 0 || ipByte > 0xFF )
            {
              throw new IllegalArgumentException( "When string contains digits and dots only, numbers must be between 0 and 255 inclusive; string: " + string );
            }

            ip[i] = (byte) ipByte;
          }

          return new BBacnetHostNPort( BBacnetHostAddress.makeWithIpAddress( ip ), port );
        }

        // it isn't just digits and dots, so we assume it is a host name, not an IP address
        return new BBacnetHostNPort( BBacnetHostAddress.makeWithHostName( host ), port );
      }

      throw new IllegalArgumentException( "Port value of a host and port string must be between 0 and 65535 inclusive; string: " + string );
    }

    // no colon or multiple colons, so this should be the BACnet IP bytes
    StringTokenizer st = new StringTokenizer( string, " :" );
    if( st.countTokens() < 6 )
    {
      throw new IllegalArgumentException( "When string contains no colons or multiple colons, it must contain 6 numbers separated by spaces or colons; string: " + string );
    }

    byte[] bacnetIpBytes = new byte[6];
    for( int i = 0; i < 6; ++i )
    {
      // all the numbers in this format are hex, so parse with radix 16
      int ipByte = Integer.parseInt( st.nextToken(), 16 );
      if( ipByte < 0 || ipByte > 0xFF )
      {
        throw new IllegalArgumentException( "When string is space or colon separated numbers, numbers must be between 0 and 255 inclusive; string: " + string );
      }
      bacnetIpBytes[i] = (byte) ipByte;
    }

    return makeWithBacnetIpBytes( bacnetIpBytes );
  }

  /**
   * Return the IP address bytes and port as a 6 byte array.
   * @return a byte array of 6 bytes (first 4 are IP address, last 2 are port number bytes).
   */
  public byte[] getBacnetIpAddressBytes()
  {
    byte[] rval = null;
    byte[] hostAddressBytes;

    switch( getHostAddress().getChoice().getOrdinal() )
    {
      case 1: // IP address
        hostAddressBytes = getHostAddress().getIpAddress().getBytes();
        break;
      case 2: // host name
        try
        {
          hostAddressBytes = InetAddress.getByName( getHostAddress().getHostName() ).getAddress();
        }
        catch( UnknownHostException e )
        {
          hostAddressBytes = null;
        }
        break;
      default:
        return null;
    }

    if( hostAddressBytes != null && hostAddressBytes.length == 4 )
    {
      rval = new byte[6];
      System.arraycopy( hostAddressBytes, 0, rval, 0, hostAddressBytes.length );

      int port = getPort();
      if( port < 0 || port > 0xFFFF )
      {
        return null;
      }

      // High byte port address
      rval[4] = (byte) ( ( port >> 8 ) & 0xFF );
      // Low byte port address
      rval[5] = (byte) ( port & 0xFF );
    }

    return rval;
  }

  /**
   * Encode the host and port as ASN.1.
   *
   * @param out the AsnOutput into which the hostAddress and port are encoded.
   */
  @Override
  public void writeAsn( AsnOutput out )
  {
    out.writeOpeningTag( 0 );
    getHostAddress().writeAsn( out );
    out.writeClosingTag( 0 );
    out.writeUnsignedInteger( 1, getPort() );
  }

  /**
   * Decode the host and port from ASN.1.
   *
   * @param in the AsnInput from which the hostAddress and port are read.
   * @throws AsnException
   */
  @Override
  public void readAsn( AsnInput in )
         throws AsnException
  {
    in.skipOpeningTag( 0 );
    BBacnetHostAddress hostAddress = new BBacnetHostAddress();
    hostAddress.readAsn( in );
    in.skipClosingTag( 0 );
    int port = in.readUnsignedInt( 1 );

    set( BBacnetHostNPort.hostAddress, hostAddress, Context.noWrite );
    setInt( BBacnetHostNPort.port, port, Context.noWrite );
  }

  /**
   * Return a string containing the hostAddress and port.
   * @return a String of the hostAddress and port properties combined.
   */
  @Override
  public String toString(Context context)
  {
    return getHostAddress().toString( context ) + ":" + getPort();
  }

}
