/*
 * Drives the VPN home screen: it forwards button taps to the host activity's listener, watches
 * LiveData from the activity-scoped view model, and switches the power button icon, the rotating
 * light ring, the ripple loop and the server label to match. The integer connection state decides
 * the flags isConnected and isDisconnected. The ripple animation listeners read those flags to
 * know when to stop. On TV devices with Play Services, a map loads asynchronously and shows a
 * marker for the connected server; a location that arrives before the map is ready waits in
 * pendingLocation. Views are only touched between onCreateView and onDestroyView, and taps need
 * the listener set in onAttach.
 */
package com.renrino.avvpn

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.TransitionDrawable
import android.os.Bundle
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import app.api.ApiProvider
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import app.ui.binding.FragmentVpnBinding
import app.tv.home.ServerStatusView
import app.activity.ServerParser
import app.core.ClientStorage
import app.core.XmlNode
import activity.logEvent
import app.view.ViewUtils
import app.dialog.Analytics
import app.dialog.AnalyticsEvent
import app.dialog.AppUtils
import kotlin.math.roundToLong

/**
 * Passes the left navigation view to bindButton from ButtonFragment during onCreateView.
 */
class VpnFragment : ButtonFragment() {
    /**
     * The host activity must implement this; onAttach throws otherwise, and every tap handler
     * reaches it through requireListener.
     */
    interface VpnFragmentInteractionListener {
        fun onClickChooseServer(view: View)
        fun onClickConnect(view: View)
        fun onClickEarnFreeData(view: View)
        fun onClickGetPremium(view: View?)
        fun onClickSessionDetails(view: View?)
    }

    /**
     * Non-null only from onCreateView until onDestroyView; callbacks that can fire later check
     * _binding before reading binding, because binding throws on null.
     */
    private var _binding: FragmentVpnBinding? = null
    private val binding get() = _binding!!

    private val viewModel: VpnViewModel by activityViewModels()
    /**
     * Set in onAttach and cleared in onDetach, so a tap handled after detach makes requireListener
     * throw.
     */
    private var listener: VpnFragmentInteractionListener? = null
    /**
     * Assigned only inside the getMapAsync callback on the TV path; elsewhere it stays null and
     * every map call below becomes a no-op through safe calls.
     */
    private var googleMap: GoogleMap? = null
    /**
     * The single marker on the map; it is removed before a new one is added and whenever the
     * camera returns to the default view.
     */
    private var marker: Marker? = null
    /**
     * Evaluated once per fragment instance, so the TV or phone icon choice is fixed for its
     * lifetime.
     */
    private val offIconRes by lazy { if (AppUtils.isTv()) R.drawable.vpn_off_tv_version else R.drawable.vpn_off }
    private val onIconRes by lazy { if (AppUtils.isTv()) R.drawable.vpn_on_tv_version else R.drawable.vpn_power_icon_pulsing }
    /**
     * Stops startRippleAnimation from building a second loop while one is running; it is cleared
     * when the loop stops or is cancelled.
     */
    private var isRippling = false
    /**
     * A one-second lock after each connect tap, shared by the touch handler and the TV click
     * handler, so quick repeat taps send only one onClickConnect.
     */
    private var connectLocked = false

    private var pulseSet: AnimatorSet? = null
    private var rippleSet: AnimatorSet? = null
    private var rippleStep = 0
    /**
     * Reset to false on every connection-state emission and set true only for state 4; the usage
     * and country observers read it.
     */
    private var isConnected = false
    /**
     * Set by state 0 and read by the ripple listener at the end of a ripple, which stops the loop
     * and clears the flag again.
     */
    private var isDisconnected = false
    /**
     * The last location asked for; it is replayed once the map finishes loading.
     */
    private var pendingLocation: LatLng? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = if (context is VpnFragmentInteractionListener) {
            context
        } else {
            throw RuntimeException("$context must implement VpnFragmentInteractionListener!")
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentVpnBinding.inflate(inflater, container, false)

        binding.chooseServerButton.setOnClickListener {
            Analytics.logEventWithoutProperties(AnalyticsEvent.COUNTRY_LOCATION_TAP)
            requireListener().onClickChooseServer(it)
        }
        binding.earnFreeDataButton?.setOnClickListener {
            Analytics.logEvent(AnalyticsEvent.EARN_ENTRY_TAP, mapOf("source" to "home"))
            requireListener().onClickEarnFreeData(it)
        }

        binding.sessionDetailsButton?.setOnClickListener { view -> requireListener().onClickSessionDetails(view) }


        // Fakes a pressed state on the button image. DOWN saves the view bounds in parent
        // coordinates and shows the pressed image, moving outside restores the saved image, and UP
        // inside triggers connect. Touch x/y are relative to the view, so view.left/top are added.
        // Example: left 100, top 200 and touch (10, 5) give the point (110, 205), which is inside
        // the rect.
        binding.connectButtonGroup.setOnTouchListener(object : View.OnTouchListener {
            private lateinit var drawable: Drawable
            private lateinit var rect: Rect
            override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
                // Returning false while locked ignores the whole gesture, so the pressed image
                // never appears during the one-second lock.
                if (connectLocked) return false
                when (motionEvent.action) {
                    MotionEvent.ACTION_DOWN -> {
                        rect = Rect(view.left, view.top, view.right, view.bottom)
                        drawable = binding.vpnButton.drawable
                        binding.vpnButton.setImageResource(R.drawable.vpn_pressed)
                        return true
                    }

                    // A move that stays inside the bounds falls through to return false and keeps
                    // the pressed image.
                    MotionEvent.ACTION_MOVE -> if (!rect.contains(
                            view.left + motionEvent.x.toInt(),
                            view.top + motionEvent.y.toInt()
                        )
                    ) {
                        binding.vpnButton.setImageDrawable(drawable)
                        return true
                    }

                    MotionEvent.ACTION_UP -> if (rect.contains(
                            view.left + motionEvent.x.toInt(),
                            view.top + motionEvent.y.toInt()
                        )
                    ) {
                        binding.vpnButton.setImageDrawable(drawable)
                        // The lock is released by a message posted on the button view one second
                        // later.
                        connectLocked = true
                        binding.vpnButton.postDelayed({ connectLocked = false }, 1000)
                        requireListener().onClickConnect(view)
                        return true
                    }

                    // Restores the image captured at DOWN so a cancelled gesture does not leave
                    // the pressed image showing.
                    MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_OUTSIDE -> {
                        binding.vpnButton.setImageDrawable(drawable)
                        return true
                    }
                }

                return false
            }
        })

        // Update vpn button image based on user subscription status
        binding.vpnButton.setImageResource(offIconRes)

        // TV devices use a plain click listener with the same lock in place of the touch handling,
        // and they are the only ones that load the map.
        if (AppUtils.isTv()) {
            binding.connectButton?.setOnClickListener {
                if (!connectLocked) {
                    connectLocked = true
                    binding.vpnButton.postDelayed({ connectLocked = false }, 1000)
                    requireListener().onClickConnect(it)
                }
            }

            // Try to load the google map
            if (AppUtils.isPlayServicesAvailable(requireContext())) {
                binding.mapLayout?.let { ViewUtils.show(it) }
                binding.noMapLayout?.let { ViewUtils.hide(it) }

                // Needs a SupportMapFragment tagged "mapFragment" in the child fragment manager;
                // without one the cast throws.
                val mapFragment: SupportMapFragment = childFragmentManager.findFragmentByTag("mapFragment") as SupportMapFragment
                mapFragment.getMapAsync {
                    // Runs later, after the map loads; it stores the map and then calls
                    // showLocationMarker(null) so a location that arrived earlier gets drawn.
                    googleMap = it

                    val styleId =
                        if (AppUtils.isNightMode(requireContext())) R.raw.map_style_night else R.raw.map_style_day

                    // Bottom padding moves the map's visual centre above the speed panel; without
                    // that panel a fixed dimension is used instead.
                    val bottomPadding = if (binding.speedLayout != null) {
                        binding.speedLayout!!.height
                    } else {
                        resources.getDimension(
                            R.dimen.max_padding
                        ).toInt()
                    }
                    it.setPadding(
                        0,
                        0,
                        0,
                        bottomPadding
                    )
                    // The map is display-only: gestures and the toolbar are turned off and its
                    // container is not clickable.
                    it.uiSettings.setAllGesturesEnabled(false)
                    it.uiSettings.setMapToolbarEnabled(false)
                    // If the style resource is missing, the exception is swallowed and the map
                    // keeps its default look.
                    try {
                        it.setMapStyle(MapStyleOptions.loadRawResourceStyle(requireContext(), styleId))
                    } catch (_: Resources.NotFoundException) {
                    }

                    showLocationMarker(null)
                }
                val container = mapFragment.view
                container?.setClickable(false)
            } else {
                binding.mapLayout?.let { ViewUtils.hide(it) }
                binding.noMapLayout?.let { ViewUtils.show(it) }
                // Without a map, the guideline moves to 100% so the remaining layout takes the
                // freed space.
                binding.guideline?.setGuidelinePercent(1f)
            }
        }
        bindServerStatus()
        bindButton(binding.fragmentLeftNavigation)

        // Both overlays start hidden; the connecting animation shows the ring and the ripple loop
        // shows the ripple view.
        ViewUtils.makeInvisible(binding.rippleEffect)
        ViewUtils.makeInvisible(binding.lightRing)

        Firebase.analytics.logEvent("VPNPageOpen")
        // An empty or blank stored user id is reported as anonymous.
        val anonymous = if (ClientStorage.getUserId().isNullOrBlank()) "true" else "false"
        Analytics.logEvent(AnalyticsEvent.HOME_PAGE_OPEN, mapOf("isAnonymous" to anonymous))

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes the animator listeners before the binding is nulled so their callbacks, which
        // read binding, cannot run against a destroyed view.
        cancelAnimations()
        _binding = null
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val connectCount = AppPreferences.vpnConnectCount
        // The connect prompt shows only while the stored connect count is zero; state 4 also hides
        // it.
        binding.connectTooltip?.let { ViewUtils.showIf(it, connectCount == 0) }


        // State codes 0, 1, 2, 4 and 5 each get a branch; any other value only resets isConnected
        // and then runs the not-connected path below.
        viewModel.maxSlots.observe(viewLifecycleOwner) {
            isConnected = false
            when (it) {
                1 -> { // ConnectingToVpn
                    Firebase.analytics.logEvent("ExtensionConnecting")
                }

                2, 5 -> { // DisconnectingFromVpn
                    Firebase.analytics.logEvent("ExtensionDisconnecting")
                }

                4 -> { // ConnectedToVpn
                    isDisconnected = false
                    // The ring fades over 200 ms; the end action may run after the view is gone,
                    // hence the null check. It then stops the rotation, hides the ring and
                    // restores full alpha.
                    binding.lightRing.animate().alpha(0f).setDuration(200).withEndAction {
                            if (_binding == null) return@withEndAction
                            binding.lightRing.clearAnimation()
                            ViewUtils.makeInvisible(binding.lightRing)
                            binding.lightRing.alpha = 1f
                        }
                    binding.vpnButton.setImageResource(onIconRes)
                    // Does nothing if a ripple loop is already running.
                    startRippleAnimation()
                    viewModel.restoreSavedIp()
                    isConnected = true
                    // Shows the connected server's name and code; it is skipped when connection
                    // has no value.
                    val currentLocation = viewModel.connection.value
                    currentLocation?.let { updateServerLabel(it.name, it.code) }

                    // Hide the connect prompt
                    binding.connectTooltip?.let { ViewUtils.hide(it) }

                    Firebase.analytics.logEvent("ExtensionConnected")
                }

                0 -> { // Disconnected
                    binding.lightRing.clearAnimation()
                    ViewUtils.makeInvisible(binding.lightRing)
                    binding.vpnButton.setImageResource(offIconRes)
                    // The ripple loop stops at the end of its current ripple, not right away.
                    isDisconnected = true
                    // Falls back to the stored preferred country, which may be null or "auto";
                    // updateServerLabel shows auto select in those cases.
                    updateServerLabel(AppPreferences.preferredCountry)

                    Firebase.analytics.logEvent("ExtensionDisconnected")
                }
            }

            // Toggle session details visibility
            if (isConnected) {
                binding.sessionDetailsButton?.let { ViewUtils.show(it) }
                connectToRememberedServer()
            } else {
                binding.sessionDetailsButton?.let { ViewUtils.hide(it) }

                // Return the camera to the default view
                moveCamera(true)
            }
        }

        // Update the server name if not connected
        viewModel.country.observe(viewLifecycleOwner) {
            // Country changes are ignored while connected so the label keeps showing the connected
            // server.
            if (!isConnected) {
                updateServerLabel(it)
            }
        }

        // Premium users get a tap that opens an info dialog and lose the earn button; free users
        // get the upgrade flow. Either way the sidebar status is rebuilt.
        viewModel.isPremium.observe(viewLifecycleOwner) { isPremium ->
            if (isPremium) { // User is a premium subscriber
                binding.goPremiumButton?.let {
                    it.goPremiumLabel.setText(getString(R.string.vpn_premium))
                    ViewUtils.hide(it.goPremiumSubLabel)
                    it.goPremiumIcon.setImageResource(R.drawable.ic_shield_36dp)
                    it.root.setOnClickListener { showPremiumDialog() }
                }
                binding.earnFreeDataButton?.let { ViewUtils.hide(it) }

            } else {
                binding.goPremiumButton?.let {
                    it.goPremiumLabel.setText(getString(R.string.free_version))
                    // The sub-label shows only when neither flag disables it.
                    ViewUtils.showIf(
                        it.goPremiumSubLabel,
                        !FlagHolder.isSubLabelDisabled && !FlagHolder.isOfferDisabled
                    )
                    it.goPremiumIcon.setImageResource(R.drawable.ic_shield_monochrome_36dp)
                    it.root.setOnClickListener { onGoPremiumClick() }
                }
                binding.earnFreeDataButton?.let { ViewUtils.show(it) }
            }
            bindServerStatus()
        }

        // Usage clears while not connected. Otherwise the value is multiplied by 1,000,000,
        // rounded, and formatted as a file size. Example: 2.5 becomes 2,500,000 bytes.
        viewModel.longitude.observe(viewLifecycleOwner) {
            if (!isConnected) {
                binding.downloadUsage?.setText("")
                binding.mapDownloadUsage?.setText("")
            } else {
                val text =
                    Formatter.formatShortFileSize(requireContext(), (it * 1000000).roundToLong())
                binding.downloadUsage?.setText(text)
                binding.mapDownloadUsage?.setText(text)
            }
        }

        viewModel.latitude.observe(viewLifecycleOwner) {
            if (!isConnected) {
                binding.uploadUsage?.setText("")
                binding.mapUploadUsage?.setText("")
            } else {
                val text =
                    Formatter.formatShortFileSize(requireContext(), (it * 1000000).roundToLong())
                binding.uploadUsage?.setText(text)
                binding.mapUploadUsage?.setText(text)
            }
        }
    }

    /**
     * Throws if called before onAttach or after onDetach.
     */
    private fun requireListener(): VpnFragmentInteractionListener {
        return listener!!
    }

    /**
     * Called from outside this fragment; it returns quietly when there is no view. The ring fades
     * in over 500 ms while rotating with no end, until state 4 fades it out or state 0 hides it.
     */
    fun startConnectingAnimation() {
        if (_binding == null) return
        isDisconnected = false
        binding.vpnButton.setImageResource(R.drawable.vpn_loading)
        binding.lightRing.alpha = 0f
        binding.lightRing.animate().alpha(1f).setDuration(500)
        ViewUtils.show(binding.lightRing)
        binding.lightRing.startAnimation(AnimationUtils.loadAnimation(requireContext(), R.anim.rotate_indefinitely))
    }

    /**
     * Detaching the listeners first means cancel cannot trigger the restart logic, and clearing
     * isRippling lets a later connect start a new loop.
     */
    private fun cancelAnimations() {
        pulseSet?.let {
            it.removeAllListeners()
            it.cancel()
        }
        rippleSet?.let {
            it.removeAllListeners()
            it.cancel()
        }
        isRippling = false
    }

    /**
     * Three cases. A location with no map yet is stored and nothing is drawn. A null location
     * replays pendingLocation, or returns when there is none. Otherwise the marker is drawn, and
     * pendingLocation keeps the last location shown.
     */
    private fun showLocationMarker(latLng: LatLng?) {
        if (googleMap == null && latLng != null) {
            // Map is not ready yet, remember the location for later
            pendingLocation = latLng
            return
        }
        val newLocation =
            if (latLng != null) latLng else if (pendingLocation != null) pendingLocation!! else return

        val drawable = ContextCompat.getDrawable(requireContext(), R.drawable.ic_location_marker_24dp)
        // The vector drawable is drawn onto an ARGB bitmap at its intrinsic size, because the
        // marker icon must be a bitmap descriptor.
        val icon = drawable?.let {
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            val bitmap = Bitmap.createBitmap(
                drawable.intrinsicWidth,
                drawable.intrinsicHeight,
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)
            drawable.draw(canvas)
            BitmapDescriptorFactory.fromBitmap(bitmap)
        }

        val markerOptions = MarkerOptions()
            .position(newLocation)
            .icon(icon).anchor(0.5f, 0.5f)

        googleMap?.let { googleMap ->
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(newLocation, DEFAULT_ZOOM.toFloat()))
            // First jumps to the location at DEFAULT_ZOOM, then zooms in to level 4 over 2000 ms;
            // moveCamera stops this animation if the state changes.
            googleMap.animateCamera(CameraUpdateFactory.zoomTo(4f), 2000, null)
            marker?.remove()
            marker = googleMap.addMarker(markerOptions)
            pendingLocation = newLocation
        }
    }

    private fun onGoPremiumClick() {
        Firebase.analytics.logEvent("VPNPageGoPremiumTap")
        Analytics.logEvent(AnalyticsEvent.SUBSCRIPTION_ENTRY_TAP, mapOf("source" to "home"))
        requireListener().onClickGetPremium(binding.goPremiumButton?.root)
    }

    /**
     * Builds a new ServerStatusView over the sidebar each time it is called; it does nothing when
     * the layout has no sidebar.
     */
    fun bindServerStatus() {
        binding.sidebar?.let { ServerStatusView(it, ServerStatusView.Mode.VPN) }
    }

    /**
     * Does nothing without a current connection. Cached locations are parsed right away; otherwise
     * the camera resets and the list is fetched. The empty failure callback leaves the map with no
     * marker.
     */
    private fun connectToRememberedServer() {
        val vpnLocations = ClientStorage.vpnLocations
        val currentLocation = viewModel.connection.value
        currentLocation?.let {
            if (vpnLocations.isNotEmpty()) {
                selectServer(XmlNode(vpnLocations), currentLocation.name, currentLocation.code)
            } else {
                moveCamera()
                ApiProvider.profileApi.fetchVpnLocations(requireActivity(), {
                    selectServer(it, currentLocation.name, currentLocation.code)
                }, {

                })
            }
        }
    }

    private fun selectServer(xmlLocations: XmlNode, name: String, code: String) {
        // The match needs both name and code to agree, ignoring case, and takes the first one; no
        // match means no marker.
        val server = ServerParser(xmlLocations).locations.firstOrNull {
            it.name.equals(
                name,
                true
            ) && it.code.equals(code, true)
        }
        if (server != null) {
            // Coordinates are strings; if either cannot be parsed as a double, no marker is
            // placed.
            val latitude = server.latitude.toDoubleOrNull()
            val longitude = server.longitude.toDoubleOrNull()
            if (latitude != null && longitude != null) {
                val location = LatLng(latitude, longitude)
                showLocationMarker(location)
            }
        }
    }

    private fun showPremiumDialog() {
        val dialogBuilder = PremiumDialogFragment.PremiumDialogBuilder(
            title = getString(R.string.you_are_using_vpn_premium),
            message = getString(R.string.you_are_using_vpn_premium_message),
            iconRes = R.drawable.ic_shield_with_shadow,
            buttonText = getString(R.string.close)
        )
        val fragment = parentFragmentManager
            .findFragmentByTag("message_using_premium")
        // If a dialog with this tag already exists, another tap returns early so two dialogs never
        // stack.
        if (fragment != null) {
            return
        }
        PremiumDialogFragment.newInstance(dialogBuilder)
            .show(parentFragmentManager, "message_using_premium")
    }

    /**
     * Removes the marker and stops any camera animation in progress, such as the 2-second zoom in
     * showLocationMarker, before returning to the default view.
     */
    private fun moveCamera(animate: Boolean = false) {
        // Move the camera back to default view
        val newLocation = LatLng(DEFAULT_LATITUDE, DEFAULT_LONGITUDE)
        marker?.remove()
        googleMap?.stopAnimation()
        if (animate)
            googleMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(newLocation, DEFAULT_ZOOM.toFloat()))
        else
            googleMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(newLocation, DEFAULT_ZOOM.toFloat()))
    }

    /**
     * Loop: ripple fades the view in over 650 ms. When it ends, pulse scales the view to 1.66x and
     * fades it out over 450 ms. One second later, ripple starts again, so each cycle takes about
     * 2.1 seconds. If the button image is a TransitionDrawable, pulse plays it forward and ripple
     * reverses it.
     */
    private fun startRippleAnimation() {
        if (isRippling) return

        val animation1 = ObjectAnimator.ofFloat(binding.rippleEffect, View.SCALE_X, 1.0f, 1.66f)
        val animation2 = ObjectAnimator.ofFloat(binding.rippleEffect, View.SCALE_Y, 1.0f, 1.66f)
        val animation3 = ObjectAnimator.ofFloat(binding.rippleEffect, View.ALPHA, 1.0f, 0.0f)
        val animation4 = ObjectAnimator.ofFloat(binding.rippleEffect, View.ALPHA, 0.0f, 1.0f)

        val pulse = AnimatorSet()
        pulse.interpolator = DecelerateInterpolator()
        pulse.duration = 450

        val ripple = AnimatorSet()
        ripple.interpolator = DecelerateInterpolator()
        ripple.duration = 650

        pulseSet = pulse
        rippleSet = ripple

        pulse.play(animation1).with(animation2).with(animation3)

        ripple.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {
                // Resets scale and alpha so every ripple begins at the same size, whatever pulse
                // left behind.
                binding.rippleEffect.alpha = 0f
                binding.rippleEffect.scaleX = 1f
                binding.rippleEffect.scaleY = 1f

                val transition = binding.vpnButton.drawable
                if (transition is TransitionDrawable) {
                    transition.reverseTransition(650)
                }
            }

            override fun onAnimationEnd(animator: Animator) {
                // This is the only place the loop stops on its own; it hides the view and clears
                // both flags so the next connect can start a fresh loop.
                if (isDisconnected) {
                    ViewUtils.makeInvisible(binding.rippleEffect)
                    isRippling = false
                    isDisconnected = false
                } else {
                    pulse.start()
                }
            }

            override fun onAnimationCancel(animator: Animator) {}

            override fun onAnimationRepeat(animator: Animator) {}
        })

        ripple.play(animation4)

        pulse.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {
                val transition = binding.vpnButton.drawable
                if (transition is TransitionDrawable) {
                    transition.startTransition(450)
                }
            }

            override fun onAnimationEnd(animator: Animator) {
                // The restart is posted on the ripple view; listener removal in cancelAnimations
                // does not remove this posted runnable.
                binding.rippleEffect.postDelayed({ ripple.start() }, 1000)
            }

            override fun onAnimationCancel(animator: Animator) {}

            override fun onAnimationRepeat(animator: Animator) {}
        })

        ripple.start()
        isRippling = true
        rippleStep = 0

        ViewUtils.show(binding.rippleEffect)
    }

    /**
     * On non-TV devices the top label shows the service class. A null, empty or "auto" name shows
     * auto select with the default icon; a flag lookup that returns 0 also falls back to the
     * default icon.
     */
    private fun updateServerLabel(serverName: String?, countryCode: String? = "") {
        if (!AppUtils.isTv()) {
            binding.serverLabel.setText(if (AppPreferences.isHighServiceClass()) getString(R.string.premium) else getString(R.string.limited_speed))
        }

        val defaultFlag = if (AppUtils.isTv()) R.drawable.ic_arrow_24dp else R.drawable.ic_globe_24dp
        if (!serverName.isNullOrEmpty() && serverName != "auto") {
            binding.serverLocation.setText(AppUtils.getLocationName(serverName, countryCode))
            val flagRes =
                AppUtils.getFlagResId(requireContext(), serverName)
            if (flagRes != 0) {
                binding.serverFlag.setImageResource(flagRes)
            } else {
                binding.serverFlag.setImageResource(defaultFlag)
            }
        } else { // Auto country selection is made
            binding.serverLocation.setText(R.string.auto_select)
            binding.serverFlag.setImageResource(defaultFlag)
        }
    }

    companion object {
        // Default camera location and zoom
        private const val DEFAULT_ZOOM = 1
        private const val DEFAULT_LATITUDE = 39.226929999999925
        private const val DEFAULT_LONGITUDE = -101.44175999999986

        /**
         * Reuses a fragment already registered under the tag "VpnFragment"; if there is none, or
         * it has another type, a new instance is returned.
         */
        fun create(fm: FragmentManager): VpnFragment {
            val f = fm.findFragmentByTag("VpnFragment")
            return f as? VpnFragment ?: VpnFragment()
        }
    }
}
