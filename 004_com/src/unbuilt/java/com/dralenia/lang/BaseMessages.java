package com.dralenia.lang;

/**
 * strings starts as an empty table, so every lookup returns null until setLanguage runs.
 */
public abstract class BaseMessages {
	
	protected LangTable strings = new LangTable();

	private LangSet langSet = new LangSet((byte) 0);
	
	public BaseMessages(LangSet set) {
		langSet = set;
	}
	
	/**
	 * Selects the table for the given language, English when null.
	 */
	public final void setLanguage(String language) {
		if ( language == null ) {
			language = "en";
		}
		strings = langSet.getTable(language);
	}
}
