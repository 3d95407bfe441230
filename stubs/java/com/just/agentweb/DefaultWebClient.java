// Stand-in for AgentWeb's DefaultWebClient (com.just.agentweb, not served): only the choice of how
// links to other apps open, which the stand-in AgentWeb takes and does not use.
package com.just.agentweb;

public class DefaultWebClient {
    public enum OpenOtherPageWays {
        ASK
    }
}
