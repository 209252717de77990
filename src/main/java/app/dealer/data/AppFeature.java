/*
 * Maps each feature constant to the text label it is matched against, ignoring case, and printed
 * as.
 */
package app.dealer.data;

/**
 * The feature types known to the app, each with its label.
 */
public enum AppFeature {
	IMAGE_ONLY("image_only"), SCHEDULE_SERVICE("schedule_service"), WELCOME_TILE("welcome_tile"), URL("url"),
	INVENTORY("inventory"), POSTBOARD("messages"), TOOLKIT("toolkit"), DEALER_NEWS("dealer_news"),
	MANUFACTURER_NEWS("manufacturer_news"), LINKS("links"), CHANGE_LOCATION("change_location"), ABOUT_US("about_us"),
	SETTINGS("settings"), EXPRESS_DROP_OFF("express_drop_off"), ROADSIDE("roadside"), LOCAL_GAS_PRICES("local_gas_prices"),
	PARKING_ASSISTANT("parking_assistant"), FLASHLIGHT("flashlight"), BANKS("banks"), EXPRESS_PICKUP("express_pickup"),
	INVENTORY_VIN_SCANNER("inventory_vin_scanner"), KBB("kbb"), LOAN_CALCULATORS("loan_calculators"), CREDIT_FORM("credit_form"), DIAL_PHONE_NUMBER("dial_phone_number"), UPDATE("update"),
	MY_GARAGE("my_garage"), HOMESCREEN("homescreen"), REFERRAL_FORM("referral_form"), REWARDS_POINTS("rewards_points"),
	PRIVACY_POLICY("privacy_policy"), SIMPLE_CREDIT_FORM("simple_credit_form"), CONTACT_US("contact_us"), HEADER("header"),
	STAFF_DIRECTORY("staff_directory"), PACKAGES("packages"), MENU("menu"), TEXT_MESSAGE("text_message_number"), CUSTOM_FORM("custom_form"), LOYALTY_REWARDS("loyalty_rewards"),
	SEVEN_HUNDRED_CREDIT("700_credit"), CUSTOM_SCREEN_FORM("custom_screen"), DEMO_FEATURE_NAME("demo_feature_name"),
	SHARE_THIS_APP("share_this_app");
	
	/**
	 * Label used by fromLabel and toString; some labels differ from the constant name, for example
	 * POSTBOARD is "messages" and SEVEN_HUNDRED_CREDIT is "700_credit".
	 */
	public String value;
	
	private AppFeature(String value) {
		this.value = value;
	}
	
	/**
	 * Returns the first constant whose label equals type ignoring case, so "Messages" gives
	 * POSTBOARD; a null type gives null rather than the fallback.
	 */
	public static AppFeature fromLabel(String type) {
	    if (type != null) {
	    	for (AppFeature b : AppFeature.values()) {
	            if (type.equalsIgnoreCase(b.value)) {
	                return b;
	            }
	        }
	    	// unknown labels fall back to UPDATE
	    	return UPDATE;
	    }
	    
	    return null;
	}
	
	/**
	 * Returning the label makes fromLabel(f.toString()) give back f for every constant, since all
	 * labels are distinct.
	 */
	public String toString() {
		return value;
	}
}
