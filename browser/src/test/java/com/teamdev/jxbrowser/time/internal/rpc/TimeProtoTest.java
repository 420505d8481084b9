package com.teamdev.jxbrowser.time.internal.rpc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor;
import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FieldDescriptor;
import com.teamdev.jxbrowser.internal.rpc.OptionsProto;
import java.util.List;
import org.junit.jupiter.api.Test;

class TimeProtoTest {

    @Test
    void descriptorInitialisesOnTheRelocatedRuntimeWithItsCustomOptions() {
        assertEquals("rpc/time/timestamp.proto", TimeProto.getDescriptor().getName());
        Descriptor timestamp = TimeProto.getDescriptor().findMessageTypeByName("Timestamp");
        assertEquals(List.of("microseconds"),
                timestamp.getFields().stream().map(FieldDescriptor::getName).toList());
        assertEquals("com.teamdev.jxbrowser.time.Timestamp",
                timestamp.getOptions().getExtension(OptionsProto.javaType));
    }
}
