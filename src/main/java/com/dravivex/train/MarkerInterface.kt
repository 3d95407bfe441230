/*
 * Empty interface with no members, usable only as a type tag.
 */
package com.dravivex.train

interface MarkerInterface
