package me.taltato.askdoctor.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object Utils {

    /**
     * Russian "time ago" text for a moment given in epoch seconds: "только что", "5 минут назад",
     * "3 часа назад", "вчера", or the date.
     */
    @JvmStatic
    fun timeAgo(seconds: Int): String {
        val then = seconds * 1000L
        val minutes = ((System.currentTimeMillis() - then) / 60000).toInt()
        val hours = minutes / 60
        val yesterday = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -1) }
        val day = Calendar.getInstance().apply { timeInMillis = then }
        return when {
            minutes < 1 -> "только что"
            minutes < 60 -> "$minutes ${plural(minutes, "минуту", "минуты", "минут")} назад"
            hours < 24 -> "$hours ${plural(hours, "час", "часа", "часов")} назад"
            day.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR)
                    && day.get(Calendar.DAY_OF_YEAR) == yesterday.get(Calendar.DAY_OF_YEAR) -> "вчера"
            else -> SimpleDateFormat("dd.MM.yyyy", Locale("ru")).format(Date(then))
        }
    }

    /**
     * Russian noun form for a count: 1, 21 минуту; 2-4, 22 минуты; 5-20, 25 минут.
     */
    private fun plural(count: Int, one: String, few: String, many: String): String = when {
        count % 10 == 1 && count % 100 != 11 -> one
        count % 10 in 2..4 && count % 100 !in 12..14 -> few
        else -> many
    }
}
