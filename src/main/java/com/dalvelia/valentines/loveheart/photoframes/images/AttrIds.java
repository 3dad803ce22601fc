/*
 * Holds two static int attribute ids; they are not final, so any code can reassign them.
 */
package com.dalvelia.valentines.loveheart.photoframes.images;

public abstract class AttrIds {

    public static int primaryColorAttr = 0x7f01001b;
    public static int secondaryColorAttr = 0x7f01001c;

}
