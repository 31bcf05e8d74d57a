/*
 * A contract for classes that show and hide a loading indicator.
 */
package com.bytedance.ttgame.sdk.module.ui

interface IProgressDialog {

    fun showLoading()

    fun dismissLoadingDialog()
}
