/*
 * An open internal subclass of WrapperBase that adds no members.
 */
package com.dravivex.train

internal open class EmptyBaseWrapper : WrapperBase()
