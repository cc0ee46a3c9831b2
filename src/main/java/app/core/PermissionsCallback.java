/*
 * One-argument function that the consent flow calls with the permission result. It reads neither
 * that result nor which, and always calls loadAds on the manager's adsHandler, so ads load whether
 * the permissions were granted or denied.
 */
package app.core;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Runs when the consent flow's permission request reports back, and loads ads whatever it
 * reported. which tells the step of the flow that asked.
 */
public final class PermissionsCallback extends Lambda<Unit> implements Function1<Boolean, Unit> {
    public final int which;
    public final ConsentManager manager;

    public PermissionsCallback(int which, ConsentManager manager) {
        // 1 is the arity that Lambda reports, matching the single Boolean parameter of invoke.
        super(1);
        this.which = which;
        this.manager = manager;
    }

    @Override
    public Unit invoke(Boolean granted) {
        this.manager.adsHandler.loadAds();
        return Unit.INSTANCE;
    }
}
