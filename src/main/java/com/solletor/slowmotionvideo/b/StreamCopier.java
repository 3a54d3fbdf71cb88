/*
 * Copies an input stream into a file at a given path, overwriting any file already there.
 */
package com.solletor.slowmotionvideo.b;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamCopier {
    String path;
    InputStream input;

    public StreamCopier(InputStream in, String path) {
        this.input = in;
        this.path = path;
    }

    /**
     * Copies in 1024-byte chunks until read returns -1. The output is closed in finally even when
     * a write fails. The caller keeps ownership of the input stream, which is not closed here.
     */
    public void writeToFile() throws IOException {
        File file = new File(path);
        OutputStream output = new BufferedOutputStream(
                new FileOutputStream(file));
        byte[] buffer = new byte[1024];
        int read;

        try {
            while ((read = input.read(buffer)) >= 0) {
                output.write(buffer, 0, read);

            }
            output.flush();
        } finally {
            output.close();
        }

    }
}
