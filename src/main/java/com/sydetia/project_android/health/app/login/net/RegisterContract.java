/*
 * Contract for the registration screen: the view passes the profile map to the presenter's
 * updateInfo, the model sends it and returns the response text, and the view learns of success
 * through updateInfoSuccess.
 */
package com.sydetia.project_android.health.app.login.net;

import com.sydetia.project_android.health.common.base.BaseModel;
import com.sydetia.project_android.health.common.base.BasePresenter;
import com.sydetia.project_android.health.common.base.BaseView;

import io.reactivex.Observable;

import java.util.Map;

public interface RegisterContract {

    interface Model extends BaseModel {
        Observable<String> updateInfo(Map params);
    }

    interface View extends BaseView {

        void updateInfoSuccess();

    }

    abstract class Presenter extends BasePresenter<View, Model> {

        public abstract void updateInfo(Map params);

    }

}
