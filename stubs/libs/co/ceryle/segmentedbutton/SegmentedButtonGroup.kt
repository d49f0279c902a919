// Stand-in for the SegmentedButton library's SegmentedButtonGroup (co.ceryle.segmentedbutton), which no
// registry here serves: a horizontal row whose child views, given in XML, are the segments; one is selected.
package co.ceryle.segmentedbutton

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.LinearLayout

class SegmentedButtonGroup @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    fun interface OnClickedButtonListener {
        fun onClickedButton(position: Int)
    }

    private var onClickedButtonListener: OnClickedButtonListener? = null
    private var position = 0
    /** The selected segment is drawn over a translucent fill of the theme's accent colour. */
    private val selectionPaint = Paint().apply {
        val value = TypedValue()
        context.theme.resolveAttribute(android.R.attr.colorAccent, value, true)
        color = value.data
        alpha = 0x40
    }

    init {
        orientation = HORIZONTAL
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        for (index in 0 until childCount) {
            getChildAt(index).setOnClickListener {
                setPosition(index)
                onClickedButtonListener?.onClickedButton(index)
            }
        }
        setPosition(position)
    }

    fun setOnClickedButtonListener(listener: OnClickedButtonListener) {
        onClickedButtonListener = listener
    }

    /** Selects the segment without telling the listener, which hears only the user's clicks. */
    fun setPosition(position: Int) {
        this.position = position
        for (index in 0 until childCount) getChildAt(index).isSelected = index == position
        invalidate()
    }

    override fun dispatchDraw(canvas: Canvas) {
        getChildAt(position)?.let { canvas.drawRect(it.left.toFloat(), it.top.toFloat(), it.right.toFloat(), it.bottom.toFloat(), selectionPaint) }
        super.dispatchDraw(canvas)
    }
}
