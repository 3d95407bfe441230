/*
 * Declares an open, concrete subclass of BaseCollectionSupport that adds no members.
 */
package com.dravivex.train

open class BaseCollectionImpl : BaseCollectionSupport()
