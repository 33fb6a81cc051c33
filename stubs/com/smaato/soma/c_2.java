package com.smaato.soma;

/**
 * Stand-in for the Smaato SDK's banner sizes (under the name the app's code calls it).
 */
public enum c_2 {
    DEFAULT(50),
    MEDIUMRECTANGLE(250);

    final int heightDp;

    c_2(int heightDp) {
        this.heightDp = heightDp;
    }
}
