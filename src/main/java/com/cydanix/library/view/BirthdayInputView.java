/*
 * A read-only date field that keeps the chosen date as a Calendar. The text box cannot take focus,
 * so a tap opens a date picker instead of a keyboard. setCalendar is the one place that stores the
 * date, updates the shown text and triggers validation, whether the date comes from the picker or
 * from a caller.
 */
package com.cydanix.library.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.support.annotation.IdRes;
import android.view.View;
import android.widget.DatePicker;

import com.cydanix.library.R;

import java.text.DateFormat;
import java.util.Calendar;

import org.jetbrains.annotations.Nullable;

/**
 * The birth date field of the sign-up form: a tap opens a date picker, and the field shows the
 * picked date. A date today or later is not a birth date.
 */
public class BirthdayInputView extends LoginInputView {

    private static final int DEFAULT_AGE = 20;

    @Nullable
    private Calendar calendar;

    public BirthdayInputView(Context context, @IdRes int editTextId) {
        super(context, null, editTextId, R.string.login_hint_birthday);
        getEditText().setFocusable(false);
        getEditText().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });
    }

    /**
     * The picked date, or null when none was picked yet.
     */
    @Nullable
    public Calendar getCalendar() {
        return calendar;
    }

    public void setCalendar(@Nullable Calendar calendar) {
        this.calendar = calendar;
        getEditText().setText(calendar != null
                ? DateFormat.getDateInstance(DateFormat.MEDIUM).format(calendar.getTime()) : "");
        if (calendar != null) {
            // Setting null empties the text without calling performValidation.
            performValidation();
        }
    }

    @Nullable
    @Override
    protected String getValidationError() {
        if (calendar == null) {
            return getContext().getString(R.string.login_error_required);
        }
        final Calendar today = Calendar.getInstance();
        // The picked date is at midnight and is compared with the current moment.
        return calendar.before(today) ? null : getContext().getString(R.string.login_error_birthday);
    }

    private void showDatePicker() {
        final Calendar shown = calendar != null ? calendar : Calendar.getInstance();
        if (calendar == null) {
            // With no date yet, the picker opens twenty years back from today.
            shown.add(Calendar.YEAR, -DEFAULT_AGE);
        }
        final DatePickerDialog dialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                final Calendar picked = Calendar.getInstance();
                // clear zeroes the time fields, so the stored date is at midnight; the picker's
                // month is zero-based, as Calendar's is.
                picked.clear();
                picked.set(year, month, dayOfMonth);
                setCalendar(picked);
            }
        }, shown.get(Calendar.YEAR), shown.get(Calendar.MONTH), shown.get(Calendar.DAY_OF_MONTH));
        // Dates after the current moment cannot be picked.
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.show();
    }
}
