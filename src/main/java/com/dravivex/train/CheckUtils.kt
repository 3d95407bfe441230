/*
 * Guard helpers that throw when their condition is false, formatting the message with
 * String.format only on failure.
 */
package com.dravivex.train

/**
 * State and argument checks with "%s" message templates.
 */
object CheckUtils {
    @JvmStatic
    fun checkState(expression: Boolean, errorMessageTemplate: String, vararg errorMessageArgs: Any?) {
        if (!expression) {
            // For example, checkState(false, "size %s", 3) throws "size 3"; a template with more
            // %s than arguments throws MissingFormatArgumentException instead.
            throw IllegalStateException(String.format(errorMessageTemplate, *errorMessageArgs))
        }
    }
}

/**
 * This is declared at top level, not inside CheckUtils, so Kotlin calls it without a prefix and
 * Java reaches it through CheckUtilsKt.
 */
fun checkArgument(expression: Boolean, errorMessageTemplate: String, vararg errorMessageArgs: Any?) {
    if (!expression) {
        throw IllegalArgumentException(String.format(errorMessageTemplate, *errorMessageArgs))
    }
}
