/*
 * Connects an AWT component to drag and drop for the web view. registerDragGestureHandler installs
 * a drop target and a copy-gesture recognizer on the component. When a gesture arrives, the inner
 * handler starts an AWT drag only if drag and drop is enabled, a drag has been marked as started
 * and drag data has been set, so setDragStarted and setData must come before the gesture. The drag
 * carries the data's URL, or its text when the URL is empty. getDragOperation picks copy or move
 * from the same data.
 */
package com.teamdev.jxbrowser.chromium.internal;

import com.teamdev.jxbrowser.chromium.internal.ipc.message.DragTargetMessage;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.datatransfer.StringSelection;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragGestureRecognizer;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetListener;

public class DragAndDropSupport {
  private DragSource dragSource;
  private DropTarget dropTarget;
  private DragGestureRecognizer dragGestureRecognizer;
  private final DragGestureListener dragGestureListener;
  private final DragSourceListener dragSourceListener;
  private final DropTargetListener dropTargetListener;
  /**
   * Starts from the system property jxbrowser.chromium.dnd.enabled. Boolean.valueOf gives true
   * only for "true" in any letter case, so any other value, e.g. "yes", disables it.
   */
  private boolean dragAndDropEnabled;
  private boolean dragStarted;
  private DragAndDropData data;
  private boolean draggingFromWebView;
  private boolean dragGestureRecognized;

  public DragAndDropSupport(
      DragSourceListener dragSourceListener, DropTargetListener dropTargetListener) {
    String propertyValue = System.getProperty("jxbrowser.chromium.dnd.enabled", "true");
    dragAndDropEnabled = Boolean.valueOf(propertyValue);
    this.dragSourceListener = dragSourceListener;
    this.dropTargetListener = dropTargetListener;
    dragGestureListener = new DragGestureHandler();
  }

  public void registerDragGestureHandler(Component component) {
    // In a headless environment nothing is created and the fields stay null, which the null checks
    // in unregisterDragGestureHandler allow for.
    if (!GraphicsEnvironment.isHeadless()) {
      dragSource = new DragSource();
      dropTarget = new DropTarget(component, dropTargetListener);
      // Only copy gestures are recognized.
      int actions = DnDConstants.ACTION_COPY;
      dragGestureRecognizer =
          dragSource.createDefaultDragGestureRecognizer(component, actions, dragGestureListener);
    }
  }

  public void unregisterDragGestureHandler() {
    if (dragGestureRecognizer != null) {
      dragGestureRecognizer.removeDragGestureListener(dragGestureListener);
      // Only the recognizer field is cleared; the drop target and drag source fields keep their
      // objects after their listeners are removed.
      dragGestureRecognizer = null;
    }
    if (dropTarget != null) {
      dropTarget.removeDropTargetListener(dropTargetListener);
    }
    if (dragSource != null) {
      dragSource.removeDragSourceListener(dragSourceListener);
    }
  }

  private final class DragGestureHandler implements DragGestureListener {

    @Override
    public void dragGestureRecognized(DragGestureEvent event) {
      if (dragAndDropEnabled && dragStarted && data != null) {
        String url = data.getURL();
        StringSelection selection = new StringSelection(url);
        if (url.isEmpty()) {
          selection = new StringSelection(data.getText());
        }
        DragSource dragSource = event.getDragSource();
        dragSource.startDrag(event, DragSource.DefaultCopyDrop, selection, dragSourceListener);
        // Set only after startDrag returns; within this class only setDragGestureRecognized
        // changes it back.
        setDragGestureRecognized(true);
      }
    }
  }

  public void setDraggingFromWebView(boolean draggingFromWebView) {
    this.draggingFromWebView = draggingFromWebView;
  }

  public boolean isDraggingFromWebView() {
    return draggingFromWebView;
  }

  public void setData(DragAndDropData data) {
    this.data = data;
  }

  public DragAndDropData getData() {
    return data;
  }

  public void setDragStarted(boolean dragStarted) {
    this.dragStarted = dragStarted;
  }

  public boolean isDragStarted() {
    return dragStarted;
  }

  public void setDragAndDropEnabled(boolean dragAndDropEnabled) {
    this.dragAndDropEnabled = dragAndDropEnabled;
  }

  public boolean isDragAndDropEnabled() {
    return dragAndDropEnabled;
  }

  public boolean isDragGestureRecognized() {
    return dragGestureRecognized;
  }

  public void setDragGestureRecognized(boolean dragGestureRecognized) {
    this.dragGestureRecognized = dragGestureRecognized;
  }

  /**
   * Heuristic method that tries to determine whether the drag operation should be Copy or Move.
   */
  public DragTargetMessage.WebDragOperation getDragOperation() {
    // Without data, or when the drag did not start in the web view, the answer is copy. Otherwise
    // a non-empty URL, or both text and HTML, gives copy; text alone or HTML alone gives move; all
    // three empty falls through to copy.
    if (data != null && isDraggingFromWebView()) {
      if (!data.getURL().isEmpty()) {
        return DragTargetMessage.WebDragOperation.WebDragOperationCopy;
      } else if (!data.getText().isEmpty() && !data.getHTML().isEmpty()) {
        return DragTargetMessage.WebDragOperation.WebDragOperationCopy;
      } else if (!data.getText().isEmpty() && data.getHTML().isEmpty()) {
        return DragTargetMessage.WebDragOperation.WebDragOperationMove;
      } else if (data.getText().isEmpty() && !data.getHTML().isEmpty()) {
        return DragTargetMessage.WebDragOperation.WebDragOperationMove;
      }
    }
    return DragTargetMessage.WebDragOperation.WebDragOperationCopy;
  }
}
