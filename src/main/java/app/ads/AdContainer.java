/*
 * RelativeLayout subclass with only a context constructor, adding no behavior.
 */
package app.ads;

import android.content.Context;
import android.widget.RelativeLayout;

public final class AdContainer extends RelativeLayout {
    public AdContainer(Context context) {
        super(context);
    }
}
