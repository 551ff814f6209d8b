/*
 * Gives every screen that extends it a shared loading indicator: setContentView(Int) inflates the
 * child layout into the container of a common base layout and keeps a reference to that layout's
 * progress bar. The ScreenListener callbacks drive the bar, with onRetry showing it and onClose
 * hiding it. Before setContentView(Int) runs, progressBar is null and showProgress and
 * hideProgress do nothing.
 */
package com.zalmevex.xstream.creator.live.activities

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.zalmevex.xstream.creator.R
import com.zalmevex.xstream.creator.callback.ScreenListener

abstract class BaseActivity : AppCompatActivity(), ScreenListener {
    private var progressBar: ProgressBar? = null

    override fun onRetry() {
        showProgress()
    }

    override fun onClose() {
        hideProgress()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    fun hideProgress() {
        if (progressBar != null) {
            progressBar!!.visibility = View.GONE
        }
    }

    fun showProgress() {
        if (progressBar != null) {
            progressBar!!.visibility = View.VISIBLE
        }
    }

    // Wraps the given layout in the base layout that holds the shared progress bar
    override fun setContentView(layoutResID: Int) {
        val baseView =
            layoutInflater.inflate(R.layout.activity_base, null) as ConstraintLayout
        progressBar = baseView.findViewById(R.id.progress_bar)
        val container = baseView.findViewById<FrameLayout>(R.id.layout_container)
        layoutInflater.inflate(layoutResID, container, true)
        // The wrapper, not the child layout, becomes the window content, so the child's root sits
        // inside layout_container.
        super.setContentView(baseView)
    }
}
