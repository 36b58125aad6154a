/*
 * Holds three public static integer resource identifiers, two of them named after menus.
 */
package app.ui;

public abstract class RawIds {
  public static int rawId = 0x7f0e0000;

  public static int optionsMenu = 0x7f0e0001;

  public static int mainMenu = 0x7f0e0002;
}
