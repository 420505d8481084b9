/*
 * Keeps the Record triples of a StoreBase collection in one text file, with one escaped line per
 * record. load reads each line, decodes it with Escaper, splits it on ':' and adds a Record only
 * when all three fields are present. save truncates the file and writes every held record back in
 * the same encoded form, so a later load reads the same triples. exists and create let a caller
 * make sure the file is there before loading.
 */
package com.teamdev.jxbrowser.chromium;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

class RecordFile extends StoreBase {
    private final File file;

    RecordFile(File file) {
        this.file = file;
    }

    final boolean exists() {
        return file.exists();
    }

    final boolean create() {
        try {
            return file.createNewFile();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Read errors end the load early without being reported: records added before the failing line
     * stay in the store, and the stream is closed either way.
     */
    final void load() {
        FileInputStream stream = null;
        try {
            stream = new FileInputStream(file);

            final InputStreamReader in = new InputStreamReader(stream);

            final BufferedReader b = new BufferedReader(in);
            String l = b.readLine();
            while (l != null) {
                // StringTokenizer merges adjacent ':' and skips empty tokens, so a line such as
                // "a::v" gives only two tokens and is dropped. Any fields after the third are
                // ignored.
                final StringTokenizer st = new StringTokenizer(Escaper.decode(l), ":");
                if (st.hasMoreTokens()) {
                    final String a = st.nextToken();
                    if (st.hasMoreTokens()) {
                        final String n = st.nextToken();
                        if (st.hasMoreTokens()) {
                            final String v = st.nextToken();
                            add(new Record(a, n, v));
                        }
                    }
                }
                l = b.readLine();
            }
            b.close();
            in.close();
        } catch (Exception e) {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception e1) {
                }
            }
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception e1) {
                }
            }
        }
    }

    /**
     * Each record is written as first:second:third, encoded with Escaper and followed by a
     * newline. Because the stream is opened without append, the old content is gone as soon as it
     * opens. A failure closes the stream and is rethrown as a RuntimeException, which can leave
     * only the records before it in the file.
     */
    final void save() {
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(file, false);
            final int n = size();
            for (int i = 0; i < n; i++) {
                final Record record = get(i);
                final StringBuffer b = new StringBuffer();
                b.append(record.getFirst()).append(':');
                // String.valueOf turns the second field into text whatever its type, and "null" if
                // it is null.
                b.append(String.valueOf(record.getSecond())).append(':');
                b.append(record.getThird());

                // getBytes() uses the platform default charset, the same one the InputStreamReader
                // in load decodes with, so both sides agree only on the same platform setting.
                stream.write(Escaper.encode(b.toString()).getBytes());
                // The newline is what lets readLine in load see exactly one record per line.
                stream.write('\n');

                stream.flush();
            }
        } catch (Exception e) {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception e1) {
                }
            }
            throw new RuntimeException(e);
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception e1) {
                }
            }
        }
    }
}
