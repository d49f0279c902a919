// Stand-in for the SwipeRevealLayout library (com.chauthai.swipereveallayout), which no registry here
// serves: a row of two children, the first the secondary side at the right edge, the second the main
// view over it; swiping the main view left reveals the secondary side, swiping right or close() hides it.
package com.chauthai.swipereveallayout

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import kotlin.math.abs

class SwipeRevealLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f
    private var startTranslation = 0f
    private var dragging = false

    private val secondaryView: View get() = getChildAt(0)
    private val mainView: View get() = getChildAt(1)
    /** How far left the main view moves when open: the secondary side's width. */
    private val openDistance: Float get() = secondaryView.width.toFloat()

    /** Hides the secondary side, sliding the main view back when animate is true. */
    fun close(animate: Boolean) = moveMainView(0f, animate)

    /**
     * Private in this stub. The library's SwipeRevealLayout offers a public open(animation) and a
     * choice of drag edge, which this stub lacks.
     */
    private fun open() = moveMainView(-openDistance, true)

    private fun moveMainView(translation: Float, animate: Boolean) {
        mainView.animate().cancel()
        if (animate) mainView.animate().translationX(translation).start() else mainView.translationX = translation
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        measureChildWithMargins(mainView, widthMeasureSpec, 0, heightMeasureSpec, 0)
        val mainParams = mainView.layoutParams as MarginLayoutParams
        val width = resolveSize(mainView.measuredWidth + mainParams.leftMargin + mainParams.rightMargin + paddingLeft + paddingRight, widthMeasureSpec)
        val height = resolveSize(mainView.measuredHeight + mainParams.topMargin + mainParams.bottomMargin + paddingTop + paddingBottom, heightMeasureSpec)
        measureChildWithMargins(secondaryView, MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), 0,
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY), 0)
        setMeasuredDimension(width, height)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val mainParams = mainView.layoutParams as MarginLayoutParams
        val mainLeft = paddingLeft + mainParams.leftMargin
        val mainTop = paddingTop + mainParams.topMargin
        mainView.layout(mainLeft, mainTop, mainLeft + mainView.measuredWidth, mainTop + mainView.measuredHeight)
        val secondaryParams = secondaryView.layoutParams as MarginLayoutParams
        val secondaryRight = r - l - paddingRight - secondaryParams.rightMargin
        val secondaryTop = paddingTop + secondaryParams.topMargin
        secondaryView.layout(secondaryRight - secondaryView.measuredWidth, secondaryTop, secondaryRight, secondaryTop + secondaryView.measuredHeight)
    }

    /** Takes the gesture from the children only once it turns into a horizontal drag, so taps stay clicks. */
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_DOWN) startGesture(event)
        else if (event.actionMasked == MotionEvent.ACTION_MOVE) checkDragStart(event)
        return dragging
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> startGesture(event)
            MotionEvent.ACTION_MOVE -> {
                checkDragStart(event)
                if (dragging) mainView.translationX = (startTranslation + event.x - downX).coerceIn(-openDistance, 0f)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // The row settles on the side the main view was dragged nearest to.
                if (dragging) if (mainView.translationX < -openDistance / 2) open() else close(true)
                dragging = false
            }
        }
        return true
    }

    private fun startGesture(event: MotionEvent) {
        downX = event.x
        downY = event.y
        startTranslation = mainView.translationX
        dragging = false
    }

    private fun checkDragStart(event: MotionEvent) {
        val dx = abs(event.x - downX)
        if (!dragging && dx > touchSlop && dx > abs(event.y - downY)) {
            dragging = true
            mainView.animate().cancel()
            parent?.requestDisallowInterceptTouchEvent(true)
        }
    }

    override fun generateLayoutParams(attrs: AttributeSet?) = MarginLayoutParams(context, attrs)

    override fun generateLayoutParams(p: LayoutParams?) = MarginLayoutParams(p)

    override fun generateDefaultLayoutParams() = MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

    override fun checkLayoutParams(p: LayoutParams?) = p is MarginLayoutParams
}
