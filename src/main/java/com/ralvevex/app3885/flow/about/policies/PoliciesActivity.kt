/*
 * Shows a single PDF document on its own screen. Callers launch it through start with a file name
 * and a title, which travel as intent extras. onCreate hands both values to PdfViewFragment, which
 * downloads and renders the file.
 */
package com.ralvevex.app3885.flow.about.policies

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.base.BaseActivity
import com.ralvevex.app3885.fragment.PdfViewFragment

class PoliciesActivity : BaseActivity() {

    companion object {

        private const val PDF_FILE_NAME_EXTRA = "PDF_FILE_NAME_EXTRA"
        private const val TITLE_EXTRA = "TITLE_EXTRA"

        fun start(context: Context, pdfFileName: String, title: String) {
            context.startActivity(Intent(context, PoliciesActivity::class.java)
                    .putExtra(PDF_FILE_NAME_EXTRA, pdfFileName)
                    .putExtra(TITLE_EXTRA, title))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_policies_screen)
        // Missing extras fall back to empty strings, so the fragment is still created when the
        // activity is launched without going through start.
        val pdfFileName = intent.getStringExtra(PDF_FILE_NAME_EXTRA) ?: ""
        val title = intent.getStringExtra(TITLE_EXTRA) ?: ""
        // replace with the fragment's TAG swaps out any fragment in the container rather than
        // stacking a second one. commitAllowingStateLoss lets the commit go through even after
        // state has been saved.
        supportFragmentManager.beginTransaction()
                .replace(R.id.container, PdfViewFragment.newInstance(pdfFileName, title), PdfViewFragment.TAG)
                .commitAllowingStateLoss()
    }
}
