/*
 * The three back-press behaviours a web page can take, via WebPageParams.
 */
package com.pingan.common.core.bean.type;

/**
 * 返回事件
 **/
public enum BackType {
    HOME, BACKSPACE, DISABLE
}
