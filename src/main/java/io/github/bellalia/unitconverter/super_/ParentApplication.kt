/*
 * Turns on AppCompat vector drawable support from resources once, when the application starts.
 */
package io.github.bellalia.unitconverter.super_

import android.app.Application
import android.support.v7.app.AppCompatDelegate

class ParentApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
    }
}
