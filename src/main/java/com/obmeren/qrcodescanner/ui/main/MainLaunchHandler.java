/*
 * Interprets the intents that open the main screen and reports bottom-tab clicks. An ACTION_SEND
 * with a MIME type and non-empty text goes straight to CreateResultActivity as a URL or plain-text
 * result. Otherwise a non-empty "from" extra is forwarded to the FromSourceListener. The
 * constructor captures whether this is the first scan-screen open and clears the stored flag at
 * once, so later handlers read false; the captured value tags scan-tab click events.
 */
package com.obmeren.qrcodescanner.ui.main;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obmeren.qrcodescanner.bean.ScannerType;
import com.obmeren.qrcodescanner.prefs.ScannerPrefs;
import com.obmeren.qrcodescanner.stats.EventReporter;
import com.obmeren.qrcodescanner.ui.create.result.CreateResultActivity;

import java.util.regex.Pattern;

public class MainLaunchHandler implements LaunchHandler{

    /**
     * Snapshot taken at construction; it stays fixed for this handler's life even though the
     * stored flag has been cleared.
     */
    private boolean firstOpen;
    private Context context;
    private FromSourceListener listener;
    public MainLaunchHandler(Context context,FromSourceListener listener){
        this.context = context;
        this.listener = listener;
        firstOpen = ScannerPrefs.isFirstShowScan(context);
        if(firstOpen){
            ScannerPrefs.setFirstShowScan(context.getApplicationContext(),false);
        }
    }

    public void handleIntent(Intent intent){
        if(intent == null){
            return;
        }
        String action = intent.getAction();
        String type = intent.getType();
        // Needs both the send action and a non-null MIME type; a share with no text or empty text
        // is ignored and does not fall through to the "from" check.
        if ((Intent.ACTION_SEND.equals(action)) && type != null){
            String sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
            if(TextUtils.isEmpty(sharedText)){
                return;
            }
            // shared links open as type 9, any other text as type 1
            int type_qr = ScannerType.TYPE_TEXT;
            boolean isUrl = Pattern.matches("https?://.+",sharedText);
            if(isUrl){
                type_qr = ScannerType.TYPE_URL;
            }
            EventReporter.reportEvent(context, "share_from_otherapp");
            CreateResultActivity.start(context,type_qr,sharedText,true);
            return;
        }
        String from = intent.getStringExtra("from");
        if(!TextUtils.isEmpty(from)){
            listener.onFromSelected(from);
        }
    }

    /**
     * Maps tab positions 0 to 4 to event names; any other position leaves the name null and
     * nothing is reported. Position 2 also sends first_open as "true" or "false" from the captured
     * flag.
     */
    public void trackTabClick(int position){
        String event = null;
        switch (position){
            case 0:
                event = "favorites_tab_click";
                break;
            case 1:
                event = "history_tab_click";
                break;
            case  2:
                event = "scan_tab_click";
                break;
            case  3:
                event = "create_tab_click";
                break;
            case  4:
                event = "setting_tab_click";
                break;
        }
        if(!TextUtils.isEmpty(event)){
            if(position == 2){
                EventReporter.reportEventWithPair(context, event,"first_open",String.valueOf(firstOpen));
            }else {
                EventReporter.reportEvent(context, event);
            }
        }
    }
}
