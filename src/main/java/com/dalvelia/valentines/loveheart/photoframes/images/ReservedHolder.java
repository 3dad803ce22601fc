/*
 * Declares an empty abstract class, which can be extended but never instantiated.
 */
package com.dalvelia.valentines.loveheart.photoframes.images;

public abstract class ReservedHolder {
}
