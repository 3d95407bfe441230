/*
 * Declares an empty public class with only a no-argument constructor and no state.
 */
package com.pingan.base.support;

public class BaseSupport {

    public BaseSupport() {

    }


}
