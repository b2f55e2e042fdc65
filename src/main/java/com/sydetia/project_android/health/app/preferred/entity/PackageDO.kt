/*
 * Serializable package with its price held as text, which the pay screen formats and parses.
 */
package com.sydetia.project_android.health.app.preferred.entity

import java.io.Serializable

data class PackageDO(
    var id: String,
    var name: String,
    var price: String,
    var packageHeadMaps: List<PackageHeadDO>
):Serializable
