/*
 * Binds the finish-medication flow. The view submits a HashMap through the presenter, and the
 * model returns an Observable of the raw response for the presenter to unpack.
 */
package com.sydetia.project_android.health.app.medication.net

import com.sydetia.project_android.health.common.base.BaseModel
import com.sydetia.project_android.health.common.base.BasePresenter
import com.sydetia.project_android.health.common.base.BaseView
import io.reactivex.Observable
import java.util.HashMap

interface MedicationFinishContract {
    //view
    interface View : BaseView {
        fun addMedicationHistory(result: String)
    }
    //model
    interface Model : BaseModel {
        /**
         * Takes a HashMap, not the Map used by the add flow.
         */
        fun addMedicationHistory(postMap: HashMap<*, *>): Observable<String>
    }
    //present
    abstract class Presenter : BasePresenter<View, Model>() {
        abstract fun addMedicationHistory(postMap: HashMap<*, *>)
    }
}
