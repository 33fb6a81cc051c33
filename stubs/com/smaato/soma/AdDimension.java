package com.smaato.soma;

/**
 * Stand-in for the Smaato SDK's banner sizes.
 */
public enum AdDimension {
    DEFAULT(320, 50),
    MEDIUMRECTANGLE(300, 250);

    final int widthDp;
    final int heightDp;

    AdDimension(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }
}
