package account.base;

import android.text.TextUtils;

public class StringUtils {
    public static boolean isNotEmpty(String text) {
        return !TextUtils.isEmpty(text);
    }

    /** Whether a network error says the server's certificate is not valid at the device's time. */
    public static boolean isCertDateInvalid(String message) {
        return message != null && (message.contains("CertificateExpiredException")
                || message.contains("CertificateNotYetValidException"));
    }
}
