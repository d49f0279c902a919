package ru.privino.base.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale

/**
 * Months are zero-based, as the date picker gives them; timestamps are milliseconds at local midnight.
 */
class DateUtils {

    /**
     * SimpleDateFormat is not thread-safe, so an instance serves one thread at a time; the device
     * locale is used.
     */
    private val format = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())

    fun getDateStr(year: Int, month: Int, day: Int): String = getDateStr(getTimeStamp(year, month, day))

    fun getDateStr(timestamp: Long): String = format.format(Date(timestamp))

    /**
     * Month 0 is January; GregorianCalendar is lenient, so month 12 rolls over to January of the
     * next year.
     */
    fun getTimeStamp(year: Int, month: Int, day: Int): Long = GregorianCalendar(year, month, day).timeInMillis
}
