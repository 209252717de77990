/*
 * One step of the splash startup chain: it shows a status message, downloads the main data in the
 * background, then queues SplashBackgroundTask on the screen's executor.
 */
package app.ui.handlers;

import com.ralvolor.dealerapp.pro.ui.SplashScreen;

import app.async.BackgroundTask;

public class SplashMainDataTask extends BackgroundTask {
    public final SplashScreen screen;

    @Override
    public void onStart() {
        this.screen.statusText.setText("Configuring Menu");
    }

    public SplashMainDataTask(SplashScreen splashScreen, SplashScreenAccess marker) {
        super();
        this.screen = splashScreen;
    }

    @Override
    public Boolean compute() {
        Thread.currentThread().setName("SplashScreen - DownloadMainData (AsyncTask)");
        SplashScreen.downloadMainData(this.screen);
        // Always true; onResult ignores the value and chains the next task however the download
        // went.
        return true;
    }

    @Override
    public void onResult(Object obj) {
        // Starts the next step only after this one has finished, which keeps the startup steps in
        // order.
        this.screen.taskExecutor.execute(new SplashBackgroundTask(this.screen, null));
    }
}
