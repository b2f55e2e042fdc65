/*
 * Treats only statusCode 200 as success and passes the data string to the view. Any other code
 * shows the server message, and a failed request shows the busy tip. No loading state is touched
 * here.
 */
package com.sydetia.project_android.health.app.medication.net

import com.alibaba.fastjson.JSON
import java.util.HashMap

class MedicationFinishPresenter : MedicationFinishContract.Presenter() {
    override fun addMedicationHistory(postMap: HashMap<*, *>) {
        mRxManage.add(mModel.addMedicationHistory(postMap)
                .subscribe({ result ->
                    val jsonObject = JSON.parseObject(result)
                    if (200 == jsonObject.getIntValue("statusCode")) {
                        mView.addMedicationHistory(jsonObject.getString("data"))
                    } else {
                        mView.showErrorTip(jsonObject.getString("message"))
                    }
                }, { throwable -> mView.showErrorTip("服务器繁忙请稍后再试") }))
    }
}
