package com.norderio.entsec.photoID.video;

import com.tridium.fox.sys.BFoxSession;
import com.tridium.nd.BNiagaraNetwork;
import com.tridium.nd.BNiagaraStation;
import com.tridium.nvideo.camera.BVideoCamera;
import com.tridium.nvideo.camera.BVideoSourcePreferences;
import com.tridium.nvideo.datatypes.BVideoCameraInfo;
import com.tridium.orion.BRef;
import com.tridium.orion.OrionCursor;
import com.tridium.orion.OrionSession;
import com.tridium.orion.sql.PropertyValue;
import com.tridium.videoDriver.enums.BFoxVideoStreamEnum;
import com.tridium.videoDriver.ui.playback.BVideoPlayback;
import com.tridium.videoDriver.videoStream.BPlaybackParams;
import com.tridium.videoDriver.videoStream.IVideoDestination;
import com.tridium.videoDriver.videoStream.IVideoSession;
import com.tridium.videoDriver.videoStream.VideoStream;
import com.tridium.videoDriver.videoStream.decoder.IVideoDecoder;
import com.norderio.accessDriver.BDoorController;
import com.norderio.accessDriver.BReaderProperty;
import com.norderio.entsec.access.orion.BAccReaderRec;
import com.norderio.entsec.access.orion.BBadge;
import com.norderio.entsec.access.orion.BPerson;
import com.norderio.entsec.orionTools.RemoteUtil;
import com.norderio.entsec.photoID.BPhotoIDNetwork;
import com.norderio.entsec.photoID.orion.BPersonPortrait;

import java.io.ByteArrayInputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.agent.AgentList;
import javax.baja.naming.BLocalHost;
import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.Generated;
import javax.baja.nre.annotations.NiagaraAction;
import javax.baja.nre.annotations.NiagaraActions;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.nre.util.TextUtil;
import javax.baja.rpc.NiagaraRpc;
import javax.baja.rpc.Transport;
import javax.baja.rpc.TransportType;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBlob;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BComponentEvent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Subscriber;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BFormat;
import javax.baja.util.BUuid;

/**
 * BPhotoIDCamera represents a video source that does not actually do any video
 * at all, instead it displays an image and a "swipe details" field.
 */
@NiagaraType
@NiagaraProperties({
  @NiagaraProperty(
    name = "readerUuid",
    type = "BUuid",
    defaultValue = "BUuid.DEFAULT"
  ),
  @NiagaraProperty(
    name = "personId",
    type = "BUuid",
    defaultValue = "BUuid.DEFAULT",
    flags = 3
  ),
  @NiagaraProperty(
    name = "portraitOrd",
    type = "BOrd",
    defaultValue = "BOrd.DEFAULT",
    flags = 3
  ),
  @NiagaraProperty(
    name = "validateTimestamp",
    type = "BAbsTime",
    defaultValue = "BAbsTime.DEFAULT",
    flags = 3
  ),
  @NiagaraProperty(
    name = "swipeDetails",
    type = "String",
    defaultValue = "",
    flags = 3,
    facets = @Facet("BFacets.make( BFacets.MULTI_LINE, BBoolean.TRUE )")
  ),
  @NiagaraProperty(
    name = "lastClientInterest",
    type = "BAbsTime",
    defaultValue = "BAbsTime.DEFAULT",
    flags = 3
  )
})
@NiagaraActions({
  @NiagaraAction(
      name = "monitorDoor", 
      flags = 2052
  ),
  @NiagaraAction(
      name = "keepAliveMonitor", 
      flags = 2052
  ),
  @NiagaraAction(
      name = "simulateDisconnect", 
      flags = 2052
  )
})
public class BPhotoIDCamera extends BVideoCamera
{
  /*+ ------------ Begin BajaScript Generated Section ------------ +*/
  /* <editor-fold defaultstate="collapsed" desc=" Property "readerUuid" "> */
  /**
   * Slot for the {@code readerUuid} property.
   * @see #getReaderUuid
   * @see #setReaderUuid
   */
  @Generated
  public static final Property readerUuid = newProperty(0, BUuid.DEFAULT, null);
  
  /**
   * Get the {@code readerUuid} property.
   * @see #readerUuid
   */
  @Generated
  public BUuid getReaderUuid() { return (BUuid)get(readerUuid); }
  
  /**
   * Set the {@code readerUuid} property.
   * @see #readerUuid
   */
  @Generated
  public void setReaderUuid(BUuid v) { set(readerUuid,v,null); }
  /* </editor-fold> */
  
  /* <editor-fold defaultstate="collapsed" desc=" Property "personId" "> */
  /**
   * Slot for the {@code personId} property.
   * @see #getPersonId
   * @see #setPersonId
   */
  @Generated
  public static final Property personId = newProperty(3, BUuid.DEFAULT, null);

  /**
   * Get the {@code personId} property.
   * @see #personId
   */
  @Generated
  public BUuid getPersonId() { return (BUuid) get(personId); }

  /**
   * Set the {@code personId} property.
   * @see #personId
   */
  @Generated
  public void setPersonId(BUuid v) { set(personId, v, null); }
  /* </editor-fold> */

  /* <editor-fold defaultstate="collapsed" desc=" Property "portraitOrd" "> */
  /**
   * Slot for the {@code portraitOrd} property.
   * @see #getPortraitOrd
   * @see #setPortraitOrd
   */
  @Generated
  public static final Property portraitOrd = newProperty(3, BOrd.DEFAULT, null);

  /**
   * Get the {@code portraitOrd} property.
   * @see #portraitOrd
   */
  @Generated
  public BOrd getPortraitOrd() { return (BOrd) get(portraitOrd); }

  /**
   * Set the {@code portraitOrd} property.
   * @see #portraitOrd
   */
  @Generated
  public void setPortraitOrd(BOrd v) { set(portraitOrd, v, null); }
  /* </editor-fold> */
  
  /* <editor-fold defaultstate="collapsed" desc=" Property "validateTimestamp" "> */
  /**
   * Slot for the {@code validateTimestamp} property.
   * @see #getValidateTimestamp
   * @see #setValidateTimestamp
   */
  @Generated
  public static final Property validateTimestamp = 
    newProperty(3, BAbsTime.DEFAULT, null);
  
  /**
   * Get the {@code validateTimestamp} property.
   * @see #validateTimestamp
   */
  @Generated
  public BAbsTime getValidateTimestamp() { 
    return (BAbsTime) get(validateTimestamp); 
  }
  
  /**
   * Set the {@code validateTimestamp} property.
   * @see #validateTimestamp
   */
  @Generated
  public void setValidateTimestamp(BAbsTime v) { 
    set(validateTimestamp, v, null); 
  }
  /* </editor-fold> */
  
  /* <editor-fold defaultstate="collapsed" desc=" Property "swipeDetails" "> */
  /**
   * Slot for the {@code swipeDetails} property.
   * @see #getSwipeDetails
   * @see #setSwipeDetails
   */
  @Generated
  public static final Property swipeDetails = newProperty(3, "", 
                                      BFacets.make("multiLine", BBoolean.TRUE));
  
  /**
   * Get the {@code swipeDetails} property.
   * @see #swipeDetails
   */
  @Generated
  public String getSwipeDetails() { return getString(swipeDetails); }
  
  /**
   * Set the {@code swipeDetails} property.
   * @see #swipeDetails
   */
  @Generated
  public void setSwipeDetails(String v) { setString(swipeDetails, v, null); }
  /* </editor-fold> */
  
  /* <editor-fold defaultstate="collapsed" desc=" Property "lastClientInterest" "> */
  /**
   * Slot for the {@code lastClientInterest} property.
   * @see #getLastClientInterest
   * @see #setLastClientInterest
   */
  @Generated
  public static final Property lastClientInterest = 
    newProperty(3, BAbsTime.DEFAULT, null);
  
  /**
   * Get the {@code lastClientInterest} property.
   * @see #lastClientInterest
   */
  @Generated
  public BAbsTime getLastClientInterest() { 
    return (BAbsTime) get(lastClientInterest); 
  }
  
  /**
   * Set the {@code lastClientInterest} property.
   * @see #lastClientInterest
   */
  @Generated
  public void setLastClientInterest(BAbsTime v) { 
    set(lastClientInterest, v, null); 
  }
  /* </editor-fold> */
  
  /* <editor-fold defaultstate="collapsed" desc=" Action "monitorDoor" "> */
  /**
   * Slot for the {@code monitorDoor} action.
   * @see #monitorDoor()
   */
  @Generated
  public static final Action monitorDoor = 
    newAction(2052, null);
  
  /**
   * Invoke the {@code monitorDoor} action.
   * @see #monitorDoor
   */
  @Generated
  public void monitorDoor() { invoke(monitorDoor, null, null); }
  /* </editor-fold> */
  
  /* <editor-fold defaultstate="collapsed" desc=" Action "keepAliveMonitor" "> */
  /**
   * Slot for the {@code keepAliveMonitor} action.
   * @see #keepAliveMonitor()
   */
  @Generated
  public static final Action keepAliveMonitor = 
    newAction(2052, null);
  
  /**
   * Invoke the {@code keepAliveMonitor} action.
   * @see #keepAliveMonitor
   */
  @Generated
  public void keepAliveMonitor() { invoke(keepAliveMonitor, null, null); }
  /* </editor-fold> */
  
  /* <editor-fold defaultstate="collapsed" desc=" Action "simulateDisconnect" "> */
  /**
   * Slot for the {@code simulateDisconnect} action.
   * @see #simulateDisconnect()
   */
  @Generated
  public static final Action simulateDisconnect = 
    newAction(2052, null);
  
  /**
   * Invoke the {@code simulateDisconnect} action.
   * @see #simulateDisconnect
   */
  @Generated
  public void simulateDisconnect() { invoke(simulateDisconnect, null, null); }
  /* </editor-fold> */
  
  /* <editor-fold defaultstate="collapsed" desc=" Type "> */
  @Override
  @Generated
  public Type getType() { return TYPE; }
  @Generated
  public static final Type TYPE = Sys.loadType(BPhotoIDCamera.class);
  /* </editor-fold> */
  
  /*+ ------------ End BajaScript Generated Section -------------- +*/

  // ************************************************************************
  // Static
  // ************************************************************************
  //  
  private static final Logger LOGGER = Logger.getLogger("entsec.PhotoIDCamera");
  
  // ************************************************************************
  // Instance vars
  // ************************************************************************  
  //  
  private RemoteSubscriber subscriber;
  private BReaderProperty remoteReader; 
  private PhotoIDWorkerThread photoIDWorkerThread;
  
  // ************************************************************************
  // Constructor
  // ************************************************************************  
  //  
  public BPhotoIDCamera()
  {
    //Configure the superclass' PTZ related behaviour to be "false"
    BVideoCameraInfo cameraInfo = getPtzSupport();
    
    cameraInfo.setSupportsFocus(false);
    cameraInfo.setSupportsIris(false);
    cameraInfo.setSupportsMoveToPreset(false);
    cameraInfo.setSupportsPanTilt(false);
    cameraInfo.setSupportsStorePreset(false);
    cameraInfo.setSupportsZoom(false);
    
    //Do not prefer a Fox video stream
    BVideoSourcePreferences vsp = getVideoPreferences();
    vsp.setPreferredVideoStreamFox(BFoxVideoStreamEnum.no);
  }
  
  @Override
  public BAbsTime getCameraTime()
  {
    return BAbsTime.now();
  }

  /**
   * Give subclasses the opportunity to create proprietary video decoders for a
   *  video. We create our own VideoDecoder implementation.
   * @param playbackParams
   *    Parameters that directed the source to prepare to stream the data.
   * @return
   *    The VideoDecoder that can decode data produced by a VideoStream.
   */
  @Override
  public IVideoDecoder makeVideoDecoder(BPlaybackParams playbackParams)
  {
    return new PhotoIDVideoDecoder(this);
  }
  /**
   * Determines whether the source 'is operational'. This is only an indication 
   * of whether data can flow, not that data is flowing.
   */
  @Override
  public void doPing() throws Exception
  {
    pingOk();
  }

  /**
   * Instruct the video source to stream a video to the given destination.
   *
   * @param playbackParams Parameters that directed the source to prepare to stream the data.
   * @param videoDestination The destination to which the video should be streamed.
   */
  @Override
  public void streamToDestination(BPlaybackParams playbackParams,  IVideoDestination videoDestination)    
  {
    //No video per-se to feed a playback here, but the VideoDestination
    //still needs a VideoStream (albeit one with an empty byte array). 
    videoDestination.receiveVideoStream(new VideoStream(playbackParams, new ByteArrayInputStream(new byte[]{})));
  }  

  /**
   * Start the subscription. Exceptions are passed on 
   * so they can be detected in the calling method.
   */
  public void doMonitorDoor() throws Exception
  {
    startSubscription(false);
  }
  
  /**
   * Start the subscription to the reader
   * @param forceReconnect when {@code true} then an attempt will be made
   *        to resume a subscription even when {@code subscriber != null}.
   * @throws Exception 
   */
  private void startSubscription(boolean forceReconnect) throws Exception
  {
    //If we are already monitoring from a previous doMonitorDoor then
    //do not do this again.
    if (subscriber != null && forceReconnect == false)
      {
        //already subscribed
        return;
      }
    
    BUuid readerUuid = getReaderUuid();
    BPhotoIDNetwork network = (BPhotoIDNetwork)Sys.getService(BPhotoIDNetwork.TYPE);
    
    BReaderProperty reader = null;
    BAccReaderRec rec = null;
    {
      OrionSession orionSession = null;
      try
      {
        orionSession = network.createSession(null);
        rec = (BAccReaderRec)orionSession.read(BAccReaderRec.ORION_TYPE,
                                               readerUuid);
      }
      finally
      {
        if (orionSession != null)
        {
          orionSession.close();
        }
      }
    }
    if (rec == null)
    {
      return;
    }
    
    // lease reader 
    String interest = getType() + ".doMonitorDoor." + BUuid.make();
    
    BFoxSession foxSession = null;
    String stationName = rec.getStationName();
    if (stationName.equals(Sys.getStation().getStationName()) == true)
    {
      reader = (BReaderProperty) rec.getMappedOrd().get();
    }
    else
    {
      BNiagaraNetwork nn = (BNiagaraNetwork)Sys.getService(BNiagaraNetwork.TYPE);
      BNiagaraStation station = nn.getNiagaraStation(stationName);
      if (station == null)
      {
        return;
      }
      
      foxSession = RemoteUtil.getFoxSession(station);
      foxSession.engageNoRetry(interest);
      
      BComponent remoteComponent = RemoteUtil.getRemoteComponent(foxSession, 
                                                 rec.getMappedOrd().toString());
      if (remoteComponent == null) 
      {
        foxSession.disengage(interest);
        return;
      }
      if (remoteComponent instanceof BReaderProperty) 
      {
        remoteComponent.lease(2);
        reader = (BReaderProperty) remoteComponent;
      }
      
      if (LOGGER.isLoggable(Level.FINE))
      {
        LOGGER.log(Level.FINE, "PhotoID subscribed to " + 
                               rec.getMappedOrd()+ ':' +
                               " on " + foxSession.getStationName());
      }
    }

    remoteReader = reader;
    // initial update
    updateInfo();

    if (forceReconnect && this.subscriber!=null) {
      try {
        this.subscriber.unsubscribeAll();
      } catch (Exception e) {
        LOGGER.log(Level.WARNING, "unable to subscribe during force reconnect", e);
      }
    }
    this.subscriber = new RemoteSubscriber(remoteReader, foxSession, interest);
    this.subscriber.subscribe(remoteReader);
    if (forceReconnect == false) {
      setLastClientInterest(BAbsTime.now());
    }
    else {
      LOGGER.log(Level.INFO, "PhotoID re-subscribe successful for station " + this.subscriber.foxSession.getStationName());
    }
  }
  
  /**
   * This method does not actually do anything aside from set the Last Accessed 
   * property (which is monitored by a worker thread which runs every five seconds,
   * and closes and destroys itself as soon as the difference between now and
   * last accessed is over 30 seconds).
   */
  public void doKeepAliveMonitor()
  {
    setLastClientInterest(BAbsTime.now());
  }

  /**
   * Simulate a FoxSession disconnect to the derived BNiagaraStation of the Reader
   * 
   * At this point subscribers should still be active (even though their FoxSession
   * dependencies are no-longer valid)
   */
  public void doSimulateDisconnect()
  {
    BUuid readerUuid = getReaderUuid();
    BPhotoIDNetwork network = (BPhotoIDNetwork)Sys.getService(BPhotoIDNetwork.TYPE);
    
    BReaderProperty reader = null;
    BAccReaderRec rec = null;
    {
      OrionSession orionSession = null;
      try
      {
        orionSession = network.createSession(null);
        rec = (BAccReaderRec)orionSession.read(BAccReaderRec.ORION_TYPE,
                                               readerUuid);
      }
      finally
      {
        if (orionSession != null)
        {
          orionSession.close();
        }
      }
    }
    if (rec == null)
    {
      return;
    }
    
    //Only readers on a remote station have a FoxSession to disconnect
    BFoxSession foxSession = null;
    String stationName = rec.getStationName();
    if (stationName.equals(Sys.getStation().getStationName()) == true)
    {
      return;
    }

    BNiagaraNetwork nn = (BNiagaraNetwork)Sys.getService(BNiagaraNetwork.TYPE);
    BNiagaraStation station = nn.getNiagaraStation(stationName);
    if (station == null)
    {
      return;
    }
    
    foxSession = RemoteUtil.getFoxSession(station);
    foxSession.disconnect();
    LOGGER.log(Level.WARNING, "simulating FoxSession disconnect to " + station);
  }


  /**
   * The VideoCamera.changed() method is overridden to ensure the worker thread 
   * has been started if the last access is updated.
   */
  @Override
  public void changed(Property property, Context context)
  {
    //If we are not running then we cannot use this object's ensureWorkerThreadIsRunning method
    if (isRunning()==false)
    {
      return;
    }
    
    if (property.equals(lastClientInterest))
    {
      ensureWorkerThreadIsRunning();
    }
    
    super.changed(property, context);
  }    

  /**
   * Called whenever the last client interest changes. Starts the worker thread
   * if it is not running yet, otherwise the change is treated as a keep-alive.
   */
  private void ensureWorkerThreadIsRunning()
  {
    if (this.photoIDWorkerThread==null)
    {
      //The main worker thread has not been started yet. 
      //Let's start up a new one now that the lastAccessed 
      //field is not the default
      this.photoIDWorkerThread = new PhotoIDWorkerThread();
      this.photoIDWorkerThread.start();
      if (LOGGER.isLoggable(Level.FINE))
      {
        LOGGER.log(Level.FINE, "PhotoID worker started: " + this.getName());
      }
    } 
    else
    {
      //The main worker thread has already been started
      //for this object. This is a keep-alive request:
      if (LOGGER.isLoggable(Level.FINEST))
      {
        LOGGER.log(Level.FINEST, "PhotoID keep alive: " + this.getName());
      }
    }
  }  

  /**
   * The main worker thread clears stale swipe details, reconnects a subscription
   * whose FoxSession was lost, and stops the subscription once no-one has 
   * shown interest in the data for more than 30 seconds.
   */
  private class PhotoIDWorkerThread extends Thread
  {
    public PhotoIDWorkerThread()
    {
      setName("PhotoIDWorkerThread:" + getName());
      setDaemon(true);    
    }

    @Override
    public void run()
    {
      //Keep alive monitor
      while (true)
      {
        try
        {
          //Wait 5 seconds
          sleep(5000);
          
          cleanupStaleData();
          
          BAbsTime lastClientInterest = BPhotoIDCamera.this.getLastClientInterest();

          //Stop once there has been no client interest for more than 30 seconds
          if ((BAbsTime.now().getMillis() - lastClientInterest.getMillis()) > 
               BRelTime.makeSeconds(30).getMillis())
          {
            // unsubscribe from reader 
            if (BPhotoIDCamera.this.subscriber!=null)
            {
              //Stop any further changes to this worker thread
              BPhotoIDCamera.this.photoIDWorkerThread = null;
              
              //unsubscribe
              try
              {
                BPhotoIDCamera.this.subscriber.unsubscribeAll();
              }
              catch(Exception e)
              {
                LOGGER.log(Level.WARNING, "PhotoID unsubscribe problem", e);
              }
              BPhotoIDCamera.this.subscriber = null;
              if (LOGGER.isLoggable(Level.FINE))
              {
                LOGGER.log(Level.FINE, "PhotoID worker no longer needed: " + 
                                                              this.getName());
              } 
              return;
            }
          }
          else if (subscriber!=null)
          {
            //check that photoID is still connected to the remote station
            if (subscriber.foxSession != null && !subscriber.foxSession.isConnected()) 
            {
              LOGGER.log(Level.WARNING, "PhotoID subscriber is no longer connected due to problem " +
                                        "with the foxSession to " + 
                                         subscriber.foxSession.getStationName() + 
                                         ", attempting a a reconnect...");
              startSubscription(true);
            }
          }
        }
        catch (Exception e)
        {
          LOGGER.log(Level.SEVERE, "PhotoID cleanup problem", e);
        }
      }
    }
    
    /**
     * The worker thread also performs a duty to ensure that old swipe details 
     * are no-longer displaying if the setting reader timeout option has been set
     * for the current network
     */
    private void cleanupStaleData()
    {
      try
      {
        //Get the current network timeout setting 
        BPhotoIDNetwork network = (BPhotoIDNetwork)Sys.getService(BPhotoIDNetwork.TYPE);
        //if no timeout set, do not clear the swipeDetails at all
        if (network.getPhotoIDTimeout().equals(BRelTime.DEFAULT) || 
            remoteReader == null)
        {
          return;
        }

        //only act when the reader timestamp matches ours
        BAbsTime time = remoteReader.getValidateTimestamp();
        if (time.equals(getValidateTimestamp()))
        {
          //allow up to 20 seconds grace beyond the timeout
          BAbsTime validationTime = getValidateTimestamp();
          if (BAbsTime.now().getMillis() - validationTime.getMillis() > 
                network.getPhotoIDTimeout().getMillis() + 
                BRelTime.makeSeconds(20).getMillis())
          {          
            //swipe details have expired: Reset them now
            setSwipeDetails("");
            setPortraitOrd(BOrd.DEFAULT);
            setPersonId(BUuid.DEFAULT);
            setValidateTimestamp(remoteReader.getValidateTimestamp());
            LOGGER.log(Level.FINE, "Clearing out swipe details due to timeout");
          }
        }
      }
      catch (Exception e)
      {
        LOGGER.log(Level.SEVERE, "PhotoID cleanup stale data problem", e);
      }
    }
  }

  /**
   * Update our property fields from the reader's latest swipe
   */
  public void updateInfo()
  {
    if (remoteReader == null)
    {
      return;
    }
    
    //nothing to do if the reader timestamp has not changed
    BAbsTime time = remoteReader.getValidateTimestamp();
    if (time.equals(getValidateTimestamp()))
    {
      return;
    }

    //Get the current network timeout setting 
    BPhotoIDNetwork network = (BPhotoIDNetwork)Sys.getService(BPhotoIDNetwork.TYPE);
    
    //If there is a PhotoID timeout set for the network, 
    //and we are past the timeout for this data then don't update 
    //as it has expired
    if (network.getPhotoIDTimeout().equals(BRelTime.DEFAULT) == false)
    {
      //allow up to 20 seconds grace beyond the timeout
      if (BAbsTime.now().getMillis() - time.getMillis() > 
            network.getPhotoIDTimeout().getMillis() + 
            BRelTime.makeSeconds(20).getMillis())
      {
        return;
      }
    }
    
    // update info if timestamp changed
    setValidateTimestamp(remoteReader.getValidateTimestamp());

    OrionSession orionSession = null;
    try
    {
      orionSession = network.createSession(null);
      
      //Get the swipe details into the correct PhotoID data
      boolean supervisorOnly = false;
      BUuid personId = remoteReader.getLastPersonId();    
      if (personId.equals(BUuid.DEFAULT))
      {
        //Support supervisor mode readers if the person id is not set
        String badgeId = remoteReader.getLastBadgeRead();
        BBadge testBadge = new BBadge();
        testBadge.setBadgeId(badgeId);
        BBadge dbBadge = (BBadge) orionSession.read(testBadge);
        if (dbBadge != null)
        {
          personId = (BUuid) dbBadge.getOwner().getId();
          supervisorOnly = true;
        }
      }

      OrionCursor orionCursor = null;
      if(personId.equals(BUuid.DEFAULT) == false)
      {            
        orionCursor = orionSession.select(BPersonPortrait.ORION_TYPE,
                                   new PropertyValue(BPersonPortrait.person, 
                                          BRef.make(BPerson.TYPE.getTypeSpec(),
                                                    personId)));
      }

      if(orionCursor != null && orionCursor.next())
      {
        BPersonPortrait p = (BPersonPortrait)orionCursor.get();
        setPortraitOrd(p.getInMemoryImageOrd());
      }
      else
      {
        setPortraitOrd(BOrd.DEFAULT);
      }      
      setPersonId(personId);
      
      //Use the BPhotoIDNetwork's BFormat to construct & set the "SwipeDetails"
      BFormat format = network.getPhotoIDFormat();

      if (supervisorOnly)
      {
        String newFormatString = format.getFormat();
        newFormatString = TextUtil.replace(newFormatString, "%lastBadgeActivity%", 
          "%lastBadgeActivity% " + getLexicon().getText("remotely"));
        if (newFormatString.indexOf("%lastPersonName%") > -1)
        {
          newFormatString = TextUtil.replace(newFormatString, "%lastPersonName%",
            orionSession.read(BPerson.ORION_TYPE, personId).toDisplayString(null));
        }
        format = BFormat.make(newFormatString);
      }
      
      //Apply the format to the data coming from the reader
      String strSwipeDetails = format.format(remoteReader);
      setSwipeDetails(strSwipeDetails);
      if (LOGGER.isLoggable(Level.FINE))
      {
        LOGGER.log(Level.FINE, "PhotoID update for person " + personId + 
                               " on PhotoIDCamera " + this.getName());
      }
    }
    finally
    {
      if (orionSession != null)
      {
        orionSession.close();
      }
    }
  }
  
  class UpdateInfo implements Runnable
  {
    @Override
    public void run()
    {
      updateInfo();
    }
  }

  class RemoteSubscriber extends Subscriber
  {
    BReaderProperty remoteReader;
    BFoxSession foxSession;
    String interest;

    public RemoteSubscriber(BReaderProperty remoteReader, 
      BFoxSession foxSession, String interest)
    {
      this.remoteReader = remoteReader;
      this.foxSession = foxSession;
      this.interest = interest;
    }

    public void event(BComponentEvent e)
    {
      // event id 0: property changed
      if ((e.getSourceComponent() == remoteReader) &&
          (e.getId() == 0) &&
          (e.getSlotName().equals(BDoorController.validateTimestamp.getName())))
      {
        new Thread(new UpdateInfo(), "PhotoIDUpdate").start();
      }
    }

    protected void unsubscribed(BComponent c, Context cx) 
    { 
      if (foxSession != null)
      {
        foxSession.disengage(interest);
        foxSession = null;
      }
    }
  }
  
  // ************************************************************************
  // Rpc methods
  // ************************************************************************  
  //  
  @NiagaraRpc(
    transports = {@Transport(type = TransportType.fox), 
                  @Transport(type = TransportType.box), 
                  @Transport(type = TransportType.web)}, 
    permissions = "r"
  )
  public void monitorDoorRPC(Context cx)
  {
    monitorDoor();
  }

  @NiagaraRpc(
    transports = {@Transport(type = TransportType.fox), 
                  @Transport(type = TransportType.box), 
                  @Transport(type = TransportType.web)}, 
    permissions = "r"
  )
  public void keepAliveMonitorRPC(Context cx)
  {
    keepAliveMonitor();
  }
  
  @NiagaraRpc(
    transports = {@Transport(type = TransportType.fox), 
                  @Transport(type = TransportType.web)}, 
    permissions = "r"
  )
  public Object getPortraitOrdRpc(Object useless, Context cx)
  {
    BOrd sessionOrd = getSession().getAbsoluteOrd();
    return BOrd.make(sessionOrd + "|" + getPortraitOrd());
  }
  
  @NiagaraRpc(
    transports = {@Transport(type = TransportType.fox),
                  @Transport(type = TransportType.box),
                  @Transport(type = TransportType.web)},
    permissions = "r"
  )
  public String getImageBytes(Context cx)
  {
    String byteString = "";
    
    try
    {
      BBlob blob = (BBlob) getPortraitOrd().get(BLocalHost.INSTANCE, cx);
      byteString = blob.encodeToString();
    }
    catch ( Exception e )
    {
      LOGGER.log(Level.SEVERE, "Could not get Image Bytes", e);
    }
    
    return byteString;
  }
  
  public Action getMoveToPresetAction()
  {
    return moveToPreset;
  }
  
  @Override
  public Action getStorePresetAction()
  {
    return null;
  }
  
  @Override
  protected Type getFocusCtrlReqType() 
  { 
    return null; 
  }
  
  @Override
  protected Type getIrisCtrlReqType()
  {
    return null; 
  }  
  
  @Override
  protected Type getMoveToPresetReqType()
  {
    return null;
  }  
  
  @Override
  protected Type getPanTiltReqType()
  {
    return null;
  }  

  @Override
  protected Type getStorePresetReqType()
  {
    return null; 
  }    
  
  @Override
  protected Type getZoomReqType()
  {
    return null; 
  }  
  
  @Override
  protected boolean addPlaybackView()
  {
    return false;
  }

  @Override
  public Type getNetworkType()
  {
    return BPhotoIDNetwork.TYPE;
  }
  
  @Override
  public void videoCameraStarted()
    throws Exception
  {
    // Nothing to start
  }

  @Override
  public void initPlaybackParams(BPlaybackParams playbackParams, IVideoSession videoSession)
  {
    //Stub: Nothing to do here (don't call super)
  }  
  
  @Override
  public AgentList getAgents(Context cx)
  {
    AgentList list = super.getAgents( cx );
    
    list.toTop( "videoHx:LiveVideoViewer" );
    list.toTop( "entsec:SecLiveVideo" );
    
    list.toTop( "entsecHx:PhotoIdUxCamera" );
 
    for ( int i = 0; i < list.size(); i++ )
    {
      if ( list.get( i ).getAgentType().is( BVideoPlayback.TYPE ) ||
           ( list.get( i ).getAgentType().getModuleName().equalsIgnoreCase( "videoHx" ) &&
             list.get( i ).getAgentType().getTypeName().equalsIgnoreCase( "HxVideoCamera" )) )
      {
        list.remove( list.get( i ) );
        i--;
      }
    }
 
    return list;
  }
}
