package com.teamdev.jxbrowser.ui.event.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3;
import com.teamdev.jxbrowser.deps.io.spine.option.OptionsProto;
import com.teamdev.jxbrowser.ui.KeyCodeProto;
import com.teamdev.jxbrowser.ui.MouseButtonProto;
import com.teamdev.jxbrowser.ui.ScrollTypeProto;
import com.teamdev.jxbrowser.ui.internal.rpc.GeometryProto;
import com.teamdev.protobuf.option.CSharpOptionsProto;

public final class UiEventsProto {

    static final Descriptors.Descriptor internal_static_teamdev_browsercore_ui_KeyPressed_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_teamdev_browsercore_ui_KeyPressed_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_teamdev_browsercore_ui_KeyModifiers_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_teamdev_browsercore_ui_KeyModifiers_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_teamdev_browsercore_ui_KeyReleased_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_teamdev_browsercore_ui_KeyReleased_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_teamdev_browsercore_ui_KeyTyped_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_teamdev_browsercore_ui_KeyTyped_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_teamdev_browsercore_ui_MousePressed_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_teamdev_browsercore_ui_MousePressed_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_teamdev_browsercore_ui_MouseReleased_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_teamdev_browsercore_ui_MouseReleased_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_teamdev_browsercore_ui_MouseMoved_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_teamdev_browsercore_ui_MouseMoved_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_teamdev_browsercore_ui_MouseEntered_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_teamdev_browsercore_ui_MouseEntered_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_teamdev_browsercore_ui_MouseExited_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_teamdev_browsercore_ui_MouseExited_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_teamdev_browsercore_ui_MouseDragged_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_teamdev_browsercore_ui_MouseDragged_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_teamdev_browsercore_ui_MouseWheel_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_teamdev_browsercore_ui_MouseWheel_fieldAccessorTable;
    private static Descriptors.FileDescriptor descriptor;

    static {
        String[] descriptorData = {"\n%teamdev/browsercore/ui/ui_event.proto\u0012\u0016teamdev.browsercore.ui\u001a\"teamdev/proto/csharp_options.proto\u001a\u001bteamdev/proto/options.proto\u001a%teamdev/browsercore/ui/key_code.proto\u001a)teamdev/browsercore/ui/mouse_button.proto\u001a(teamdev/browsercore/ui/scroll_type.proto\u001a%teamdev/browsercore/ui/geometry.proto\"\u00bf\u0001\n\nKeyPressed\u00121\n\bkey_code\u0018\u0001 \u0001(\u000e2\u001f.teamdev.browsercore.ui.KeyCode\u0012;\n\rkey_modifiers\u0018\u0002 \u0001(\u000b2$.teamdev.browsercore.ui.KeyModifiers\u0012\u0010\n\bkey_char\u0018\u0003 \u0001(\t:/\u00da\u008b$+\u0012)com.teamdev.jxbrowser.ui.event.KeyPressed\"\u00a2\u0001\n\fKeyModifiers\u0012\u0010\n\balt_down\u0018\u0001 \u0001(\b\u0012\u0016\n\u000ealt_graph_down\u0018\u0002 \u0001(\b\u0012\u0012\n\nshift_down\u0018\u0003 \u0001(\b\u0012\u0014\n\fcontrol_down\u0018\u0004 \u0001(\b\u0012\u0011\n\tmeta_down\u0018\u0005 \u0001(\b:+\u00da\u008b$'\u0012%com.teamdev.jxbrowser.ui.KeyModifiers\"\u00af\u0001\n\u000bKeyReleased\u00121\n\bkey_code\u0018\u0001 \u0001(\u000e2\u001f.teamdev.browsercore.ui.KeyCode\u0012;\n\rkey_modifiers\u0018\u0002 \u0001(\u000b2$.teamdev.browsercore.ui.KeyModifiers:0\u00da\u008b$,\u0012*com.teamdev.jxbrowser.ui.event.KeyReleased\"\u00bb\u0001\n\bKeyTyped\u00121\n\bkey_code\u0018\u0001 \u0001(\u000e2\u001f.teamdev.browsercore.ui.KeyCode\u0012;\n\rkey_modifiers\u0018\u0002 \u0001(\u000b2$.teamdev.browsercore.ui.KeyModifiers\u0012\u0010\n\bkey_char\u0018\u0003 \u0001(\t:-\u00da\u008b$)\u0012'com.teamdev.jxbrowser.ui.event.KeyTyped\"\u00b0\u0002\n\fMousePressed\u00123\n\u0006button\u0018\u0001 \u0001(\u000e2#.teamdev.browsercore.ui.MouseButton\u00127\n\tmodifiers\u0018\u0002 \u0001(\u000b2$.teamdev.browsercore.ui.KeyModifiers\u0012/\n\blocation\u0018\u0003 \u0001(\u000b2\u001d.teamdev.browsercore.ui.Point\u00129\n\u0012location_on_screen\u0018\u0004 \u0001(\u000b2\u001d.teamdev.browsercore.ui.Point\u0012\u0013\n\u000bclick_count\u0018\u0005 \u0001(\u0005:1\u00da\u008b$-\u0012+com.teamdev.jxbrowser.ui.event.MousePressed\"\u00b2\u0002\n\rMouseReleased\u00123\n\u0006button\u0018\u0001 \u0001(\u000e2#.teamdev.browsercore.ui.MouseButton\u00127\n\tmodifiers\u0018\u0002 \u0001(\u000b2$.teamdev.browsercore.ui.KeyModifiers\u0012/\n\blocation\u0018\u0003 \u0001(\u000b2\u001d.teamdev.browsercore.ui.Point\u00129\n\u0012location_on_screen\u0018\u0004 \u0001(\u000b2\u001d.teamdev.browsercore.ui.Point\u0012\u0013\n\u000bclick_count\u0018\u0005 \u0001(\u0005:2\u00da\u008b$.\u0012,com.teamdev.jxbrowser.ui.event.MouseReleased\"\u00a9\u0001\n\nMouseMoved\u0012/\n\blocation\u0018\u0001 \u0001(\u000b2\u001d.teamdev.browsercore.ui.Point\u00129\n\u0012location_on_screen\u0018\u0002 \u0001(\u000b2\u001d.teamdev.browsercore.ui.Point:/\u00da\u008b$+\u0012)com.teamdev.jxbrowser.ui.event.MouseMoved\"\u00ad\u0001\n\fMouseEntered\u0012/\n\blocation\u0018\u0001 \u0001(\u000b2\u001d.teamdev.browsercore.ui.Point\u00129\n\u0012location_on_screen\u0018\u0002 \u0001(\u000b2\u001d.teamdev.browsercore.ui.Point:1\u00da\u008b$-\u0012+com.teamdev.jxbrowser.ui.event.MouseEntered\"\u00ab\u0001\n\u000bMouseExited\u0012/\n\blocation\u0018\u0001 \u0001(\u000b2\u001d.teamdev.browsercore.ui.Point\u00129\n\u0012location_on_screen\u0018\u0002 \u0001(\u000b2\u001d.teamdev.browsercore.ui.Point:0\u00da\u008b$,\u0012*com.teamdev.jxbrowser.ui.event.MouseExited\"\u009b\u0002\n\fMouseDragged\u00123\n\u0006button\u0018\u0001 \u0001(\u000e2#.teamdev.browsercore.ui.MouseButton\u00127\n\tmodifiers\u0018\u0002 \u0001(\u000b2$.teamdev.browsercore.ui.KeyModifiers\u0012/\n\blocation\u0018\u0003 \u0001(\u000b2\u001d.teamdev.browsercore.ui.Point\u00129\n\u0012location_on_screen\u0018\u0004 \u0001(\u000b2\u001d.teamdev.browsercore.ui.Point:1\u00da\u008b$-\u0012+com.teamdev.jxbrowser.ui.event.MouseDragged\"\u00f2\u0002\n\nMouseWheel\u00127\n\u000bscroll_type\u0018\u0001 \u0001(\u000e2\".teamdev.browsercore.ui.ScrollType\u0012/\n\blocation\u0018\u0002 \u0001(\u000b2\u001d.teamdev.browsercore.ui.Point\u00129\n\u0012location_on_screen\u0018\u0003 \u0001(\u000b2\u001d.teamdev.browsercore.ui.Point\u0012\u0017\n\u000funits_to_scroll\u0018\u0004 \u0001(\u0005\u0012\u0019\n\u0011horizontal_scroll\u0018\u0005 \u0001(\b\u0012!\n\u0019scrollbar_pixels_per_line\u0018\u0006 \u0001(\u0005\u00127\n\tmodifiers\u0018\u0007 \u0001(\u000b2$.teamdev.browsercore.ui.KeyModifiers:/\u00da\u008b$+\u0012)com.teamdev.jxbrowser.ui.event.MouseWheelBq\n+com.teamdev.jxbrowser.ui.event.internal.rpcB\rUiEventsProtoP\u0001\u00aa\u0002\u001dDotNetBrowser.Ui.Internal.Rpc\u00ca\u00cf$\u000f\n\rUiEventsProtob\u0006proto3"};
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                descriptor = root;
                return null;
            }
        };
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
                new Descriptors.FileDescriptor[]{CSharpOptionsProto.getDescriptor(), OptionsProto.getDescriptor(), KeyCodeProto.getDescriptor(), MouseButtonProto.getDescriptor(), ScrollTypeProto.getDescriptor(), GeometryProto.getDescriptor()}, assigner);
        internal_static_teamdev_browsercore_ui_KeyPressed_descriptor =
                getDescriptor().getMessageTypes().get(0);
        internal_static_teamdev_browsercore_ui_KeyPressed_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(
                internal_static_teamdev_browsercore_ui_KeyPressed_descriptor,
                new String[]{"KeyCode", "KeyModifiers", "KeyChar",});
        internal_static_teamdev_browsercore_ui_KeyModifiers_descriptor =
                getDescriptor().getMessageTypes().get(1);
        internal_static_teamdev_browsercore_ui_KeyModifiers_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(
                internal_static_teamdev_browsercore_ui_KeyModifiers_descriptor,
                new String[]{"AltDown", "AltGraphDown", "ShiftDown", "ControlDown", "MetaDown",});
        internal_static_teamdev_browsercore_ui_KeyReleased_descriptor =
                getDescriptor().getMessageTypes().get(2);
        internal_static_teamdev_browsercore_ui_KeyReleased_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(
                internal_static_teamdev_browsercore_ui_KeyReleased_descriptor,
                new String[]{"KeyCode", "KeyModifiers",});
        internal_static_teamdev_browsercore_ui_KeyTyped_descriptor =
                getDescriptor().getMessageTypes().get(3);
        internal_static_teamdev_browsercore_ui_KeyTyped_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(
                internal_static_teamdev_browsercore_ui_KeyTyped_descriptor,
                new String[]{"KeyCode", "KeyModifiers", "KeyChar",});
        internal_static_teamdev_browsercore_ui_MousePressed_descriptor =
                getDescriptor().getMessageTypes().get(4);
        internal_static_teamdev_browsercore_ui_MousePressed_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(
                internal_static_teamdev_browsercore_ui_MousePressed_descriptor,
                new String[]{"Button", "Modifiers", "Location", "LocationOnScreen", "ClickCount",});
        internal_static_teamdev_browsercore_ui_MouseReleased_descriptor =
                getDescriptor().getMessageTypes().get(5);
        internal_static_teamdev_browsercore_ui_MouseReleased_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(
                internal_static_teamdev_browsercore_ui_MouseReleased_descriptor,
                new String[]{"Button", "Modifiers", "Location", "LocationOnScreen", "ClickCount",});
        internal_static_teamdev_browsercore_ui_MouseMoved_descriptor =
                getDescriptor().getMessageTypes().get(6);
        internal_static_teamdev_browsercore_ui_MouseMoved_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(
                internal_static_teamdev_browsercore_ui_MouseMoved_descriptor,
                new String[]{"Location", "LocationOnScreen",});
        internal_static_teamdev_browsercore_ui_MouseEntered_descriptor =
                getDescriptor().getMessageTypes().get(7);
        internal_static_teamdev_browsercore_ui_MouseEntered_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(
                internal_static_teamdev_browsercore_ui_MouseEntered_descriptor,
                new String[]{"Location", "LocationOnScreen",});
        internal_static_teamdev_browsercore_ui_MouseExited_descriptor =
                getDescriptor().getMessageTypes().get(8);
        internal_static_teamdev_browsercore_ui_MouseExited_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(
                internal_static_teamdev_browsercore_ui_MouseExited_descriptor,
                new String[]{"Location", "LocationOnScreen",});
        internal_static_teamdev_browsercore_ui_MouseDragged_descriptor =
                getDescriptor().getMessageTypes().get(9);
        internal_static_teamdev_browsercore_ui_MouseDragged_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(
                internal_static_teamdev_browsercore_ui_MouseDragged_descriptor,
                new String[]{"Button", "Modifiers", "Location", "LocationOnScreen",});
        internal_static_teamdev_browsercore_ui_MouseWheel_descriptor =
                getDescriptor().getMessageTypes().get(10);
        internal_static_teamdev_browsercore_ui_MouseWheel_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(
                internal_static_teamdev_browsercore_ui_MouseWheel_descriptor,
                new String[]{"ScrollType", "Location", "LocationOnScreen", "UnitsToScroll", "HorizontalScroll", "ScrollbarPixelsPerLine", "Modifiers",});
        ExtensionRegistry registry = ExtensionRegistry.newInstance();
        registry.add(CSharpOptionsProto.csharpFileOptions);
        registry.add(OptionsProto.is);
        Descriptors.FileDescriptor.internalUpdateFileDescriptor(descriptor, registry);
        CSharpOptionsProto.getDescriptor();
        OptionsProto.getDescriptor();
        KeyCodeProto.getDescriptor();
        MouseButtonProto.getDescriptor();
        ScrollTypeProto.getDescriptor();
        GeometryProto.getDescriptor();
    }

    private UiEventsProto() {
    }

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    public static void registerAllExtensions(ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite) registry);
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }
}
