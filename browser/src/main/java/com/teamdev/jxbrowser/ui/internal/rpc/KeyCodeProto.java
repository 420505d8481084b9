/*
 * Builds, once per class load, a protobuf file descriptor from serialized data embedded as string
 * literals, and exposes it through getDescriptor. The static initializers must run in the order
 * written: the runtime version check first, then the descriptor is built against the descriptor of
 * OptionsProto, its features are resolved, and finally its options are re-read with a registry of
 * OptionsProto extensions so that custom options become readable fields. Callers only read the
 * finished descriptor; no state changes after class initialization.
 */
package com.teamdev.jxbrowser.ui.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedFile;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RuntimeVersion;
import com.teamdev.jxbrowser.internal.rpc.OptionsProto;

/**
 * Final, with only static members and a private constructor, so it acts purely as a holder of one
 * shared descriptor.
 */
public final class KeyCodeProto extends GeneratedFile {
  /**
   * Private so the class is never instantiated; all access goes through the static getDescriptor
   * method.
   */
  private KeyCodeProto() {}
  static {
    // Runs before anything else in the class and throws during class initialization if the
    // protobuf runtime on the classpath is not compatible with the 4.36.0 version named here. A
    // failure therefore surfaces as an error on first use of KeyCodeProto, not later during
    // parsing.
    RuntimeVersion.validateProtobufGencodeVersion(
      RuntimeVersion.RuntimeDomain.PUBLIC,
      /* major= */ 4,
      /* minor= */ 36,
      /* patch= */ 0,
      /* suffix= */ "",
      "KeyCodeProto");
  }


  /**
   * Does nothing, so callers that register every descriptor holder's extensions can include this
   * class without effect.
   */
  public static void registerAllExtensions(ExtensionRegistryLite registry) {
  }

  /**
   * Casts to the lite registry so both overloads follow the same path; without the cast the call
   * would resolve back to this overload and recurse forever.
   */
  public static void registerAllExtensions(ExtensionRegistry registry) {
    registerAllExtensions(
        (ExtensionRegistryLite) registry);
  }

  /**
   * Serialized descriptor split across concatenated literals; the runtime joins the pieces and
   * treats each char as one byte, so any edit must keep the escapes byte-exact or the parse in the
   * next field fails. It names rpc/options.proto as a dependency, which must match the array
   * passed below.
   */
  private static final String[] descriptorData = {
      "\n\025rpc/ui/key_code.proto\022\003rpc\032\021rpc/option" +
      "s.proto*\227\035\n\007KeyCode\022\030\n\024KEY_CODE_UNSPECIF" +
      "IED\020\000\022\024\n\020KEY_CODE_UNKNOWN\020\001\022\024\n\020KEY_CODE_" +
      "LBUTTON\020\002\022\024\n\020KEY_CODE_RBUTTON\020\003\022\023\n\017KEY_" +
      "CODE_CANCEL\020\004\022\024\n\020KEY_CODE_MBUTTON\020\005\022\025\n\021K" +
      "EY_CODE_XBUTTON1\020\006\022\025\n\021KEY_CODE_XBUTTON2\020" +
      "\007\022\021\n\rKEY_CODE_BACK\020\010\022\020\n\014KEY_CODE_TAB\020\t\022\022" +
      "\n\016KEY_CODE_CLEAR\020\n\022\023\n\017KEY_CODE_RETURN\020\013\022" +
      "\022\n\016KEY_CODE_SHIFT\020\014\022\024\n\020KEY_CODE_CONTROL\020" +
      "\r\022\021\n\rKEY_CODE_MENU\020\016\022\022\n\016KEY_CODE_PAUSE\020\017" +
      "\022\024\n\020KEY_CODE_CAPITAL\020\020\022\021\n\rKEY_CODE_KANA\020" +
      "\021\022\024\n\020KEY_CODE_HANGUEL\020\022\022\023\n\017KEY_CODE_HANG" +
      "UL\020\023\022\022\n\016KEY_CODE_JUNJA\020\024\022\022\n\016KEY_CODE_FIN" +
      "AL\020\025\022\022\n\016KEY_CODE_HANJA\020\026\022\022\n\016KEY_CODE_KAN" +
      "JI\020\027\022\023\n\017KEY_CODE_ESCAPE\020\030\022\024\n\020KEY_CODE_CO" +
      "NVERT\020\031\022\027\n\023KEY_CODE_NONCONVERT\020\032\022\023\n\017KEY" +
      "_CODE_ACCEPT\020\033\022\027\n\023KEY_CODE_MODECHANGE\020\034\022\022" +
      "\n\016KEY_CODE_SPACE\020\035\022\022\n\016KEY_CODE_PRIOR\020\036\022\021" +
      "\n\rKEY_CODE_NEXT\020\037\022\020\n\014KEY_CODE_END\020 \022\021\n\rK" +
      "EY_CODE_HOME\020!\022\021\n\rKEY_CODE_LEFT\020\"\022\017\n\013KEY" +
      "_CODE_UP\020#\022\022\n\016KEY_CODE_RIGHT\020$\022\021\n\rKEY_CO" +
      "DE_DOWN\020%\022\023\n\017KEY_CODE_SELECT\020&\022\022\n\016KEY_C" +
      "ODE_PRINT\020\'\022\024\n\020KEY_CODE_EXECUTE\020(\022\025\n\021KEY" +
      "_CODE_SNAPSHOT\020)\022\023\n\017KEY_CODE_INSERT\020*\022\023\n" +
      "\017KEY_CODE_DELETE\020+\022\021\n\rKEY_CODE_HELP\020,\022\016\n" +
      "\nKEY_CODE_0\020-\022\016\n\nKEY_CODE_1\020.\022\016\n\nKEY_COD" +
      "E_2\020/\022\016\n\nKEY_CODE_3\0200\022\016\n\nKEY_CODE_4\0201\022\016" +
      "\n\nKEY_CODE_5\0202\022\016\n\nKEY_CODE_6\0203\022\016\n\nKEY_C" +
      "ODE_7\0204\022\016\n\nKEY_CODE_8\0205\022\016\n\nKEY_CODE_9\020" +
      "6\022\016\n\nKEY_CODE_A\0207\022\016\n\nKEY_CODE_B\0208\022\016\n\nK" +
      "EY_CODE_C\0209\022\016\n\nKEY_CODE_D\020:\022\016\n\nKEY_CODE" +
      "_E\020;\022\016\n\nKEY_CODE_F\020<\022\016\n\nKEY_CODE_G\020=\022\016\n" +
      "\nKEY_CODE_H\020>\022\016\n\nKEY_CODE_I\020?\022\016\n\nKEY_COD" +
      "E_J\020@\022\016\n\nKEY_CODE_K\020A\022\016\n\nKEY_CODE_L\020B\022\016\n" +
      "\nKEY_CODE_M\020C\022\016\n\nKEY_CODE_N\020D\022\016\n\nKEY_COD" +
      "E_O\020E\022\016\n\nKEY_CODE_P\020F\022\016\n\nKEY_CODE_Q\020G\022\016\n" +
      "\nKEY_CODE_R\020H\022\016\n\nKEY_CODE_S\020I\022\016\n\nKEY_COD" +
      "E_T\020J\022\016\n\nKEY_CODE_U\020K\022\016\n\nKEY_CODE_V\020L\022\016\n" +
      "\nKEY_CODE_W\020M\022\016\n\nKEY_CODE_X\020N\022\016\n\nKEY_COD" +
      "E_Y\020O\022\016\n\nKEY_CODE_Z\020P\022\021\n\rKEY_CODE_LWIN\020Q" +
      "\022\021\n\rKEY_CODE_RWIN\020R\022\021\n\rKEY_CODE_LCMD\020S\022\021" +
      "\n\rKEY_CODE_RCMD\020T\022\021\n\rKEY_CODE_APPS\020U\022\022\n\016" +
      "KEY_CODE_SLEEP\020V\022\024\n\020KEY_CODE_NUMPAD0\020W\022\024\n" +
      "\020KEY_CODE_NUMPAD1\020X\022\024\n\020KEY_CODE_NUMPAD2\020Y" +
      "\022\024\n\020KEY_CODE_NUMPAD3\020Z\022\024\n\020KEY_CODE_NUMPAD" +
      "4\020[\022\024\n\020KEY_CODE_NUMPAD5\020\\\022\024\n\020KEY_CODE_NU" +
      "MPAD6\020]\022\024\n\020KEY_CODE_NUMPAD7\020^\022\024\n\020KEY_CODE" +
      "_NUMPAD8\020_\022\024\n\020KEY_CODE_NUMPAD9\020`\022\025\n\021KEY_" +
      "CODE_MULTIPLY\020a\022\020\n\014KEY_CODE_ADD\020b\022\026\n\022KEY_" +
      "CODE_SEPARATOR\020c\022\025\n\021KEY_CODE_SUBTRACT\020d\022\024" +
      "\n\020KEY_CODE_DECIMAL\020e\022\023\n\017KEY_CODE_DIVIDE\020f" +
      "\022\017\n\013KEY_CODE_F1\020g\022\017\n\013KEY_CODE_F2\020h\022\017\n\013KE" +
      "Y_CODE_F3\020i\022\017\n\013KEY_CODE_F4\020j\022\017\n\013KEY_CODE_" +
      "F5\020k\022\017\n\013KEY_CODE_F6\020l\022\017\n\013KEY_CODE_F7\020m\022\017" +
      "\n\013KEY_CODE_F8\020n\022\017\n\013KEY_CODE_F9\020o\022\020\n\014KEY_" +
      "CODE_F10\020p\022\020\n\014KEY_CODE_F11\020q\022\020\n\014KEY_CODE" +
      "_F12\020r\022\020\n\014KEY_CODE_F13\020s\022\020\n\014KEY_CODE_F14" +
      "\020t\022\020\n\014KEY_CODE_F15\020u\022\020\n\014KEY_CODE_F16\020v\022\020" +
      "\n\014KEY_CODE_F17\020w\022\020\n\014KEY_CODE_F18\020x\022\020\n\014KEY_" +
      "CODE_F19\020y\022\020\n\014KEY_CODE_F20\020z\022\020\n\014KEY_CODE_" +
      "F21\020{\022\020\n\014KEY_CODE_F22\020|\022\020\n\014KEY_CODE_F23\020}" +
      "\022\020\n\014KEY_CODE_F24\020~\022\024\n\020KEY_CODE_NUMLOCK\020\177" +
      "\022\024\n\017KEY_CODE_SCROLL\020\200\001\022\024\n\017KEY_CODE_LSHIFT" +
      "\020\201\001\022\024\n\017KEY_CODE_RSHIFT\020\202\001\022\026\n\021KEY_CODE_LCO" +
      "NTROL\020\203\001\022\026\n\021KEY_CODE_RCONTROL\020\204\001\022\023\n\016KEY_C" +
      "ODE_LMENU\020\205\001\022\023\n\016KEY_CODE_RMENU\020\206\001\022\025\n\020KEY" +
      "_CODE_COMMAND\020\207\001\022\032\n\025KEY_CODE_BROWSER_BAC" +
      "K\020\210\001\022\035\n\030KEY_CODE_BROWSER_FORWARD\020\211\001\022\035\n\030K" +
      "EY_CODE_BROWSER_REFRESH\020\212\001\022\032\n\025KEY_CODE_BR" +
      "OWSER_STOP\020\213\001\022\034\n\027KEY_CODE_BROWSER_SEARCH\020" +
      "\214\001\022\037\n\032KEY_CODE_BROWSER_FAVORITES\020\215\001\022\032\n\025KE" +
      "Y_CODE_BROWSER_HOME\020\216\001\022\031\n\024KEY_CODE_VOLUME" +
      "_MUTE\020\217\001\022\031\n\024KEY_CODE_VOLUME_DOWN\020\220\001\022\027\n\022K" +
      "EY_CODE_VOLUME_UP\020\221\001\022\036\n\031KEY_CODE_MEDIA_NE" +
      "XT_TRACK\020\222\001\022\036\n\031KEY_CODE_MEDIA_PREV_TRACK\020" +
      "\223\001\022\030\n\023KEY_CODE_MEDIA_STOP\020\224\001\022\036\n\031KEY_CODE_M" +
      "EDIA_PLAY_PAUSE\020\225\001\022\031\n\024KEY_CODE_LAUNCH_MAIL" +
      "\020\226\001\022!\n\034KEY_CODE_LAUNCH_MEDIA_SELECT\020\227\001\022\031\n" +
      "\024KEY_CODE_LAUNCH_APP1\020\230\001\022\031\n\024KEY_CODE_LAUNCH" +
      "_APP2\020\231\001\022\026\n\021KEY_CODE_OEM_PLUS\020\232\001\022\027\n\022KEY_CO" +
      "DE_OEM_COMMA\020\233\001\022\027\n\022KEY_CODE_OEM_MINUS\020\234\001\022" +
      "\030\n\023KEY_CODE_OEM_PERIOD\020\235\001\022\023\n\016KEY_CODE_OEM_" +
      "1\020\236\001\022\023\n\016KEY_CODE_OEM_2\020\237\001\022\023\n\016KEY_CODE_OE" +
      "M_3\020\240\001\022\023\n\016KEY_CODE_OEM_4\020\241\001\022\023\n\016KEY_CODE_OE" +
      "M_5\020\242\001\022\023\n\016KEY_CODE_OEM_6\020\243\001\022\023\n\016KEY_CODE_O" +
      "EM_7\020\244\001\022\023\n\016KEY_CODE_OEM_8\020\245\001\022\025\n\020KEY_CODE_" +
      "OEM_102\020\246\001\022\030\n\023KEY_CODE_PROCESSKEY\020\247\001\022\024\n\017" +
      "KEY_CODE_PACKET\020\250\001\022\022\n\rKEY_CODE_ATTN\020\251\001\022\023\n" +
      "\016KEY_CODE_CRSEL\020\252\001\022\023\n\016KEY_CODE_EXSEL\020\253\001\022\023" +
      "\n\016KEY_CODE_EREOF\020\254\001\022\022\n\rKEY_CODE_PLAY\020\255\001\022\022" +
      "\n\rKEY_CODE_ZOOM\020\256\001\022\024\n\017KEY_CODE_NONAME\020\257\001\022" +
      "\021\n\014KEY_CODE_PA1\020\260\001\022\027\n\022KEY_CODE_OEM_CLEAR\020" +
      "\261\001\022\036\n\031KEY_CODE_DBE_ALPHANUMERIC\020\262\001\032$\212\343\032 " +
      "com.teamdev.jxbrowser.ui.KeyCodeBg\n%com.te" +
      "amdev.jxbrowser.ui.internal.rpcB\014KeyCod" +
      "eProtoP\001\252\002\035DotNetBrowser.Ui.Internal.Rpc" +
      "\222\344\032\014KeyCodeProtob\006proto3"
  };

  /**
   * Must stay declared after descriptorData: static fields initialize in textual order, so moving
   * it above would hand the builder a null array. The dependency array supplies OptionsProto's
   * descriptor, and its order has to match the dependencies listed in the serialized data.
   */
  private static final Descriptors.FileDescriptor
      descriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
      new Descriptors.FileDescriptor[] {
        OptionsProto.getDescriptor(),
      });
  static {
    // Resolves feature settings for the descriptor and everything it contains, so later reads of
    // those settings see fixed values.
    descriptor.resolveAllFeaturesImmutable();
    // Forces OptionsProto to finish class initialization, so its extension fields used below are
    // no longer null when added to the registry.
    OptionsProto.getDescriptor();
    // A fresh, local registry holding only the extensions this descriptor's options use; it is
    // discarded after the update.
    com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry registry = com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry
        .newInstance();
    // These two extensions cover the custom options found in this file's data; an option without a
    // registered extension stays an unknown field after the update.
    registry.add(OptionsProto.csharpOuterClassname);
    registry.add(OptionsProto.javaEnumType);
    // Re-parses the options of the file and its types with the registry, so the custom options
    // become typed extension values readable through the descriptor's option objects.
    com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
        .internalUpdateFileDescriptor(descriptor, registry);
  }
  /**
   * By the time this returns, class initialization has finished every static block above, so the
   * descriptor is already built, resolved and updated.
   */
  public static Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
}
