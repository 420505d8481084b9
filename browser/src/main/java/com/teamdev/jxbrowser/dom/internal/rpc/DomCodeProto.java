/*
 * Holds the protobuf file descriptor for one schema that imports OptionsProto, built once when the
 * class is initialized. Static blocks run in textual order: the first checks that the protobuf
 * runtime is compatible, and the second builds the descriptor. That second step parses embedded
 * serialized bytes, links them against OptionsProto's descriptor, freezes the resolved features,
 * and re-reads the custom options with a registry that knows three OptionsProto extensions.
 * Callers only read the finished descriptor through getDescriptor; the registerAllExtensions pair
 * adds nothing to a registry.
 */
package com.teamdev.jxbrowser.dom.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedFile;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RuntimeVersion;
import com.teamdev.jxbrowser.internal.rpc.OptionsProto;

/**
 * Only static members are declared here, so the class itself carries no per-instance state;
 * GeneratedFile is the protobuf base type for classes that own a file descriptor.
 */
public final class DomCodeProto extends GeneratedFile {
    /**
     * The private constructor blocks instantiation, because every member is reached through the
     * class.
     */
    private DomCodeProto() {}
    static {
        // The first static block runs before the descriptor block below, so an incompatible
        // runtime stops class initialization before any bytes are parsed. The call throws if the
        // linked protobuf runtime cannot serve code built for 4.36.0 in the PUBLIC domain, and the
        // last argument names this class in that error.
        RuntimeVersion.validateProtobufGencodeVersion(
            RuntimeVersion.RuntimeDomain.PUBLIC,
            /* major= */ 4,
            /* minor= */ 36,
            /* patch= */ 0,
            /* suffix= */ "",
            "DomCodeProto");
    }
    /**
     * The body is empty, so the registry passed in comes back unchanged; callers can still invoke
     * it uniformly alongside other descriptor holders that do register extensions.
     */
    public static void registerAllExtensions(
            ExtensionRegistryLite registry) {
    }

    /**
     * ExtensionRegistry is a subclass of ExtensionRegistryLite, so the cast always succeeds and
     * routes full registries to the same empty lite overload, giving both kinds identical
     * treatment.
     */
    public static void registerAllExtensions(
            ExtensionRegistry registry) {
        registerAllExtensions(
                (ExtensionRegistryLite) registry);
    }
    /**
     * Assigned exactly once, in the static block below, and then shared by every caller of
     * getDescriptor; being final, it cannot be replaced after class initialization.
     */
    private static final Descriptors.FileDescriptor descriptor;
    static {
        // Each string literal is one chunk of a single serialized descriptor, and the chunks are
        // joined in array order. Every char holds one byte value, which is why octal escapes such
        // as \020 and \001 appear. Editing any chunk by hand shifts the length prefixes inside the
        // data, so a changed string must be produced as a whole rather than patched.
        String[] descriptorData = {
            "\n\032rpc/dom/dom_key_code.proto\022\007rpc.dom\032\021rp" +
            "c/options.proto*\277\035\n\nDomKeyCode\022\034\n\030DOM_KE" +
            "Y_CODE_UNSPECIFIED\020\000\022\010\n\004NONE\020\001\022\t\n\005HYPER" +
            "\020\002\022\t\n\005SUPER\020\003\022\006\n\002FN\020\004\022\013\n\007FN_LOCK\020\005\022\013\n\007S" +
            "USPEND\020\006\022\n\n\006RESUME\020\007\022\t\n\005TURBO\020\010\022\031\n\025PRIV" +
            "ACY_SCREEN_TOGGLE\020\t\022\t\n\005SLEEP\020\n\022\013\n\007WAKE_" +
            "UP\020\013\022\032\n\026DISPLAY_TOGGLE_INT_EXT\020\014\022\020\n\014USB_" +
            "RESERVED\020\r\022\027\n\023USB_ERROR_ROLL_OVER\020\016\022\021\n\r" +
            "USB_POST_FAIL\020\017\022\027\n\023USB_ERROR_UNDEFINED\020" +
            "\020\022\010\n\004US_A\020\021\022\010\n\004US_B\020\022\022\010\n\004US_C\020\023\022\010\n\004US_D" +
            "\020\024\022\010\n\004US_E\020\025\022\010\n\004US_F\020\026\022\010\n\004US_G\020\027\022\010\n\004US" +
            "_H\020\030\022\010\n\004US_I\020\031\022\010\n\004US_J\020\032\022\010\n\004US_K\020\033\022\010\n\004U" +
            "S_L\020\034\022\010\n\004US_M\020\035\022\010\n\004US_N\020\036\022\010\n\004US_O\020\037\022\010\n" +
            "\004US_P\020 \022\010\n\004US_Q\020!\022\010\n\004US_R\020\"\022\010\n\004US_S\020#\022" +
            "\010\n\004US_T\020$\022\010\n\004US_U\020%\022\010\n\004US_V\020&\022\010\n\004US_W\020" +
            "\'\022\010\n\004US_X\020(\022\010\n\004US_Y\020)\022\010\n\004US_Z\020*\022\n\n\006DIG" +
            "IT1\020+\022\n\n\006DIGIT2\020,\022\n\n\006DIGIT3\020-\022\n\n\006DIGIT4" +
            "\020.\022\n\n\006DIGIT5\020/\022\n\n\006DIGIT6\0200\022\n\n\006DIGIT7\0201\022" +
            "\n\n\006DIGIT8\0202\022\n\n\006DIGIT9\0203\022\n\n\006DIGIT0\0204\022\t\n" +
            "\005ENTER\0205\022\n\n\006ESCAPE\0206\022\r\n\tBACKSPACE\0207\022\007" +
            "\n\003TAB\0208\022\t\n\005SPACE\0209\022\t\n\005MINUS\020:\022\t\n\005EQU" +
            "AL\020;\022\020\n\014BRACKET_LEFT\020<\022\021\n\rBRACKET_RIGHT" +
            "\020=\022\r\n\tBACKSLASH\020>\022\r\n\tSEMICOLON\020?\022\t\n\005QUO" +
            "TE\020@\022\r\n\tBACKQUOTE\020A\022\t\n\005COMMA\020B\022\n\n\006PERIO" +
            "D\020C\022\t\n\005SLASH\020D\022\r\n\tCAPS_LOCK\020E\022\006\n\002F1\020F\022\006" +
            "\n\002F2\020G\022\006\n\002F3\020H\022\006\n\002F4\020I\022\006\n\002F5\020J\022\006\n\002F6" +
            "\020K\022\006\n\002F7\020L\022\006\n\002F8\020M\022\006\n\002F9\020N\022\007\n\003F10\020O" +
            "\022\007\n\003F11\020P\022\007\n\003F12\020Q\022\020\n\014PRINT_SCREEN\020R\022\017" +
            "\n\013SCROLL_LOCK\020S\022\t\n\005PAUSE\020T\022\n\n\006INSERT\020U\022\010" +
            "\n\004HOME\020V\022\013\n\007PAGE_UP\020W\022\007\n\003DEL\020X\022\007\n\003END\020Y" +
            "\022\r\n\tPAGE_DOWN\020Z\022\017\n\013ARROW_RIGHT\020[\022\016\n\nARRO" +
            "W_LEFT\020\\\022\016\n\nARROW_DOWN\020]\022\014\n\010ARROW_UP\020^\022" +
            "\014\n\010NUM_LOCK\020_\022\021\n\rNUMPAD_DIVIDE\020`\022\023\n\017NUMP" +
            "AD_MULTIPLY\020a\022\023\n\017NUMPAD_SUBTRACT\020b\022\016\n\nNU" +
            "MPAD_ADD\020c\022\020\n\014NUMPAD_ENTER\020d\022\013\n\007NUMPAD1" +
            "\020e\022\013\n\007NUMPAD2\020f\022\013\n\007NUMPAD3\020g\022\013\n\007NUMPAD4" +
            "\020h\022\013\n\007NUMPAD5\020i\022\013\n\007NUMPAD6\020j\022\013\n\007NUMPAD7" +
            "\020k\022\013\n\007NUMPAD8\020l\022\013\n\007NUMPAD9\020m\022\013\n\007NUMPAD0" +
            "\020n\022\022\n\016NUMPAD_DECIMAL\020o\022\022\n\016INTL_BACKSLASH" +
            "\020p\022\020\n\014CONTEXT_MENU\020q\022\t\n\005POWER\020r\022\020\n\014NUMPAD" +
            "_EQUAL\020s\022\007\n\003F13\020t\022\007\n\003F14\020u\022\007\n\003F15\020v\022\007\n" +
            "\003F16\020w\022\007\n\003F17\020x\022\007\n\003F18\020y\022\007\n\003F19\020z\022\007\n\003" +
            "F20\020{\022\007\n\003F21\020|\022\007\n\003F22\020}\022\007\n\003F23\020~\022\007\n\003" +
            "F24\020\177\022\t\n\004OPEN\020\200\001\022\t\n\004HELP\020\201\001\022\013\n\006SELECT" +
            "\020\202\001\022\n\n\005AGAIN\020\203\001\022\t\n\004UNDO\020\204\001\022\b\n\003CUT\020\205\001\022\t" +
            "\n\004COPY\020\206\001\022\n\n\005PASTE\020\207\001\022\t\n\004FIND\020\210\001\022\020\n\013" +
            "VOLUME_MUTE\020\211\001\022\016\n\tVOLUME_UP\020\212\001\022\020\n\013VOLUM" +
            "E_DOWN\020\213\001\022\021\n\014NUMPAD_COMMA\020\214\001\022\f\n\007INTL_RO" +
            "\020\215\001\022\016\n\tKANA_MODE\020\216\001\022\r\n\010INTL_YEN\020\217\001\022\f\n\007" +
            "CONVERT\020\220\001\022\020\n\013NON_CONVERT\020\221\001\022\n\n\005LANG1\020" +
            "\222\001\022\n\n\005LANG2\020\223\001\022\n\n\005LANG3\020\224\001\022\n\n\005LANG4\020\225\001\022" +
            "\n\n\005LANG5\020\226\001\022\n\n\005ABORT\020\227\001\022\n\n\005PROPS\020\230\001\022\026\n\021N" +
            "UMPAD_PAREN_LEFT\020\231\001\022\027\n\022NUMPAD_PAREN_RIG" +
            "HT\020\232\001\022\025\n\020NUMPAD_BACKSPACE\020\233\001\022\030\n\023NUMPAD_M" +
            "EMORY_STORE\020\234\001\022\031\n\024NUMPAD_MEMORY_RECALL" +
            "\020\235\001\022\030\n\023NUMPAD_MEMORY_CLEAR\020\236\001\022\026\n\021NUMPAD_" +
            "MEMORY_ADD\020\237\001\022\033\n\026NUMPAD_MEMORY_SUBTRACT\020" +
            "\240\001\022\027\n\022NUMPAD_SIGN_CHANGE\020\241\001\022\021\n\014NUMPAD_CL" +
            "EAR\020\242\001\022\027\n\022NUMPAD_CLEAR_ENTRY\020\243\001\022\021\n\014CONTR" +
            "OL_LEFT\020\244\001\022\017\n\nSHIFT_LEFT\020\245\001\022\r\n\010ALT_LEFT\020" +
            "\246\001\022\016\n\tMETA_LEFT\020\247\001\022\022\n\rCONTROL_RIGHT\020\250\001\022" +
            "\020\n\013SHIFT_RIGHT\020\251\001\022\016\n\tALT_RIGHT\020\252\001\022\017\n\nMET" +
            "A_RIGHT\020\253\001\022\t\n\004INFO\020\254\001\022\032\n\025CLOSED_CAPTION" +
            "_TOGGLE\020\255\001\022\022\n\rBRIGHTNESS_UP\020\256\001\022\024\n\017BRIGH" +
            "TNESS_DOWN\020\257\001\022\026\n\021BRIGHTNESS_TOGGLE\020\260\001\022\030\n" +
            "\023BRIGHTNESS_MINIMIUM\020\261\001\022\027\n\022BRIGHTNESS_MA" +
            "XIMUM\020\262\001\022\024\n\017BRIGHTNESS_AUTO\020\263\001\022\021\n\014KBD_ILL" +
            "UM_UP\020\264\001\022\023\n\016KBD_ILLUM_DOWN\020\265\001\022\017\n\nMEDIA_L" +
            "AST\020\266\001\022\021\n\014LAUNCH_PHONE\020\267\001\022\022\n\rPROGRAM_GUIDE" +
            "\020\270\001\022\t\n\004EXIT\020\271\001\022\017\n\nCHANNEL_UP\020\272\001\022\021\n\014CHANNE" +
            "L_DOWN\020\273\001\022\017\n\nMEDIA_PLAY\020\274\001\022\020\n\013MEDIA_PAUS" +
            "E\020\275\001\022\021\n\014MEDIA_RECORD\020\276\001\022\027\n\022MEDIA_FAST_F" +
            "ORWARD\020\277\001\022\021\n\014MEDIA_REWIND\020\300\001\022\025\n\020MEDIA_TR" +
            "ACK_NEXT\020\301\001\022\031\n\024MEDIA_TRACK_PREVIOUS\020\302\001\022\017" +
            "\n\nMEDIA_STOP\020\303\001\022\n\n\005EJECT\020\304\001\022\025\n\020MEDIA_PLAY" +
            "_PAUSE\020\305\001\022\030\n\023SPEECH_INPUT_TOGGLE\020\306\001\022\017\n\nB" +
            "ASS_BOOST\020\307\001\022\021\n\014MEDIA_SELECT\020\310\001\022\032\n\025LAUNCH" +
            "_WORD_PROCESSOR\020\311\001\022\027\n\022LAUNCH_SPREADSHEET\020" +
            "\312\001\022\020\n\013LAUNCH_MAIL\020\313\001\022\024\n\017LAUNCH_CONTACTS\020\314\001" +
            "\022\024\n\017LAUNCH_CALENDAR\020\315\001\022\020\n\013LAUNCH_APP2\020\316\001\022" +
            "\020\n\013LAUNCH_APP1\020\317\001\022\034\n\027LAUNCH_INTERNET_BROW" +
            "SER\020\320\001\022\f\n\007LOG_OFF\020\321\001\022\020\n\013LOCK_SCREEN\020\322\001\022\031" +
            "\n\024LAUNCH_CONTROL_PANEL\020\323\001\022\020\n\013SELECT_TASK" +
            "\020\324\001\022\025\n\020LAUNCH_DOCUMENTS\020\325\001\022\020\n\013SPELL_CHECK" +
            "\020\326\001\022\033\n\026LAUNCH_KEYBOARD_LAYOUT\020\327\001\022\030\n\023LAUN" +
            "CH_SCREEN_SAVER\020\330\001\022\025\n\020LAUNCH_ASSISTANT\020\331" +
            "\001\022\031\n\024LAUNCH_AUDIO_BROWSER\020\332\001\022\b\n\003NEW\020\333\001\022\n" +
            "\n\005CLOSE\020\334\001\022\t\n\004SAVE\020\335\001\022\n\n\005PRINT\020\336\001\022\023\n\016BR" +
            "OWSER_SEARCH\020\337\001\022\021\n\014BROWSER_HOME\020\340\001\022\021\n\014BR" +
            "OWSER_BACK\020\341\001\022\024\n\017BROWSER_FORWARD\020\342\001\022\021\n\014B" +
            "ROWSER_STOP\020\343\001\022\024\n\017BROWSER_REFRESH\020\344\001\022\026\n\021" +
            "BROWSER_FAVORITES\020\345\001\022\f\n\007ZOOM_IN\020\346\001\022\r\n\bZO" +
            "OM_OUT\020\347\001\022\020\n\013ZOOM_TOGGLE\020\350\001\022\t\n\004REDO\020\351\001\022\017" +
            "\n\nMAIL_REPLY\020\352\001\022\021\n\fMAIL_FORWARD\020\353\001\022\016\n\tMAI" +
            "L_SEND\020\354\001\022\033\n\026KEYBOARD_LAYOUT_SELECT\020\355\001\022\025" +
            "\n\020SHOW_ALL_WINDOWS\020\356\001\032O\212\343\032$com.teamdev.j" +
            "xbrowser.dom.DomKeyCode\222\343\032#DotNetBrowser." +
            "Dom.Events.DomKeyCodeBh\n&com.teamdev.jxbr" +
            "owser.dom.internal.rpcB\014DomCodeProtoP\001\252\002" +
            "\035DotNetBrowser.Ui.Internal.Rpc\222\344\032\014DomCodeP" +
            "rotob\006proto3"
        };
        // Parses the bytes and cross-links type references against the listed dependencies. This
        // array must match, in order, the imports recorded in the serialized data, or building
        // fails. Calling OptionsProto.getDescriptor here forces OptionsProto to finish its own
        // initialization first.
        descriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
            new Descriptors.FileDescriptor[] {
                OptionsProto.getDescriptor(),
            });
        // Computes the effective feature set for every element of the file and makes it immutable,
        // so later reads from several threads see fixed values instead of resolving features
        // lazily.
        descriptor.resolveAllFeaturesImmutable();
        // The returned value is discarded; the call only guarantees OptionsProto's class has
        // finished initializing before its extension fields are read on the next lines, so those
        // fields are not null.
        OptionsProto.getDescriptor();
        // A fresh registry is built just for the option re-parse below and is not stored anywhere
        // after the static block ends.
        ExtensionRegistry registry = ExtensionRegistry.newInstance();
        // Registering an extension lets a matching option in the descriptor be decoded as a typed
        // value; an option whose extension is not registered stays an unknown field and cannot be
        // read by its extension accessor.
        registry.add(OptionsProto.csharpEnumType);
        // Registration order does not matter, because the registry looks extensions up by
        // containing type and field number.
        registry.add(OptionsProto.csharpOuterClassname);
        // This is the third and last extension added; any further custom option used by the schema
        // would need its own add call here to be readable.
        registry.add(OptionsProto.javaEnumType);
        // Re-parses the options of the file and all of its elements with the registry, so the
        // three extensions above become readable through the descriptor's option accessors. This
        // must come after the descriptor is built, since it updates that same object in place.
        Descriptors.FileDescriptor.internalUpdateFileDescriptor(descriptor, registry);
    }

    /**
     * Returns the one shared instance; the first call triggers class initialization, so a runtime
     * version mismatch or a broken dependency surfaces here as an initialization error.
     */
    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }
}
