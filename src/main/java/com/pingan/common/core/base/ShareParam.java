package com.pingan.common.core.base;

/**
 * What a screen asks the share component to share.
 */
public class ShareParam {
}
