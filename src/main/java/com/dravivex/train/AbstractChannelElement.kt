/*
 * Declares an internal abstract base that adds no members to DispatcherBase.
 */
package com.dravivex.train

internal abstract class AbstractChannelElement : DispatcherBase() {

}
