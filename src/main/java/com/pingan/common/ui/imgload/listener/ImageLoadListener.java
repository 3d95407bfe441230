package com.pingan.common.ui.imgload.listener;

/**
 * 监听接口，支持不同接口合并
 */
public interface ImageLoadListener{
}
