package ru.privino.base.extensions

import java.util.Calendar
import java.util.Date

/**
 * Full years from this date (a birthday) until today.
 */
fun Date.getAge(): Int {
    val birthday = Calendar.getInstance().apply { time = this@getAge }
    val today = Calendar.getInstance()
    val age = today.get(Calendar.YEAR) - birthday.get(Calendar.YEAR)
    val beforeBirthday = today.get(Calendar.MONTH) < birthday.get(Calendar.MONTH) ||
            (today.get(Calendar.MONTH) == birthday.get(Calendar.MONTH) && today.get(Calendar.DAY_OF_MONTH) < birthday.get(Calendar.DAY_OF_MONTH))
    return if (beforeBirthday) age - 1 else age
}
