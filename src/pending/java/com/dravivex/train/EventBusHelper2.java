/*
 * Builds an EventMessage marked successful with the given type and passes it to EventBus.c().o.
 */
package com.dravivex.train;

public class EventBusHelper2 {


    public static void postEvent(int numType) {

        EventMessage eventMsg = new EventMessage<>();
        eventMsg.setSuccess(true);
        eventMsg.setType(numType);

        EventBus.c().o(eventMsg);

    }


}
