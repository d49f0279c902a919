// Stand-in for the SpinnerDatePicker library's DatePicker (com.tsongkha.spinnerdatepicker), which no
// registry here serves: day, month and year NumberPickers kept between a minimum and a maximum date.
package com.tsongkha.spinnerdatepicker

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.NumberPicker
import java.text.DateFormatSymbols
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar

class DatePicker(context: Context, private val minDate: Calendar, private val maxDate: Calendar, showDaySpinner: Boolean) : LinearLayout(context) {

    private val current: Calendar = GregorianCalendar()
    private val dayPicker = NumberPicker(context)
    private val monthPicker = NumberPicker(context)
    private val yearPicker = NumberPicker(context)
    private val monthNames = DateFormatSymbols.getInstance().shortMonths

    /** Called after every change of the shown date. */
    var onDateChanged: (() -> Unit)? = null

    val year: Int get() = current.get(Calendar.YEAR)
    /** Zero-based, as in Calendar. */
    val month: Int get() = current.get(Calendar.MONTH)
    val dayOfMonth: Int get() = current.get(Calendar.DAY_OF_MONTH)
    val date: Date get() = current.time

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        dayPicker.visibility = if (showDaySpinner) VISIBLE else GONE
        for (picker in listOf(dayPicker, monthPicker, yearPicker)) {
            picker.descendantFocusability = FOCUS_BLOCK_DESCENDANTS
            addView(picker, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        }
        dayPicker.setOnValueChangedListener { _, _, value -> setDate(year, month, value) }
        monthPicker.setOnValueChangedListener { _, _, value -> setDate(year, value, dayOfMonth) }
        yearPicker.setOnValueChangedListener { _, _, value -> setDate(value, month, dayOfMonth) }
    }

    /** Shows the date (month zero-based), moved inside the bounds, with each picker's range fitted to it. */
    fun setDate(year: Int, month: Int, day: Int) {
        current.clear()
        current.set(year, month, 1)
        current.set(Calendar.DAY_OF_MONTH, minOf(day, current.getActualMaximum(Calendar.DAY_OF_MONTH)))
        if (current.before(minDate)) current.timeInMillis = minDate.timeInMillis
        if (current.after(maxDate)) current.timeInMillis = maxDate.timeInMillis
        val atMinYear = this.year == minDate.get(Calendar.YEAR)
        val atMaxYear = this.year == maxDate.get(Calendar.YEAR)

        yearPicker.minValue = minDate.get(Calendar.YEAR)
        yearPicker.maxValue = maxDate.get(Calendar.YEAR)
        yearPicker.value = this.year

        monthPicker.displayedValues = null
        monthPicker.minValue = if (atMinYear) minDate.get(Calendar.MONTH) else 0
        monthPicker.maxValue = if (atMaxYear) maxDate.get(Calendar.MONTH) else 11
        monthPicker.displayedValues = monthNames.copyOfRange(monthPicker.minValue, monthPicker.maxValue + 1)
        monthPicker.value = this.month

        dayPicker.minValue = if (atMinYear && this.month == minDate.get(Calendar.MONTH)) minDate.get(Calendar.DAY_OF_MONTH) else 1
        dayPicker.maxValue = if (atMaxYear && this.month == maxDate.get(Calendar.MONTH)) maxDate.get(Calendar.DAY_OF_MONTH)
        else current.getActualMaximum(Calendar.DAY_OF_MONTH)
        dayPicker.value = dayOfMonth
        onDateChanged?.invoke()
    }
}
