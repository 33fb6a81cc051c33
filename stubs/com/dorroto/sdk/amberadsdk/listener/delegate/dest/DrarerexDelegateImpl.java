package com.dorroto.sdk.amberadsdk.listener.delegate.dest;

import com.dorroto.sdk.amberadsdk.listener.delegate.SimpleAdListenerDelegate;

/**
 * Stand-in for the hand-off of ad callbacks to the Drarerex px SDK (com.drarerex.pxsdk), which
 * can't be had. It passes nothing on.
 */
class DrarerexDelegateImpl extends SimpleAdListenerDelegate {
}
