/*
 * Routes two kinds of callback through one class: Play Billing product-details responses and
 * Google Maps camera moves. A billing response casts delegate to BillingManager, caches every
 * returned product and sets the lifetime ad-removal price. A camera move copies the map centre
 * into the screen picked by kind, which is the contour screen for 7 and the elevation-profile
 * screen otherwise, and updates its elevation label. Before any callback fires, delegate must hold
 * the type that kind or the billing path expects.
 */
package unnamed

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.QueryProductDetailsResult
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng

import info.evdeza.utmgeomap.ContourActivity
import info.evdeza.utmgeomap.ElevationProfileActivity
import info.evdeza.utmgeomap.R

import org.locationtech.jts.geom.Coordinate

/**
 * Multi-purpose callback: [kind] selects the behaviour and [delegate] holds the object it works on.
 */
class TypedDelegate : ProductDetailsResponseListener, GoogleMap.OnCameraMoveListener {

    /**
     * Fixed at construction. Only refreshElevation reads it, and the billing callback ignores it.
     */
    @JvmField
    val kind: Byte

    /**
     * Mutable so the kind-only constructor can leave it null and have it assigned later. A null or
     * wrongly typed value makes the casts below throw.
     */
    @JvmField
    var delegate: Any? = null

    override fun onProductDetailsResponse(outcome: BillingResult, result: QueryProductDetailsResult) {
        // The cast comes before the response-code check, so delegate must be a BillingManager even
        // when the query failed.
        val billing = delegate as BillingManager
        // 0 is the billing library's OK code. Any other code goes to the error print below.
        if (outcome.responseCode == 0) {
            // A null list and an empty list both fall through to the "no product details" message.
            val items = result.productDetailsList as List<*>?
            if (items != null && !items.isEmpty()) {
                for (entry in items) {
                    val info = entry as ProductDetails
                    // Every returned product is cached, but only a one-time offer for
                    // remove_ads_lifetime updates priceRemoveAds.
                    billing.skuDetailsCache.put(info.productId, info)
                    if (info.oneTimePurchaseOfferDetails != null) {
                        val productId = info.productId
                        val price = info.oneTimePurchaseOfferDetails!!.formattedPrice
                        if ("remove_ads_lifetime" == productId) {
                            billing.priceRemoveAds = price
                        }
                    }
                }
                // Returning here keeps the "no product details" message from also printing after a
                // successful loop.
                return
            }
            System.out.println("No product details found for the requested SKUs.")
            return
        }
        System.err.println("Failed to query product details: " + outcome.debugMessage)
    }

    /**
     * Runs on every camera movement while the map is panned, so the work in refreshElevation
     * repeats often.
     */
    override fun onCameraMove() = refreshElevation()

    /** The camera listener of the contour screen (kind 7) and of the elevation-profile screen (other kinds). */
    fun refreshElevation() {
        when (kind.toInt()) {
            7 -> {
                val activity = delegate as ContourActivity
                // Each call overwrites the stored centre with the current camera target.
                activity.latitude = activity.googleMap.cameraPosition.target.latitude
                activity.longitude = activity.googleMap.cameraPosition.target.longitude
                // When this flag is off, the label keeps whatever text it last had.
                if (activity.showCentreElevation) {
                    val point = Coordinate(activity.latitude, activity.longitude)
                    val alt = CoordinateFormatter.interpolateElevation(activity.elevationLookup, point)
                    // NaN from interpolateElevation means there is no elevation data at this
                    // point.
                    if (alt.isNaN()) {
                        activity.cursorDialogText.text = activity.getString(R.string.no_data)
                    } else {
                        val label = activity.cursorDialogText
                        // Metric shows the interpolated metres directly. Otherwise the value goes
                        // through metersToFeet before formatting and gets a " ft" suffix.
                        if (AppSettings3.elevationMetric) {
                            label.text =
                                activity.getString(R.string.elevation_) + CoordinateFormatter.formatNumber(alt) + " m"
                        } else {
                            label.text =
                                activity.getString(R.string.elevation_) + CoordinateFormatter.formatNumber(CoordinateFormatter.metersToFeet(alt)) + " ft"
                        }
                    }
                }
            }
            else -> {
                val activity = delegate as ElevationProfileActivity
                val stack = activity.pointStack
                activity.latitude = activity.map.cameraPosition.target.latitude
                activity.longitude = activity.map.cameraPosition.target.longitude
                // The temporary point is added only when following the centre and at least one
                // point is already on the stack.
                if (activity.followMapCentre && !stack.isEmpty()) {
                    // draw the profile up to the camera position, then drop the temporary point
                    stack.push(LatLng(activity.latitude, activity.longitude))
                    activity.updateChart(null)
                    // Popping right after updateChart returns the stack to its earlier contents.
                    // Without it, each camera move would leave a permanent point behind.
                    stack.pop()
                }
                // The elevation at the map centre comes from the saved contours while their layer is shown.
                if (activity.showContourLabels) {
                    val coordinate = Coordinate(activity.latitude, activity.longitude)
                    val alt = CoordinateFormatter.interpolateElevation(activity.elevationLookup, coordinate)
                    if (alt.isNaN()) {
                        activity.cursorDialogText.text = activity.getString(R.string.no_data)
                    } else {
                        val label = activity.cursorDialogText
                        if (AppSettings3.elevationMetric) {
                            label.text =
                                activity.getString(R.string.elevation_) + CoordinateFormatter.formatNumber(alt) + " m"
                        } else {
                            label.text =
                                activity.getString(R.string.elevation_) + CoordinateFormatter.formatNumber(CoordinateFormatter.metersToFeet(alt)) + " ft"
                        }
                    }
                }
            }
        }
    }

    /**
     * For callbacks whose target is known when the object is created.
     */
    constructor(target: Any?, kind: Byte) {
        this.kind = kind
        delegate = target
    }

    /**
     * Leaves delegate null, so it must be assigned before either callback runs.
     */
    constructor(kind: Byte) {
        this.kind = kind
    }


}
