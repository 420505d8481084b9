package com.teamdev.jxbrowser.chromium.demo.init.down;

import java.awt.BorderLayout;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * The download window: shows the bean's start text and the progress while it fetches the bean's
 * address (its parameters as the query) into its folder, then closes and hands the bean to its
 * callback.
 */
public class DownUI extends JFrame {
	private static final long serialVersionUID = 1L;

	private final JProgressBar bar = new JProgressBar(0, 100);

	public DownUI(final DownBean bean) {
		setTitle(bean.getStartText());
		add(new JLabel(bean.getStartText()), BorderLayout.NORTH);
		bar.setStringPainted(true);
		add(bar, BorderLayout.CENTER);
		setSize(360, 90);
		setLocationRelativeTo(null);
		setAlwaysOnTop(true);
		setVisible(true);
		new Thread(new Runnable() {
			public void run() {
				download(bean);
			}
		}).start();
	}

	private void download(DownBean bean) {
		File target = null;
		try {
			URLConnection connection = new URL(bean.getUrl() + "?" + bean.getParam()).openConnection();
			long size = connection.getContentLengthLong();
			long done = 0;
			try (InputStream in = connection.getInputStream();
					OutputStream out = new FileOutputStream(target = new File(bean.getSavePath(), bean.getFileName()))) {
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) != -1;) {
					out.write(buffer, 0, n);
					done += n;
					if (size > 0) {
						final int percent = (int) (done * 100 / size);
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								bar.setValue(percent);
							}
						});
					}
				}
			}
			bean.getBack().back(bean);
		} catch (IOException e) {
			e.printStackTrace();
			if (target != null) {
				target.delete();
			}
			final String message = "Download failed: " + e.getMessage();
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					JOptionPane.showMessageDialog(null, message);
				}
			});
		} finally {
			dispose();
		}
	}
}
