// Stand-in for the native game engine's side of the store: Robolectric routes PurchaseManager's
// native methods here, and each records what the store hands the engine.
package engine;

import com.sellerex.titan.PurchaseManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = PurchaseManager.class, isInAndroidSdk = false)
public class ShadowPurchaseManager {
    @Implementation
    protected static void productsRestored(String detailsJson, int errorCode, String errorMessage) {
        Engine.received("productsRestored", detailsJson, errorCode, errorMessage);
    }

    @Implementation
    protected static void purchaseSucceeded(String productId, String orderId, String purchaseData, String signature,
            String purchaseToken, boolean isNewPurchase) {
        Engine.received("purchaseSucceeded", productId, orderId, purchaseToken, isNewPurchase);
    }

    @Implementation
    protected static void purchaseCancelled(String productId) {
        Engine.received("purchaseCancelled", productId);
    }

    @Implementation
    protected static void purchaseFailed(String productId, int errorCode, String errorMessage, int resultCode,
            String reason) {
        Engine.received("purchaseFailed", productId, errorCode, errorMessage, resultCode, reason);
    }
}
