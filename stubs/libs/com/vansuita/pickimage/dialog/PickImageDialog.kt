// Stand-in for the PickImage library's PickImageDialog (com.vansuita.pickimage), which no registry here
// serves: a headless fragment that asks the device's apps for an image (image/*) and hands back its Uri.
package com.vansuita.pickimage.dialog

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.vansuita.pickimage.bean.PickResult
import com.vansuita.pickimage.bundle.PickSetup
import com.vansuita.pickimage.listeners.IPickCancel
import com.vansuita.pickimage.listeners.IPickResult

/**
 * The library's PickImageDialog shows its own camera-or-gallery dialog. This stub shows none and
 * opens the system chooser straight away.
 */
class PickImageDialog : Fragment() {

    private var setup = PickSetup()
    private var onPickResult: IPickResult? = null
    private var onPickCancel: IPickCancel? = null

    companion object {
        private const val REQUEST_PICK_IMAGE = 1
        private const val TAG = "PickImageDialog"

        @JvmStatic
        fun build(setup: PickSetup) = PickImageDialog().apply { this.setup = setup }
    }

    fun setOnPickResult(onPickResult: IPickResult) = apply { this.onPickResult = onPickResult }

    fun setOnPickCancel(onPickCancel: IPickCancel) = apply { this.onPickCancel = onPickCancel }

    fun show(activity: FragmentActivity) = apply {
        activity.supportFragmentManager.beginTransaction().add(this, TAG).commitNow()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            val intent = Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE)
            startActivityForResult(Intent.createChooser(intent, setup.getTitle()), REQUEST_PICK_IMAGE)
        }
    }

    /** A picked image goes to the result listener, anything else counts as a cancel; then the fragment leaves. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != REQUEST_PICK_IMAGE) return
        val uri = data?.data
        if (resultCode == Activity.RESULT_OK && uri != null) onPickResult?.onPickResult(PickResult(uri))
        else onPickCancel?.onCancelClick()
        parentFragmentManager.beginTransaction().remove(this).commit()
    }
}
