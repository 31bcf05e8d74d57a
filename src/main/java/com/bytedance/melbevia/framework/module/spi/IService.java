package com.bytedance.melbevia.framework.module.spi;

/**
 * Service interfaces which used for SPI service loader
 */
public interface IService {
}
