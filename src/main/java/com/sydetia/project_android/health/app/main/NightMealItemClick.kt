package com.sydetia.project_android.health.app.main

import android.content.Intent

import dialog.OnSheetItemClickListener

class NightMealItemClick(private val intent: Intent,private val fragment: HomeFragment): OnSheetItemClickListener() {
    override fun onSheetItemClick() {
        // Sets "type" on the given intent, replacing any earlier value, then opens it.
        intent.putExtra("type","NightExtraMeal")
        fragment!!.startActivity(intent)
    }
}
