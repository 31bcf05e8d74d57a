package g.optional.rn;

/** The game's server and role as the game last told the React Native module. */
public final class RnGameRole {
    public static volatile String serverId = "";
    public static volatile String roleId = "";

    private RnGameRole() {
    }
}
