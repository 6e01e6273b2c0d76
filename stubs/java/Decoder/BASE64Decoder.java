/*
 * Stand-in for the "Decoder" BASE64 classes (a repackaged sun.misc decoder that no Maven repository serves): decodes
 * Base64 text with java.util.Base64, line breaks allowed.
 */
package Decoder;

import java.io.IOException;
import java.util.Base64;

public class BASE64Decoder {

    public byte[] decodeBuffer(String s) throws IOException {
        try {
            return Base64.getMimeDecoder().decode(s);
        } catch (IllegalArgumentException e) {
            throw new IOException(e);
        }
    }
}
