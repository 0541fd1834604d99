// Stand-in for ExoPlayer v1's Mp4Extractor (not served by Maven Central): walks the MP4 boxes to
// the movie header (moov/mvhd) and reads the duration from it.
package com.google.android.exoplayer.extractor.mp4;

import com.google.android.exoplayer.extractor.Extractor;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public final class Mp4Extractor implements Extractor {

    @Override
    public long readDurationMs(InputStream input) throws IOException {
        DataInputStream data = new DataInputStream(input);
        try {
            while (true) {
                long size = data.readInt() & 0xffffffffL;
                String type = new String(new byte[] {data.readByte(), data.readByte(),
                        data.readByte(), data.readByte()}, "US-ASCII");
                long headerSize = 8;
                if (size == 1) {
                    size = data.readLong();
                    headerSize = 16;
                }
                if (type.equals("moov")) {
                    continue;
                }
                if (type.equals("mvhd")) {
                    int version = data.readInt() >>> 24;
                    data.skipBytes(version == 1 ? 16 : 8);
                    long timescale = data.readInt() & 0xffffffffL;
                    long duration = version == 1 ? data.readLong() : data.readInt() & 0xffffffffL;
                    return duration * 1000 / timescale;
                }
                long toSkip = size - headerSize;
                while (toSkip > 0) {
                    long skipped = data.skip(toSkip);
                    if (skipped <= 0) {
                        throw new EOFException();
                    }
                    toSkip -= skipped;
                }
            }
        } catch (EOFException e) {
            throw new IOException("No movie header (moov/mvhd) in the stream", e);
        }
    }
}
