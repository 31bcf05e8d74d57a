package account.base;

public class NetworkErrorUtils {
    /** Whether a failed request's message says the server refused it (HTTP 403). */
    public static boolean isForbiddenError(String message) {
        return message != null && message.contains("403");
    }
}
