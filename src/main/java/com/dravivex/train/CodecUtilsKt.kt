@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.dravivex.train

import okio.ByteString

/**
 * Returns the number of UTF-16 chars taken by the first [byteIndex] code points of [data],
 * or -1 if an invalid sequence or a control character other than '\n' and '\r' comes first.
 */
private fun safeUtf8CharIndex(data: ByteArray, byteIndex: Int): Int {
    // byteIndex counts code points, not bytes; if it is past the end of valid data, the total
    // UTF-16 length is returned.
    val dataLength = data.size
    var i = 0
    var utf16Index = 0
    var cpIndex = 0
    do {
        if (i >= dataLength) return utf16Index

        // Bytes are signed, so b0 < 0 marks a multi-byte lead. Continuation bytes (0x80..0xBF) and
        // leads 0xF8 and up match no branch and are rejected.
        val b0 = data[i].toInt()
        // 计算单字节码码点（0x00~0x7f）
        if (b0 >= 0) {
            // The index is taken before the check, so the result covers only the code points
            // before byteIndex.
            val leadCpIndex = cpIndex++

            // Reached the requested index.
            if (leadCpIndex == byteIndex) return utf16Index

            val cp = b0

            // Reject invalid sequences.
            when {
                cp == '\n'.toInt()
                    || cp == '\r'.toInt() -> {
                    // Line breaks are allowed.
                }
                // Tab and other C0 controls are rejected; only '\n' and '\r' pass.
                cp in 0..0x1f
                    || cp in 0x7f..0x9f
                    || cp == 0xfffd -> {
                    // Control or replacement character.
                    return -1
                }
            }

            // Update the UTF-16 index (UTF-16 uses 1 or 2 chars to encode a code point).
            utf16Index += if (cp < 0x10000) 1 else 2
            // A single byte always adds exactly one UTF-16 char.
            i++

            while (i < dataLength && data[i] >= 0) {
                // 后续单字节码计数
                val contCpIndex = cpIndex++

                // Reached the requested index.
                if (contCpIndex == byteIndex) return utf16Index

                // This inner loop consumes a run of ASCII bytes without going back through the
                // lead-byte dispatch.
                val cp = data[i].toInt()

                // Reject invalid sequences.
                when {
                    cp == '\n'.toInt()
                        || cp == '\r'.toInt() -> {
                        // Line breaks are allowed.
                    }
                    cp in 0..0x1f
                        || cp in 0x7f..0x9f
                        || cp == 0xfffd -> {
                        // Control or replacement character.
                        return -1
                    }
                }

                // Update the UTF-16 index (UTF-16 uses 1 or 2 chars to encode a code point).
                utf16Index += if (cp < 0x10000) 1 else 2
                i++
            }
        }
        // 两字节序列（110xxxxx）
        else if (b0 shr 5 == -2) {
            // A sequence cut off at the end still returns a result if the requested index was
            // reached before it.
            if (dataLength <= i + 1) {//超出索引数
                // Reached the requested index.
                if (cpIndex == byteIndex) return utf16Index
                return -1
            }

            val contByte = data[i + 1].toInt()
            if (contByte and 0xc0 != 0x80) {// 非后续字节
                // Reached the requested index.
                if (cpIndex == byteIndex) return utf16Index
                return -1
            }

            // Decode the code point; xor with 0x0f80 removes the marker bits.
            val cp = b0 shl 6 xor contByte xor 0x0f80
            // A two-byte form below 0x80 is overlong and is rejected.
            if (cp < 0x80) {
                // Reached the requested index.
                if (cpIndex == byteIndex) return utf16Index
                return -1 // Value is stored overlong.
            }

            val leadCpIndex = cpIndex++

            // Reached the requested index.
            if (leadCpIndex == byteIndex) return utf16Index

            // Reject invalid sequences.
            when {
                cp == '\n'.toInt()
                    || cp == '\r'.toInt() -> {
                    // Line breaks are allowed.
                }
                cp in 0..0x1f
                    || cp in 0x7f..0x9f
                    || cp == 0xfffd -> {
                    // Control or replacement character.
                    return -1
                }
            }

            // Update the UTF-16 index (UTF-16 uses 1 or 2 chars to encode a code point).
            utf16Index += if (cp < 0x10000) 1 else 2
            i += 2
        }
        // 三字节序列（1110xxxx）
        else if (b0 shr 4 == -2) {
            if (dataLength <= i + 2) {
                // Reached the requested index.
                if (cpIndex == byteIndex) return utf16Index
                return -1
            }

            val b1 = data[i + 1].toInt()
            if (b1 and 0xc0 != 0x80) {
                // Reached the requested index.
                if (cpIndex == byteIndex) return utf16Index
                return -1
            }
            val b2 = data[i + 2].toInt()
            if (b2 and 0xc0 != 0x80) {
                // Reached the requested index.
                if (cpIndex == byteIndex) return utf16Index
                return -1
            }

            // Example: E4 B8 AD gives 0x4E2D. The constant clears the lead and continuation marker
            // bits left by sign extension.
            val cp = b0 shl 12 xor (b1 shl 6) xor b2 xor 0xfffe1f80.toInt()
            // Overlong three-byte forms and UTF-16 surrogates are not valid scalar values.
            if (cp < 0x800) {
                // Reached the requested index.
                if (cpIndex == byteIndex) return utf16Index
                return -1 // Value is stored overlong.
            } else if (cp in 0xd800..0xdfff) {
                // Reached the requested index.
                if (cpIndex == byteIndex) return utf16Index
                return -1 // Surrogate code point.
            }

            val leadCpIndex = cpIndex++

            // Reached the requested index.
            if (leadCpIndex == byteIndex) return utf16Index

            // Reject invalid sequences.
            when {
                cp == '\n'.toInt()
                    || cp == '\r'.toInt() -> {
                    // Line breaks are allowed.
                }
                cp in 0..0x1f
                    || cp in 0x7f..0x9f
                    || cp == 0xfffd -> {
                    // Control or replacement character.
                    return -1
                }
            }


            // Update the UTF-16 index (UTF-16 uses 1 or 2 chars to encode a code point).
            utf16Index += if (cp < 0x10000) 1 else 2
            i += 3
        }
        // 四字节序列（11110xxx）
        else if (b0 shr 3 == -2) {
            if (dataLength <= i + 3) {
                // Reached the requested index.
                if (cpIndex == byteIndex) return utf16Index
                return -1
            }

            val b1 = data[i + 1].toInt()
            if (b1 and 0xc0 != 0x80) {
                // Reached the requested index.
                if (cpIndex == byteIndex) return utf16Index
                return -1
            }
            val b2 = data[i + 2].toInt()
            if (b2 and 0xc0 != 0x80) {
                // Reached the requested index.
                if (cpIndex == byteIndex) return utf16Index
                return -1
            }
            val b3 = data[i + 3].toInt()
            if (b3 and 0xc0 != 0x80) {
                // Reached the requested index.
                if (cpIndex == byteIndex) return utf16Index
                return -1
            }

            // Example: F0 9F 98 80 gives 0x1F600, which takes 2 UTF-16 chars.
            val cp =
                b0 shl 18 xor (b1 shl 12) xor (b2 shl 6) xor b3 xor 0x381f80
            // A four-byte lead can encode values above the Unicode maximum; those are rejected.
            if (cp > 0x10ffff) {              // 超出Unicode范围
                // Reached the requested index.
                if (cpIndex == byteIndex) return utf16Index
                return -1
            }
            if (cp in 0xd800..0xdfff) {         // Surrogate code point.
                // Reached the requested index.
                if (cpIndex == byteIndex) return utf16Index
                return -1
            }
            // Values below 0x10000 fit in three bytes, so a four-byte form of them is overlong.
            if (cp < 0x10000) {
                // Reached the requested index.
                if (cpIndex == byteIndex) return utf16Index
                return -1 // Value is stored overlong.
            }

            val leadCpIndex = cpIndex++

            // Reached the requested index.
            if (leadCpIndex == byteIndex) return utf16Index

            // Reject invalid sequences.
            when {
                cp == '\n'.toInt()
                    || cp == '\r'.toInt() -> {
                    // Line breaks are allowed.
                }
                cp in 0..0x1f
                    || cp in 0x7f..0x9f
                    || cp == 0xfffd -> {
                    // Control or replacement character.
                    return -1
                }
            }

            // Update the UTF-16 index (UTF-16 uses 1 or 2 chars to encode a code point).
            utf16Index += if (cp < 0x10000) 1 else 2
            i += 4
        }
        else {
            // Reached the requested index.
            if (cpIndex == byteIndex) return utf16Index

            // Invalid UTF-8.
            return -1
        }
    } while (true)

}

/** Write [byteCount] bytes of this, starting at [offset], to [buffer].  */
internal fun ByteString.commonWrite(
    buffer: okio.Buffer,
    offset: Int,
    byteCount: Int
) {
    buffer.write(
        data, offset, byteCount
    )
}

/**
 * Returns this hex digit's value (0..15); throws for any other character.
 */
internal fun Char.parseHexDigit(): Int {
    // Both lowercase and uppercase digits are accepted.
    return when (this) {
        in '0'..'9' -> this.toInt() - '0'.toInt()
        in 'a'..'f' -> this.toInt() - 'a'.toInt() + 10
        in 'A'..'F' -> this.toInt() - 'A'.toInt() + 10
        else -> throw IllegalArgumentException("Unexpected hex digit: $this")
    }
}

/**
 * Lowercase only. Indexed by nibble value, e.g. hexDigits[0xa] == 'a'.
 */
val hexDigits: CharArray =
    charArrayOf(
        '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
        'a', 'b', 'c', 'd', 'e', 'f'
    )
