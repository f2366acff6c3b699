/*
 * Holds a nested permission class with one constant permission name string.
 */
package com.vk.sdk;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.my.might.glory.fantasy.strategy.permission.C2D_MESSAGE";
    }
}
