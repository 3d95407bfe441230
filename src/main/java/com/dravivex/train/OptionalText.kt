/*
 * Class whose constructor takes an optional nullable string, defaulting to null, and stores
 * nothing.
 */
package com.dravivex.train

class OptionalText(s: String? = null)
