/*
 * A mutable set of options describing one URL load. Only the URL is fixed at construction. Every
 * other field starts unset, null for references and false for booleans, and stays that way until
 * its setter is called, so readers must cope with null for each optional value.
 */
package com.teamdev.jxbrowser.chromium.internal;

public class LoadURLParams {
  /**
   * Final with no setter, so loading a different URL needs a new instance.
   */
  private final String url;
  private String extraHeaders;
  private LoadURLType loadURLType;
  private PageTransition pageTransition;
  private UserAgentOverrideOption userAgentOverrideOption;
  /**
   * Nothing in this class ties these two fields or browserInitiatedPostData to loadURLType.
   * Whoever builds the params sets the ones that match the chosen type.
   */
  private String baseURLForDataURL;
  private String virtualURLForDataURL;
  private String browserInitiatedPostData;
  private boolean canLoadLocalResources;
  private boolean crossSiteRedirect;


  public LoadURLParams(String url) {
    this.url = url;
  }

  public String getURL() {
    return this.url;
  }

  public String getExtraHeaders() {
    return this.extraHeaders;
  }

  public LoadURLType getLoadURLType() {
    return loadURLType;
  }

  public PageTransition getPageTransition() {
    return pageTransition;
  }

  public UserAgentOverrideOption getUserAgentOverrideOption() {
    return userAgentOverrideOption;
  }

  public String getBaseURLForDataURL() {
    return baseURLForDataURL;
  }

  public String getVirtualURLForDataURL() {
    return virtualURLForDataURL;
  }

  public String getBrowserInitiatedPostData() {
    return browserInitiatedPostData;
  }

  public boolean isCanLoadLocalResources() {
    return canLoadLocalResources;
  }

  public boolean isCrossSiteRedirect() {
    return crossSiteRedirect;
  }

  /**
   * Setters take any value, including null, and simply overwrite the field.
   */
  public void setExtraHeaders(String extraHeaders) {
    this.extraHeaders = extraHeaders;
  }

  public void setLoadURLType(LoadURLType loadURLType) {
    this.loadURLType = loadURLType;
  }

  public void setPageTransition(PageTransition pageTransition) {
    this.pageTransition = pageTransition;
  }

  public void setUserAgentOverrideOption(UserAgentOverrideOption userAgentOverrideOption) {
    this.userAgentOverrideOption = userAgentOverrideOption;
  }

  public void setBaseURLForDataURL(String baseURLForDataURL) {
    this.baseURLForDataURL = baseURLForDataURL;
  }

  public void setVirtualURLForDataURL(String virtualURLForDataURL) {
    this.virtualURLForDataURL = virtualURLForDataURL;
  }

  public void setBrowserInitiatedPostData(String browserInitiatedPostData) {
    this.browserInitiatedPostData = browserInitiatedPostData;
  }

  public void setCanLoadLocalResources(boolean canLoadLocalResources) {
    this.canLoadLocalResources = canLoadLocalResources;
  }

  public void setCrossSiteRedirect(boolean crossSiteRedirect) {
    this.crossSiteRedirect = crossSiteRedirect;
  }
}
