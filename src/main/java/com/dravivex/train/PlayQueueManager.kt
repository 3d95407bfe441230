/*
 * Picks the next or previous track index for a list of maxIndex items under a play mode read from
 * KeyValueStore key play_mode: 0 sequential, 1 single repeat, 2 random. The singleton holds shared
 * state: playQueue keeps the shuffled order in random mode, currentIndex a position, and
 * playHistory the tracks nextIndex handed out, which previousIndex pops to walk back. Every
 * nextIndex call rebuilds the queue, while previousIndex only reloads the mode.
 */
package com.dravivex.train

object PlayQueueManager {
    // 顺序播放
    private const val PLAY_MODE_SEQUENCE = 0

    // 单 曲 循 环
    private const val PLAY_MODE_SINGLE = 1

    // 随 机
    private const val PLAY_MODE_RANDOM = 2

    var playMode: Int = PLAY_MODE_SEQUENCE
    val playQueue: MutableList<Int> = mutableListOf()
    private var currentIndex = 0
    private val playHistory = mutableListOf<Int>()

    /**
     * In random mode, resetQueue has just reshuffled and set currentIndex to 0, so the result is
     * the first entry of a fresh shuffle, recorded in playHistory.
     */
    fun nextIndex(isLoop: Boolean?, maxIndex: Int, currentPosition: Int): Int {
        if (maxIndex == 1) {
            return 0
        }
        resetQueue(maxIndex)
        // isLoop is dereferenced only in single mode because && short-circuits; without looping,
        // single mode falls through to sequential stepping.
        if (playMode == PLAY_MODE_SINGLE && isLoop!!) {
            return if (currentPosition < 0) 0 else currentPosition
        }
        if (playMode == PLAY_MODE_RANDOM) {
            logQueue(playQueue[currentIndex])
            playHistory.add(playQueue[currentIndex])
            return playQueue[currentIndex]
        }
        // Sequential wraparound: with maxIndex 4, position 3 gives 0 and position 1 gives 2; a
        // position past the end is returned unchanged.
        return if (currentPosition == maxIndex - 1) {
            0
        } else if (currentPosition < maxIndex - 1) {
            currentPosition + 1
        } else {
            currentPosition
        }
    }

    fun previousIndex(maxIndex: Int, currentPosition: Int): Int {
        if (maxIndex == 1) {
            return 0
        }
        loadPlayMode()
        // Single mode repeats the current track here regardless of any loop flag; a negative
        // position becomes 0.
        if (playMode == PLAY_MODE_SINGLE) {
            return if (currentPosition < 0) 0 else currentPosition
        }
        if (playMode == PLAY_MODE_RANDOM) {
            // History is used first; once it is empty, currentIndex steps back through playQueue,
            // wrapping from 0 to maxIndex - 1.
            val index = if (playHistory.size > 0) {
                // The most recently played entry is removed and returned.
                playHistory.removeAt(playHistory.lastIndex)
            } else {
                currentIndex--
                if (currentIndex < 0) {
                    currentIndex = maxIndex - 1
                }
                playQueue[currentIndex]
            }
            currentIndex = index
            logQueue(index)
            return currentIndex
        }
        // With maxIndex 4, position 0 wraps to 3 and position 2 gives 1; a negative position is
        // returned unchanged.
        return if (currentPosition == 0) {
            maxIndex - 1
        } else if (currentPosition > 0) {
            currentPosition - 1
        } else {
            currentPosition
        }
    }

    /**
     * Fills the queue with 0 through maxIndex - 1, then in random mode shuffles it and restarts
     * currentIndex at 0; other modes keep currentIndex.
     */
    fun resetQueue(maxIndex: Int) {
        playQueue.clear()
        repeat(maxIndex) {
            playQueue.add(it)
        }
        loadPlayMode()
        if (playMode == PLAY_MODE_RANDOM) {
            playQueue.shuffle()
            currentIndex = 0
            logQueue(-1)
        }
    }

    /**
     * Refreshes playMode from storage, overwriting any value set directly on the property.
     */
    fun loadPlayMode(): Int {
        playMode = KeyValueStore.getInt("play_mode")
        return playMode
    }

    fun logQueue(index: Int) {
        Logger.d("PlayQueueManager:" + playQueue + "  --- " + index)
    }
}
