package com.sydetia.project_android.health.app.record.entity

/**
 * One check report: its type (dictionaryData), dates, explanation and image files.
 */
data class ReportDO(
    var dictionaryData: DictionaryDataDO?,
    var photoTime: String,
    var uploadTime: String,
    var explain: String?,
    var checkReportImgs: List<CheckReportImgsDO>
) {
    data class DictionaryDataDO(var id: String, var value: String)

    data class CheckReportImgsDO(var url: String, var name: String, var type: String)
}
