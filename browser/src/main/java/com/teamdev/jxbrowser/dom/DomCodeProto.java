/*
 * Holds the descriptor for the dom_key_code proto file and builds it once, during class
 * initialization. Static blocks run in textual order. So the runtime version check always runs
 * before the descriptor is parsed, and a mismatch stops initialization before any descriptor
 * exists. The parse links the serialized data to the OptionsProto descriptor and resolves its
 * features. It then re-reads the file's options through a registry holding the
 * csharpOuterClassname extension, so that option becomes readable. getDescriptor exposes the
 * finished descriptor, and both registerAllExtensions overloads leave a registry unchanged because
 * this file adds no extensions.
 */
package com.teamdev.jxbrowser.dom;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedFile;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RuntimeVersion;
import com.teamdev.jxbrowser.internal.rpc.OptionsProto;

/**
 * Generated from the file "rpc/dom/dom_key_code.proto".
 * <p>
 * Represents the set of the Key Code values.
 */
public final class DomCodeProto extends GeneratedFile {
  /**
   * Private so the class is never instantiated; it only carries static members.
   */
  private DomCodeProto() {}
  /**
   * Empty because this file declares no extensions; a caller can pass any registry, and it comes
   * back unchanged.
   */
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }

  /**
   * Accepts the full registry type so callers holding an ExtensionRegistry can use the same entry
   * point as those holding the lite type.
   */
  public static void registerAllExtensions(
      ExtensionRegistry registry) {
    // The cast is needed: ExtensionRegistry is a subtype of ExtensionRegistryLite, so without it
    // overload resolution picks this method again and recursion never ends.
    registerAllExtensions(
        (ExtensionRegistryLite) registry);
  }
  static {
    // Fails class initialization when the protobuf runtime on the classpath does not fit the
    // major, minor and patch level given here. The JVM then reports ExceptionInInitializerError on
    // first use, and NoClassDefFoundError on later uses of this class.
    RuntimeVersion.validateProtobufGencodeVersion(
      RuntimeVersion.RuntimeDomain.PUBLIC,
      /* major= */ 4,
      /* minor= */ 32,
      /* patch= */ 1,
      /* suffix= */ "",
      DomCodeProto.class.getName());
  }
  /**
   * Returns the descriptor assigned in the static block below; callers outside the class
   * initializer always get a built, non-null value, since initialization completes before their
   * call runs.
   */
  public static Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  /**
   * Written only by the static block below and read only through getDescriptor; it holds a single
   * descriptor shared by every caller.
   */
  private static Descriptors.FileDescriptor
      descriptor;
  static {
    // The serialized file descriptor, split into string literals joined with +; each char carries
    // one byte, and the parser reads them in sequence, so editing the text by hand breaks parsing.
    java.lang.String[] descriptorData = {
      "\n\032rpc/dom/dom_key_code.proto\022\007rpc.dom\032\021rp" +
      "c/options.proto*\356\034\n\nDomKeyCode\022\034\n\030DOM_KEY" +
      "_CODE_UNSPECIFIED\020\000\022\010\n\004NONE\020\001\022\t\n\005HYPER\020\002\022" +
      "\t\n\005SUPER\020\003\022\006\n\002FN\020\004\022\013\n\007FN_LOCK\020\005\022\013\n\007SUSP" +
      "END\020\006\022\n\n\006RESUME\020\007\022\t\n\005TURBO\020\010\022\031\n\025PRIVACY_S" +
      "CREEN_TOGGLE\020\t\022\t\n\005SLEEP\020\n\022\013\n\007WAKE_UP\020\013\022\032" +
      "\n\026DISPLAY_TOGGLE_INT_EXT\020\014\022\020\n\014USB_RESERV" +
      "ED\020\r\022\027\n\023USB_ERROR_ROLL_OVER\020\016\022\021\n\rUSB_POS" +
      "T_FAIL\020\017\022\027\n\023USB_ERROR_UNDEFINED\020\020\022\010\n\004US_" +
      "A\020\021\022\010\n\004US_B\020\022\022\010\n\004US_C\020\023\022\010\n\004US_D\020\024\022\010\n\004US_E" +
      "\020\025\022\010\n\004US_F\020\026\022\010\n\004US_G\020\027\022\010\n\004US_H\020\030\022\010\n\004US_I\020" +
      "\031\022\010\n\004US_J\020\032\022\010\n\004US_K\020\033\022\010\n\004US_L\020\034\022\010\n\004US_M\020\035\022" +
      "\010\n\004US_N\020\036\022\010\n\004US_O\020\037\022\010\n\004US_P\020 \022\010\n\004US_Q\020!" +
      "\022\010\n\004US_R\020\"\022\010\n\004US_S\020#\022\010\n\004US_T\020$\022\010\n\004US_U\020%\022" +
      "\010\n\004US_V\020&\022\010\n\004US_W\020\'\022\010\n\004US_X\020(\022\010\n\004US_Y\020)" +
      "\022\010\n\004US_Z\020*\022\n\n\006DIGIT1\020+\022\n\n\006DIGIT2\020,\022\n\n\006DI" +
      "GIT3\020-\022\n\n\006DIGIT4\020.\022\n\n\006DIGIT5\020/\022\n\n\006DIGIT6\020" +
      "0\022\n\n\006DIGIT7\0201\022\n\n\006DIGIT8\0202\022\n\n\006DIGIT9\0203\022\n" +
      "\n\006DIGIT0\0204\022\t\n\005ENTER\0205\022\n\n\006ESCAPE\0206\022\r\n\tBA" +
      "CKSPACE\0207\022\007\n\003TAB\0208\022\t\n\005SPACE\0209\022\t\n\005MINUS" +
      "\020:\022\t\n\005EQUAL\020;\022\020\n\014BRACKET_LEFT\020<\022\021\n\rBRACK" +
      "ET_RIGHT\020=\022\r\n\tBACKSLASH\020>\022\r\n\tSEMICOLON\020?" +
      "\022\t\n\005QUOTE\020@\022\r\n\tBACKQUOTE\020A\022\t\n\005COMMA\020B\022\n\n" +
      "\006PERIOD\020C\022\t\n\005SLASH\020D\022\r\n\tCAPS_LOCK\020E\022\006\n\002F" +
      "1\020F\022\006\n\002F2\020G\022\006\n\002F3\020H\022\006\n\002F4\020I\022\006\n\002F5\020J\022\006\n\002F" +
      "6\020K\022\006\n\002F7\020L\022\006\n\002F8\020M\022\006\n\002F9\020N\022\007\n\003F10\020O\022\007\n" +
      "\003F11\020P\022\007\n\003F12\020Q\022\020\n\014PRINT_SCREEN\020R\022\017\n\013SCR" +
      "OLL_LOCK\020S\022\t\n\005PAUSE\020T\022\n\n\006INSERT\020U\022\010\n\004HOME" +
      "\020V\022\013\n\007PAGE_UP\020W\022\007\n\003DEL\020X\022\007\n\003END\020Y\022\r\n\tPAG" +
      "E_DOWN\020Z\022\017\n\013ARROW_RIGHT\020[\022\016\n\nARROW_LEFT\020" +
      "\\\022\016\n\nARROW_DOWN\020]\022\014\n\010ARROW_UP\020^\022\014\n\010NUM_L" +
      "OCK\020_\022\021\n\rNUMPAD_DIVIDE\020`\022\023\n\017NUMPAD_MULTI" +
      "PLY\020a\022\023\n\017NUMPAD_SUBTRACT\020b\022\016\n\nNUMPAD_ADD\020" +
      "c\022\020\n\fNUMPAD_ENTER\020d\022\013\n\007NUMPAD1\020e\022\013\n\007NUMPA" +
      "D2\020f\022\013\n\007NUMPAD3\020g\022\013\n\007NUMPAD4\020h\022\013\n\007NUMPAD5" +
      "\020i\022\013\n\007NUMPAD6\020j\022\013\n\007NUMPAD7\020k\022\013\n\007NUMPAD8\020l\022" +
      "\013\n\007NUMPAD9\020m\022\013\n\007NUMPAD0\020n\022\022\n\016NUMPAD_DECIM" +
      "AL\020o\022\022\n\016INTL_BACKSLASH\020p\022\020\n\014CONTEXT_MENU\020q" +
      "\022\t\n\005POWER\020r\022\020\n\014NUMPAD_EQUAL\020s\022\007\n\003F13\020t\022\007\n" +
      "\003F14\020u\022\007\n\003F15\020v\022\007\n\003F16\020w\022\007\n\003F17\020x\022\007\n\003F18\020y" +
      "\022\007\n\003F19\020z\022\007\n\003F20\020{\022\007\n\003F21\020|\022\007\n\003F22\020}\022\007\n\003F2" +
      "3\020~\022\007\n\003F24\020\177\022\t\n\004OPEN\020\200\001\022\t\n\004HELP\020\201\001\022\013\n" +
      "\006SELECT\020\202\001\022\n\n\005AGAIN\020\203\001\022\t\n\004UNDO\020\204\001\022\010\n\003CU" +
      "T\020\205\001\022\t\n\004COPY\020\206\001\022\n\n\005PASTE\020\207\001\022\t\n\004FIND\020\210\001\022\020" +
      "\n\013VOLUME_MUTE\020\211\001\022\016\n\tVOLUME_UP\020\212\001\022\020\n\013VOLU" +
      "ME_DOWN\020\213\001\022\021\n\014NUMPAD_COMMA\020\214\001\022\014\n\007INTL_RO" +
      "\020\215\001\022\016\n\tKANA_MODE\020\216\001\022\r\n\010INTL_YEN\020\217\001\022\014\n\007C" +
      "ONVERT\020\220\001\022\020\n\013NON_CONVERT\020\221\001\022\n\n\005LANG1\020\222\001" +
      "\022\n\n\005LANG2\020\223\001\022\n\n\005LANG3\020\224\001\022\n\n\005LANG4\020\225\001\022\n\n\005LA" +
      "NG5\020\226\001\022\n\n\005ABORT\020\227\001\022\n\n\005PROPS\020\230\001\022\026\n\021NUMPAD" +
      "_PAREN_LEFT\020\231\001\022\027\n\022NUMPAD_PAREN_RIGHT\020\232\001" +
      "\022\025\n\020NUMPAD_BACKSPACE\020\233\001\022\030\n\023NUMPAD_MEMORY" +
      "_STORE\020\234\001\022\031\n\024NUMPAD_MEMORY_RECALL\020\235\001\022\030\n\023N" +
      "UMPAD_MEMORY_CLEAR\020\236\001\022\026\n\021NUMPAD_MEMORY_AD" +
      "D\020\237\001\022\033\n\026NUMPAD_MEMORY_SUBTRACT\020\240\001\022\027\n\022NUM" +
      "PAD_SIGN_CHANGE\020\241\001\022\021\n\014NUMPAD_CLEAR\020\242\001\022\027\n" +
      "\022NUMPAD_CLEAR_ENTRY\020\243\001\022\021\n\014CONTROL_LEFT\020\244\001" +
      "\022\017\n\nSHIFT_LEFT\020\245\001\022\r\n\010ALT_LEFT\020\246\001\022\016\n\tMETA_" +
      "LEFT\020\247\001\022\022\n\rCONTROL_RIGHT\020\250\001\022\020\n\013SHIFT_RIG" +
      "HT\020\251\001\022\016\n\tALT_RIGHT\020\252\001\022\017\n\nMETA_RIGHT\020\253\001\022\t" +
      "\n\004INFO\020\254\001\022\032\n\025CLOSED_CAPTION_TOGGLE\020\255\001\022\022\n" +
      "\rBRIGHTNESS_UP\020\256\001\022\024\n\017BRIGHTNESS_DOWN\020\257\001\022\026" +
      "\n\021BRIGHTNESS_TOGGLE\020\260\001\022\030\n\023BRIGHTNESS_MINI" +
      "MIUM\020\261\001\022\027\n\022BRIGHTNESS_MAXIMUM\020\262\001\022\024\n\017BRIGH" +
      "TNESS_AUTO\020\263\001\022\021\n\014KBD_ILLUM_UP\020\264\001\022\023\n\016KBD_I" +
      "LLUM_DOWN\020\265\001\022\017\n\nMEDIA_LAST\020\266\001\022\021\n\014LAUNCH_P" +
      "HONE\020\267\001\022\022\n\rPROGRAM_GUIDE\020\270\001\022\t\n\004EXIT\020\271\001\022\017\n" +
      "\nCHANNEL_UP\020\272\001\022\021\n\014CHANNEL_DOWN\020\273\001\022\017\n\nMED" +
      "IA_PLAY\020\274\001\022\020\n\013MEDIA_PAUSE\020\275\001\022\021\n\014MEDIA_RE" +
      "CORD\020\276\001\022\027\n\022MEDIA_FAST_FORWARD\020\277\001\022\021\n\014MEDI" +
      "A_REWIND\020\300\001\022\025\n\020MEDIA_TRACK_NEXT\020\301\001\022\031\n\024ME" +
      "DIA_TRACK_PREVIOUS\020\302\001\022\017\n\nMEDIA_STOP\020\303\001\022\n\n" +
      "\005EJECT\020\304\001\022\025\n\020MEDIA_PLAY_PAUSE\020\305\001\022\030\n\023SPEE" +
      "CH_INPUT_TOGGLE\020\306\001\022\017\n\nBASS_BOOST\020\307\001\022\021\n\014ME" +
      "DIA_SELECT\020\310\001\022\032\n\025LAUNCH_WORD_PROCESSOR\020\311" +
      "\001\022\027\n\022LAUNCH_SPREADSHEET\020\312\001\022\020\n\013LAUNCH_MAIL" +
      "\020\313\001\022\024\n\017LAUNCH_CONTACTS\020\314\001\022\024\n\017LAUNCH_CALEN" +
      "DAR\020\315\001\022\020\n\013LAUNCH_APP2\020\316\001\022\020\n\013LAUNCH_APP1\020\317" +
      "\001\022\034\n\027LAUNCH_INTERNET_BROWSER\020\320\001\022\014\n\007LOG_OF" +
      "F\020\321\001\022\020\n\013LOCK_SCREEN\020\322\001\022\031\n\024LAUNCH_CONTROL_" +
      "PANEL\020\323\001\022\020\n\013SELECT_TASK\020\324\001\022\025\n\020LAUNCH_DOC" +
      "UMENTS\020\325\001\022\020\n\013SPELL_CHECK\020\326\001\022\033\n\026LAUNCH_KE" +
      "YBOARD_LAYOUT\020\327\001\022\030\n\023LAUNCH_SCREEN_SAVER\020\330" +
      "\001\022\025\n\020LAUNCH_ASSISTANT\020\331\001\022\031\n\024LAUNCH_AUDIO_B" +
      "ROWSER\020\332\001\022\010\n\003NEW\020\333\001\022\n\n\005CLOSE\020\334\001\022\t\n\004SAVE\020\335" +
      "\001\022\n\n\005PRINT\020\336\001\022\023\n\016BROWSER_SEARCH\020\337\001\022\021\n\014BRO" +
      "WSER_HOME\020\340\001\022\021\n\014BROWSER_BACK\020\341\001\022\024\n\017BROWSE" +
      "R_FORWARD\020\342\001\022\021\n\014BROWSER_STOP\020\343\001\022\024\n\017BROWSE" +
      "R_REFRESH\020\344\001\022\026\n\021BROWSER_FAVORITES\020\345\001\022\014\n\007Z" +
      "OOM_IN\020\346\001\022\r\n\010ZOOM_OUT\020\347\001\022\020\n\013ZOOM_TOGGLE\020\350" +
      "\001\022\t\n\004REDO\020\351\001\022\017\n\nMAIL_REPLY\020\352\001\022\021\n\014MAIL_FOR" +
      "WARD\020\353\001\022\016\n\tMAIL_SEND\020\354\001\022\033\n\026KEYBOARD_LAYOU" +
      "T_SELECT\020\355\001\022\025\n\020SHOW_ALL_WINDOWS\020\356\001B[\n\031com" +
      ".teamdev.jxbrowser.domB\014DomCodeProtoP\001\252\002\035" +
      "DotNetBrowser.Ui.Internal.Rpc\222\344\032\014DomCodeP" +
      "rotob\006proto3"
    };
    // Parses the serialized data and links it against the dependency array, which must list the
    // files the data imports in the same order, or building the descriptor fails.
    descriptor = Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(
        descriptorData, new Descriptors.FileDescriptor[] {
          OptionsProto.getDescriptor()
        });
    // Resolves feature settings for every element of the file now, so later reads see fixed values
    // instead of resolving them on demand.
    descriptor.resolveAllFeaturesImmutable();
    // Touches the OptionsProto descriptor again, so its class and the extension read two lines
    // below are initialized before the registry uses them.
    OptionsProto.getDescriptor();
    // A fresh registry local to this block, used only to reinterpret this file's options and not
    // kept afterwards.
    ExtensionRegistry registry = ExtensionRegistry.newInstance();
    // Registers the one custom option the options are re-read with; any option of another
    // extension stays unrecognized.
    registry.add(OptionsProto.csharpOuterClassname);
    // Re-parses the descriptor's options against the registry, so the registered extension can be
    // read from them as a typed value; this must follow registry.add, or the option is missed.
    Descriptors.FileDescriptor
        .internalUpdateFileDescriptor(descriptor, registry);
  }

  // @@protoc_insertion_point(outer_class_scope)
}
