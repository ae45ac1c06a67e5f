/*
 * Builds and dismisses one non-cancelable, transparent-background dialog inflated from the ad
 * loading layout. The no-argument createDialog() builds it at most once and caches it in the
 * dialog field; neither method here shows it. dismiss() closes it only while it is showing and
 * logs any exception instead of throwing it.
 */
package app.ads;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;

import com.talrimex.newspapers.R;

public final class AdLoadingDialog {
    public final Context context;
    public final LayoutInflater inflater;
    public AlertDialog dialog;

    public AdLoadingDialog(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public final AlertDialog createDialog(android.view.View view) {
        // This check only logs a warning; the builder is still created from whatever context was
        // given.
        if (!(context instanceof android.app.Activity)) {
            Log.e("AdLoadingDialog", "Context is not an Activity context, AlertDialog might not work correctly.");
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        // Back presses and outside touches cannot close it, so dismiss() is the only way this code
        // closes the dialog.
        builder.setCancelable(false);
        AlertDialog d = builder.create();

        if (d.getWindow() != null) {
            // A transparent window background lets the inflated layout's own background be the
            // only visible frame.
            d.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        } else {
            Log.w("AdLoadingDialog", "Dialog window was null during creation.");
        }
        return d;
    }

    public final void createDialog() {
        if (context instanceof android.app.Activity) {
            android.app.Activity activity = (android.app.Activity) context;
            // A finishing or destroyed Activity returns before inflating; non-Activity contexts
            // skip this check entirely.
            if (activity.isFinishing() || activity.isDestroyed()) {
                Log.w("AdLoadingDialog", "Activity context is invalid, skipping dialog creation.");
                return;
            }
        }

        // While a dialog is cached, repeated calls do nothing, so callers can call this before
        // every ad without rebuilding it.
        if (dialog == null) {
            try {
                // Layout of the ad loading dialog
                @SuppressLint("InflateParams")
                android.view.View view = inflater.inflate(R.layout.dialog_ad_loading, null);
                this.dialog = createDialog(view);
            } catch (Exception e) {
                // On failure the field stays null, so the next createDialog() tries again.
                Log.e("AdLoadingDialog", "Error during dialog view inflation or creation", e);
                this.dialog = null;
                return;
            }
        }

    }

    public final void dismiss() {
        // A null or hidden dialog makes this a no-op, so calling dismiss() twice is harmless.
        if (dialog != null && dialog.isShowing()) {
            if (context instanceof android.app.Activity) {
                android.app.Activity activity = (android.app.Activity) context;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    // Only a warning; the dismiss below is still attempted and its exceptions
                    // caught.
                    Log.w("AdLoadingDialog", "Activity is finishing or destroyed during dismiss. Proceeding cautiously.");
                }
            }

            try {
                dialog.dismiss();
            } catch (IllegalArgumentException arg) {
                Log.e("AdLoadingDialog", "IllegalArgumentException dismissing AdLoadingDialog. View might be detached.", arg);
            } catch (Exception e) {
                Log.e("AdLoadingDialog", "Generic error dismissing AdLoadingDialog", e);
            }
        }
    }
}
