/*
 * Only BANNER exists here, with no width or height, while the SDK's AdSize carries dimensions and
 * offers further sizes.
 */
package com.google.ads;

/** Stand-in for the ad SDK's banner sizes; the apps ask for the standard banner only. */
public final class AdSize {
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
