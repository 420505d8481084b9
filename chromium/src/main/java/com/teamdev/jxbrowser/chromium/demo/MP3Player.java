package com.teamdev.jxbrowser.chromium.demo;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javazoom.jl.decoder.JavaLayerException;
import javazoom.jl.player.Player;

/**
 * Plays an MP3 file on the default audio device.
 */
public class MP3Player {
	private final String path;

	public MP3Player(String path) {
		this.path = path;
	}

	/** Plays the whole file and returns when it has ended. */
	public void play() throws IOException {
		try (InputStream in = new BufferedInputStream(new FileInputStream(path))) {
			new Player(in).play();
		} catch (JavaLayerException e) {
			throw new IOException(e);
		}
	}
}
