// Stand-in for the uni-app runtime's JS callback (not the real SDK): the host hands one to a module method.
package com.taobao.weex.bridge;

public interface JSCallback {
    /** Sends data to JS and keeps the callback usable for later calls. */
    void invokeAndKeepAlive(Object data);
}
