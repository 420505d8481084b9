/*
 * Models a clickable button and renders it as an HTML string, with its type choosing the markup.
 * TEXT and WORKSPACE buttons become spans whose onclick calls sendText() or confirmWorkspace().
 * COMMAND, SELECTION and every other type become links to the peigdirective address, carrying the
 * input as command= or the answer as selection= or button=. The action, value, command and
 * autoRender fields are only stored and returned here.
 */
package com.dralenia.env;

public class HtmlButton {

	private String text = "OK";

	private int answer = 0;

	private byte[] value = null;
	
	/**
	 * Defaults to the name of the MAIN command; a COMMAND button puts this text into its link
	 * after command=.
	 */
	private String input = PeigCommand.MAIN.name();
	

	Runnable action = null;

	private ButtonType type = ButtonType.NUMBER;

	private String css = "peig-button";

	private boolean autoRender = true;

	private String id = null;

	private PeigCommand command = null;

	
	public HtmlButton() {
	}

	/**
	 * Derives the id from the answer, so answer 2 gives "button-action-2". The no-argument
	 * constructor leaves id null, and html then writes no id attribute.
	 */
	public HtmlButton(String text, int answer,  ButtonType type, String css) {
		this.text = text;
		this.answer = answer;
		this.css = css;
		this.type = type;
		id = "button-action-" + answer;
	}

	public int getAnswer() {
		return answer;
	}

	public void setAnswer(int answer) {
		this.answer = answer;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
	
	public String getInput() {
		return input;
	}

	public void setInput(String input) {
		this.input = input;
	}
	
	public byte[] getValue() {
		return value;
	}

	public void setValue(byte[] value) {
		this.value = value;
	}

	public Runnable getAction() {
		return action;
	}

	public void setAction(Runnable action) {
		this.action = action;
	}

	public ButtonType getType() {
		return type;
	}

	public void setType(ButtonType type) {
		this.type = type;
	}

	public String getCss() {
		return css;
	}

	public void setCss(String css) {
		this.css = css;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public boolean isAutoRender() {
		return autoRender;
	}

	public void setAutoRender(boolean autoRender) {
		this.autoRender = autoRender;
	}

	
	public PeigCommand getCommand() {
		return command;
	}

	public void setCommand(PeigCommand command) {
		this.command = command;
	}

	@Override
	public String toString() {
		
		return html();
	}

	public String html() {
		StringBuilder sb = new StringBuilder();
		if (this.getType() == ButtonType.TEXT) {
			//button
			sb.append("<span class='" + getCss() + " ' ");
			sb.append(" onclick=\"sendText();\"");
			if  (getId()!= null) sb.append(" id='" + getId() + "'");
			sb.append(">");
			sb.append(getText());		
			sb.append("</span>   ");
		}
		else if (this.getType() == ButtonType.WORKSPACE) {
			//button
			sb.append("<span class='" + getCss() + " ' ");
			sb.append(" onclick=\"confirmWorkspace();\"");
			if  (getId()!= null) sb.append(" id='" + getId() + "'");
			sb.append(">");
			sb.append(getText());		
			sb.append("</span>   ");
		}
		else if (this.getType() == ButtonType.COMMAND) {
			sb.append("<a class='" + getCss() + "' ");
			sb.append(" href='https://peigdirective?command=" + getInput() + "'");
			if  (getId()!= null) sb.append(" id='" + getId() + "'");
			sb.append(">");
			sb.append(getText());
			sb.append("</a>");
		}
		else if (this.getType() == ButtonType.SELECTION) {
			sb.append("<a class=' " + getCss() + " ' ");
			sb.append(" href='https://peigdirective?selection=" + getAnswer() + "'");
			if  (getId()!= null) sb.append(" id='" + getId() + "'");
			sb.append(">");
			sb.append(getText());
			sb.append("</a>   ");
		}
		else {
			sb.append("<a class=' " + getCss() + " ' ");
			sb.append(" href='https://peigdirective?button=" + getAnswer() + "'");
			if  (getId()!= null) sb.append(" id='" + getId() + "'");
			sb.append(">");
			sb.append(getText());
			sb.append("</a>   ");
		}
		return sb.toString();
	}

	/**
	 * Appends with a space, so the default "peig-button" plus "active" becomes "peig-button
	 * active".
	 */
	public void addCss(String x) {
		css = css + " " + x;
	}

}
