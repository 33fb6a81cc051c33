package adstub;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in part of the ad network stand-ins: the full-screen ad that AdPlaceholder.showFullScreen
 * opens, a placeholder box with a Close button.
 */
public class AdPlaceholderActivity extends Activity {
    private static final String EXTRA_AD = "adstub.ad";
    private static final Map<Integer, Runnable[]> sCallbacks = new HashMap<>();
    private static int sNextId;

    private Runnable[] callbacks;

    static synchronized Intent intent(Context context, Runnable onShown, Runnable onClicked, Runnable onDismissed) {
        int id = sNextId++;
        sCallbacks.put(id, new Runnable[]{onShown, onClicked, onDismissed});
        return new Intent(context, AdPlaceholderActivity.class).putExtra(EXTRA_AD, id);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        synchronized (AdPlaceholderActivity.class) {
            callbacks = sCallbacks.remove(getIntent().getIntExtra(EXTRA_AD, -1));
        }
        FrameLayout content = new FrameLayout(this);
        TextView box = AdPlaceholder.box(this, 0, 0);
        box.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        content.addView(box);
        Button close = new Button(this);
        close.setText("Close");
        close.setOnClickListener(v -> finish());
        content.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setContentView(content);
        if (callbacks == null) {
            finish();
            return;
        }
        box.setOnClickListener(v -> callbacks[1].run());
        callbacks[0].run();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (callbacks != null && isFinishing()) {
            callbacks[2].run();
        }
    }
}
