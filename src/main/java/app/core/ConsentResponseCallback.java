/*
 * Parses the consent request's response body as an integer and, from that value, sets the ad zone
 * and user flag and then shows a dialog or starts a permission request. A body that cannot be
 * parsed takes its own path: it sets the user flag, leaves the zone unchanged, and picks the same
 * kinds of next step. Whenever the manager reports isSmall, a consent dialog is shown in place of
 * a permission request. Otherwise an ad type of UNKNOWN or NON_PERSONALIZED shows the info dialog,
 * and any other ad type requests permissions through a PermissionsCallback tagged with a code per
 * branch.
 */
package app.core;

import com.github.kittinunf.fuel.core.FuelError;
import com.github.kittinunf.fuel.core.Request;
import com.github.kittinunf.fuel.core.Response;
import com.github.kittinunf.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;
import kotlin.text.Charsets;

/**
 * This class is the callback of the consent request
 *
 */
public final class ConsentResponseCallback extends Lambda<Unit> implements Function3<Request, Response, Result<? extends byte[], ? extends FuelError>, Unit> {
    @Override
    public Unit invoke(Request request, Response response, Result<? extends byte[], ? extends FuelError> result) {
        // The body is read as bytes. A body that is missing or not a number goes to the
        // catch block below.
        byte[] body = result.component1();
        // Assigned only when parsing succeeds; the catch block always returns, so the code after
        // it always sees a parsed value.
        int consent;

        try {
            String text = new String(body, Charsets.UTF_8); //Converts the response in String format.

            // parseInt does not trim, so a body such as "1\n" throws NumberFormatException and
            // takes the catch path rather than the consent == 1 branch.
            consent = Integer.parseInt(text); //Converts the String to int.
        } catch (Exception e) {
            this.manager.ads.setUserFlag(true);
            if (this.manager.ads.isSmall()) {
                // On failure with isSmall, the dialog gets the same value a successful response of
                // 2 would pass.
                this.manager.showConsentDialog(2);
                return Unit.INSTANCE;
            }

            if ("UNKNOWN".equals(this.manager.ads.getAdType()) ||
                    "NON_PERSONALIZED".equals(this.manager.ads.getAdType())) {
                this.manager.showConsentInfoDialog();
                return Unit.INSTANCE;
            }

            //Requests the permissions.
            this.manager.requestPermissions(new PermissionsCallback(0, this.manager));
            return Unit.INSTANCE;
        }

        // Responses 1 and 2 run the same steps and differ only in the zone they store and the code
        // they pass to PermissionsCallback.
        if (consent == 1) {
            this.manager.ads.setZone(1);
            this.manager.ads.setUserFlag(true);
            if (!this.manager.ads.isSmall()) {
                if ("UNKNOWN".equals(this.manager.ads.getAdType()) ||
                        "NON_PERSONALIZED".equals(this.manager.ads.getAdType())) {
                    this.manager.showConsentInfoDialog();
                    return Unit.INSTANCE;
                }

                //Requests the permissions.
                this.manager.requestPermissions(new PermissionsCallback(1, this.manager));
                return Unit.INSTANCE;
            }
        } else if (consent == 2) {
            this.manager.ads.setZone(2);
            this.manager.ads.setUserFlag(true);
            if (!this.manager.ads.isSmall()) {
                if ("UNKNOWN".equals(this.manager.ads.getAdType()) ||
                        "NON_PERSONALIZED".equals(this.manager.ads.getAdType())) {
                    this.manager.showConsentInfoDialog();
                    return Unit.INSTANCE;
                }

                //Requests the permissions.
                this.manager.requestPermissions(new PermissionsCallback(2, this.manager));
                return Unit.INSTANCE;
            }
        } else {
            // Any other value, for example 0 or 5, sets zone 0 and, unlike 1 and 2, does not set
            // the user flag.
            this.manager.ads.setZone(0);
            if (!this.manager.ads.isSmall()) {
                //Requests the permissions.
                this.manager.requestPermissions(new PermissionsCallback(3, this.manager));
                return Unit.INSTANCE;
            }
        }
        // Reached only after a successful parse while isSmall is true, so the dialog receives the
        // parsed number as is, such as 5.
        manager.showConsentDialog(consent);

        return Unit.INSTANCE;

    }

    public final ConsentManager manager;

    public ConsentResponseCallback(ConsentManager manager)  {
       // Arity 3 matches the three invoke arguments.
       super(3);
        this.manager = manager;

    }
}
