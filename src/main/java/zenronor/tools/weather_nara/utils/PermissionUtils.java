/*
 * Asks for one runtime permission at a time and reports a refusal. When Android says a rationale
 * is due, an alert explains the need first: OK sends the request, and Cancel can close the
 * activity. Otherwise the request goes out at once. The nested dialog fragment keeps its
 * finishActivity choice in its arguments Bundle, so the choice is still there when onDismiss reads
 * it, including after the fragment manager re-creates the fragment.
 */
package zenronor.tools.weather_nara.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.DialogFragment;

import zenronor.tools.weather_nara.R;

/**
 * Runtime permission requests. When the user has refused once, the reason is shown first.
 */
public class PermissionUtils {

    /**
     * Asks for permission; the result comes to the activity's onRequestPermissionsResult under
     * requestId. With finishActivity, dismissing the reason closes the activity.
     */
    public static void requestPermission(AppCompatActivity activity, int requestId, String permission, boolean finishActivity) {
        // Android returns true here only after an earlier refusal that was not marked "don't ask
        // again". On a first request, or after a permanent refusal, the code goes straight to the
        // plain request below, and the system answers it as denied without asking again.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            new AlertDialog.Builder(activity)
                    .setMessage(R.string.permission_rationale_location)
                    .setPositiveButton(android.R.string.ok, (dialog, which) ->
                            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestId))
                    .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                        // Without finishActivity, Cancel only closes the alert. No request is
                        // sent, so onRequestPermissionsResult gets no call for this requestId.
                        if (finishActivity) {
                            Toast.makeText(activity, R.string.permission_required_toast, Toast.LENGTH_SHORT).show();
                            activity.finish();
                        }
                    })
                    .show();
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestId);
        }
    }

    /**
     * Tells that the location permission was refused; with finishActivity, dismissing it closes the
     * activity.
     */
    public static class PermissionDeniedDialog extends DialogFragment {
        /**
         * This is the Bundle key under which newInstance stores the flag and onDismiss reads it
         * back.
         */
        private static final String ARGUMENT_FINISH_ACTIVITY = "finish";

        /**
         * The flag goes into the arguments rather than a field because the fragment manager
         * rebuilds fragments from their arguments, and a field set here would be lost on
         * re-creation.
         */
        public static PermissionDeniedDialog newInstance(boolean finishActivity) {
            Bundle arguments = new Bundle();
            arguments.putBoolean(ARGUMENT_FINISH_ACTIVITY, finishActivity);
            PermissionDeniedDialog dialog = new PermissionDeniedDialog();
            dialog.setArguments(arguments);
            return dialog;
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The OK button has no listener, so it only dismisses the dialog. Any closing of the
            // activity is left to onDismiss.
            return new AlertDialog.Builder(getActivity())
                    .setMessage(R.string.location_permission_denied)
                    .setPositiveButton(android.R.string.ok, null)
                    .create();
        }

        @Override
        public void onDismiss(@NonNull android.content.DialogInterface dialog) {
            super.onDismiss(dialog);
            // requireArguments throws if the fragment was not made through newInstance.
            // getActivity is null once the fragment is detached, and then nothing is finished.
            if (requireArguments().getBoolean(ARGUMENT_FINISH_ACTIVITY) && getActivity() != null) {
                Toast.makeText(getActivity(), R.string.permission_required_toast, Toast.LENGTH_SHORT).show();
                getActivity().finish();
            }
        }
    }
}
