package app.optional.location;

import java.security.SecureRandom;

/**
 * Random row ids: hexadecimal strings of the length asked for.
 */
public class IdGenerator {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    public static String generate(int length) {
        char[] id = new char[length];
        for (int i = 0; i < length; i++) {
            id[i] = HEX[RANDOM.nextInt(16)];
        }
        return new String(id);
    }
}
