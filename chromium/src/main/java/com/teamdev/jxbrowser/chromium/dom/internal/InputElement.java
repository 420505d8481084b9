/*
 * Answers type queries about an input element and reads or sets its file list and checked state.
 * Each call posts a DOMInputMessage carrying a flag, this node's pointer, a boolean slot and a
 * string slot. Queries send false and an empty string as unused arguments and read the boolean or
 * string field of the response. File lists travel in both directions as one comma-separated
 * string.
 */
package com.teamdev.jxbrowser.chromium.dom.internal;

import com.teamdev.jxbrowser.chromium.dom.DOMInputElement;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.DOMInputMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.MessageUIDGenerator;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Implementation of the DOMInputElement interface.
 */
public class InputElement extends FormControlElement implements DOMInputElement {

    public InputElement(long ptr, DOMFactory factory, DOMContext domContext) {
        super(ptr, factory, domContext);
    }

    @Override
    public boolean isText() {
        DOMInputMessage response = post(new DOMInputMessage(MessageUIDGenerator.generate(),
                DOMInputMessage.Flag.IS_TEXT, getPtr(), false, ""));
        return response.getBoolValue();
    }

    @Override
    public boolean isCheckbox() {
        DOMInputMessage response = post(new DOMInputMessage(MessageUIDGenerator.generate(),
                DOMInputMessage.Flag.IS_CHECKBOX, getPtr(), false, ""));
        return response.getBoolValue();
    }

    @Override
    public boolean isRadioButton() {
        DOMInputMessage response = post(new DOMInputMessage(MessageUIDGenerator.generate(),
                DOMInputMessage.Flag.IS_RADIO_BUTTON, getPtr(), false, ""));
        return response.getBoolValue();
    }

    @Override
    public boolean isTextField() {
        DOMInputMessage response = post(new DOMInputMessage(MessageUIDGenerator.generate(),
                DOMInputMessage.Flag.IS_TEXT_FIELD, getPtr(), false, ""));
        return response.getBoolValue();
    }

    @Override
    public boolean isEmailField() {
        DOMInputMessage response = post(new DOMInputMessage(MessageUIDGenerator.generate(),
                DOMInputMessage.Flag.IS_EMAIL_FIELD, getPtr(), false, ""));
        return response.getBoolValue();
    }

    @Override
    public boolean isPasswordField() {
        DOMInputMessage response = post(new DOMInputMessage(MessageUIDGenerator.generate(),
                DOMInputMessage.Flag.IS_PASSWORD_FIELD, getPtr(), false, ""));
        return response.getBoolValue();
    }

    @Override
    public boolean isFile() {
        DOMInputMessage response = post(new DOMInputMessage(MessageUIDGenerator.generate(),
                DOMInputMessage.Flag.IS_FILE, getPtr(), false, ""));
        return response.getBoolValue();
    }

    @Override
    public boolean isMultipleFile() {
        DOMInputMessage response = post(new DOMInputMessage(MessageUIDGenerator.generate(),
                DOMInputMessage.Flag.IS_MULTIPLE_FILE, getPtr(), false, ""));
        return response.getBoolValue();
    }

    /**
     * Costs a full round trip through getFiles and returns its first entry, or an empty string
     * when no file is set.
     */
    @Override
    public String getFile() {
        List<String> files = getFiles();
        return files.isEmpty() ? "" : files.get(0);
    }

    @Override
    public List<String> getFiles() {
        DOMInputMessage response = post(new DOMInputMessage(MessageUIDGenerator.generate(),
                DOMInputMessage.Flag.GET_FILES, getPtr(), false, ""));
        List<String> files = new ArrayList<String>();
        String filesCombined = response.getStringValue();
        // StringTokenizer skips empty tokens, so a trailing comma or an empty string adds no
        // entries; for example, "a.txt,b.txt," yields [a.txt, b.txt], while a name containing a
        // comma comes back as two entries.
        StringTokenizer tokenizer = new StringTokenizer(filesCombined, ",");
        while (tokenizer.hasMoreTokens()) {
            files.add(tokenizer.nextToken());
        }
        return files;
    }

    /**
     * Every name is followed by a comma, including the last, so ("a", "b") sends "a,b," and
     * calling with no arguments sends an empty string.
     */
    @Override
    public void setFile(String... files) {
        StringBuilder fileNames = new StringBuilder();
        for (String file : files) {
            fileNames.append(file);
            fileNames.append(',');
        }
        post(new DOMInputMessage(MessageUIDGenerator.generate(),
                DOMInputMessage.Flag.SET_FILES, getPtr(), false, fileNames.toString()));
    }

    @Override
    public boolean isChecked() {
        DOMInputMessage response = post(new DOMInputMessage(MessageUIDGenerator.generate(),
                DOMInputMessage.Flag.IS_CHECKED, getPtr(), false, ""));
        return response.getBoolValue();
    }

    /**
     * The new state travels in the boolean slot, and the string slot stays empty.
     */
    @Override
    public void setChecked(boolean isChecked) {
        post(new DOMInputMessage(MessageUIDGenerator.generate(),
                DOMInputMessage.Flag.SET_CHECKED, getPtr(), isChecked, ""));
    }

}
