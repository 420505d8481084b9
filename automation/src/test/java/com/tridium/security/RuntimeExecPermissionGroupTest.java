package com.tridium.security;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FilePermission;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

import com.tridium.nre.security.policy.ParsingException;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The runtime-exec group as the policy parser makes it from a module's policy entry. */
class RuntimeExecPermissionGroupTest
{
  @AfterEach
  void resetHost()
  {
    System.clearProperty("niagara.hostModel");
  }

  private static RuntimeExecPermissionGroup group(String files) throws ParsingException
  {
    return new RuntimeExecPermissionGroup("myModule:runTools", EnumSet.noneOf(Flags.class), Map.of("files", files));
  }

  @Test
  void grantsExecuteOnTheExpandedFilesOnAWorkstation() throws Exception
  {
    String home = System.getProperty("java.home");
    RuntimeExecPermissionGroup g = group("${java.home}${/}bin${/}java" + File.pathSeparator + " /usr/bin/env ");
    assertEquals(Set.of(new FilePermission(home + File.separator + "bin" + File.separator + "java", "execute"),
      new FilePermission("/usr/bin/env", "execute")), g.getImpliedPermissions());
    assertEquals("RUNTIME_EXECUTION", g.getType());
    assertEquals("myModule", g.getRequestingModuleName());
    assertEquals(g.getImpliedPermissions(), ((RuntimeExecPermissionGroup)g.copy()).getImpliedPermissions());
  }

  @Test
  void grantsNothingOnAnEmbeddedHost() throws Exception
  {
    System.setProperty("niagara.hostModel", "TITAN");
    assertFalse(RuntimeExecPermissionGroup.isRuntimeExecutionPermitted());
    assertTrue(group("/usr/bin/env").getImpliedPermissions().isEmpty());
  }

  @Test
  void unknownPropertyFailsTheParse()
  {
    assertThrows(ParsingException.class, () -> group("${no.such.property}/x"));
  }
}
