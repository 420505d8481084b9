package com.obrelix.addons.bacnet.trend;

import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.bacnet.BBacnetNetwork;
import javax.baja.driver.history.BHistoryImport;
import javax.baja.driver.util.BDescriptor;
import javax.baja.nre.annotations.NiagaraAction;
import javax.baja.nre.annotations.NiagaraActions;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Action;
import javax.baja.sys.AlreadyParentedException;
import javax.baja.sys.BComponent;
import javax.baja.sys.BIcon;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.IllegalParentException;
import javax.baja.sys.LocalizableException;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Collect Trendlogs in a Round Robin Fashion
 */

@NiagaraType
@NiagaraProperties( {
		@NiagaraProperty( name = "metrics", type = "BCollectorMetrics",
				defaultValue = "new BCollectorMetrics()" ),
		@NiagaraProperty( name = "batching", type = "BCollectorBatching",
				defaultValue = "new BCollectorBatching()" ),
		@NiagaraProperty( name = "worker", type = "BCollectionWorker",
				defaultValue = "new BCollectionWorker()" ) } )
@NiagaraActions( { @NiagaraAction( name = "collect", flags = 8 ),
		@NiagaraAction( name = "abort", flags = 8 ) } )
public class BRoundRobinCollector
		extends BComponent
{
	// /////////////////////////////////////////////////////////////////
	// Properties
	// /////////////////////////////////////////////////////////////////

	public static final Property metrics = newProperty( 0, new BCollectorMetrics(), null );

	public BCollectorMetrics getMetrics()
	{
		return (BCollectorMetrics) get( metrics );
	}

	public void setMetrics( BCollectorMetrics v )
	{
		set( metrics, v, null );
	}

	public static final Property batching = newProperty( 0, new BCollectorBatching(), null );

	public BCollectorBatching getBatching()
	{
		return (BCollectorBatching) get( batching );
	}

	public void setBatching( BCollectorBatching v )
	{
		set( batching, v, null );
	}

	public static final Property worker = newProperty( 0, new BCollectionWorker(), null );

	public BCollectionWorker getWorker()
	{
		return (BCollectionWorker) get( worker );
	}

	public void setWorker( BCollectionWorker v )
	{
		set( worker, v, null );
	}

	public static final Action collect = newAction( 8, null );

	public void collect()
	{
		invoke( collect, null, null );
	}

	public static final Action abort = newAction( 8, null );

	public void abort()
	{
		invoke( abort, null, null );
	}

	@Override
	public Type getType()
	{
		return TYPE;
	}

	public static final Type TYPE = Sys.loadType( BRoundRobinCollector.class );

	// /////////////////////////////////////////////////////////////////
	// The Main Event
	// /////////////////////////////////////////////////////////////////

	/**
	 * Collector Thread.
	 */

	private final Thread collector = new Thread( TYPE.getTypeName() )
	{

		/**
		 * Set to stop the collection loop.
		 */
		public volatile boolean stopEmptyingLoop;

		/**
		 * Thread currently running the collection loop.
		 */
		private volatile Thread runner;

		/**
		 * Main collect Round Robin loop. Try/catch/finally wrapped to release stopEmptyingLoop and
		 * calculate metrics
		 */
		@Override
		public void run()
		{
			try
			{
				// This reference only ever holds this same thread object, so interrupting it also
				// sets stopEmptyingLoop and blocks for 200 ms; the flag is cleared again below,
				// after this call, or the new run would stop after its first descriptor.
				if( oldCollectorReference != null )
				{
					log.info( "Interrupting last collection attempt " + oldCollectorReference );
					oldCollectorReference.interrupt();
				}

				// Initialize and set reference for future this.run
				// collections
				runner = Thread.currentThread();
				oldCollectorReference = this;

				// Start sequence
				stopEmptyingLoop = false;

				getMetrics().updateStartTimes();

				// Reset batching at start
				if( getBatching().isBatchingEnabled() )
				{
					// Batch timing is based on the start time just recorded, so updateStartTimes
					// must run first.
					getBatching().resetBatchCounterAndTimes( getMetrics().getLastStartTime() );
				}

				// Build Descriptor array from Network information
				final ArrayList<ArrayList<BDescriptor>> devQ = CollectorUtil.buildDescriptorArray(
						bacnetNetwork );
				getMetrics().calculateTotalDescriptors( devQ );

				// Initialize inner loop counters
				int devIdx = 0;
				// Records whether the current pass over all devices submitted anything. A pass
				// that submits nothing ends the run, and an empty devQ returns on the first
				// iteration.
				boolean importsSeen = false;

				// Main Loop
				do
				{
					// Process next index
					if( devIdx < devQ.size() )
					{
						final ArrayList<BDescriptor> currentDescriptorArray = devQ.get( devIdx );

						// Import History.
						if( !currentDescriptorArray.isEmpty() )
						{
							// Taking from the end keeps each removal cheap, so each device's
							// descriptors are submitted in reverse of the order getDescriptors
							// returned them.
							final BHistoryImport hist = (BHistoryImport) currentDescriptorArray.remove(
									currentDescriptorArray.size() - 1 );

							if( log.isLoggable( Level.FINER ) )
							{
								log.finer( String.format( "[%d] Remaining Descriptors: %d [%s]",
										devIdx + 1, currentDescriptorArray.size(),
										hist.getDevice().getName() ) );
							}

							// Submit history import request
							try
							{
								CollectorUtil.importHistory( bacnetNetwork.getWorker(), hist );
							}
							// Descriptors that cannot be collected are skipped
							catch( BajaRuntimeException bre )
							{
								// A skipped descriptor still advances the progress index in the
								// finally block and still sets importsSeen.
								if( log.isLoggable( Level.FINE ) )
								{
									log.log( Level.FINE, "Ignoring History " + bre.getMessage(),
											bre );
								}
							}
							finally
							{
								// Increment counter for collection progress
								getMetrics().incrementCurrentIndex();

								// Does a sleep if needed
								if( getBatching().isBatchingEnabled() )
								{
									getBatching().executeBatchSleepLogic();
								}
							}
							importsSeen = true;
						}
					}
					else
					{
						// All devices processed
						return;
					}

					// Next device index or cycle to start and then run
					devIdx++;
					// Example: device A has two descriptors and B has one. The order is A2, B1,
					// A1, then one pass that finds both lists empty, then return.
					if( devIdx == devQ.size() && importsSeen )
					{
						importsSeen = false;
						devIdx = 0;

						if( log.isLoggable( Level.FINER ) )
						{
							log.finer( " *** Return to the first device." );
						}
					}
				}
				while( !stopEmptyingLoop );

				// Reached only when stopEmptyingLoop ends the loop. The normal end returns from
				// inside the loop and skips this line.
				log.info( "Aborting history collection: stopLoop" );
			}
			catch( Exception e )
			{
				log.log( Level.WARNING, "Exception whilst collecting", e );
			}
			finally
			{
				// A run interrupted by a newer one leaves the flag, metrics and references to it
				if( runner == currentThread() )
				{
					// Complete calculations etc
					getMetrics().updateEndTimes();

					if( log.isLoggable( Level.FINE ) )
					{
						log.fine( "Round Robin collection complete (Executed "
								+ getMetrics().getCurrentIndex() + " of "
								+ getMetrics().getTargetIndex() + " in "
								+ getMetrics().getLastTotalDuration() + ')' );
					}

					// Reset thread
					stopEmptyingLoop = true;
					runner = null;
					// Cleared so that a later run and stopped() find no collection to interrupt.
					oldCollectorReference = null;
				}
				// An interrupt that reached this run after its last wait is not left to the
				// worker thread's next task
				Thread.interrupted();
			}
		}

		/**
		 * Stops the collection loop, waits briefly, then interrupts the thread.
		 */
		@Override
		public void interrupt()
		{
			stopEmptyingLoop = true;
			try
			{
				// Sleeps on the calling thread, so stopped() and a new run both block for 200 ms
				// before the interrupt is delivered.
				Thread.sleep( 200 );
			}
			catch( InterruptedException ie )
			{
				log.log( Level.WARNING, "Interrupted " + currentThread().getName(), ie );
			}
			final Thread t = runner;
			if( t != null && t != currentThread() )
			{
				t.interrupt();
			}
		}
	};

	private volatile Thread oldCollectorReference;

	/**
	 * Static reference to the BACnet Network, looked up on each collect.
	 */
	private static BBacnetNetwork bacnetNetwork;

	// /////////////////////////////////////////////////////////////////
	// Methods
	// /////////////////////////////////////////////////////////////////

	public void doCollect()
			throws LocalizableException
	{

		/*
		 * Verify collection can commence
		 */
		if( isRunning() )
		{
			// The network is looked up on every collect, so the check below sees the current
			// service.
			bacnetNetwork = (BBacnetNetwork) Sys.getService( BBacnetNetwork.TYPE );
			CollectorUtil.sanityCheckNetwork( bacnetNetwork );
			// If the network checks fail, an exception is thrown and nothing is posted. The
			// collection only starts when this component is running.
			getWorker().postAsync( collector );
		}
	}

	public void doAbort()
			throws Exception
	{
		// Abort runs the full stop path, including super.stopped().
		stopped();
	}

	@Override
	public void stopped()
			throws Exception
	{
		super.stopped();
		log.info( "Stopping " + TYPE.getTypeName() );

		if( oldCollectorReference != null )
		{
			oldCollectorReference.interrupt();
		}
	}

	public boolean isParentLegal( BComponent parent )
	{
		Type expected = BBacnetNetwork.TYPE;

		// An illegal parent throws instead of returning false.
		if( !parent.getType().is( expected ) )
		{
			throw new IllegalParentException( TYPE.getModule().getModuleName(), "mustBeParentedBy",
					new Object[]{ TYPE.getTypeName(), expected.getTypeName(),
							parent.getType().getTypeName() } );
		}

		// Any existing collector child rejects a new one, so a network holds at most one
		// collector.
		BComponent[] children = parent.getChildren( BRoundRobinCollector.class );
		if( children.length > 0 )
		{
			throw new AlreadyParentedException(
					"BACnet Network already has a " + TYPE.getTypeName() );
		}

		return true;
	}

	// /////////////////////////////////////////////////////////////////
	// Miscellaneous
	// /////////////////////////////////////////////////////////////////

	public BIcon getIcon()
	{
		return BIcon.std( "alphabetize.png" );
	}

	// /////////////////////////////////////////////////////////////////
	// Fields
	// /////////////////////////////////////////////////////////////////

	final static Logger log = Logger.getLogger( "bacnetAlarmRouter.roundRobin" );
}
