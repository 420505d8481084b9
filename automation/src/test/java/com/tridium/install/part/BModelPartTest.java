package com.tridium.install.part;

import static org.junit.jupiter.api.Assertions.*;

import com.tridium.install.BDependency;
import com.tridium.install.BVersion;

import javax.baja.xml.XElem;

import org.junit.jupiter.api.Test;

/** The installer's model part: made from a "model" element, checked against dependencies. */
class BModelPartTest
{
  @Test
  void makeReadsModelElementsAndMeetsByTypeAndName()
  {
    XElem elem = new XElem("model").addAttr("name", "TITAN").addAttr("desc", "controller").addAttr("vendorVersion", "1.2");
    BModelPart part = (BModelPart)BModelPart.make(elem);
    assertEquals("TITAN", part.getPartName());
    assertEquals("controller", part.getDescription());
    assertEquals("Model Part: TITAN 1.2", part.toString(null));
    // the version is not checked unless the installer asks for it
    assertTrue(part.meets(new BDependency(BModelPart.TYPE, "titan", new BVersion("", "9"))));
    assertTrue(part.meets(new BDependency(BGenericPart.TYPE, "TITAN", BVersion.makeZero())));
    assertFalse(part.meets(new BDependency(BModelPart.TYPE, "OTHER", BVersion.makeZero())));
    assertFalse(BModelPart.makeNull().meets(new BDependency(BModelPart.TYPE, "", BVersion.makeZero())));
  }

  @Test
  void makeIgnoresOtherElements()
  {
    assertNull(BModelPart.make(null));
    assertNull(BModelPart.make(new XElem("module").addAttr("name", "TITAN")));
  }
}
