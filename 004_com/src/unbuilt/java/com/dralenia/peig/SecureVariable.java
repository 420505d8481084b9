/*
 * Describes one protected variable, including its name, scope, protection level, encrypted value,
 * key, key id and version, and moves it to and from a MapValue through the Marshallable write and
 * read methods. write stores each field under a fixed string key. read takes each field back from
 * that key and falls back to the field's current value when the key is missing. Setters and
 * getters store and return references exactly as given.
 */
package com.dralenia.peig;

import com.dralenia.client.ConnectionHandler;
import com.dralenia.operation.ProtectionLevel;
import com.dralenia.serial.MapValue;
import com.dralenia.serial.Marshallable;

import java.io.Serializable;

public class SecureVariable
  implements Marshallable, Serializable
{
  private String variableName = null;
  private char[] variableScope = null;
  /**
   * UNKNOWN until set, and read keeps it when the map has no "verificationLevel".
   */
  private ProtectionLevel verificationLevel = ProtectionLevel.UNKNOWN;
  private byte[] encryptedValue = null;
  private byte[] key = null;
  /**
   * Long.MIN_VALUE is the starting key id, and a read with no "keyId" entry leaves it in place.
   */
  private long keyId = Long.MIN_VALUE;
  private int version = 0;
  
  @Override
  public final void write(MapValue mapValue)
  {
    // Each key here must match the one read uses. The encrypted value goes under
    // "variableEncryptedValue", not under its field name.
    mapValue.put("variableName", variableName);
    mapValue.put("variableScope", ConnectionHandler.fromCharArray(variableScope));
    // The level is stored as its integer from getLevel, and read rebuilds it with
    // ProtectionLevel.fromLevel.
    mapValue.put("verificationLevel", (Object) Integer.valueOf(verificationLevel.getLevel()));
    mapValue.put("variableEncryptedValue", encryptedValue);
    mapValue.put("key", key);
    mapValue.put("keyId", (Object) Long.valueOf(keyId));
    mapValue.put("version", (Object) Integer.valueOf(version));
  }
  
  @Override
  public final void read(MapValue mapValue)
  {
    // Each field's current value is passed as the default. A key missing from the map leaves that
    // field unchanged, so reading a partial map into a new object keeps the initial values.
    variableName = mapValue.getStringOrDefault("variableName", variableName);
    // The scope goes from char[] to String and back through ConnectionHandler, because the map
    // holds it as a string.
    variableScope = ConnectionHandler.toCharArray(mapValue.getStringOrDefault("variableScope", ConnectionHandler.fromCharArray(variableScope)));
    verificationLevel = ProtectionLevel.fromLevel(mapValue.getIntegerOrDefault("verificationLevel", Integer.valueOf(verificationLevel.getLevel())));
    encryptedValue = mapValue.getBytesOrDefault("variableEncryptedValue", encryptedValue);
    key = mapValue.getBytesOrDefault("key", key);
    keyId = mapValue.getLongOrDefault("keyId", Long.valueOf(keyId));
    version = mapValue.getIntegerOrDefault("version", Integer.valueOf(version));
  }
  
  public final String getVariableName()
  {
    return variableName;
  }
  
  public final void setVariableName(String name)
  {
    variableName = name;
  }
  
  public final char[] getVariableScope()
  {
    return variableScope;
  }
  
  /**
   * Keeps the caller's array itself, so later changes the caller makes to that array show up here.
   */
  public final void setVariableScope(char[] scope)
  {
    variableScope = scope;
  }
  
  public final ProtectionLevel getVerificationLevel()
  {
    return verificationLevel;
  }
  
  public final void setVerificationLevel(ProtectionLevel level)
  {
    verificationLevel = level;
  }
  
  public final byte[] getEncryptedValue()
  {
    return encryptedValue;
  }
  
  public final void setEncryptedValue(byte[] value)
  {
    encryptedValue = value;
  }
  
  public final byte[] getKey()
  {
    return key;
  }
  
  public final void setKey(byte[] keyBytes)
  {
    key = keyBytes;
  }
  
  public final long getKeyId()
  {
    return keyId;
  }
  
  public final void setKeyId(long id)
  {
    keyId = id;
  }
  
  public final int getVersion()
  {
    return version;
  }
  
  public final void setVersion(int newVersion)
  {
    version = newVersion;
  }
}
