/*
 * Declares the encoding, encryption and conversion operations that ClientBase's static helpers
 * forward to, including parseMessage, which BindingSession calls directly to turn the encoded
 * public key into a KeyInfo.
 */
package com.dralenia.bridge;

import com.dralenia.operation.PeigInputType;
import com.dralenia.operation.ReturnCode;
import com.dralenia.protocol.KeyInfo;

import java.io.IOException;

public interface CryptoFacade {

    byte[] encrypt(byte[] binmessagein) throws IOException;

    byte[] decrypt(byte[] binmessagein) throws IOException;

    byte[] encodeBytes(byte[] S);

    KeyInfo parseMessage(byte[] pubKey);

    String encodeText(String str);

    String decodeBase64(String str);

    String decodeText(String str);

    String intName(int subv);

    String versionTag(String moduleVersion);

    String inputTypeName(PeigInputType inputType);

    char[] toCharArray(String str);

    ReturnCode returnCode(String rc);

}
