/*
 * Downloads a PDF named by its arguments, writes the response to a local file and shows it in
 * pdfView. Each resume sets the activity title from the title argument. The host activity must
 * implement BaseContract, which supplies the repository and the brand color in onAttach. The
 * download job is kept so it can be cancelled when the view goes away.
 */
package com.ralvevex.app3885.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.base.BaseContract
import com.ralvevex.app3885.component.network.repository.FileRepository
import com.ralvevex.app3885.util.saveResponseToFile
import kotlinx.android.synthetic.main.fragment_pdf_view.*
import kotlinx.coroutines.Job
import java.io.File

class PdfViewFragment : Fragment() {
    companion object {
        /**
         * Every download is saved under this name, whatever pdfFileName was requested.
         */
        const val BUSINESS_TERMS_OF_USE_PDF = "businessTermsOfUse.pdf"

        private const val PDF_FILE_NAME_EXTRA = "PDF_FILE_NAME_EXTRA"
        private const val TITLE_EXTRA = "TITLE_EXTRA"
        val TAG: String = PdfViewFragment::class.java.simpleName

        /**
         * onViewCreated and onResume read both values from arguments, so instances should be built
         * here.
         */
        fun newInstance(pdfFileName: String, title: String) : PdfViewFragment {
            return PdfViewFragment()
                    .apply {
                        arguments = Bundle().apply {
                            putString(PDF_FILE_NAME_EXTRA, pdfFileName)
                            putString(TITLE_EXTRA, title)
                        }
                    }
        }
    }

    private lateinit var fileRepository: FileRepository
    private lateinit var menuController: BaseContract
    private var downloadFileJob: Job? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host activity does not implement BaseContract.
        menuController = activity as BaseContract
        fileRepository = menuController.fileRepository
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_pdf_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        progressBar.setColor(menuController.brandColor)
        // arguments!! throws if the fragment was created without newInstance.
        val pdfFileName = arguments!!.getString(PDF_FILE_NAME_EXTRA)

        // Both callbacks hide the progress bar; on failure nothing else is shown.
        downloadFileJob = fileRepository.downloadFile(pdfFileName, Job(), {
            // Both !! operators throw if the fragment is detached or if saving the response yields
            // no path.
            val path = saveResponseToFile(context!!, BUSINESS_TERMS_OF_USE_PDF, it)!!
            File(path).let { file: File ->
                pdfView.fromFile(file).load()
            }
            progressBar.visibility = View.GONE
        }, { _, _ ->
            progressBar.visibility = View.GONE
        })
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the title is reapplied when returning to this screen. With no
        // arguments the title is set to null.
        activity?.setTitle(arguments?.getString(TITLE_EXTRA))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels the job returned by downloadFile when the view is torn down, since its callbacks
        // touch pdfView and progressBar.
        downloadFileJob?.cancel()
    }
}
