package com.teamdev.jxbrowser.chromium.demo.init.down;

import java.io.IOException;

/**
 * What runs once a download of the download window has finished.
 */
public interface DownInte {
	void back(DownBean bean) throws IOException;
}
