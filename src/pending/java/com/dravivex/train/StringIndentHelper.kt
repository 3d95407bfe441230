/*
 * An open subclass of StringsKt__IndentKt that adds nothing of its own.
 */
package com.dravivex.train

import kotlin.text.StringsKt__IndentKt

open class StringIndentHelper : StringsKt__IndentKt() {
}
