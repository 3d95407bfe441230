package com.pingan.common.core.bean;

/**
 * Posted on the event bus when a share ends.
 */
public class ShareEvent {
}
