package com.tridium.cloudLink.fieldeditors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.tridium.file.types.bog.BBogSpace;

import javax.baja.security.BPassword;
import javax.baja.space.BSpace;
import javax.baja.sys.BasicContext;

import org.junit.jupiter.api.Test;

/**
 * The password field editor as the editor loads a password into it and saves it back.
 */
class CloudLinkConfirmPasswordFETest
{
  @Test
  void stationPasswordIsLoadedFromItsValueAndBogPasswordAsItIs()
  {
    BPassword secret = BPassword.make("s3cret!");

    BCloudLinkConfirmPasswordFE station = new BCloudLinkConfirmPasswordFE();
    station.setCurrentValueSpace(new BSpace() {});
    station.loadValue(secret, new BasicContext());
    assertNotSame(secret, station.getLoadedValue());
    assertEquals("s3cret!", station.getPasswordText());
    assertEquals("s3cret!", station.getConfirmText());
    assertEquals(secret, station.saveValue(null));

    BCloudLinkConfirmPasswordFE bog = new BCloudLinkConfirmPasswordFE();
    bog.setCurrentValueSpace(new BBogSpace());
    bog.loadValue(secret, new BasicContext());
    assertSame(secret, bog.getLoadedValue());
  }
}
