package com.teamdev.jxbrowser.internal.rpc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor;
import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FieldDescriptor;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage;
import com.teamdev.jxbrowser.deps.com.google.protobuf.Message;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;
import org.junit.jupiter.api.Test;

/**
 * The messages that protoc generates from src/main/proto against the descriptor classes of the
 * main line: each must find its own type in its descriptor class, read every field through the
 * descriptor's accessor table, and implement the public type its (java_type) option names.
 */
class GeneratedMessagesTest {

    @Test
    void everyMessageMatchesItsDescriptorAndImplementsItsPublicType() throws Exception {
        Path classes = Path.of(OptionsProto.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        List<String> faults = new ArrayList<>();
        int messages = 0;
        try (Stream<Path> files = Files.walk(classes)) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                String name = classes.relativize(file).toString().replace('/', '.').replaceAll("\\.class$", "");
                Class<?> type = Class.forName(name, false, getClass().getClassLoader());
                if (type.getSuperclass() != GeneratedMessage.class) {
                    continue;
                }
                messages++;
                Message message = (Message) type.getMethod("getDefaultInstance").invoke(null);
                Descriptor descriptor = message.getDescriptorForType();
                if (!descriptor.getName().equals(type.getSimpleName())) {
                    faults.add(name + " has the descriptor of " + descriptor.getFullName());
                    continue;
                }
                Message.Builder builder = message.toBuilder();
                for (FieldDescriptor field : descriptor.getFields()) {
                    builder.getField(field);
                }
                String javaType = descriptor.getOptions().getExtension(OptionsProto.javaType);
                if (!javaType.isEmpty()) {
                    Class<?> publicType = publicType(javaType);
                    if (publicType != null && !publicType.isAssignableFrom(type)) {
                        faults.add(name + " does not implement " + javaType);
                    }
                }
            }
        }
        assertTrue(messages > 300, "messages found: " + messages);
        assertEquals(List.of(), faults);
    }

    /** The public type, if the module holds it; a nested type is named with dots. */
    private Class<?> publicType(String javaType) {
        String name = javaType;
        while (true) {
            try {
                return Class.forName(name, false, getClass().getClassLoader());
            } catch (ClassNotFoundException e) {
                int dot = name.lastIndexOf('.');
                if (dot < 0 || !Character.isUpperCase(name.charAt(name.lastIndexOf('.', dot - 1) + 1))) {
                    return null;
                }
                name = name.substring(0, dot) + '$' + name.substring(dot + 1);
            }
        }
    }
}
