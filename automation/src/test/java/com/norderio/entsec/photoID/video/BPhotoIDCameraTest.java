package com.norderio.entsec.photoID.video;

import static org.junit.jupiter.api.Assertions.*;

import com.norderio.accessDriver.BReaderProperty;
import com.norderio.entsec.access.orion.BAccReaderRec;
import com.norderio.entsec.access.orion.BBadge;
import com.norderio.entsec.access.orion.BPerson;
import com.norderio.entsec.photoID.BPhotoIDNetwork;
import com.norderio.entsec.photoID.orion.BPersonPortrait;
import com.tridium.orion.BRef;
import com.tridium.sys.Nre;

import javax.baja.naming.BOrd;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BStation;
import javax.baja.util.BFormat;
import javax.baja.util.BUuid;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The PhotoID camera in a running station, watching a reader of the same station. */
class BPhotoIDCameraTest
{
  private final BUuid readerId = BUuid.make();
  private final BUuid personId = BUuid.make();
  private BPhotoIDNetwork network;
  private BReaderProperty reader;
  private BPhotoIDCamera camera;

  @BeforeEach
  void startStation() throws Exception
  {
    BStation station = new BStation("site");
    network = new BPhotoIDNetwork();
    network.setPhotoIDFormat(BFormat.make("%lastPersonName% at %lastBadgeActivity%"));
    station.add("PhotoIDNetwork", network);
    BComponent door = new BComponent();
    reader = new BReaderProperty();
    door.add("reader1", reader);
    station.add("door", door);

    BAccReaderRec rec = new BAccReaderRec();
    rec.setId(readerId);
    rec.setStationName("site");
    rec.setMappedOrd(BOrd.make("station:|slot:/door/reader1"));
    BPerson person = new BPerson();
    person.setId(personId);
    person.setFirstName("Ada");
    person.setLastName("Lovelace");
    BPersonPortrait portrait = new BPersonPortrait();
    portrait.setId(BUuid.make());
    portrait.setPerson(BRef.make(BPerson.TYPE.getTypeSpec(), personId));
    portrait.setInMemoryImageOrd(BOrd.make("file:^portraits/ada.png"));
    BBadge badge = new BBadge();
    badge.setId(BUuid.make());
    badge.setBadgeId("4711");
    badge.setOwner(BRef.make(BPerson.TYPE.getTypeSpec(), personId));
    network.getDatabase().insert(rec);
    network.getDatabase().insert(person);
    network.getDatabase().insert(portrait);
    network.getDatabase().insert(badge);

    camera = new BPhotoIDCamera();
    camera.setReaderUuid(readerId);
    network.add("gateCamera", camera);
    Nre.startStation(station);
  }

  @AfterEach
  void stopStation()
  {
    Nre.stopStation();
  }

  private void badge(BUuid person, String badgeRead, String activity, BAbsTime when)
  {
    reader.setLastPersonId(person);
    reader.setLastBadgeRead(badgeRead);
    reader.setLastPersonName(person.equals(BUuid.DEFAULT) ? "" : "Ada Lovelace");
    reader.setLastBadgeActivity(activity);
    reader.setValidateTimestamp(when);
  }

  private String awaitDetails() throws InterruptedException
  {
    for (int i = 0; i < 300 && camera.getSwipeDetails().isEmpty(); i++) Thread.sleep(10);
    return camera.getSwipeDetails();
  }

  @Test
  void showsTheLastBadgeHolderOfTheMonitoredDoor() throws Exception
  {
    camera.monitorDoor();
    BAbsTime interest = camera.getLastClientInterest();
    assertNotEquals(BAbsTime.DEFAULT, interest);
    BAbsTime now = BAbsTime.now();
    badge(personId, "4711", "Valid access", now);
    assertEquals("Ada Lovelace at Valid access", awaitDetails());
    assertEquals(personId, camera.getPersonId());
    assertEquals(BOrd.make("file:^portraits/ada.png"), camera.getPortraitOrd());
    assertEquals(now, camera.getValidateTimestamp());
    Thread.sleep(5);
    camera.keepAliveMonitor();
    assertTrue(camera.getLastClientInterest().isAfter(interest));
  }

  @Test
  void badgeKnownOnlyToTheDatabaseIsShownAsRemote() throws Exception
  {
    camera.monitorDoor();
    badge(BUuid.DEFAULT, "4711", "Valid access", BAbsTime.now());
    assertEquals("Ada Lovelace at Valid access remotely", awaitDetails());
    assertEquals(personId, camera.getPersonId());
  }

  @Test
  void swipesOlderThanTheTimeoutAreNotShown() throws Exception
  {
    network.setPhotoIDTimeout(BRelTime.makeSeconds(10));
    camera.monitorDoor();
    badge(personId, "4711", "Valid access", BAbsTime.now().subtract(BRelTime.makeMinutes(5)));
    Thread.sleep(200);
    assertEquals("", camera.getSwipeDetails());
    assertEquals(BUuid.DEFAULT, camera.getPersonId());
  }

  @Test
  void shownSwipeIsClearedOnceTheTimeoutHasPassed() throws Exception
  {
    network.setPhotoIDTimeout(BRelTime.makeSeconds(1));
    camera.monitorDoor();
    badge(personId, "4711", "Valid access", BAbsTime.now().subtract(BRelTime.makeSeconds(19)));
    assertEquals("Ada Lovelace at Valid access", awaitDetails());
    for (int i = 0; i < 100 && !camera.getSwipeDetails().isEmpty(); i++) Thread.sleep(100);
    assertEquals("", camera.getSwipeDetails());
    assertEquals(BUuid.DEFAULT, camera.getPersonId());
    assertEquals(BOrd.DEFAULT, camera.getPortraitOrd());
  }

  @Test
  void unknownReaderStartsNoMonitoring() throws Exception
  {
    camera.setReaderUuid(BUuid.make());
    camera.monitorDoor();
    assertEquals(BAbsTime.DEFAULT, camera.getLastClientInterest());
  }
}
