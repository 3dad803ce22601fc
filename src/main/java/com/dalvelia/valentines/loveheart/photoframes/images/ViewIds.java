/*
 * Holds hard-coded int view ids looked up with findViewById or compared against View.getId in the
 * dialog, adapter and save screen.
 */
package com.dalvelia.valentines.loveheart.photoframes.images;

public abstract class ViewIds {

    public static int searchBar = 0x7f080103;
    public static int searchView = 0x7f08010e;
    public static int settingsButton = 0x7f080114;
    public static int thumbnailImage = 0x7f08011d;
    public static int titleBar = 0x7f080138;
    public static int titleText = 0x7f08014d;
    public static int toolbarTitle = 0x7f080198;
    public static int toolbarLayout = 0x7f080004;
    public static int logoImage = 0x7f08000b;
    public static int backgroundImage = 0x7f080048;

// ads_layout
    public static int adView = 0x7f08004c;

    public static int cancelButton = 0x7f08004d;
    public static int dividerView = 0x7f08005f;

//Exit Dialog Layout
    public static int rateButton = 0x7f080070;
    public static int exitButton = 0x7f080071;

    public static int emptyText = 0x7f080076;
    public static int filterButton = 0x7f080088;
    public static int footerLayout = 0x7f080097;
    public static int frameGrid = 0x7f0800b2;
    public static int frameList = 0x7f0800ba;
    public static int menuButton = 0x7f0800bc;
    public static int saveButton = 0x7f0800ca;
    public static int privacyPolicyWebView = 0x7f0800d1;

// save_activity_layout
    public static int backButton = 0x7f0800d3;
    /**
     * The save screen binds backButton to its close action and homeButton to its return-home
     * action.
     */
    public static int homeButton = 0x7f0800d4;

    public static int progressBar = 0x7f0800dc;

// Frame Item Layout
    public static int itemImage = 0x7f0800e3;

//  save_activity_layout
    public static int previewImage = 0x7f0800e7;
    /**
     * The four share ids are cast to LinearLayout in the save screen, so the views they name must
     * be LinearLayouts or the cast fails.
     */
    public static int facebookButton = 0x7f0800fa;
    public static int instagramButton = 0x7f0800fb;
    public static int shareButton = 0x7f0800fc;
    public static int whatsappButton = 0x7f0800fd;

    public static int scrollView = 0x7f0800fe;

// Editor frame overlay and bottom bar
    public static int counterText = 0x7f080065;
    public static int splashLayout = 0x7f080066;

}
