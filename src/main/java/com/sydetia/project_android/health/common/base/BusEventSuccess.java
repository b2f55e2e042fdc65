package com.sydetia.project_android.health.common.base;

/**
 * EventBus message: what tells the receivers what has changed, obj1 carries its data.
 */
public class BusEventSuccess {
    private boolean success = true;
    private int what;
    public Object obj1;

    public BusEventSuccess(int what) {
        this.what = what;
    }

    public BusEventSuccess(boolean success, int what) {
        this.success = success;
        this.what = what;
    }

    public BusEventSuccess(boolean success, int what, Object obj1) {
        this(success, what);
        this.obj1 = obj1;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getWhat() {
        return what;
    }
}
