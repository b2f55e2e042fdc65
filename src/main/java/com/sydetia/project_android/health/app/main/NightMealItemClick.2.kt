package com.sydetia.project_android.health.app.main

import android.content.Intent
import dialog.OnSheetItemClickListener

/**
 * Adds "type" to the caller's intent in place, then starts it.
 */
class NightMealItemClick(private val intent: Intent,private val fragment:IndexFragment):OnSheetItemClickListener() {
    override fun onSheetItemClick() {
        intent.putExtra("type", "NightExtraMeal")
        fragment.startActivity(intent)
    }
}
