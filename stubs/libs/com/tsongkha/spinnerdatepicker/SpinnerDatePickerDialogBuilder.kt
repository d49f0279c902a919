// Stand-in for the SpinnerDatePicker library's SpinnerDatePickerDialogBuilder
// (com.tsongkha.spinnerdatepicker), which no registry here serves: collects the options of a DatePickerDialog.
package com.tsongkha.spinnerdatepicker

import android.content.Context
import java.util.Calendar
import java.util.GregorianCalendar

/** Months are zero-based, as in Calendar. Without defaultDate the dialog opens on today. */
class SpinnerDatePickerDialogBuilder {

    private lateinit var context: Context
    private lateinit var callback: DatePickerDialog.OnDateSetListener
    private var spinnerTheme = 0
    private var showTitle = true
    private var showDaySpinner = true
    private var defaultDate: Calendar = GregorianCalendar()
    private lateinit var minDate: Calendar
    private lateinit var maxDate: Calendar

    fun context(context: Context) = apply { this.context = context }

    fun callback(callback: DatePickerDialog.OnDateSetListener) = apply { this.callback = callback }

    fun spinnerTheme(spinnerTheme: Int) = apply { this.spinnerTheme = spinnerTheme }

    fun showTitle(showTitle: Boolean) = apply { this.showTitle = showTitle }

    fun showDaySpinner(showDaySpinner: Boolean) = apply { this.showDaySpinner = showDaySpinner }

    fun defaultDate(year: Int, monthOfYear: Int, dayOfMonth: Int) = apply { defaultDate = GregorianCalendar(year, monthOfYear, dayOfMonth) }

    fun maxDate(year: Int, monthOfYear: Int, dayOfMonth: Int) = apply { maxDate = GregorianCalendar(year, monthOfYear, dayOfMonth) }

    fun minDate(year: Int, monthOfYear: Int, dayOfMonth: Int) = apply { minDate = GregorianCalendar(year, monthOfYear, dayOfMonth) }

    fun build() = DatePickerDialog(context, spinnerTheme, callback, showTitle, showDaySpinner, defaultDate, minDate, maxDate)
}
