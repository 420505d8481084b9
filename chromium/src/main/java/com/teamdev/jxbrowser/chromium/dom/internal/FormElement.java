/*
 * Exposes a form element's action, name, method and controls, and triggers its reset and submit.
 * Each call posts a DOMFormMessage for this node's pointer, with a flag naming the operation, and
 * reads the matching field from the response.
 */
package com.teamdev.jxbrowser.chromium.dom.internal;

import com.teamdev.jxbrowser.chromium.dom.DOMFormControlElement;
import com.teamdev.jxbrowser.chromium.dom.DOMFormElement;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.DOMFormMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.MessageUIDGenerator;

import java.util.List;

/**
 * Implementation of the DOMFormElement interface.
 */
public class FormElement extends Element implements DOMFormElement {

    public FormElement(long ptr, DOMFactory factory, DOMContext domContext) {
        super(ptr, factory, domContext);
    }

    @Override
    public String getAction() {
        return post(new DOMFormMessage(MessageUIDGenerator.generate(),
                getPtr(), DOMFormMessage.Flag.GET_ACTION)).getAction();
    }

    @Override
    public String getName() {
        return post(new DOMFormMessage(MessageUIDGenerator.generate(),
                getPtr(), DOMFormMessage.Flag.GET_NAME)).getName();
    }

    @Override
    public String getMethod() {
        return post(new DOMFormMessage(MessageUIDGenerator.generate(),
                getPtr(), DOMFormMessage.Flag.GET_METHOD)).getMethod();
    }

    @Override
    public List<DOMFormControlElement> getControls() {
        DOMFormMessage response = post(new DOMFormMessage(MessageUIDGenerator.generate(),
                getPtr(), DOMFormMessage.Flag.GET_CONTROLS));
        // Control pointers are turned into node infos and then into nodes by the factory, so each
        // call builds a new list of wrapper objects.
        return getFactory().createNodes(NodeInfo.getNodeInfos(response.getControlPointers()));
    }

    @Override
    public void reset() {
        // Reset and submit ignore the returned response; only the flag differs between them.
        post(new DOMFormMessage(MessageUIDGenerator.generate(),
                getPtr(), DOMFormMessage.Flag.RESET));
    }

    @Override
    public void submit() {
        post(new DOMFormMessage(MessageUIDGenerator.generate(),
                getPtr(), DOMFormMessage.Flag.SUBMIT));
    }

}
