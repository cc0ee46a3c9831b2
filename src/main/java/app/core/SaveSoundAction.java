package app.core;

import com.karumi.dexter.Dexter;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

import telrero.undertale.soundboard.sans.meme.ActividadPrincipal;

/**
 * A function reference to the activity's guardarSonido. Invoking it asks for storage write
 * permission through Dexter and passes the result to SoundPermissionListener.
 */
public final class SaveSoundAction extends FunctionReferenceImpl implements Function0 {
    @Override
    public final Unit invoke() {
        ActividadPrincipal activity = (ActividadPrincipal) this.receiver;
        Dexter.withActivity(activity).withPermission("android.permission.WRITE_EXTERNAL_STORAGE")
                .withListener(new SoundPermissionListener(activity))
                .withErrorListener(PermissionErrorListener.INSTANCE).check();
        return Unit.INSTANCE;
    }

    public SaveSoundAction(ActividadPrincipal receiver)  {
       super(0, receiver, ActividadPrincipal.class, "guardarSonido", "guardarSonido()V", 0);
    }
}
