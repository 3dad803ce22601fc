/*
 * Declares another empty abstract class with no fields or methods, usable only as a base.
 */
package com.dalvelia.valentines.loveheart.photoframes.images;

public abstract class SpareHolder {
}
