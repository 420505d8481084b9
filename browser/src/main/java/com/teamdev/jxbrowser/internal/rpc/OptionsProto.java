package com.teamdev.jxbrowser.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedFile;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RuntimeVersion;

/**
 * Holds a file descriptor and the eight custom option extensions it declares. The other rpc files
 * depend on this class and register these extensions so they can read their own options.
 */
public final class OptionsProto extends GeneratedFile {
  private OptionsProto() {}
  static {
    // Static initializers run in textual order, so this check runs before the descriptor block
    // below. It throws during class loading if the protobuf runtime is not compatible with the
    // 4.36.0 code in this class, and no descriptor is built after a failed check.
    RuntimeVersion.validateProtobufGencodeVersion(
      RuntimeVersion.RuntimeDomain.PUBLIC,
      /* major= */ 4,
      /* minor= */ 36,
      /* patch= */ 0,
      /* suffix= */ "",
      "OptionsProto");
  }
  /**
   * Adds all eight extensions. A registry that lacks them keeps these options as unknown fields
   * when parsing descriptor options, so getExtension returns the default, false or an empty
   * string.
   */
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
    registry.add(sensitive);
    registry.add(javaType);
    registry.add(sensitiveMessage);
    registry.add(ccType);
    registry.add(javaEnumType);
    registry.add(csharpEnumType);
    registry.add(csharpPublicName);
    registry.add(csharpOuterClassname);
  }
  public static void registerAllExtensions(
      ExtensionRegistry registry) {
    // The cast selects the Lite overload. Without it this call would resolve to this same method
    // and recurse until a StackOverflowError.
    registerAllExtensions(
        (ExtensionRegistryLite) registry);
  }
  /**
   * Each number identifies its option on the wire and must stay unique among the options declared
   * here. Each extension below starts unbound, with a null default instance because its value is a
   * scalar. It only becomes usable after internalInit in the static block at the end of the class.
   */
  public static final int SENSITIVE_FIELD_NUMBER = 54800;
  /**
   * <pre>
   * A field with this annotation won't be fully printed in a generated
   * toString() method.
   * </pre>
   *
   * <code>extend .google.protobuf.FieldOptions { ... }</code>
   */
  public static final GeneratedMessage.GeneratedExtension<
      com.teamdev.jxbrowser.deps.com.google.protobuf.DescriptorProtos.FieldOptions,
      Boolean> sensitive = GeneratedMessage.newFileScopedGeneratedExtension(
          Boolean.class,
          null);
  public static final int JAVA_TYPE_FIELD_NUMBER = 54830;
  /**
   * <pre>
   * A class with this annotation will extend the provided java_type class.
   * It should be the fully qualified type, e.g:
   *   (option (java_type)) = "com.example.myapp.MessageTypeBase";
   * </pre>
   *
   * <code>extend .google.protobuf.MessageOptions { ... }</code>
   */
  public static final GeneratedMessage.GeneratedExtension<
      com.teamdev.jxbrowser.deps.com.google.protobuf.DescriptorProtos.MessageOptions,
      String> javaType = GeneratedMessage.newFileScopedGeneratedExtension(
          String.class,
          null);
  public static final int SENSITIVE_MESSAGE_FIELD_NUMBER = 54831;
  /**
   * <pre>
   * A message with this annotation won't be fully printed in a generated
   * toString() method.
   * </pre>
   *
   * <code>extend .google.protobuf.MessageOptions { ... }</code>
   */
  public static final GeneratedMessage.GeneratedExtension<
      com.teamdev.jxbrowser.deps.com.google.protobuf.DescriptorProtos.MessageOptions,
      Boolean> sensitiveMessage = GeneratedMessage.newFileScopedGeneratedExtension(
          Boolean.class,
          null);
  public static final int CC_TYPE_FIELD_NUMBER = 54832;
  /**
   * <code>extend .google.protobuf.MessageOptions { ... }</code>
   */
  public static final GeneratedMessage.GeneratedExtension<
      com.teamdev.jxbrowser.deps.com.google.protobuf.DescriptorProtos.MessageOptions,
      String> ccType = GeneratedMessage.newFileScopedGeneratedExtension(
          String.class,
          null);
  public static final int JAVA_ENUM_TYPE_FIELD_NUMBER = 54833;
  /**
   * <pre>
   * An enum with this annotation will implement the provided java_enum_type
   * interface. The ordinal value of FOO_BAR will be the same of
   * JAVA_ENUM_TYPE.FOO_BAR.
   * It should be the fully qualified type, e.g:
   *   (option (java_enum_type)) = "com.example.myapp.EnumTypeBase"
   * </pre>
   *
   * <code>extend .google.protobuf.EnumOptions { ... }</code>
   */
  public static final GeneratedMessage.GeneratedExtension<
      com.teamdev.jxbrowser.deps.com.google.protobuf.DescriptorProtos.EnumOptions,
      String> javaEnumType = GeneratedMessage.newFileScopedGeneratedExtension(
          String.class,
          null);
  public static final int CSHARP_ENUM_TYPE_FIELD_NUMBER = 54834;
  /**
   * <pre>
   * An enum with this annotation will implement the provided C# enum type.
   * The Ordinal value of FOO_BAR will be the same as CSHARP_ENUM_TYPE.FOO_Bar.
   * It should be the fully qualified type, e.g:
   *   (option (csharp_enum_type)) = "Company.Product.EnumTypeBase"
   * </pre>
   *
   * <code>extend .google.protobuf.EnumOptions { ... }</code>
   */
  public static final GeneratedMessage.GeneratedExtension<
      com.teamdev.jxbrowser.deps.com.google.protobuf.DescriptorProtos.EnumOptions,
      String> csharpEnumType = GeneratedMessage.newFileScopedGeneratedExtension(
          String.class,
          null);
  public static final int CSHARP_PUBLIC_NAME_FIELD_NUMBER = 54835;
  /**
   * <pre>
   * An enum value with this annotation will be generated with the given
   * public name in C# (instead of default approach to convert underscore
   * separated upper case to Pascal case).
   *   (option (csharp_public_name) = """ZxSpectrum48kConfiguration")
   * </pre>
   *
   * <code>extend .google.protobuf.EnumValueOptions { ... }</code>
   */
  public static final GeneratedMessage.GeneratedExtension<
      com.teamdev.jxbrowser.deps.com.google.protobuf.DescriptorProtos.EnumValueOptions,
      String> csharpPublicName = GeneratedMessage.newFileScopedGeneratedExtension(
          String.class,
          null);
  public static final int CSHARP_OUTER_CLASSNAME_FIELD_NUMBER = 54850;
  /**
   * <pre>
   * The name for the wrapping outer class.
   * </pre>
   *
   * <code>extend .google.protobuf.FileOptions { ... }</code>
   */
  public static final GeneratedMessage.GeneratedExtension<
      com.teamdev.jxbrowser.deps.com.google.protobuf.DescriptorProtos.FileOptions,
      String> csharpOuterClassname = GeneratedMessage.newFileScopedGeneratedExtension(
          String.class,
          null);

  /**
   * Assigned once in the static block below. The extension fields above are already initialized by
   * then, because static fields and blocks run in textual order.
   */
  private static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    String[] descriptorData = {
      "\n\021rpc/options.proto\032 google/protobuf/descrip"
        + "tor.proto:2\n\tsensitive\022\035.google.protobuf.F"
        + "ieldOptions\030\220\254\003 \001(\b:4\n\tjava_type\022\037.google"
        + ".protobuf.MessageOptions\030\256\254\003 \001(\t:<\n\021sens"
        + "itive_message\022\037.google.protobuf.MessageOp"
        + "tions\030\257\254\003 \001(\b:2\n\007cc_type\022\037.google.protobu"
        + "f.MessageOptions\030\260\254\003 \001(\t:6\n\016java_enum_typ"
        + "e\022\034.google.protobuf.EnumOptions\030\261\254\003 \001(\t:8"
        + "\n\020csharp_enum_type\022\034.google.protobuf.EnumO"
        + "ptions\030\262\254\003 \001(\t:?\n\022csharp_public_name\022!.go"
        + "ogle.protobuf.EnumValueOptions\030\263\254\003 \001(\t:>\n"
        + "\026csharp_outer_classname\022\034.google.protobuf."
        + "FileOptions\030\302\254\003 \001(\tBQ\n\"com.teamdev.jxbrow"
        + "ser.internal.rpcB\014OptionsProtoP\001\252\002\032ProtoB"
        + "uf.Generator.Optionsb\006proto3"
    };
    // The dependency array must list the imports in the order they are recorded in descriptorData.
    // Here that is only descriptor.proto, whose option messages these extensions extend.
    descriptor = com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor[] {
          com.teamdev.jxbrowser.deps.com.google.protobuf.DescriptorProtos.getDescriptor(),
        });
    // getExtension(i) follows declaration order in the file, so each index and field must stay
    // paired. Swapping two binds an extension to another option's number and type, for example a
    // Boolean field to a string option.
    sensitive.internalInit(descriptor.getExtension(0));
    javaType.internalInit(descriptor.getExtension(1));
    sensitiveMessage.internalInit(descriptor.getExtension(2));
    ccType.internalInit(descriptor.getExtension(3));
    javaEnumType.internalInit(descriptor.getExtension(4));
    csharpEnumType.internalInit(descriptor.getExtension(5));
    csharpPublicName.internalInit(descriptor.getExtension(6));
    csharpOuterClassname.internalInit(descriptor.getExtension(7));
    // Resolves features once, after every extension is bound, so later reads from several threads
    // do not trigger lazy resolution.
    descriptor.resolveAllFeaturesImmutable();
    // The result is discarded; the call only ensures the dependency class is initialized.
    com.teamdev.jxbrowser.deps.com.google.protobuf.DescriptorProtos.getDescriptor();
  }

  public static com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
}
