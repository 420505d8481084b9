package com.dralenia.net.soap;

import java.io.IOException;
import java.io.OutputStream;

public final class Base64Coder
{
	// The decode table is built at run time from the alphabet
	private byte[] alphabet = {
			(byte) 'A', (byte) 'B', (byte) 'C', (byte) 'D', (byte) 'E', (byte) 'F',
			(byte) 'G', (byte) 'H', (byte) 'I', (byte) 'J', (byte) 'K', (byte) 'L', (byte) 'M',
			(byte) 'N', (byte) 'O', (byte) 'P', (byte) 'Q', (byte) 'R', (byte) 'S', (byte) 'T',
			(byte) 'U', (byte) 'V', (byte) 'W', (byte) 'X', (byte) 'Y', (byte) 'Z',
			(byte) 'a', (byte) 'b', (byte) 'c', (byte) 'd', (byte) 'e', (byte) 'f',
			(byte) 'g', (byte) 'h', (byte) 'i', (byte) 'j', (byte) 'k', (byte) 'l', (byte) 'm',
			(byte) 'n', (byte) 'o', (byte) 'p', (byte) 'q', (byte) 'r', (byte) 's', (byte) 't',
			(byte) 'u', (byte) 'v', (byte) 'w', (byte) 'x', (byte) 'y', (byte) 'z',
			(byte) '0', (byte) '1', (byte) '2', (byte) '3', (byte) '4', (byte) '5',
			(byte) '6', (byte) '7', (byte) '8', (byte) '9', (byte) '+', (byte) '/'
	};
	private byte padding = (byte) '=';
	/**
	 * Indexed by character code, so only 7-bit input fits. Characters outside the alphabet keep
	 * the default 0, which is the same value as 'A'.
	 */
	private byte[] decodeTable = new byte[128];

	// Constructor
	public Base64Coder()
	{
		buildDecodeTable();
	}

	private void buildDecodeTable()
	{
		for (int i = 0; i < alphabet.length; i++)
			decodeTable[alphabet[i]] = (byte) i;
	}

	/**
	 * Encodes the input data producing the encoded <code>OutputStream</code>.
	 *
	 * @param data   the data to encode.
	 * @param length the number of bytes to encode.
	 * @param out    the <code>OutputStream</code> producing
	 *               the encoded data.
	 * @return the number of encoded bytes written.
	 */
	public final int encode(byte[] data, int length, OutputStream out)
			throws IOException
	{

		// Full 3-byte groups are encoded first and the remainder goes to the switch. For example,
		// length 5 gives i=2 and stop=3: one full group, then a two-byte tail.
		int i = length % 3;
		int stop = length - i;

		for (int j = 0; j < stop; j += 3)
		{
			// Masking with 0xff undoes sign extension, so negative bytes give 0..255.
			int x1 = data[j] & 0xff;
			int x2 = data[j + 1] & 0xff;
			int x3 = data[j + 2] & 0xff;

			// Each 24-bit group splits into four 6-bit alphabet indexes, high bits first.
			int a = (x1 >>> 2) & 63;
			int b = ((x1 << 4) | (x2 >>> 4)) & 63;
			int c = ((x2 << 2) | (x3 >>> 6)) & 63;
			int d = x3 & 63;

			out.write(alphabet[a]);
			out.write(alphabet[b]);
			out.write(alphabet[c]);
			out.write(alphabet[d]);
		}

		switch (i)
		{

			// Only one byte left
			case 1:
			{

				int ch = data[stop] & 0xff;
				int a = (ch >>> 2) & 63;
				// The two leftover low bits move to the top of the last 6-bit index, and the lower
				// four bits stay zero.
				int b = (ch << 4) & 63;

				out.write(alphabet[a]);
				out.write(alphabet[b]);
				out.write(padding);
				out.write(padding);
				break;
			}

			// Two bytes left
			case 2:
			{

				int d1 = data[stop] & 0xff;
				int d2 = data[stop + 1] & 0xff;

				int a = (d1 >>> 2) & 63;
				int b = ((d1 << 4) | (d2 >>> 4)) & 63;
				int c = (d2 << 2) & 63;

				out.write(alphabet[a]);
				out.write(alphabet[b]);
				out.write(alphabet[c]);
				out.write(padding);
				break;
			}
		}

		// The result is always a multiple of 4. For 5 bytes it is 4 + 4 = 8.
		return (stop / 3) * 4 + ((i == 0) ? 0 : 4);
	}

	private static boolean isWhitespace(char ch)
	{
		return ch == '\n' || ch == '\r' || ch == '\t' || ch == ' ';
	}

	/**
	 * Decodes the input data into the <code>OutputStream</code>.
	 *
	 * @param data   the data to decode.
	 * @param length the length of the Base64 encoded stream.
	 * @param out    the stream to write the decoded data to.
	 * @return the number of decoded bytes written.
	 * @throws IOException in case the <code>OutputStream</code>
	 *                     cannot be written to.
	 */
	public final int decode(byte[] data, int length, OutputStream out) throws IOException
	{
		int tri = 0;

		// Trailing whitespace is dropped first, so the last four bytes are the final quantum,
		// padding included.
		while (length > 0 && isWhitespace((char) data[length - 1]))
			length--;

		if (length == 0)
			return 0;

		// The loop leaves the last four characters to the padding cases below. Whitespace is
		// skipped only before that point.
		int stop = length - 4;
		int z = skipWhitespace(data, 0, stop);

		while (z < stop)
		{

			int a = decodeTable[data[z++]];
			z = skipWhitespace(data, z, stop);

			int b = decodeTable[data[z++]];
			z = skipWhitespace(data, z, stop);

			int c = decodeTable[data[z++]];
			z = skipWhitespace(data, z, stop);

			int d = decodeTable[data[z++]];
			z = skipWhitespace(data, z, stop);

			// OutputStream.write keeps only the low 8 bits, so bits shifted past a byte drop out.
			out.write((a << 2) | (b >> 4));
			out.write((b << 4) | (c >> 2));
			out.write((c << 6) | (d & 0xff));

			tri += 3;
		}

		// After trimming, input of one to three characters makes these indexes negative and
		// throws ArrayIndexOutOfBoundsException.
		char a = (char) data[length - 4];
		char b = (char) data[length - 3];
		char c = (char) data[length - 2];
		char d = (char) data[length - 1];

		// Handle one of three padding cases for the last
		// four bytes decoded.
		if (c == padding)
		{
			out.write((decodeTable[a] << 2) | (decodeTable[b] >> 4));
			return tri + 1;
		}
		else if (d == padding)
		{
			int a1 = decodeTable[a];
			int b1 = decodeTable[b];
			int c1 = decodeTable[c];
			out.write((a1 << 2) | (b1 >> 4));
			out.write((b1 << 4) | (c1 >> 2));
			return tri + 2;
		}

		int a1 = decodeTable[a];
		int b1 = decodeTable[b];
		int c1 = decodeTable[c];
		int d1 = decodeTable[d];
		out.write((a1 << 2) | (b1 >> 4));
		out.write((b1 << 4) | (c1 >> 2));
		out.write((c1 << 6) | (d1 & 0xff));

		return tri + 3;
	}

	private static int skipWhitespace(byte[] data, int offset, int length)
	{

		while (offset < length && isWhitespace((char) data[offset]))
			offset++;

		return offset;
	}

}
