package g.optional.rn;

/** The game's server and role as the game last told the React Native module (server id b, role id c). */
public final class gb {
    public static volatile String b = "";
    public static volatile String c = "";

    private gb() {
    }
}
