/*
 * Handles the vehicle detail toolbar. The home item finishes the host activity, the favorites item
 * toggles whether the shown vehicle is stored in the favorites database, and the share item sends
 * the first photo URL through a chooser. Both favorite branches open the database, change it,
 * reload fragment.itemList from it, close the helper, and only then refresh the icon and log the
 * action, so the icon reflects the saved state. Unmatched items return false so that other
 * handlers may process them.
 */
package app.inventory.detail;

import android.content.ContentValues;
import android.content.Intent;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import app.storage.db.FavoritesDao;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.logic.models.Inventory;

public class InventoryMenuListener implements Toolbar.OnMenuItemClickListener {
    public final InventoryDetailFragment fragment;

    public InventoryMenuListener(InventoryDetailFragment inventoryDetailFragment) {
        this.fragment = inventoryDetailFragment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        InventoryDetailFragment inventoryDetailFragment = this.fragment;
        boolean handled = true;
        // The home/up button closes the host activity instead of going through the switch.
        if (menuItem.getItemId() != android.R.id.home) {
            switch (menuItem.getItemId()) {
                case R.id.inventory_detail_menu_favorites:
                    // Adding a favorite appends the vehicle to itemList and rewrites the whole
                    // list: each entry is deleted, then inserted again while the vehicle's VIN is
                    // not yet stored. Because the vehicle comes last, every earlier entry that
                    // shares no VIN with it is re-inserted. With list A, B plus vehicle V, the
                    // loop deletes and inserts A, then B, then V.
                    if (!inventoryDetailFragment.isFavorite) {
                        inventoryDetailFragment.itemList.add(inventoryDetailFragment.vehicle);
                        inventoryDetailFragment.favoritesDb.open();
                        for (int i = 0; inventoryDetailFragment.itemList.size() > i; i++) {
                            inventoryDetailFragment.favoritesDb.deleteFavorite((Inventory) inventoryDetailFragment.itemList.get(i));
                            // The lookup uses the shown vehicle's VIN, not the VIN of the entry
                            // being processed.
                            if (inventoryDetailFragment.favoritesDb.getFavoritesByVin(inventoryDetailFragment.vehicle.vin).size() == 0) {
                                FavoritesDao favoritesDao = inventoryDetailFragment.favoritesDb;
                                Inventory inventory = (Inventory) inventoryDetailFragment.itemList.get(i);
                                // Column names map to Inventory fields; inv_id takes locationId
                                // and new_used takes condition.
                                ContentValues values = new ContentValues();
                                values.put("body", inventory.body);
                                values.put("certified", inventory.certified);
                                values.put("description", inventory.description);
                                values.put("doors", inventory.doors);
                                values.put("engine", inventory.engine);
                                values.put("exterior_color", inventory.exteriorColor);
                                values.put("interior_color", inventory.interiorColor);
                                values.put("inv_id", inventory.locationId);
                                values.put("make", inventory.make);
                                values.put("mileage", inventory.mileage);
                                values.put("model", inventory.model);
                                values.put("new_used", inventory.condition);
                                values.put("options", inventory.options);
                                values.put("photos_large", inventory.photosLarge);
                                values.put("photos_normal", inventory.photosNormal);
                                values.put("photos_thumb", inventory.photosThumb);
                                values.put("retail_price", inventory.retailPrice);
                                values.put("sale_price", inventory.salePrice);
                                values.put("sale_price_display", inventory.salePriceDisplay);
                                values.put("stock", inventory.stockNumber);
                                values.put("transmission", inventory.transmission);
                                values.put("trim", inventory.trim);
                                values.put("url", inventory.url);
                                values.put("vin", inventory.vin);
                                values.put("videos", inventory.videos);
                                values.put("year", inventory.year);
                                try {
                                    favoritesDao.db.insert("favorites", null, values);
                                } catch (NullPointerException e) {
                                    System.out.println("Some of the inventory fields are null");
                                }
                            }
                        }
                        inventoryDetailFragment.itemList = inventoryDetailFragment.favoritesDb.getAllFavorites();
                        inventoryDetailFragment.favoritesDb.helper.close();
                        inventoryDetailFragment.updateFavoriteIcon();
                        inventoryDetailFragment.logItemViewed("favorite");
                        break;
                    } else {
                        // Removing deletes the vehicle from the database, reloads the list, and
                        // then also removes the vehicle from the reloaded list, which relies on
                        // Inventory equality.
                        inventoryDetailFragment.favoritesDb.open();
                        inventoryDetailFragment.favoritesDb.deleteFavorite(inventoryDetailFragment.vehicle);
                        inventoryDetailFragment.itemList = inventoryDetailFragment.favoritesDb.getAllFavorites();
                        inventoryDetailFragment.favoritesDb.helper.close();
                        inventoryDetailFragment.itemList.remove(inventoryDetailFragment.vehicle);
                        inventoryDetailFragment.updateFavoriteIcon();
                        inventoryDetailFragment.logItemViewed("unfavorite");
                        break;
                    }
                case R.id.inventory_detail_menu_share:
                    inventoryDetailFragment.logItemViewed("share");
                    Intent intent = new Intent("android.intent.action.SEND");
                    intent.setType("image/jpg");
                    // The first photo URL goes in the text extra under an image/jpg type, and the
                    // subject names the dealer from userSettings.name; photoUrls must be
                    // non-empty.
                    intent.putExtra("android.intent.extra.TEXT", inventoryDetailFragment.photoUrls[0]);
                    intent.putExtra("android.intent.extra.SUBJECT", "Found this vehicle for you at " + inventoryDetailFragment.userSettings.name + "!");
                    inventoryDetailFragment.startActivity(Intent.createChooser(intent, "Share with"));
                    break;
                default:
                    handled = false;
                    break;
            }
        } else {
            // Home finishes the activity and still returns true, since handled keeps its initial
            // value.
            inventoryDetailFragment.getActivity().finish();
        }
        return handled;
    }
}
