package com.tridium.cloudLink.honsbp.schedule;

import static java.lang.String.format;

import com.tridium.clUtils.schedule.BScheduleHelper;
import com.tridium.clUtils.util.TagUtil;
import com.tridium.cloudLink.CloudLinkConstants;
import com.tridium.cloudLink.schedule.BCloudSchedulePolicy;
import com.tridium.cloudLink.schedule.BCloudSchedulePolicyContainer;
import com.tridium.cloudLink.schedule.BIFromCloudSchedulePolicy;
import com.tridium.cloudLink.schedule.BIToCloudSchedulePolicy;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.collection.BITable;
import javax.baja.collection.TableCursor;
import javax.baja.driver.schedule.BScheduleDeviceExt;
import javax.baja.driver.schedule.BScheduleExport;
import javax.baja.driver.schedule.BScheduleImportExt;
import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.Generated;
import javax.baja.nre.annotations.NiagaraAction;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.schedule.BAbstractSchedule;
import javax.baja.schedule.BControlSchedule;
import javax.baja.sys.Action;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**	
 * BHonSbpSchedulePolicyContainer - 
 * container component for HonSbp schedule policies
 */
@NiagaraType
@NiagaraProperty(name = "defaultPolicyMode",
								 type = "BSchedulePolicyMode",
								 defaultValue = "BSchedulePolicyMode.MultiSourceMode"
								 )
@NiagaraAction(name = "createPolicies")
public class BHonSbpSchedulePolicyContainer 
	extends BCloudSchedulePolicyContainer
{

	/*+ ------------------------------------------------------------ +*/
	/*+            BEGIN BAJA AUTO GENERATED CODE MARKER             +*/
	/*+ ------------------------------------------------------------ +*/

	//region Property "defaultPolicyMode"

		/**
		 * Slot for the {@code defaultPolicyMode} property.
		 * @see #getDefaultPolicyMode
		 * @see #setDefaultPolicyMode
		 */
		@Generated
		public static final Property defaultPolicyMode = newProperty(0, BSchedulePolicyMode.MultiSourceMode, null);
	
		/**
		 * Get the {@code defaultPolicyMode} property.
		 * @see #defaultPolicyMode
		 */
		@Generated
		public BSchedulePolicyMode getDefaultPolicyMode() { return (BSchedulePolicyMode)get(defaultPolicyMode); }
	
		/**
		 * Set the {@code defaultPolicyMode} property.
		 * @see #defaultPolicyMode
		 */
		@Generated
		public void setDefaultPolicyMode(BSchedulePolicyMode v) { set(defaultPolicyMode, v, null); }

	//endregion Property "defaultPolicyMode"

	//region Action "createPolicies"

		/**
		 * Slot for the {@code createPolicies} action.
		 * @see #createPolicies()
		 */
		@Generated
		public static final Action createPolicies = newAction(0, null);
	
		/**
		 * Invoke the {@code createPolicies} action.
		 * @see #createPolicies
		 */
		@Generated
		public void createPolicies() { invoke(createPolicies, null, null); }

	//endregion Action "createPolicies"

	//region Type

		/**
		 * Get the type for this component
		 */
		@Override 
		@Generated
		public Type getType() { return TYPE; }
		/**
		 * The static TYPE.
		 */
		@Generated
		public static final Type TYPE = Sys.loadType(BHonSbpSchedulePolicyContainer.class);

	//endregion Type

	/*+ ------------------------------------------------------------ +*/
	/*+               END BAJA AUTO GENERATED CODE MARKER            +*/
	/*+ ------------------------------------------------------------ +*/

	public void doCreatePolicies()
	{
		if(!isRunning())
		{
			return;
		}
		log.info("Generating Cloud Schedule Policies for all valid Schedules that are not excluded by tag");

		Map<BControlSchedule, BCloudSchedulePolicy> schedulePolicyMap = getPoliciesBySchedule();
		BITable<?> foundSchedules = (BITable<?>) BOrd.make("station:|slot:/|bql:select ordInSession from schedule:ControlSchedule").get();

		//counters for reporting...
		int schedulesCnt = 0;
		int excludedCnt = 0;
		int noCloudIdCnt = 0;
		int dupExportCnt = 0;
		int dupImportCnt = 0;
		int writableCnt = 0;
		int failedCnt = 0;
		int createdCnt = 0;

		try(TableCursor<?> cursor = foundSchedules.cursor())
		{
			while(cursor.next())
			{
				final Object scheduleRow = cursor.get();
				if(scheduleRow instanceof BControlSchedule)
				{
					final BControlSchedule schedule = (BControlSchedule) scheduleRow;
					log.fine(() -> format("Found schedule %s: checking validity for policy", schedule.getSlotPath()));
					schedulesCnt++;

					if(!TagUtil.getCloudIdString(schedule).isPresent())
					{
						log.fine(() -> format("Skipping policy creation for " + 
								"%s: No cloudId for schedule", 
								schedule.getSlotPath()));
						noCloudIdCnt++;
						continue;
					}

					if(TagUtil.hasTag(schedule, CloudLinkConstants.EXCLUDED))
					{
						log.fine(() -> format("Skipping policy creation for " + 
								"%s: schedule is excluded via tag", 
								schedule.getSlotPath()));
						excludedCnt++;
						continue;
					}

					final BCloudSchedulePolicy existingPolicy = schedulePolicyMap.get(schedule);
					if(existingPolicy instanceof BIToCloudSchedulePolicy)
					{
						log.fine(() -> format("Skipping policy creation for " + 
								"%s: to-cloud policy already exists", 
								schedule.getSlotPath()));
						dupExportCnt++;
						continue;
					}
					if(existingPolicy instanceof BIFromCloudSchedulePolicy)
					{
						log.fine(() -> format("Skipping policy creation for " + 
								"%s: from-cloud policy already exists", 
								schedule.getSlotPath()));
						dupImportCnt++;
						continue;
					}

					if(schedule.getParent() instanceof BScheduleImportExt)
					{
						//skip, the schedule belongs to a driver import/export pair
						log.fine(() -> format("Skipping policy creation for " + 
								"%s: schedule is part of an existing driver import/export pair", 
								schedule.getSlotPath()));
						writableCnt++;
						continue;
					}

					log.finest("Creating HonSbp Schedule policy for schedule " + schedule.getName());
					try
					{
						BHonSbpSchedulePolicy policy = createPolicyFor(schedule);
						Property policyProp = add(schedule.getName() + '?', policy);
						setDisplayName(policyProp, 
							schedule.getParent().asComponent().getDisplayNameFormat(schedule.getPropertyInParent()), null);

						log.info(() -> format("Added HonSbp Schedule policy %s for sending schedule %s configuration to cloud", 
							policy.getName(), 
							schedule.getSlotPath()));
						createdCnt++;
					}
					catch(BajaRuntimeException unexpected)
					{
						log.log(Level.INFO, format("Unable to create HonSbp Schedule policy for schedule %s: %s", 
								schedule.getSlotPath(), unexpected.getMessage()),
								log.isLoggable(Level.FINE) ? unexpected : null);
						failedCnt++;
					}
				}
			}
		}
		log.info(format("Finished automatic schedule policy generation: " + 
				"schedules found=%s, " +
				"policies created=%s, " +
				"failures=%s, " +
				"skipped(no cloud id)=%s, " +
				"skipped(excluded)=%s, " +
				"skipped(duplicate to-cloud)=%s, " + 
				"skipped(duplicate from-cloud)=%s, " +
				"skipped(import child)=%s",
				schedulesCnt, createdCnt, failedCnt, noCloudIdCnt, excludedCnt, dupExportCnt, dupImportCnt, writableCnt));
	}
	
	public static BSchedulePolicyMode getDefaultPolicyMode(BCloudSchedulePolicyContainer policies)
	{
		return (policies instanceof BHonSbpSchedulePolicyContainer)
				? ((BHonSbpSchedulePolicyContainer)policies).getDefaultPolicyMode()
				: BSchedulePolicyMode.DEFAULT;
	}
	
	public BHonSbpSchedulePolicy createPolicyFor(BControlSchedule schedule)
	{
		final BHonSbpSchedulePolicy honPolicy = new BHonSbpSchedulePolicy();
		honPolicy.setPolicyMode(getDefaultPolicyMode(this));
		honPolicy.setScheduleReference(schedule.getNavOrd().relativizeToSession());

		if(BCloudSchedulePolicyContainer.isScheduleWritable(schedule))
		{
			// the schedule itself is the writable schedule
			honPolicy.setWritableScheduleReference(honPolicy.getScheduleReference());
			log.fine(format("Created schedule policy %s for receiving editable " + 
					"schedule configuration for %s",
					honPolicy.getDisplayName(null),
					schedule.getSlotPath()));
		}
		else if(BCloudSchedulePolicyContainer.hasImportExt(schedule))
		{
			//IMPORT device + local schedule configured.
			//1. The cloud should manage the remote,readonly schedule on the device.
			final BScheduleImportExt ext = (BScheduleImportExt)BScheduleDeviceExt.getExt(schedule);
			final BScheduleExport scheduleExport = BScheduleHelper.makeScheduleExport(ext);
			if(scheduleExport!=null)
			{
				honPolicy.setDeviceExportReference(scheduleExport.getNavOrd().relativizeToSession());
				final BAbstractSchedule writableSchedule = (BAbstractSchedule)ext.get("writableSchedule");
				honPolicy.setWritableScheduleReference(writableSchedule==null
						? scheduleExport.getSupervisor().getNavOrd().relativizeToSession() //2. no writable schedule: the cloud changes the supervisor schedule
						: writableSchedule.getNavOrd().relativizeToSession()); //3. The cloud changes the local WRITABLE schedule
			}
			
			log.fine(format("Created schedule policy %s for receiving device " + 
				"schedule configuration for %s",
				honPolicy.getDisplayName(null),
				schedule.getSlotPath()));
		}
		else
		{
			// Niagara is not allowed to change the configuration on this schedule. 
			log.fine(format("Created schedule policy %s for sending readonly " + 
				"schedule configuration for %s",
				honPolicy.getDisplayName(null),
				schedule.getSlotPath()));
		}
		return honPolicy;
	}

	final static Logger log = Logger.getLogger("cloudLink.channel.schedule");
	
}
