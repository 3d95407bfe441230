// Stand-in for AgentWeb's WebChromeClient (com.just.agentweb, not served): the page's chrome client.
package com.just.agentweb;

public class WebChromeClient extends android.webkit.WebChromeClient {
}
