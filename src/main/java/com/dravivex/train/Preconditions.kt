/*
 * Fails fast on a null argument, and otherwise returns it typed as non-null.
 */
package com.dravivex.train

/**
 * Argument checks with "%s" message templates.
 */
object Preconditions {
    @JvmStatic
    fun <T> checkNotNull(reference: T?, errorMessageTemplate: String, vararg errorMessageArgs: Any?): T {
        if (reference == null) {
            // The message is formatted only on failure. For example, checkNotNull(null, "%s
            // missing", "key") throws with the message "key missing".
            throw NullPointerException(String.format(errorMessageTemplate, *errorMessageArgs))
        }
        return reference
    }
}
