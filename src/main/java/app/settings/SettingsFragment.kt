/*
 * Builds the settings screen from the stored values and writes each change back as soon as it is
 * made; there is no separate save step. The radio group maps to a long code in LongStore, and bind
 * ties each switch to one Setting, reading its state once and writing on every toggle.
 */
package app.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.RadioGroup
import androidx.fragment.app.Fragment
import ir.ixrevel.ixrevel.R
import storage.LongStore
import storage.Setting

/**
 * The user's settings, each stored where the app reads it: the image source of the tour editor
 * (LongStore key 5: 1 phone camera or the Huawei camera when plugged in, 2 gallery, 3 RICOH
 * THETA) and the on/off Settings: HD stitching, the capture guides, advanced mode, the export button.
 */
class SettingsFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_settings, container, false)
        val context = requireContext()

        val source = view.findViewById<RadioGroup>(R.id.imageSource)
        // Any stored value other than 2 or 3 checks the camera button, so the camera is the
        // fallback choice.
        source.check(when (LongStore.getLong(context, IMAGE_SOURCE)) {
            2L -> R.id.sourceGallery
            3L -> R.id.sourceRicoh
            else -> R.id.sourceCamera
        })
        // The write mirrors the read above: any checked id other than gallery or the 360 camera
        // stores 1.
        source.setOnCheckedChangeListener { _, checked ->
            val value = when (checked) {
                R.id.sourceGallery -> 2L
                R.id.sourceRicoh -> 3L
                else -> 1L
            }
            LongStore.putLong(context, IMAGE_SOURCE, value)
        }

        bind(view, R.id.settingHd, Setting.HD_STITCHING)
        bind(view, R.id.settingGuides, Setting.GUIDES)
        bind(view, R.id.settingAdvanced, Setting.ADVANCED_MODE)
        bind(view, R.id.settingExport, Setting.EXPORT_BUTTON)
        return view
    }

    private fun bind(view: View, id: Int, setting: Setting) {
        val switch = view.findViewById<CompoundButton>(id)
        switch.isChecked = setting.isOn(requireContext())
        // The listener takes its context from the button rather than requireContext, so a toggle
        // does not depend on the fragment still being attached.
        switch.setOnCheckedChangeListener { button, checked -> setting.set(button.context, checked) }
    }

    companion object {
        /**
         * The LongStore key under which the image-source code 1, 2 or 3 is kept.
         */
        private const val IMAGE_SOURCE = 5L
    }
}
