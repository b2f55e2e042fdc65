package com.sydetia.project_android.health.app.question.entity

/**
 * Nine subscale scores, each kept as a string rather than a number.
 */
data class ResultIPAQ(var vtScore: String,
                      var pfScore: String,
                      var bpScore: String,
                      var sfScore: String,
                      var reScore: String,
                      var mhScore: String,
                      var htScore: String,
                      var rpScore: String,
                      var ghScore: String)
