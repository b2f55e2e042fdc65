/*
 * When a sheet item is clicked, puts a fixed "name" extra on the given intent and starts it from
 * the fragment.
 */
package com.sydetia.project_android.health.app.main

import android.content.Intent

import dialog.OnSheetItemClickListener

class MeasureSheetItemClickListener(private val intent: Intent, private val fragment: IndexFragment) : OnSheetItemClickListener() {
    override fun onSheetItemClick() {
        intent.putExtra("name","睡前血糖")
        fragment.startActivity(intent)
    }
}
