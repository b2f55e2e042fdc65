/*
 * Pairs a view that adds nothing to BaseView with a model whose login request yields the raw
 * response text, and a presenter that exposes login to the view.
 */
package com.sydetia.project_android.health.app.login.net;

import com.sydetia.project_android.health.common.base.BaseModel;
import com.sydetia.project_android.health.common.base.BasePresenter;
import com.sydetia.project_android.health.common.base.BaseView;

import io.reactivex.Observable;

import java.util.Map;

public interface EmptyContract {

    interface View extends BaseView {
    }

    interface Model extends BaseModel {

        Observable<String> login(Map param);

    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void login(Map param);
    }
}
