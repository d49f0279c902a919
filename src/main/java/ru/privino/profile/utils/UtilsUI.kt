/*
 * Holds stateless UI helpers for the profile module: two spinner date-picker builders sharing one
 * date range, a builder of text with a highlighted middle part, and a WebView error dialog. Every
 * call builds a new object.
 */
package ru.privino.profile.utils

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.webkit.WebView

import com.tsongkha.spinnerdatepicker.DatePickerDialog
import com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialogBuilder

import java.util.Calendar

import ru.privino.base.mvp.BaseMvpFragmentPresenter
import ru.privino.profile.R

object UtilsUI {

    /**
     * Builds the picker with no default date. Months are zero-based, so the allowed range runs
     * from 1 January 1900 to 1 January 2030.
     */
    fun createDatePicker(context: Context, listener: DatePickerDialog.OnDateSetListener): DatePickerDialog = SpinnerDatePickerDialogBuilder()
            .context(context)
            .callback(listener)
            .spinnerTheme(R.style.NumberPickerStyle)
            .showTitle(true)
            .showDaySpinner(true)
            .maxDate(2030, 0, 1)
            .minDate(1900, 0, 1)
            .build()

    /**
     * Passes Calendar.MONTH unchanged, since it is already zero-based like the month arguments of
     * maxDate and minDate. For example, a date of 15 March is passed as month 2.
     */
    fun createDatePicker(context: Context, date: Calendar, listener: DatePickerDialog.OnDateSetListener): DatePickerDialog = SpinnerDatePickerDialogBuilder()
            .context(context)
            .callback(listener)
            .spinnerTheme(R.style.NumberPickerStyle)
            .showTitle(true)
            .showDaySpinner(true)
            .defaultDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH))
            .maxDate(2030, 0, 1)
            .minDate(1900, 0, 1)
            .build()


    /**
     * Puts a colour span and the optional bold and italic spans over the full length of styleText,
     * then joins it between the plain preText and postText. For example, ("Total: ", "42", "
     * items") gives "Total: 42 items" with spans covering positions 7 to 9.
     */
    fun getColorTextInside(preText: String, styleText: String, postText: String, color: Int, bold: Boolean, italic: Boolean): Spannable {

        val boldAndColoredText = SpannableString(styleText)

        boldAndColoredText.setSpan(ForegroundColorSpan(color), 0, boldAndColoredText.length, 0)
        if (bold) boldAndColoredText.setSpan(StyleSpan(Typeface.BOLD), 0, boldAndColoredText.length, 0)
        if (italic) boldAndColoredText.setSpan(StyleSpan(Typeface.ITALIC), 0, boldAndColoredText.length, 0)

        val coloredString = SpannableStringBuilder()
        coloredString.append(preText).append(boldAndColoredText).append(postText)
        return coloredString
    }

    /**
     * Pressing OK reloads wvContent so the page load is retried. Calling this again while a dialog
     * is open shows a second dialog on top.
     */
    fun showWebViewDialog(context: Context, wvContent: WebView, presenter: BaseMvpFragmentPresenter<*>) {
        val dialog = AlertDialog.Builder(context).create()
        dialog.setTitle("Ошибка")
        dialog.setMessage("Проверьте интернет соединение и нажмите ОК для повторной загрузки страницы")
        dialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, which: Int) {
                        wvContent.reload()
                    }
                })
        // Dismissing the dialog without pressing OK goes back and leaves the screen.
        dialog.setOnCancelListener(object : DialogInterface.OnCancelListener {
            override fun onCancel(dialog: DialogInterface?) {
                presenter.backPressed()
            }
        })
        dialog.show()
    }
}
