package account.tt_sdk_common;

/** Argument keys of the protocol screen. */
public class CommonConstants {
    /** Whether the protocols were agreed to before the screen opened (1 yes, 2 no). */
    public static final String AGREE_BEFORE_ENTER = "agree_before_enter";
    public static final String KEY_PROTOCOL_SHOW_TYPE = "key_protocol_show_type";
}
