package com.unity3d.mediation;

/**
 * Stand-in for LevelPlay's configuration given on init success; it holds nothing.
 */
public class LevelPlayConfiguration {
}
