package com.allatia;

import com.allatia.config.OfficeAdController;

/**
 * App-wide settings: the ad switches, the membership read on the home screen, the order being
 * paid, and the addresses of the web pages the screens open.
 */
public class Constants {

    public static OfficeAdController adController = new OfficeAdController();

    public static boolean isMember;

    public static String CU_ORDER_ID;

    public static final String OUTLINE_CHANGE_URL = "https://exampleapp.example/ncre/msoffice/outline-change.html";

    public static final String PUBLIC_OUTLINE_URL = "https://exampleapp.example/ncre/public/outline.html";

    public static final String TIKU_BASE_WEBSITE = "https://exampleapp.example/ncre/msoffice/tiku-base.html";

    public static final String TIKU_VIP_WEBSITE = "https://exampleapp.example/ncre/msoffice/tiku-vip.html";

    public static final String TIKU_WEBSITE = "https://exampleapp.example/ncre/msoffice/tiku.html";

    public static final String TIKU_WEBSITE_TITLE = "电脑题库说明";

    public static final String EXAM_GUIDE_URL = "https://exam-guide.example/apps/ncre/";
}
