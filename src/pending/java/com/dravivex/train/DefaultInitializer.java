/*
 * Does no setup of its own: it only calls start on the context it is given.
 */
package com.dravivex.train;

public class DefaultInitializer implements Initializer {

    @Override
    public void initialize(InitializationContext initializationContext) {
        initializationContext.start();
    }
}
