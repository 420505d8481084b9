/*
 * Loads and saves images as raw bytes: storage images are files under the build parameters' data
 * path, and system images are classpath resources under /image/keyboard/. Image data passes
 * through unchanged, the personal image methods return null, and I/O failures give null or false
 * instead of an exception.
 */
package com.dralenia.env;

import com.dralenia.peig.pictureBoard.ImageProcessor;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

public class ImageProcessorByte implements ImageProcessor {

	PEIG_buildParams buildParams;
	
	public ImageProcessorByte(PEIG_buildParams bParams) {
		buildParams = bParams;
	}

	@Override
	public byte[]  loadStorageImage(String path) {
		try {
			// The path is appended directly to the data path, which setDataPath ends with a
			// separator unless it is empty.
			return Files.readAllBytes(new File(buildParams.getDataPath() + path).toPath());
		} catch (IOException e) {
			return null;
		}
	}
	
	@Override
	public byte[]  loadSystemImage(String path) {	
		try {
		// A missing resource makes getResource return null, and the resulting exception is caught
		// like the others, giving null.
		try (InputStream in = getClass().getResource(SYSTEM_PREFIX + path).openStream()) {
        return in.readAllBytes();	
		}
		} catch(Exception e) {
		return null;
		}
	}

	@Override
	public boolean saveStorageImage(String path, byte[] img) {
		File f = new File(buildParams.getDataPath() + path);
		// Deletes first because CREATE_NEW fails when the file exists; if the delete fails, the
		// write fails and false is returned.
		f.delete();
	   try {
		   Files.write(f.toPath(), img,  StandardOpenOption.CREATE_NEW);
		   return true;
	   } catch (IOException e) {
		   return false;
	   }	
	}
	
	@Override
	public byte[] getPersonal(int pixels) {
		return null;
	}

	@Override
	public byte[][] getRandomPersonal(int count, int size) {
		return null;
	}

	@Override
	public byte[] getImageData(byte[] img) {
		return img;
	}

	@Override
	public byte[] createImage(byte[] data, int pixels) {
		return data;
	}
	
	private static final String SYSTEM_PREFIX = "/image/keyboard/";

}
