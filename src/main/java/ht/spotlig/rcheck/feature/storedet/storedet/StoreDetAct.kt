/*
 * Builds launch intents for the store detail screen. Each factory starts from createIntent and
 * adds extras under keys prefixed with StoreDetAct#, so the receiving code must read the same
 * keys. The variants chain: for example, createIntentWithSection puts a section on top of the
 * store id and promotion id.
 */
package ht.spotlig.rcheck.feature.storedet.storedet

import android.content.Context
import android.content.Intent
import ht.spotlig.rcheck.api.model.StoreDetail
import app.storedetail.StoreDetailActivity

class StoreDetAct : StoreDetailActivity() {
    companion object {
        fun createIntent(context: Context, storeId: Long): Intent =
            Intent(context, StoreDetAct::class.java).run {
                // REORDER_TO_FRONT brings an existing instance forward instead of stacking a new
                // one, and SINGLE_TOP reuses an instance already on top through onNewIntent.
                addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                putExtra("StoreDetAct#STORE_ID", storeId)
            }

        fun createIntentWithPromotion(
            context: Context,
            storeId: Long,
            promotionId: Long
        ): Intent =
            createIntent(context, storeId).also {
                it.putExtra("StoreDetAct#PROMOTION_ID", promotionId)
            }

        fun createIntentWithSection(
            context: Context,
            storeId: Long,
            promotionId: Long,
            section: String
        ): Intent =
            createIntentWithPromotion(context, storeId, promotionId).also {
                it.putExtra("StoreDetAct#SECTION", section)
            }

        /**
         * Takes both ids from the StoreDetail and also attaches the whole object, so the id extras
         * always match the attached details.
         */
        fun createIntentWithDetails(context: Context, storeDetails: StoreDetail): Intent =
            createIntentWithPromotion(
                context,
                storeDetails.store.storeId,
                storeDetails.promotion.promotionId
            ).also {
                it.putExtra("StoreDetAct#STORE_DETAILS", storeDetails)
            }

        fun createIntentForTutorial(
            context: Context,
            storeId: Long,
            tutorialMissionId: Long
        ): Intent =
            createIntent(context, storeId).also {
                it.putExtra("StoreDetAct#TUTORIAL_MISSION_ID", tutorialMissionId)
            }
    }
}
