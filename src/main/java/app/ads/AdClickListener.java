/*
 * Callback interface with one method, which is handed an AdClickEvent.
 */
package app.ads;

public interface AdClickListener {
    void onAdClicked(AdClickEvent event);
}
