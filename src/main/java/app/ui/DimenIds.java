/*
 * Holds two public static integer identifiers for dimension resources.
 */
package app.ui;

public abstract class DimenIds {
  public static int dimenId = 0x7f07016f;

  public static int appLinkPadding = 0x7f070170;
}
