/*
 * On a sheet item click, puts a fixed label under the "name" extra of the given intent and starts
 * it from any Fragment, not only HomeFragment.
 */
package com.sydetia.project_android.health.app.main

import android.content.Intent
import androidx.fragment.app.Fragment
import dialog.OnSheetItemClickListener

class FastingGlucoseItemClick (private val intent: Intent, private val fragment: Fragment):OnSheetItemClickListener(){
    override fun onSheetItemClick() {
        intent.putExtra("name", "空腹血糖")
        fragment.startActivity(intent)
    }
}
