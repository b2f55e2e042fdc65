/*
 * Flattens a GeneralData response into one list of tree nodes for SimpleTreeRecyclerAdapter. Each
 * group becomes a node under parent "0", and its subitems and their nested Gson lists become
 * descendants down to a fifth level. A node's id is its parent's id plus a level digit and the
 * index at that level, and each node names its parent's id. This lets the adapter rebuild the
 * hierarchy from a flat list in which parents come before their children.
 */
@file:JvmName("GeneralSchemeContractKt")

package com.sydetia.project_android.health.app.plan.net

import com.sydetia.project_android.health.app.plan.adapter.SimpleTreeRecyclerAdapter
import com.sydetia.project_android.health.app.plan.entity.GeneralData
import com.sydetia.project_android.health.app.plan.entity.Grouped
import com.sydetia.project_android.health.app.plan.entity.Subitem
import com.google.gson.internal.LinkedTreeMap
import com.multilevel.treelist.Node

/**
 * ClassName:GeneralSchemeContractKt
 * Description:
 */
fun formatData(mAdapter: SimpleTreeRecyclerAdapter, data: GeneralData) {
    // Nodes are added depth-first and handed to the adapter once, at the end.
    val tree = mutableListOf<Node<*, *>>()
    // The group at index 0 gets id "10" with parent "0".
    data.groupeds.forEachIndexed { index, grouped ->
        tree.add(Node("1$index", "0", grouped.groupedName, grouped))
        // A subitem whose type is neither "String" nor "List" adds no node.
        grouped.subitems.forEachIndexed { index1, subitem ->
            if (subitem.subitemType == "String") {
                // Subitem 2 of group 0 gets id "1022" under parent "10", and its content stays on
                // the Subitem.
                tree.add(Node("1$index" + "2$index1", "1$index", subitem.subitemName, subitem))
            } else if (subitem.subitemType == "List") {
                // An unnamed list gets no node of its own. Its entries are raised to the subitem's
                // level, directly under the group.
                if (subitem.subitemName.isNullOrEmpty()) {//suitem的项没有实际意义
                    (subitem.subitemContent as List<LinkedTreeMap<String, Any>>).forEachIndexed { index3,content3 ->
                        val subitem3 = Subitem(
                            content3["showType"].toString(),
                            content3["subitemContent"].toString(),
                            content3["subitemName"].toString(),
                            content3["subitemType"].toString()
                        )
                        // Each entry reuses the wrapper's id, such as "1022". A missing key
                        // becomes the text "null", and nested content is kept as its string form
                        // rather than as a list.
                        tree.add(
                            Node(
                                "1$index" + "2$index1",
                                "1$index",
                                subitem3.subitemName,
                                subitem3
                            )
                        )
                    }
                } else { //subitem包含实际数据str、obj、list
                    // A named list gets its own node, and its entries go one level below it. The
                    // casts expect Gson's untyped list of LinkedTreeMap, and other shapes throw
                    // ClassCastException. An entry without "subitemContent" gets empty content.
                    tree.add(Node("1$index" + "2$index1", "1$index", subitem.subitemName, subitem))
                    (subitem.subitemContent as List<LinkedTreeMap<String, Any>>).forEachIndexed { index2,content2 ->
                        //subitem 里面有name
                        val subitem2 =
                            Subitem(
                                content2["showType"].toString(),
                                content2["subitemContent"] ?: "",
                                content2["subitemName"].toString(),
                                content2["subitemType"].toString()
                            )
                        // Entry 1 under subitem "1022" gets id "102231". The label is read
                        // straight from the map here, so a missing name gives a null label instead
                        // of "null".
                        tree.add(
                            Node(
                                "1$index" + "2$index1" + "3$index2",
                                "1$index" + "2$index1",
                                content2["subitemName"] as String?,
                                subitem2
                            )
                        )
                        // Only "List" entries are descended into, and their subitemContent must
                        // again be a Gson list of maps.
                        if (subitem2.subitemType == "List") {
                            (subitem2.subitemContent as List<LinkedTreeMap<String, Any>>).forEachIndexed { index4,content4 ->
                                val subitem4 = Subitem(
                                    content4["showType"].toString(),
                                    content4["subitemContent"] ?: "",
                                    content4["subitemName"].toString(),
                                    content4["subitemType"].toString()
                                )
                                // Continuing the example, entry 0 here gets id "10223140" with
                                // parent "102231".
                                tree.add(
                                    Node(
                                        "1$index" + "2$index1" + "3$index2" + "4$index4",
                                        "1$index" + "2$index1" + "3$index2",
                                        subitem4.subitemName,
                                        subitem4
                                    )
                                )
                                // The fifth level is the last one expanded, so deeper lists stay
                                // as raw content on their Subitem.
                                if(subitem4.subitemType == "List"){
                                    (subitem4.subitemContent as List<LinkedTreeMap<String, Any>>).forEachIndexed { index5,content5 ->
                                        val subitem5 = Subitem(
                                            content5["showType"].toString(),
                                            content5["subitemContent"] ?: "",
                                            content5["subitemName"].toString(),
                                            content5["subitemType"].toString()
                                        )
                                        // These leaves hang under the level-four node, and nothing
                                        // is added below them.
                                        tree.add(
                                            Node(
                                                "",
                                                "1$index" + "2$index1" + "3$index2" + "4$index4",
                                                subitem5.subitemName,
                                                subitem5
                                            )
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // The whole flat list reaches the adapter in a single call, after the tree is built.
    mAdapter.addDataAll(tree, 1)
}
