package g.optional.rn;

/** The invitation code the player brought (found on the clipboard by RNService.invitationPreBind). */
public final class InvitationCode {
    private static volatile String sCode = "";

    private InvitationCode() {
    }

    public static String get() {
        return sCode;
    }

    public static void set(String code) {
        sCode = code == null ? "" : code;
    }
}
