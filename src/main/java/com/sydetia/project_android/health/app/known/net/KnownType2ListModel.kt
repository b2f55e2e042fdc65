package com.sydetia.project_android.health.app.known.net

import io.reactivex.Observable

/**
 * 知识分类2列表: the same request as the first level (getAllKnowledge), asked with the parent's id as pid
 *
 */
class KnownType2ListModel : KnownType2ListContract.Model {
    private val typeModel = KnownType1ListModel()

    override fun getTypeList(postMap: Map<*, *>): Observable<String> = typeModel.getTypeList(postMap)
}
