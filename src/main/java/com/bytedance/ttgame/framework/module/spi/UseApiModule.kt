/*
 * Pairs a module name with a version, read from a descriptor's useApi list.
 */
package com.bytedance.ttgame.framework.module.spi

data class UseApiModule(val moduleName:String, val versionName: String)
