/*
 * Builds a non-cancelable confirmation dialog from an inflated layout that offers either a
 * positive and negative button pair or a single confirm button. The init block looks up the views,
 * routes each button click to the matching optional ClickCallback method, and then sizes the
 * window. Callers use the setters afterwards to fill in the text and pick the button mode. The
 * view fields are nullable, so a setter does nothing if the layout lacks that id. Clicks never
 * dismiss the dialog here, so the callback or the caller must do that.
 */
package com.cloud.tornetra.sdk.common.util

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.res.Configuration
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.cloud.tornetra.sdk.R

@SuppressLint("InflateParams")
class HSDialog(context: Context, private var clickCallback: ClickCallback? = null) : Dialog(
    context, R.style.HSDialogTheme
) {
    private var titleView: TextView? = null
    private var contentView: TextView? = null
    private var positive: TextView? = null
    private var negative: TextView? = null
    private var separatorV: View? = null
    private var confirm: TextView? = null

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.confirm_dialog_layout, null)
        setContentView(view)
        // The back key and outside taps cannot close it, so it ends only through caller code.
        setCancelable(false)
        titleView = view.findViewById(R.id.title)
        contentView = view.findViewById(R.id.content)
        positive = view.findViewById(R.id.positive)
        positive?.setOnClickListener {
            clickCallback?.onPositive()
        }
        negative = view.findViewById(R.id.negative)
        negative?.setOnClickListener {
            clickCallback?.onNegative()
        }
        separatorV = view.findViewById(R.id.separator_v)
        confirm = view.findViewById(R.id.confirm)
        confirm?.setOnClickListener {
            clickCallback?.onConfirm()
        }
        // This sizes the window once at construction; nothing in this class calls it again after a
        // rotation.
        updateLayout()
    }

    fun setConfirmText(text: String) {
        confirm?.text = text
    }

    fun setContent(content: String) {
        contentView?.text = content
    }

    fun setNegativeText(text: String) {
        negative?.text = text
    }

    fun setPositiveText(text: String) {
        positive?.text = text
    }

    /**
     * Until this is called, the layout decides what is visible; true shows only confirm, false
     * shows the pair and their vertical separator.
     */
    fun setSingleButton(isSingle: Boolean) {
        confirm?.visibility = if (isSingle) View.VISIBLE else View.GONE
        positive?.visibility = if (isSingle) View.GONE else View.VISIBLE
        negative?.visibility = if (isSingle) View.GONE else View.VISIBLE
        separatorV?.visibility = if (isSingle) View.GONE else View.VISIBLE
    }

    fun setTitle(title: String) {
        titleView?.text = title
    }

    /**
     * The width is a fraction of the screen width, for example 1080 px in portrait gives 1080 ×
     * 0.9 = 972 px, and 2400 px in landscape gives 1200 px; the height wraps the content.
     */
    fun updateLayout() {
        val rate = if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            0.5f
        } else {
            0.9f
        }
        window?.apply {
            setLayout(
                (context.resources.displayMetrics.widthPixels * rate).toInt(),
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }

    /**
     * Each method has an empty default body, so implementers override only the buttons they use.
     */
    interface ClickCallback {
        fun onNegative() {}
        fun onPositive() {}
        fun onConfirm() {}
    }
}
