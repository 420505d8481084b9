/*
 * Describes one configured entry with a name, type, service, URL, certificate, icon, groups, a
 * SessionList of methods and a VariableList of variables, and round-trips them through a MapValue.
 * write and read use the same key set. key and position are outside that set, so they must be
 * assigned again after read. The nested lists go out as Marshallable values and come back through
 * getObjectOrDefault.
 */
package com.dralenia.convert;

import com.dralenia.serial.Marshallable;
import com.dralenia.serial.MapValue;
import java.util.List;

public class Profile implements Marshallable {
	private String key;
	private String name;
	private String displayName;
	private List<String> groups;
	/**
	 * When this is null, getType reports BROWSER and write leaves out the type key.
	 */
	private CommandType type = CommandType.BROWSER;
	private String service;
	private String url;
	private String certificate;
	private String icon;
	private int version;
	private SessionList methods;
	private VariableList variables;
	private boolean disabled = false;
	private int position = 0;
	/**
	 * Written and read with the other fields, but no accessor here exposes it.
	 */
	private int security;

	public final String getKey() {
		return key;
	}

	public final void setKey(String key) {
		this.key = key;
	}

	/**
	 * For USER profiles the stored name is ignored and the enum constant's own name is returned
	 * instead.
	 */
	public final String getName() {
		if (type == CommandType.USER) {
			return type.name();
		}
		return name;
	}

	public final String getDisplayName() {
		return displayName;
	}

	public final CommandType getType() {
		if (type == null) {
			return CommandType.BROWSER;
		}
		return type;
	}

	public final String getService() {
		return service;
	}

	public final String getUrl() {
		return url;
	}

	public final SessionList getMethods() {
		return methods;
	}

	public final String getCertificate() {
		return certificate;
	}

	public final String getIcon() {
		return icon;
	}

	public final void setIcon(String icon) {
		this.icon = icon;
	}

	public final boolean isDisabled() {
		return disabled;
	}

	public final void disable() {
		disabled = true;
	}

	public final int getPosition() {
		return position;
	}

	public final void setPosition(int position) {
		this.position = position;
	}

	@Override
	public final void write(MapValue map) {
		map.put("name", name);
		map.put("displayName", displayName);
		if (type != null) {
			map.put("type", type.name());
		}
		map.put("groups", groups);
		map.put("service", service);
		map.put("url", url);
		map.put("methods", methods);
		map.put("variables", variables);
		map.put("security", security);
		map.put("certificate", certificate);
		map.put("icon", icon);
		map.put("version", version);
		map.put("disabled", disabled);
	}

	@Override
	public final void read(MapValue map) {
		name = map.getStringOrDefault("name", null);
		displayName = map.getStringOrDefault("displayName", null);
		type = CommandType.parse(map.getStringOrDefault("type", null));
		groups = map.getListOrDefault("groups", String.class, (List<String>) null);
		service = map.getStringOrDefault("service", null);
		url = map.getStringOrDefault("url", null);
		security = map.getIntegerOrDefault("security", 0);
		// A missing nested object stays null; getObjectOrDefault returns a Marshallable, so the
		// result is cast to the expected list class.
		methods = (SessionList) map.getObjectOrDefault("methods", SessionList.class, (Marshallable) null);
		variables = (VariableList) map.getObjectOrDefault("variables", VariableList.class, (Marshallable) null);
		certificate = map.getStringOrDefault("certificate", null);
		icon = map.getStringOrDefault("icon", null);
		version = map.getIntegerOrDefault("version", 0);
		// An absent disabled key reads as false, so a profile saved without the flag comes back
		// enabled.
		disabled = map.getBooleanOrDefault("disabled", Boolean.FALSE);
	}

}
