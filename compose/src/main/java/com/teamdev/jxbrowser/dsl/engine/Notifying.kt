package com.teamdev.jxbrowser.dsl.engine

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A property that hands each assigned value to [onChange] and returns the last one assigned.
 *
 * Reading the property before any assignment throws [IllegalStateException].
 */
internal fun <T : Any> notifying(onChange: (T) -> Unit): ReadWriteProperty<Any?, T> =
    object : ReadWriteProperty<Any?, T> {
        private var value: T? = null

        override fun getValue(thisRef: Any?, property: KProperty<*>): T =
            checkNotNull(value) { "Property ${property.name} has not been set." }

        override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
            this.value = value
            onChange(value)
        }
    }

/**
 * Runs [action] only when [value] is `true`.
 */
internal inline fun handleIfTrue(value: Boolean, action: () -> Unit) {
    if (value) {
        action()
    }
}
