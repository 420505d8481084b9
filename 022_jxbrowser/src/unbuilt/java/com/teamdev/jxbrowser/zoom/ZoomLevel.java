package com.teamdev.jxbrowser.zoom;

/**
 * Zoom levels in percent.
 *
 * <p>25% — P_25<br>
 * 33% — P_33<br>
 * 50% — P_50<br>
 * 67% — P_67<br>
 * 75% — P_75<br>
 * 80% — P_80<br>
 * 90% — P_90<br>
 * 100% - P_100<br>
 * 110% — P_110<br>
 * 125% — P_125<br>
 * 150% - P_150<br>
 * 175% - P_175<br>
 * 200% — P_200<br>
 * 250% — P_250<br>
 * 300% — P_300<br>
 * 400% — P_400<br>
 * 500% — P_500<br>
 * </p>
 *
 * <pre>
 * Protobuf enum {@code teamdev.browsercore.zoom.ZoomLevel}
 * </pre>
 */
public enum ZoomLevel
    implements com.teamdev.jxbrowser.deps.com.google.protobuf.ProtocolMessageEnum {
  /**
   * <code>ZOOM_LEVEL_UNSPECIFIED = 0;</code>
   */
  ZOOM_LEVEL_UNSPECIFIED(0),
  /**
   * <pre>
   * 25%
   * </pre>
   *
   * <code>P_25 = 1;</code>
   */
  P_25(1),
  /**
   * <pre>
   * 33%
   * </pre>
   *
   * <code>P_33 = 2;</code>
   */
  P_33(2),
  /**
   * <pre>
   * 50%
   * </pre>
   *
   * <code>P_50 = 3;</code>
   */
  P_50(3),
  /**
   * <pre>
   * 67%
   * </pre>
   *
   * <code>P_67 = 4;</code>
   */
  P_67(4),
  /**
   * <pre>
   * 75%
   * </pre>
   *
   * <code>P_75 = 5;</code>
   */
  P_75(5),
  /**
   * <pre>
   * 80%
   * </pre>
   *
   * <code>P_80 = 6;</code>
   */
  P_80(6),
  /**
   * <pre>
   * 90%
   * </pre>
   *
   * <code>P_90 = 7;</code>
   */
  P_90(7),
  /**
   * <pre>
   * 100%
   * </pre>
   *
   * <code>P_100 = 8;</code>
   */
  P_100(8),
  /**
   * <pre>
   * 110%
   * </pre>
   *
   * <code>P_110 = 9;</code>
   */
  P_110(9),
  /**
   * <pre>
   * 125%
   * </pre>
   *
   * <code>P_125 = 10;</code>
   */
  P_125(10),
  /**
   * <pre>
   * 150%
   * </pre>
   *
   * <code>P_150 = 11;</code>
   */
  P_150(11),
  /**
   * <pre>
   * 175%
   * </pre>
   *
   * <code>P_175 = 12;</code>
   */
  P_175(12),
  /**
   * <pre>
   * 200%
   * </pre>
   *
   * <code>P_200 = 13;</code>
   */
  P_200(13),
  /**
   * <pre>
   * 250%
   * </pre>
   *
   * <code>P_250 = 14;</code>
   */
  P_250(14),
  /**
   * <pre>
   * 300%
   * </pre>
   *
   * <code>P_300 = 15;</code>
   */
  P_300(15),
  /**
   * <pre>
   * 400%
   * </pre>
   *
   * <code>P_400 = 16;</code>
   */
  P_400(16),
  /**
   * <pre>
   * 500%
   * </pre>
   *
   * <code>P_500 = 17;</code>
   */
  P_500(17),
  /**
   * Stands for a wire number with no entry here. It has no number of its own, so getNumber throws
   * for it, and forNumber never returns it.
   */
  UNRECOGNIZED(-1),;

  /**
   * <code>ZOOM_LEVEL_UNSPECIFIED = 0;</code>
   */
  public static final int ZOOM_LEVEL_UNSPECIFIED_VALUE = 0;
  /**
   * <pre>
   * 25%
   * </pre>
   *
   * <code>P_25 = 1;</code>
   */
  public static final int P_25_VALUE = 1;
  /**
   * <pre>
   * 33%
   * </pre>
   *
   * <code>P_33 = 2;</code>
   */
  public static final int P_33_VALUE = 2;
  /**
   * <pre>
   * 50%
   * </pre>
   *
   * <code>P_50 = 3;</code>
   */
  public static final int P_50_VALUE = 3;
  /**
   * <pre>
   * 67%
   * </pre>
   *
   * <code>P_67 = 4;</code>
   */
  public static final int P_67_VALUE = 4;
  /**
   * <pre>
   * 75%
   * </pre>
   *
   * <code>P_75 = 5;</code>
   */
  public static final int P_75_VALUE = 5;
  /**
   * <pre>
   * 80%
   * </pre>
   *
   * <code>P_80 = 6;</code>
   */
  public static final int P_80_VALUE = 6;
  /**
   * <pre>
   * 90%
   * </pre>
   *
   * <code>P_90 = 7;</code>
   */
  public static final int P_90_VALUE = 7;
  /**
   * <pre>
   * 100%
   * </pre>
   *
   * <code>P_100 = 8;</code>
   */
  public static final int P_100_VALUE = 8;
  /**
   * <pre>
   * 110%
   * </pre>
   *
   * <code>P_110 = 9;</code>
   */
  public static final int P_110_VALUE = 9;
  /**
   * <pre>
   * 125%
   * </pre>
   *
   * <code>P_125 = 10;</code>
   */
  public static final int P_125_VALUE = 10;
  /**
   * <pre>
   * 150%
   * </pre>
   *
   * <code>P_150 = 11;</code>
   */
  public static final int P_150_VALUE = 11;
  /**
   * <pre>
   * 175%
   * </pre>
   *
   * <code>P_175 = 12;</code>
   */
  public static final int P_175_VALUE = 12;
  /**
   * <pre>
   * 200%
   * </pre>
   *
   * <code>P_200 = 13;</code>
   */
  public static final int P_200_VALUE = 13;
  /**
   * <pre>
   * 250%
   * </pre>
   *
   * <code>P_250 = 14;</code>
   */
  public static final int P_250_VALUE = 14;
  /**
   * <pre>
   * 300%
   * </pre>
   *
   * <code>P_300 = 15;</code>
   */
  public static final int P_300_VALUE = 15;
  /**
   * <pre>
   * 400%
   * </pre>
   *
   * <code>P_400 = 16;</code>
   */
  public static final int P_400_VALUE = 16;
  /**
   * <pre>
   * 500%
   * </pre>
   *
   * <code>P_500 = 17;</code>
   */
  public static final int P_500_VALUE = 17;
  /**
   * Lookup the protobuf runtime uses to turn wire numbers into entries. It delegates to forNumber,
   * so unknown numbers give null here too.
   */
  private static final com.teamdev.jxbrowser.deps.com.google.protobuf.Internal.EnumLiteMap<
      ZoomLevel
      > internalValueMap =
            new com.teamdev.jxbrowser.deps.com.google.protobuf.Internal.EnumLiteMap<ZoomLevel>() {
              @java.lang.Override
              public ZoomLevel findValueByNumber(int number) {
                return ZoomLevel.forNumber(number);
              }
            };
  /**
   * Cached once, because values() builds a new array on every call. valueOf(EnumValueDescriptor)
   * indexes it by descriptor index, so the declaration order must match the descriptor's value
   * order.
   */
  private static final ZoomLevel[] VALUES = values();
  private final int value;

  ZoomLevel(int value) {
    this.value = value;
  }

  /**
   * @param value The numeric wire value of the corresponding enum entry.
   * @return The enum associated with the given numeric wire value.
   * @deprecated Use {@link #forNumber(int)} instead.
   */
  @java.lang.Deprecated
  public static ZoomLevel valueOf(int value) {
    // Same as forNumber, including null for an unknown number.
    return forNumber(value);
  }

  /**
   * @param value The numeric wire value of the corresponding enum entry.
   * @return The enum associated with the given numeric wire value, or {@code null} if unknown.
   */
  public static ZoomLevel forNumber(int value) {
    // Wire numbers are positions, not percentages: P_25 is 1, P_100 is 8, P_500 is 17.
    switch (value) {
      case 0:
        return ZOOM_LEVEL_UNSPECIFIED;
      case 1:
        return P_25;
      case 2:
        return P_33;
      case 3:
        return P_50;
      case 4:
        return P_67;
      case 5:
        return P_75;
      case 6:
        return P_80;
      case 7:
        return P_90;
      case 8:
        return P_100;
      case 9:
        return P_110;
      case 10:
        return P_125;
      case 11:
        return P_150;
      case 12:
        return P_175;
      case 13:
        return P_200;
      case 14:
        return P_250;
      case 15:
        return P_300;
      case 16:
        return P_400;
      case 17:
        return P_500;
      default:
        // Any other number, including -1, yields null rather than UNRECOGNIZED, so callers must
        // handle null.
        return null;
    }
  }

  /**
   * @return The internal {@link com.teamdev.jxbrowser.deps.com.google.protobuf.Internal.EnumLiteMap}
   *     used for mapping the numeric wire values.
   */
  public static com.teamdev.jxbrowser.deps.com.google.protobuf.Internal.EnumLiteMap<
      ZoomLevel
      > internalGetValueMap() {
    return internalValueMap;
  }

  public static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.EnumDescriptor
  getDescriptor() {
    // This enum is the first enum type, index 0, in the zoom level file descriptor.
    return com.teamdev.jxbrowser.zoom.ZoomLevelProto.getDescriptor().getEnumTypes().get(0);
  }

  @java.lang.Override
  public final int getNumber() {
    // -1 is not a real wire number, so it must never be written out.
    if (this == UNRECOGNIZED) {
      throw new java.lang.IllegalArgumentException(
          "Can't get the number of an unknown enum value.");
    }
    return value;
  }

  @java.lang.Override
  public final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.EnumValueDescriptor
  getValueDescriptor() {
    // The ordinal doubles as the index into the descriptor's values, so the entries must keep the
    // descriptor's order. UNRECOGNIZED has no descriptor value, so it is rejected first.
    if (this == UNRECOGNIZED) {
      throw new java.lang.IllegalStateException(
          "Can't get the descriptor of an unrecognized enum value.");
    }
    return getDescriptor().getValues().get(ordinal());
  }

  @java.lang.Override
  public final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.EnumDescriptor
  getDescriptorForType() {
    return getDescriptor();
  }

  public static ZoomLevel valueOf(
      com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
    // Descriptors of another enum type are rejected, since their indices would pick unrelated
    // entries here.
    if (desc.getType() != getDescriptor()) {
      throw new java.lang.IllegalArgumentException("EnumValueDescriptor is not for this type.");
    }
    // Index -1 marks a descriptor for an unknown number. It maps to UNRECOGNIZED instead of being
    // used as an index into VALUES.
    if (desc.getIndex() == -1) {
      return UNRECOGNIZED;
    }
    return VALUES[desc.getIndex()];
  }
}
