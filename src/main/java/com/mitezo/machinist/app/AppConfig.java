package com.mitezo.machinist.app;

/**
 * The back end's addresses. They are settings: the system property "machinist.server" (a base
 * such as http://127.0.0.1:8080) points all of them at another server, as runs and tests do.
 */
public class AppConfig {
    public static final String SERVER = System.getProperty("machinist.server", "https://api.machinist.example");

    // Service calls, each path is appended, e.g. mainURL + "/GetBanner"
    public static String mainURL = SERVER + "/api";
    // Uploaded photos and CVs
    public static String imageUrl = SERVER + "/Uploads/";
    // Ad images
    public static String IMAGEURL = SERVER + "/Images/";
    // Banner images and bundled PDFs ("BannerImg/", "Manuals/")
    public static String bannerImage = SERVER + "/Content/";
    // Banner and full-screen ads of a screen
    public static String bannerAd = mainURL + "/GetAdsByScreen";
    // Logs a tap on an ad
    public static String ADCLICKPOST = mainURL + "/AdClick";
    // Questions to the experts (user=Joe or the finance expert)
    public static String askJoe = mainURL + "/AskJoe";
    // Equipment loan quote requests
    public static String getAQuote = mainURL + "/GetAQuote";
    // Macro variable lookup
    public static String macroTips = mainURL + "/MacroTips";
}
