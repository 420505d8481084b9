/*
 * Holds the paint data for OnPaint, code 502: a process id, a shared memory handle and its
 * capacity, a memory file path, the client size, and a rectangle given by x, y, width and height.
 * The class offers getters only.
 */
package com.teamdev.jxbrowser.chromium.internal.ipc.message;

public class OnPaintMessage extends DataMessage {
    @MessageField
    private long pid;

    @MessageField
    private long sharedMemoryHandle;

    @MessageField
    private int sharedMemoryCapacity;

    @MessageField
    private int clientWidth;

    @MessageField
    private int clientHeight;

    @MessageField
    private int x;

    @MessageField
    private int y;

    @MessageField
    private int width;

    @MessageField
    private int height;

    @MessageField
    private String memoryFilePath;

    public OnPaintMessage(int uid) {
        super(uid);
    }

    /**
     * Seven adjacent ints run from sharedMemoryCapacity to height in the order capacity,
     * clientWidth, clientHeight, x, y, width, height, so a misordered call compiles and stores
     * values in the wrong fields.
     */
    public OnPaintMessage(int uid, long pid, long sharedMemoryHandle, int sharedMemoryCapacity,
            int clientWidth, int clientHeight, int x, int y, int width, int height,
            String memoryFilePath) {
        super(uid);
        this.pid = pid;
        this.sharedMemoryHandle = sharedMemoryHandle;
        this.sharedMemoryCapacity = sharedMemoryCapacity;
        this.clientWidth = clientWidth;
        this.clientHeight = clientHeight;
        // No check relates the rectangle to the client size or to sharedMemoryCapacity; all values
        // are stored as given.
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.memoryFilePath = memoryFilePath;
    }

    public long getPid() {
        return pid;
    }

    public long getSharedMemoryHandle() {
        return sharedMemoryHandle;
    }

    public int getSharedMemoryCapacity() {
        return sharedMemoryCapacity;
    }

    public int getClientWidth() {
        return clientWidth;
    }

    public int getClientHeight() {
        return clientHeight;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getMemoryFilePath() {
        return memoryFilePath;
    }

    @Override
    public String toString() {
        // Unlike most messages here, omits type and uid and prints only the paint fields.
        return "OnPaintMessage{" +
                "pid=" + pid +
                ", sharedMemoryHandle=" + sharedMemoryHandle +
                ", sharedMemoryCapacity=" + sharedMemoryCapacity +
                ", clientWidth=" + clientWidth +
                ", clientHeight=" + clientHeight +
                ", x=" + x +
                ", y=" + y +
                ", width=" + width +
                ", height=" + height +
                ", memoryFilePath='" + memoryFilePath + '\'' +
                '}';
    }
}
