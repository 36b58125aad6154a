package app.common;

/**
 * Resource ids of the strings used in the app.
 */
public abstract class StringResources {
    /**
     * These are resource ids. Toast.makeText and AlertDialog.Builder take them directly, so none
     * of them is a literal text.
     */
    public static int about = 2131820572;
    public static int accept = 2131820573;
    public static int app_version = 2131820577;
    public static int calcAppClass = 2131820580;
    public static int calcAppId = 2131820581;
    public static int click_here_to_send_us_mail = 2131820592;
    public static int click_here_to_view = 2131820593;
    public static int contact_us = 2131820614;
    public static int donate = 2131820619;
    /**
     * errorTitle and no_internet_connection fill the dialog shown by AppUtils.handleNoInternet.
     */
    public static int errorTitle = 2131820623;
    public static int get_latest_google_play = 2131820635;
    public static int go_to_settings = 2131820636;
    public static int legal_notices = 2131820684;
    public static int menu_share_with_facebook = 2131820690;
    public static int mssAppClass = 2131820693;
    public static int mssAppId = 2131820694;
    public static int multi_social_share = 2131820695;
    /**
     * no_browser_available is shown by AppUtils.showNoBrowserAvaialableMsg. no_browsers_found, on
     * the next line, is shown only by AppUtils.browseUrl; they are separate messages.
     */
    public static int no_browser_available = 2131820699;
    public static int no_browsers_found = 2131820700;
    /**
     * Shown by AppUtils.sendMail when no app can take the send intent.
     */
    public static int no_email_clients = 2131820701;
    public static int no_internet_connection = 2131820702;
    /**
     * Used as the dismiss button label in every AppUtils dialog.
     */
    public static int ok = 2131820715;
    public static int pref_default_display_name = 2131820720;
    public static int pref_description_social_recommendations = 2131820721;
    public static int pref_header_data_sync = 2131820722;
    public static int pref_header_general = 2131820723;
    public static int pref_header_notifications = 2131820724;
    public static int pref_ringtone_silent = 2131820725;
    public static int pref_title_add_friends_to_messages = 2131820726;
    public static int pref_title_display_name = 2131820727;
    public static int pref_title_new_message_notifications = 2131820728;
    public static int pref_title_ringtone = 2131820729;
    public static int pref_title_social_recommendations = 2131820730;
    public static int pref_title_sync_frequency = 2131820731;
    public static int pref_title_system_sync_settings = 2131820732;
    public static int pref_title_vibrate = 2131820733;
    public static int privacy_policy = 2131820737;
    public static int remove_ads = 2131820751;
    public static int select = 2131820763;
    public static int sms_financial_calculator = 2131820768;
    public static int smsfsAppClass = 2131820769;
    public static int smsfsAppId = 2131820770;
    public static int sscAppClass = 2131820772;
    public static int sscAppId = 2131820773;
    public static int sunrise_sunset_calculator = 2131820777;
    public static int title_activity_about_the_app = 2131820778;
    public static int tos_message = 2131820785;
    public static int train_seat_swap = 2131820786;
    public static int tssAppClass = 2131820787;
    public static int tssAppId = 2131820788;
    public static int update = 2131820791;
}
