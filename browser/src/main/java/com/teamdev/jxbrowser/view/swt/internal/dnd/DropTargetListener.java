package com.teamdev.jxbrowser.view.swt.internal.dnd;

import com.teamdev.jxbrowser.browser.internal.BrowserWidget;
import com.teamdev.jxbrowser.browser.internal.rpc.DropData;
import com.teamdev.jxbrowser.browser.internal.rpc.DropMetadata;
import com.teamdev.jxbrowser.net.internal.rpc.File;
import com.teamdev.jxbrowser.ui.Point;
import com.teamdev.jxbrowser.ui.internal.Geometry;
import com.teamdev.jxbrowser.view.swt.internal.OffScreenRenderWidget;

import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.dnd.HTMLTransfer;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.TransferData;
import org.eclipse.swt.dnd.URLTransfer;

/**
 * Hands a drag from outside over the browser view to the browser: enter, moves, leave and the
 * drop with its data.
 */
final class DropTargetListener extends DropTargetAdapter {

    private final OffScreenRenderWidget composite;
    private final BrowserDragContext context;

    static DropTargetListener newInstance(OffScreenRenderWidget composite,
                                          BrowserDragContext context) {
        return new DropTargetListener(composite, context);
    }

    private DropTargetListener(OffScreenRenderWidget composite, BrowserDragContext context) {
        this.composite = composite;
        this.context = context;
    }

    @Override
    public void dragEnter(DropTargetEvent event) {
        if (!accepts()) {
            event.detail = DND.DROP_NONE;
            return;
        }
        widget().dragEnter(metadata(event.dataTypes), localPoint(event), screenPoint(event),
                operations(event.operations));
    }

    @Override
    public void dragOver(DropTargetEvent event) {
        if (accepts()) {
            widget().dragOver(localPoint(event), screenPoint(event), operations(event.operations));
        }
    }

    @Override
    public void dragLeave(DropTargetEvent event) {
        if (accepts()) {
            widget().dragLeave();
        }
    }

    @Override
    public void drop(DropTargetEvent event) {
        if (accepts()) {
            widget().drop(data(event), localPoint(event), screenPoint(event));
        }
    }

    /**
     * A drag the browser started itself is the browser's own business; one from outside is
     * taken while external drags are enabled.
     */
    private boolean accepts() {
        return !context.isBrowserDragHappening() && context.isExternalDragEnabled();
    }

    private BrowserWidget widget() {
        return composite.browserWidget();
    }

    private static DropMetadata metadata(TransferData[] types) {
        DropMetadata.Builder metadata = DropMetadata.newBuilder();
        for (TransferData type : types) {
            metadata.setContainsUrl(metadata.getContainsUrl()
                    || URLTransfer.getInstance().isSupportedType(type));
            metadata.setContainsHtml(metadata.getContainsHtml()
                    || HTMLTransfer.getInstance().isSupportedType(type));
            metadata.setContainsText(metadata.getContainsText()
                    || TextTransfer.getInstance().isSupportedType(type));
            metadata.setContainsFiles(metadata.getContainsFiles()
                    || FileTransfer.getInstance().isSupportedType(type));
        }
        return metadata.build();
    }

    private static DropData data(DropTargetEvent event) {
        DropData.Builder data = DropData.newBuilder();
        Object value = event.data;
        if (URLTransfer.getInstance().isSupportedType(event.currentDataType)) {
            data.setUrl((String) value);
        } else if (HTMLTransfer.getInstance().isSupportedType(event.currentDataType)) {
            data.setHtml((String) value);
        } else if (TextTransfer.getInstance().isSupportedType(event.currentDataType)) {
            data.setText((String) value);
        } else if (FileTransfer.getInstance().isSupportedType(event.currentDataType)) {
            for (String path : (String[]) value) {
                data.addFile(File.newBuilder().setFilePath(path).build());
            }
        }
        return data.build();
    }

    /**
     * The browser's operation flags (copy 1, link 2, move 16) for SWT's (copy 1, move 2, link 4).
     */
    private static int operations(int swtOperations) {
        int result = 0;
        if ((swtOperations & DND.DROP_COPY) != 0) {
            result |= 1;
        }
        if ((swtOperations & DND.DROP_LINK) != 0) {
            result |= 2;
        }
        if ((swtOperations & DND.DROP_MOVE) != 0) {
            result |= 16;
        }
        return result;
    }

    private Point localPoint(DropTargetEvent event) {
        org.eclipse.swt.graphics.Point local = composite.toControl(event.x, event.y);
        return Geometry.newPoint(local.x, local.y);
    }

    private static Point screenPoint(DropTargetEvent event) {
        return Geometry.newPoint(event.x, event.y);
    }
}
