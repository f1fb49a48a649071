/*
 * Turns Android permission names into localized labels for display and joins them into one string.
 * toPermissionLabels walks the list in order and maps each recognized permission to a string
 * resource. Many permissions share a label, and a contains check keeps each label once, in
 * first-seen order. Some labels depend on the SDK level or on which other permissions are in the
 * same list. joinPermissionNames joins the resulting labels with the ideographic comma, or returns
 * a "none" string when there are none.
 */
package app.util2;

import android.app.Activity;
import android.os.Build;

import com.telrilix.securebrowser.R;

import java.util.ArrayList;
import java.util.List;

public abstract class PermissionLabels {

    /**
     * A null activity or a null list gives an empty list, and unrecognized permission names are
     * skipped silently. A null element would throw NullPointerException, because a switch on a
     * null String throws.
     */
    public static ArrayList<String> toPermissionLabels(Activity activity,
                                                       List<String> permissions) {
        ArrayList<String> results = new ArrayList<>();
        if (activity == null) {
            return results;
        }
        if (permissions == null) {
            return results;
        }

        for (String p : permissions) {
            switch (p) {
                case "android.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS": {
                    String str = activity.getString(R.string.permission_request_ignore_battery_optimizations);
                    // The contains check on the list is linear, which keeps duplicates out however
                    // many permissions map to the same label.
                    if (!results.contains(str)) results.add(str);
                    break;
                }
                case "android.permission.MANAGE_EXTERNAL_STORAGE": {
                    // Below API 30 (Android R) this permission adds nothing at all.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        String str = activity.getString(R.string.permission_manage_external_storage);
                        if (!results.contains(str)) results.add(str);
                    }
                    break;
                }
                case "android.permission.WRITE_SETTINGS": {
                    String str = activity.getString(R.string.permission_write_settings);
                    if (!results.contains(str)) results.add(str);
                    break;
                }
                case "android.permission.SYSTEM_ALERT_WINDOW": {
                    String str = activity.getString(R.string.permission_system_alert_window);
                    if (!results.contains(str)) results.add(str);
                    break;
                }
                case "android.permission.ACCESS_NOTIFICATION_POLICY": {
                    String str = activity.getString(R.string.permission_access_notification_policy);
                    if (!results.contains(str)) results.add(str);
                    break;
                }
                case "android.permission.REQUEST_INSTALL_PACKAGES": {
                    String str = activity.getString(R.string.permission_request_install_packages);
                    if (!results.contains(str)) results.add(str);
                    break;
                }
                case "android.permission.SCHEDULE_EXACT_ALARM": {
                    String str = activity.getString(R.string.permission_schedule_exact_alarm);
                    if (!results.contains(str)) results.add(str);
                    break;
                }
                case "android.permission.PACKAGE_USAGE_STATS": {
                    String str = activity.getString(R.string.permission_package_usage_stats);
                    if (!results.contains(str)) results.add(str);
                    break;
                }
                case "android.permission.BIND_NOTIFICATION_LISTENER_SERVICE": {
                    String str = activity.getString(R.string.permission_bind_notification_listener_service);
                    if (!results.contains(str)) results.add(str);
                    break;
                }
                case "android.permission.NOTIFICATION_SERVICE": {
                    String str = activity.getString(R.string.permission_notification_service);
                    if (!results.contains(str)) results.add(str);
                    break;
                }
                // Matched as a literal string, so only this exact name gets the installed-apps
                // label.
                case "com.android.permission.GET_INSTALLED_APPS": {
                    String str = activity.getString(R.string.permission_get_installed_apps);
                    if (!results.contains(str)) results.add(str);
                    break;
                }
                case "android.permission.BIND_VPN_SERVICE": {
                    String str = activity.getString(R.string.permission_bind_vpn_service);
                    if (!results.contains(str)) results.add(str);
                    break;
                }

                case "android.permission.CAMERA": {
                    String str = activity.getString(R.string.permission_camera);
                    if (!results.contains(str)) results.add(str);
                    break;
                }
                case "android.permission.RECORD_AUDIO": {
                    String str = activity.getString(R.string.permission_record_audio);
                    if (!results.contains(str)) results.add(str);
                    break;
                }
                case "android.permission.ACCESS_FINE_LOCATION":
                case "android.permission.ACCESS_COARSE_LOCATION":
                case "android.permission.ACCESS_BACKGROUND_LOCATION": {
                    // The "always" label is used only on API 29 and above when the list holds
                    // neither fine nor coarse location, meaning background location was requested
                    // alone. Example: [ACCESS_BACKGROUND_LOCATION] on API 29 gives the always
                    // label, while [ACCESS_FINE_LOCATION, ACCESS_BACKGROUND_LOCATION] maps both
                    // entries to the plain location label, which is added once.
                    String str = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                            && !permissions.contains("android.permission.ACCESS_FINE_LOCATION")
                            && !permissions.contains("android.permission.ACCESS_COARSE_LOCATION"))
                            ? activity.getString(R.string.permission_location_always)
                            : activity.getString(R.string.permission_location);
                    if (!results.contains(str)) results.add(str);
                    break;
                }
                case "android.permission.ACTIVITY_RECOGNITION": {
                    // The same permission gets the device-sensors label on API 30 and above, and
                    // the physical-activity label below that.
                    String str = activity.getString(
                            Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                                    ? R.string.permission_device_sensors
                                    : R.string.permission_physical_activity);
                    if (!results.contains(str)) results.add(str);
                    break;
                }
                case "android.permission.BODY_SENSORS":
                case "android.permission.BODY_SENSORS_BACKGROUND": {
                    // The background label is used only on API 33 and above when BODY_SENSORS
                    // itself is absent from the list. Example: [BODY_SENSORS,
                    // BODY_SENSORS_BACKGROUND] gives the plain body-sensors label once.
                    String str = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                            && !permissions.contains("android.permission.BODY_SENSORS"))
                            ? activity.getString(R.string.permission_body_sensors_background)
                            : activity.getString(R.string.permission_body_sensors);
                    if (!results.contains(str)) results.add(str);
                    break;
                }
                case "android.permission.ACCESS_MEDIA_LOCATION": {
                    // Below API 29 this permission adds nothing.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        String str = activity.getString(R.string.permission_access_media_location);
                        if (!results.contains(str)) results.add(str);
                    }
                    break;
                }
                case "android.permission.READ_MEDIA_VISUAL_USER_SELECTED":
                case "android.permission.READ_MEDIA_IMAGES":
                case "android.permission.READ_MEDIA_VIDEO": {
                    // All three visual-media permissions share the images label, and they add
                    // nothing below API 33.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        String str = activity.getString(R.string.permission_read_media_images);
                        if (!results.contains(str)) results.add(str);
                    }
                    break;
                }
                case "android.permission.READ_MEDIA_AUDIO": {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        String str = activity.getString(R.string.permission_read_media_audio);
                        if (!results.contains(str)) results.add(str);
                    }
                    break;
                }
                case "android.permission.READ_EXTERNAL_STORAGE":
                case "android.permission.WRITE_EXTERNAL_STORAGE": {
                    // Read and write external storage share one label, with no version check.
                    String str = activity.getString(R.string.permission_read_external_storage);
                    if (!results.contains(str)) results.add(str);
                    break;
                }

                case "android.permission.READ_SMS":
                case "android.permission.RECEIVE_WAP_PUSH":
                case "android.permission.RECEIVE_MMS":
                case "android.permission.RECEIVE_SMS":
                case "android.permission.SEND_SMS": {
                    // All five SMS and MMS permissions collapse into a single SMS label.
                    String str = activity.getString(R.string.permission_sms);
                    if (!results.contains(str)) results.add(str);
                    break;
                }
                case "android.permission.READ_CALL_LOG":
                case "android.permission.WRITE_CALL_LOG":
                case "android.permission.PROCESS_OUTGOING_CALLS": {
                    // Below API 29 the call-log permissions reuse the phone-state label, which
                    // then merges with the phone group below. Example: [READ_CALL_LOG, CALL_PHONE]
                    // on API 28 gives one phone-state label.
                    String str = activity.getString(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                            ? R.string.permission_read_write_call_log
                            : R.string.permission_read_phone_state);
                    if (!results.contains(str)) results.add(str);
                    break;
                }
                case "android.permission.POST_NOTIFICATIONS": {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        String str = activity.getString(R.string.permission_post_notifications);
                        if (!results.contains(str)) results.add(str);
                    }
                    break;
                }
                case "android.permission.READ_CALENDAR":
                case "android.permission.WRITE_CALENDAR": {
                    String str = activity.getString(R.string.permission_read_calendar);
                    if (!results.contains(str)) results.add(str);
                    break;
                }
                case "android.permission.WRITE_CONTACTS":
                case "android.permission.GET_ACCOUNTS":
                case "android.permission.READ_CONTACTS": {
                    String str = activity.getString(R.string.permission_read_contacts);
                    if (!results.contains(str)) results.add(str);
                    break;
                }
                case "android.permission.ANSWER_PHONE_CALLS":
                case "android.permission.READ_PHONE_NUMBERS":
                case "android.permission.READ_PHONE_STATE":
                case "android.permission.CALL_PHONE":
                case "android.permission.USE_SIP":
                case "com.android.voicemail.permission.ADD_VOICEMAIL": {
                    String str = activity.getString(R.string.permission_read_phone_state);
                    if (!results.contains(str)) results.add(str);
                    break;
                }
                case "android.permission.NEARBY_WIFI_DEVICES": {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        // Shares the device-connection label with the Bluetooth group, but only
                        // from API 33. The Bluetooth permissions add it from API 31.
                        String str = activity.getString(R.string.permission_device_connection);
                        if (!results.contains(str)) results.add(str);
                    }
                    break;
                }
                case "android.permission.BLUETOOTH_CONNECT":
                case "android.permission.BLUETOOTH_ADVERTISE":
                case "android.permission.BLUETOOTH_SCAN": {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        String str = activity.getString(R.string.permission_device_connection);
                        if (!results.contains(str)) results.add(str);
                    }
                    break;
                }
                case "android.permission.PICTURE_IN_PICTURE": {
                    String str = activity.getString(R.string.permission_picture_in_picture);
                    if (!results.contains(str)) results.add(str);
                    break;
                }
            }
        }
        return results;
    }

    /**
     * names must be non-null. act is used only to fetch the "none" string when the list is empty.
     * Example: ["Camera", "Microphone"] gives "Camera、Microphone".
     */
    public static String joinPermissionNames(Activity act, ArrayList<String> names) {
        if (names.isEmpty()) return act.getString(R.string.permission_none);
        StringBuilder sb = new StringBuilder();
        for (String b : names) {
            // The separator is decided by the builder's current length, not by position. If the
            // first name is an empty string, the second name is therefore appended with no
            // separator before it.
            if (sb.length() == 0) {
                sb.append(b);
            } else {
                sb.append("\u3001").append(b);
            }
        }
        return sb.toString();
    }

}
