/*
 * Form for a calendar event QR code with title, location, start, end, an all-day switch and notes.
 * Tapping the start or end row opens a date dialog. With all-day on, the date alone is taken at
 * midnight; otherwise a time dialog follows and writes into the same Calendar. Each pick writes
 * formatted text into the row's view and stores the moment in startMillis or endMillis, which
 * isInputValid uses only to reject an end before the start. onConfirm sends the displayed texts,
 * not the stored millis, to CreateResultActivity as a TYPE_EVENT code.
 */
package com.obmeren.qrcodescanner.ui.create.input;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.obmeren.qrcodescanner.base.CreateBaseFragment;
import com.obmeren.qrcodescanner.bean.ScannerType;
import com.obmeren.qrcodescanner.ui.create.result.CreateResultActivity;
import com.obmeren.qrcodescanner.util.ToastUtil;
import com.obmeren.qrcodescanner.view.FormEditText;
import com.obmeren.qrcodescanner.view.FormTextView;

import dhy.qrcodescanner.R;

import java.util.Calendar;

public class EventFormFragment extends CreateBaseFragment implements View.OnClickListener {

    private FormEditText titleEdit, locationEdit, notesEdit;
    private RelativeLayout startLayout, endLayout;
    private FormTextView startTimeView, endTimeView;
    private SwitchCompat allDaySwitch;
    /**
     * Epoch millis of the last start and end picked. A value of 0 means not picked yet, which
     * turns the order check off. Both keep their value if the all-day switch is changed after a
     * pick.
     */
    private long startMillis, endMillis;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_create_event;
    }

    @Override
    protected void initViews(View rootView) {
        allDaySwitch = rootView.findViewById(R.id.switchcompat_allday);
        titleEdit = rootView.findViewById(R.id.edittext_event_title);
        locationEdit = rootView.findViewById(R.id.edittext_event_location);
        notesEdit = rootView.findViewById(R.id.et_event_content);
        startLayout = rootView.findViewById(R.id.start_layout);
        endLayout = rootView.findViewById(R.id.event_end_layout);
        startTimeView = rootView.findViewById(R.id.tv_start_time);
        endTimeView = rootView.findViewById(R.id.tv_end_time);
        startLayout.setOnClickListener(this);
        endLayout.setOnClickListener(this);
        rootView.findViewById(R.id.note_layout).setOnClickListener(this);
    }

    @Override
    public int getIconRes() {
        return R.mipmap.ic_event;
    }

    @Override
    public int getEditTextId() {
        return R.id.edittext_event_title;
    }

    @Override
    public int getTitleRes() {
        return R.string.label_event;
    }

    /**
     * 验证表单
     */
    @Override
    public boolean isInputValid() {
        // All three tests run before anything is returned, so none of them is skipped.
        boolean titleValid = titleEdit.testValidity();
        boolean startTimeValid = startTimeView.testValidity();
        boolean endTimeValid = endTimeView.testValidity();
        // Example: a start picked at 10:00 and an end at 09:00 on the same day give endMillis <
        // startMillis, so the toast is shown and false is returned. An end equal to the start
        // passes.
        if (startMillis > 0 && endMillis > 0 && endMillis < startMillis) {
            ToastUtil.showToast(hostContext, hostContext.getString(R.string.event_time_error_tip));
            return false;
        }
        // Reached when the order is fine or one of the times is still unset; the result is false
        // if any of the three fields failed.
        return titleValid && startTimeValid && endTimeValid;
    }

    @Override
    public void onInvalidInput() {
    }

    @Override
    public void onConfirm() {

        StringBuffer buffer = new StringBuffer();
        // The title follows the EVENT: prefix on the first line, and LOCATION, STARTTIME, ENDTIME
        // and NOTES come after it, each trimmed. The times are the displayed text, either
        // yyyy-MM-dd or yyyy-MM-dd HH:mm depending on the switch at pick time. An empty location
        // or empty notes still produce their line.
        buffer.append("EVENT:");
        buffer.append("TITLE:" + titleEdit.getText().toString().trim()+"\n");
        buffer.append("LOCATION:" + locationEdit.getText().toString().trim()+"\n");
        buffer.append("STARTTIME:" + startTimeView.getText().toString().trim()+"\n");
        buffer.append("ENDTIME:" + endTimeView.getText().toString().trim()+"\n");
        buffer.append("NOTES:" + notesEdit.getText().toString().trim());
        CreateResultActivity.startForResult(hostContext, ScannerType.TYPE_EVENT, buffer.toString());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_layout:
                // true marks the start, so the picked moment is stored in startMillis; false sends
                // the end to endMillis.
                pickDate(startTimeView, true);
                break;
            case R.id.event_end_layout:
                pickDate(endTimeView, false);
                break;

            // Tapping the notes row focuses the notes field.
            case R.id.note_layout:
                notesEdit.requestFocus();
                break;
        }
    }

    /**
     * Second step for a timed event. c already holds the picked date, and the dialog opens at c's
     * hour and minute in 24-hour mode. Seconds and milliseconds keep the values from when pickDate
     * created c, so two picks in the same minute can differ by a few seconds in the stored millis.
     */
    private void pickTime(final Calendar c, final TextView textView, final boolean start) {
        // Launch time picker dialog
        TimePickerDialog timePickerDialog = new TimePickerDialog(
                hostContext,
                (timeView, hourOfDay, minute) -> {
                    c.set(Calendar.HOUR_OF_DAY, hourOfDay);
                    c.set(Calendar.MINUTE, minute);
                    //保存用于转换为时间戳
                    if (start) {
                        startMillis = c.getTimeInMillis();
                    } else {
                        endMillis = c.getTimeInMillis();
                    }
                    // Clears any error shown on the row before the new text is written.
                    textView.setError(null);
                    textView.setText(DateFormat.format("yyyy-MM-dd HH:mm", c));
                },
                c.get(Calendar.HOUR_OF_DAY),
                c.get(Calendar.MINUTE),
                true);
        timePickerDialog.show();
    }

    /**
     * c is a fresh Calendar for the current moment, so the dialog always opens on today's date
     * rather than on the last pick.
     */
    private void pickDate(final TextView textView, final boolean start) {
        // Launch date picker dialog
        final Calendar c = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(
                hostContext,
                (view, year, month, dayOfMonth) -> {
                    // Calendar and the picker both count months from 0, so month passes through
                    // unchanged. This set leaves the current time of day in c; an all-day date
                    // is moved to midnight, so a start and an end on one day compare equal.
                    c.set(year, month, dayOfMonth);
                    // The switch is read when the date is chosen, not when the form is confirmed.
                    if (allDaySwitch.isChecked()) {
                        c.set(year, month, dayOfMonth, 0, 0, 0);
                        // set with hour, minute and second leaves milliseconds as they were, so
                        // they are zeroed here to make two all-day picks of the same day exactly
                        // equal.
                        c.set(Calendar.MILLISECOND, 0);
                        if (start) {
                            startMillis = c.getTimeInMillis();
                        } else {
                            endMillis = c.getTimeInMillis();
                        }
                        // Only the date is shown, so an all-day start displays with no time part.
                        textView.setText(DateFormat.format("yyyy-MM-dd", c));
                        textView.setError(null);
                    } else {
                        // Nothing is stored until a time is picked, so cancelling the time dialog
                        // keeps the previous millis and text.
                        pickTime(c, textView, start);
                    }
                },
                c.get(Calendar.YEAR),
                c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }
}
