package com.pingan.common.core.bean;

/**
 * A live room as the live module hands it to the room's screen.
 */
public class LifeRoomDetail {
}
