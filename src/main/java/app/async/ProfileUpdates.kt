/*
 * Collects requested scids in an insertion-ordered set: duplicates collapse, first-seen order is
 * kept, and addFriendsObservation only adds.
 */
package app.async

/**
 * The friends whose profile updates the screens asked for.
 */
class ProfileUpdates {
    val observedScids: MutableSet<String> = linkedSetOf()

    fun addFriendsObservation(request: ObservationRequest.Friends) {
        when (request) {
            is ObservationRequest.Friends.Scids -> observedScids.addAll(request.scids)
        }
    }
}
