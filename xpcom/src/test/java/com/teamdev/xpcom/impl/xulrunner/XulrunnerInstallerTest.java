package com.teamdev.xpcom.impl.xulrunner;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.teamdev.xpcom.Xpcom;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.Permission;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Unpacking the bundled runtime under Web Start (the engine start runs this before the engine
 * loads, behind Xpcom.isJVMValid): the archive for this system, a resource beside the classes,
 * is unpacked into the Web Start temporary folder, and GRE_HOME points at it; an unchanged
 * archive is not unpacked again, a changed one replaces the old tree.
 */
class XulrunnerInstallerTest {

  private Path resource;

  @AfterEach
  void clean() throws IOException {
    System.clearProperty("javaws.jxbrowser.com.teamdev.www");
    System.clearProperty("deployment.user.tmp");
    System.clearProperty("GRE_HOME");
    if (resource != null) {
      Files.deleteIfExists(resource);
    }
  }

  @Test
  void unpacksTheArchiveOnceAndAgainWhenItChanges(@TempDir Path tmp) throws Exception {
    assertTrue(Xpcom.isLinux(), "the archive name below is the Linux one");
    resource = Path.of(XulrunnerInstallerTest.class.getResource("/").toURI()).resolve("xulrunner-linux-i686.zip");
    archive(resource, "xulrunner/xulrunner-bin", "first");
    System.setProperty("javaws.jxbrowser.com.teamdev.www", "true");
    System.setProperty("deployment.user.tmp", tmp.toString());

    XulrunnerInstaller.install();
    Path gre = tmp.resolve("JxBrowser").resolve("xulrunner");
    assertEquals(gre.toString(), System.getProperty("GRE_HOME"));
    assertEquals("first", Files.readString(gre.resolve("xulrunner-bin")));

    Files.writeString(gre.resolve("left-over"), "kept");
    XulrunnerInstaller.install();
    assertTrue(Files.exists(gre.resolve("left-over")));

    archive(resource, "xulrunner/xulrunner-bin", "second");
    XulrunnerInstaller.install();
    assertEquals("second", Files.readString(gre.resolve("xulrunner-bin")));
    assertFalse(Files.exists(gre.resolve("left-over")));
  }

  @Test
  void leavesTheSecurityManagerInPlace(@TempDir Path tmp) throws Exception {
    resource = Path.of(XulrunnerInstallerTest.class.getResource("/").toURI()).resolve("xulrunner-linux-i686.zip");
    archive(resource, "xulrunner/xulrunner-bin", "first");
    System.setProperty("javaws.jxbrowser.com.teamdev.www", "true");
    System.setProperty("deployment.user.tmp", tmp.toString());
    SecurityManager manager = new SecurityManager() {
      @Override
      public void checkPermission(Permission perm) {
      }
    };
    System.setSecurityManager(manager);
    try {
      XulrunnerInstaller.install();
      assertSame(manager, System.getSecurityManager());
      com.teamdev.xpcom.impl.install.XulrunnerInstaller.install();
      assertSame(manager, System.getSecurityManager());
    }
    finally {
      System.setSecurityManager(null);
    }
  }

  private static void archive(Path zip, String name, String content) throws IOException {
    try (OutputStream out = Files.newOutputStream(zip); ZipOutputStream zipOut = new ZipOutputStream(out)) {
      zipOut.putNextEntry(new ZipEntry(name));
      zipOut.write(content.getBytes(StandardCharsets.UTF_8));
      zipOut.closeEntry();
    }
  }
}
