/*
 * Reacts to the result of a single Dexter permission request for saving a sound. On grant, it
 * copies the asset sonidos/<currentSound> into a folder under the public Downloads directory named
 * after app_name, using a lowercased, underscored file name, and a toast confirms the save. A file
 * that already exists is left untouched. On denial a toast asks for the permission, and when a
 * rationale would be shown the request simply continues.
 */
package app.core;

import android.content.res.AssetManager;
import android.os.Environment;
import android.util.Log;

import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.R;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import telrero.undertale.soundboard.sans.meme.ActividadPrincipal;

public final class SoundPermissionListener implements PermissionListener {
    public final ActividadPrincipal activity;
    public SoundPermissionListener(ActividadPrincipal activityPrincipal) {
        activity = activityPrincipal;
    }

    @Override
    public void onPermissionDenied(PermissionDeniedResponse response) {
        activity.getAlerts().showToast("Needs your permissions to continue :S");
    }

    // Copies the selected sound asset into Downloads/<app name>.
    @Override
    public void onPermissionGranted(PermissionGrantedResponse response) {
        try {
        // Read at grant time, so the activity must set currentSound before the permission is
        // requested.
        String assetName = activity.currentSound;
            String sound = assetName;
            ActividadPrincipal context = activity;
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            String downloadsPath = dir.getAbsolutePath();
            // app_name resolves through the Dexter R class imported above; spaces become
            // underscores, so "My App" gives the folder "My_App".
            String appName = context.getString(R.string.app_name);
            String folderName = appName.replace(" ", "_");
            File file = new File(downloadsPath+"/"+folderName);
            if (!file.exists()) {

                    file.mkdirs();
            }

            Log.i("Test", "copyResources");
            AssetManager assetManager = context.getAssets();
            int size;
            // Opened before the existence check; a missing asset throws here, outside the inner
            // try, and ends in the outer catch.
            InputStream is = assetManager.open("sonidos/"+sound);
            // "Bad Time.mp3" is saved as "bad_time.mp3".
            sound = sound.replace(" ", "_");
            String mAssetName = sound.toLowerCase();
            File myFile = new File(file, mAssetName);
            // An existing file is kept as it is and no toast is shown.
            if (!myFile.exists()) {

                FileOutputStream fileOutputStream = null;
                try {
                    fileOutputStream = new FileOutputStream(new File(downloadsPath+"/"+folderName, mAssetName));
                    byte[] buffer = new byte[1024];

                    while (true) {
                        // Reads up to 1024 bytes per pass; -1 marks the end of the stream.
                        size = is.read(buffer, 0, 1024);
                        if (size == -1) {
                            break;
                        }
                        fileOutputStream.write(buffer, 0, size);
                    }
                    is.close();
                    fileOutputStream.close();
            context.getAlerts().showToast("Save successfully!");
            } catch (FileNotFoundException e) {
                Log.i("Testing", "copyResources - " + e.getLocalizedMessage());
            } catch (IOException e) {
                Log.i("Testing", "copyResources - " + e.getLocalizedMessage());
            } finally {
                // Closing again after a successful close has no effect.
                if (fileOutputStream != null) fileOutputStream.close();
            }
          }
            is.close();
        } catch (Throwable thrown) {
            // Rethrows the original throwable unchanged, whether checked or not.
            throw rethrowUnchecked(thrown);
        }
        }

    @Override
    public void onPermissionRationaleShouldBeShown(PermissionRequest request, PermissionToken token) {
        // Continues the request without showing any rationale to the user.
        token.continuePermissionRequest();
    }

    // Lets checked exceptions such as a failed asset open propagate without being declared.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // T is erased, so this cast is not checked at runtime.
        throw (T) thrown;
    }
}
