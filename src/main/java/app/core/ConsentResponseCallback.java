package app.core;

import j.c.a.a.b.c0;
import j.c.a.a.b.y;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;
import kotlin.text.Charsets;

/**
 * This class is the callback of the consent request
 *
 */
public final class ConsentResponseCallback extends Lambda implements Function3<y, c0, j.c.a.b.a<? extends byte[], ? extends j.c.a.a.b.q>, Unit> {
    @Override
    public Unit invoke(y request, c0 response, j.c.a.b.a<? extends byte[], ? extends j.c.a.a.b.q> result) {
        // The body is cast to a byte array. A body that is missing or not a number goes to the
        // catch block below.
        byte[] body = (byte[]) result.a();
        int consent;

        try {
            String text = new String(body, Charsets.UTF_8); //Converts the response in String format.

            consent = Integer.parseInt(text); //Converts the String to int.
        } catch (Exception e) {
            this.manager.ads.setConsentRequired(true);
            if (this.manager.ads.shouldAskConsent()) {
                this.manager.showConsentDialog(2);
                return Unit.INSTANCE;
            }

            if ("UNKNOWN".equals(this.manager.ads.getConsentStatus()) ||
                    "NON_PERSONALIZED".equals(this.manager.ads.getConsentStatus())) {
                this.manager.showConsentInfoDialog();
                return Unit.INSTANCE;
            }

            ConsentManager manager = this.manager;
            unnamed.PermissionResultCallback callback = new unnamed.PermissionResultCallback(0, ConsentResponseCallback.this);

            //Requests the permissions.
            manager.requestPermissions(callback);
            return Unit.INSTANCE;
        }

        // Responses 1 and 2 set a matching consent type and require consent. If the user must
        // still be asked, control falls through to showConsentDialog.
        if (consent == 1) {
            this.manager.ads.setConsentType(1);
            this.manager.ads.setConsentRequired(true);
            if (!this.manager.ads.shouldAskConsent()) {
                if ("UNKNOWN".equals(this.manager.ads.getConsentStatus()) ||
                        "NON_PERSONALIZED".equals(this.manager.ads.getConsentStatus())) {
                    this.manager.showConsentInfoDialog();
                    return Unit.INSTANCE;
                }

                ConsentManager manager = this.manager;
                unnamed.PermissionResultCallback callback = new unnamed.PermissionResultCallback(1, ConsentResponseCallback.this);

                //Requests the permissions.
                manager.requestPermissions(callback);
                return Unit.INSTANCE;
            }
        } else if (consent == 2) {
            this.manager.ads.setConsentType(2);
            this.manager.ads.setConsentRequired(true);
            if (!this.manager.ads.shouldAskConsent()) {
                if ("UNKNOWN".equals(this.manager.ads.getConsentStatus()) ||
                        "NON_PERSONALIZED".equals(this.manager.ads.getConsentStatus())) {
                    this.manager.showConsentInfoDialog();
                    return Unit.INSTANCE;
                }

                ConsentManager manager = this.manager;
                unnamed.PermissionResultCallback callback = new unnamed.PermissionResultCallback(2, ConsentResponseCallback.this);

                //Requests the permissions.
                manager.requestPermissions(callback);
                return Unit.INSTANCE;
            }
        } else {
            this.manager.ads.setConsentType(0);
            if (!this.manager.ads.shouldAskConsent()) {
                ConsentManager manager = this.manager;
                unnamed.PermissionResultCallback callback = new unnamed.PermissionResultCallback(3, ConsentResponseCallback.this);

                //Requests the permissions.
                manager.requestPermissions(callback);
                return Unit.INSTANCE;
            }
        }
        // Reached only when shouldAskConsent is true. The parsed number is passed on unchanged,
        // for example 0 or 7.
        manager.showConsentDialog(consent);

        return Unit.INSTANCE;

    }

    public final ConsentManager manager;

    public ConsentResponseCallback(ConsentManager ConsentForm)  {
       super(3);
        this.manager = ConsentForm;

    }
}
