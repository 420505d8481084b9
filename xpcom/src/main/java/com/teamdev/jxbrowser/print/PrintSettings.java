package com.teamdev.jxbrowser.print;

/**
 * How a browser prints its page: printer, paper, margins, header and footer, orientation,
 * backgrounds, order and copies. Unset (null) values leave the engine's own.
 */
public class PrintSettings {

  private String printerName;
  private PaperSize pageSize;
  private PageMargins pageMargins;
  private Headline header;
  private Headline footer;
  private PageOrientation pageOrientation = PageOrientation.PORTRAIT;
  private boolean printBackgrounds;
  private boolean reversed;
  private int numberOfCopies = 1;

  public String getPrinterName() {
    return printerName;
  }

  public void setPrinterName(String printerName) {
    this.printerName = printerName;
  }

  public PaperSize getPageSize() {
    return pageSize;
  }

  public void setPageSize(PaperSize pageSize) {
    this.pageSize = pageSize;
  }

  public PageMargins getPageMargins() {
    return pageMargins;
  }

  public void setPageMargins(PageMargins pageMargins) {
    this.pageMargins = pageMargins;
  }

  public Headline getHeader() {
    return header;
  }

  public void setHeader(Headline header) {
    this.header = header;
  }

  public Headline getFooter() {
    return footer;
  }

  public void setFooter(Headline footer) {
    this.footer = footer;
  }

  public PageOrientation getPageOrientation() {
    return pageOrientation;
  }

  public void setPageOrientation(PageOrientation pageOrientation) {
    this.pageOrientation = pageOrientation;
  }

  public boolean isPrintBackgrounds() {
    return printBackgrounds;
  }

  public void setPrintBackgrounds(boolean printBackgrounds) {
    this.printBackgrounds = printBackgrounds;
  }

  public boolean isReversed() {
    return reversed;
  }

  public void setReversed(boolean reversed) {
    this.reversed = reversed;
  }

  public int getNumberOfCopies() {
    return numberOfCopies;
  }

  public void setNumberOfCopies(int numberOfCopies) {
    this.numberOfCopies = numberOfCopies;
  }
}
