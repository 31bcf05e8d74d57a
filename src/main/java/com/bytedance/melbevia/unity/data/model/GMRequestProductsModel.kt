/*
 * Pairs mutable, non-null lists of products and accumulations in one result.
 */
package com.bytedance.melbevia.unity.data.model

data class GMRequestProductsModel(
    val products: MutableList<GMProductModel>,
    val accumulations: MutableList<GMProductAccumulation>
)
