package com.evreria.justtalk.Helper;

public class Getset {

    private static Getset instance;
    private String roomid;

    public static synchronized Getset getInstance() {
        if (instance == null) {
            instance = new Getset();
        }
        return instance;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }
}
