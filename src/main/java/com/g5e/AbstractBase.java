package com.g5e;

/**
 * An abstract type with no members or behaviour of its own.
 */
public abstract class AbstractBase
{
}; // class AbstractBase
