package app.common;

/**
 * Resource ids of the colors used in the app.
 */
public abstract class ColorResources {
    /**
     * These are resource ids, not colour values; resolve them through Resources.
     */
    public static int primary = 2131099790;
    public static int primaryDark = 2131099791;
    public static int primaryStatusBar = 2131099792;
    public static int primarySuccess = 2131099793;
    public static int primaryUltraDark = 2131099794;
}
