/*
 * Shared static settings for the app: its numeric id, its display name, store and policy
 * addresses, and the endpoint for device tokens. The path strings start empty and the selection
 * list starts empty.
 */
package com.solletor.slowmotionvideo.b;

import java.util.ArrayList;

public class AppConstants {
    /**
     * Sent as the app_id form field by GcmTokenUploader.
     */
    public static int appId = 172;
    public static String videoPath = "";
    public static String outputPath = "";
    public static String currentVideo = "";
    public static String tempFolder = "";
    public static String folderName = "";
    public static String appName = "Slow Motion Video";
    /**
     * Mutable list held in a static field, so every caller sees and changes the same list.
     */
    public static ArrayList<String> selectedVideos = new ArrayList<>();
    public static String playStoreUrl = "https://play.google.com/store/apps/details?id=com.solletor.slowmotionvideo&hl=en";
    public static String developerUrl = "https://play.google.com/store/apps/developer?id=Example+Studio";
    public static String policyUrl = "http://policy.example/";
    /**
     * Where GcmTokenUploader posts the device token.
     */
    public static String tokenServerUrl = "http://api.example/webix/service/storeGCM/demo_studio";
}
