/*
 * Declares the system-message screen's MVP contract. The model turns a parameter map into an
 * Observable of the raw response text. The presenter's getList also receives the refresh flag,
 * adapter, refresh layout and empty view it writes to. View adds nothing to BaseView.
 */
package com.sydetia.project_android.health.app.mine.net

import com.sydetia.project_android.health.app.mine.SystemMessageActy
import com.sydetia.project_android.health.common.base.BaseModel
import com.sydetia.project_android.health.common.base.BasePresenter
import com.sydetia.project_android.health.common.base.BaseView
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout
import io.reactivex.Observable
import java.util.HashMap

interface SystemMessageContract {

    interface View : BaseView {

    }

    interface Model : BaseModel {
        fun getList(postMap: MutableMap<*, *>): Observable<String>
    }

    abstract class Presenter : BasePresenter<View, Model>() {
        abstract fun getList(isRefresh: Boolean, postMap: HashMap<*, *>, refreshLayout: TwinklingRefreshLayout, adapter: SystemMessageActy.ListAdapter, emptyView: android.view.View)
    }
}
