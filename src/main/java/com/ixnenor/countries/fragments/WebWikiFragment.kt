/*
 * Shows a country's wiki page in a WebView, with the same progress and error handling as the maps
 * page. The URL is a string resource taken from the Country read in onCreate. It is passed both to
 * loadUrl and to MyWebViewWikiClient, which reports success or failure through the callbacks built
 * in onCreateView.
 */
package com.ixnenor.countries.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.ixnenor.countries.databinding.FragmentWebBinding
import com.ixnenor.countries.utils.Country
import com.ixnenor.countries.utils.MyWebViewWikiClient
import com.ixnenor.countries.utils.WebViewClientInterface
import com.ixnenor.countries.utils.getMySerializable

class WebWikiFragment : Fragment() {
    private var country: Country? = null

    companion object {
        private const val COUNTRY = "COUNTRY"

        @JvmStatic
        fun newInstance(country: Country?) = WebWikiFragment().apply {
            arguments = Bundle().apply { putSerializable(COUNTRY, country) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            country = it.getMySerializable(COUNTRY, Country::class.java)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentWebBinding.inflate(layoutInflater)
        val callback = object : WebViewClientInterface {
            override fun onSuccessLoad() {
                binding.webProgress.visibility = View.INVISIBLE
            }

            override fun onErrorLoad() {
                binding.apply {
                    webView.visibility = View.INVISIBLE
                    webProgress.visibility = View.INVISIBLE
                    webError.visibility = View.VISIBLE
                }
            }

        }
        // newInstance accepts null, and a null country leaves the WebView without any page.
        country?.let {
            val url = getString(it.wiki)
            binding.webView.apply {
                // Unlike the maps page, this WebView does not enable JavaScript, and the client is
                // also given the URL being loaded.
                webViewClient = MyWebViewWikiClient(url, callback)
                loadUrl(url)
            }
        }
        return binding.root
    }
}
