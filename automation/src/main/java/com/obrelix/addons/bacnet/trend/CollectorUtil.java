/*
 * Prepares and feeds the round-robin trend collection: it checks that the BACnet network and its
 * worker pool can take import requests, builds one mutable queue of idle history descriptors per
 * device, and posts each import as an invocation on the network worker. An optional test mode
 * records the device name of every requested import.
 */
package com.obrelix.addons.bacnet.trend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.logging.Level;

import javax.baja.bacnet.BBacnetNetwork;
import javax.baja.bacnet.util.BBacnetWorker;
import javax.baja.bacnet.util.worker.BBacnetWorkerPool;
import javax.baja.driver.BDevice;
import javax.baja.driver.BDeviceNetwork;
import javax.baja.driver.history.BHistoryDeviceExt;
import javax.baja.driver.history.BHistoryImport;
import javax.baja.driver.util.BAbstractDescriptor;
import javax.baja.driver.util.BDescriptor;
import javax.baja.driver.util.BDescriptorState;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.LocalizableException;
import javax.baja.util.Invocation;

public final class CollectorUtil
{
	private CollectorUtil()
	{
		// Do nothing
	}

	/**
	 * The checks run in order and the first one that fails throws. Null or faulted, disabled or
	 * down networks raise BajaRuntimeException. A missing worker pool, or one with fewer than two
	 * max threads, raises LocalizableException.
	 */
	static void sanityCheckNetwork( BBacnetNetwork bacnetNetwork )
			throws LocalizableException
	{
		if( bacnetNetwork == null )
		{
			throw new BajaRuntimeException( "BACnet network not found" );
		}

		if( bacnetNetwork.isFatalFault() || bacnetNetwork.isDisabled() || bacnetNetwork.isDown() )
		{
			throw new BajaRuntimeException(
					"Aborting: Network is in " + bacnetNetwork.getStatus() );
		}

		if( !bacnetNetwork.getWorker().hasWorkerPool() )
		{
			throw new LocalizableException( getModuleName(), "noWorker" );
		}

		// The worker pool must allow at least two threads
		final BBacnetWorkerPool[] workerPools = bacnetNetwork.getWorker().getChildren(
				BBacnetWorkerPool.class );
		// Only the first worker pool child is checked.
		final BBacnetWorkerPool pool = workerPools[0];
		if( pool.getMaxThreads() < 2 )
		{
			throw new LocalizableException( getModuleName(), "noWorkerThreads" );
		}

		// Be nice and tell us the size of our pool now that we know
		if( BRoundRobinCollector.log.isLoggable( Level.FINE ) )
		{
			BRoundRobinCollector.log.fine( "Using Worker Pool with max " + pool.getMaxThreads() + " threads." );
		}

	}

	/**
	 * Module name used as the lexicon namespace for the "noWorker" and "noWorkerThreads" keys.
	 */
	private static String getModuleName()
	{
		return BRoundRobinCollector.TYPE.getModule().getModuleName();
	}

	/*
	 * Posts an import of the given history descriptor to the BACnet worker.
	 */
	static void importHistory( BBacnetWorker worker, BHistoryImport hist )
	{
		// The round-robin loop catches this BajaRuntimeException, skips the descriptor and still
		// counts it as processed.
		if( hist.isUnoperational() )
		{
			throw new BajaRuntimeException( "Not collecting from " + hist.getStatus()
					+ " descriptor: " + hist.getSlotPathOrd().toString() );
		}

		if( BRoundRobinCollector.log.isLoggable( Level.FINE ) )
		{
			BRoundRobinCollector.log.fine( "Requesting History: " + hist.getSlotPathOrd().toString() );
		}

		// The invocation runs the descriptor's execute action on the worker, not on the
		// collector's thread.
		final Invocation invocation = new Invocation( hist, BAbstractDescriptor.execute, null,
				null );

		worker.post( invocation );

		// Each request appends the device name and a ';', so two imports from device A give
		// "A;A;".
		if( testMode != null )
		{
			testMode.append( hist.getDevice().getName() ).append( ';' );
		}
	}

	/*
	 * Builds one list of idle history descriptors per device.
	 */
	static ArrayList<ArrayList<BDescriptor>> buildDescriptorArray( BDeviceNetwork net )
	{
		final BDevice[] devices = net.getDevices();

		final int deviceCount = devices.length;
		BRoundRobinCollector.log.info( "TrendLog collection initiated for " + deviceCount
				+ ( deviceCount == 1 ? " device" : " devices" ) );

		final ArrayList<ArrayList<BDescriptor>> devQ = new ArrayList<ArrayList<BDescriptor>>(
				deviceCount );

		for( int i = 0; i < devices.length; i++ )
		{
			final BHistoryDeviceExt[] niagaraTrends = devices[i].getChildren(
					BHistoryDeviceExt.class );

			BHistoryDeviceExt devExt = null;

			// A device with zero or several history extensions is logged and left out. So devQ can
			// be shorter than the device array: with three devices and the middle one skipped,
			// devQ has two lists.
			if( niagaraTrends.length == 1 )
			{
				devExt = niagaraTrends[0];
			}
			else
			{
				BRoundRobinCollector.log.warning( devices[i].getName() + " has " + niagaraTrends.length
						+ " HistoryDeviceExts" );
			}

			if( devExt != null )
			{
				final BDescriptor[] idleDesc = devExt.getDescriptors( BDescriptorState.idle );
				final ArrayList<BDescriptor> newList = new ArrayList<BDescriptor>();
				// Copied into a mutable list because the collector removes entries from its end,
				// importing each device's descriptors last to first.
				Collections.addAll( newList, idleDesc );

				devQ.add( newList );

				if( BRoundRobinCollector.log.isLoggable( Level.FINE ) )
				{
					BRoundRobinCollector.log.fine( String.format( " [%d] %s has %d idle descriptors", i,
							devices[i].getName(), idleDesc.length ) );
				}

			}
		}
		return devQ;
	}

	/*
	 * Test mode: records the device names of requested imports
	 */

	private static StringBuilder testMode = null;

	public static void setTestMode()
	{
		// Replaces any earlier record with an empty one.
		testMode = new StringBuilder();
	}

	public static String getTestDeviceString()
	{
		return ( testMode != null ) ? testMode.toString() : "Collector Test Mode not enabled";
	}
}
