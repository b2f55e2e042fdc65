/*
 * Shows the connect-device screen and passes the bundle it was started with to the next screen.
 * The "skip" click opens SportPlayerActy. The "search device" click opens DeviceBindActy with flag
 * 1. Both clicks forward the bundle and finish this activity, so going back does not return here.
 */
package com.sydetia.project_android.health.app.sport

import android.os.Bundle
import android.content.Intent
import android.view.View
import com.sydetia.project_android.health.R
import com.sydetia.project_android.health.app.login.net.EmptyContract
import com.sydetia.project_android.health.app.login.net.EmptyModel
import com.sydetia.project_android.health.app.login.net.EmptyPresent
import com.sydetia.project_android.health.common.base.BaseActivity
import com.sydetia.project_android.health.common.widget.TitleBar

class DeviceBetwActy : BaseActivity<EmptyPresent, EmptyModel>(), EmptyContract.View ,View.OnClickListener{
    /**
     * Set in initView and read in onClick, so a click before initView would throw an
     * uninitialized-property error.
     */
    private lateinit var bundle : Bundle

    override fun initPresenter() {
        mPresenter.setVM(this,mModel)
    }

    override fun initView() {
        val titleBar = findViewById<TitleBar>(R.id.title_bar)
        titleBar.titleTV.text = "连接设备"
        // The bundle is required: if the intent has no "bundle" extra, the !! throws.
        bundle = intent.getBundleExtra("bundle")!!
    }

    /**
     * Error tips and loading callbacks do nothing on this screen.
     */
    override fun showErrorTip(msg: String?) {
    }

    override fun showLoading(title: String?) {
    }

    override fun stopLoading() {
    }

    override fun getLayoutId(): Int {
        return R.layout.acty_device_betw
    }

    override fun onClick(v: View) {
        when(v.id){
            R.id.al_tv_skip->{
                val intent =Intent(this, SportPlayerActy::class.java)
                intent.putExtra("bundle",bundle)
                startActivity(intent)
                finish()
            }
            R.id.al_tv_search_device->{
                val intent =Intent(this, DeviceBindActy::class.java)
                intent.putExtra("flag",1)
                intent.putExtra("bundle",bundle)
                startActivity(intent)
                finish()
            }
        }
    }
}
