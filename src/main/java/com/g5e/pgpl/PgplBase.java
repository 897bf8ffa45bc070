/*
 * Declares an empty abstract class in the pgpl package; it has no members or behaviour of its own.
 */
package com.g5e.pgpl;

public abstract class PgplBase {
}
