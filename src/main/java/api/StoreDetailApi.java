/*
 * Fetches a store detail by id, by id plus a user id, or by user id plus check-in id, all through
 * one callback type.
 */
package api;

import ht.spotlig.rcheck.api.model.ResponseError;
import ht.spotlig.rcheck.api.model.StoreDetail;

/**
 * Enables fetching a store's details.
 */
public interface StoreDetailApi {

    long getStoreDetail(long id, StoreDetailCallback callback);

    long getStoreDetailByUser(long id, long uid, StoreDetailCallback callback);

    long getStoreDetailByCheckin(long uid, long checkInId,
                                 StoreDetailCallback callback);

    interface StoreDetailCallback {
        void onSuccess(long id, StoreDetail storeDetail);

        /**
         * Error and failure also receive the Class of the expected response type next to the id.
         */
        void onError(long id, Class<StoreDetail> responseType,
                     ResponseError error);

        void onFailure(long id, Class<StoreDetail> responseType,
                       Throwable t);
    }
}
