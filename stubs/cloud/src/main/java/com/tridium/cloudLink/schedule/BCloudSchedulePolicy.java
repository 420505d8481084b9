// Stand-in for the cloud connector core (not here): a policy that keeps one station schedule and
// the cloud in step. Sending writes the schedule as an iCalendar file (its effective range as one
// event, with the schedule's cloud id) and uploads it through the schedule channel's file
// uploader; receiving reads such a calendar into the policy's writable schedule.
package com.tridium.cloudLink.schedule;

import com.tridium.cloudLink.BCloudConnectionService;
import com.tridium.cloudLink.channel.BAbstractClientChannel;
import com.tridium.cloudLink.file.BAbstractFileUploadManager;
import com.tridium.cloudLink.file.FileUploadRequest;
import com.tridium.cloudLink.file.FileUploader;
import com.tridium.cloudLink.file.IUploadChannelConfig;
import com.tridium.cloudLink.util.BCompletableFutureWrapper;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Collections;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.baja.control.trigger.BManualTriggerMode;
import javax.baja.control.trigger.BTimeTrigger;
import javax.baja.driver.util.BDescriptor;
import javax.baja.driver.util.BDescriptorState;
import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.schedule.BControlSchedule;
import javax.baja.status.BStatus;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComplex;
import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.IFuture;

@NiagaraType
public abstract class BCloudSchedulePolicy
  extends BDescriptor
{
  public static final Property scheduleReference = newProperty(0, BOrd.NULL, null);
  public BOrd getScheduleReference() { return (BOrd)get(scheduleReference); }
  public void setScheduleReference(BOrd v) { set(scheduleReference, v, null); }

  public static final Property executionTime = newProperty(0, new BTimeTrigger(BManualTriggerMode.make()), null);
  public BTimeTrigger getExecutionTime() { return (BTimeTrigger)get(executionTime); }
  public void setExecutionTime(BTimeTrigger v) { set(executionTime, v, null); }

  public static final Property lastFailure = newProperty(1, BAbsTime.NULL, null);
  public BAbsTime getLastFailure() { return (BAbsTime)get(lastFailure); }
  public void setLastFailure(BAbsTime v) { set(lastFailure, v, null); }

  public static final Property faultCause = newProperty(1, "", null);
  public String getFaultCause() { return getString(faultCause); }
  public void setFaultCause(String v) { setString(faultCause, v, null); }

  public void setLastAttempt(BAbsTime v) { set(lastAttempt, v, null); }
  public void setLastSuccess(BAbsTime v) { set(lastSuccess, v, null); }

////////////////////////////////////////////////////////////////
// Execution
////////////////////////////////////////////////////////////////

  /** Run an action later; the stand-in runs it at once. */
  public IFuture post(Action action, BValue arg, Context cx)
  {
    return postExecute(action, arg, cx);
  }

  protected IFuture postExecute(Action action, BValue arg, Context cx)
  {
    BValue result = invoke(action, arg, cx);
    return new IFuture()
    {
      @Override public boolean isDone() { return true; }
      @Override public BValue get() { return result; }
    };
  }

  public void executeOk()
  {
    setState(BDescriptorState.idle);
    setLastSuccess(BAbsTime.now());
  }

  public void executeFail(String cause)
  {
    setState(BDescriptorState.idle);
    setLastFailure(BAbsTime.now());
    setFaultCause(cause);
  }

  public void setFault(String cause, boolean fault)
  {
    setFaultCause(cause);
    setStatus(BStatus.makeFault(getStatus(), fault));
  }

////////////////////////////////////////////////////////////////
// References
////////////////////////////////////////////////////////////////

  /** The schedule the policy reads, or null when the reference does not resolve to one. */
  public BControlSchedule validatePolicyReferences()
  {
    try
    {
      BObject target = getScheduleReference().get();
      if (target instanceof BControlSchedule)
      {
        return (BControlSchedule)target;
      }
      setFault("schedule reference is not a control schedule", true);
    }
    catch (RuntimeException e)
    {
      setFault("schedule reference does not resolve: " + e.getMessage(), true);
    }
    return null;
  }

////////////////////////////////////////////////////////////////
// Send and receive
////////////////////////////////////////////////////////////////

  /** Upload the schedule as an iCalendar file; the future tells whether it arrived. */
  public BCompletableFutureWrapper doSend(BBoolean force)
  {
    BControlSchedule schedule = validatePolicyReferences();
    Optional<String> cloudId = schedule == null ? Optional.empty() : BCloudSchedulePolicyContainer.getCloudId(schedule);
    BAbstractClientChannel channel = getChannel();
    if (!cloudId.isPresent() || channel == null)
    {
      executeFail("no schedule with a cloud id, or no channel");
      return BCompletableFutureWrapper.make(CompletableFuture.completedFuture(false));
    }
    if (channel.getChannelConfig() instanceof IUploadChannelConfig
        && !((IUploadChannelConfig)channel.getChannelConfig()).getUploadToCloud())
    {
      executeFail("uploads to the cloud are off");
      return BCompletableFutureWrapper.make(CompletableFuture.completedFuture(false));
    }
    try
    {
      BCloudConnectionService service = channel.getConnectionService().orElseThrow(IllegalStateException::new);
      BAbstractFileUploadManager[] managers = service.getChildren(BAbstractFileUploadManager.class);
      FileUploader uploader = managers.length == 0 ? null : managers[0].getFileUploader(channel).orElse(null);
      if (uploader == null)
      {
        throw new IllegalStateException("no file uploader for " + channel.getChannelType());
      }
      byte[] ics = toIcs(cloudId.get(), schedule).getBytes(StandardCharsets.UTF_8);
      Throwable error = uploader.upload(new FileUploadRequest(cloudId.get() + ".ics", new ByteArrayInputStream(ics),
                                                              Collections.singletonMap("scheduleId", cloudId.get())))
                                .getError();
      if (error != null)
      {
        throw error instanceof Exception ? (Exception)error : new Exception(error);
      }
      executeOk();
      return BCompletableFutureWrapper.make(CompletableFuture.completedFuture(true));
    }
    catch (Exception e)
    {
      log.log(Level.INFO, "schedule send failed: " + e.getMessage(), log.isLoggable(Level.FINE) ? e : null);
      executeFail(String.valueOf(e.getMessage()));
      return BCompletableFutureWrapper.make(CompletableFuture.completedFuture(false));
    }
  }

  /** Write an iCalendar schedule from the cloud into the policy's writable schedule. */
  public BCompletableFutureWrapper doReceive(BString ics)
  {
    BValue ref = get("writableScheduleReference");
    BOrd ord = ref instanceof BOrd ? (BOrd)ref : getScheduleReference();
    CloudScheduleReceiveResult result;
    try
    {
      BObject target = ord.isNull() ? null : ord.get();
      if (!(target instanceof BControlSchedule))
      {
        result = new CloudScheduleReceiveResult("Fail", "no writable schedule");
      }
      else
      {
        BControlSchedule schedule = (BControlSchedule)target;
        schedule.getEffective().setStart(field(ics.getString(), "DTSTART"));
        schedule.getEffective().setEnd(field(ics.getString(), "DTEND"));
        schedule.set(BControlSchedule.lastModified, BAbsTime.now(), null);
        result = new CloudScheduleReceiveResult("Success", "schedule written");
      }
    }
    catch (RuntimeException e)
    {
      result = new CloudScheduleReceiveResult("Fail", String.valueOf(e.getMessage()));
    }
    return BCompletableFutureWrapper.make(CompletableFuture.completedFuture(result));
  }

  /** The schedule channel above the policy, or null. */
  protected BAbstractClientChannel getChannel()
  {
    for (BComplex p = getParent(); p != null; p = p.getParent())
      if (p instanceof BAbstractClientChannel) return (BAbstractClientChannel)p;
    return null;
  }

  static String toIcs(String cloudId, BControlSchedule schedule)
  {
    return "BEGIN:VCALENDAR\r\nVERSION:2.0\r\nPRODID:-//cloudLink//schedule//EN\r\nBEGIN:VEVENT\r\n"
      + "UID:" + cloudId + "\r\n"
      + "DTSTART:" + format(schedule.getEffective().getStart()) + "\r\n"
      + "DTEND:" + format(schedule.getEffective().getEnd()) + "\r\n"
      + "SUMMARY:" + schedule.getName() + "\r\n"
      + "END:VEVENT\r\nEND:VCALENDAR\r\n";
  }

  private static String format(BAbsTime time)
  {
    return time.isNull() ? "" : ICS_TIME.format(Instant.ofEpochMilli(time.getMillis()));
  }

  private static BAbsTime field(String ics, String name)
  {
    Matcher m = Pattern.compile("(?m)^" + name + ":(.*?)\\r?$").matcher(ics);
    if (!m.find())
    {
      throw new IllegalArgumentException("calendar has no " + name);
    }
    String value = m.group(1).trim();
    return value.isEmpty() ? BAbsTime.NULL : BAbsTime.make(Instant.from(ICS_TIME.parse(value)).toEpochMilli());
  }

  private static final DateTimeFormatter ICS_TIME = DateTimeFormatter.ofPattern("yyyyMMdd'T'HHmmss'Z'").withZone(ZoneOffset.UTC);
  private static final Logger log = Logger.getLogger("cloudLink.channel.schedule");

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BCloudSchedulePolicy.class);
}
