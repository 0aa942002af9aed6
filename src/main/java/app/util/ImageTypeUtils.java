/*
 * Identifies image files by their first four bytes. isJpeg accepts only the JPEG byte test, while
 * isSupportedImage also accepts files that start with the ASCII text RIFF. A file that cannot be
 * opened or read, or that has fewer than four bytes, counts as neither.
 */
package app.util;

import org.apache.commons.io.IOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class ImageTypeUtils {

    public static boolean isJpeg(File file) {
        byte[] header = readHeader(file, 4);
        if (header == null || header.length < 4) return false;
        return isJpegHeader(header);
    }

    public static boolean isSupportedImage(File file) {
        byte[] header = readHeader(file, 4);
        if (header == null || header.length < 4) return false;
        return isJpegHeader(header) || isRiffHeader(header);
    }

    private static byte[] readHeader(File file, int headerSize) {
        byte[] header = new byte[headerSize];
        FileInputStream stream = null;
        try {
            stream = new FileInputStream(file);
            // This is one read into the first four slots; fewer bytes, or -1 at end of file, makes
            // the result null.
            int count = stream.read(header, 0, 4);
            if (count < headerSize) return null;
        } catch (IOException e) {
            return null;
        } finally {
            IOUtils.closeQuietly(stream);
        }
        return header;
    }

    private static boolean isRiffHeader(byte[] header) {
        if (header.length < 4) return false;
        return (header[0] == 'R' && header[1] == 'I' && header[2] == 'F' && header[3] == 'F');
    }

    private static boolean isJpegHeader(byte[] header) {
        // The casts are needed because Java bytes are signed, so a plain 255 would never equal a
        // byte; the fourth byte may match either of two values.
        return header[0] == (byte) 255 && header[1] == (byte) 216 && header[2] == (byte) 255
                && (header[3] == (byte) 224 || header[3] == (byte) 225);
    }
}
