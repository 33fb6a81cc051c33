package com.smaato.soma;

/**
 * Stand-in for the Smaato SDK's banner sizes (under the name the app's code calls it).
 */
public enum c_2 {
    DEFAULT(320, 50),
    MEDIUMRECTANGLE(300, 250);

    final int widthDp;
    final int heightDp;

    c_2(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }
}
