/*
 * Starts the billing connection through a post to the main looper, then routes the owned in-app
 * purchases and each later purchase update through handOn. handOn latches the premium flag when
 * any purchase lists the "premium" sku and forwards the list to the listener, or null when setup
 * or the query failed. launchPurchaseFlow looks up sku details before it opens the store's flow,
 * and acknowledgePurchase only logs its outcome.
 */
package com.soltatec.heartratemonitor.common.billing

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetailsParams

/**
 * Connects to the store's billing service and hands the owned and newly bought in-app purchases
 * to the listener; null when billing can't be set up.
 */
class BillingManager(private val activity: Activity, private val listener: BillingListener) :
    PurchasesUpdatedListener {

    /**
     * onPurchasesUpdated receives null when setup or the owned-purchase query fails, and the list
     * of purchases otherwise.
     */
    interface BillingListener {
        fun onBillingReady()
        fun onPurchasesUpdated(purchases: MutableList<Purchase>?)
    }

    private val billingClient = BillingClient.newBuilder(activity)
        .setListener(this)
        .enablePendingPurchases()
        .build()

    /**
     * Only handOn sets this, and nothing clears it, so once it is true it stays true for the life
     * of this instance.
     */
    private var premium = false

    init {
        // connects once the activity has been created: without the store, the library answers
        // at once, and the listener would get the answer before its views exist
        Handler(Looper.getMainLooper()).post { connect() }
    }

    private fun connect() {
        // There is no reconnect: a lost service is only logged, and later client calls then depend
        // on the library's own handling.
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                Log.d("myTag", "billing setup: ${billingResult.responseCode}")
                if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
                    // On a failed setup the listener never gets onBillingReady, only a null
                    // purchase list.
                    handOn(null)
                    return
                }
                listener.onBillingReady()
                // Ready is reported before the owned purchases arrive. Only INAPP items are
                // queried, so subscriptions never reach handOn from here.
                billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP) { result, purchases ->
                    handOn(if (result.responseCode == BillingClient.BillingResponseCode.OK) purchases else null)
                }
            }

            override fun onBillingServiceDisconnected() {
                Log.d("myTag", "billing service disconnected")
            }
        })
    }

    /** The store reports purchases made or changed since the connection. */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        // Cancelled or failed updates are dropped here, and the listener hears nothing of them.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            handOn(purchases)
        }
    }

    private fun handOn(purchases: MutableList<Purchase>?) {
        // For example, a list with one purchase whose skus are ["premium"] sets the flag; a later
        // empty list leaves it true.
        if (purchases != null && purchases.any { it.skus.contains("premium") }) {
            premium = true
        }
        listener.onPurchasesUpdated(purchases)
    }

    fun isPremium(): Boolean = premium

    /**
     * Details are fetched first because BillingFlowParams needs a SkuDetails. When no entry in the
     * result matches sku, only the response code is logged and no flow opens.
     */
    fun launchPurchaseFlow(sku: String, type: String) {
        val params = SkuDetailsParams.newBuilder().setSkusList(listOf(sku)).setType(type).build()
        billingClient.querySkuDetailsAsync(params) { result, skuDetailsList ->
            val skuDetails = skuDetailsList?.firstOrNull { it.sku == sku }
            if (skuDetails == null) {
                Log.d("myTag", "no details of $sku: ${result.responseCode}")
            } else {
                billingClient.launchBillingFlow(
                    activity, BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build())
            }
        }
    }

    /**
     * The result is only logged, so a caller cannot learn whether the acknowledgement failed.
     */
    fun acknowledgePurchase(purchaseToken: String) {
        val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build()
        billingClient.acknowledgePurchase(params) { result ->
            Log.d("myTag", "acknowledge purchase: ${result.responseCode}")
        }
    }
}
