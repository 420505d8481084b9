// Stand-in for the host framework (the host is not shipped with this code base): how a station
// connects to a remote station over Fox, and the session while it is open. The stand-in opens
// nothing by itself: the host side hands it the session with the remote station's hello.
package com.tridium.fox.sys;

import com.tridium.fox.session.FoxSession;

import javax.baja.security.BCertificateAliasCredential;
import javax.baja.security.BClientCredentials;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BFoxClientConnection
  extends BComponent
{
  public static final Property port = newProperty(0, 1911, null);
  public static final Property useFoxs = newProperty(0, false, null);
  public static final Property foxOverWebsocket = newProperty(0, BFoxClientWebsocketBehavior.DEFAULT, null);
  public static final Property foxOverWebsocketPort = newProperty(0, 80, null);
  public static final Property foxOverWebsocketPathPrefix = newProperty(0, "", null);
  public static final Property credentialStore = newProperty(0, new BClientCredentials(), null);

  public int getPort() { return getInt(port); }
  public void setPort(int v) { setInt(port, v, null); }
  public boolean getUseFoxs() { return getBoolean(useFoxs); }
  public void setUseFoxs(boolean v) { setBoolean(useFoxs, v, null); }
  public BFoxClientWebsocketBehavior getFoxOverWebsocket() { return (BFoxClientWebsocketBehavior)get(foxOverWebsocket); }
  public void setFoxOverWebsocket(BFoxClientWebsocketBehavior v) { set(foxOverWebsocket, v, null); }
  public int getFoxOverWebsocketPort() { return getInt(foxOverWebsocketPort); }
  public void setFoxOverWebsocketPort(int v) { setInt(foxOverWebsocketPort, v, null); }
  public String getFoxOverWebsocketPathPrefix() { return getString(foxOverWebsocketPathPrefix); }
  public void setFoxOverWebsocketPathPrefix(String v) { setString(foxOverWebsocketPathPrefix, v, null); }
  public BClientCredentials getCredentialStore() { return (BClientCredentials)get(credentialStore); }

  /** The credentials the connection presents. */
  public void setCredentials(BCertificateAliasCredential credentials)
  {
    getCredentialStore().setClientCredentials(credentials == null ? new BCertificateAliasCredential() : credentials.newCopy());
  }

  /** The open session, or null. */
  public FoxSession session() { return session; }

  /** Host side: the connection opened with this session. */
  public void setSession(FoxSession session) { this.session = session; }

  private volatile FoxSession session;

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BFoxClientConnection.class);
}
