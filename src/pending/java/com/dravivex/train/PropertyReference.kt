/*
 * Open class extending ReferenceBase with no members of its own.
 */
package com.dravivex.train

public open class PropertyReference : ReferenceBase()
