/*
 * An open class that adds nothing to StubBase, available for extension.
 */
package com.dravivex.train

open class BaseStub : StubBase()
