// Stand-in for the native game engine's side of location: Robolectric routes LocationService's
// native method here, which records each position handed to the engine.
package engine;

import com.sellerex.titan.LocationService;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = LocationService.class, isInAndroidSdk = false)
public class ShadowLocationService {
    @Implementation
    protected static void locationChanged(long handle, double latitude, double longitude) {
        Engine.received("locationChanged", handle, latitude, longitude);
    }
}
