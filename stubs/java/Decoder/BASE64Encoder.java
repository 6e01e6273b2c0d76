/*
 * Stand-in for the "Decoder" BASE64 classes (a repackaged sun.misc encoder that no Maven repository serves): Base64
 * with java.util.Base64, in lines of 76 characters as sun.misc's encoder writes them.
 */
package Decoder;

import java.util.Base64;

public class BASE64Encoder {

    public String encode(byte[] bytes) {
        return Base64.getMimeEncoder(76, new byte[]{'\n'}).encodeToString(bytes);
    }
}
