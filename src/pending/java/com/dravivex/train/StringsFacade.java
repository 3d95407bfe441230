/*
 * Exposes StringsKt__StringsKt members through a public Java subclass adding nothing.
 */
package com.dravivex.train;

import kotlin.text.StringsKt__StringsKt;

public class StringsFacade extends StringsKt__StringsKt {}
