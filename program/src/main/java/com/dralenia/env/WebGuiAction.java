package com.dralenia.env;

/**
 * What the window does with a control or content URL: the action type and the URL it acts on
 * (the XOPEN URL apart).
 */
public class WebGuiAction {

    private WebGuiActionType actionType;
    private String url;
    private String xUrl;

    public WebGuiActionType getActionType() {
        return actionType;
    }

    public void setActionType(WebGuiActionType actionType) {
        this.actionType = actionType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getXUrl() {
        return xUrl;
    }

    public void setXUrl(String xUrl) {
        this.xUrl = xUrl;
    }
}
