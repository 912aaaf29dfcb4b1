/*
 * Small text and stream helpers; isEmpty, unlike AppInfo.isBlank, treats " " as not empty.
 */
package app.common.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /**
     * Reads the stream to its end and closes it; null when reading fails.
     */
    public static byte[] readBytes(InputStream in) {
        try (InputStream input = in; ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = input.read(buffer)) != -1) {
                // read may fill less than the buffer, so only the first len bytes are written;
                // try-with-resources closes the stream on every path.
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
