package com.teamdev.jxbrowser.mozilla;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Map;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

/**
 * Runs a test's steps behind the chrome containers' licence check (the newest line's, the 1.5
 * line's and the WebBrowser line's chrome), which stays in force: a class loader of the tests defines the module's classes (main and
 * test output) once more, with each chrome container's class initializer minus its call of the
 * check, as the classes run once the check has passed. Everything else (the JDK, JUnit, the served
 * libraries) comes from the tests' own class loader.
 */
public final class BehindTheContainerCheck {

  /** Each chrome container and the check its class initializer calls. */
  private static final Map<String, String> CHECKS = Map.of(
      "com/teamdev/jxbrowser/gecko/xpcom/ChromeContainerWindow",
      "com/teamdev/jxbrowser/gecko/xpcom/ContainerInitializer",
      "com/teamdev/jxbrowser/gecko15/xpcom/ChromeContainerWindow",
      "com/teamdev/jxbrowser/gecko15/xpcom/StaticInitializer",
      "com/teamdev/jxbrowser/impl/awt/AwtWebBrowserChrome",
      "com/teamdev/jxbrowser/impl/awt/AwtPlatform");

  private static ClassLoader loader;

  private BehindTheContainerCheck() {
  }

  /** Runs the static method without parameters of the test class, as loaded behind the check. */
  public static void run(Class<?> test, String method) throws Throwable {
    Method steps = Class.forName(test.getName(), true, loader()).getDeclaredMethod(method);
    steps.setAccessible(true);
    try {
      steps.invoke(null);
    } catch (InvocationTargetException e) {
      throw e.getCause();
    }
  }

  private static synchronized ClassLoader loader() {
    if (loader == null) {
      ClassLoader parent = BehindTheContainerCheck.class.getClassLoader();
      URLClassLoader module = new URLClassLoader(new URL[]{
          location(BehindTheContainerCheck.class), location(MozillaBrowser.class)}, null);
      loader = new ClassLoader(parent) {
        @Override
        protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
          String path = name.replace('.', '/');
          URL bytes = module.findResource(path + ".class");
          if (bytes == null) {
            return super.loadClass(name, resolve);
          }
          synchronized (getClassLoadingLock(name)) {
            Class<?> loaded = findLoadedClass(name);
            if (loaded == null) {
              byte[] code = read(bytes, name);
              if (CHECKS.containsKey(path)) {
                code = withoutCheck(code, CHECKS.get(path));
              }
              loaded = defineClass(name, code, 0, code.length);
            }
            return loaded;
          }
        }
      };
    }
    return loader;
  }

  private static URL location(Class<?> type) {
    return type.getProtectionDomain().getCodeSource().getLocation();
  }

  private static byte[] read(URL url, String name) throws ClassNotFoundException {
    try (InputStream in = url.openStream()) {
      return in.readAllBytes();
    } catch (IOException e) {
      throw new ClassNotFoundException(name, e);
    }
  }

  /** The class with its call of the licence check left out. */
  private static byte[] withoutCheck(byte[] code, String check) {
    ClassReader reader = new ClassReader(code);
    ClassWriter writer = new ClassWriter(reader, 0);
    reader.accept(new ClassVisitor(Opcodes.ASM9, writer) {
      @Override
      public MethodVisitor visitMethod(int access, String name, String descriptor,
          String signature, String[] exceptions) {
        return new MethodVisitor(Opcodes.ASM9,
            super.visitMethod(access, name, descriptor, signature, exceptions)) {
          @Override
          public void visitMethodInsn(int opcode, String owner, String method,
              String methodDescriptor, boolean isInterface) {
            if (!owner.equals(check)) {
              super.visitMethodInsn(opcode, owner, method, methodDescriptor, isInterface);
            } else if (methodDescriptor.endsWith(";")) {
              super.visitInsn(Opcodes.ACONST_NULL); // the checked instance, which the caller drops
            }
          }
        };
      }
    }, 0);
    return writer.toByteArray();
  }
}
