package com.common.init;

import java.awt.AWTException;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Map;
import java.util.StringJoiner;
import java.util.regex.Matcher;

import javax.imageio.ImageIO;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

/**
 * Helpers the cashier shell shares: paths, the screen and the clipboard, number checks, and its
 * settings beans (public String fields) to and from maps and strings.
 */
public class Share {

	/** Gives every Swing default font one face that shows Chinese text. */
	public static void initFont() {
		FontUIResource font = new FontUIResource(Font.DIALOG, Font.PLAIN, 12);
		for (Object key : Collections.list(UIManager.getDefaults().keys())) {
			if (UIManager.get(key) instanceof FontUIResource) {
				UIManager.put(key, font);
			}
		}
	}

	/** Writes each separator, and a run of them, as the platform's one. */
	public static String format(String path) {
		return path.replaceAll("[\\\\/]+", Matcher.quoteReplacement(File.separator));
	}

	/** Saves the screen region x, y, w, h as a JPEG image. */
	public static void robotImg(String path, int x, int y, int w, int h) throws AWTException, IOException {
		ImageIO.write(new Robot().createScreenCapture(new Rectangle(x, y, w, h)), "jpg", new File(path));
	}

	/** Presses Ctrl+C, so the text selected in the window in front lands on the clipboard. */
	public static void setClipboardText() throws AWTException {
		Robot robot = new Robot();
		robot.keyPress(KeyEvent.VK_CONTROL);
		robot.keyPress(KeyEvent.VK_C);
		robot.keyRelease(KeyEvent.VK_C);
		robot.keyRelease(KeyEvent.VK_CONTROL);
	}

	/** The clipboard's text, or null when it holds none. */
	public static String getClipboardText() throws IOException, UnsupportedFlavorException {
		Transferable content = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null);
		if (content == null || !content.isDataFlavorSupported(DataFlavor.stringFlavor)) {
			return null;
		}
		return (String) content.getTransferData(DataFlavor.stringFlavor);
	}

	public static boolean isNumber(String value) {
		return value.matches("-?\\d+(\\.\\d+)?");
	}

	public static boolean isNull(String value) {
		return value == null || value.trim().equals("");
	}

	/** Sets each public field of a new bean that the map names. */
	public static Object mapToBean(Map<String, String> map, Class<?> type) {
		try {
			Object bean = type.getDeclaredConstructor().newInstance();
			for (Field field : type.getFields()) {
				if (map.containsKey(field.getName())) {
					field.set(bean, map.get(field.getName()));
				}
			}
			return bean;
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException(type.getName(), e);
		}
	}

	/** The bean's fields in the order they are declared, joined by the separator (null as ""). */
	public static String beanToString(Object bean, String separator) throws IllegalAccessException {
		StringJoiner text = new StringJoiner(separator);
		for (Field field : bean.getClass().getDeclaredFields()) {
			Object value = field.get(bean);
			text.add(value == null ? "" : value.toString());
		}
		return text.toString();
	}
}
