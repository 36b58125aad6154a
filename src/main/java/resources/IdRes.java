/*
 * Two view resource IDs, kept as non-final static ints that callers read directly.
 */
package resources;

/**
 * View resource IDs. Each value must match the ID packed into the app's resources.
 */
public abstract class IdRes {
    public static int idPrimary = 2131362213;
    public static int idSecondary = 2131362214;
}
