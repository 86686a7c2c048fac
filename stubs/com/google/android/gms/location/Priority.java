/*
 * Stand-in for the fused location provider's Priority (play-services-location needs Google Play
 * services, which no machine here has; see the README).
 */
package com.google.android.gms.location;

/**
 * Lacks the real low-power and passive priorities.
 */
public final class Priority {

    public static final int PRIORITY_HIGH_ACCURACY = 100;
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

    private Priority() {
    }
}
