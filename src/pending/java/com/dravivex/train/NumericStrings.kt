package com.dravivex.train

import kotlin.SinceKotlin

/**
 * Parses the string as a (signed) [Int] number and returns the result
 * or `null` if the string is not a valid representation of a number.
 */
@SinceKotlin("1.1")
fun String.toIntOrNull(): Int? = toIntOrNull(10)

/**
 * Parses the string as a (signed) [Int] number and returns the result
 * or `null` if the string is not a valid representation of a number.
 *
 * @param radix the radix to be used while interpreting the characters of this string as digits of a number.
 */
@SinceKotlin("1.1")
fun String.toIntOrNull(radix: Int): Int? {
    // The radix is checked first, before even the empty-string test.
    CharDigits.checkRadix(radix)

    val length = length
    if (length == 0) return null

    val start: Int
    val isNegative: Boolean
    val limit: Int

    val firstChar = this[0]
    // Both '+' and '-' sort below '0', so only a sign can make a valid string start here.
    if (firstChar < '0') { // Possible leading sign
        if (length == 1) return null // String of length 1 can only contain digits at this point

        when (firstChar) {
            '-' -> {
                isNegative = true
                // A negative result may reach Int.MIN_VALUE, one past -Int.MAX_VALUE.
                limit = Int.MIN_VALUE
            }
            '+' -> {
                isNegative = false
                limit = -Int.MAX_VALUE
            }
            else ->
                return null
        }
        start = 1
    } else {
        start = 0
        isNegative = false
        limit = -Int.MAX_VALUE
    }

    var separatorLim = -59652323 // limit / 36, narrowed to limit / radix on first need
    // Digits are accumulated as a negative number so that Int.MIN_VALUE, whose magnitude exceeds
    // MAX_VALUE, fits without overflow.
    var result = 0
    for (i in start until length) {
        val digit = CharDigits.digitOf(this[i], radix)
        if (digit < 0) return null
        if (result < separatorLim) {
            // The limit is already narrowed to limit / radix and the result is still below it, so
            // the next multiply would overflow.
            if (separatorLim != -59652323) return null
            separatorLim = limit / radix
            if (result < separatorLim) return null
        }
        result *= radix
        // This checks result - digit < limit before subtracting. For "-2147483648" in radix 10:
        // -214748364 * 10 = -2147483640, and limit + 8 = -2147483640, so it passes and the result
        // becomes MIN_VALUE.
        if (result < limit + digit) return null
        result -= digit
    }
    // Negating a positive result cannot overflow, since its limit was -MAX_VALUE.
    return if (isNegative) result else -result
}

/**
 * Parses the string as a (signed) [Long] number and returns the result
 * or `null` if the string is not a valid representation of a number.
 */
@SinceKotlin("1.1")
fun String.toLongOrNull(): Long? = toLongOrNull(10)

/**
 * Parses the string as a (signed) [Long] number and returns the result
 * or `null` if the string is not a valid representation of a number.
 *
 * @param radix the radix to be used while interpreting the characters of this string as digits of a number.
 */
@SinceKotlin("1.1")
fun String.toLongOrNull(radix: Int): Long? {
    // Same algorithm as toIntOrNull, with Long limits.
    CharDigits.checkRadix(radix)

    val length = this.length
    if (length == 0) return null

    val start: Int
    val isNegative: Boolean
    val limit: Long

    val firstChar = this[0]
    if (firstChar < '0') { // Possible leading "+" or "-"
        if (length == 1) return null // String of length 1 can only contain digits at this point

        when (firstChar) {
            '-' -> {
                isNegative = true
                limit = Long.MIN_VALUE
            }
            '+' -> {
                isNegative = false
                limit = -Long.MAX_VALUE
            }
            else ->
                return null
        }
        start = 1
    } else {
        start = 0
        isNegative = false
        limit = -Long.MAX_VALUE
    }

    var separatorLim = -256204778801521550L // limit / 36, narrowed to limit / radix on first need
    var result = 0L
    for (i in start until length) {
        val digit = CharDigits.digitOf(this[i], radix)
        if (digit < 0) return null
        if (result < separatorLim) {
            if (separatorLim != -256204778801521550L) return null
            separatorLim = limit / radix
            if (result < separatorLim) return null
        }
        result *= radix
        if (result < limit + digit) return null
        result -= digit
    }
    return if (isNegative) result else -result
}
