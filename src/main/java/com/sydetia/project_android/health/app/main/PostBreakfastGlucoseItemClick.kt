/*
 * When its sheet item is clicked, tags the supplied Intent with a fixed "name" label and starts it
 * from the fragment.
 */
package com.sydetia.project_android.health.app.main

import android.content.Intent
import dialog.OnSheetItemClickListener

class PostBreakfastGlucoseItemClick(private val intent: Intent, private val fragment:IndexFragment):OnSheetItemClickListener() {
    override fun onSheetItemClick() {
        // Mutates the caller's Intent, replacing any earlier "name" extra on it.
        intent.putExtra("name", "早餐后血糖")
        fragment.startActivity(intent)
    }
}
