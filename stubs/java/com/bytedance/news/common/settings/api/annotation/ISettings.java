/*
 * Part of the stand-in for the settings library (com.bytedance.news.common.settings; the maker's,
 * not served): the mark of a settings interface, whose implementation is the class of the same
 * name with "$$Impl" added (made by the library's annotation processor).
 */
package com.bytedance.news.common.settings.api.annotation;

public interface ISettings {
}
