/*
 * Holds hard-coded int layout ids; saveActivityLayout, exitDialogLayout and frameItemLayout are
 * the ones passed to setContentView or inflate by the save screen, exit dialog and frame adapter.
 */
package com.dalvelia.valentines.loveheart.photoframes.images;

public abstract class LayoutIds {

//  save_activity_layout
    public static int saveActivityLayout = 0x7f0b0034;

    public static int footerLayout = 0x7f0b003c;
    public static int frameListLayout = 0x7f0b003d;
    public static int galleryLayout = 0x7f0b003e;

//  exit dialog layout
    public static int exitDialogLayout = 0x7f0b0040;

    public static int headerLayout = 0x7f0b0041;
    public static int loadingLayout = 0x7f0b0042;

//  frame item layout
    public static int frameItemLayout = 0x7f0b0044;

    public static int placeholderLayout = 0x7f0b0045;
    public static int popupLayout = 0x7f0b0046;
    public static int splashLayout = 0x7f0b0047;

}
