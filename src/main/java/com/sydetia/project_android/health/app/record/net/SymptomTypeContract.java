/*
 * Groups the contracts for loading symptoms and for submitting a symptom detail. The presenter is
 * bound through BasePresenter to one View and one Model. It calls the Model's observables, which
 * emit the response body as text, and passes the results to the View's callbacks.
 */
package com.sydetia.project_android.health.app.record.net;

import com.sydetia.project_android.health.common.base.BaseModel;
import com.sydetia.project_android.health.common.base.BasePresenter;
import com.sydetia.project_android.health.common.base.BaseView;

import io.reactivex.Observable;

import java.util.Map;

public interface SymptomTypeContract {

    interface Model extends BaseModel{
        Observable<String> getSymptoms();
        /**
         * The raw Map is sent on as the request body for the detail submission.
         */
        Observable<String> addSymptomDetail(Map map);
    }

    interface View extends BaseView {
        void getSymptomsSuccess(String data);
        void addSymptomsSuccess(String msg);
    }

    abstract class Presenter extends BasePresenter<SymptomTypeContract.View, SymptomTypeContract.Model> {
        public abstract void getSymptoms();
        public abstract void addSymptomDetail(Map map);
    }
}
