/*
 * Declares the storage a board model relies on: bulk, single-file and protected reads, writes, and
 * byte-level encryption.
 */
package com.dralenia.pictureboard;

public interface ImageStore {

    byte[][] readAll();

    byte[] readFile(String path);

    byte[] readProtected(String path);

    boolean writeFile(String path, byte[] data);

    byte[] encrypt(byte[] plainImage);

    byte[] decrypt(byte[] pictureData);
}
