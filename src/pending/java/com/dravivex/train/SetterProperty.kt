/*
 * Property type that also exposes a setter, itself a one-argument function returning UnitValue.
 */
package com.dravivex.train

public interface SetterProperty<V> : Property<V>, MutablePropertyRef<V> {

    val setter: Setter<V>

    interface Setter<V> : FunctionRef<V>, OneArgFunction<V, UnitValue>
}
