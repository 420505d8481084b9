/*
 * Computes 2 to a double power with the fdlibm pow method, with the base fixed at 2.0; in powTwo
 * the Y variables hold the base and the X variables the exponent. powTwo reads the IEEE 754 high
 * and low words and answers special exponents directly. It then takes log2 of the base as a
 * head/tail pair and multiplies it by the exponent. The product is split into an integer n and a
 * fraction, 2 to the fraction comes from a polynomial, and n is added to the exponent field.
 * scalbn takes over when that exponent leaves the normal range.
 */
package com.dralenia.util3;

public abstract class FdlibmPow {
	private static double ONE = 1.0;
	private static double TWO = 2.0;
	private static double TINY = 1.0E-300;
	private static double HUGE = 1.0E+300;
	private static double TWO_53 = 9.007199254740992E15;
	private static double TWO_54 = 1.8014398509481984E16;
	private static double TWO_NEG_54 = 5.551115123125783E-17;
	private static double LOG_C1 = 0.16666666666666602;
	private static double LOG_C2 = -0.0027777777777015593;
	private static double LOG_C3 = 6.613756321437934E-5;
	private static double LOG_C4 = -1.6533902205465252E-6;
	private static double LOG_C5 = 4.1381367970572385E-8;
	private static double[] BP_TABLE = new double[] { 1.0, 1.5 };
	private static double[] DP_H_TABLE = new double[] { 0.0, 0.5849624872207642 };
	private static double[] DP_L_TABLE = new double[] { 0.0, 1.350039202129749E-8 };
	private static double LG_C1 = 0.5999999999999946;
	private static double LG_C2 = 0.4285714285785502;
	private static double LG_C3 = 0.33333332981837743;
	private static double LG_C4 = 0.272728123808534;
	private static double LG_C5 = 0.23066074577556175;
	private static double LG_C6 = 0.20697501780033842;
	private static double LN2 = 0.6931471805599453;
	private static double LN2_HI = 0.6931471824645996;
	private static double LN2_LO = -1.904654299957768E-9;
	private static double LN2_TINY = 8.008566259537294E-17;
	private static double LOG10_SCALE_A = 0.9617966939259756;
	private static double LOG10_SCALE_B = 0.9617967009544373;
	private static double LOG10_SCALE_C = -7.028461650952758E-9;
	private static double INV_LN2 = 1.4426950408889634;
	private static double INV_LN2_HI = 1.4426950216293335;
	private static double INV_LN2_LO = 1.9259629911266175E-8;

	// Computes 2.0 raised to the power xInit using bit-level double arithmetic.
	public static final double powTwo(double xInit) {

		int bigYOriginal = (int) (Double.doubleToLongBits(2.0) >>> 32);
		int littleYOriginal = (int) Double.doubleToLongBits(2.0);

		int highXOriginal = (int) (Double.doubleToLongBits(xInit) >>> 32);
		int lowXOriginal = (int) Double.doubleToLongBits(xInit);

		int bigY = bigYOriginal & 2147483647;
		int bigX = highXOriginal & 2147483647;
		// An exponent of ±0 gives 1 before any other test.
		if ((bigX | lowXOriginal) == 0) {
			return ONE;
		}else if (bigY <= 2146435072 && (bigY != 2146435072 || littleYOriginal == 0)) {
			// A NaN exponent skips to the final else, where xInit + TWO yields NaN.
			if (bigX <= 2146435072 && (bigX != 2146435072 || lowXOriginal == 0)) {
				// k marks the exponent as non-integer (0), odd (1) or even (2). It is only worked
				// out for a negative base, so for 2.0 it stays 0.
				int k = 0;
				if (bigYOriginal < 0) {
					if (bigX >= 1128267776) {
						k = 2;
					}else if (bigX >= 1072693248) {
						int j;
						if ((j = (bigX >> 20) - 1023) > 20) {
							int i;
							if (((i = lowXOriginal >> 52 - j) << 52 - j) == lowXOriginal) {
								k = 2 - (i & 1);
							}
						}else if (lowXOriginal == 0) {
							int i;
							if (((i = bigX >> 20 - j) << 20 - j) == bigX) {
								k = 2 - (i & 1);
							}
						}
					}
				}

				if (lowXOriginal == 0) {
					// For an infinite exponent with a base above 1, +∞ returns +∞ and −∞ returns
					// 0.
					if (bigX == 2146435072) {
						if ((bigY - 1072693248 | littleYOriginal) == 0) {
							return 0.0;
						}else if (bigY >= 1072693248) {
							if (highXOriginal >= 0) {
								return xInit;
							}else {
								return 0.0;
							}
						}else if (highXOriginal < 0) {
							return -xInit;
						}else {
							return 0.0;
						}
					}

					if (bigX == 1072693248) {
						if (highXOriginal < 0) {
							return ONE / TWO;
						}else {
							return TWO;
						}
					}

					if (highXOriginal == 1073741824) {
						return TWO * TWO;
					}

					if (highXOriginal == 1071644672 && bigYOriginal >= 0) {
						return Math.sqrt(TWO);
					}
				}

				double ax = Math.abs(2.0);
				if (littleYOriginal == 0 && (bigY == 2146435072 || bigY == 0 || bigY == 1072693248)) {
					if (highXOriginal < 0) {
						ax = ONE / ax;
					}

					if (bigYOriginal < 0) {
						if ((bigY - 1072693248 | k) == 0) {
							ax = (ax - ax) / (ax - ax);
						}else if (k == 1) {
							ax = -ax;
						}
					}

					return ax;
				}

				double s;
				// s is the result sign: it is −1 only for a negative base with an odd exponent,
				// and a non-integer exponent on a negative base gives NaN. For 2.0, s is 1.
				if (((bigYOriginal >>> 31) + 1 | k) == 0) {
					return Double.NaN;
				}else {
					s = ONE;
					if (((bigYOriginal >>> 31) + 1 | k - 1) == 0) {
						s = -1.0;
					}
				}

				double z;
				double z_l;
				// Exponents beyond about 2^31 in magnitude overflow to infinity when positive and
				// underflow to zero when negative, since the base exceeds 1.
				if (bigX > 1105199104) {
					if (bigX > 1139802112) {
						if (bigY <= 1072693247) {
							if (highXOriginal < 0) {
								return HUGE * HUGE;
							}else {
								return TINY * TINY;
							}
						}

						if (bigY >= 1072693248) {
							if (highXOriginal > 0) {
								return HUGE * HUGE;
							}else {
								return TINY * TINY;
							}
						}
					}

					if (bigY < 1072693247) {
						if (highXOriginal < 0) {
							return s * HUGE * HUGE;
						}else {
							return s * TINY * TINY;
						}
					}

					if (bigY > 1072693248) {
						if (highXOriginal > 0) {
							return s * HUGE * HUGE;
						}else {
							return s * TINY * TINY;
						}
					}

					double t1 = ax - ONE;
					double t2 = t1 * t1 * (0.5 - t1 * (0.3333333333333333 - t1 * 0.25));
					double u = INV_LN2_HI * t1;
					double v = t1 * INV_LN2_LO - t2 * INV_LN2;
					z = Double.longBitsToDouble(Double.doubleToLongBits(u + v) & -4294967296L);
					z_l = v - (z - u);
				}else {
					// Takes log2 of the base: m gets the unbiased exponent (subnormals are first
					// scaled by 2^53), and the mantissa is expanded around BP_TABLE[j]. For 2.0, m
					// is 1, the mantissa is exactly 1 and j is 0, so z ends as exactly 1 and z_l
					// as 0.
					int m = 0;
					if (bigY < 1048576) {
						ax *= TWO_53;
						m -= 53;
						bigY = (int) (Double.doubleToLongBits(ax) >>> 32);
					}

					m += (bigY >> 20) - 1023;
					int n = bigY & 1048575;
					int i = n | 1072693248;
					int j;
					// Picks the nearer of 1 and 1.5 as the expansion point; a mantissa above the
					// upper bound is halved and m is raised by one.
					if (n <= 235662) {
						j = 0;
					}else if (n < 767610) {
						j = 1;
					}else {
						j = 0;
						m += 1;
						i -= 1048576;
					}

					ax = Double.longBitsToDouble((long) i << 32 | Double.doubleToLongBits(ax) & 4294967295L);
					double y = ax - BP_TABLE[j];
					double a = ONE / (ax + BP_TABLE[j]);
					double ss = y * a;
					// Clearing the low 32 bits leaves a short head whose products are exact; the
					// matching _l tail keeps what was cut.
					double s_h = Double.longBitsToDouble(Double.doubleToLongBits(ss) & -4294967296L);
					double t_h = Double.longBitsToDouble((long) ((i >> 1 | 536870912) + 524288 + (j << 18)) << 32 | Double.doubleToLongBits(0.0) & 4294967295L);
					double s_l = a * (y - s_h * t_h - s_h * (ax - (t_h - BP_TABLE[j])));
					double s2 = ss * ss;
					double r = s2 * s2 * (LG_C1 + s2 * (LG_C2 + s2 * (LG_C3 + s2 * (LG_C4 + s2 * (LG_C5 + s2 * LG_C6))))) + s_l * (s_h + ss);
					double s_h_sq = s_h * s_h;
					t_h = Double.longBitsToDouble(Double.doubleToLongBits(s_h_sq + 3.0 + r) & -4294967296L);
					double t_l = r - (t_h - 3.0 - s_h_sq);
					double u = s_h * t_h;
					double v = s_l * t_h + t_l * ss;
					double p_h = Double.longBitsToDouble(Double.doubleToLongBits(u + v) & -4294967296L);
					double p_l = v - (p_h - u);
					double z_h = LOG10_SCALE_B * p_h;
					double z_lo = LOG10_SCALE_C * p_h + p_l * LOG10_SCALE_A + DP_L_TABLE[j];
					double t = m;
					z = Double.longBitsToDouble(Double.doubleToLongBits(z_h + z_lo + DP_H_TABLE[j] + t) & -4294967296L);
					z_l = z_lo - (z - t - DP_H_TABLE[j] - z_h);
				}

				// Splitting the exponent the same way makes p_h + p_l equal xInit times log2 of
				// the base, so for base 2 it is xInit itself.
				double y1 = Double.longBitsToDouble(Double.doubleToLongBits(xInit) & -4294967296L);
				double p_l = (xInit - y1) * z + xInit * z_l;
				double p_h = y1 * z;
				double r = p_l + p_h;
				int m = (int) (Double.doubleToLongBits(r) >>> 32);
				bigY = (int) Double.doubleToLongBits(r);
				// Compares the high word of r with those of 1024 and −1075: beyond them the power
				// overflows or underflows. Exactly at a bound, the low part decides whether
				// rounding crosses it.
				if (m >= 1083179008) {
					if ((m - 1083179008 | bigY) != 0) {
						return s * HUGE * HUGE;
					}

					if (p_l + LN2_TINY > r - p_h) {
						return s * HUGE * HUGE;
					}
				}else if ((m & 2147483647) >= 1083231232) {
					if ((m - -1064252416 | bigY) != 0) {
						return s * TINY * TINY;
					}

					if (p_l <= r - p_h) {
						return s * TINY * TINY;
					}
				}

				int i = (m & 2147483647) >> 20;
				i -= 1023;
				int n = 0;
				// For |r| above 0.5, adding half a unit at bit i and masking rounds r to the
				// integer n, and n's double value u is taken out of p_h. For example, r = 3 gives
				// n = 3 and p_h = 0.
				if ((m & 2147483647) > 1071644672) {
					n = m + (1048576 >> i + 1);
					i = ((n & 2147483647) >> 20) - 1023;
					double u = Double.longBitsToDouble((long) (n & (1048575 >> i ^ -1)) << 32 | Double.doubleToLongBits(0.0) & 4294967295L);
					n = (n & 1048575 | 1048576) >> 20 - i;
					if (m < 0) {
						n = -n;
					}

					p_h -= u;
				}

				// Evaluates 2 to the leftover fraction as e^w, where w is that fraction times ln 2
				// in split form, using the rational form w*t1/(t1-2). A zero fraction gives z = 1.
				ax = Double.longBitsToDouble(Double.doubleToLongBits(p_l + p_h) & -4294967296L);
				z_l = (p_l - (ax - p_h)) * LN2 + ax * LN2_LO;
				z = ax * LN2_HI;
				double w = z + z_l;
				z_l = z_l - (w - z);
				double t = w * w;
				double t1 = w - t * (LOG_C1 + t * (LOG_C2 + t * (LOG_C3 + t * (LOG_C4 + t * LOG_C5))));
				r = w * t1 / (t1 - TWO) - (z_l + w * z_l);
				z = ONE - (r - w);
				m = (int) (Double.doubleToLongBits(z) >>> 32);
				// n goes straight into the exponent field of z unless the field would drop to 0 or
				// below; then scalbn builds the subnormal. With z = 1 and n = 3 the result is 8.
				m += n << 20;
				if (m >> 20 <= 0) {
					z = scalbn(z, n);
				}else {
					z = Double.longBitsToDouble((long) m << 32 | Double.doubleToLongBits(z) & 4294967295L);
				}

				return s * z;
			}else {
				return xInit + TWO;
			}
		}else {
			return xInit + TWO;
		}
	}

	// Magnitude of d1 combined with the sign bit of d2.
	private static double copySign(double d1, double d2) {
		long exp = Double.doubleToLongBits(d1);
		long sgn = Double.doubleToLongBits(d2);
		exp &= 9223372036854775807L;
		sgn &= -9223372036854775808L;
		return Double.longBitsToDouble(exp | sgn);
	}

	// Returns x * 2^n by adjusting the exponent bits.
	private static double scalbn(double x, int n) {
		int i = (int) (Double.doubleToLongBits(x) >>> 32);
		int j = (int) Double.doubleToLongBits(x);
		// k is the biased exponent field. 0 means zero, which is returned as is, or a subnormal,
		// which is scaled up by 2^54 with k lowered to match.
		int k = (i & 2146435072) >> 20;
		if (k == 0) {
			if ((j | i & 2147483647) == 0) {
				return x;
			}

			x *= TWO_54;
			i = (int) (Double.doubleToLongBits(x) >>> 32);
			k = ((i & 2146435072) >> 20) - 54;
			if (n < -50000) {
				return TINY * x;
			}
		}

		if (k == 2047) {
			return x + x;
		}

		k += n;
		if (k > 2046) {
			return HUGE * copySign(HUGE, x);
		}

		if (k > 0) {
			return Double.longBitsToDouble((long) (i & -2146435073 | k << 20) << 32 | Double.doubleToLongBits(x) & 4294967295L);
		}

		// Below −54 the result underflows to a signed zero. n over 50000 can only land here if k +
		// n wrapped in int arithmetic, so that case overflows instead.
		if (k <= -54) {
			if (n > 50000) {
				return HUGE * copySign(HUGE, x);
			}else {
				return TINY * copySign(TINY, x);
			}
		}

		// Writes the exponent 54 higher, then multiplies by 2^-54 so the subnormal result is
		// rounded in one step.
		k += 54;
		return Double.longBitsToDouble((long) (i & -2146435073 | k << 20) << 32 | Double.doubleToLongBits(x) & 4294967295L) * TWO_NEG_54;
	}
}
