/*
 * Builds the About settings screen from a preference resource, shows the app's current version as
 * the summary of the version row, and attaches click handlers to the contact and privacy rows. The
 * handlers pass the work to AppUtils, which sends a mail or opens a page.
 */
package about;

import app.common.AppUtils;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;

import com.draravex.androidapps.common.AppActivity;

import app.ui.StringIds;
import app.ui.StyleIds;

public class AboutPreferenceFragment extends AppActivity.TrackedPreferenceFragment {

    /**
     * Handler for `contact_us` preference.
     */
    private static boolean sendContactEmail(Preference pref) {
        Context ctx = pref.getContext();
        AppUtils.sendMail(
                ctx,
                "admin@apps.example",
                ctx.getString(StringIds.stringIde));
        // Returning true tells the preference framework that the click was handled;
        // openPrivacyPolicy returns true for the same reason.
        return true;
    }

    /**
     * Handler for `privacy_policy` preference.
     */
    private static boolean openPrivacyPolicy(Preference pref) {
        AppUtils.browseUrl(
                pref.getContext(),
                "https://www.apps.example/cached/android-apps-privacy-policy");
        return true;
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        FragmentActivity activity = getActivity();
        // This must run before any findPreference call, because until the resource is inflated
        // every lookup returns null.
        addPreferencesFromResource(StyleIds.styleIda);
        Preference p = findPreference("app_version");
        // The summary is skipped when the fragment is not attached to an activity or when the
        // resource has no "app_version" row.
        if (activity != null && p != null) {
            p.setSummary(AppUtils.getCurrentVersion(activity));
        }
        // Each lookup is independent, so a missing row only leaves that row without a handler.
        p = findPreference("contact_us");
        if (p != null) p.setOnPreferenceClickListener(ref -> sendContactEmail(ref));
        p = findPreference("privacy_policy");
        if (p != null) p.setOnPreferenceClickListener(ref -> openPrivacyPolicy(ref));
    }
}
