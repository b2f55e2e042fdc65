package com.sydetia.project_android.health.app.main.entity

/**
 * @property type Int    #类型
 */
enum class HomeType(val type: Int) {
    /**
     * Each type equals the entry's ordinal, 0 to 7, in declaration order.
     */
    Medication(0), //用药
    Sport(1), //运动
    Diet(2), //饮食
    Measure(3), //测量
    Symptom(4), //症状
    Edu(5), //教育
    Review(6), //复查
    Known(7)   //知晓
}
