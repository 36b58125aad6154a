package app.common;

/**
 * A resource to wrap a property to indicate that the app is running on a TV.
 */
public abstract class TvFlagResources {
  /**
   * This is a resource id, not the flag itself; read it through Resources.
   */
  public static int isTV = 2131034118;
}
