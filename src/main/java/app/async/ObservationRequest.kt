/*
 * A sealed hierarchy with one leaf, Friends.Scids, so a when over Friends needs only that case.
 */
package app.async

/**
 * What a screen asks ProfileUpdates to follow: the profiles of a list of friends.
 */
sealed class ObservationRequest {
    sealed class Friends : ObservationRequest() {
        data class Scids(val scids: List<String>) : Friends()
    }
}
