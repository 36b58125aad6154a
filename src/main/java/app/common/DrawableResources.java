package app.common;

/**
 * Resource ids of the drawables used in the app.
 */
public abstract class DrawableResources {
    /**
     * These are resource ids, not drawables. They must match the resource table the app is built
     * with, so edit them only together with it.
     */
    public static int ic_action_accept = 2131230833;
    public static int ic_action_accept_light = 2131230834;
    public static int ic_action_share = 2131230836;
    public static int ic_back = 2131230838;
    public static int ic_info_black_24dp = 2131230845;
    public static int ic_mss = 2131230846;
    public static int ic_notifications_black_24dp = 2131230847;
    public static int ic_smsfs = 2131230849;
    public static int ic_ssc = 2131230850;
    public static int ic_sync_black_24dp = 2131230851;
    public static int ic_tss = 2131230852;
}
