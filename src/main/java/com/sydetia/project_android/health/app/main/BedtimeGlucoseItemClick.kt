/*
 * On a sheet item click, puts a fixed label under the "name" extra of the given intent and starts
 * it from HomeFragment.
 */
package com.sydetia.project_android.health.app.main

import android.content.Intent

import dialog.OnSheetItemClickListener

class BedtimeGlucoseItemClick(private val intent: Intent,private val fragment: HomeFragment): OnSheetItemClickListener() {
    override fun onSheetItemClick() {
        intent.putExtra("name","睡前血糖")
        fragment.startActivity(intent)
    }
}
