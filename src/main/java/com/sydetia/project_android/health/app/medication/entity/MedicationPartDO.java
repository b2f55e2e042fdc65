/*
 * Groups a titled section of MedicationDO entries with a finished flag. The list is stored by
 * reference, not copied.
 */
package com.sydetia.project_android.health.app.medication.entity;

import java.io.Serializable;
import java.util.List;

public class MedicationPartDO implements Serializable {

    private String title;
    private boolean isFinish;
    private List<MedicationDO> list;


    /**
     * Leaves isFinish at its default of false.
     */
    public MedicationPartDO(String title, List<MedicationDO> data) {
        this.title = title;
        this.list = data;
    }

    public MedicationPartDO(String title, boolean isFinish, List<MedicationDO> data) {
        this.title = title;
        this.isFinish = isFinish;
        this.list = data;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<MedicationDO> getList() {
        return list;
    }

    public void setList(List<MedicationDO> list) {
        this.list = list;
    }

    public boolean isFinish() {
        return isFinish;
    }

    public void setFinish(boolean finish) {
        isFinish = finish;
    }
}
