/*
 * One string resource ID, kept as a non-final static int that callers read directly.
 */
package resources;

/**
 * String resource ID of the Google Play services update button. The value must match the ID packed
 * into the app's resources.
 */
public abstract class PlayServicesStrings {
    public static int updateButton = 2131820810;
}
