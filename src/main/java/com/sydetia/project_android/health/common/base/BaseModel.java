package com.sydetia.project_android.health.common.base;

/**
 * Marker of a screen's data source.
 */
public interface BaseModel {
}
