/*
 * Base for rating UI settings: subclasses must supply both title strings and both button texts,
 * and every other property is a getter returning a fixed -1, 0, 15, 16 or empty string. These
 * getters are not open, so subclasses cannot override them.
 */
package com.bytedance.melbevia.module.rating.api.configration

abstract class IRatingUIConfig {
    //common
    val mainBackgroundResId: Int get() = -1

    //single
    val middleImageResId: Int get() = -1

    /** Main title */
    abstract val mainTitleString: String
    val mainTitleStrSize: Int get() = 0b0
    val mainTitleStrColor: String get() = ""

    /** Second title */
    abstract val secondTitleString: String
    val secondTitleStrSize: Int get() = 0b1111 //15
    val secondTitleStrColor: String get() = ""

    /** Positive button  */
    abstract val positiveBtnText: String
    val positiveBtnTextColor: String get() = ""
    val positiveBtnResId: Int get() = -1
    val positiveBtnTextSize: Int get() = 0b10000 //16

    /** Negative button  */
    abstract val negativeBtnText: String
    val negativeBtnTextColor: String get() = ""
    val negativeBtnTextSize: Int get() = 0b10000 //16
    /**
     * Zero here, while positiveBtnResId uses -1.
     */
    val negativeBtnResId: Int get() = 0b0

    val middleImageStyle2ResId: Int get() = 0b0
    val middleImageStyle3ResId: Int get() = 0b0
}
