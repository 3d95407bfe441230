/*
 * Exposes a BufferedReader as a lazy sequence of lines. hasNext reads one line ahead into
 * nextLine, and next returns and clears it, so repeated hasNext calls never skip lines. Every
 * iterator shares the same reader, so a second iteration continues where the first stopped.
 */
package com.dravivex.train

import java.io.BufferedReader

private class LinesIterable(private val reader: BufferedReader) : Sequence<String> {

    override fun iterator(): Iterator<String> {

        return object : Iterator<String> {

            var nextLine: String? = null

            var done = false

            override fun next(): String {
                if (!hasNext()) {
                    throw NoSuchElementException()
                }

                val answer = nextLine
                nextLine = null
                return answer!!
            }

            override fun hasNext(): Boolean {
                if (nextLine != null) {
                    return true
                } else {
                    if (done) {
                        return false
                    } else {
                        val line = reader.readLine()
                        // Marks the end so later calls return false without reading again.
                        if (line == null) {
                            done = true
                            return false
                        } else {
                            nextLine = line
                            return true
                        }
                    }
                }
            }
        }
    }
}
