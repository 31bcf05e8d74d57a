package app.optional.location;

/**
 * The location server's rights answer: status code 202 is a disputed area.
 */
public class LbsResult {
    public Status status;

    public static class Status {
        public int code;
        public String message;
    }
}
