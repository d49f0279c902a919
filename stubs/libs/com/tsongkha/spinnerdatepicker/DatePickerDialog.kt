// Stand-in for the SpinnerDatePicker library's DatePickerDialog (com.tsongkha.spinnerdatepicker), which
// no registry here serves: an AlertDialog holding a spinner DatePicker; OK hands the picked date on.
package com.tsongkha.spinnerdatepicker

import android.app.AlertDialog
import android.content.Context
import android.view.ContextThemeWrapper
import java.text.DateFormat
import java.util.Calendar

class DatePickerDialog(
    context: Context,
    spinnerTheme: Int,
    callback: OnDateSetListener,
    showTitle: Boolean,
    showDaySpinner: Boolean,
    defaultDate: Calendar,
    minDate: Calendar,
    maxDate: Calendar
) : AlertDialog(context) {

    /** monthOfYear is zero-based, as in Calendar. */
    fun interface OnDateSetListener {
        fun onDateSet(view: DatePicker, year: Int, monthOfYear: Int, dayOfMonth: Int)
    }

    private val datePicker = DatePicker(ContextThemeWrapper(context, spinnerTheme), minDate, maxDate, showDaySpinner)

    init {
        setView(datePicker)
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok)) { _, _ ->
            callback.onDateSet(datePicker, datePicker.year, datePicker.month, datePicker.dayOfMonth)
        }
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel)) { dialog, _ -> dialog.cancel() }
        if (showTitle) {
            datePicker.onDateChanged = { setTitle(DateFormat.getDateInstance(DateFormat.LONG).format(datePicker.date)) }
        }
        datePicker.setDate(defaultDate.get(Calendar.YEAR), defaultDate.get(Calendar.MONTH), defaultDate.get(Calendar.DAY_OF_MONTH))
    }
}
