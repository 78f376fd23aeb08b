/*
 * main runs the nested Run class through JUnitCore, prints each failure's trace and exits with 0
 * on success or 1 otherwise. Run sets a 411 by 891 dp screen and native graphics, so the window
 * has a real size and draws real pixels for the screenshot.
 */
package com.lorsara.curetomerv3

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.JUnitCore
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream
import kotlin.system.exitProcess

/**
 * The README's start command: runs MainActivity under Robolectric (this app's host here) against
 * the stub API server, lets the startup chain run, then prints the screen reached, its texts, and
 * the path of a PNG screenshot of the window.
 */
object StartApp {
    @JvmStatic
    fun main(args: Array<String>) {
        val result = JUnitCore.runClasses(Run::class.java)
        result.failures.forEach { println(it.trace) }
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }

    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w411dp-h891dp")
    class Run : AppHarness() {
        @Test
        fun start() {
            launch()
            // Either end of the startup chain ends the wait; the one reached is printed by its
            // resource name below.
            waitUntil("the login or home screen") {
                destination() == R.id.loginFragment || destination() == R.id.homeFragmentDashboard
            }
            val root = activity.window.decorView.rootView
            println("Screen reached: " + activity.resources.getResourceEntryName(destination()!!))
            println("Texts shown:")
            texts(root).forEach { println("  $it") }
            val shot = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(shot))
            // The path comes from the screenshot system property, defaulting to
            // target/start-screen.png under the working directory; absoluteFile makes the printed
            // path a full one.
            val file = File(System.getProperty("screenshot", "target/start-screen.png")).absoluteFile
            // Creates any missing folders; the result is not checked because the folder may
            // already exist.
            file.parentFile.mkdirs()
            // PNG is lossless, so compress ignores the quality value 100.
            FileOutputStream(file).use { shot.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Screenshot: $file")
        }

        /**
         * Walks the view tree depth first in child order. A view not shown, itself or through an
         * ancestor, gives nothing. A TextView, which includes buttons and edit fields, gives its
         * text or its hint when the text is empty, and blank results are dropped.
         */
        private fun texts(view: View): List<String> = when {
            !view.isShown -> emptyList()
            view is TextView -> listOf((view.text.ifEmpty { view.hint ?: "" }).toString()).filter { it.isNotBlank() }
            view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else -> emptyList()
        }
    }
}
