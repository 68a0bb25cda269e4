/*
 * Places one marker for a country on a Google map and centres the camera on it, finding the
 * coordinates by geocoding the country's localized name. The country arrives serialized in the
 * arguments and is read back in onCreate. onViewCreated then asks the child SupportMapFragment for
 * the map, and its ready callback runs setMarker. Geocoding runs off the main thread: on Android
 * 13 and later through the asynchronous Geocoder listener, and before that on a plain background
 * thread. Map changes and error toasts are posted to the main looper, and a failed lookup is
 * retried every three seconds while the fragment stays resumed.
 */
package com.ixnenor.countries.fragments

import android.location.Address
import android.location.Geocoder
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.ixnenor.countries.R
import com.ixnenor.countries.databinding.FragmentMapsBinding
import com.ixnenor.countries.utils.Country
import com.ixnenor.countries.utils.getMySerializable
import java.util.Locale

class MapsFragment : Fragment() {
    /**
     * Stays null until onCreate reads the arguments. setMarker dereferences it with !!, so a
     * country must have been passed to newInstance.
     */
    private var country: Country? = null

    /**
     * Runs once the map is ready and starts the first geocoding attempt.
     */
    private val callback = OnMapReadyCallback {
        setMarker(it)
    }

    companion object {
        private const val COUNTRY = "COUNTRY"

        @JvmStatic
        fun newInstance(country: Country?) = MapsFragment().apply {
            arguments = Bundle().apply { putSerializable(COUNTRY, country) }
        }
    }

    /**
     * Looks up at most one address for the country's name. On success it adds a titled marker at
     * those coordinates and moves the camera there. On failure it shows a toast and schedules
     * another call of itself 3000 ms later, which goes ahead only if the fragment is resumed at
     * that moment.
     */
    private fun setMarker(googleMap: GoogleMap) {
        val geocoder = Geocoder(requireContext(), Locale.getDefault())
        // The name is a string resource resolved in the current locale, so the same text serves as
        // both the geocoding query and the marker title.
        val name = getString(country!!.name)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The listener is called on a worker thread, so the map is set on the main thread. An
            // error comes as no address, so it reaches the catch below as an empty result does.
            geocoder.getFromLocationName(name, 1, object : Geocoder.GeocodeListener {
                override fun onGeocode(addresses: MutableList<Address>) {
                    Handler(Looper.getMainLooper()).post {
                        try {
                            // Indexing an empty list throws here, before anything is drawn on the
                            // map.
                            Log.d("geocoder", addresses[0].toString())
                            val location = LatLng(addresses[0].latitude, addresses[0].longitude)
                            googleMap.addMarker(
                                MarkerOptions()
                                    .position(location)
                                    .title(name)
                            )
                            googleMap.moveCamera(
                                CameraUpdateFactory
                                    .newLatLng(location)
                            )
                        } catch (e: Exception) {
                            // The toast checks RESUMED first, so requireContext is only called
                            // while the fragment is attached.
                            Handler(Looper.getMainLooper()).post {
                                if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                                    Toast.makeText(
                                        requireContext(), getString(R.string.load_error), Toast.LENGTH_SHORT
                                    ).show()
                                }
                            }
                            // Retries after three seconds; if the fragment is no longer resumed by
                            // then, the chain of retries ends.
                            Handler(Looper.getMainLooper()).postDelayed({
                                if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                                    setMarker(googleMap)
                                }
                            }, 3000)
                        }
                    }
                }

                override fun onError(errorMessage: String?) = onGeocode(mutableListOf())
            })
        } else {
            // Before Android 13 only the blocking getFromLocationName exists, so it runs on its
            // own thread to keep the main thread free.
            val thread = Thread {
                try {
                    // A null result adds nothing and schedules no retry. An empty list throws at
                    // it[0] and reaches the catch, as do I/O errors from the lookup.
                    geocoder.getFromLocationName(name, 1)?.let {
                        // Coordinates are read on the worker thread, and only the map calls are
                        // posted, because GoogleMap must be used on the main thread.
                        val location = LatLng(it[0].latitude, it[0].longitude)
                        Handler(Looper.getMainLooper()).post {
                            googleMap.addMarker(
                                MarkerOptions()
                                    .position(location)
                                    .title(name)
                            )
                            googleMap.moveCamera(
                                CameraUpdateFactory
                                    .newLatLng(location)
                            )
                        }
                    }
                } catch (e: Exception) {
                    Handler(Looper.getMainLooper()).post {
                        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                            Toast.makeText(
                                requireContext(), getString(R.string.load_error), Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                    // Uses the same three-second retry as the listener branch.
                    Handler(Looper.getMainLooper()).postDelayed({
                        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                            setMarker(googleMap)
                        }
                    }, 3000)
                }
            }
            thread.start()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Read once here; setMarker relies on this value on every retry.
            country = it.getMySerializable(COUNTRY, Country::class.java)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentMapsBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The map is a child fragment in this layout, so it is looked up in childFragmentManager.
        // If it is not found, no callback is registered and no marker is ever set.
        val mapFragment = childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment?
        mapFragment?.getMapAsync(callback)
    }
}
