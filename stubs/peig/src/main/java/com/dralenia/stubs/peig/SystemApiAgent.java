/*
 * Part of the stand-in for the native library "aducidsystemapi" (see SystemApi): a Java agent
 * that, as the classes of com.dralenia.connection.jni load, gives each native method a body that
 * calls the SystemApi function of the same name and signature, and has their static
 * System.loadLibrary call SystemApi.loadLibrary instead. The classes' files are not changed.
 * Use: java -javaagent:<jar with this class, Premain-Class set to it> ...
 */
package com.dralenia.stubs.peig;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.security.ProtectionDomain;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;

public final class SystemApiAgent implements ClassFileTransformer {

    static final String JNI_PACKAGE = "com/dralenia/connection/jni/";
    static final String API = "com/dralenia/stubs/peig/SystemApi";

    public static void premain(String args, Instrumentation inst) {
        inst.addTransformer(new SystemApiAgent());
    }

    @Override
    public byte[] transform(ClassLoader loader, String className, Class<?> redefined,
                            ProtectionDomain domain, byte[] classfile) {
        if (className == null || !className.startsWith(JNI_PACKAGE)) {
            return null;
        }
        ClassReader reader = new ClassReader(classfile);
        ClassWriter writer = new ClassWriter(reader, ClassWriter.COMPUTE_MAXS);
        reader.accept(new ClassVisitor(Opcodes.ASM9, writer) {
            @Override
            public MethodVisitor visitMethod(int access, String name, String descriptor, String signature, String[] exceptions) {
                if ((access & Opcodes.ACC_NATIVE) != 0) {
                    MethodVisitor mv = super.visitMethod(access & ~Opcodes.ACC_NATIVE, name, descriptor, signature, exceptions);
                    writeCall(mv, (access & Opcodes.ACC_STATIC) != 0, name, descriptor);
                    return null;
                }
                MethodVisitor mv = super.visitMethod(access, name, descriptor, signature, exceptions);
                return new MethodVisitor(Opcodes.ASM9, mv) {
                    @Override
                    public void visitMethodInsn(int opcode, String owner, String n, String d, boolean itf) {
                        if (opcode == Opcodes.INVOKESTATIC && owner.equals("java/lang/System") && n.equals("loadLibrary")) {
                            owner = API;
                        }
                        super.visitMethodInsn(opcode, owner, n, d, itf);
                    }
                };
            }
        }, 0);
        return writer.toByteArray();
    }

    /**
     * The body: pass the arguments on to the static SystemApi method and return its result.
     */
    private static void writeCall(MethodVisitor mv, boolean isStatic, String name, String descriptor) {
        mv.visitCode();
        int slot = isStatic ? 0 : 1;
        for (Type t : Type.getArgumentTypes(descriptor)) {
            mv.visitVarInsn(t.getOpcode(Opcodes.ILOAD), slot);
            slot += t.getSize();
        }
        mv.visitMethodInsn(Opcodes.INVOKESTATIC, API, name, descriptor, false);
        mv.visitInsn(Type.getReturnType(descriptor).getOpcode(Opcodes.IRETURN));
        mv.visitMaxs(0, 0);
        mv.visitEnd();
    }
}
