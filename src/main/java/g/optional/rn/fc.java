package g.optional.rn;

/** The invitation code the player brought (found on the clipboard by RNService.invitationPreBind). */
public final class fc {
    private static volatile String sCode = "";

    private fc() {
    }

    public static String a() {
        return sCode;
    }

    public static void a(String code) {
        sCode = code == null ? "" : code;
    }
}
