/*
 * Holds one log tag constant, exposed to Java callers as AdServiceTags.
 */
@file:JvmName("AdServiceTags")

package ad.optional

const val TAG = "AdService"
