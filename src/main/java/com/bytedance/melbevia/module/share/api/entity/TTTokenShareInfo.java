package com.bytedance.melbevia.module.share.api.entity;

/**
 * Information for a token (password) share, carried by TTShareModel.
 */
public class TTTokenShareInfo {
}
