/*
 * Shows the current server's location on a map that can't be touched, inside a full-height bottom
 * sheet that also fills the session detail views inherited from SessionDetailsFragment. The map
 * arrives asynchronously, so showLocation stores a requested coordinate in lastLocation until
 * onMapReady replays it through showLocation(null). bindServer finds the coordinate by matching
 * country and region, either in cached location XML from ClientStorage or in a network fetch.
 * onCreateView reads the sheet heights from the bundle written by newInstance.
 */
package com.renrino.avvpn

import android.app.Dialog
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.activity.ServerParser
import app.api.ApiProvider
import app.core.ClientStorage
import app.core.XmlNode
import app.dialog.isNightMode
import app.ui.binding.SessionDetailsBinding
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.bottomsheet.BottomSheetBehavior

class ServerMapSheet : SessionDetailsFragment(), OnMapReadyCallback {
    private var binding: SessionDetailsBinding? = null

    private var googleMap: GoogleMap? = null
    private var lastLocation: LatLng? = null
    private var marker: Marker? = null
    private var statusBarHeight = 0
    private var navBarHeight = 0

    /**
     * Before the map is ready, a requested coordinate is only stored. Once the map is ready, a
     * null argument falls back to the stored coordinate, and with neither the call does nothing.
     */
    private fun showLocation(location: LatLng?) {
        if (googleMap == null && location != null) {
            lastLocation = location
            return
        }
        val curLocation = location ?: this.lastLocation ?: return

        // Draws the drawable into an ARGB bitmap at its intrinsic size, because marker icons need
        // a bitmap. With no attached context or no drawable, no marker is drawn.
        val markerIcon = context?.run dl@ {
            ContextCompat.getDrawable(this, R.drawable.ic_location_marker_24dp)?.run dr@ {
                setBounds(0, 0, intrinsicWidth, intrinsicHeight)
                val bitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                draw(canvas)
                BitmapDescriptorFactory.fromBitmap(bitmap)
            }
        } ?: return

        // An anchor of 0.5, 0.5 centres the icon on the coordinate instead of resting its bottom
        // edge there.
        val markerOptions = MarkerOptions().position(curLocation).icon(markerIcon).anchor(0.5f, 0.5f)

        googleMap?.run {
            // Set the map to show continents
            moveCamera(CameraUpdateFactory.newLatLngZoom(curLocation, 1f))

            // Then zoom in to the specific location
            animateCamera(CameraUpdateFactory.zoomTo(4f), 2000, null)

            // Removing the previous marker keeps at most one marker on the map across repeated
            // server bindings.
            marker?.remove()
            marker = addMarker(markerOptions)
            lastLocation = curLocation
        }
    }

    private fun showMatchingLocation(locations: XmlNode, country: String, city: String) {
        val parser = ServerParser(locations)
        // Takes the first entry whose country contains the given country text and whose region
        // contains the city text, ignoring case; with no match the map stays as it is.
        val entry = parser.entries.firstOrNull { it.country.contains(country, true) && it.region.contains(city, true) }

        if (entry != null) {
            val lat = entry.latitude.toDoubleOrNull()
            val lon = entry.longitude.toDoubleOrNull()

            // Coordinates that don't parse as doubles are skipped silently.
            if (lat != null && lon != null) {
                showLocation(LatLng(lat, lon))
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = SessionDetailsBinding.inflate(inflater, container, false).also {
            binding = it
        }
        // bindViews reads the binding, so it must run after the assignment above.
        bindViews()
        setDismissListeners()
        arguments?.apply {
            statusBarHeight = getInt(STATUS_BAR_HEIGHT_KEY, 0)
            navBarHeight = getInt(NAV_BAR_HEIGHT_KEY, 0)
        }
        // Fills the screen minus both system bars, for example 2400 - 96 - 144 = 2160 pixels;
        // missing arguments count as 0.
        getBinding().constraintLayout.let {
            it.minHeight = resources.displayMetrics.heightPixels - statusBarHeight - navBarHeight
        }

        // The cast throws if R.id.map holds anything but a SupportMapFragment. Clicks on the map
        // view are turned off so it acts as a static picture.
        val mapFragment = childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        mapFragment.getMapAsync(this)
        mapFragment.view?.isClickable = false

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun bindServer(server: ServerEntry) {
        super.bindServer(server)

        // Cached location XML avoids a network request. When the cache is empty, the map first
        // jumps to a fixed coordinate and moves again once the fetch returns.
        val curLocations = ClientStorage.vpnLocations

        if (curLocations.isNotEmpty()) {
            showMatchingLocation(XmlNode(curLocations), server.name, server.code)
        } else {
            val defaultPlace = LatLng(39.226929999999925, -101.44175999999986)

            // Clear old marker and show to the above location
            marker?.remove()
            googleMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(defaultPlace, 1f))
            // The error callback is empty, so a failed fetch leaves the camera on the fixed
            // coordinate with no marker.
            ApiProvider.profileApi.fetchServerLocation(requireActivity(), {
                showMatchingLocation(it, server.name, server.code)
            }, {})
        }
    }

    override fun isFullHeight(): Boolean = true

    /**
     * Throws if called before onCreateView or after onDestroyView has cleared the binding.
     */
    private fun getBinding() = binding!!

    protected open fun bindViews() {
        rootView = getBinding().root
        dismissButton = getBinding().dismissButton
        backButton = getBinding().closeButton
        downloadText = getBinding().downloadUsage
        uploadText = getBinding().uploadUsage
        serverNameText = getBinding().serverLocation
        flagImage = getBinding().serverFlag
        tempestSearchView = getBinding().privateSearchButton
        secondaryView = getBinding().privateSearchPromoteText
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        super.onCreateDialog(savedInstanceState).apply {
            setOnShowListener {
                binding?.apply {
                    val behavior = BottomSheetBehavior.from(constraintLayout)
                    // The peek height is the screen height less the status bar, for example 2400 -
                    // 96 = 2304 pixels.
                    behavior.peekHeight = resources.displayMetrics.heightPixels - statusBarHeight

                    // Makes sure the sheet is opened all the way up on launch
                    behavior.state = BottomSheetBehavior.STATE_EXPANDED
                }
            }
        }

    // Called once the map is ready
    override fun onMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap
        val context = requireContext()
        val mapStyle = if (context.isNightMode()) R.raw.map_style_night else R.raw.map_style_day
        // Bottom padding shifts the map's logical centre upward, so the camera target sits above
        // the sheet's lower edge.
        googleMap.setPadding(0, 0, 0, resources.getDimension(R.dimen.large_padding).toInt())
        // With all gestures and the toolbar off, the user cannot pan away from the marker.
        googleMap.uiSettings.setAllGesturesEnabled(false)
        googleMap.uiSettings.setMapToolbarEnabled(false)

        try {
            googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(context, mapStyle))
        } catch (e: Resources.NotFoundException) {
            // Old map style will be used on failure
        }

        // Set up lastLocation received from above
        showLocation(null)
    }

    companion object {
        const val STATUS_BAR_HEIGHT_KEY = "statusBarHeight"
        const val NAV_BAR_HEIGHT_KEY = "navBarHeight"
        const val CHECK_REGION_KEY = "checkRegion"

        /**
         * Builds the sheet with the bar heights that onCreateView and onCreateDialog read back,
         * plus a checkRegion flag stored under CHECK_REGION_KEY.
         */
        fun newInstance(statusBarHeight: Int, navBarHeight: Int, checkRegion: Boolean) =
            ServerMapSheet().apply {
                arguments =
                    Bundle().apply {
                        putInt(STATUS_BAR_HEIGHT_KEY, statusBarHeight)
                        putInt(NAV_BAR_HEIGHT_KEY, navBarHeight)
                        putBoolean(CHECK_REGION_KEY, checkRegion)
                    }
            }
    }
}
