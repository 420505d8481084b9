// Build tool of the browser module (not part of the library): a protoc plug-in, run by the build
// with `java JavaTypePlugin.java` beside protoc's own Java generator. For each message that names
// its public type with the option (java_type) of rpc/options.proto, it adds that type to the
// message's `implements` list, at protoc's insertion point `message_implements:<message>`. For
// each service it writes the client stub `<Service>Stub` (a NewService over a Channel, in the
// shape of 031's BrowserStub), unless a stub of that name already stands in a root.
// Option `roots=<dir>,<dir>...`: only a public type whose source file stands in one of these
// folders is added, so a message whose public type is not written yet still compiles. Option
// `skip=<file>,<file>...`: source files (paths under a root) that the build leaves out.

import com.google.protobuf.DescriptorProtos.DescriptorProto;
import com.google.protobuf.DescriptorProtos.FileDescriptorProto;
import com.google.protobuf.DescriptorProtos.MethodDescriptorProto;
import com.google.protobuf.DescriptorProtos.ServiceDescriptorProto;
import com.google.protobuf.UnknownFieldSet;
import com.google.protobuf.compiler.PluginProtos.CodeGeneratorRequest;
import com.google.protobuf.compiler.PluginProtos.CodeGeneratorResponse;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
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
        Map<String, String> javaNames = new HashMap<>();
        for (FileDescriptorProto file : request.getProtoFileList()) {
            String protoPackage = file.getPackage().isEmpty() ? "" : file.getPackage() + ".";
            String javaPackage = file.getOptions().hasJavaPackage()
                                 ? file.getOptions().getJavaPackage() : file.getPackage();
            for (DescriptorProto message : file.getMessageTypeList()) {
                javaNames(javaNames, "." + protoPackage, javaPackage + ".", message);
            }
        }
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
            for (int index = 0; index < file.getServiceCount(); index++) {
                ServiceDescriptorProto service = file.getService(index);
                String stub = service.getName() + "Stub";
                String stubFile = javaPackage.replace('.', '/') + "/" + stub + ".java";
                if (!exists(roots, Set.of(), javaPackage + "." + stub)) {
                    response.addFileBuilder()
                            .setName(stubFile)
                            .setContent(stub(file, index, javaNames));
                }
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

    private static void javaNames(Map<String, String> names, String protoPrefix, String javaPrefix,
                                  DescriptorProto message) {
        names.put(protoPrefix + message.getName(), javaPrefix + message.getName());
        for (DescriptorProto nested : message.getNestedTypeList()) {
            javaNames(names, protoPrefix + message.getName() + ".",
                      javaPrefix + message.getName() + ".", nested);
        }
    }

    /** The source of the client stub of the service at {@code index} of {@code file}. */
    private static String stub(FileDescriptorProto file, int index, Map<String, String> javaNames) {
        ServiceDescriptorProto service = file.getService(index);
        String stub = service.getName() + "Stub";
        String outer = file.getOptions().getJavaOuterClassname();
        StringBuilder methods = new StringBuilder();
        StringBuilder requests = new StringBuilder();
        StringBuilder responses = new StringBuilder();
        for (int i = 0; i < service.getMethodCount(); i++) {
            MethodDescriptorProto method = service.getMethod(i);
            String request = javaNames.get(method.getInputType());
            String response = javaNames.get(method.getOutputType());
            String name = Character.toLowerCase(method.getName().charAt(0)) + method.getName().substring(1);
            if (method.getClientStreaming() || method.getServerStreaming()) {
                methods.append("\n    public Stream<").append(request).append("> ").append(name)
                       .append("(StreamObserver<").append(response).append("> observer) {\n")
                       .append("        return channel.callMethod(getDescriptorForType().getMethods().get(")
                       .append(i).append("), ").append(response).append(".getDefaultInstance(), observer);\n")
                       .append("    }\n");
            } else {
                methods.append("\n    public void ").append(name).append("(RpcController controller, ")
                       .append(request).append(" request, RpcCallback<").append(response).append("> done) {\n")
                       .append("        channel.callMethod(getDescriptorForType().getMethods().get(").append(i)
                       .append("), controller, request, ").append(response).append(".getDefaultInstance(),\n")
                       .append("                           RpcUtil.generalizeCallback(done, ").append(response)
                       .append(".class, ").append(response).append(".getDefaultInstance()));\n")
                       .append("    }\n");
            }
            requests.append("            case ").append(i).append(":\n                return ")
                    .append(request).append(".getDefaultInstance();\n");
            responses.append("            case ").append(i).append(":\n                return ")
                     .append(response).append(".getDefaultInstance();\n");
        }
        String javaPackage = file.getOptions().getJavaPackage();
        return "// Generated by the build's protoc plug-in from " + file.getName() + ": do not edit.\n"
               + "package " + javaPackage + ";\n\n"
               + "import com.google.protobuf.Descriptors;\n"
               + "import com.google.protobuf.Message;\n"
               + "import com.google.protobuf.RpcCallback;\n"
               + "import com.google.protobuf.RpcController;\n"
               + "import com.google.protobuf.RpcUtil;\n"
               + "import com.teamdev.jxbrowser.internal.rpc.Channel;\n"
               + "import com.teamdev.jxbrowser.internal.rpc.NewService;\n"
               + "import com.teamdev.jxbrowser.internal.rpc.stream.Stream;\n"
               + "import com.teamdev.jxbrowser.internal.rpc.stream.StreamObserver;\n\n"
               + "/**\n * Client-side stub of the service " + service.getName() + " of " + outer
               + ": each method calls the service's method of the same index.\n */\n"
               + "public final class " + stub + " implements NewService {\n\n"
               + "    private final Channel channel;\n\n"
               + "    public " + stub + "(Channel channel) {\n        this.channel = channel;\n    }\n"
               + methods
               + "\n    @Override\n    public Descriptors.ServiceDescriptor getDescriptorForType() {\n"
               + "        return " + outer + ".getDescriptor().getServices().get(" + index + ");\n    }\n"
               + "\n    @Override\n    public Message getRequestPrototype(Descriptors.MethodDescriptor method) {\n"
               + "        switch (method.getIndex()) {\n" + requests
               + "            default:\n                throw new AssertionError(\"Can't get here.\");\n        }\n    }\n"
               + "\n    @Override\n    public Message getResponsePrototype(Descriptors.MethodDescriptor method) {\n"
               + "        switch (method.getIndex()) {\n" + responses
               + "            default:\n                throw new AssertionError(\"Can't get here.\");\n        }\n    }\n"
               + "}\n";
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
