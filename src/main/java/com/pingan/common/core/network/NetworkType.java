package com.pingan.common.core.network;

/**
 * The kinds of connection a network listener can ask to be told about.
 */
public enum NetworkType {
    GPRS, WIFI, NONE
}
