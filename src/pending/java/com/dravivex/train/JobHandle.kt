/*
 * Declares JobHandle as an interface extending JobElement, adding no members.
 */
package com.dravivex.train

public interface JobHandle : JobElement
