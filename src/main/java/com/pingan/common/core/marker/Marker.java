/*
 * Declares no methods, so implementing it only tags a type.
 */
package com.pingan.common.core.marker;

public interface Marker {
}
