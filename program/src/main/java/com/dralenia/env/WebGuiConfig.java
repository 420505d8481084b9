/*
 * Holds switches as static flags with static getters and setters, so all GUI instances share one
 * set of values. The GUI base class reads isLocal to choose between http and https when it builds
 * the Home AIM onboarding URL.
 */
package com.dralenia.env;

public class WebGuiConfig {

	private static boolean local = false;
	private static boolean instrumentation = false;
	private static boolean autoCreateRoom = false;
	private static boolean autoEnterRoom = false;
	private static boolean answerYes = false;
	private static boolean authUnlocked = false;

	/**
	 * Depends on no flag and always returns true.
	 */
	public static boolean isDebug() {
		return true;
	}

	public static boolean isLocal() {
		return local;
	}

	public static void setLocal(boolean local) {
		WebGuiConfig.local = local;
	}

	public static void setInstrumentation(boolean bool) {
		instrumentation = bool;
	}

	public static boolean isInstrumentation() {
		return instrumentation;
	}

	/**
	 * Returns true if any of three flags is set, so with local or instrumentation true it returns
	 * true even when autoCreateRoom is false.
	 */
	public static boolean isAutoCreateRoom() {
		return autoCreateRoom || local || instrumentation;
	}

	public static void setAutoCreateRoom(boolean autoCreateRoom) {
		WebGuiConfig.autoCreateRoom = autoCreateRoom;
	}

	public static boolean isAutoEnterRoom() {
		return autoEnterRoom;
	}

	public static void setAutoEnterRoom(boolean autoEnterRoom) {
		WebGuiConfig.autoEnterRoom = autoEnterRoom;
	}

	public static boolean isAnswerYes() {
		return answerYes;
	}

	public static void setAnswerYes(boolean answerYes) {
		WebGuiConfig.answerYes = answerYes;
	}

	public static boolean isAuthUnlocked() {
		return authUnlocked;
	}

	public static void setAuthUnlocked(boolean authUnlocked) {
		WebGuiConfig.authUnlocked = authUnlocked;
	}
}
