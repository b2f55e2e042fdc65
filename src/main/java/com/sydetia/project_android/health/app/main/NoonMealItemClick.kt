/*
 * On a sheet item click, puts the fixed key "NoonExtraMeal" under the "type" extra of the given
 * intent and starts it from the fragment.
 */
package com.sydetia.project_android.health.app.main

import android.content.Intent
import androidx.fragment.app.Fragment
import dialog.OnSheetItemClickListener

class NoonMealItemClick(private val intent: Intent, private val fragment: Fragment):OnSheetItemClickListener() {
    override fun onSheetItemClick() {
        intent.putExtra("type", "NoonExtraMeal")
        fragment.startActivity(intent)
    }
}
