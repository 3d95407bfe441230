/*
 * Linked cursor over regex matches: its value is the current match's range, and next searches for
 * the following match with a fresh matcher.
 */
package com.dravivex.train

import java.util.regex.MatchResult
import java.util.regex.Matcher

internal class RegexMatchSequence(private val matcher: Matcher, private val input: CharSequence) : Link {
    override fun getValue(): IntRange = matchResult.range

    override fun next(): Link? {
        // An empty match would be found again at the same spot, so the search moves one past it.
        // For example, start=end=3 resumes at 4.
        val nextIndex = matchResult.end() + if (matchResult.end() == matchResult.start()) 1 else 0
        return if (nextIndex <= input.length) {
            val nextMatcher = matcher.pattern().matcher(input) // refresh matcher
            nextMatcher.findFromIndex(nextIndex, input)
        } else null
    }

    val matchResult: MatchResult
        get() = matcher
}
