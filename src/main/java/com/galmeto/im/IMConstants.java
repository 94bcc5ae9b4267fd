/*
 * Holds no constants or members; the class body is empty.
 */
package com.galmeto.im;

public class IMConstants {
}
