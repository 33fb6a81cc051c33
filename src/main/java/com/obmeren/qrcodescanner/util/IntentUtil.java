/*
 * Static helpers that launch other apps through intents (store listing, feedback email, web
 * search, image sharing and links). They also record the scanner settings as user properties in
 * two analytics services, map scan types to labels, icons and names, and copy or save content
 * while showing a toast. Most methods stand alone. sendFeedback builds its body with
 * DebugInfoBuilder and picks plain or HTML text from a preference. logSettings calls the four
 * setting loggers in turn.
 */
package com.obmeren.qrcodescanner.util;

import android.app.Activity;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.renrafen.lib.statistical.facebook.FacebookEvent;
import com.renrafen.lib.statistical.firebase.FirebaseEvent;
import com.renrafen.lib.tools.AppUtil;
import com.obmeren.qrcodescanner.base.WebViewActivity;
import com.obmeren.qrcodescanner.bean.ScannerType;
import com.obmeren.qrcodescanner.prefs.ScannerPrefs;

import dhy.qrcodescanner.R;

public class IntentUtil {

    /**
     * Evaluated once when the class loads: true on API level 26 or later.
     */
    public static final boolean isOreoOrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;

    /**
     * Does nothing if the input method service is unavailable. The cursor goes to the length of
     * the trimmed text, so for "ab  " it lands at 2 and not 4. The view is made focusable and
     * focused before showSoftInput, which acts on the focused view.
     */
    public static void showKeyboard(EditText editText, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            String etmp = editText.getText().toString().trim();
            if (!TextUtils.isEmpty(etmp)) {
                editText.setSelection(etmp.length());
            }
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            imm.showSoftInput(editText, 0);
        }
    }


    /**
     * First tries the market scheme restricted to the Play Store app. Any exception, such as a
     * missing store app, falls back to the web listing. If that also throws, nothing happens.
     */
    public static void openMarket(Context context, String packageName) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .setData(Uri.parse("market://details?id=" + packageName))
                    .setPackage("com.android.vending"));
        } catch (Exception e) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
            } catch (Exception e2) {
                // ignore
            }
        }
    }

    public static void rateApp(Context context) {
        // Uses the app's own package, so the listing opened is this app's.
        openMarket(context, context.getPackageName());
    }

    public static void logAutoCopySetting(Context context) {
        // Each setting logger reads one preference and sends "open" or "close" under the same key
        // to both services.
        String value = ScannerPrefs.isAutoCopyToClipboard(context) ? "open" : "close";
        FirebaseEvent.getInstance().setUserProperty("settings_autocopied", value);
        FacebookEvent.getInstance().setUserProperty("settings_autocopied", value);
    }

    public static void logBeepSetting(Context context) {
        String value = ScannerPrefs.isBeepOpen(context) ? "open" : "close";
        FirebaseEvent.getInstance().setUserProperty("settings_beep", value);
        FacebookEvent.getInstance().setUserProperty("settings_beep", value);
    }

    public static void logLinkBrowserSetting(Context context) {
        String value = ScannerPrefs.isAutoOpenLink(context) ? "open" : "close";
        FirebaseEvent.getInstance().setUserProperty("settings_linkbrowser", value);
        FacebookEvent.getInstance().setUserProperty("settings_linkbrowser", value);
    }

    public static void logVibrateSetting(Context context) {
        String value = ScannerPrefs.isVibrateOpen(context) ? "open" : "close";
        FirebaseEvent.getInstance().setUserProperty("settings_vibrate", value);
        FacebookEvent.getInstance().setUserProperty("settings_vibrate", value);
    }

    public static void logFavoriteCount(int count) {
        // The count is sent as a decimal string, for example "3".
        FirebaseEvent.getInstance().setUserProperty("favorite_number", String.valueOf(count));
        FacebookEvent.getInstance().setUserProperty("favorite_number", String.valueOf(count));
    }

    public static int getTargetSdk(Context context) {
        return context.getApplicationInfo().targetSdkVersion;
    }

    public static String getLabelForType(int type, Context context) {
        switch (type) {
            case ScannerType.TYPE_TEXT:
                return context.getString(R.string.label_text);
            case ScannerType.TYPE_URL:
                return context.getString(R.string.label_url);
            case ScannerType.TYPE_BAR_CODE:
                return context.getString(R.string.label_barcode);
            case ScannerType.TYPE_TELEPHONE:
                return context.getString(R.string.label_telephone);
            case ScannerType.TYPE_MESSAGE:
                return context.getString(R.string.label_message);
            case ScannerType.TYPE_WIFI:
                return context.getString(R.string.label_wifi);
            case ScannerType.TYPE_CONTACT:
                return context.getString(R.string.label_contact);
            case ScannerType.TYPE_EMAIL:
                return context.getString(R.string.label_email);
            case ScannerType.TYPE_EVENT:
                return context.getString(R.string.label_event);
            case ScannerType.TYPE_QR:
                return context.getString(R.string.label_my_qr);
            // Unknown types get the same label as TYPE_TEXT.
            default:
                return context.getString(R.string.label_text);

        }

    }

    /**
     * Returns silently on a null bitmap or activity. The bitmap is first inserted into the media
     * store to get a content URI, so each share also adds a copy to the device's images. It is
     * then sent with ACTION_SEND and an image MIME type.
     */
    public static void shareImage(Activity activity, Bitmap bitmap) {
        if (bitmap == null || activity == null) {
            return;
        }
        String path = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, null,null);
        // insertImage returns null when the media store could not take the image.
        if (path == null) {
            return;
        }
        Uri imageUri = Uri.parse(path);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_STREAM, imageUri);
        activity.startActivity(share);
    }


    public static void webSearch(Activity activity, String query) {
        Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(SearchManager.QUERY, query);
        // Passes on the search app data from the intent that launched the activity, if there is
        // any.
        Bundle appData = activity.getIntent().getBundleExtra(SearchManager.APP_DATA);
        if (appData != null) {
            intent.putExtra(SearchManager.APP_DATA, appData);
        }
        activity.startActivity(intent);
    }

    /**
     * Opens an email app addressed to the feedback address, with a subject made of the app name
     * plus "  Feedback" and a body of debug information separated by HTML line breaks. Any
     * exception is swallowed.
     */
    public static void sendFeedback(Context context, float ratings, boolean hasPositiveFeedback) {
        try {
            StringBuilder builder = new StringBuilder();
            builder.append(AppUtil.getAppName(context)).append("  Feedback");
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setType("text/html")
                    .setData(Uri.parse("mailto:"))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .putExtra(Intent.EXTRA_EMAIL, new String[]{context.getString(R.string.feedback_email)})
                    .putExtra(Intent.EXTRA_SUBJECT, builder.toString());

            String contentStr = DebugInfoBuilder.buildDebugInfo(context, ratings, hasPositiveFeedback, "<br/>");

            // A first-open value of 1 sends the raw string with its break tags. Any other value
            // sends it through Html.fromHtml, so the tags become line breaks.
            if (ScannerPrefs.getFirstOpenValue(context) == 1) {
                intent.putExtra(Intent.EXTRA_TEXT, contentStr);
            } else {
                intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(contentStr));
            }

            // Starts only if some app can handle the intent; otherwise nothing visible happens.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            }
        } catch (Exception e) {
            // ignore
        }
    }

    public static String getAppVersion(Context context) {
        PackageManager pm = context.getPackageManager();
        String pkg = context.getPackageName();
        try {
            return pm.getPackageInfo(pkg, 0).versionName;
        } catch (Exception ex) {
            // Any failure in the lookup returns "Beta" instead of a version.
            return "Beta";
        }
    }

    public static int getSmallIcon(int type) {
        // TYPE_TEXT and any unknown type keep this text icon.
        int res = R.mipmap.ic_small_text;
        switch (type) {
            case ScannerType.TYPE_URL:
                res = R.mipmap.ic_small_url;
                break;
            case ScannerType.TYPE_BAR_CODE:
                res = R.mipmap.ic_small_barcode;
                break;
            case ScannerType.TYPE_TELEPHONE:
                res = R.mipmap.ic_small_phone;
                break;
            case ScannerType.TYPE_MESSAGE:
                res = R.mipmap.ic_small_sms;
                break;
            case ScannerType.TYPE_WIFI:
                res = R.mipmap.ic_small_wifi;
                break;
            case ScannerType.TYPE_CONTACT:
                res = R.mipmap.ic_small_contact;
                break;
            case ScannerType.TYPE_EMAIL:
                res = R.mipmap.ic_small_email;
                break;
            case ScannerType.TYPE_EVENT:
                res = R.mipmap.ic_small_event;
                break;
            case ScannerType.TYPE_QR:
                res = R.mipmap.ic_small_my_qr;
                break;
        }
        return res;
    }

    public static String getTypeName(int type) {
        // Names are lowercase except "My_QR". TYPE_TEXT and unknown types give "text".
        String res = "text";
        switch (type) {
            case ScannerType.TYPE_URL:
                res = "url";
                break;
            case ScannerType.TYPE_BAR_CODE:
                res = "barcode";
                break;
            case ScannerType.TYPE_TELEPHONE:
                res = "phone";
                break;
            case ScannerType.TYPE_MESSAGE:
                res = "sms";
                break;
            case ScannerType.TYPE_WIFI:
                res = "wifi";
                break;
            case ScannerType.TYPE_CONTACT:
                res = "contact";
                break;
            case ScannerType.TYPE_EMAIL:
                res = "email";
                break;
            case ScannerType.TYPE_EVENT:
                res = "event";
                break;
            case ScannerType.TYPE_QR:
                res = "My_QR";
                break;
        }
        return res;
    }


    public static void copyToClipboard(Context context, String copyText) {

        // The clip is set only when the clipboard service exists, but the log line and the success
        // toast run in either case.
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

        ClipData mClipData = ClipData.newPlainText("simple text",copyText);

        if (cm != null) {
            cm.setPrimaryClip(mClipData);
        }

        Log.d("scanner","copyToClipBoard");
        ToastUtil.showToast(context, context.getString(R.string.copy_clipboard_success));

    }

    public static void saveImage(Activity activity, Bitmap bitmap) {
        if (bitmap == null || activity == null || activity.getContentResolver() == null) {
            return;
        }
        try {
            // The image is stored with an empty title and description. Only IllegalStateException
            // is caught, so other runtime exceptions reach the caller. Success is shown only when
            // the media store took the image.
            if (MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, "", "") != null) {
                ToastUtil.showToast(activity, activity.getString(R.string.save_qrcode_success));
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * The string is passed unchanged as the URI to ACTION_VIEW. If no app handles it, the in-app
     * web view opens the same string. Other exceptions reach the caller.
     */
    public static void openLink(Activity activity, String result) {
        String temp = result;
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(temp)));
        } catch (ActivityNotFoundException ane) {
            WebViewActivity.start(activity, temp);
        }
    }

    public static void logSettings(Context context, boolean logfavorite) {
        IntentUtil.logBeepSetting(context);
        IntentUtil.logAutoCopySetting(context);
        IntentUtil.logLinkBrowserSetting(context);
        IntentUtil.logVibrateSetting(context);
        // The favorite count is always sent as 0 here, not as a stored count.
        if (logfavorite) {
            IntentUtil.logFavoriteCount(0);
        }
    }
}
