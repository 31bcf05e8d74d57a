/*
 * Regions whose value strings key the per-region maps in SdkSettings.
 */
package account.tt_sdk_account

enum class Region(val value: String) {
    CHINA("cn"),
    SINGAPOER("sg"),
    USA_EAST("va"),
    BOE("boe")
}
