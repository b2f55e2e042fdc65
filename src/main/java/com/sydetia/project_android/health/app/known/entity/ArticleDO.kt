package com.sydetia.project_android.health.app.known.entity

/**
 * 知识文章 (one row of getKnowledgeContent's data.list)
 */
data class ArticleDO(
    var id: String,
    var title: String,
    var createTime: String,
    var knowledgeImgResultViewModels: List<KnowledgeImgDO>
) {
    /**
     * 文章图片: knowledgeUrl is a path under the image host
     */
    data class KnowledgeImgDO(
        var knowledgeUrl: String
    )
}
