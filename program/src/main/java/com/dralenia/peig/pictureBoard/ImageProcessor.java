/*
 * Declares the image services a picture board model calls: loading system and storage images,
 * saving storage images, supplying personal pictures, extracting image data and resizing to a
 * dimension.
 */
package com.dralenia.peig.pictureBoard;

public interface ImageProcessor {

    public byte[] loadStorageImage(String path);

    public byte[] loadSystemImage(String path);

    public boolean saveStorageImage(String path, byte[] image);

    public byte[] getPersonal(int dimension);

    public byte[][] getRandomPersonal(int countNeeded, int dimension);

    public byte[] getImageData(byte[] image);

    public byte[] createImage(byte[] image, int dimension);

}
