package com.tridium.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import javax.baja.file.BLocalFile;
import javax.baja.file.FilePath;
import javax.baja.naming.OrdTarget;
import javax.baja.naming.UnresolvedException;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Module-dev mode: requested, but held off by the licence; then what runs behind the check. */
class ModuleDevTest
{
  static
  {
    System.setProperty("niagara.module.dev.wb", "true");
  }

  @TempDir
  Path dir;

  @Test
  void requestedModeStaysOffWithoutTheDeveloperLicence()
  {
    assertFalse(new ModuleDev().isEnabled());
  }

  @Test
  void localFilesResolveOnlyWithTheirExactCase() throws Exception
  {
    Path file = Files.writeString(dir.resolve("View.js"), "x");
    ModuleDev dev = new ModuleDev(new Properties());
    OrdTarget target = dev.resolveLocalFile(new FilePath(file.toString()));
    assertEquals(file.toFile(), ((BLocalFile)target.get()).getLocalFile());
    assertNull(dev.resolveLocalFile(new FilePath(dir.resolve("missing.js").toString())));
    assertTrue(ModuleDev.matchesExactFileCase(new FilePath(file.toString())));
    assertFalse(ModuleDev.matchesExactFileCase(new FilePath(dir.resolve("view.js").toString())));
  }

  @Test
  void moduleEntriesNeedTheSourceListsTheLicenceWouldSetUp()
  {
    Properties props = new Properties();
    props.setProperty("myModule", dir.toString());
    ModuleDev dev = new ModuleDev(props);
    assertTrue(dev.makeModuleDevOrdTarget(new FilePath("//otherModule/rc/a.js")).isEmpty());
    assertThrows(UnresolvedException.class, () -> dev.makeModuleDevOrdTarget(new FilePath("//myModuleTest/rc/a.js")));
  }
}
