package com.privolix.shiv;

/**
 * Byte sizes of Java primitive types: a float is four bytes, a short two.
 */
public class Constants {
    public static final int BYTES_PER_FLOAT = 4;  //number of bytes in a float
    public static final int BYTES_PER_SHORT = 2;
}
