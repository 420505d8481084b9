package com.teamdev.jxbrowser.print;

/**
 * The paper sizes a page can be printed on, by the names the engines' paper sizes have.
 */
public enum PaperSize {
  A0, A1, A2, A3, A4, A5, A6, A7, A8, A9, A10,
  B0, B1, B2, B3, B4, B5, B6, B7, B8, B9, B10,
  C0, C1, C2, C3, C4, C5, C6, C7, C8, C9, C10,
  A4_03, A4_025, A4_0125, A3_025, A5_03,
  RA0, RA1, RA2, RA3, RA4,
  RSA0, RSA1, RSA2, RSA3, RSA4,
  LETTER, LEGAL, EXECUTIVE, LEDGER_TABLOID,
  A, B, C, D, E
}
