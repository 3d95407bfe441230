/*
 * Classifies OkHttp media types by substring checks on the lowercased subtype; only isText
 * compares the exact type. isParseable is true when any check matches, for example
 * application/json or any text type.
 */
package com.dravivex.train

import java.util.Locale
import okhttp3.MediaType

val MediaType.isPlain: Boolean
  get() = subtype.lowercase(Locale.getDefault()).contains("plain")
val MediaType.isText: Boolean get() = type == "text"
val MediaType.isXml: Boolean get() = subtype.lowercase(Locale.getDefault()).contains("xml")
val MediaType.isHtml: Boolean get() = subtype.lowercase(Locale.getDefault()).contains("html")
val MediaType.isJson: Boolean get() = subtype.lowercase(Locale.getDefault()).contains("json")
val MediaType.isForm: Boolean get() = subtype.lowercase(Locale.getDefault()).contains("x-www-form-urlencoded")

val MediaType.isParseable get(): Boolean =
  isText || isPlain || isJson || isXml || isHtml || isForm
