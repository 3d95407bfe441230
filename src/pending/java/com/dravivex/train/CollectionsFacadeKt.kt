/*
 * Exposes CollectionsFacadeBase through an open subclass that adds nothing.
 */
package com.dravivex.train

open class CollectionsFacadeKt : CollectionsFacadeBase()
