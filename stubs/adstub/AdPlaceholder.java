package adstub;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in part shared by the ad network stand-ins (MoPub, Smaato): the plain placeholder they show
 * in place of a real ad, a solid box with the word "Ad", and the full-screen screen that shows it.
 */
public final class AdPlaceholder {
    private static final int AD_BACKGROUND = Color.rgb(0x37, 0x47, 0x4F);

    private AdPlaceholder() {
    }

    /**
     * A box of the given size in dp.
     */
    public static TextView box(Context context, int widthDp, int heightDp) {
        TextView view = new TextView(context);
        view.setText("Ad");
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(AD_BACKGROUND);
        float density = context.getResources().getDisplayMetrics().density;
        view.setLayoutParams(new ViewGroup.LayoutParams((int) (widthDp * density + 0.5f),
                (int) (heightDp * density + 0.5f)));
        return view;
    }

    /**
     * Opens AdPlaceholderActivity: onShown runs when it shows, onClicked on a tap on the ad and
     * onDismissed when its Close button or back closes it.
     */
    public static void showFullScreen(Context context, Runnable onShown, Runnable onClicked, Runnable onDismissed) {
        Intent intent = AdPlaceholderActivity.intent(context, onShown, onClicked, onDismissed);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Hands a result on the main thread later, as a network answer comes.
     */
    public static void later(Runnable result) {
        new Handler(Looper.getMainLooper()).post(result);
    }
}
