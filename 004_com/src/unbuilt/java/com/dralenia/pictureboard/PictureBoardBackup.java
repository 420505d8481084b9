/*
 * Converts a stored picture board into a named list of pairs and back, and supplies a CryptoFacade
 * whose methods mostly pass values through. backupModel loads the board by id and returns entries
 * that work out each image's hash and store-encrypted bytes only when they are read. restoreModel
 * feeds such pairs into a new model by position and saves it. The facade methods return null for
 * null input, and several throw an unchecked exception for inputs longer than 10000 bytes or
 * characters.
 */
package com.dralenia.pictureboard;

import com.dralenia.bridge.CryptoFacade;
import com.dralenia.convert.AbstractStorage;
import com.dralenia.error.InternalBindingException;
import com.dralenia.operation.PeigInputType;
import com.dralenia.operation.ReturnCode;
import com.dralenia.peig.ProtocolConfig;
import com.dralenia.peig.core.PairList;
import com.dralenia.peig.core.PairList.Entry;
import com.dralenia.protocol.KeyInfo;

import java.io.IOException;
import java.util.Collection;

public final class PictureBoardBackup implements CryptoFacade {

    /**
     * Entries go to linear positions 0, 1, 2... in iteration order. putImage decrypts the second
     * element with the store and keeps the first as the hash, so the pairs should come from
     * backupModel using the same store.
     */
    public static boolean restoreModel(PairList model, ImageStore store, AbstractStorage context) {
        Collection<Entry> values = model.getEntries();
        PictureBoardModel picModel = new PictureBoardModel(store, values.size(), context);
        // The backup's name becomes the id, so save writes the model and board files under that id
        // instead of generating a new UUID.
        picModel.setBoardIdOnly(model.getName());
        int c = 0;
        for (Entry entry: values) {
            picModel.putImage(entry.getSecond(), entry.getFirst(), c++);
        }
        String s = "Create picModel from backup data with id: " + picModel.getBoardId();
        try {
            return picModel.save();
        } catch (IOException e) {
            // An IOException from save reaches the caller as an unchecked exception, not as a
            // false result.
            throw new InternalBindingException((byte) 0);
        }
    }

    /**
     * The model is created with 16 slots before loading, so loadBoard copies into 16 slots and the
     * loop below visits 16 positions.
     */
    public static <I> PairList backupModel(final ImageStore store, String id, AbstractStorage context) {
        PairList model = new PairList(id);
        final PictureBoardModel picModel = new PictureBoardModel(store, 16, context);
        boolean ldr = picModel.loadBoard(id);
        if (!ldr)
            throw new InternalBindingException("PictureBoardModel does not exist!");
        for (int i = 0; i < picModel.getImageCount(); i++) {
            final int index = i;
            // Entries are lazy: each getFirst or getSecond call reads the model captured here, and
            // getSecond encrypts again on every call. The hash is computed once and then cached in
            // the model.
            model.add(new Entry() {
                @Override
                public final byte[] getFirst() {
                    return picModel.getImageHash(index);
                }

                @Override
                public final byte[] getSecond() {
                    return store.encrypt(picModel.getImageData(index));
                }
            });
        }
        String s = "Create backup data of picModel with id: " + picModel.getBoardId();
        return model;
    }

    @Override
    public final byte[] encodeBytes(byte[] data) {
        return data;
    }

    @Override
    public final String intName(int index) {
        // The index is not range-checked here; a value outside the table throws
        // ArrayIndexOutOfBoundsException.
        return ProtocolConfig.versionTableK[index];
    }

    @Override
    public final String encodeText(String text) {
        if (text == null)
            return null;
        return text;
    }

    @Override
    public final String inputTypeName(PeigInputType type) {
        return type.getLabel();
    }

    /**
     * Wraps the bytes as the key value of a new KeyInfo; null input gives null.
     */
    @Override
    public final KeyInfo parseMessage(byte[] data) {
        if (data == null)
            return null;
        KeyInfo keyInfo = new KeyInfo();
        keyInfo.setKeyValue(data);
        return keyInfo;
    }

    @Override
    public final String decodeText(String text) {
        if (text == null) {
            return null;
        }
        return text;
    }

    @Override
    public final String versionTag(String text) {
        if (text == null)
            return null;
        return text;
    }

    /**
     * Null passes through. Data up to 10000 bytes is returned unchanged, and longer data throws.
     */
    @Override
    public final byte[] encrypt(byte[] data) throws IOException {
        if (data == null)
            return null;
        if (data.length > 10000)
            throw new InternalBindingException("PEIG Core - unsupported feature ");
        return data;
    }

    /**
     * Uses the same null and 10000-byte rules as encrypt.
     */
    @Override
    public final byte[] decrypt(byte[] inputBuffer) throws IOException {
        if (inputBuffer == null) {
            return null;
        }
        if (inputBuffer.length > 10000)
            throw new InternalBindingException("PEIG Core - unsupported feature ");
        return inputBuffer;
    }

    /**
     * Null maps to PEIG_RC_UNKNOWN, but a non-null code that fromCode maps to PEIG_RC_UNKNOWN
     * throws, so only null yields that value.
     */
    @Override
    public final ReturnCode returnCode(String code) {
        if (code == null)
            return ReturnCode.PEIG_RC_UNKNOWN;
        ReturnCode rc = ReturnCode.fromCode(code);
        if (rc == ReturnCode.PEIG_RC_UNKNOWN)
            throw new InternalBindingException("PEIG Core - unsupported feature ");
        return rc;
    }

    /**
     * Null passes through. Strings over 10000 characters throw, and shorter ones become a newly
     * allocated char array.
     */
    @Override
    public final char[] toCharArray(String text) {
        if (text == null)
            return null;
        if (text.length() > 10000)
            throw new InternalBindingException("PEIG Core - unsupported feature ");
        return text.toCharArray();
    }

    /**
     * Applies the same 10000-character limit and otherwise returns the input string itself.
     */
    @Override
    public final String decodeBase64(String input) {
        if (input == null) {
            return null;
        }
        if (input.length() > 10000)
            throw new InternalBindingException("PEIG Core - unsupported feature ");
        return input;
    }
}
