package com.sydetia.project_android.health.app.main

import android.content.Intent
import dialog.OnSheetItemClickListener

/**
 * Adds "type" to the caller's intent in place, then starts it.
 */
class NoonMealItemClick(private val intent: Intent, private val fragment:IndexFragment):OnSheetItemClickListener() {
    override fun onSheetItemClick() {
        intent.putExtra("type", "NoonExtraMeal")
        fragment.startActivity(intent)
    }
}
