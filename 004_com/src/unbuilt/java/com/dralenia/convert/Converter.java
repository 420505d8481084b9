/*
 * Declares the conversions between the internal PEIG types and the protocol message objects. The
 * internal types are return codes, security profiles, cipher parameters, authentication vector
 * records and byte-array holders; the interface also has plain byte, char and string
 * pass-throughs. The to/encode methods build outgoing protocol values. The from/decode methods
 * read incoming ones and, in the shown implementation, enforce length and range limits. Methods
 * taking versionCode use it to choose which fields a protocol version carries.
 */
package com.dralenia.convert;

import com.dralenia.peig.AuthVectorRecord;
import com.dralenia.peig.ByteArrayHolder;
import com.dralenia.peig.CipherParams;
import com.dralenia.peig.SecurityProfile;
import com.dralenia.operation.LinkParamCode;
import com.dralenia.operation.OperationType2;
import com.dralenia.operation.PeigInputType;
import com.dralenia.operation.ReturnCode;
import com.dralenia.protocol.DraleniaRequest;
import com.dralenia.protocol.AuthenticationVector;
import com.dralenia.protocol.ExtObject;
import com.dralenia.protocol.KeyInfo;
import com.dralenia.protocol.LabelPair;
import com.dralenia.protocol.PeigDescriptor;
import com.dralenia.protocol.SecurityParameters;

import java.io.IOException;
import java.util.List;

public interface Converter {
    DraleniaRequest toMessage(ReturnCode returnCode);

    String toCode(ReturnCode ret);

    byte[] encodeBytes(byte[] inBuf);

    KeyInfo toBinaryBlob(byte[] inBuf);

    byte[] encodeRawBytes(byte[] inBuf);

    byte[] encodePlainBytes(byte[] inBuf);

    String getVersionName();

    String getVersionNamespace();

    String getVersionSchema();

    String toText(char[] inBuf);

    /**
     * In the shown implementation versionCode also indexes per-version tables, so it must be a
     * valid index into them.
     */
    SecurityParameters toParamRecord(SecurityProfile config, int versionCode);

    byte[] encodeOpaqueBytes(byte[] inBuf);

    PeigDescriptor toAuthVectorRecord(CipherParams cipherParams, int versionCode);

    String toInputTypeName(PeigInputType code);

    AuthenticationVector toAuthenticationVector(AuthVectorRecord record, int versionCode);

    char[] toCharArrayLimited(String i);

    byte[] decodeBytes(byte[] inBuf) throws IOException;

    SecurityProfile fromParamRecord(SecurityParameters params, int versionCode);

    byte[] fromBinaryBlob(KeyInfo keyInfo) throws IOException;

    /**
     * In the shown implementation fromReturnCode and fromReturnCodeAlt behave the same: null maps
     * to the unknown code, and unrecognised text raises an exception.
     */
    ReturnCode fromReturnCode(String code);

    ReturnCode fromReturnCodeAlt(String code);

    byte[] decodeLimitedBytes(byte[] inBuf) throws IOException;

    byte[] decodeOptionalBytes(byte[] inBuf) throws IOException;

    String checkString(String inBuf);

    char[] decodeChars(String inBuf);

    byte[] decodeLargeBytes(byte[] inBuf) throws IOException;

    char[] decodeTextChars(String i);

    char[] decodeShortChars(String i);

    byte[] decodeBoundedBytes(byte[] inBuf) throws IOException;

    OperationType2 fromMessageType(String inBuf);

    char[] decodeValueChars(String i);

    ExtObject toExtObject(List<ByteArrayHolder> plainData, int versionCode);

    LabelPair toNamedValue(LinkParamCode name, String value);

    List<ByteArrayHolder> fromItemList(ExtObject extObject, int versionCode) throws IOException;

    AuthVectorRecord toAuthVectorItem(AuthenticationVector vector, int versionCode) throws IOException;

    /**
     * In the shown implementation matching is case-insensitive, and an empty array or no match
     * raises an exception rather than returning null.
     */
    String findNamedValue(LinkParamCode name, LabelPair[] namedValues);

    char[] valueChars(LabelPair namedValue);

    char[] nameChars(LabelPair namedValue);

    LabelPair newNamedValue(char[] name, char[] value);
}
