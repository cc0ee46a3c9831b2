package app.core;

import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequestErrorListener;

public final class PermissionErrorListener implements PermissionRequestErrorListener {
    /**
     * Shared stateless instance. Dexter request errors are ignored.
     */
    public static final PermissionErrorListener INSTANCE = new PermissionErrorListener();

    @Override
    public final void onError(DexterError it) {
    }
}
