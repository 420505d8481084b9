/*
 * Static facade that forwards each conversion and lookup call to the single Converter held in impl
 * and returns its result unchanged. The calls fall into three groups: mappings between return
 * codes, message types or input types and their text forms; conversions between security, cipher
 * and authentication-vector objects and their protocol counterparts, each taking an int mode; and
 * byte and char transforms. Every byte[] argument goes through ByteUtils.copyBytes before it
 * reaches the converter, while objects, strings and char arrays go straight through. Nothing here
 * keeps state of its own, so behaviour depends on whichever Converter is installed.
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
import com.dralenia.util2.ByteUtils;

import java.io.IOException;
import java.util.List;

public abstract class Config {
   /**
    * Must be assigned before any method of this class runs; while it is null, every call ends in a
    * NullPointerException when it dereferences impl.
    */
   public static Converter impl = null;

   public static DraleniaRequest buildRecord(ReturnCode code) {
      return Config.impl.toMessage(code);
   }

   public static String keyName(ReturnCode code) {
      return Config.impl.toCode(code);
   }

   /**
    * The converter receives the value returned by ByteUtils.copyBytes(data), not the caller's
    * reference; each byte[] method below follows the same pattern.
    */
   public static byte[] encodeBlob(byte[] data) {
      return Config.impl.identityBytesK(ByteUtils.copyBytes(data));
   }

   public static KeyInfo parseBlob(byte[] data) {
      return Config.impl.toBinaryBlob(ByteUtils.copyBytes(data));
   }

   public static byte[] decodeBlob(byte[] data) {
      return Config.impl.identityBytesM(ByteUtils.copyBytes(data));
   }

   public static byte[] wrapBlob(byte[] data) {
      return Config.impl.identityBytesN(ByteUtils.copyBytes(data));
   }

   public static String getPlatformName() {
      return Config.impl.getTableNameU();
   }

   public static String getDeviceId() {
      return Config.impl.getTableNameV();
   }

   public static String getStorePath() {
      return Config.impl.getTableNameW();
   }

   public static String charsToString(char[] chars) {
      return Config.impl.toText(chars);
   }

   /**
    * The int mode is handed to the converter unread; this class puts no range on it.
    */
   public static SecurityParameters openCursor(SecurityProfile profile, int mode) {
      return Config.impl.toParamRecord(profile, mode);
   }

   public static byte[] encodeKey(byte[] data) {
      return Config.impl.identityBytesO(ByteUtils.copyBytes(data));
   }

   public static PeigDescriptor loadConfigAt(CipherParams params, int mode) {
      return Config.impl.toAuthVectorRecord(params, mode);
   }

   public static String describeEntry(PeigInputType type) {
      return Config.impl.toInputTypeName(type);
   }

   public static AuthenticationVector loadAuthVector(AuthVectorRecord record, int mode) {
      return Config.impl.toAuthVectorItem(record, mode);
   }

   public static char[] stringToChars(String text) {
      return Config.impl.toCharArrayLimited(text);
   }

   /**
    * IOException comes from the converter and is passed on to the caller unchanged.
    */
   public static byte[] inflateBlob(byte[] data) throws IOException {
      return Config.impl.checkBytesP(ByteUtils.copyBytes(data));
   }

   public static SecurityProfile readCursor(SecurityParameters params, int mode) {
      return Config.impl.fromParamRecord(params, mode);
   }

   /**
    * Unlike the byte[] methods, the KeyInfo object goes to the converter as given.
    */
   public static byte[] packBlob(KeyInfo info) throws IOException {
      return Config.impl.fromBinaryBlob(info);
   }

   /**
    * parseCellRef and parseRowRef both produce a ReturnCode from text but call different converter
    * methods, so the same string may map differently.
    */
   public static ReturnCode parseCellRef(String text) {
      return Config.impl.fromReturnCode(text);
   }

   public static ReturnCode parseRowRef(String text) {
      return Config.impl.fromReturnCodeAlt(text);
   }

   public static byte[] decryptBytes(byte[] data) throws IOException {
      return Config.impl.checkBytesQ(ByteUtils.copyBytes(data));
   }

   public static byte[] unwrapBlob(byte[] data) throws IOException {
      return Config.impl.checkBytesR(ByteUtils.copyBytes(data));
   }

   public static String normalizeName(String text) {
      return Config.impl.checkString(text);
   }

   public static char[] nameToChars(String text) {
      return Config.impl.toCharArrayAl(text);
   }

   public static byte[] decodeStream(byte[] data) throws IOException {
      return Config.impl.checkBytesS(ByteUtils.copyBytes(data));
   }

   public static char[] keyToChars(String text) {
      return Config.impl.toCharArrayAm(text);
   }

   public static char[] tagToChars(String text) {
      return Config.impl.toCharArrayAn(text);
   }

   public static byte[] hashBlob(byte[] data) throws IOException {
      return Config.impl.checkBytesT(ByteUtils.copyBytes(data));
   }

   public static OperationType2 parseTag(String text) {
      return Config.impl.fromMessageType(text);
   }

   public static char[] valueToChars(String text) {
      return Config.impl.toCharArrayAp(text);
   }

   public static ExtObject packList(List<ByteArrayHolder> items, int mode) {
      return Config.impl.toItemList(items, mode);
   }

   public static LabelPair makeLabel(LinkParamCode code, String value) {
      return Config.impl.toNamedValue(code, value);
   }

   public static List<ByteArrayHolder> unpackList(ExtObject object, int mode) throws IOException {
      return Config.impl.fromItemList(object, mode);
   }

   /**
    * Calls the toAuthVectorItem overload that takes an AuthenticationVector, the reverse direction
    * of loadAuthVector, which passes an AuthVectorRecord.
    */
   public static AuthVectorRecord openFile(AuthenticationVector vector, int mode) throws IOException {
      return Config.impl.toAuthVectorItem(vector, mode);
   }

   /**
    * Passes the code and the whole label array in one call; what comes back for an empty array or
    * for a code with no entry is decided by the converter.
    */
   public static String formatLabels(LinkParamCode code, LabelPair[] labels) {
      return Config.impl.findNamedValue(code, labels);
   }

   public static char[] labelToChars(LabelPair label) {
      return Config.impl.nameChars(label);
   }

   public static char[] labelBytes(LabelPair label) {
      return Config.impl.valueChars(label);
   }

   public static LabelPair makeLabelFromChars(char[] name, char[] value) {
      return Config.impl.newNamedValue(name, value);
   }
}
