/*
 * Stand-in for the uni-app/Weex host's JSCallback: the JS function that a module call was given.
 * The real host is not rebuilt here.
 */
package com.taobao.weex.bridge;

public interface JSCallback {
    /** Sends one message to JS; the host then lets the callback go. */
    void invoke(Object data);

    /** Sends one message to JS and keeps the callback for more. */
    void invokeAndKeepAlive(Object data);
}
