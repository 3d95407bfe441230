/*
 * Stateless singleton object with no members, usable wherever a fixed shared value is needed.
 */
package com.dravivex.train

object Placeholder
