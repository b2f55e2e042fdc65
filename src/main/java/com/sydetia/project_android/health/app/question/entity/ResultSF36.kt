package com.sydetia.project_android.health.app.question.entity

/**
 * SF-36 quality of life: nine subscale scores, each kept as a string rather than a number.
 */
data class ResultSF36(var vtScore: String,
                      var pfScore: String,
                      var bpScore: String,
                      var sfScore: String,
                      var reScore: String,
                      var mhScore: String,
                      var htScore: String,
                      var rpScore: String,
                      var ghScore: String)
