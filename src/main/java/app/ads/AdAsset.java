/*
 * Abstract ad asset contract: subclasses supply a drawable, URI, width, height and scale.
 */
package app.ads;

import android.graphics.drawable.Drawable;
import android.net.Uri;

public abstract class AdAsset {
    public abstract Drawable getDrawable();

    public abstract int getHeight();

    public abstract double getScale();

    public abstract Uri getUri();

    public abstract int getWidth();
}
