package com.evreria.justtalk.Helper;

public class UrlCollection {

    // The app's server. It points at the replacement in stubs/ on this machine; change it to
    // reach another server.
    public static String BASE_URL = "http://127.0.0.1:8787/";

    public static String addLoginDetails = BASE_URL + "addLoginDetails";
    public static String UpdateRoomDataToDb = BASE_URL + "UpdateRoomDataToDb";
    public static String AdmobKeyFlag = BASE_URL + "AdmobKeyFlag";
}
