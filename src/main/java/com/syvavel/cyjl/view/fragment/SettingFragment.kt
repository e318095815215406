/*
 * Shows one switch that reads and writes the sound-effect preference in ShareData.
 */
package com.syvavel.cyjl.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import androidx.fragment.app.Fragment
import com.aleck.microtalk.database.ShareData
import com.syvavel.cyjl.R
import com.syvavel.cyjl.config.Config

/** Settings: the sound-effect switch, stored under YINXIAO (1 on, 0 off; on by default). */
class SettingFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.setting_fragment, container, false)
        val yinxiao = view.findViewById<Switch>(R.id.setting_yinxiao)
        // A missing key reads as 1, so the switch starts on.
        yinxiao.isChecked = ShareData.getInt(Config.SHAREDATA.YINXIAO, 1) == 1
        // Saved immediately on each toggle; there is no separate save step.
        yinxiao.setOnCheckedChangeListener { _, on -> ShareData.setInt(Config.SHAREDATA.YINXIAO, if (on) 1 else 0) }
        return view
    }
}
