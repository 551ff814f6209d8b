/*
 * Pairs each remote flag key with its fallback value; comments are enabled by default.
 */
package com.zalmevex.xstream.creator.stats

/**
 * Remote flags with the values the app uses until a fetched value is activated.
 */
enum class FeatureFlag(val key: String, val defaultValue: Any) {
    DEFAULT_ENABLE_COMMENTS("enable_comments", true)
}
