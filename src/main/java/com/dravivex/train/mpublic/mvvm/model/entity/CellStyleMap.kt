/*
 * Declares an empty class with no properties, constructor parameters or methods.
 */
package com.dravivex.train.mpublic.mvvm.model.entity

class CellStyleMap {
}
