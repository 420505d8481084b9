/*
 * Stand-in for the program's native library "aducidsystemapi", which the classes of
 * com.dralenia.connection.jni load and call through their native methods (named mutexes,
 * semaphores and shared memory in the manner of the Windows API). The library cannot be had, so
 * these are the same functions in plain Java; SystemApiAgent binds the native methods to them
 * when those classes load. Named objects live in this JVM: two ends in one process share them,
 * two processes do not. Handles are small positive numbers; 0 means failure, as in the library.
 */
package com.dralenia.stubs.peig;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class SystemApi {

    public static final int WAIT_OBJECT_0 = 0x00000000;
    public static final int WAIT_TIMEOUT = 0x00000102;
    public static final int WAIT_FAILED = 0xFFFFFFFF;

    private SystemApi() {
    }

    /** A mutex: owned by one thread at a time, which may take it again (counted). */
    private static final class Mutex {
        Thread owner;
        int count;
    }

    /** A counting semaphore with a maximum. */
    private static final class Semaphore {
        int count;
        int max;
    }

    /** A block of shared memory holding one string. */
    private static final class Memory {
        final byte[] data;

        Memory(int size) {
            data = new byte[size];
        }
    }

    /** A mapped view of a block. */
    private static final class View {
        final Memory memory;

        View(Memory memory) {
            this.memory = memory;
        }
    }

    private static final Object LOCK = new Object();
    private static final Map<String, Object> NAMED = new HashMap<String, Object>();
    private static final Map<Integer, Object> HANDLES = new HashMap<Integer, Object>();
    private static int nextHandle = 1;

    /**
     * Called in place of System.loadLibrary("aducidsystemapi"): these functions are the library.
     */
    public static void loadLibrary(String name) {
    }

    private static int newHandle(Object o) {
        int h = nextHandle++;
        HANDLES.put(h, o);
        return h;
    }

    private static Object named(String name) {
        return name == null ? null : NAMED.get(name);
    }

    // --- mutex (OSLock) ---

    public static int CreateMutex(boolean securityAttributes, String name) {
        synchronized (LOCK) {
            Object o = named(name);
            if (o == null) {
                o = new Mutex();
                if (name != null) {
                    NAMED.put(name, o);
                }
            } else if (!(o instanceof Mutex)) {
                return 0;
            }
            return newHandle(o);
        }
    }

    public static int OpenMutex(boolean securityAttributes, String name) {
        synchronized (LOCK) {
            Object o = named(name);
            return o instanceof Mutex ? newHandle(o) : 0;
        }
    }

    public static boolean ReleaseMutex(int handle) {
        synchronized (LOCK) {
            Object o = HANDLES.get(handle);
            if (!(o instanceof Mutex)) {
                return false;
            }
            Mutex m = (Mutex) o;
            if (m.owner != Thread.currentThread()) {
                return false;
            }
            if (--m.count == 0) {
                m.owner = null;
                LOCK.notifyAll();
            }
            return true;
        }
    }

    public static int WaitForSingleObject(int handle, long timeoutMs) {
        long end = System.currentTimeMillis() + Math.max(0, timeoutMs);
        synchronized (LOCK) {
            Object o = HANDLES.get(handle);
            while (true) {
                if (o instanceof Mutex) {
                    Mutex m = (Mutex) o;
                    if (m.owner == null || m.owner == Thread.currentThread()) {
                        m.owner = Thread.currentThread();
                        m.count++;
                        return WAIT_OBJECT_0;
                    }
                } else if (o instanceof Semaphore) {
                    Semaphore s = (Semaphore) o;
                    if (s.count > 0) {
                        s.count--;
                        return WAIT_OBJECT_0;
                    }
                } else {
                    return WAIT_FAILED;
                }
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    return WAIT_TIMEOUT;
                }
                try {
                    LOCK.wait(left);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return WAIT_FAILED;
                }
            }
        }
    }

    public static int CloseHandle(int handle) {
        synchronized (LOCK) {
            return HANDLES.remove(handle) != null ? 1 : 0;
        }
    }

    // --- semaphore (OSSemaphore) ---

    public static int CreateSemaphore(int attributes, int initialCount, int maximumCount, String name) {
        synchronized (LOCK) {
            Object o = named(name);
            if (o == null) {
                Semaphore s = new Semaphore();
                s.count = initialCount;
                s.max = maximumCount;
                o = s;
                if (name != null) {
                    NAMED.put(name, o);
                }
            } else if (!(o instanceof Semaphore)) {
                return 0;
            }
            return newHandle(o);
        }
    }

    public static int OpenSemaphore(int desiredAccess, boolean inheritHandle, String name) {
        synchronized (LOCK) {
            Object o = named(name);
            return o instanceof Semaphore ? newHandle(o) : 0;
        }
    }

    public static boolean ReleaseSemaphore(int handle, int releaseCount, int previousCount) {
        synchronized (LOCK) {
            Object o = HANDLES.get(handle);
            if (!(o instanceof Semaphore)) {
                return false;
            }
            Semaphore s = (Semaphore) o;
            if (s.count + releaseCount > s.max) {
                return false;
            }
            s.count += releaseCount;
            LOCK.notifyAll();
            return true;
        }
    }

    // --- shared memory (OSSharedMemory) ---

    public static int CreateFileMapping(int size, String name) {
        synchronized (LOCK) {
            Object o = named(name);
            if (o == null) {
                o = new Memory(size);
                if (name != null) {
                    NAMED.put(name, o);
                }
            } else if (!(o instanceof Memory)) {
                return 0;
            }
            return newHandle(o);
        }
    }

    public static int MapViewOfFile(int handle, int access) {
        synchronized (LOCK) {
            Object o = HANDLES.get(handle);
            return o instanceof Memory ? newHandle(new View((Memory) o)) : 0;
        }
    }

    public static int UnmapViewOfFile(int address) {
        return CloseHandle(address);
    }

    /**
     * Writes the text, UTF-8 and zero-terminated, at the start of the view.
     */
    public static boolean WriteMemory(int address, int size, String text) {
        synchronized (LOCK) {
            Object o = HANDLES.get(address);
            if (!(o instanceof View)) {
                return false;
            }
            byte[] data = ((View) o).memory.data;
            byte[] b = text.getBytes(StandardCharsets.UTF_8);
            if (b.length >= Math.min(size, data.length)) {
                return false;
            }
            System.arraycopy(b, 0, data, 0, b.length);
            data[b.length] = 0;
            return true;
        }
    }

    /**
     * The zero-terminated text at the start of the view, or null for a bad address.
     */
    public static String ReadMemory(int address, int size) {
        synchronized (LOCK) {
            Object o = HANDLES.get(address);
            if (!(o instanceof View)) {
                return null;
            }
            byte[] data = ((View) o).memory.data;
            int n = 0;
            int limit = Math.min(size, data.length);
            while (n < limit && data[n] != 0) {
                n++;
            }
            return new String(data, 0, n, StandardCharsets.UTF_8);
        }
    }
}
