package app.optional.location;

/**
 * The location host's privacy gate: data may be collected and sent once the user has accepted.
 */
public class HostInfo {
    private final boolean allowed;

    public HostInfo(boolean allowed) {
        this.allowed = allowed;
    }

    public boolean isAllowed() {
        return allowed;
    }
}
