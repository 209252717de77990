/*
 * Runnable that, when run, passes the service given at construction to the static
 * MainDataUpdateService.startUpdate.
 */
package app.update;

import com.ralvolor.dealerapp.pro.logic.services.MainDataUpdateService;

public class UpdateServiceRunnable
        implements Runnable {

    public final MainDataUpdateService service;

    public UpdateServiceRunnable(MainDataUpdateService service) {
        this.service = service;
    }

    @Override
    public void run() {
        MainDataUpdateService.startUpdate(service);
    }
}
