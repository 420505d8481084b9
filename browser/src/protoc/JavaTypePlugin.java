// Build tool of the browser module (not part of the library): a protoc plug-in, run by the build
// with `java JavaTypePlugin.java` beside protoc's own Java generator. For each message that names
// its public type with the option (java_type) of rpc/options.proto, it adds that type to the
// message's `implements` list, at protoc's insertion point `message_implements:<message>`.
// Option `roots=<dir>,<dir>...`: only a public type whose source file stands in one of these
// folders is added, so a message whose public type is not written yet still compiles. Option
// `skip=<file>,<file>...`: source files (paths under a root) that the build leaves out.

import com.google.protobuf.DescriptorProtos.DescriptorProto;
import com.google.protobuf.DescriptorProtos.FileDescriptorProto;
import com.google.protobuf.UnknownFieldSet;
import com.google.protobuf.compiler.PluginProtos.CodeGeneratorRequest;
import com.google.protobuf.compiler.PluginProtos.CodeGeneratorResponse;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class JavaTypePlugin {

    /** The field number of the option (java_type) in rpc/options.proto. */
    private static final int JAVA_TYPE = 54830;

    public static void main(String[] args) throws IOException {
        CodeGeneratorRequest request = CodeGeneratorRequest.parseFrom(System.in);
        List<Path> roots = new ArrayList<>();
        Set<String> skipped = new HashSet<>();
        for (String option : request.getParameter().split(";")) {
            if (option.startsWith("roots=")) {
                for (String root : option.substring("roots=".length()).split(",")) {
                    roots.add(Path.of(root));
                }
            }
            if (option.startsWith("skip=")) {
                for (String file : option.substring("skip=".length()).split(",")) {
                    skipped.add(file.trim());
                }
            }
        }
        CodeGeneratorResponse.Builder response = CodeGeneratorResponse.newBuilder();
        for (FileDescriptorProto file : request.getProtoFileList()) {
            if (!request.getFileToGenerateList().contains(file.getName())) {
                continue;
            }
            String javaPackage = file.getOptions().getJavaPackage();
            String protoPackage = file.getPackage().isEmpty() ? "" : file.getPackage() + ".";
            for (DescriptorProto message : file.getMessageTypeList()) {
                String classFile = javaPackage.replace('.', '/') + "/" + message.getName() + ".java";
                add(response, roots, skipped, classFile, protoPackage, message);
            }
        }
        response.setSupportedFeatures(CodeGeneratorResponse.Feature.FEATURE_PROTO3_OPTIONAL_VALUE);
        response.build().writeTo(System.out);
    }

    private static void add(CodeGeneratorResponse.Builder response, List<Path> roots,
                            Set<String> skipped, String classFile, String prefix,
                            DescriptorProto message) {
        String fullName = prefix + message.getName();
        String javaType = javaType(message.getOptions().getUnknownFields());
        if (javaType != null && exists(roots, skipped, javaType)) {
            response.addFileBuilder()
                    .setName(classFile)
                    .setInsertionPoint("message_implements:" + fullName)
                    .setContent(javaType + ",");
        }
        for (DescriptorProto nested : message.getNestedTypeList()) {
            add(response, roots, skipped, classFile, fullName + ".", nested);
        }
    }

    private static String javaType(UnknownFieldSet options) {
        UnknownFieldSet.Field field = options.getField(JAVA_TYPE);
        if (field.getLengthDelimitedList().isEmpty()) {
            return null;
        }
        return field.getLengthDelimitedList().get(0).toStringUtf8();
    }

    /** Whether the source file of the type, or of the type that encloses it, is in a root. */
    private static boolean exists(List<Path> roots, Set<String> skipped, String javaType) {
        String name = javaType;
        while (true) {
            String file = name.replace('.', '/') + ".java";
            for (Path root : roots) {
                if (Files.isRegularFile(root.resolve(file))) {
                    return !skipped.contains(file);
                }
            }
            int dot = name.lastIndexOf('.');
            if (dot < 0 || !Character.isUpperCase(name.charAt(dot + 1))) {
                return false;
            }
            name = name.substring(0, dot);
        }
    }
}
