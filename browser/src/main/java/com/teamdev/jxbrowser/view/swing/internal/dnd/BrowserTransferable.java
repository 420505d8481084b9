package com.teamdev.jxbrowser.view.swing.internal.dnd;

import com.teamdev.jxbrowser.browser.internal.rpc.DropData;
import com.teamdev.jxbrowser.internal.ToolkitLibrary;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The data of a drag the browser started, offered to AWT as files, HTML and plain text (the URL
 * when the drag has one, else the text).
 */
final class BrowserTransferable implements Transferable {

    private static final DataFlavor HTML_FLAVOR = htmlFlavor();

    private DropData data = DropData.getDefaultInstance();

    static BrowserTransferable newInstance(ToolkitLibrary toolkitLibrary) {
        return new BrowserTransferable();
    }

    private BrowserTransferable() {
    }

    void setData(DropData data) {
        this.data = data;
    }

    @Override
    public DataFlavor[] getTransferDataFlavors() {
        List<DataFlavor> flavors = new ArrayList<>();
        if (data.getFileCount() > 0) {
            flavors.add(DataFlavor.javaFileListFlavor);
        }
        if (!data.getHtml().isEmpty()) {
            flavors.add(HTML_FLAVOR);
        }
        if (!data.getUrl().isEmpty() || !data.getText().isEmpty()) {
            flavors.add(DataFlavor.stringFlavor);
        }
        return flavors.toArray(new DataFlavor[0]);
    }

    @Override
    public boolean isDataFlavorSupported(DataFlavor flavor) {
        for (DataFlavor supported : getTransferDataFlavors()) {
            if (supported.equals(flavor)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
        if (!isDataFlavorSupported(flavor)) {
            throw new UnsupportedFlavorException(flavor);
        }
        if (DataFlavor.javaFileListFlavor.equals(flavor)) {
            return data.getFileList().stream()
                       .map(file -> new File(file.getFilePath()))
                       .collect(Collectors.toList());
        }
        if (HTML_FLAVOR.equals(flavor)) {
            return data.getHtml();
        }
        return data.getUrl().isEmpty() ? data.getText() : data.getUrl();
    }

    private static DataFlavor htmlFlavor() {
        try {
            return new DataFlavor("text/html;class=java.lang.String");
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
