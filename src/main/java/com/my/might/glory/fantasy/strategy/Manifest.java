/*
 * Holds a nested permission class exposing a single constant permission name string.
 */
package com.my.might.glory.fantasy.strategy;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.my.might.glory.fantasy.strategy.permission.C2D_MESSAGE";
    }
}
