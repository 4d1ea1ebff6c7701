// Stands in for AgentWeb's DefaultWebClient (com.just.agentweb:agentweb-core, not served by the package registry):
// only the OpenOtherPageWays choice that the app passes to the builder.
package com.just.agentweb;

public class DefaultWebClient {
    public enum OpenOtherPageWays {
        /**
         * Only DERECT exists in this stub; AgentWeb's enum also has ASK and DISALLOW.
         */
        DERECT
    }
}
