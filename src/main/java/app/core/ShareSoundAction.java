/*
 * Copies the asset sonidos/<currentSound> into the activity's cache directory and opens a share
 * chooser offering that file as audio/mp3. The cached name is currentSound with spaces turned into
 * underscores and lower-cased, so "Sans Laugh.mp3" becomes "sans_laugh.mp3". The file is exposed
 * through a FileProvider URI whose authority is the package name plus ".provide", and the
 * receiving app is granted read access to it.
 */
package app.core;

import android.content.Intent;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

import telrero.undertale.soundboard.sans.meme.ActividadPrincipal;

public final class ShareSoundAction extends FunctionReferenceImpl implements Function0 {
    @Override
    public final Unit invoke() {
        try {
            ActividadPrincipal activity = (ActividadPrincipal) this.receiver;
            // currentSound must be set before invoke runs; the adapter's dropdown handler sets it
            // before storing this action as the activity callback.
            String fileName = activity.currentSound.replace(" ", "_").toLowerCase();
            File file = new File(activity.getCacheDir(), fileName);
            // Copies the asset into the cache so it can be shared. Both streams close on every path.
            try (FileOutputStream output = new FileOutputStream(file);
                 InputStream input = activity.getAssets().open("sonidos/" + activity.currentSound)) {
                // Copies in 1024-byte chunks until read returns -1. An IOException during the copy
                // ends the action, and nothing is shared.
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = input.read(buffer, 0, 1024);
                    if (read == -1) {
                        break;
                    }
                    output.write(buffer, 0, read);
                }
                output.flush();
            } catch (IOException e) {
                // Failures to create the cache file or open the asset also end here.
                return Unit.INSTANCE;
            }
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("audio/mp3");
            // NEW_TASK is set so the chooser can start as its own task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("android.intent.extra.STREAM",
                    FileProvider.getUriForFile(activity, activity.getPackageName() + ".provide", file));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(Intent.createChooser(intent, "Share audio"));
            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            // rethrow passes any Throwable, checked ones included, up unchanged; it is written
            // after throw because rethrow never returns normally.
            throw rethrow(thrown);
        }
    }

    public ShareSoundAction(ActividadPrincipal receiver)  {
       // Arity 0 matches invoke, which takes no arguments.
       super(0, receiver, ActividadPrincipal.class, "compartirSondo", "compartirSondo()V", 0);
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown as is.
        throw (T) thrown;
    }
}
