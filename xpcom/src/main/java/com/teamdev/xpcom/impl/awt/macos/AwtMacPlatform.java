/*
 * Supplies the macOS message loop and its runner. One shared runner pumps the native run loop one
 * iteration at a time and keeps a nesting counter, so enterModalEventLoop keeps pumping until a
 * matching leaveModalEventLoop lowers the count back to its entry level. MacMessageLoop hands work
 * to the CocoaHostWindow singleton, either queued or blocking, and treats the thread named
 * "AWT-Appkit" as the dispatch thread. Its run blocks a non-dispatch thread on a lock condition
 * until stop sets a flag, then clears the flag so the next run blocks again.
 */
package com.teamdev.xpcom.impl.awt.macos;

import com.teamdev.awtcocoa.CocoaHostWindow;
import com.teamdev.awtcocoa.RunLoop;
import com.teamdev.xpcom.impl.PlatformMessageLoop;
import com.teamdev.xpcom.impl.awt.AwtPlatform;
import com.teamdev.xpcom.impl.awt.MessageLoopRunner;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class AwtMacPlatform extends AwtPlatform {

    private final static MessageLoopRunner runner = new MessageLoopRunner() {

        // Volatile so the unlocked read in the pumping loop sees a decrement made under the lock
        // by any thread.
        private volatile int nestingLevel = 0;

        public boolean runOneIteration() {
            return RunLoop.runLoopUntilDate();
        }

        public void enterModalEventLoop() {
            // Each entry remembers the level it started from; e.g. outer enters at 0 and raises it
            // to 1, inner enters at 1 and raises it to 2, so one leave drops it to 1, which ends
            // only the inner loop because 1 > 0 still holds for the outer one.
            int oldNestingLevel;
            synchronized (this) {
                oldNestingLevel = nestingLevel;
                nestingLevel++;
            }
            while (nestingLevel > oldNestingLevel) {
                // When an iteration reports false, the loop sleeps 100 ms instead of spinning; on
                // interrupt the flag is restored and pumping continues.
                if (!runOneIteration()) {
                    try {
                        Thread.sleep(100);
                    }
                    catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
        }

        public void leaveModalEventLoop() {
            synchronized (this) {
                nestingLevel--;
            }
        }
    };

    private final PlatformMessageLoop messageLoop = new MacMessageLoop();

    @Override
    public MessageLoopRunner getMessageLoopRunner() {
        return runner;
    }

    @Override
    public PlatformMessageLoop getMessageLoop() {
        return messageLoop;
    }

    private final static class MacMessageLoop extends PlatformMessageLoop {

        private final Lock lock = new ReentrantLock();
        private final Condition condition = lock.newCondition();
        private boolean stopped;

        @Override
        public void invokeLater(Runnable runnable) {
            CocoaHostWindow dodummy = CocoaHostWindow.getInstance();
            dodummy.runOnEmbeddedView(runnable);
        }

        @Override
        public void invokeAndWait(Runnable runnable) {
            CocoaHostWindow dodummy = CocoaHostWindow.getInstance();
            dodummy.runBlocking(runnable);
        }

        @Override
        public boolean isDispatchThread() {
            return Thread.currentThread().getName().equals("AWT-Appkit");
        }

        @Override
        public boolean isRunning() {
            return runner.runOneIteration();
        }

        @Override
        public void run() {
            assert !isDispatchThread();
            lock.lock();
            try {
                // Looping on the flag absorbs spurious wakeups, and a stop that came before run
                // leaves the flag true, so run returns at once.
                while (!stopped) {
                    condition.await();
                }
                // Cleared so each stop releases one run and a later run waits again.
                stopped = false;
            }
            catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            finally {
                lock.unlock();
            }
        }

        @Override
        public void stop() {
            lock.lock();
            try {
                // Set and signalled under the same lock run waits on, so the waiter cannot miss
                // the change.
                stopped = true;
                condition.signalAll();
            }
            finally {
                lock.unlock();
            }
        }

        @Override
        public void quit() {
            runner.enterModalEventLoop();
        }

        @Override
        public void dispose() {
            runner.leaveModalEventLoop();
        }
    }

}
