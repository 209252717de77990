/*
 * A splash startup step that, unless startup has stopped or the screen reports that no icon
 * download is needed, fetches each dealer setting's icon and saves it under that dealer's logo
 * path. The icon size is chosen to match the screen density. onResult always queues the link image
 * task, so the startup chain goes on even when nothing was downloaded.
 */
package app.ui.handlers;

import app.analytics.AppUtils;
import app.async.BackgroundTask;

import com.ralvolor.dealerapp.pro.ui.SplashScreen;

public class SplashIconsTask extends BackgroundTask {

	public final SplashScreen screen;
	
	public SplashIconsTask(SplashScreen screen, PermissionRequestClickListener unusedGroupListener) {
		this.screen = screen;
	}

	@Override
	public Object compute() {
		Thread.currentThread().setName("SplashScreen - DownloadIcons (AsyncTask)");
		if (!SplashScreen.stopped) {
			if (screen.needsIconDownload()) {
				for (int j = 0; j < screen.dealerSettings.size(); j++)
				{
					String icon = "";
					// Densities 120 and 160 both use the low-density icon. 480 and any value not
					// listed, such as 213 or 640, use the extra-extra-high icon.
					if (screen.getDensity() == 120) {
						icon = screen.dealerSettings.get(j).iconLowDensity;
					} else if (screen.getDensity() == 160) {
						icon = screen.dealerSettings.get(j).iconLowDensity;
					} else if (screen.getDensity() == 240) {
						icon = screen.dealerSettings.get(j).iconHighDensity;	
					} else if (screen.getDensity() == 320){
						icon = screen.dealerSettings.get(j).iconXHighDensity;
					} else if (screen.getDensity() == 480 ){
						icon = screen.dealerSettings.get(j).iconXXHighDensity;
					} else {
						icon = screen.dealerSettings.get(j).iconXXHighDensity;
					}

					// An empty icon URL skips the download for that entry.
					if (!icon.equals("")) {
						screen.saveIcon(AppUtils.loadBitmapFromUrl(icon), app.animation.ApiUrlBuilder.getDealerLogoPath(screen.dealerSettings.get(j).key));
					}
				}
			}
		}
		return true;
	}

	@Override
	public void onResult(Object result) {
		screen.taskRunner.execute(new SplashLinkImageTask(screen, null));
	}

	@Override
	public void onStart() {
		screen.statusText.setText("Downloading Icons");
	}
}
