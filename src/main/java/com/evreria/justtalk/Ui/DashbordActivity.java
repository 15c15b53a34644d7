package com.evreria.justtalk.Ui;

/**
 * Where a login leads: the same home screen as MainActivity.
 */
public class DashbordActivity extends MainActivity {
}
