package com.dravivex.train

import java.util.regex.MatchResult
import java.util.regex.Matcher

/**
 * Attempts to find the next occurrence of the matcher's pattern starting from the specified [startIndex] in the [input].
 * If found, returns the match result, otherwise returns `null`.
 */
public fun Matcher.find(startIndex: Int, input: CharSequence): kotlin.text.MatchResult? = findFromIndexOrNull(startIndex, input)

/**
 * Matches the entire [input] string, returns match result on success
 * or `null` if [input] does not match the pattern.
 */
public fun Matcher.matches(input: CharSequence): kotlin.text.MatchResult? = matchEntireOrNull(input)

/**
 * Converts an instance of [MatchResult] to an [IntRange] of indices in the original char sequence.
 */
public fun MatchResult.rangeOf(): IntRange = matchRange()

/**
 * Returns a bitmask combining the values of all the given flags.
 */
public fun Iterable<Flag>.combine(): Int = orAllValues()

// Internal operation functions

internal fun Matcher.findFromIndexOrNull(startIndex: Int, input: CharSequence): kotlin.text.MatchResult? = if (find(startIndex)) RegexMatchSequence(this, input) else null

/**
 * matches() must consume the whole input region; a partial match gives null.
 */
internal fun Matcher.matchEntireOrNull(input: CharSequence): kotlin.text.MatchResult? = if (matches()) RegexMatchSequence(this, input) else null

/**
 * end() is exclusive, so start 2 and end 5 give 2..4; an empty match gives an empty range.
 */
internal fun MatchResult.matchRange(): IntRange = start() until end()

/**
 * Starting from 0, an empty list gives 0; flag values 2 and 8 combine to 10.
 */
internal fun Iterable<Flag>.orAllValues(): Int = fold(0) { acc: Int, flag: Flag -> acc or flag.value }
