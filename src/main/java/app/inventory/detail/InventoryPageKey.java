package app.inventory.detail;

// Placeholder argument type of InventoryPhotoPagerAdapter's constructor.
public class InventoryPageKey {

}
