package com.teamdev.jxbrowser.chromium.demo.init.down;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Installs the downloaded remote-help program as remotely.exe in its folder, the file the tray's
 * remote-help item opens, and opens it.
 */
public class DownRemotely implements DownInte {
	@Override
	public void back(DownBean bean) throws IOException {
		File program = new File(bean.getSavePath(), "remotely.exe");
		Files.move(new File(bean.getSavePath(), bean.getFileName()).toPath(), program.toPath(),
				StandardCopyOption.REPLACE_EXISTING);
		Desktop.getDesktop().open(program);
	}
}
