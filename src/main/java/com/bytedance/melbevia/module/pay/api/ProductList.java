package com.bytedance.melbevia.module.pay.api;

/**
 * The details of the products asked for.
 */
public class ProductList {
}
