/*
 * Custom view that draws the app name in an asset font, curved along an arc centred horizontally
 * and scaled to the view's width. Both constructors run initView, so the paint, text and typeface
 * exist before onDraw recomputes the geometry.
 */
package com.ixnenor.countries.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import com.ixnenor.countries.R

class DrawTextView : View {

    private lateinit var mPaint: Paint
    private lateinit var mText: String
    private lateinit var tf: Typeface

    constructor(context: Context?) : super(context) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    private fun initView() {
        mPaint = Paint()
        mPaint.color = Color.WHITE
        mPaint.strokeWidth = 1f
        mPaint.isAntiAlias = true

        mText = resources.getString(R.string.app_name)

        tf = Typeface.createFromAsset(context.assets, "Pacifico-Regular.ttf")
    }

    override fun onDraw(canvas: Canvas) {
        val viewWidth = width
        val viewHeight = height
        // Worked example: width 800 gives text size 100; with height 400 and text measuring 500,
        // the rect spans x 150–650 and y 200–300.
        val textSize = viewWidth / 8f
        mPaint.textSize = textSize
        val textWidth = mPaint.measureText(mText).toInt()
        val left = viewWidth / 2f - textWidth / 2f
        val top = viewHeight / 2f
        val right: Float = left + textWidth
        val bottom = top + viewHeight / 4f
        val rectF = RectF(left, top, right, bottom)
        // The app name is drawn along the upper half of an ellipse
        val path = Path()
        // Starting at 180° and sweeping 180° runs from the left end over the top, so the text
        // reads left to right.
        path.addArc(rectF, 180f, 180f)
        mPaint.typeface = tf
        canvas.drawTextOnPath(mText, path, 0f, 0f, mPaint)
    }
}
