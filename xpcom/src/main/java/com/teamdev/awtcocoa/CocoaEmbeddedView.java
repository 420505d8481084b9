/*
 * Wraps a native Cocoa NSView in an AWT CocoaComponent, creating and driving the view through
 * JNIWrapper calls into the native library. The constructor creates the view and stores its
 * pointer in nsViewPointer, which every later native call reads. addNotify tells the native side
 * which component owns the view and marks the peer as ready. runInNativeContext hands a Runnable
 * to the native side only after that point, and only while the component sits inside a window.
 * Size, location and subview calls go straight to the matching native functions.
 */
package com.teamdev.awtcocoa;

import com.apple.eawt.CocoaComponent;
import com.jniwrapper.Function;
import com.jniwrapper.Int32;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.SwingUtilities;

public class CocoaEmbeddedView extends CocoaComponent {
    private static final long serialVersionUID = -8791748158199802740L;

    /**
     * Message codes passed as the message id to sendMessage: SET_OWNER from addNotify and
     * PERFORM_CALLBACK from runInNativeContext.
     */
    private static final int SET_OWNER = 1;
    public static final int PERFORM_CALLBACK = 2;

    private AtomicReference nsViewPointer;
    /**
     * Set once by addNotify and never reset; isInitilized needs it to be true.
     */
    private boolean peerCreated = false;

    private static final NativeLibrary library = NativeLibrary.getInstance();


    /** Creates a C based NSView */
    private static final Function createNSView = library.getFunction("createNSView");

    /**
     * Releases the native view; only dispose calls it.
     */
    private static final Function dispoceNSView = library.getFunction("dispoceNSView");

    /** Changes size of a C based NSView */
    private static final Function resizeNSView = library.getFunction("resizeNSView");

    private static final Function getNSViewLeft = library.getFunction("getNSViewLeft");
    private static final Function getNSViewTop = library.getFunction("getNSViewTop");
    private static final Function getNSViewWidth = library.getFunction("getNSViewWidth");
    private static final Function getNSViewHeight = library.getFunction("getNSViewHeight");
    private static final Function addSubview = library.getFunction("addSubview");
    private static final Function getSubviewByIndex = library.getFunction("getSubviewByIndex");
    private static final Function getSubviewsCount = library.getFunction("getSubviewsCount");


    /**
     * The native call writes the new view's address into pNSView. The host arguments are zero, and
     * the view starts at 10 by 10 until setSize resizes it.
     */
    public CocoaEmbeddedView() {
        Pointer.Void pNSView = new Pointer.Void(0);
        Int32 hostPID = new Int32(0);
        Int32 hostVID = new Int32(0);
        Int32 width = new Int32(10);
        Int32 height = new Int32(10);
        createNSView.invoke(pNSView, hostPID, hostVID, width, height);
        nsViewPointer = new AtomicReference(pNSView);
    }

    public void setVisible(boolean b){
        super.setVisible(b);
        System.out.println("CocoaEmbeddedView.setVisible");
    }


    /**
     * CocoaComponent asks for the view through these two methods; the int form keeps only the low
     * 32 bits of the pointer.
     */
    public final  int createNSView() {
        return (int)createNSViewLong();
    }

    public final  long createNSViewLong() {
        return ((Pointer.Void)nsViewPointer.get()).getValue();
    }

    /**
     * Each coordinate comes from its own native call that writes into an Int32 out-parameter, so
     * the two values are read one after the other rather than together.
     */
    public final Point getNativeLocation() {
        Int32 left = new Int32();
        Int32 top = new Int32();
        getNSViewLeft.invoke(left, (Parameter) nsViewPointer.get());
        getNSViewTop.invoke(top, (Parameter) nsViewPointer.get());
        return new Point((int) left.getValue(), (int) top.getValue());
    }

    public final Dimension getNativeSize() {
        Int32 width = new Int32();
        Int32 height = new Int32();
        getNSViewWidth.invoke(width, (Parameter) nsViewPointer.get());
        getNSViewHeight.invoke(height, (Parameter) nsViewPointer.get());
        return new Dimension((int) width.getValue(), (int)height.getValue());
    }

    public final Pointer.Void getPointerOnNSView() {
        return (Pointer.Void) nsViewPointer.get();
    }

    final public void addSubview(Pointer.Void subview) {
        addSubview.invoke(null, (Parameter) nsViewPointer.get(), subview);
    }

    /**
     * Reads the count first, then fetches each subview by index from 0 to count-1 into a fresh
     * pointer; a count of 0 gives an empty set.
     */
    final public Set getSubviews() {
        Int32 countOfViews = new Int32();
        getSubviewsCount.invoke(countOfViews, (Parameter) nsViewPointer.get());
        HashSet set = new HashSet();
        for (int i=0; i < countOfViews.getValue(); i++) {
            Pointer.Void subview = new Pointer.Void();
            getSubviewByIndex.invoke(subview, (Parameter) nsViewPointer.get(), new Int32(i));
            set.add(subview);
        }
        return set;
    }

    /**
     * The superclass call creates the peer first, so the owner message reaches an existing view;
     * peerCreated is set only after that.
     */
    public void addNotify() {
        super.addNotify();
        sendMessage(SET_OWNER, this);
        peerCreated = true;
    }

    private boolean isInitilized() {
        return !(SwingUtilities.getWindowAncestor(this) == null || !peerCreated);
    }

    /**
     * Throws IllegalStateException instead of sending when the component has no window ancestor or
     * no peer yet.
     */
    final void runInNativeContext(Runnable callback) {
        if(isInitilized()) {
            sendMessage(PERFORM_CALLBACK, callback);
        } else {
            throw new IllegalStateException("CocoaComponent should be added to window hierarchy to send events.");
        }
    }

    /**
     * Frees the native view but leaves its address in nsViewPointer, so any later native call on
     * this object still passes that address.
     */
    public final void dispose() {
        dispoceNSView.invoke(null, (Parameter) nsViewPointer.get());
    }

    /**
     * Runs the given Runnable and does nothing when it is null.
     */
    private void callback(Runnable callback) {
        if(null != callback) {
            callback.run();
        }
    }

    /**
     * Fills the whole component with the Graphics object's current color.
     */
    public void paint(Graphics g) {
        g.fillRect(0, 0, getWidth(), getHeight());
    }

    /**
     * Only this overload also resizes the native view; the Dimension's double width and height are
     * cut to ints.
     */
    public final void setSize(Dimension dimension) {
        super.setSize(dimension);
        resizeNSView.invoke(null,
                (Parameter) nsViewPointer.get(),
                new Int32((int) dimension.getWidth()),
                new Int32((int) dimension.getHeight()));
    }

    /**
     * Fixed sizes that do not depend on the native view's actual size.
     */
    public Dimension getMaximumSize() {
        return new Dimension(2980, 2120);
    }

    public Dimension getMinimumSize() {
        return new Dimension(0, 0);
    }

    public Dimension getPreferredSize() {
        return new Dimension(640, 480);
    }
}
