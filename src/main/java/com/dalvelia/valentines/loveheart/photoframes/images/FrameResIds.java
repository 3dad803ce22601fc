/*
 * Lists 25 static int ids for valentine frames, valentineFrame01 to valentineFrame25, as plain
 * hard-coded numbers.
 */
package com.dalvelia.valentines.loveheart.photoframes.images;

public abstract class FrameResIds {

    /**
     * Values rise by one per frame, so frame n holds 0x7f0d0000 + (n - 1); for example frame 11 is
     * 0x7f0d000a. The fields are not final, so any code can reassign them and they cannot serve as
     * switch case labels.
     */
    public static int valentineFrame01 = 0x7f0d0000;
    public static int valentineFrame02 = 0x7f0d0001;
    public static int valentineFrame03 = 0x7f0d0002;
    public static int valentineFrame04 = 0x7f0d0003;
    public static int valentineFrame05 = 0x7f0d0004;
    public static int valentineFrame06 = 0x7f0d0005;
    public static int valentineFrame07 = 0x7f0d0006;
    public static int valentineFrame08 = 0x7f0d0007;
    public static int valentineFrame09 = 0x7f0d0008;
    public static int valentineFrame10 = 0x7f0d0009;
    public static int valentineFrame11 = 0x7f0d000a;
    public static int valentineFrame12 = 0x7f0d000b;
    public static int valentineFrame13 = 0x7f0d000c;
    public static int valentineFrame14 = 0x7f0d000d;
    public static int valentineFrame15 = 0x7f0d000e;
    public static int valentineFrame16 = 0x7f0d000f;
    public static int valentineFrame17 = 0x7f0d0010;
    public static int valentineFrame18 = 0x7f0d0011;
    public static int valentineFrame19 = 0x7f0d0012;
    public static int valentineFrame20 = 0x7f0d0013;
    public static int valentineFrame21 = 0x7f0d0014;
    public static int valentineFrame22 = 0x7f0d0015;
    public static int valentineFrame23 = 0x7f0d0016;
    public static int valentineFrame24 = 0x7f0d0017;
    public static int valentineFrame25 = 0x7f0d0018;

}
