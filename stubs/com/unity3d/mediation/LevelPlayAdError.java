package com.unity3d.mediation;

/**
 * Stand-in for LevelPlay's ad load or show error.
 */
public class LevelPlayAdError {
    public final String message;

    public LevelPlayAdError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
