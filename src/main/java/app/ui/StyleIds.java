/*
 * Holds three public static integer identifiers for style resources.
 */
package app.ui;

public abstract class StyleIds {
  public static int styleIda = 0x7f150000;

  public static int styleIdb = 0x7f150001;

  public static int trackerConfig = 0x7f150002;
}
