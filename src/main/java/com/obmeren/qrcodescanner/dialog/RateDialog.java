/*
 * Prompts for a star rating and reacts to it. A user-picked rating is rounded to whole stars, and
 * that number picks the header image and the action text. On a click, five stars opens the store
 * listing, a lower nonzero rating opens a feedback email, and both then close the dialog. onCreate
 * also records in preferences that the dialog has been shown, widens the window to full width, and
 * insets a transparent background so that side margins remain.
 */
package com.obmeren.qrcodescanner.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.obmeren.qrcodescanner.prefs.ScannerPrefs;
import com.obmeren.qrcodescanner.util.IntentUtil;

import dhy.qrcodescanner.R;

public class RateDialog extends Dialog implements View.OnClickListener,
        RatingBar.OnRatingBarChangeListener {

    private RatingBar mRatingBar;
    private TextView mActionButton;
    private ImageView headerImageView;

    private Context context;
    private boolean submitted = false;

    public RateDialog(@NonNull Context context) {
        super(context,R.style.BaseDialog);
        this.context = context;
    }

    /**
     * Resolves the text through the dialog's own context resources.
     */
    public String getString(@StringRes int resId) {
        return getContext().getResources().getString(resId);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_evaluation_action) {
            float rating = mRatingBar.getRating();
            // A zero rating leaves the dialog open and sends nothing.
            if (rating == 0.0f) {
                return;
            }
            // This is an exact comparison, which works because onRatingChanged snaps user ratings
            // to whole stars; for example, 4.6 becomes 5 and goes to the store.
            if (rating == 5) {
                IntentUtil.rateApp(getContext());
            } else {
                IntentUtil.sendFeedback(getContext(), mRatingBar.getRating(), true);
            }
            dismiss();
        } else if (id == R.id.dialog_close) {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_evaluatoin_guide);
        mRatingBar = findViewById(R.id.ratingBarView);
        mActionButton = findViewById(R.id.tv_evaluation_action);
        headerImageView = findViewById(R.id.headerBgView);
        // The shown flag is written only when preferences do not already have it.
        boolean submitted = ScannerPrefs.hasShownEvaluationDialog(context);
        if (!submitted) {
            ScannerPrefs.markEvaluationDialogShown(context);
        }
        mRatingBar.setOnRatingBarChangeListener(this);
        mActionButton.setOnClickListener(this);
        findViewById(R.id.dialog_close).setOnClickListener(this);
        setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(attributes);
        // This later call wins over the earlier false, so touching outside the dialog cancels it.
        setCanceledOnTouchOutside(true);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(0x0);
        // Adding 0.5 before truncating rounds the pixel size to the nearest whole number; for
        // example, 15.6 becomes 16.
        int padding = (int) (getContext().getResources().getDimension(R.dimen.dialog_horizontal_margin) + 0.5f);
        // The transparent inset leaves a margin of that size on every side of the full-width
        // window.
        InsetDrawable insetDrawable = new InsetDrawable(gradientDrawable, padding, padding, padding, padding);
        getWindow().setBackgroundDrawable(insetDrawable);
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // The setRating call below fires this listener again with fromUser false, and this return
        // ends that second call.
        if (!fromUser) {
            return;
        }
        // Rounds half up; for example, 2.5 becomes 3 and 2.4 becomes 2.
        int targetRating = (int) (rating + 0.5f);
        ratingBar.setRating(targetRating);
        // Enabling uses the raw rating and not the rounded one. For example, 0.3 rounds to 0, yet
        // the button is enabled and the one-star branch below runs.
        mActionButton.setEnabled(rating != 0.0f);

        if (rating == 0) {
            mActionButton.setBackgroundResource(R.drawable.bg_txt_shape_unselected_with_radius);
        } else {
            int textRes;
            // Whole stars from 0 to 1 show the one-star image, 2 to 4 show their own images, and
            // only 5 switches the text to the rate-us wording.
            if (targetRating >= 0 && targetRating < 2) {
                textRes = R.string.evaluation_feedback;
                headerImageView.setImageResource(R.mipmap.evaluation_one_star);
            } else if (targetRating >= 2 && targetRating < 3) {
                textRes = R.string.evaluation_feedback;
                headerImageView.setImageResource(R.mipmap.evaluation_two_star);
            } else if (targetRating >= 3 && targetRating < 4) {
                textRes = R.string.evaluation_feedback;
                headerImageView.setImageResource(R.mipmap.evaluation_three_star);
            } else if (targetRating >= 4 && targetRating < 5) {
                textRes = R.string.evaluation_feedback;
                headerImageView.setImageResource(R.mipmap.evaluation_four_star);
            } else {
                textRes = R.string.evaluation_rate_us;
                headerImageView.setImageResource(R.mipmap.evaluation_five_star);
            }
            mActionButton.setText(getString(textRes));
            mActionButton.setBackgroundResource(R.drawable.bg_txt_shape_with_radius);
        }

    }


}
