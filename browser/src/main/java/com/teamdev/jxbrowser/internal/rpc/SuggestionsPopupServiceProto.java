/*
 * Builds the protobuf file descriptor for the suggestions popup RPC messages and service once,
 * when the class is first initialized, and exposes it through getDescriptor. The first static
 * block checks that the bundled protobuf runtime accepts this gencode version before anything else
 * runs. The second parses the serialized descriptor against six dependency descriptors and caches
 * a Descriptor and a reflection FieldAccessorTable for each of the seven message types. Static
 * blocks run in textual order, so the descriptor always exists before any table is built from it.
 */
package com.teamdev.jxbrowser.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.EmptyProto;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedFile;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RuntimeVersion;
import com.teamdev.jxbrowser.event.internal.rpc.EventSubscriptionProto;
import com.teamdev.jxbrowser.suggestions.SuggestionsPopupTypeProto;
import com.teamdev.jxbrowser.ui.internal.rpc.GeometryProto;

/**
 * Final with a private constructor, so it serves only as a holder of static descriptor state.
 */
public final class SuggestionsPopupServiceProto extends GeneratedFile {
  private SuggestionsPopupServiceProto() {}
  static {
    // If the runtime rejects the version, this throws and class initialization fails, so none of
    // the descriptors below become reachable.
    RuntimeVersion.validateProtobufGencodeVersion(
      RuntimeVersion.RuntimeDomain.PUBLIC,
      /* major= */ 4,
      /* minor= */ 36,
      /* patch= */ 0,
      /* suffix= */ "",
      "SuggestionsPopupServiceProto");
  }
  /**
   * Adds nothing to the registry: this overload is empty, and the full-registry overload below
   * only forwards to it.
   */
  public static void registerAllExtensions(
      com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite registry) {
  }

  public static void registerAllExtensions(
      com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry registry) {
    // The cast picks the lite overload instead of recursing into this one, since ExtensionRegistry
    // is a subclass of ExtensionRegistryLite.
    registerAllExtensions(
        (com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite) registry);
  }
  /**
   * Each message, including the Request and Response nested in ShowPopup, gets a descriptor and an
   * accessor table; all are assigned exactly once in the static block below, which lets them be
   * final.
   */
  static final Descriptors.Descriptor
    internal_static_rpc_ShowPopup_descriptor;
  static final 
    GeneratedMessage.FieldAccessorTable
      internal_static_rpc_ShowPopup_fieldAccessorTable;
  static final Descriptors.Descriptor
    internal_static_rpc_ShowPopup_Request_descriptor;
  static final 
    GeneratedMessage.FieldAccessorTable
      internal_static_rpc_ShowPopup_Request_fieldAccessorTable;
  static final Descriptors.Descriptor
    internal_static_rpc_ShowPopup_Response_descriptor;
  static final 
    GeneratedMessage.FieldAccessorTable
      internal_static_rpc_ShowPopup_Response_fieldAccessorTable;
  static final Descriptors.Descriptor
    internal_static_rpc_SuggestionsUpdated_descriptor;
  static final 
    GeneratedMessage.FieldAccessorTable
      internal_static_rpc_SuggestionsUpdated_fieldAccessorTable;
  static final Descriptors.Descriptor
    internal_static_rpc_SuggestionsHidden_descriptor;
  static final 
    GeneratedMessage.FieldAccessorTable
      internal_static_rpc_SuggestionsHidden_fieldAccessorTable;
  static final Descriptors.Descriptor
    internal_static_rpc_Suggestions_descriptor;
  static final 
    GeneratedMessage.FieldAccessorTable
      internal_static_rpc_Suggestions_fieldAccessorTable;
  static final Descriptors.Descriptor
    internal_static_rpc_Suggestion_descriptor;
  static final 
    GeneratedMessage.FieldAccessorTable
      internal_static_rpc_Suggestion_fieldAccessorTable;

  /**
   * Calling this triggers class initialization, so the first call pays for parsing the descriptor
   * and later calls return the cached instance.
   */
  public static Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  private static final Descriptors.FileDescriptor
      descriptor;
  static {
    // Serialized descriptor of the proto file, split into concatenated literals; it is parsed as
    // is, so any edit must keep it a valid encoded descriptor.
    String[] descriptorData = {
      "\n/rpc/suggestions/suggestions_popup_service.proto\022\003r" +
      "pc\032\021rpc/options.proto\032\025rpc/identifiers.p" +
      "roto\032\025rpc/ui/geometry.proto\032,rpc/suggest" +
      "ions/suggestions_popup_type.proto\032\034rpc/ev" +
      "ent_subscription.proto\032\033google/protobuf/" +
      "empty.proto\"\350\003\n\tShowPopup\022\032\n\006target\030\001 \001(" +
      "\0132\n.BrowserId\022\023\n\tsubscribe\030\002 \001(\010H\000\022)\n\007re" +
      "quest\030\003 \001(\0132\026.rpc.ShowPopup.RequestH\000\022+\n" +
      "\010response\030\004 \001(\0132\027.rpc.ShowPopup.ResponseH" +
      "\000\032\347\001\n\007Request\022\034\n\010location\030\001 \001(\0132\n.rpc.Po" +
      "int\022%\n\013suggestions\030\002 \001(\0132\020.rpc.Suggestio" +
      "ns\022\024\n\014scale_factor\030\003 \001(\001\022-\n\npopup_type\030\004" +
      " \001(\0162\031.rpc.SuggestionsPopupType:R\362\342\032Ncom.t" +
      "eamdev.jxbrowser.browser.callback.intern" +
      "al.ShowSuggestionsCallback.Params\032_\n\010Res" +
      "ponse\022!\n\006accept\030\001 \001(\0132\017.rpc.SuggestionH\000" +
      "\022(\n\006cancel\030\002 \001(\0132\026.google.protobuf.EmptyH" +
      "\000B\006\n\004kindB\007\n\005stage\"\240\001\n\022SuggestionsUpdate" +
      "d\022\036\n\nbrowser_id\030\001 \001(\0132\n.BrowserId\022%\n\013sug" +
      "gestions\030\002 \001(\0132\020.rpc.Suggestions:C\362\342\032?co" +
      "m.teamdev.jxbrowser.browser.event.interna" +
      "l.SuggestionsUpdated\"w\n\021SuggestionsHidde" +
      "n\022\036\n\nbrowser_id\030\001 \001(\0132\n.BrowserId:B\362\342\032>co" +
      "m.teamdev.jxbrowser.browser.event.interna" +
      "l.SuggestionsHidden\"2\n\013Suggestions\022#\n\nsug" +
      "gestion\030\001 \003(\0132\017.rpc.Suggestion\"\245\001\n\nSugge" +
      "stion\022\017\n\007list_id\030\001 \001(\005\022\r\n\005index\030\002 \001(\005\022\r\n" +
      "\005value\030\003 \001(\t\022\035\n\023address_or_fullname\030\004 \001(\t" +
      "H\000\022\031\n\017hidden_password\030\005 \001(\tH\000\022\032\n\020credit_" +
      "card_info\030\006 \001(\tH\000B\022\n\020second_row_value2\334\001\n" +
      "\027SuggestionsPopupService\0221\n\013OnShowPopup\022\016" +
      ".rpc.ShowPopup\032\016.rpc.ShowPopup(\0010\001\022G\n\020Whe" +
      "nPopupUpdated\022\026.rpc.EventSubscription\032\027.r" +
      "pc.SuggestionsUpdated(\0010\001\022E\n\017WhenPopupHid" +
      "den\022\026.rpc.EventSubscription\032\026.rpc.Suggest" +
      "ionsHidden(\0010\001B\215\001\n\"com.teamdev.jxbrowser." +
      "internal.rpcB\034SuggestionsPopupServicePro" +
      "toP\001\252\002&DotNetBrowser.Suggestions.Internal" +
      ".Rpc\222\344\032\034SuggestionsPopupServiceProtob\006pr" +
      "oto3"
    };
    // Calling getDescriptor on each dependency forces that class to initialize first, so
    // cross-file types such as the point, popup type and Empty are available while linking.
    descriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
          OptionsProto.getDescriptor(),
          IdentifiersProto.getDescriptor(),
          GeometryProto.getDescriptor(),
          SuggestionsPopupTypeProto.getDescriptor(),
          EventSubscriptionProto.getDescriptor(),
          EmptyProto.getDescriptor(),
        });
    // Top-level messages are looked up by position: ShowPopup at 0, then SuggestionsUpdated,
    // SuggestionsHidden, Suggestions and Suggestion at 1 to 4; reordering messages in the
    // descriptor would shift every index below.
    internal_static_rpc_ShowPopup_descriptor =
      getDescriptor().getMessageType(0);
    // The table matches the camel-case names to the message's fields and then its oneofs by
    // position, so this list must follow the declaration order exactly.
    internal_static_rpc_ShowPopup_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_ShowPopup_descriptor,
        new String[] { "Target", "Subscribe", "Request", "Response", "Stage", });
    // Request and Response are nested in ShowPopup, so they come from its nested type list at
    // indices 0 and 1, not from the file's top-level list.
    internal_static_rpc_ShowPopup_Request_descriptor =
      internal_static_rpc_ShowPopup_descriptor.getNestedType(0);
    internal_static_rpc_ShowPopup_Request_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_ShowPopup_Request_descriptor,
        new String[] { "Location", "Suggestions", "ScaleFactor", "PopupType", });
    internal_static_rpc_ShowPopup_Response_descriptor =
      internal_static_rpc_ShowPopup_descriptor.getNestedType(1);
    internal_static_rpc_ShowPopup_Response_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_ShowPopup_Response_descriptor,
        new String[] { "Accept", "Cancel", "Kind", });
    internal_static_rpc_SuggestionsUpdated_descriptor =
      getDescriptor().getMessageType(1);
    internal_static_rpc_SuggestionsUpdated_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_SuggestionsUpdated_descriptor,
        new String[] { "BrowserId", "Suggestions", });
    internal_static_rpc_SuggestionsHidden_descriptor =
      getDescriptor().getMessageType(2);
    internal_static_rpc_SuggestionsHidden_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_SuggestionsHidden_descriptor,
        new String[] { "BrowserId", });
    internal_static_rpc_Suggestions_descriptor =
      getDescriptor().getMessageType(3);
    internal_static_rpc_Suggestions_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_Suggestions_descriptor,
        new String[] { "Suggestion", });
    internal_static_rpc_Suggestion_descriptor =
      getDescriptor().getMessageType(4);
    // SecondRowValue sits after the six field names for the same field-then-oneof ordering.
    internal_static_rpc_Suggestion_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_Suggestion_descriptor,
        new String[] { "ListId", "Index", "Value", "AddressOrFullname", "HiddenPassword", "CreditCardInfo", "SecondRowValue", });
    // Resolves language features for every descriptor in the file and fixes them so they no longer
    // change.
    descriptor.resolveAllFeaturesImmutable();
    // These calls only ensure the dependency classes are initialized; the return values are
    // discarded.
    OptionsProto.getDescriptor();
    IdentifiersProto.getDescriptor();
    GeometryProto.getDescriptor();
    SuggestionsPopupTypeProto.getDescriptor();
    EventSubscriptionProto.getDescriptor();
    EmptyProto.getDescriptor();
    // Registers the custom option extensions so that internalUpdateFileDescriptor can reparse
    // options left as unknown fields after the build into typed extension values.
    ExtensionRegistry registry = ExtensionRegistry.newInstance();
    registry.add(OptionsProto.csharpOuterClassname);
    registry.add(OptionsProto.javaType);
    Descriptors.FileDescriptor
        .internalUpdateFileDescriptor(descriptor, registry);
  }
}
