/*
 * Adapts the shared user workflow to a desktop Java runtime. The constructor passes all
 * dependencies to the parent, and the overrides report the technology, build an identity and start
 * local processes.
 */
package com.dralenia.env;

import com.dralenia.contansts.PeigTechnology;
import com.dralenia.peig.pictureBoard.ImageProcessor;
import com.dralenia.peig_core.PeigCorePeigId;
import com.dralenia.util.res.PeigRes;

import java.io.IOException;

public class PeigUserWorkflowHtmlPC extends PeigUserWorkflow {

    public PeigUserWorkflowHtmlPC(WebGuiBase webGui, ImageProcessor imgProcessor, PeigStoreDisc peigStoreDisc, PeigRes peigRes)
    {
        super(webGui, imgProcessor, peigStoreDisc, peigRes);
    }

    @Override
    public PeigTechnology getPeigTechnology() {
        return PeigTechnology.JAVA;
    }

    @Override
    public PeigCorePeigId getPeigId(int pbSize) {
        PeigCorePeigId rtn = new PeigCorePeigId();
        rtn.setPeigName(webGui.getPrefs().getAppName());
        // set basic peig color to empty
        rtn.setPeigColor(new Color(0));
        DeviceIdentification di = DeviceIdentification.newInstance();
        di.setManufacturer(Build.MANUFACTURER);
        di.setModel(Build.MODEL);
        di.setProduct(Build.PRODUCT);

        rtn.setPeigType(di.stringValue());
        return rtn;
    }


    @Override
    public Process exec(String[] cmd) throws IOException {
        return Runtime.getRuntime().exec(cmd);
    }

}
