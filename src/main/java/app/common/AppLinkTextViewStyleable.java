package app.common;

/**
 * Styleable attribute resource ids of AppLinkTextView.
 */
public abstract class AppLinkTextViewStyleable {
    /**
     * These are indices into the AppLinkTextView array below, so the array order must stay
     * applicationClass first, then applicationId.
     */
    public static int AppLinkTextView_applicationClass = 0;
    public static int AppLinkTextView_applicationId = 1;
    public static int[] AppLinkTextView = {2130968635, 2130968636};
}
