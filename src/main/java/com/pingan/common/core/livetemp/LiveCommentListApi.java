package com.pingan.common.core.livetemp;

/**
 * The comments of a live room.
 */
public class LiveCommentListApi {

    /** One comment, as the room's screen is opened on it. */
    public static class Item {
    }
}
