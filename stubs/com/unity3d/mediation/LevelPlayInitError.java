/*
 * Carries only a message, unlike LevelPlay's error, which also has a code.
 */
package com.unity3d.mediation;

/**
 * Stand-in for LevelPlay's init error.
 */
public class LevelPlayInitError {
    public final String message;

    public LevelPlayInitError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
