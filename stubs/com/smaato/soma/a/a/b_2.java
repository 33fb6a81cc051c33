package com.smaato.soma.a.a;

/**
 * Stand-in for the Smaato SDK's banner status (under the name the app's code calls it).
 */
public enum b_2 {
    SUCCESS,
    ERROR
}
