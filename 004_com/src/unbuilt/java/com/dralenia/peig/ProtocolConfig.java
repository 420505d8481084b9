/*
 * Holds process-wide protocol settings as public static fields, all filled in by the static
 * initializer when the class loads. Eleven lookup tables map an index from 0 to 13 onto a version
 * string, and versionNames plus defaultVersionIndex pick the default version. Most fields are
 * public and not final, and final arrays still have writable elements, so any code can change
 * these settings at run time for every user of the class.
 */
package com.dralenia.peig;

public final class ProtocolConfig
{
  /**
   * Every table has 14 slots, and the static block sets index 0 and index 13 to "UNKNOWN" in each
   * one, so valid lookups use indices 0 through 13.
   */
  public static final String[] versionTableA = new String[14];
  public static final String[] versionTableB = new String[14];
  private static String[] versionTableC = new String[14];
  public static final String[] versionTableD = new String[14];
  public static final String[] versionTableE = new String[14];
  private static String[] versionTableF = new String[14];
  private static String[] versionTableG = new String[14];
  public static final String[] versionTableH = new String[14];
  public static final String[] versionTableI = new String[14];
  public static final String[] versionTableJ = new String[14];
  public static final String[] versionTableK = new String[14];

	/**
	 * One-element array holding the '*' character; final fixes only the reference, so callers can
	 * still overwrite the character.
	 */
	public static final char[] maskChars = "*".toCharArray();

	/**
	 * These limits are mutable statics; the values here are only the starting values.
	 */
	public static int limitA = 11;
	public static int limitB = 3;
	public static int limitC = 3;
	public static int limitD = 3;

  /**
   * Blank final field, assigned exactly once in the static block.
   */
  public static final String[] versionNames;
  /**
   * With index 3, defaultVersion below resolves to "1.2"; changing this field later does not
   * update defaultVersion, which is computed once.
   */
  public static int defaultVersionIndex;
  public static String defaultVersion;
  /**
   * 1000 ms, one second.
   */
  public static int pollIntervalMs = 1000;
  /**
   * Starts at the largest long value, so adding any positive amount to it would overflow.
   */
  public static long expiryMillis = Long.MAX_VALUE;
  public static String cipherTransformation;
  public static byte[] replicaRefreshSeed;
  public static byte[] hsmSeed;
  
  static
  {
    // Tables A, D and F hold the same content: "1.0" at index 1 and "1.1" from index 2 through 12.
    versionTableA[0] = "UNKNOWN";
    versionTableA[1] = "1.0";
    versionTableA[2] = "1.1";
    versionTableA[3] = "1.1";
    versionTableA[4] = "1.1";
    versionTableA[5] = "1.1";
    versionTableA[6] = "1.1";
    versionTableA[7] = "1.1";
    versionTableA[8] = "1.1";
    versionTableA[9] = "1.1";
    versionTableA[10] = "1.1";
    versionTableA[11] = "1.1";
    versionTableA[12] = "1.1";
    versionTableA[13] = "UNKNOWN";
    
    // Table B steps one minor version per index, except that indices 8 and 9 both map to "1.8", so
    // index 12 ends at "1.11". The values are strings, so comparing them as text would put "1.10"
    // before "1.9".
    versionTableB[0] = "UNKNOWN";
    versionTableB[1] = "1.1";
    versionTableB[2] = "1.2";
    versionTableB[3] = "1.3";
    versionTableB[4] = "1.4";
    versionTableB[5] = "1.5";
    versionTableB[6] = "1.6";
    versionTableB[7] = "1.7";
    versionTableB[8] = "1.8";
    versionTableB[9] = "1.8";
    versionTableB[10] = "1.9";
    versionTableB[11] = "1.10";
    versionTableB[12] = "1.11";
    versionTableB[13] = "UNKNOWN";
    
    // Table C stays at "1.5" from index 6 through 9 and at "1.6" from index 10 through 12.
    versionTableC[0] = "UNKNOWN";
    versionTableC[1] = "1.0";
    versionTableC[2] = "1.1";
    versionTableC[3] = "1.2";
    versionTableC[4] = "1.3";
    versionTableC[5] = "1.4";
    versionTableC[6] = "1.5";
    versionTableC[7] = "1.5";
    versionTableC[8] = "1.5";
    versionTableC[9] = "1.5";
    versionTableC[10] = "1.6";
    versionTableC[11] = "1.6";
    versionTableC[12] = "1.6";
    versionTableC[13] = "UNKNOWN";
    
    versionTableD[0] = "UNKNOWN";
    versionTableD[1] = "1.0";
    versionTableD[2] = "1.1";
    versionTableD[3] = "1.1";
    versionTableD[4] = "1.1";
    versionTableD[5] = "1.1";
    versionTableD[6] = "1.1";
    versionTableD[7] = "1.1";
    versionTableD[8] = "1.1";
    versionTableD[9] = "1.1";
    versionTableD[10] = "1.1";
    versionTableD[11] = "1.1";
    versionTableD[12] = "1.1";
    versionTableD[13] = "UNKNOWN";
    
    // Table E matches A except that indices 10 through 12 move up to "1.2".
    versionTableE[0] = "UNKNOWN";
    versionTableE[1] = "1.0";
    versionTableE[2] = "1.1";
    versionTableE[3] = "1.1";
    versionTableE[4] = "1.1";
    versionTableE[5] = "1.1";
    versionTableE[6] = "1.1";
    versionTableE[7] = "1.1";
    versionTableE[8] = "1.1";
    versionTableE[9] = "1.1";
    versionTableE[10] = "1.2";
    versionTableE[11] = "1.2";
    versionTableE[12] = "1.2";
    versionTableE[13] = "UNKNOWN";
    
    versionTableF[0] = "UNKNOWN";
    versionTableF[1] = "1.0";
    versionTableF[2] = "1.1";
    versionTableF[3] = "1.1";
    versionTableF[4] = "1.1";
    versionTableF[5] = "1.1";
    versionTableF[6] = "1.1";
    versionTableF[7] = "1.1";
    versionTableF[8] = "1.1";
    versionTableF[9] = "1.1";
    versionTableF[10] = "1.1";
    versionTableF[11] = "1.1";
    versionTableF[12] = "1.1";
    versionTableF[13] = "UNKNOWN";
    
    // Table G switches from "1.1" to "1.2" at index 6.
    versionTableG[0] = "UNKNOWN";
    versionTableG[1] = "1.0";
    versionTableG[2] = "1.1";
    versionTableG[3] = "1.1";
    versionTableG[4] = "1.1";
    versionTableG[5] = "1.1";
    versionTableG[6] = "1.2";
    versionTableG[7] = "1.2";
    versionTableG[8] = "1.2";
    versionTableG[9] = "1.2";
    versionTableG[10] = "1.2";
    versionTableG[11] = "1.2";
    versionTableG[12] = "1.2";
    versionTableG[13] = "UNKNOWN";
    
    versionTableH[0] = "UNKNOWN";
    versionTableH[1] = "UNKNOWN";
    versionTableH[2] = "UNKNOWN";
    versionTableH[3] = "1.0";
    versionTableH[4] = "1.0";
    versionTableH[5] = "1.0";
    versionTableH[6] = "1.0";
    versionTableH[7] = "1.0";
    versionTableH[8] = "1.0";
    versionTableH[9] = "1.0";
    versionTableH[10] = "1.0";
    versionTableH[11] = "1.0";
    versionTableH[12] = "1.0";
    versionTableH[13] = "UNKNOWN";
    
    versionTableI[0] = "UNKNOWN";
    versionTableI[1] = "UNKNOWN";
    versionTableI[2] = "UNKNOWN";
    versionTableI[3] = "1.0";
    versionTableI[4] = "1.0";
    versionTableI[5] = "1.0";
    versionTableI[6] = "1.0";
    versionTableI[7] = "1.0";
    versionTableI[8] = "1.0";
    versionTableI[9] = "1.0";
    versionTableI[10] = "1.0";
    versionTableI[11] = "1.0";
    versionTableI[12] = "1.0";
    versionTableI[13] = "UNKNOWN";
    
    versionTableJ[0] = "UNKNOWN";
    versionTableJ[1] = "UNKNOWN";
    versionTableJ[2] = "UNKNOWN";
    versionTableJ[3] = "1.0";
    versionTableJ[4] = "1.0";
    versionTableJ[5] = "1.0";
    versionTableJ[6] = "1.0";
    versionTableJ[7] = "1.0";
    versionTableJ[8] = "1.0";
    versionTableJ[9] = "1.0";
    versionTableJ[10] = "1.0";
    versionTableJ[11] = "1.0";
    versionTableJ[12] = "1.0";
    versionTableJ[13] = "UNKNOWN";
    
    // Table K starts at index 3 like H, then moves up in pairs: "1.1" at 6 and 7, "1.2" at 8 and
    // 9, and "1.3" from 10 through 12.
    versionTableK[0] = "UNKNOWN";
    versionTableK[1] = "UNKNOWN";
    versionTableK[2] = "UNKNOWN";
    versionTableK[3] = "1.0";
    versionTableK[4] = "1.0";
    versionTableK[5] = "1.0";
    versionTableK[6] = "1.1";
    versionTableK[7] = "1.1";
    versionTableK[8] = "1.2";
    versionTableK[9] = "1.2";
    versionTableK[10] = "1.3";
    versionTableK[11] = "1.3";
    versionTableK[12] = "1.3";
    versionTableK[13] = "UNKNOWN";
    
    // Five entries with "UNKNOWN" at both ends, so indices 1 through 3 select "1.0", "1.1" and
    // "1.2".
    versionNames = new String[] { "UNKNOWN", "1.0", "1.1", "1.2", "UNKNOWN" };
    
    defaultVersionIndex = 3;
    
    // This must come after versionNames is assigned; Java rejects reading a blank static final
    // field before its assignment.
    defaultVersion = versionNames[defaultVersionIndex];

    // With NoPadding, each input to this AES/CBC cipher must be a whole multiple of the 16-byte
    // block, or the cipher throws.
    cipherTransformation = "AES/CBC/NoPadding";
    // getBytes() without a charset uses the platform default charset, so these seed bytes follow
    // that setting.
    replicaRefreshSeed = "replicaRefresh".getBytes();
    hsmSeed = "PeigHwSecurityModule".getBytes();
  }
}
