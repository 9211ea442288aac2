/*
 * Wraps a stream and, while a nonzero limit is set, caps the bytes that reads deliver, counting
 * them in readCount until resetCount clears the tally. Set the limit and reset the count before
 * each bounded segment; with limit zero, reads pass straight through. readInt assembles four bytes
 * in big-endian order.
 */
package com.unionpay.uppay.resource;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class LimitedInputStream extends FilterInputStream {

	private int limit;
	private int readCount;

	public LimitedInputStream(InputStream is) {
		super(is);
	}

	public final void resetCount() {
		this.readCount = 0;
	}

	/*
	 * Sets the maximum limit of bytes that can be read from this stream. Value
	 * 0 is interpreted as no limit.
	 */
	public final void setLimit(int limit) {
		this.limit = limit;
	}

	/**
	 * With a limit set, this reports the limit itself rather than asking the underlying stream.
	 */
	public final int available() throws IOException {
		if (limit == 0)
			return super.available();
		else
			return limit;
	}

	public final int readInt() throws IOException {
		byte[] data = new byte[4];
		read(data);
		// Bytes 0x00 0x00 0x01 0x02 give 258; each byte is masked so a negative byte adds no sign
		// bits.
		return (data[0] & 0xFF) << 24 | (data[1] & 0xFF) << 16
				| (data[2] & 0xFF) << 8 | (data[3] & 0xFF);
	}

	public final int read() throws IOException {
		int b = -1;

		if (limit == 0)
			b = super.read();
		else if (readCount < limit) {
			b = super.read();
			if (b != -1)
				readCount++;
		}

		return b;
	}

	public final int read(byte[] data) throws IOException {
		// FilterInputStream routes this call to read(data, 0, data.length), so the limit still
		// applies.
		return super.read(data);
	}

	public final int read(byte[] data, int offset, int length)
			throws IOException {
		int numRead = -1;

		if (limit == 0)
			numRead = super.read(data, offset, length);
		else {
			if (readCount < limit) {
				// With limit 10, readCount 7 and length 5, at most 3 bytes are requested.
				int maxRead = limit - readCount;
				numRead = super.read(data, offset,
						maxRead > length ? length : maxRead);
				readCount += numRead;
			}
		}

		return numRead;
	}
}
